/*
 * Immutable record of four required strings with a bincode round trip built on the novi serde
 * runtime. serialize writes deviceColor, deviceModelCode, deviceSerialId and imageUrl in that
 * order, and deserialize reads them back in the same order through a Builder, so the declaration
 * order is the wire format. The byte-array methods add the outer checks: a null array and trailing
 * unread bytes are both errors.
 */
package com.rallato.app.models;

public final class DeviceColor {
    public final String deviceColor;
    public final String deviceModelCode;
    public final String deviceSerialId;
    public final String imageUrl;

    /**
     * Validates every argument before assigning any, so construction either fully succeeds or
     * throws NullPointerException with the field's name.
     */
    public DeviceColor(String deviceColor, String deviceModelCode, String deviceSerialId, String imageUrl) {
        java.util.Objects.requireNonNull(deviceColor, "deviceColor must not be null");
        java.util.Objects.requireNonNull(deviceModelCode, "deviceModelCode must not be null");
        java.util.Objects.requireNonNull(deviceSerialId, "deviceSerialId must not be null");
        java.util.Objects.requireNonNull(imageUrl, "imageUrl must not be null");
        this.deviceColor = deviceColor;
        this.deviceModelCode = deviceModelCode;
        this.deviceSerialId = deviceSerialId;
        this.imageUrl = imageUrl;
    }

    /**
     * The offset check means the input must hold exactly one encoded value; two values
     * concatenated, or one value followed by padding, make the call throw.
     */
    public static DeviceColor bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        DeviceColor value = DeviceColor.deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * The increase and decrease calls bracket the four reads so the deserializer can track nesting
     * depth; they stay paired with the same calls in serialize.
     */
    public static DeviceColor deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.deviceColor = deserializer.deserialize_str();
        builder.deviceModelCode = deserializer.deserialize_str();
        builder.deviceSerialId = deserializer.deserialize_str();
        builder.imageUrl = deserializer.deserialize_str();
        deserializer.decrease_container_depth();
        return builder.build();
    }

    /**
     * Creates a fresh serializer per call, so each call returns bytes for this object alone.
     */
    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        this.serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Compares all four strings by value; getClass equality means only another DeviceColor can
     * match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DeviceColor other = (DeviceColor) obj;
        if (!java.util.Objects.equals(this.deviceColor, other.deviceColor)) { return false; }
        if (!java.util.Objects.equals(this.deviceModelCode, other.deviceModelCode)) { return false; }
        if (!java.util.Objects.equals(this.deviceSerialId, other.deviceSerialId)) { return false; }
        if (!java.util.Objects.equals(this.imageUrl, other.imageUrl)) { return false; }
        return true;
    }

    /**
     * Combines field hashes in declaration order from a seed of 7, so equal objects by equals
     * always hash alike.
     */
    @Override
    public int hashCode() {
        int value = 7;
        value = 31 * value + (this.deviceColor != null ? this.deviceColor.hashCode() : 0);
        value = 31 * value + (this.deviceModelCode != null ? this.deviceModelCode.hashCode() : 0);
        value = 31 * value + (this.deviceSerialId != null ? this.deviceSerialId.hashCode() : 0);
        value = 31 * value + (this.imageUrl != null ? this.imageUrl.hashCode() : 0);
        return value;
    }

    /**
     * Write order here fixes the byte layout; bincodeDeserialize can only read what this order
     * produced.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.deviceColor);
        serializer.serialize_str(this.deviceModelCode);
        serializer.serialize_str(this.deviceSerialId);
        serializer.serialize_str(this.imageUrl);
        serializer.decrease_container_depth();
    }

    /**
     * Public fields are filled one by one, and build passes them to the constructor, so an unset
     * field makes build throw.
     */
    public static final class Builder {
        public String deviceColor;
        public String deviceModelCode;
        public String deviceSerialId;
        public String imageUrl;

        public DeviceColor build() {
            return new DeviceColor(
                    deviceColor,
                    deviceModelCode,
                    deviceSerialId,
                    imageUrl
            );
        }
    }
}
