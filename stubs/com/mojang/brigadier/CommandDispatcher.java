// Stand-in for Brigadier's CommandDispatcher: walks the tree word by word, literals before arguments.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

	public void register(ArgumentBuilder<S> command) {
		root.then(command);
	}

	public int execute(String line, S source) throws CommandSyntaxException {
		ArgumentBuilder<S> node = root;
		Map<String, Object> arguments = new HashMap<>();
		for (String word : line.trim().split(" +")) {
			ArgumentBuilder<S> next = null;
			for (ArgumentBuilder<S> child : node.children) {
				if (child.requirement.test(source) && (child.type == null ? child.name.equals(word) : next == null)) {
					next = child;
				}
			}
			if (next == null) {
				throw new CommandSyntaxException("Unknown or incorrect argument: " + word);
			}
			if (next.type != null) {
				// Each argument is exactly one space-split word, and a failed parse throws at
				// once. Brigadier reads arguments from the string and tries other argument
				// children.
				arguments.put(next.name, next.type.parse(word));
			}
			node = next;
		}
		if (node.command == null) {
			throw new CommandSyntaxException("Unknown or incomplete command: " + line);
		}
		return node.command.run(new CommandContext<>(source, arguments));
	}
}
