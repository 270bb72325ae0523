/*
 * Empty abstract base type; it has no fields, constructors or methods.
 */
package app.events;

public abstract class ModelOptionsBase {
}
