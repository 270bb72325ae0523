/*
 * Immutable record of three required strings that converts to and from bytes through the novi
 * serde bincode runtime. bincodeSerialize and bincodeDeserialize wrap the streaming serialize and
 * deserialize methods, which share one fixed field order, so that order is the byte layout.
 * Decoding fills a Builder and finishes in the constructor, so decoded objects pass the same null
 * checks as hand-built ones.
 */
package com.rallato.app.models;

public final class DeviceChildBle {
    public final String bleNum;
    public final String deviceModel;
    public final String deviceModelCode;

    /**
     * All three arguments are checked before any field is assigned, so a null throws
     * NullPointerException naming the field.
     */
    public DeviceChildBle(String bleNum, String deviceModel, String deviceModelCode) {
        java.util.Objects.requireNonNull(bleNum, "bleNum must not be null");
        java.util.Objects.requireNonNull(deviceModel, "deviceModel must not be null");
        java.util.Objects.requireNonNull(deviceModelCode, "deviceModelCode must not be null");
        this.bleNum = bleNum;
        this.deviceModel = deviceModel;
        this.deviceModelCode = deviceModelCode;
    }

    /**
     * Rejects leftover bytes after decoding: if a valid encoding is 20 bytes and a 21st byte is
     * appended, the offset stops at 20, 20 < 21, and the call throws.
     */
    public static DeviceChildBle bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        DeviceChildBle value = DeviceChildBle.deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Must read in the same order serialize writes; changing one side alone misreads every field
     * after the change.
     */
    public static DeviceChildBle deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.bleNum = deserializer.deserialize_str();
        builder.deviceModel = deserializer.deserialize_str();
        builder.deviceModelCode = deserializer.deserialize_str();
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
        if (getClass() != obj.getClass()) return false;
        DeviceChildBle other = (DeviceChildBle) obj;
        if (!java.util.Objects.equals(this.bleNum, other.bleNum)) { return false; }
        if (!java.util.Objects.equals(this.deviceModel, other.deviceModel)) { return false; }
        if (!java.util.Objects.equals(this.deviceModelCode, other.deviceModelCode)) { return false; }
        return true;
    }

    /**
     * Starts at 7 and folds each field as 31 * value + hash in field order, wrapping on int
     * overflow.
     */
    @Override
    public int hashCode() {
        int value = 7;
        value = 31 * value + (this.bleNum != null ? this.bleNum.hashCode() : 0);
        value = 31 * value + (this.deviceModel != null ? this.deviceModel.hashCode() : 0);
        value = 31 * value + (this.deviceModelCode != null ? this.deviceModelCode.hashCode() : 0);
        return value;
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.bleNum);
        serializer.serialize_str(this.deviceModel);
        serializer.serialize_str(this.deviceModelCode);
        serializer.decrease_container_depth();
    }

    /**
     * Mutable staging object used by deserialize; any field left null makes build throw.
     */
    public static final class Builder {
        public String bleNum;
        public String deviceModel;
        public String deviceModelCode;

        public DeviceChildBle build() {
            return new DeviceChildBle(
                    bleNum,
                    deviceModel,
                    deviceModelCode
            );
        }
    }
}
