// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Button's own logic matches the library; only its builder's setters differ.
 */
public class Button extends AbstractWidget {
    public interface OnPress {
        void onPress(Button button);
    }

    private final OnPress onPress;

    protected Button(Component message, OnPress onPress) {
        super(message);
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void m_5691_() {
        onPress.onPress(this);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * This and the tooltip setter ignore their arguments, unlike Minecraft, where they set
         * position, size and tooltip.
         */
        public Builder m_252987_(int x, int y, int width, int height) {
            return this;
        }

        public Builder m_257505_(Tooltip tooltip) {
            return this;
        }

        public Button m_253136_() {
            return new Button(message, onPress);
        }
    }
}
