// Stand-in for the Minecraft dedicated server: loads the mod through fabric.mod.json, fires the host's events and reads console lines.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1282;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

public class Main {
	public static void main(String[] args) throws Exception {
		run(new BufferedReader(new InputStreamReader(System.in)), System.out);
	}

	public static void run(BufferedReader in, PrintStream out) throws Exception {
		Properties properties = new Properties();
		if (new File("server.properties").exists()) {
			properties.load(new FileReader("server.properties"));
		}
		List<class_3222> players = new ArrayList<>();
		MinecraftServer server = new MinecraftServer(Boolean.parseBoolean(properties.getProperty("hardcore")), new class_3324(players), out);
		class_3218 world = new class_3218(server);

		Reader mod = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8);
		// Only main entrypoints are run, each a plain class-name string; Fabric also accepts
		// objects naming an adapter.
		for (JsonElement entrypoint : JsonParser.parseReader(mod).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
			((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
		}
		CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
		// Registry access and environment are passed as null, where Fabric supplies real objects.
		CommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null, null));
		ServerLifecycleEvents.SERVER_STARTED.listeners.forEach(listener -> listener.onServerStarted(server));

		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = Arrays.copyOf(line.split(" ", 3), 3);
			class_3222 player = server.method_3760().method_14566(words[1]);
			try {
				switch (words[0]) {
					case "join" -> {
						class_3222 joined = new class_3222(world, words[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)));
						players.add(joined);
						ServerPlayConnectionEvents.JOIN.listeners.forEach(listener -> listener.onPlayReady(new class_3244(joined), null, server));
					}
					case "kill" -> {
						player.method_6033(0);
						class_1282 source = new class_1282(server.method_3760().method_14566(words[2]));
						ServerLivingEntityEvents.AFTER_DEATH.listeners.forEach(listener -> listener.afterDeath(player, source));
					}
					case "respawn" -> {
						class_3222 respawned = new class_3222(world, words[1], player.method_5667());
						respawned.gameMode = player.gameMode;
						respawned.permissionLevel = player.permissionLevel;
						players.set(players.indexOf(player), respawned);
						// alive is always false here, whereas Fabric passes true when the player
						// returns from the End.
						ServerPlayerEvents.AFTER_RESPAWN.listeners.forEach(listener -> listener.afterRespawn(player, respawned, false));
					}
					case "info" -> out.println(words[1] + " " + player.method_6032() + "/" + player.method_6063() + " " + (player.method_7325() ? "spectator" : "survival"));
					case "op" -> player.permissionLevel = 4;
					case "as" -> dispatcher.execute(words[2], new class_2168(server, player));
					default -> dispatcher.execute(line, new class_2168(server, null));
				}
			} catch (Exception e) {
				out.println(e.getMessage());
			}
		}
	}
}
