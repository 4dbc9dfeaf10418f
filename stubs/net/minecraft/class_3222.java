// Stand-in for Minecraft's ServerPlayerEntity: game mode, messages printed with the player's name.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1309 {
	private final class_3218 world;
	public class_1934 gameMode = class_1934.field_9215;
	public int permissionLevel;

	public class_3222(class_3218 world, String name, UUID uuid) {
		super(name, uuid);
		this.world = world;
	}

	public boolean method_7325() {
		return gameMode == class_1934.field_9219;
	}

	public void method_7336(class_1934 gameMode) {
		this.gameMode = gameMode;
	}

	public void method_7353(class_2561 text, boolean actionBar) {
		// Prints the text to the console with the player's name, where Minecraft sends it to the
		// player's client.
		world.method_8503().out().println(method_5477().getString() + (actionBar ? " (action bar): " : ": ") + text.getString());
	}

	public void method_64398(class_2561 text) {
		method_7353(text, false);
	}

	public class_3218 method_51469() {
		return world;
	}
}
