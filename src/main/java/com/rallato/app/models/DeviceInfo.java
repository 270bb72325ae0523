/*
 * Holds one immutable device record and converts it to and from serde bincode bytes.
 * bincodeDeserialize wraps the bytes in a deserializer, deserialize reads the thirteen fields in a
 * fixed order into a Builder, and build() passes them through the null-checking constructor;
 * bincodeSerialize and serialize write the same fields back in the same order. Because the bytes
 * carry no field names, position alone identifies each field, so the read and write orders must
 * stay identical to whatever produces or consumes these bytes. equals and hashCode cover every
 * field, Optional wrappers included.
 */
package com.rallato.app.models;

import java.util.List;
import java.util.Optional;

/**
 * Every field is final and non-null after construction; an absent value is Optional.empty(), never
 * null, and the seven plain strings are always present.
 */
public final class DeviceInfo {
    public final String deviceId;
    public final String deviceName;
    public final String imageUrl;
    public final Optional<String> deviceModel;
    public final String deviceSerial;
    public final String deviceSerialId;
    public final Optional<String> resetDesc;
    public final String wifiName;
    public final Optional<String> sampleGraph;
    public final Optional<String> blueNum;
    /**
     * Optional.empty() and an Optional holding an empty list are different values and compare
     * unequal; the list is kept as passed, so changing it later changes this record's equals and
     * hashCode.
     */
    public final Optional<List<DeviceChildBle>> deviceChildList;
    /**
     * Carried as an optional unsigned byte in a signed Java Byte, so a wire value above 127 reads
     * back negative, 200 as -56.
     */
    public final Optional<Byte> supportConnectNetwork;
    public final String deviceAddress;

    /**
     * Checks arguments in parameter order and throws NullPointerException naming the first null
     * one, so a missing optional part must be passed as Optional.empty(); the references are
     * stored as given, without copying.
     */
    public DeviceInfo(String deviceId, String deviceName, String imageUrl, Optional<String> deviceModel, String deviceSerial, String deviceSerialId, Optional<String> resetDesc, String wifiName, Optional<String> sampleGraph, Optional<String> blueNum, Optional<List<DeviceChildBle>> deviceChildList, Optional<Byte> supportConnectNetwork, String deviceAddress) {
        java.util.Objects.requireNonNull(deviceId, "deviceId must not be null");
        java.util.Objects.requireNonNull(deviceName, "deviceName must not be null");
        java.util.Objects.requireNonNull(imageUrl, "imageUrl must not be null");
        java.util.Objects.requireNonNull(deviceModel, "deviceModel must not be null");
        java.util.Objects.requireNonNull(deviceSerial, "deviceSerial must not be null");
        java.util.Objects.requireNonNull(deviceSerialId, "deviceSerialId must not be null");
        java.util.Objects.requireNonNull(resetDesc, "resetDesc must not be null");
        java.util.Objects.requireNonNull(wifiName, "wifiName must not be null");
        java.util.Objects.requireNonNull(sampleGraph, "sampleGraph must not be null");
        java.util.Objects.requireNonNull(blueNum, "blueNum must not be null");
        java.util.Objects.requireNonNull(deviceChildList, "deviceChildList must not be null");
        java.util.Objects.requireNonNull(supportConnectNetwork, "supportConnectNetwork must not be null");
        java.util.Objects.requireNonNull(deviceAddress, "deviceAddress must not be null");
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.imageUrl = imageUrl;
        this.deviceModel = deviceModel;
        this.deviceSerial = deviceSerial;
        this.deviceSerialId = deviceSerialId;
        this.resetDesc = resetDesc;
        this.wifiName = wifiName;
        this.sampleGraph = sampleGraph;
        this.blueNum = blueNum;
        this.deviceChildList = deviceChildList;
        this.supportConnectNetwork = supportConnectNetwork;
        this.deviceAddress = deviceAddress;
    }

