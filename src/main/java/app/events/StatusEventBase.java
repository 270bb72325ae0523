/*
 * Empty abstract base type; no fields or methods are declared.
 */
package app.events;

public abstract class StatusEventBase {
}
