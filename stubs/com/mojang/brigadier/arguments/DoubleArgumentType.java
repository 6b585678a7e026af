// Stand-in for brigadier's DoubleArgumentType, not the real library: a bounded double token.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double min;
    private final double max;

    private DoubleArgumentType(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(String token) throws CommandSyntaxException {
        double value;
        try {
            // parseDouble also accepts forms such as 1e3, which real brigadier rejects because it
            // reads only digits, '.' and '-'.
            value = Double.parseDouble(token);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected double");
        }
        if (Double.isNaN(value)) {
            throw new CommandSyntaxException("Expected double");
        }
        if (value < min) {
            throw new CommandSyntaxException("Double must not be less than " + min + ", found " + value);
        }
        if (value > max) {
            throw new CommandSyntaxException("Double must not be more than " + max + ", found " + value);
        }
        return value;
    }
}
