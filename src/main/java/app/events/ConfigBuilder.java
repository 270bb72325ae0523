/*
 * Abstract chained builder that sets an enabled flag and a count, then builds a ConfigResult.
 */
package app.events;

public abstract class ConfigBuilder {
    public abstract ConfigBuilder setEnabled(boolean enabled);

    public abstract ConfigBuilder setCount(int count);

    public abstract ConfigResult build();
}
