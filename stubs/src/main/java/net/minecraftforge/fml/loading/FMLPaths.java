// Stand-in for Forge 47 (not the real loader): only what the mod and the launcher call.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths path : values()) {
            path.absolute = gameDir.toAbsolutePath().resolve(path.relative).normalize();
        }
    }

    public Path get() {
        return absolute;
    }
}
