// Stand-in for Forge 47 (not the real loader): only what the mod and the launcher call.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
