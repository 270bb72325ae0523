/*
 * Enum of model kinds with fixed numeric codes; fromNumber scans values() in order, so
 * fromNumber(1) gives TRANSLATE and any unmatched number, such as 7, falls back to UNKNOWN.
 */
package app.events;

public enum ModelKind implements ProtoEnum {
    UNKNOWN(0),
    TRANSLATE(1);

    public final int number;

    ModelKind(int number) {
        this.number = number;
    }

    public static ModelKind fromNumber(int number) {
        for (ModelKind kind : values()) {
            if (kind.number == number) return kind;
        }
        return UNKNOWN;
    }

    @Override
    public final int getNumber() {
        return number;
    }
}
