// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int min, int max) implements ArgumentType<Integer> {
	public static IntegerArgumentType integer(int min, int max) {
		return new IntegerArgumentType(min, max);
	}

	public static int getInteger(CommandContext<?> context, String name) {
		return (Integer) context.arguments().get(name);
	}

	@Override
	public Integer parse(String word) throws CommandSyntaxException {
		// A non-number throws NumberFormatException here, where Brigadier throws
		// CommandSyntaxException.
		int value = Integer.parseInt(word);
		if (value < min || value > max) {
			throw new CommandSyntaxException("Integer must be between " + min + " and " + max + ", found " + value);
		}
		return value;
	}
}
