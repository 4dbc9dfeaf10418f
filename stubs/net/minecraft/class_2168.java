// Stand-in for Minecraft's ServerCommandSource: feedback goes to the player who ran the command, or the console, which has every permission level.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public record class_2168(MinecraftServer method_9211, class_1297 method_9228) {
	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		if (method_9228 instanceof class_3222 player) {
			player.method_64398(feedback.get());
		} else {
			method_9211.out().println(feedback.get().getString());
		}
	}

	public boolean method_9259(int level) {
		return (method_9228 instanceof class_3222 player ? player.permissionLevel : 4) >= level;
	}
}
