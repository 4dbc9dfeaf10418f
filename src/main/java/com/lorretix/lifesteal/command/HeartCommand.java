/*
 * Registers the /heart command for sources passing permission level 2, in three forms: /heart
 * <player> [amount] adds hearts (default 1), get reports hearts, and set replaces them. One heart
 * equals 2 health points. Changes are persisted through setPlayerMaxHealth and then applied to the
 * live attribute, because storing alone does not touch the player.
 */
package com.lorretix.lifesteal.command;

import com.lorretix.lifesteal.LifeStealMod;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class HeartCommand {

	public static void register(CommandDispatcher<class_2168> dispatcher) {
		dispatcher.register(class_2170.method_9247("heart")
			.requires(source -> source.method_9259(2))
			.then(class_2170.method_9244("player", class_2186.method_9305())
				.then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 20))
					.executes(ctx -> {
						class_3222 target = class_2186.method_9315(ctx, "player");
						int amount = IntegerArgumentType.getInteger(ctx, "amount");
						return execute(ctx.getSource(), target, amount);
					})
				)
				.executes(ctx -> {
					class_3222 target = class_2186.method_9315(ctx, "player");
					return execute(ctx.getSource(), target, 1);
				})
			)
			.then(class_2170.method_9247("get")
				.then(class_2170.method_9244("player", class_2186.method_9305())
					.executes(ctx -> {
						class_3222 target = class_2186.method_9315(ctx, "player");
						// Integer division rounds odd values down, so 7 health is reported as 3
						// hearts.
						int hearts = LifeStealMod.getPlayerMaxHealth(target) / 2;
						ctx.getSource().method_9226(() -> class_2561.method_43470("§a" + target.method_5477().getString() + " has §c" + hearts + " ❤"), false);
						return hearts;
					})
				)
			)
			.then(class_2170.method_9247("set")
				.then(class_2170.method_9244("player", class_2186.method_9305())
					.then(class_2170.method_9244("hearts", IntegerArgumentType.integer(1, 20))
						.executes(ctx -> {
							class_3222 target = class_2186.method_9315(ctx, "player");
							int hearts = IntegerArgumentType.getInteger(ctx, "hearts");
							// The argument range 1..20 maps to 2..40 health, which stays inside
							// MAX_HEALTH and at or above MIN_HEALTH.
							int health = hearts * 2;
							LifeStealMod.setPlayerMaxHealth(target, health);
							LifeStealMod.applyMaxHealth(target, health);
							ctx.getSource().method_9226(() -> class_2561.method_43470("§aSet " + target.method_5477().getString() + "'s hearts to §c" + hearts + " ❤"), true);
							return health;
						})
					)
				)
			)
		);
	}

	private static int execute(class_2168 source, class_3222 target, int hearts) {
		int healthToAdd = hearts * 2;
		int currentHealth = LifeStealMod.getPlayerMaxHealth(target);
		// Caps the sum at MAX_HEALTH: at 36 health, adding 3 hearts gives min(40, 42) = 40.
		int newHealth = Math.min(LifeStealMod.MAX_HEALTH, currentHealth + healthToAdd);

		LifeStealMod.setPlayerMaxHealth(target, newHealth);
		LifeStealMod.applyMaxHealth(target, newHealth);

		// Reports what was actually added, so the capped example above yields (40 - 36) / 2 = 2
		// hearts, and a player already at 40 gets 0.
		int addedHearts = (newHealth - currentHealth) / 2;
		source.method_9226(() -> class_2561.method_43470("§aGave §c" + addedHearts + " ❤ §ato " + target.method_5477().getString()), true);
		// Reference comparison skips the second message when the executor targets themselves.
		if (source.method_9228() != target) {
			target.method_64398(class_2561.method_43470("§aYou received §c" + addedHearts + " ❤"));
		}
		return addedHearts;
	}
}
