// Stand-in for brigadier's CommandSyntaxException, not the real library: a checked error with a message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * This takes a plain message, unlike brigadier's, which takes an exception type and a Message.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
