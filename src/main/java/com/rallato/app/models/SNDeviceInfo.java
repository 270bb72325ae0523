/*
 * Defines an immutable value of ten fields (two strings, two flags, an unsigned 64-bit number, and
 * optional text, flag, nested DeviceInfo and count values) that converts to and from bincode
 * bytes. bincodeSerialize runs serialize over a fresh BincodeSerializer. bincodeDeserialize runs
 * deserialize over the array, then rejects any bytes left unread. deserialize fills a Builder in
 * exactly the order serialize writes the fields, and build passes them to the constructor, which
 * rejects nulls. equals and hashCode cover all ten fields, so decoding an encoded value yields an
 * equal, same-hash object.
 */
package com.rallato.app.models;

import com.novi.bincode.BincodeDeserializer;
import com.novi.bincode.BincodeSerializer;
import com.novi.serde.DeserializationError;
import com.novi.serde.Deserializer;
import com.novi.serde.SerializationError;
import com.novi.serde.Serializer;

import java.util.Optional;

public final class SNDeviceInfo {
    public final String sn;
    public final String skuCode;
    /**
     * An absent value is Optional.empty(), not null, because the constructor rejects null for
     * every field, Optional ones included.
     */
    public final Optional<String> deviceId;
    public final Boolean deviceBindStatus;
    /**
     * Written with serialize_u64 as eight bytes and read back with deserialize_u64 into a Long, so
     * the same bit pattern round-trips.
     */
    public final Long warrantyCardBindStatus;
    public final Optional<String> warrantyExpiryDate;
    public final Optional<Boolean> warrantyStatus;
    public final Boolean hasSingleSourceno;
    public final Optional<DeviceInfo> deviceSerial;
    public final Optional<Long> penddingServiceOrderCount;

    public SNDeviceInfo(String sn, String skuCode, Optional<String> deviceId, Boolean deviceBindStatus, Long warrantyCardBindStatus, Optional<String> warrantyExpiryDate, Optional<Boolean> warrantyStatus, Boolean hasSingleSourceno, Optional<DeviceInfo> deviceSerial, Optional<Long> penddingServiceOrderCount) {
        // Every argument is checked before any field is assigned. A null anywhere throws
        // NullPointerException naming that field, so no partly filled instance is ever created.
        java.util.Objects.requireNonNull(sn, "sn must not be null");
        java.util.Objects.requireNonNull(skuCode, "skuCode must not be null");
        java.util.Objects.requireNonNull(deviceId, "deviceId must not be null");
        java.util.Objects.requireNonNull(deviceBindStatus, "deviceBindStatus must not be null");
        java.util.Objects.requireNonNull(warrantyCardBindStatus, "warrantyCardBindStatus must not be null");
        java.util.Objects.requireNonNull(warrantyExpiryDate, "warrantyExpiryDate must not be null");
        java.util.Objects.requireNonNull(warrantyStatus, "warrantyStatus must not be null");
        java.util.Objects.requireNonNull(hasSingleSourceno, "hasSingleSourceno must not be null");
        java.util.Objects.requireNonNull(deviceSerial, "deviceSerial must not be null");
        java.util.Objects.requireNonNull(penddingServiceOrderCount, "penddingServiceOrderCount must not be null");
        this.sn = sn;
        this.skuCode = skuCode;
        this.deviceId = deviceId;
        this.deviceBindStatus = deviceBindStatus;
        this.warrantyCardBindStatus = warrantyCardBindStatus;
        this.warrantyExpiryDate = warrantyExpiryDate;
        this.warrantyStatus = warrantyStatus;
        this.hasSingleSourceno = hasSingleSourceno;
        this.deviceSerial = deviceSerial;
        this.penddingServiceOrderCount = penddingServiceOrderCount;
    }

