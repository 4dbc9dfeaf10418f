/*
 * Drives the mod through a console-scripted server and checks what it prints and the config file
 * it writes. Each test hands console lines to start, which empties five static event listener
 * lists, runs the server over the lines and returns everything printed. Before each test, clean
 * deletes the config and server.properties, so a test starts from defaults unless it writes one of
 * those files first. Config values are max health, at two points per heart.
 */
package com.lorretix.lifesteal;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.Main;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LifeStealModTest {
	static final Path CONFIG = Paths.get("config/life-steal.json");

	// Each start is a new server: as in a new process, no listeners are left from the last one.
	static String start(String... lines) throws Exception {
		Stream.of(CommandRegistrationCallback.EVENT, ServerPlayerEvents.AFTER_RESPAWN, ServerLifecycleEvents.SERVER_STARTED,
				ServerPlayConnectionEvents.JOIN, ServerLivingEntityEvents.AFTER_DEATH).forEach(event -> event.listeners.clear());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream autoflushes in UTF-8 and is decoded the same way, so the § codes and ❤
		// compare exactly.
		Main.run(new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, StandardCharsets.UTF_8));
		return out.toString(StandardCharsets.UTF_8);
	}

	static String uuid(String name) {
		// Matches the offline UUID the server gives a joining player, so a test can find that
		// player's key in the config.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	static JsonObject resource(String name) {
		return JsonParser.parseReader(new InputStreamReader(LifeStealModTest.class.getResourceAsStream("/" + name))).getAsJsonObject();
	}

	@BeforeEach
	void clean() throws Exception {
		Files.deleteIfExists(CONFIG);
		Files.deleteIfExists(Paths.get("server.properties"));
	}

	@Test
	void startCreatesDefaultConfig() throws Exception {
		start();
		assertTrue(Files.readString(CONFIG).contains("\"enableLogging\": true"));
	}

	@Test
	void killMovesOneHeartAndRespawnAppliesIt() throws Exception {
		String out = start("join Alex", "join Steve", "kill Steve Alex", "info Alex", "info Steve", "respawn Steve", "info Steve");
		// Alex's new max of 22 applies at once and heals him to full, while Steve keeps a max of
		// 20 at 0 health until respawn applies 18.
		assertEquals("Alex (action bar): §a+1 ❤\nAlex 22.0/22.0 survival\nSteve 0.0/20.0 survival\nSteve 18.0/18.0 survival\n", out);
		String config = Files.readString(CONFIG);
		assertTrue(config.contains(uuid("Alex") + "\": 22") && config.contains(uuid("Steve") + "\": 18"), config);
	}

	@Test
	void killerCapsAtTwentyHeartsAndLastHeartMakesSpectator() throws Exception {
		String out = start("join Alex", "join Steve", "heart set Alex 20", "heart set Steve 1", "kill Steve Alex", "info Alex", "info Steve", "respawn Steve", "info Steve");
		// At 20 hearts (40) Alex gains nothing, shown as +0, and Steve loses his last heart, turns
		// spectator at once and respawns with a max of 0.
		assertTrue(out.endsWith("Alex (action bar): §a+0 ❤\nAlex 40.0/40.0 survival\nSteve 0.0/2.0 spectator\nSteve 0.0/0.0 spectator\n"), out);
	}

	@Test
	void deathByMobChangesNoHearts() throws Exception {
		assertEquals("Alex 20.0/20.0 survival\n", start("join Alex", "kill Alex", "respawn Alex", "info Alex"));
		// A death with no killing player writes no entry for the victim.
		assertFalse(Files.readString(CONFIG).contains(uuid("Alex")));
	}

	@Test
	void hardcoreKillChangesNoHearts() throws Exception {
		// The server reads its hardcore flag from this file, and a kill in hardcore leaves both
		// players at 20.
		Files.writeString(Paths.get("server.properties"), "hardcore=true\n");
		assertEquals("Alex 20.0/20.0 survival\n", start("join Alex", "join Steve", "kill Steve Alex", "info Alex"));
	}

	@Test
	void startLoadsStoredHeartsSkippingBadKeysAndJoinAppliesThem() throws Exception {
		Files.createDirectories(CONFIG.getParent());
		// Alex's 30 gives a max of 30 with health still 20, Steve's 0 makes him a spectator on
		// join, and the bad key does not stop the rest from loading.
		Files.writeString(CONFIG, "{\"playerMaxHealth\": {\"" + uuid("Alex") + "\": 30, \"not-a-uuid\": 10, \"" + uuid("Steve") + "\": 0}}");
		assertEquals("Alex 20.0/30.0 survival\nSteve 0.0/0.0 spectator\n", start("join Alex", "join Steve", "info Alex", "info Steve"));
	}

	@Test
	void heartGivesCappedAndTellsOnlyAnotherTarget() throws Exception {
		// A console heart with no count gives 1, and op Alex giving himself 2 prints no received
		// line. Steve, at 11 hearts, then gets only 9 of the 20 before the cap, ending at 40.
		String out = start("join Alex", "join Steve", "heart Steve", "op Alex", "as Alex heart Alex 2", "heart Steve 20", "info Steve");
		assertEquals("§aGave §c1 ❤ §ato Steve\nSteve: §aYou received §c1 ❤\nAlex: §aGave §c2 ❤ §ato Alex\n"
				+ "§aGave §c9 ❤ §ato Steve\nSteve: §aYou received §c9 ❤\nSteve 40.0/40.0 survival\n", out);
	}

	@Test
	void heartGetShowsHearts() throws Exception {
		assertEquals("§aAlex has §c10 ❤\n", start("join Alex", "heart get Alex"));
	}

	@Test
	void heartSetAppliesHearts() throws Exception {
		assertEquals("§aSet Steve's hearts to §c3 ❤\nSteve 6.0/6.0 survival\n", start("join Steve", "heart set Steve 3", "info Steve"));
	}

	@Test
	void badHeartCommandsPrintErrorsAndChangeNothing() throws Exception {
		String out = start("join Steve", "heart Steve 25", "heart get Nobody", "heart", "as Steve heart Steve", "info Steve");
		// 25 is outside 1 to 20, Nobody is not online, a bare heart has no command of its own, and
		// Steve without op fails the requirement, so heart is unknown to him.
		assertEquals("Integer must be between 1 and 20, found 25\nNo player was found\nUnknown or incomplete command: heart\nUnknown or incorrect argument: heart\nSteve 20.0/20.0 survival\n", out);
	}

	@Test
	void entrypointsAndMixinsLoad() throws Exception {
		JsonObject mod = resource("fabric.mod.json");
		// Loads the first client entrypoint class only to check that it resolves; no initializer
		// method is called.
		Class.forName(mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString());
		for (JsonElement mixins : mod.getAsJsonArray("mixins")) {
			// A mixins entry is either a config file name or an object naming that file under
			// config.
			JsonObject config = resource(mixins.isJsonObject() ? mixins.getAsJsonObject().get("config").getAsString() : mixins.getAsString());
			JsonArray names = config.getAsJsonArray(config.has("mixins") ? "mixins" : "client");
			// Only the first class listed in each mixin config is loaded.
			Class.forName(config.get("package").getAsString() + "." + names.get(0).getAsString());
		}
	}
}
