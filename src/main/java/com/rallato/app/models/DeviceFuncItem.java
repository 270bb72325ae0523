/*
 * Immutable record for a named, coded item with eight optional attributes, including a nested list
 * of DeviceItemProperties, encoded with the novi serde bincode runtime. name and code are plain
 * strings, while the optional fields go through TraitHelpers methods, one per wire type, on both
 * the write and read sides. serialize and deserialize walk the fields in the same declaration
 * order, and bincodeDeserialize adds the null-input and leftover-byte checks around deserialize.
 * An absent value is Optional.empty, never null: the constructor rejects null for every field.
 */
package com.rallato.app.models;

public final class DeviceFuncItem {
    public final String name;
    public final String code;
    /**
     * Optional fields distinguish absent from present; Optional.empty is the absent case, and
     * passing null instead throws in the constructor.
     */
    public final java.util.Optional<Boolean> isChoose;
    public final java.util.Optional<String> desc;
    public final java.util.Optional<String> whiteIcon;
    public final java.util.Optional<String> whiteSubIcon;
    public final java.util.Optional<String> blackIcon;
    public final java.util.Optional<String> blackSubIcon;
    public final java.util.Optional<Long> predictExecTime;
    /**
     * An absent list and a present but empty list are different values here, and equals treats
     * them as unequal.
     */
    public final java.util.Optional<java.util.List<DeviceItemProperties>> items;

    /**
     * Checks all ten arguments for null before any assignment, so a caller must wrap missing
     * values as Optional.empty rather than passing null.
     */
    public DeviceFuncItem(String name, String code, java.util.Optional<Boolean> isChoose, java.util.Optional<String> desc, java.util.Optional<String> whiteIcon, java.util.Optional<String> whiteSubIcon, java.util.Optional<String> blackIcon, java.util.Optional<String> blackSubIcon, java.util.Optional<Long> predictExecTime, java.util.Optional<java.util.List<DeviceItemProperties>> items) {
        java.util.Objects.requireNonNull(name, "name must not be null");
        java.util.Objects.requireNonNull(code, "code must not be null");
        java.util.Objects.requireNonNull(isChoose, "isChoose must not be null");
        java.util.Objects.requireNonNull(desc, "desc must not be null");
        java.util.Objects.requireNonNull(whiteIcon, "whiteIcon must not be null");
        java.util.Objects.requireNonNull(whiteSubIcon, "whiteSubIcon must not be null");
        java.util.Objects.requireNonNull(blackIcon, "blackIcon must not be null");
        java.util.Objects.requireNonNull(blackSubIcon, "blackSubIcon must not be null");
        java.util.Objects.requireNonNull(predictExecTime, "predictExecTime must not be null");
        java.util.Objects.requireNonNull(items, "items must not be null");
        this.name = name;
        this.code = code;
        this.isChoose = isChoose;
        this.desc = desc;
        this.whiteIcon = whiteIcon;
        this.whiteSubIcon = whiteSubIcon;
        this.blackIcon = blackIcon;
        this.blackSubIcon = blackSubIcon;
        this.predictExecTime = predictExecTime;
        this.items = items;
    }

