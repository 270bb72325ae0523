/*
 * Holds five required strings as an immutable value, encodes them to bincode bytes and decodes
 * them back. serialize writes the strings in declaration order and deserialize reads them in that
 * same order into a Builder. build then calls the constructor, which rejects null.
 * bincodeDeserialize also rejects input with unread trailing bytes. equals and hashCode use all
 * five fields.
 */
package com.rallato.app.models;

import com.novi.bincode.BincodeDeserializer;
import com.novi.bincode.BincodeSerializer;
import com.novi.serde.DeserializationError;
import com.novi.serde.Deserializer;
import com.novi.serde.SerializationError;
import com.novi.serde.Serializer;

public final class ShareInfo {
    public final String deviceShareId;
    public final String deviceId;
    public final String deviceName;
    public final String deviceImgUrl;
    public final String srcUserName;

    /**
     * All five strings are required. A null throws NullPointerException naming the field, and it
     * is raised before any assignment.
     */
    public ShareInfo(String deviceShareId, String deviceId, String deviceName, String deviceImgUrl, String srcUserName) {
        java.util.Objects.requireNonNull(deviceShareId, "deviceShareId must not be null");
        java.util.Objects.requireNonNull(deviceId, "deviceId must not be null");
        java.util.Objects.requireNonNull(deviceName, "deviceName must not be null");
        java.util.Objects.requireNonNull(deviceImgUrl, "deviceImgUrl must not be null");
        java.util.Objects.requireNonNull(srcUserName, "srcUserName must not be null");
        this.deviceShareId = deviceShareId;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceImgUrl = deviceImgUrl;
        this.srcUserName = srcUserName;
    }

    /**
     * A null array throws DeserializationError. Otherwise decoding reads the five strings from
     * offset zero.
     */
    public static ShareInfo bincodeDeserialize(byte[] input) throws DeserializationError {
        if (input == null) {
             throw new DeserializationError("Cannot deserialize null array");
        }
        Deserializer deserializer = new BincodeDeserializer(input);
        ShareInfo value = deserialize(deserializer);
        // Trailing data is an error. For five two-character ASCII strings, each encoded as an
        // eight-byte length plus two bytes, the value ends at offset 50, so a 51-byte array fails
        // here.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Encodes into a new serializer each call, so the result contains only this value.
     */
    public byte[] bincodeSerialize() throws SerializationError {
        Serializer serializer = new BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        ShareInfo other = (ShareInfo) obj;
        if (!java.util.Objects.equals(this.deviceShareId, other.deviceShareId)) { return false; }
        if (!java.util.Objects.equals(this.deviceId, other.deviceId)) { return false; }
        if (!java.util.Objects.equals(this.deviceName, other.deviceName)) { return false; }
        if (!java.util.Objects.equals(this.deviceImgUrl, other.deviceImgUrl)) { return false; }
        if (!java.util.Objects.equals(this.srcUserName, other.srcUserName)) { return false; }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field's hash into the running value as 31 times the previous value plus that
        // hash, in declaration order, starting from 7.
        int value = 7;
        value = 31 * value + (this.deviceShareId != null ? this.deviceShareId.hashCode() : 0);
        value = 31 * value + (this.deviceId != null ? this.deviceId.hashCode() : 0);
        value = 31 * value + (this.deviceName != null ? this.deviceName.hashCode() : 0);
        value = 31 * value + (this.deviceImgUrl != null ? this.deviceImgUrl.hashCode() : 0);
        value = 31 * value + (this.srcUserName != null ? this.srcUserName.hashCode() : 0);
        return value;
    }

    /**
     * No fields have defaults, so leaving any one unset makes build throw NullPointerException.
     */
    public static final class Builder {
        public String deviceShareId;
        public String deviceId;
        public String deviceName;
        public String deviceImgUrl;
        public String srcUserName;

        public ShareInfo build() {
            return new ShareInfo(
                deviceShareId,
                deviceId,
                deviceName,
                deviceImgUrl,
                srcUserName
            );
        }
    }

    /**
     * The write order defines the layout. deserialize relies on the same five-field order, and a
     * string's length prefix is what lets the reader find where the next field starts.
     */
    public void serialize(Serializer serializer) throws SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.deviceShareId);
        serializer.serialize_str(this.deviceId);
        serializer.serialize_str(this.deviceName);
        serializer.serialize_str(this.deviceImgUrl);
        serializer.serialize_str(this.srcUserName);
        serializer.decrease_container_depth();
    }

    /**
     * Assigns builder fields in write order. Swapping two reads here would still compile but would
     * put each string in the wrong field.
     */
    static public ShareInfo deserialize(Deserializer deserializer) throws DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.deviceShareId = deserializer.deserialize_str();
        builder.deviceId = deserializer.deserialize_str();
        builder.deviceName = deserializer.deserialize_str();
        builder.deviceImgUrl = deserializer.deserialize_str();
        builder.srcUserName = deserializer.deserialize_str();
        deserializer.decrease_container_depth();
        return builder.build();
    }
}
