/*
 * Base for commands that act on one event of type K through execute.
 */
package de.velleren.connected.utils.command;

public abstract class ActivityCommand<T, K> {
    public abstract void execute(K event);
}
