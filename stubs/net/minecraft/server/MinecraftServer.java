// Stand-in for Minecraft's MinecraftServer: the hardcore flag, the players and the console's output.
package net.minecraft.server;

import java.io.PrintStream;

import net.minecraft.class_3324;

public record MinecraftServer(boolean method_3754, class_3324 method_3760, PrintStream out) {
}
