// Stand-in for the serde-generate Java runtime (com.novi.serde): raised when input bytes do not decode.
package com.novi.serde;

public final class DeserializationError extends Exception {
    public DeserializationError(String message) {
        super(message);
    }
}
