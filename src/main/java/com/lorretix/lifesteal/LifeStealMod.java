/*
 * Keeps each player's maximum health in an in-memory map keyed by UUID, mirrors every change into
 * LifeStealConfig and writes it to disk. onInitialize loads the config first, then hooks the
 * command, respawn, join and server-start events. Each of those hooks pushes the stored value onto
 * the player's max-health attribute. On server start the map is rebuilt from the config and every
 * online player is synced. A stored value below MIN_HEALTH switches the player's game mode, which
 * the log reports as spectator.
 */
package com.lorretix.lifesteal;

import com.lorretix.lifesteal.command.HeartCommand;
import com.lorretix.lifesteal.config.LifeStealConfig;
import com.lorretix.lifesteal.event.PlayerDeathHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1324;
import net.minecraft.class_1934;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LifeStealMod implements ModInitializer {
	public static final String MOD_ID = "life-steal";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Cache behind the getters; a UUID with no entry reads as DEFAULT_MAX_HEALTH (20 health, 10
	 * hearts).
	 */
	private static final Map<UUID, Integer> PLAYER_MAX_HEALTH = new HashMap<>();
	public static final int DEFAULT_MAX_HEALTH = 20;
	public static final int MIN_HEALTH = 2;
	public static final int MAX_HEALTH = 40;

	@Override
	public void onInitialize() {
		LOGGER.info("Life Steal Mod initializing...");

		// Must run before SERVER_STARTED copies config entries into the map, and before any
		// command saves.
		LifeStealConfig.load();

		PlayerDeathHandler.register();

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			HeartCommand.register(dispatcher);
		});

		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
			syncPlayerHealth(newPlayer);
		});

		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// The current health is read before syncing because applyMaxHealth refills to the new
			// maximum; restoring it afterwards stops a rejoin from granting a free heal, while a
			// respawn does keep the refill.
			class_3222 player = handler.method_32311();
			float health = player.method_6032();
			syncPlayerHealth(player);
			player.method_6033(health);
		});

		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			loadAllPlayerData(server);
		});

		LOGGER.info("Life Steal Mod initialized!");
	}

	public static int getPlayerMaxHealth(class_3222 player) {
		return getPlayerMaxHealth(player.method_5667());
	}

	public static int getPlayerMaxHealth(UUID uuid) {
		return PLAYER_MAX_HEALTH.getOrDefault(uuid, DEFAULT_MAX_HEALTH);
	}

	public static void setPlayerMaxHealth(class_3222 player, int health) {
		setPlayerMaxHealth(player.method_5667(), health);
	}

	public static void setPlayerMaxHealth(UUID uuid, int health) {
		// Clamps to 0..MAX_HEALTH, so 45 is stored as 40 and -3 as 0; values 0 and 1 lie below
		// MIN_HEALTH and trigger the game-mode switch on the next sync.
		health = Math.max(0, Math.min(MAX_HEALTH, health));
		PLAYER_MAX_HEALTH.put(uuid, health);
		// Every change rewrites the whole config file, so the stored value survives restarts.
		LifeStealConfig.setPlayerHealth(uuid, health);
		LifeStealConfig.save();
	}

	// Sets the max-health attribute and refills current health to the new maximum
	public static void applyMaxHealth(class_3222 player, int maxHealth) {
		class_1324 healthInstance = player.method_5996(class_5134.field_23716);
		if (healthInstance != null) {
			healthInstance.method_6192(maxHealth);
			// Refilling after the base value changes keeps current health equal to the new
			// maximum, for example 24 after raising 20 to 24.
			player.method_6033(player.method_6063());
		}
	}

	public static void syncPlayerHealth(class_3222 player) {
		applyMaxHealth(player, getPlayerMaxHealth(player));
		checkAndApplySpectator(player);
	}

	public static void checkAndApplySpectator(class_3222 player) {
		// The method_7325 guard keeps an already switched player from being switched and logged
		// again on each sync.
		if (getPlayerMaxHealth(player) < MIN_HEALTH && !player.method_7325()) {
			player.method_7336(class_1934.field_9219);
			LOGGER.info("Player {} entered spectator mode due to low health", player.method_5477().getString());
		}
	}

	private void loadAllPlayerData(MinecraftServer server) {
		// Clearing first drops entries that are no longer in the file instead of leaving stale
		// values behind.
		PLAYER_MAX_HEALTH.clear();
		PLAYER_MAX_HEALTH.putAll(LifeStealConfig.getAllPlayerHealth());

		for (class_3222 player : server.method_3760().method_14571()) {
			syncPlayerHealth(player);
		}
	}

	public static Map<UUID, Integer> getStoredPlayerData() {
		// Returns a copy, so callers cannot change the cache without going through
		// setPlayerMaxHealth.
		return new HashMap<>(PLAYER_MAX_HEALTH);
	}
}
