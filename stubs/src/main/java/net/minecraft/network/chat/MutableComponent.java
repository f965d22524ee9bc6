// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.network.chat;

import java.util.IllegalFormatException;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String key;
    private final String literal;
    private final Object[] args;
    private final StringBuilder siblings = new StringBuilder();

    MutableComponent(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    /**
     * A translatable resolves through the lang file, with component arguments resolved too. A
     * missing key shows the key itself, as Minecraft does.
     */
    @Override
    public String getString() {
        if (key == null) return literal + siblings;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        String pattern = Language.getInstance().m_6834_(key);
        try {
            return String.format(pattern, shown) + siblings;
        } catch (IllegalFormatException exception) {
            return pattern + siblings;
        }
    }
}
