// Stand-in for Mojang brigadier's com.mojang.brigadier.arguments.DoubleArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/**
 * Lacks brigadier's getMinimum, getMaximum, equals and examples.
 */
public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum, maximum;
    private DoubleArgumentType(double minimum, double maximum) { this.minimum = minimum; this.maximum = maximum; }
    public static DoubleArgumentType doubleArg() { return doubleArg(-Double.MAX_VALUE); }
    public static DoubleArgumentType doubleArg(double min) { return doubleArg(min, Double.MAX_VALUE); }
    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }
    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }
    @Override public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor(); double v = reader.readDouble();
        String bad = v < minimum ? "Double must not be less than " + minimum + ", found " + v : v > maximum ? "Double must not be more than " + maximum + ", found " + v : null;
        if (bad != null) { reader.setCursor(start); throw new SimpleCommandExceptionType(new LiteralMessage(bad)).createWithContext(reader); }
        return v;
    }
}
