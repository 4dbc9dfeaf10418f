// Stand-in for Minecraft's LivingEntity: health and the max-health attribute.
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
	private final class_1324 maxHealth = new class_1324();
	private float health = 20;

	public class_1309(String name, UUID uuid) {
		super(name, uuid);
	}

	public class_1324 method_5996(Object attribute) {
		// Only max health has an instance here, while Minecraft's living entities have many more
		// attributes.
		return attribute == class_5134.field_23716 ? maxHealth : null;
	}

	public void method_6033(float health) {
		this.health = Math.max(0, Math.min(health, method_6063()));
	}

	public float method_6032() {
		return health;
	}

	public float method_6063() {
		return (float) maxHealth.value;
	}
}
