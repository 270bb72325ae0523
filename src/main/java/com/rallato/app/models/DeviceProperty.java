/*
 * Represents one named numeric property with an optional description and an optional numeric time,
 * and converts it to and from bincode bytes. deserialize reads the four fields in order into a
 * Builder, and build() passes them to a constructor that rejects null. serialize writes them back
 * in the same order, and the bincode wrappers add a fresh serializer or deserializer and a check
 * that every input byte was consumed.
 */
package com.rallato.app.models;

import java.util.Optional;

public final class DeviceProperty {
    public final String name;
    public final Long value;
    public final Optional<String> desc;
    /**
     * Absence is written as Optional.empty(); the Optional reference itself must not be null.
     */
    public final Optional<Long> time;

    /**
     * Throws NullPointerException naming the first null argument; an empty Optional passes the
     * check.
     */
    public DeviceProperty(String name, Long value, Optional<String> desc, Optional<Long> time) {
        java.util.Objects.requireNonNull(name, "name must not be null");
        java.util.Objects.requireNonNull(value, "value must not be null");
        java.util.Objects.requireNonNull(desc, "desc must not be null");
        java.util.Objects.requireNonNull(time, "time must not be null");
        this.name = name;
        this.value = value;
        this.desc = desc;
        this.time = time;
    }

    public static DeviceProperty bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        DeviceProperty value = DeviceProperty.deserialize(deserializer);
        // Fails when bytes remain after the four fields, so a longer buffer holding extra data is
        // rejected rather than partly read.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * The read order name, value, desc, time is the wire format and must match serialize exactly.
     */
    public static DeviceProperty deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.name = deserializer.deserialize_str();
        builder.value = deserializer.deserialize_u64();
        // Optional fields use separate decoders, so an absent and a present desc take different
        // byte layouts.
        builder.desc = TraitHelpers.deserialize_option_str(deserializer);
        builder.time = TraitHelpers.deserialize_option_u64(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        this.serialize(serializer);
        return serializer.get_bytes();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // getClass equality on a final class means only another DeviceProperty can compare equal;
        // Optional fields compare by presence and contents.
        if (getClass() != obj.getClass()) return false;
        DeviceProperty other = (DeviceProperty) obj;
        if (!java.util.Objects.equals(this.name, other.name)) return false;
        if (!java.util.Objects.equals(this.value, other.value)) return false;
        if (!java.util.Objects.equals(this.desc, other.desc)) return false;
        if (!java.util.Objects.equals(this.time, other.time)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        // Starts at 7 and applies result = 31 * result + hash for each field. With a name hash of
        // 1: 31 * 7 + 1 = 218.
        result = prime * result + ((name != null) ? name.hashCode() : 0);
        result = prime * result + ((value != null) ? value.hashCode() : 0);
        result = prime * result + ((desc != null) ? desc.hashCode() : 0);
        result = prime * result + ((time != null) ? time.hashCode() : 0);
        return result;
    }

    /**
     * Writes the same four fields in the same order that deserialize reads them.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.name);
        serializer.serialize_u64(this.value);
        TraitHelpers.serialize_option_str(this.desc, serializer);
        TraitHelpers.serialize_option_u64(this.time, serializer);
        serializer.decrease_container_depth();
    }

    public static final class Builder {
        public String name;
        public Long value;
        public Optional<String> desc;
        public Optional<Long> time;

        /**
         * Any field left unset makes the constructor throw NullPointerException naming it.
         */
        public DeviceProperty build() {
            return new DeviceProperty(
                this.name,
                this.value,
                this.desc,
                this.time
            );
        }
    }
}
