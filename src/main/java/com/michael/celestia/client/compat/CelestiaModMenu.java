package com.michael.celestia.client.compat;

import com.michael.celestia.client.config.CelestiaConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Punto de entrada de ModMenu. Abre CelestiaConfigScreen desde el menu de Mods.
 */
public class CelestiaModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // ModMenu passes the parent screen here, so CelestiaConfigScreen needs a constructor
        // taking it.
        return CelestiaConfigScreen::new;
    }
}