    /**
     * A null array fails with DeserializationError before any decoding. Input that ends too early
     * fails inside the deserializer while reading fields.
     */
    public static SNDeviceInfo bincodeDeserialize(byte[] input) throws DeserializationError {
        if (input == null) {
             throw new DeserializationError("Cannot deserialize null array");
        }
        Deserializer deserializer = new BincodeDeserializer(input);
        SNDeviceInfo value = deserialize(deserializer);
        // The offset is where decoding stopped, so an exact encoding plus one extra byte leaves
        // offset one below length and is rejected rather than silently ignored.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Each call starts a new serializer, so the returned array holds only this one value.
     */
    public byte[] bincodeSerialize() throws SerializationError {
        Serializer serializer = new BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Optional fields compare by content, so two empty Optionals match and two Optionals holding
     * equal strings match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        SNDeviceInfo other = (SNDeviceInfo) obj;
        if (!java.util.Objects.equals(this.sn, other.sn)) { return false; }
        if (!java.util.Objects.equals(this.skuCode, other.skuCode)) { return false; }
        if (!java.util.Objects.equals(this.deviceId, other.deviceId)) { return false; }
        if (!java.util.Objects.equals(this.deviceBindStatus, other.deviceBindStatus)) { return false; }
        if (!java.util.Objects.equals(this.warrantyCardBindStatus, other.warrantyCardBindStatus)) { return false; }
        if (!java.util.Objects.equals(this.warrantyExpiryDate, other.warrantyExpiryDate)) { return false; }
        if (!java.util.Objects.equals(this.warrantyStatus, other.warrantyStatus)) { return false; }
        if (!java.util.Objects.equals(this.hasSingleSourceno, other.hasSingleSourceno)) { return false; }
        if (!java.util.Objects.equals(this.deviceSerial, other.deviceSerial)) { return false; }
        if (!java.util.Objects.equals(this.penddingServiceOrderCount, other.penddingServiceOrderCount)) { return false; }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 7 and, for each field in declaration order, multiplies by 31 and adds that
        // field's hash. int overflow simply wraps. Equal objects give equal results because the
        // same ten fields drive both this and equals.
        int value = 7;
        value = 31 * value + (this.sn != null ? this.sn.hashCode() : 0);
        value = 31 * value + (this.skuCode != null ? this.skuCode.hashCode() : 0);
        value = 31 * value + (this.deviceId != null ? this.deviceId.hashCode() : 0);
        value = 31 * value + (this.deviceBindStatus != null ? this.deviceBindStatus.hashCode() : 0);
        value = 31 * value + (this.warrantyCardBindStatus != null ? this.warrantyCardBindStatus.hashCode() : 0);
        value = 31 * value + (this.warrantyExpiryDate != null ? this.warrantyExpiryDate.hashCode() : 0);
        value = 31 * value + (this.warrantyStatus != null ? this.warrantyStatus.hashCode() : 0);
        value = 31 * value + (this.hasSingleSourceno != null ? this.hasSingleSourceno.hashCode() : 0);
        value = 31 * value + (this.deviceSerial != null ? this.deviceSerial.hashCode() : 0);
        value = 31 * value + (this.penddingServiceOrderCount != null ? this.penddingServiceOrderCount.hashCode() : 0);
        return value;
    }

    /**
     * Has mutable public fields with no defaults, so every one, including each Optional, must be
     * assigned before build or the constructor throws.
     */
    public static final class Builder {
        public String sn;
        public String skuCode;
        public Optional<String> deviceId;
        public Boolean deviceBindStatus;
        public Long warrantyCardBindStatus;
        public Optional<String> warrantyExpiryDate;
        public Optional<Boolean> warrantyStatus;
        public Boolean hasSingleSourceno;
        public Optional<DeviceInfo> deviceSerial;
        public Optional<Long> penddingServiceOrderCount;

        /**
         * The arguments must follow the constructor's parameter order. Swapping two same-typed
         * ones, such as sn and skuCode, would compile and silently mix the values.
         */
        public SNDeviceInfo build() {
            return new SNDeviceInfo(
                sn,
                skuCode,
                deviceId,
                deviceBindStatus,
                warrantyCardBindStatus,
                warrantyExpiryDate,
                warrantyStatus,
                hasSingleSourceno,
                deviceSerial,
                penddingServiceOrderCount
            );
        }
    }

    /**
     * The order of these writes is the byte layout. deserialize must read in the same order, and
     * reordering, adding or removing a field changes the format for every stored or exchanged
     * encoding.
     */
    public void serialize(Serializer serializer) throws SerializationError {
        // The depth increase is paired with the decrease at the end, so the serializer's nesting
        // count returns to its starting value for the caller.
        serializer.increase_container_depth();
        serializer.serialize_str(this.sn);
        serializer.serialize_str(this.skuCode);
        // Optional fields go through TraitHelpers, which writes the presence and the contained
        // value in one call.
        TraitHelpers.serialize_option_str(this.deviceId, serializer);
        serializer.serialize_bool(this.deviceBindStatus);
        serializer.serialize_u64(this.warrantyCardBindStatus);
        TraitHelpers.serialize_option_str(this.warrantyExpiryDate, serializer);
        TraitHelpers.serialize_option_bool(this.warrantyStatus, serializer);
        serializer.serialize_bool(this.hasSingleSourceno);
        // The nested DeviceInfo, when present, is written inline within this value's bytes rather
        // than as a separate array.
        TraitHelpers.serialize_option_DeviceInfo(this.deviceSerial, serializer);
        TraitHelpers.serialize_option_u64(this.penddingServiceOrderCount, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Reads fields in the same order serialize writes them into a fresh Builder. build then
     * applies the constructor's null checks, so any read that fails throws before an object
     * exists.
     */
    static public SNDeviceInfo deserialize(Deserializer deserializer) throws DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.sn = deserializer.deserialize_str();
        builder.skuCode = deserializer.deserialize_str();
        builder.deviceId = TraitHelpers.deserialize_option_str(deserializer);
        builder.deviceBindStatus = deserializer.deserialize_bool();
        builder.warrantyCardBindStatus = deserializer.deserialize_u64();
        builder.warrantyExpiryDate = TraitHelpers.deserialize_option_str(deserializer);
        builder.warrantyStatus = TraitHelpers.deserialize_option_bool(deserializer);
        builder.hasSingleSourceno = deserializer.deserialize_bool();
        builder.deviceSerial = TraitHelpers.deserialize_option_DeviceInfo(deserializer);
        builder.penddingServiceOrderCount = TraitHelpers.deserialize_option_u64(deserializer);
        // Restores the depth raised on entry before building, keeping the deserializer's nesting
        // count balanced for an enclosing value that continues reading.
        deserializer.decrease_container_depth();
        return builder.build();
    }
}
