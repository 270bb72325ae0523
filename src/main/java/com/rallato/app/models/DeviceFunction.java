/*
 * Immutable record for a device function with required name, code and openStatus fields and seven
 * optional attributes, encoded with the novi serde bincode runtime. serialize writes the fields in
 * declaration order, using serializer methods for required values and TraitHelpers for optional
 * ones, and deserialize reads them back in that same order into a Builder. bincodeSerialize and
 * bincodeDeserialize wrap the streaming methods with per-call serializer creation, a null-input
 * check and a trailing-byte check. Because decoding ends in the constructor, decoded and
 * hand-built objects follow the same non-null rules.
 */
package com.rallato.app.models;

public final class DeviceFunction {
    public final String name;
    public final String code;
    public final java.util.Optional<String> deviceCharacterCode;
    public final java.util.Optional<String> desc;
    /**
     * A required boxed value, unlike the optional fields around it; it is written and read as a
     * u64.
     */
    public final Long openStatus;
    public final java.util.Optional<String> chooseIcon;
    public final java.util.Optional<String> noChooseIcon;
    /**
     * The three Boolean flags are optional, so each has three states: absent, present true and
     * present false, and equals tells all three apart.
     */
    public final java.util.Optional<Boolean> affectPredictExecTime;
    public final java.util.Optional<Boolean> childLockSettable;
    public final java.util.Optional<Boolean> runningSettable;

    /**
     * Rejects a null for any of the ten arguments before assigning fields; openStatus must be a
     * non-null Long, and the optional fields must be Optional values.
     */
    public DeviceFunction(String name, String code, java.util.Optional<String> deviceCharacterCode, java.util.Optional<String> desc, Long openStatus, java.util.Optional<String> chooseIcon, java.util.Optional<String> noChooseIcon, java.util.Optional<Boolean> affectPredictExecTime, java.util.Optional<Boolean> childLockSettable, java.util.Optional<Boolean> runningSettable) {
        java.util.Objects.requireNonNull(name, "name must not be null");
        java.util.Objects.requireNonNull(code, "code must not be null");
        java.util.Objects.requireNonNull(deviceCharacterCode, "deviceCharacterCode must not be null");
        java.util.Objects.requireNonNull(desc, "desc must not be null");
        java.util.Objects.requireNonNull(openStatus, "openStatus must not be null");
        java.util.Objects.requireNonNull(chooseIcon, "chooseIcon must not be null");
        java.util.Objects.requireNonNull(noChooseIcon, "noChooseIcon must not be null");
        java.util.Objects.requireNonNull(affectPredictExecTime, "affectPredictExecTime must not be null");
        java.util.Objects.requireNonNull(childLockSettable, "childLockSettable must not be null");
        java.util.Objects.requireNonNull(runningSettable, "runningSettable must not be null");
        this.name = name;
        this.code = code;
        this.deviceCharacterCode = deviceCharacterCode;
        this.desc = desc;
        this.openStatus = openStatus;
        this.chooseIcon = chooseIcon;
        this.noChooseIcon = noChooseIcon;
        this.affectPredictExecTime = affectPredictExecTime;
        this.childLockSettable = childLockSettable;
        this.runningSettable = runningSettable;
    }

