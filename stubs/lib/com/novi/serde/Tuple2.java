// Stand-in for the serde-generate Java runtime (com.novi.serde): an immutable pair (a Rust 2-tuple).
package com.novi.serde;

import java.util.Objects;

public final class Tuple2<T0, T1> {
    public final T0 field0;
    public final T1 field1;

    public Tuple2(T0 f0, T1 f1) {
        this.field0 = Objects.requireNonNull(f0, "field0 must not be null");
        this.field1 = Objects.requireNonNull(f1, "field1 must not be null");
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Tuple2<?, ?> other = (Tuple2<?, ?>) obj;
        return field0.equals(other.field0) && field1.equals(other.field1);
    }

    public int hashCode() {
        return 31 * field0.hashCode() + field1.hashCode();
    }

    public String toString() {
        return "(" + field0 + ", " + field1 + ")";
    }
}
