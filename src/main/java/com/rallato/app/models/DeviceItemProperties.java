/*
 * Holds one immutable property record of three strings, two required numbers and two optional
 * parts, and converts it to and from serde bincode bytes. bincodeDeserialize checks the buffer
 * around deserialize, which fills a Builder field by field in wire order, and build() runs the
 * constructor's null checks; serialize writes the same order back. value and defaultValue are
 * always present on the wire, while desc and optionalValueList may be absent.
 */
package com.rallato.app.models;

import java.util.List;
import java.util.Optional;

public final class DeviceItemProperties {
    public final String name;
    public final String code;
    public final String type;
    /**
     * value and defaultValue are required unsigned 64-bit numbers held in a signed Long, so a wire
     * value of 2^63 reads as Long.MIN_VALUE.
     */
    public final Long value;
    public final Long defaultValue;
    public final Optional<String> desc;
    /**
     * Optional.empty() and an Optional holding an empty list compare unequal, so the two are
     * distinct states.
     */
    public final Optional<List<PickerKV>> optionalValueList;

    /**
     * Throws NullPointerException naming the first null argument in parameter order; an absent
     * desc or list must arrive as Optional.empty(), and the references are stored as given.
     */
    public DeviceItemProperties(String name, String code, String type, Long value, Long defaultValue, Optional<String> desc, Optional<List<PickerKV>> optionalValueList) {
        java.util.Objects.requireNonNull(name, "name must not be null");
        java.util.Objects.requireNonNull(code, "code must not be null");
        java.util.Objects.requireNonNull(type, "type must not be null");
        java.util.Objects.requireNonNull(value, "value must not be null");
        java.util.Objects.requireNonNull(defaultValue, "defaultValue must not be null");
        java.util.Objects.requireNonNull(desc, "desc must not be null");
        java.util.Objects.requireNonNull(optionalValueList, "optionalValueList must not be null");
        this.name = name;
        this.code = code;
        this.type = type;
        this.value = value;
        this.defaultValue = defaultValue;
        this.desc = desc;
        this.optionalValueList = optionalValueList;
    }

    /**
     * Rejects null and any buffer with bytes left after one record, so two records back to back in
     * one array fail here even though the first reads cleanly.
     */
    public static DeviceItemProperties bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        DeviceItemProperties value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Reads three strings, two u64 numbers, then the two optional parts, the same order serialize
     * writes; swapping the two u64 lines would read without error yet exchange value and
     * defaultValue.
     */
    public static DeviceItemProperties deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.name = deserializer.deserialize_str();
        builder.code = deserializer.deserialize_str();
        builder.type = deserializer.deserialize_str();
        builder.value = deserializer.deserialize_u64();
        builder.defaultValue = deserializer.deserialize_u64();
        builder.desc = TraitHelpers.deserialize_option_str(deserializer);
        builder.optionalValueList = TraitHelpers.deserialize_option_vector_PickerKV(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Compares all seven fields by content; two separately boxed Longs of 300 count as equal, and
     * list elements compare with PickerKV's own equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DeviceItemProperties other = (DeviceItemProperties) obj;
        if (!java.util.Objects.equals(this.name, other.name)) return false;
        if (!java.util.Objects.equals(this.code, other.code)) return false;
        if (!java.util.Objects.equals(this.type, other.type)) return false;
        if (!java.util.Objects.equals(this.value, other.value)) return false;
        if (!java.util.Objects.equals(this.defaultValue, other.defaultValue)) return false;
        if (!java.util.Objects.equals(this.desc, other.desc)) return false;
        if (!java.util.Objects.equals(this.optionalValueList, other.optionalValueList)) return false;
        return true;
    }

    /**
     * Same seed-7, factor-31 fold over the seven fields equals uses; a name hashing to h
     * contributes 217 + h before the next step multiplies by 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        result = prime * result + ((this.name != null) ? this.name.hashCode() : 0);
        result = prime * result + ((this.code != null) ? this.code.hashCode() : 0);
        result = prime * result + ((this.type != null) ? this.type.hashCode() : 0);
        result = prime * result + ((this.value != null) ? this.value.hashCode() : 0);
        result = prime * result + ((this.defaultValue != null) ? this.defaultValue.hashCode() : 0);
        result = prime * result + ((this.desc != null) ? this.desc.hashCode() : 0);
        result = prime * result + ((this.optionalValueList != null) ? this.optionalValueList.hashCode() : 0);
        return result;
    }

    /**
     * Mirrors deserialize line for line; a change to either order must be made on both sides
     * together.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.name);
        serializer.serialize_str(this.code);
        serializer.serialize_str(this.type);
        serializer.serialize_u64(this.value);
        serializer.serialize_u64(this.defaultValue);
        TraitHelpers.serialize_option_str(this.desc, serializer);
        TraitHelpers.serialize_option_vector_PickerKV(this.optionalValueList, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * All fields start null; with only name set, build() fails with "code must not be null".
     */
    public static final class Builder {
        public String name;
        public String code;
        public String type;
        public Long value;
        public Long defaultValue;
        public Optional<String> desc;
        public Optional<List<PickerKV>> optionalValueList;

        public DeviceItemProperties build() {
            return new DeviceItemProperties(
                this.name,
                this.code,
                this.type,
                this.value,
                this.defaultValue,
                this.desc,
                this.optionalValueList
            );
        }
    }
}
