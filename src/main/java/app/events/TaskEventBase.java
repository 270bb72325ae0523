/*
 * Empty abstract base type that adds no state or behavior.
 */
package app.events;

public abstract class TaskEventBase {
}
