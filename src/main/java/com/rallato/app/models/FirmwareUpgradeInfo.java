/*
 * Wraps a single optional unsigned 64-bit value, upgradeRemindMode, and converts it to and from
 * Bincode through the TraitHelpers option helpers. deserialize fills a Builder whose build runs
 * the constructor's non-null check, and serialize writes the same single field back.
 */
package com.rallato.app.models;

import java.util.Optional;

public final class FirmwareUpgradeInfo {
    /**
     * Absence is Optional.empty(), not null, because the constructor rejects a null Optional. The
     * u64 on the wire is held in a signed Long, so values above Long.MAX_VALUE appear negative.
     */
    public final Optional<Long> upgradeRemindMode;

    public FirmwareUpgradeInfo(Optional<Long> upgradeRemindMode) {
        java.util.Objects.requireNonNull(upgradeRemindMode, "upgradeRemindMode must not be null");
        this.upgradeRemindMode = upgradeRemindMode;
    }

    /**
     * Null input, or bytes left after the option, throw DeserializationError.
     */
    public static FirmwareUpgradeInfo bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        FirmwareUpgradeInfo value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static FirmwareUpgradeInfo deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.upgradeRemindMode = TraitHelpers.deserialize_option_u64(deserializer);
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
        FirmwareUpgradeInfo other = (FirmwareUpgradeInfo) obj;
        if (!java.util.Objects.equals(this.upgradeRemindMode, other.upgradeRemindMode)) return false;
        return true;
    }

    /**
     * For Optional.empty(), whose hashCode is 0, this yields 31 * 7 + 0 = 217. A present value
     * adds its hash, so Optional.of(5L) gives 217 + 5 = 222.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        result = prime * result + ((this.upgradeRemindMode != null) ? this.upgradeRemindMode.hashCode() : 0);
        return result;
    }

    /**
     * Must stay in step with deserialize: both handle exactly one option field between the depth
     * calls.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        TraitHelpers.serialize_option_u64(this.upgradeRemindMode, serializer);
        serializer.decrease_container_depth();
    }

    public static final class Builder {
        public Optional<Long> upgradeRemindMode;

        public FirmwareUpgradeInfo build() {
            return new FirmwareUpgradeInfo(
                this.upgradeRemindMode
            );
        }
    }
}