    /**
     * Accepts a buffer holding exactly one record: null throws at once, and leftover bytes throw
     * after a full read, so a 40-byte array whose record ends at byte 38 is rejected, not partly
     * used.
     */
    public static DeviceInfo bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        DeviceInfo value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Reads the fields in exactly the order serialize writes them; moving one line on only one
     * side shifts every later field. On a shared deserializer it leaves the position just past
     * this record, so a caller can go on reading what follows.
     */
    public static DeviceInfo deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // Marks one nesting level for the deserializer's depth tracking; the matching decrease
        // comes after the last field.
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.deviceId = deserializer.deserialize_str();
        builder.deviceName = deserializer.deserialize_str();
        builder.imageUrl = deserializer.deserialize_str();
        builder.deviceModel = TraitHelpers.deserialize_option_str(deserializer);
        builder.deviceSerial = deserializer.deserialize_str();
        builder.deviceSerialId = deserializer.deserialize_str();
        builder.resetDesc = TraitHelpers.deserialize_option_str(deserializer);
        builder.wifiName = deserializer.deserialize_str();
        builder.sampleGraph = TraitHelpers.deserialize_option_str(deserializer);
        builder.blueNum = TraitHelpers.deserialize_option_str(deserializer);
        builder.deviceChildList = TraitHelpers.deserialize_option_vector_DeviceChildBle(deserializer);
        builder.supportConnectNetwork = TraitHelpers.deserialize_option_u8(deserializer);
        builder.deviceAddress = deserializer.deserialize_str();
        deserializer.decrease_container_depth();
        return builder.build();
    }

    /**
     * Uses a fresh serializer on every call, so the bytes hold only this record, which is the
     * shape bincodeDeserialize expects.
     */
    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Equal only to an object of exactly this class whose thirteen fields are all equal; Optional
     * and List compare contents, so child lists built separately but equal element by element
     * count as equal, which rests on DeviceChildBle's own equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DeviceInfo other = (DeviceInfo) obj;
        if (!java.util.Objects.equals(this.deviceId, other.deviceId)) return false;
        if (!java.util.Objects.equals(this.deviceName, other.deviceName)) return false;
        if (!java.util.Objects.equals(this.imageUrl, other.imageUrl)) return false;
        if (!java.util.Objects.equals(this.deviceModel, other.deviceModel)) return false;
        if (!java.util.Objects.equals(this.deviceSerial, other.deviceSerial)) return false;
        if (!java.util.Objects.equals(this.deviceSerialId, other.deviceSerialId)) return false;
        if (!java.util.Objects.equals(this.resetDesc, other.resetDesc)) return false;
        if (!java.util.Objects.equals(this.wifiName, other.wifiName)) return false;
        if (!java.util.Objects.equals(this.sampleGraph, other.sampleGraph)) return false;
        if (!java.util.Objects.equals(this.blueNum, other.blueNum)) return false;
        if (!java.util.Objects.equals(this.deviceChildList, other.deviceChildList)) return false;
        if (!java.util.Objects.equals(this.supportConnectNetwork, other.supportConnectNetwork)) return false;
        if (!java.util.Objects.equals(this.deviceAddress, other.deviceAddress)) return false;
        return true;
    }

    /**
     * Folds the same thirteen fields equals compares into one int, seed 7 and factor 31, letting
     * overflow wrap, so equal records always hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        // For deviceId "a", whose hash is 97, this step gives 31 * 7 + 97 = 314, which the next
        // field's step multiplies by 31 again.
        result = prime * result + ((this.deviceId != null) ? this.deviceId.hashCode() : 0);
        result = prime * result + ((this.deviceName != null) ? this.deviceName.hashCode() : 0);
        result = prime * result + ((this.imageUrl != null) ? this.imageUrl.hashCode() : 0);
        result = prime * result + ((this.deviceModel != null) ? this.deviceModel.hashCode() : 0);
        result = prime * result + ((this.deviceSerial != null) ? this.deviceSerial.hashCode() : 0);
        result = prime * result + ((this.deviceSerialId != null) ? this.deviceSerialId.hashCode() : 0);
        result = prime * result + ((this.resetDesc != null) ? this.resetDesc.hashCode() : 0);
        result = prime * result + ((this.wifiName != null) ? this.wifiName.hashCode() : 0);
        result = prime * result + ((this.sampleGraph != null) ? this.sampleGraph.hashCode() : 0);
        result = prime * result + ((this.blueNum != null) ? this.blueNum.hashCode() : 0);
        result = prime * result + ((this.deviceChildList != null) ? this.deviceChildList.hashCode() : 0);
        result = prime * result + ((this.supportConnectNetwork != null) ? this.supportConnectNetwork.hashCode() : 0);
        result = prime * result + ((this.deviceAddress != null) ? this.deviceAddress.hashCode() : 0);
        return result;
    }

    /**
     * Writes into a caller-supplied serializer so this record can sit inside a larger stream; the
     * field order here must match deserialize line for line.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.deviceId);
        serializer.serialize_str(this.deviceName);
        serializer.serialize_str(this.imageUrl);
        TraitHelpers.serialize_option_str(this.deviceModel, serializer);
        serializer.serialize_str(this.deviceSerial);
        serializer.serialize_str(this.deviceSerialId);
        TraitHelpers.serialize_option_str(this.resetDesc, serializer);
        serializer.serialize_str(this.wifiName);
        TraitHelpers.serialize_option_str(this.sampleGraph, serializer);
        TraitHelpers.serialize_option_str(this.blueNum, serializer);
        TraitHelpers.serialize_option_vector_DeviceChildBle(this.deviceChildList, serializer);
        TraitHelpers.serialize_option_u8(this.supportConnectNetwork, serializer);
        serializer.serialize_str(this.deviceAddress);
        serializer.decrease_container_depth();
    }

    /**
     * A mutable staging object: all fields start null, so every one, each Optional included, must
     * be assigned before build(), or the constructor throws.
     */
    public static final class Builder {
        public String deviceId;
        public String deviceName;
        public String imageUrl;
        public Optional<String> deviceModel;
        public String deviceSerial;
        public String deviceSerialId;
        public Optional<String> resetDesc;
        public String wifiName;
        public Optional<String> sampleGraph;
        public Optional<String> blueNum;
        public Optional<List<DeviceChildBle>> deviceChildList;
        public Optional<Byte> supportConnectNetwork;
        public String deviceAddress;

        /**
         * Each call creates a new DeviceInfo from the Builder's current references; with only
         * deviceId set it fails with "deviceName must not be null", the first unset field in
         * constructor order.
         */
        public DeviceInfo build() {
            return new DeviceInfo(
                this.deviceId,
                this.deviceName,
                this.imageUrl,
                this.deviceModel,
                this.deviceSerial,
                this.deviceSerialId,
                this.resetDesc,
                this.wifiName,
                this.sampleGraph,
                this.blueNum,
                this.deviceChildList,
                this.supportConnectNetwork,
                this.deviceAddress
            );
        }
    }
}
