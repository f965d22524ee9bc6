// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

/**
 * Shows "Caption: Value"; each press moves to the next value and reports it.
 */
public class CycleButton<T> extends AbstractWidget {
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    private final Component caption;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(Component caption, List<T> values, int index, Function<T, Component> valueText,
                        OnValueChange<T> onValueChange) {
        super(caption);
        this.caption = caption;
        this.values = values;
        this.index = index;
        this.valueText = valueText;
        this.onValueChange = onValueChange;
    }

    public static <T> Builder<T> m_168894_(Function<T, Component> valueText) {
        return new Builder<>(valueText);
    }

    public static Builder<Boolean> m_168896_(Component on, Component off) {
        return new Builder<Boolean>(value -> value ? on : off).m_168961_(true, false);
    }

    public T m_168883_() {
        return values.get(index);
    }

    @Override
    public Component m_6035_() {
        return Component.m_237113_(caption.getString() + ": " + valueText.apply(m_168883_()).getString());
    }

    @Override
    public void m_5691_() {
        // Always steps forward, unlike Minecraft, where a press with Shift held steps back.
        index = (index + 1) % values.size();
        onValueChange.onValueChange(this, m_168883_());
    }

    public static class Builder<T> {
        private final Function<T, Component> valueText;
        private List<T> values = List.of();
        private T initialValue;

        public Builder(Function<T, Component> valueText) {
            this.valueText = valueText;
        }

        public Builder<T> m_168948_(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        @SafeVarargs
        public final Builder<T> m_168961_(T... values) {
            this.values = List.of(values);
            return this;
        }

        /**
         * Ignores position and size, unlike Minecraft, which places the button with them.
         */
        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component caption, OnValueChange<T> onValueChange) {
            int index = Math.max(0, values.indexOf(initialValue));
            return new CycleButton<>(caption, values, index, valueText, onValueChange);
        }
    }
}