    /**
     * Accepts a byte array holding exactly one encoded item; fewer bytes fail inside deserialize,
     * and more fail the offset check that follows.
     */
    public static DeviceFuncItem bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        DeviceFuncItem value = DeviceFuncItem.deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Each read must match the type and position of the corresponding write in serialize: reading
     * predictExecTime as a string instead of a u64, or swapping two reads, shifts every later
     * field and garbles or fails the decode.
     */
    public static DeviceFuncItem deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.name = deserializer.deserialize_str();
        builder.code = deserializer.deserialize_str();
        // The typed TraitHelpers readers decode both the presence marker and the value, returning
        // Optional.empty when the value is absent.
        builder.isChoose = TraitHelpers.deserialize_option_bool(deserializer);
        builder.desc = TraitHelpers.deserialize_option_str(deserializer);
        builder.whiteIcon = TraitHelpers.deserialize_option_str(deserializer);
        builder.whiteSubIcon = TraitHelpers.deserialize_option_str(deserializer);
        builder.blackIcon = TraitHelpers.deserialize_option_str(deserializer);
        builder.blackSubIcon = TraitHelpers.deserialize_option_str(deserializer);
        builder.predictExecTime = TraitHelpers.deserialize_option_u64(deserializer);
        // Decodes the nested list using the helper that matches the one serialize uses, so each
        // DeviceItemProperties element goes through the same codec on both sides.
        builder.items = TraitHelpers.deserialize_option_vector_DeviceItemProperties(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    /**
     * Uses a new serializer per call and returns its accumulated bytes, which bincodeDeserialize
     * can turn back into an equal DeviceFuncItem.
     */
    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        this.serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Optional fields compare by contents: Optional.empty equals Optional.empty, but
     * Optional.of("x") never equals Optional.empty.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DeviceFuncItem other = (DeviceFuncItem) obj;
        if (!java.util.Objects.equals(this.name, other.name)) { return false; }
        if (!java.util.Objects.equals(this.code, other.code)) { return false; }
        if (!java.util.Objects.equals(this.isChoose, other.isChoose)) { return false; }
        if (!java.util.Objects.equals(this.desc, other.desc)) { return false; }
        if (!java.util.Objects.equals(this.whiteIcon, other.whiteIcon)) { return false; }
        if (!java.util.Objects.equals(this.whiteSubIcon, other.whiteSubIcon)) { return false; }
        if (!java.util.Objects.equals(this.blackIcon, other.blackIcon)) { return false; }
        if (!java.util.Objects.equals(this.blackSubIcon, other.blackSubIcon)) { return false; }
        if (!java.util.Objects.equals(this.predictExecTime, other.predictExecTime)) { return false; }
        if (!java.util.Objects.equals(this.items, other.items)) { return false; }
        return true;
    }

    /**
     * Seeds with 7 and applies 31 * value + hash per field in declaration order; Optional.hashCode
     * gives 0 when empty, so an absent field still moves the result by the multiplication.
     */
    @Override
    public int hashCode() {
        int value = 7;
        value = 31 * value + (this.name != null ? this.name.hashCode() : 0);
        value = 31 * value + (this.code != null ? this.code.hashCode() : 0);
        value = 31 * value + (this.isChoose != null ? this.isChoose.hashCode() : 0);
        value = 31 * value + (this.desc != null ? this.desc.hashCode() : 0);
        value = 31 * value + (this.whiteIcon != null ? this.whiteIcon.hashCode() : 0);
        value = 31 * value + (this.whiteSubIcon != null ? this.whiteSubIcon.hashCode() : 0);
        value = 31 * value + (this.blackIcon != null ? this.blackIcon.hashCode() : 0);
        value = 31 * value + (this.blackSubIcon != null ? this.blackSubIcon.hashCode() : 0);
        value = 31 * value + (this.predictExecTime != null ? this.predictExecTime.hashCode() : 0);
        value = 31 * value + (this.items != null ? this.items.hashCode() : 0);
        return value;
    }

    /**
     * Writes the fields in the exact order deserialize reads them; a new field has to be added at
     * the same position on both sides.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.name);
        serializer.serialize_str(this.code);
        TraitHelpers.serialize_option_bool(this.isChoose, serializer);
        TraitHelpers.serialize_option_str(this.desc, serializer);
        TraitHelpers.serialize_option_str(this.whiteIcon, serializer);
        TraitHelpers.serialize_option_str(this.whiteSubIcon, serializer);
        TraitHelpers.serialize_option_str(this.blackIcon, serializer);
        TraitHelpers.serialize_option_str(this.blackSubIcon, serializer);
        TraitHelpers.serialize_option_u64(this.predictExecTime, serializer);
        TraitHelpers.serialize_option_vector_DeviceItemProperties(this.items, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Every field, the Optional ones included, starts as null, so each one must be set, to
     * Optional.empty if absent, or build throws.
     */
    public static final class Builder {
        public String name;
        public String code;
        public java.util.Optional<Boolean> isChoose;
        public java.util.Optional<String> desc;
        public java.util.Optional<String> whiteIcon;
        public java.util.Optional<String> whiteSubIcon;
        public java.util.Optional<String> blackIcon;
        public java.util.Optional<String> blackSubIcon;
        public java.util.Optional<Long> predictExecTime;
        public java.util.Optional<java.util.List<DeviceItemProperties>> items;

        /**
         * Routes through the constructor, so the Builder cannot produce an object that direct
         * construction would reject.
         */
        public DeviceFuncItem build() {
            return new DeviceFuncItem(
                    name,
                    code,
                    isChoose,
                    desc,
                    whiteIcon,
                    whiteSubIcon,
                    blackIcon,
                    blackSubIcon,
                    predictExecTime,
                    items
            );
        }
    }
}
