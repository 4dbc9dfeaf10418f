// Stand-in for Minecraft's EntityAttributes.
package net.minecraft;

public interface class_5134 {
	Object field_23716 = "max_health";
}
