/*
 * Command contract: BaseCommandManager keys commands by getId and checks isExecuting before
 * reusing an id.
 */
package com.galvero.pen;

interface PenCommand {
    void cancel();

    void execute();

    boolean isExecuting();

    int getId();
}
