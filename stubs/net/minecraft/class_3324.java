// Stand-in for Minecraft's PlayerManager: the online players.
package net.minecraft;

import java.util.List;

public record class_3324(List<class_3222> method_14571) {
	public class_3222 method_14566(String name) {
		return method_14571.stream().filter(player -> player.method_5477().getString().equals(name)).findFirst().orElse(null);
	}
}
