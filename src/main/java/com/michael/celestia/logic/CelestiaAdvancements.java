/*
 * Grants and checks four advancements under the celestia namespace, each completed by awarding its
 * single criterion named "done". Public entry points accept one player, a list of players, or a
 * level whose player list is used, and null single players are ignored. Grant and check both
 * resolve the advancement through the player's server on every call, and an id with no loaded
 * advancement makes them do nothing or report false.
 */
package com.michael.celestia.logic;

import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class CelestiaAdvancements {
    /**
     * Single criterion name awarded for every advancement here, so each advancement definition is
     * expected to use it.
     */
    private static final String CRITERION = "done";
    private static final ResourceLocation LOOK_UP = new ResourceLocation("celestia", "look_up");
    private static final ResourceLocation MAKE_WISH = new ResourceLocation("celestia", "make_wish");
    private static final ResourceLocation WISH_SHOWER = new ResourceLocation("celestia", "wish_shower");
    private static final ResourceLocation ASTRONOMER = new ResourceLocation("celestia", "astronomer");

    private CelestiaAdvancements() {
    }

    public static void grantLookUp(List<ServerPlayer> players) {
        grant(players, LOOK_UP);
    }

    public static void grantWishShower(ServerLevel world) {
        grant(world.m_6907_(), WISH_SHOWER);
    }

    public static void grantMakeWish(ServerPlayer player) {
        if (player != null) {
            grant(player, MAKE_WISH);
        }
    }

    public static void grantAstronomer(ServerPlayer player) {
        if (player != null) {
            grant(player, ASTRONOMER);
        }
    }

    public static boolean hasLookUp(ServerPlayer player) {
        return player != null && hasCompleted(player, LOOK_UP);
    }

    private static void grant(List<ServerPlayer> players, ResourceLocation id) {
        for (ServerPlayer player : players) {
            grant(player, id);
        }
    }

    /**
     * Looks up the advancement on the player's server and returns quietly when none is loaded for
     * the id; the award is skipped when progress is already done, so repeated grants change
     * nothing.
     */
    private static void grant(ServerPlayer player, ResourceLocation id) {
        Advancement advancement = player.m_20194_().m_129889_().m_136041_(id);
        if (advancement == null) {
            return;
        }

        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        if (!progress.m_8193_()) {
            player.m_8960_().m_135988_(advancement, CRITERION);
        }
    }

    private static boolean hasCompleted(ServerPlayer player, ResourceLocation id) {
        Advancement advancement = player.m_20194_().m_129889_().m_136041_(id);
        return advancement != null && player.m_8960_().m_135996_(advancement).m_8193_();
    }
}