    /**
     * Succeeds only when deserialize consumes the whole array; an encoding followed by even one
     * extra byte leaves the offset short of input.length and throws.
     */
    public static DeviceFunction bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        DeviceFunction value = DeviceFunction.deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Field order and wire type here mirror serialize exactly: openStatus sits fifth, after the
     * two optional strings, so moving it on one side would read string data as a number.
     */
    public static DeviceFunction deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.name = deserializer.deserialize_str();
        builder.code = deserializer.deserialize_str();
        builder.deviceCharacterCode = TraitHelpers.deserialize_option_str(deserializer);
        builder.desc = TraitHelpers.deserialize_option_str(deserializer);
        // Read with the required u64 reader, not an option reader, so the input carries no
        // presence marker for this field.
        builder.openStatus = deserializer.deserialize_u64();
        builder.chooseIcon = TraitHelpers.deserialize_option_str(deserializer);
        builder.noChooseIcon = TraitHelpers.deserialize_option_str(deserializer);
        builder.affectPredictExecTime = TraitHelpers.deserialize_option_bool(deserializer);
        builder.childLockSettable = TraitHelpers.deserialize_option_bool(deserializer);
        builder.runningSettable = TraitHelpers.deserialize_option_bool(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    /**
     * Each call builds its own serializer, so repeated calls on the same object return separate
     * arrays with the same contents.
     */
    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        this.serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Compares every field, including the Optional wrappers and the boxed openStatus, by value
     * rather than reference.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DeviceFunction other = (DeviceFunction) obj;
        if (!java.util.Objects.equals(this.name, other.name)) { return false; }
        if (!java.util.Objects.equals(this.code, other.code)) { return false; }
        if (!java.util.Objects.equals(this.deviceCharacterCode, other.deviceCharacterCode)) { return false; }
        if (!java.util.Objects.equals(this.desc, other.desc)) { return false; }
        if (!java.util.Objects.equals(this.openStatus, other.openStatus)) { return false; }
        if (!java.util.Objects.equals(this.chooseIcon, other.chooseIcon)) { return false; }
        if (!java.util.Objects.equals(this.noChooseIcon, other.noChooseIcon)) { return false; }
        if (!java.util.Objects.equals(this.affectPredictExecTime, other.affectPredictExecTime)) { return false; }
        if (!java.util.Objects.equals(this.childLockSettable, other.childLockSettable)) { return false; }
        if (!java.util.Objects.equals(this.runningSettable, other.runningSettable)) { return false; }
        return true;
    }

    /**
     * Uses a seed of 7 and the 31 * value + hash step in declaration order, so two objects that
     * differ only in field order produce different hashes.
     */
    @Override
    public int hashCode() {
        int value = 7;
        value = 31 * value + (this.name != null ? this.name.hashCode() : 0);
        value = 31 * value + (this.code != null ? this.code.hashCode() : 0);
        value = 31 * value + (this.deviceCharacterCode != null ? this.deviceCharacterCode.hashCode() : 0);
        value = 31 * value + (this.desc != null ? this.desc.hashCode() : 0);
        value = 31 * value + (this.openStatus != null ? this.openStatus.hashCode() : 0);
        value = 31 * value + (this.chooseIcon != null ? this.chooseIcon.hashCode() : 0);
        value = 31 * value + (this.noChooseIcon != null ? this.noChooseIcon.hashCode() : 0);
        value = 31 * value + (this.affectPredictExecTime != null ? this.affectPredictExecTime.hashCode() : 0);
        value = 31 * value + (this.childLockSettable != null ? this.childLockSettable.hashCode() : 0);
        value = 31 * value + (this.runningSettable != null ? this.runningSettable.hashCode() : 0);
        return value;
    }

    /**
     * The mix of required and optional writes must line up one for one with deserialize; changing
     * a field between required and optional means changing both methods and the constructor check.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.name);
        serializer.serialize_str(this.code);
        TraitHelpers.serialize_option_str(this.deviceCharacterCode, serializer);
        TraitHelpers.serialize_option_str(this.desc, serializer);
        serializer.serialize_u64(this.openStatus);
        TraitHelpers.serialize_option_str(this.chooseIcon, serializer);
        TraitHelpers.serialize_option_str(this.noChooseIcon, serializer);
        TraitHelpers.serialize_option_bool(this.affectPredictExecTime, serializer);
        TraitHelpers.serialize_option_bool(this.childLockSettable, serializer);
        TraitHelpers.serialize_option_bool(this.runningSettable, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Fields begin as null, including openStatus and each Optional, so a Builder used by hand must
     * assign all ten before build.
     */
    public static final class Builder {
        public String name;
        public String code;
        public java.util.Optional<String> deviceCharacterCode;
        public java.util.Optional<String> desc;
        public Long openStatus;
        public java.util.Optional<String> chooseIcon;
        public java.util.Optional<String> noChooseIcon;
        public java.util.Optional<Boolean> affectPredictExecTime;
        public java.util.Optional<Boolean> childLockSettable;
        public java.util.Optional<Boolean> runningSettable;

        /**
         * Delegates to the constructor, so a missing field fails here with that field's name in
         * the NullPointerException.
         */
        public DeviceFunction build() {
            return new DeviceFunction(
                    name,
                    code,
                    deviceCharacterCode,
                    desc,
                    openStatus,
                    chooseIcon,
                    noChooseIcon,
                    affectPredictExecTime,
                    childLockSettable,
                    runningSettable
            );
        }
    }
}
