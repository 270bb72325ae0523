/*
 * Mutable chained builder holding one ModelKind, null until setKind is called; build passes the
 * builder itself to the ModelKindConfig constructor, and getKind exposes the field statically.
 */
package app.events;

public final class KindBuilder {
    public ModelKind kind;

    public KindBuilder() {
    }

    public static ModelKind getKind(KindBuilder b) {
        return b.kind;
    }

    public final KindBuilder setKind(ModelKind kind) {
        this.kind = kind;
        return this;
    }

    public final ModelKindConfig build() {
        return new ModelKindConfig(this, null);
    }
}
