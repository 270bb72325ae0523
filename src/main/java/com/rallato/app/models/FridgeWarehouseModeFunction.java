/*
 * Holds one immutable record of a name, an optional code, a required flag, an optional 64-bit
 * number and an optional description, and converts it to and from bincode bytes. serialize and
 * deserialize walk the five fields in the same fixed order (name, code, choose, value, valueDesc),
 * so the byte layout is defined by that order and the two methods must change together.
 * deserialize fills a Builder whose build() goes through the constructor, so a decoded record gets
 * the same non-null checks as one built by hand. bincodeDeserialize wraps deserialize and also
 * rejects input with bytes left over.
 */
package com.rallato.app.models;

import java.util.Optional;

public final class FridgeWarehouseModeFunction {
    public final String name;
    public final Optional<String> code;
    public final Boolean choose;
    public final Optional<Long> value;
    public final Optional<String> valueDesc;

    /**
     * Absent optional data must be passed as Optional.empty(), not null: every argument is
     * checked, so null for code, value or valueDesc throws NullPointerException with the matching
     * message.
     */
    public FridgeWarehouseModeFunction(String name, Optional<String> code, Boolean choose, Optional<Long> value, Optional<String> valueDesc) {
        java.util.Objects.requireNonNull(name, "name must not be null");
        java.util.Objects.requireNonNull(code, "code must not be null");
        java.util.Objects.requireNonNull(choose, "choose must not be null");
        java.util.Objects.requireNonNull(value, "value must not be null");
        java.util.Objects.requireNonNull(valueDesc, "valueDesc must not be null");
        this.name = name;
        this.code = code;
        this.choose = choose;
        this.value = value;
        this.valueDesc = valueDesc;
    }

    public static FridgeWarehouseModeFunction bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        FridgeWarehouseModeFunction value = deserialize(deserializer);
        // Once a full record has been read, any unread byte fails the whole call; for example, 20
        // bytes where the record used only 18 throws here instead of returning the record.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static FridgeWarehouseModeFunction deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // Raises the nesting depth for the span of this struct; it is lowered again before
        // returning so values read after this one see the depth they started with.
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.name = deserializer.deserialize_str();
        builder.code = TraitHelpers.deserialize_option_str(deserializer);
        builder.choose = deserializer.deserialize_bool();
        // value is read as a signed 64-bit integer inside an optional, matching
        // serialize_option_i64 in serialize; reading it with any other width would shift every
        // later field.
        builder.value = TraitHelpers.deserialize_option_i64(deserializer);
        builder.valueDesc = TraitHelpers.deserialize_option_str(deserializer);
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
        FridgeWarehouseModeFunction other = (FridgeWarehouseModeFunction) obj;
        if (!java.util.Objects.equals(this.name, other.name)) return false;
        if (!java.util.Objects.equals(this.code, other.code)) return false;
        if (!java.util.Objects.equals(this.choose, other.choose)) return false;
        if (!java.util.Objects.equals(this.value, other.value)) return false;
        if (!java.util.Objects.equals(this.valueDesc, other.valueDesc)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        // Fields are folded as result = 31 * result + fieldHash, starting from 7 and in
        // declaration order; the null branches matter only for objects with null fields, which the
        // constructor does not allow.
        result = prime * result + ((this.name != null) ? this.name.hashCode() : 0);
        result = prime * result + ((this.code != null) ? this.code.hashCode() : 0);
        result = prime * result + ((this.choose != null) ? this.choose.hashCode() : 0);
        result = prime * result + ((this.value != null) ? this.value.hashCode() : 0);
        result = prime * result + ((this.valueDesc != null) ? this.valueDesc.hashCode() : 0);
        return result;
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.name);
        TraitHelpers.serialize_option_str(this.code, serializer);
        serializer.serialize_bool(this.choose);
        TraitHelpers.serialize_option_i64(this.value, serializer);
        TraitHelpers.serialize_option_str(this.valueDesc, serializer);
        serializer.decrease_container_depth();
    }

    public static final class Builder {
        /**
         * Builder fields start as null, so build() throws NullPointerException unless all five are
         * set, including code, value and valueDesc, which take Optional.empty() when absent.
         */
        public String name;
        public Optional<String> code;
        public Boolean choose;
        public Optional<Long> value;
        public Optional<String> valueDesc;

        public FridgeWarehouseModeFunction build() {
            return new FridgeWarehouseModeFunction(
                this.name,
                this.code,
                this.choose,
                this.value,
                this.valueDesc
            );
        }
    }
}
