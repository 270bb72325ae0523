/*
 * Declares an abstract class with no members, so it adds no state or behavior.
 */
package app.events;

public abstract class AbstractEventBase {
}
