/*
 * Holds the mod id and shared logger; init loads the server config through
 * ServerCelestiaConfig.get() and then logs a startup line.
 */
package com.michael.celestia;

import com.michael.celestia.config.ServerCelestiaConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Celestia {
    public static final String MOD_ID = "celestia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static void init() {
        ServerCelestiaConfig.get();
        LOGGER.info("[Celestia] El cielo nocturno aguarda...");
    }
}
