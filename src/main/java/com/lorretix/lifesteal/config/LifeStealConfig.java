/*
 * Stores settings as pretty-printed JSON in config/life-steal.json, relative to the working
 * directory. Player health is kept under string keys because JSON object keys are strings;
 * getAllPlayerHealth converts them back to UUIDs. load falls back to defaults when the file is
 * missing, empty or unreadable, and creates the file when it is missing. setPlayerHealth only
 * changes memory, so a save call must follow for the change to reach disk.
 */
package com.lorretix.lifesteal.config;

import com.lorretix.lifesteal.LifeStealMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LifeStealConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = Paths.get("config");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("life-steal.json");

    /**
     * Shared by every accessor and replaced as a whole on each load.
     */
    private static ConfigData configData = new ConfigData();

    /**
     * Public field names become the JSON keys; fields missing from the file keep these initial
     * values.
     */
    public static class ConfigData {
        public Map<String, Integer> playerMaxHealth = new HashMap<>();
        public boolean enableLogging = true;
        public String notEnoughHeartsMessage = "The player did not have any hearts you could steal";

    }

    public static void load() {
        try {
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
            }

            if (!Files.exists(CONFIG_FILE)) {
                configData = new ConfigData();
                save();
                LifeStealMod.LOGGER.info("Created default config at {}", CONFIG_FILE);
                return;
            }

            try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
                // Gson returns null for an empty file, which the next check turns into defaults.
                configData = GSON.fromJson(reader, ConfigData.class);
                if (configData == null) {
                    configData = new ConfigData();
                }
                LifeStealMod.LOGGER.info("Loaded config from {}", CONFIG_FILE);
            }
        } catch (IOException e) {
            LifeStealMod.LOGGER.error("Failed to load config", e);
            // After a read failure the file is left untouched until the next save, which
            // overwrites it with the in-memory defaults plus any new entries.
            configData = new ConfigData();
        }
    }

    public static void save() {
        try {
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
            }

            // Opening the writer truncates the existing file, so each save replaces its whole
            // content.
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(configData, writer);
            }
        } catch (IOException e) {
            LifeStealMod.LOGGER.error("Failed to save config", e);
        }
    }

    public static int getPlayerHealth(UUID uuid) {
        return configData.playerMaxHealth.getOrDefault(uuid.toString(), LifeStealMod.DEFAULT_MAX_HEALTH);
    }

    public static void setPlayerHealth(UUID uuid, int health) {
        configData.playerMaxHealth.put(uuid.toString(), health);
    }

    public static Map<UUID, Integer> getAllPlayerHealth() {
        Map<UUID, Integer> result = new HashMap<>();
        for (Map.Entry<String, Integer> entry : configData.playerMaxHealth.entrySet()) {
            try {
                // Keys that do not parse as UUIDs are logged and skipped, so one bad entry does
                // not block loading the rest.
                result.put(UUID.fromString(entry.getKey()), entry.getValue());
            } catch (IllegalArgumentException e) {
                LifeStealMod.LOGGER.warn("Invalid UUID in config: {}", entry.getKey());
            }
        }
        return result;
    }
}
