/*
 * Persists the set of player UUIDs for which a look-up grant has been recorded, saved as a list of
 * UUID strings inside a tag. get obtains the instance through the server's data storage rather
 * than the given level's own, creating it empty when nothing is saved. load rebuilds it from the
 * tag and the save override writes it back. hasGranted and markGranted read and extend the set,
 * and only a new entry marks the data dirty.
 */
package com.michael.celestia.logic;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class CelestiaLookUpData extends SavedData {
    private static final String DATA_NAME = "celestia_look_up_data";
    private static final String TAG_GRANTED_PLAYERS = "granted_players";

    /**
     * Insertion order is kept, so entries are written back in the order they were first granted.
     */
    private final Set<UUID> grantedPlayers = new LinkedHashSet<>();

    public CelestiaLookUpData() {
        this(List.of());
    }

    /**
     * Strings that are not valid UUIDs are skipped instead of failing the whole load, and a null
     * list yields an empty set.
     */
    public CelestiaLookUpData(List<String> grantedPlayers) {
        if (grantedPlayers == null) {
            return;
        }

        for (String grantedPlayer : grantedPlayers) {
            try {
                this.grantedPlayers.add(UUID.fromString(grantedPlayer));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public static CelestiaLookUpData get(ServerLevel world) {
        return world.m_7654_().m_129783_().m_8895_().m_164861_(
                CelestiaLookUpData::load,
                CelestiaLookUpData::new,
                DATA_NAME
        );
    }

    public static CelestiaLookUpData load(CompoundTag tag) {
        // 8 is the string tag type
        ListTag list = tag.m_128437_(TAG_GRANTED_PLAYERS, 8);
        List<String> players = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            players.add(list.m_128778_(i));
        }
        return new CelestiaLookUpData(players);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (UUID playerId : grantedPlayers) {
            list.add(StringTag.m_129297_(playerId.toString()));
        }
        tag.m_128365_(TAG_GRANTED_PLAYERS, list);
        return tag;
    }

    public boolean hasGranted(UUID playerId) {
        return grantedPlayers.contains(playerId);
    }

    public void markGranted(UUID playerId) {
        // add returns false for a duplicate, so repeating a grant does not trigger another save.
        if (grantedPlayers.add(playerId)) {
            m_77762_();
        }
    }
}
