// Stand-in for Forge 47 (not the real loader): only what the mod and the launcher call.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLLoader {
    public static Dist getDist() {
        return Dist.CLIENT;
    }
}
