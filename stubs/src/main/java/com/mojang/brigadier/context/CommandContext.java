// Stand-in for Mojang brigadier's com.mojang.brigadier.context.CommandContext.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public class CommandContext<S> {
    private final S source; private final Map<String, Object> arguments; private final Command<S> command;
    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command) { this.source = source; this.arguments = arguments; this.command = command; }
    public S getSource() { return source; }
    public Command<S> getCommand() { return command; }
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object v = arguments.get(name);
        // Passing int.class throws here, since isInstance is false for primitives; brigadier wraps
        // primitive classes first and accepts the value.
        if (!clazz.isInstance(v)) throw new IllegalArgumentException("Argument '" + name + "' is defined as " + v.getClass().getSimpleName() + ", not " + clazz);
        return clazz.cast(v);
    }
}
