/*
 * Holds an immutable pair of a code string and an optional list of PickerKV entries, encoded to
 * and decoded from bincode. serialize writes the code and then the optional list. deserialize
 * reads them in that order into a Builder and builds through the constructor, which rejects nulls.
 * bincodeDeserialize adds a null-array check and requires every input byte to be consumed.
 */
package com.rallato.app.models;

import java.util.List;
import java.util.Optional;

public final class Limit {
    public final String code;
    /**
     * Having no values is Optional.empty(). An empty list wrapped in an Optional is a separate
     * state, and equals() treats it as different.
     */
    public final Optional<List<PickerKV>> values;

    public Limit(String code, Optional<List<PickerKV>> values) {
        java.util.Objects.requireNonNull(code, "code must not be null");
        java.util.Objects.requireNonNull(values, "values must not be null");
        this.code = code;
        this.values = values;
    }

    public static Limit bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        Limit value = deserialize(deserializer);
        // A read offset short of the input length means there is trailing data, for example two
        // Limit encodings joined in one array, and the input is rejected.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static Limit deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.code = deserializer.deserialize_str();
        // The optional list is decoded through TraitHelpers. This read must come after code so
        // that it mirrors serialize.
        builder.values = TraitHelpers.deserialize_option_vector_PickerKV(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Limit other = (Limit) obj;
        if (!java.util.Objects.equals(this.code, other.code)) return false;
        if (!java.util.Objects.equals(this.values, other.values)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        result = prime * result + ((this.code != null) ? this.code.hashCode() : 0);
        // The hash of a List depends on element order and on each element's hashCode, which agrees
        // with the order-sensitive equals above.
        result = prime * result + ((this.values != null) ? this.values.hashCode() : 0);
        return result;
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.code);
        TraitHelpers.serialize_option_vector_PickerKV(this.values, serializer);
        serializer.decrease_container_depth();
    }

    public static final class Builder {
        public String code;
        public Optional<List<PickerKV>> values;

        /**
         * build() passes the fields straight to the constructor, so leaving code or values unset
         * throws NullPointerException.
         */
        public Limit build() {
            return new Limit(
                this.code,
                this.values
            );
        }
    }
}
