// Stand-in for the serde-generate Java runtime (com.novi.serde): raised when a value cannot be written.
package com.novi.serde;

public final class SerializationError extends Exception {
    public SerializationError(String message) {
        super(message);
    }
}
