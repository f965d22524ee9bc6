// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> required;
    private final Set<String> obtained = new HashSet<>();

    public AdvancementProgress(Set<String> required) {
        this.required = required;
    }

    public boolean m_8193_() {
        return !required.isEmpty() && obtained.containsAll(required);
    }

    /**
     * False for an unknown criterion or one already obtained.
     */
    public boolean m_8196_(String criterion) {
        return required.contains(criterion) && obtained.add(criterion);
    }
}
