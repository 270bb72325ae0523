/*
 * Holds one immutable settings entry of seventeen fields, where only name and type are required
 * and the other fifteen are Optional, and converts it to and from serde bincode bytes.
 * bincodeDeserialize checks the buffer around deserialize, which fills a Builder strictly in wire
 * order before build() runs the constructor's null checks; serialize and bincodeSerialize write
 * the same order back. Since the bytes carry no names and runs of fields share one type, such as
 * the seven optional strings from linkUrl to liquidLackIcon, a misordered line there would still
 * read without error but put values in the wrong fields.
 */
package com.rallato.app.models;

import java.util.Optional;

/**
 * Every field is final and non-null after construction; an absent value is Optional.empty(), never
 * null.
 */
public final class DeviceSetting {
    public final String name;
    public final Optional<String> code;
    /**
     * type is a required u64 held in a signed Long, so a wire value of 2^63 or more reads back
     * negative.
     */
    public final Long type;
    public final Optional<String> deviceCharacterCode;
    public final Optional<String> desc;
    /**
     * An empty switchStatus and Optional.of(0L) are different values and compare unequal, though
     * both hash to 0.
     */
    public final Optional<Long> switchStatus;
    public final Optional<String> linkUrl;
    public final Optional<String> icon;
    public final Optional<String> chooseIcon;
    public final Optional<String> noChooseIcon;
    public final Optional<String> liquidStatus;
    public final Optional<String> liquidEnoughIcon;
    public final Optional<String> liquidLackIcon;
    /**
     * currentVolume and totalVolume are independent: the code requires neither both nor none
     * present, nor any order between them.
     */
    public final Optional<Long> currentVolume;
    public final Optional<Long> totalVolume;
    /**
     * Each optional boolean has three states, empty, true and false; Optional.of(false) hashes to
     * 1237, empty to 0.
     */
    public final Optional<Boolean> childLockSettable;
    public final Optional<Boolean> runningSettable;

    /**
     * Throws NullPointerException naming the first null argument in parameter order; the fifteen
     * optional parameters must be Optional instances even when absent, and the references are
     * stored as given.
     */
    public DeviceSetting(String name, Optional<String> code, Long type, Optional<String> deviceCharacterCode, Optional<String> desc, Optional<Long> switchStatus, Optional<String> linkUrl, Optional<String> icon, Optional<String> chooseIcon, Optional<String> noChooseIcon, Optional<String> liquidStatus, Optional<String> liquidEnoughIcon, Optional<String> liquidLackIcon, Optional<Long> currentVolume, Optional<Long> totalVolume, Optional<Boolean> childLockSettable, Optional<Boolean> runningSettable) {
        java.util.Objects.requireNonNull(name, "name must not be null");
        java.util.Objects.requireNonNull(code, "code must not be null");
        java.util.Objects.requireNonNull(type, "type must not be null");
        java.util.Objects.requireNonNull(deviceCharacterCode, "deviceCharacterCode must not be null");
        java.util.Objects.requireNonNull(desc, "desc must not be null");
        java.util.Objects.requireNonNull(switchStatus, "switchStatus must not be null");
        java.util.Objects.requireNonNull(linkUrl, "linkUrl must not be null");
        java.util.Objects.requireNonNull(icon, "icon must not be null");
        java.util.Objects.requireNonNull(chooseIcon, "chooseIcon must not be null");
        java.util.Objects.requireNonNull(noChooseIcon, "noChooseIcon must not be null");
        java.util.Objects.requireNonNull(liquidStatus, "liquidStatus must not be null");
        java.util.Objects.requireNonNull(liquidEnoughIcon, "liquidEnoughIcon must not be null");
        java.util.Objects.requireNonNull(liquidLackIcon, "liquidLackIcon must not be null");
        java.util.Objects.requireNonNull(currentVolume, "currentVolume must not be null");
        java.util.Objects.requireNonNull(totalVolume, "totalVolume must not be null");
        java.util.Objects.requireNonNull(childLockSettable, "childLockSettable must not be null");
        java.util.Objects.requireNonNull(runningSettable, "runningSettable must not be null");
        this.name = name;
        this.code = code;
        this.type = type;
        this.deviceCharacterCode = deviceCharacterCode;
        this.desc = desc;
        this.switchStatus = switchStatus;
        this.linkUrl = linkUrl;
        this.icon = icon;
        this.chooseIcon = chooseIcon;
        this.noChooseIcon = noChooseIcon;
        this.liquidStatus = liquidStatus;
        this.liquidEnoughIcon = liquidEnoughIcon;
        this.liquidLackIcon = liquidLackIcon;
        this.currentVolume = currentVolume;
        this.totalVolume = totalVolume;
        this.childLockSettable = childLockSettable;
        this.runningSettable = runningSettable;
    }

    /**
     * Accepts exactly one record per buffer: null throws at once, and any trailing byte throws
     * after the full read, so appended data is never ignored.
     */
    public static DeviceSetting bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        DeviceSetting value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Reads fields strictly in the order serialize writes them; nothing on the wire names a field,
     * so the order is the only link between bytes and fields.
     */
    public static DeviceSetting deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.name = deserializer.deserialize_str();
        builder.code = TraitHelpers.deserialize_option_str(deserializer);
        // type is a plain u64, not an option, even though optional strings surround it; reading it
        // as optional would shift every later field.
        builder.type = deserializer.deserialize_u64();
        builder.deviceCharacterCode = TraitHelpers.deserialize_option_str(deserializer);
        builder.desc = TraitHelpers.deserialize_option_str(deserializer);
        builder.switchStatus = TraitHelpers.deserialize_option_u64(deserializer);
        builder.linkUrl = TraitHelpers.deserialize_option_str(deserializer);
        builder.icon = TraitHelpers.deserialize_option_str(deserializer);
        builder.chooseIcon = TraitHelpers.deserialize_option_str(deserializer);
        builder.noChooseIcon = TraitHelpers.deserialize_option_str(deserializer);
        builder.liquidStatus = TraitHelpers.deserialize_option_str(deserializer);
        builder.liquidEnoughIcon = TraitHelpers.deserialize_option_str(deserializer);
        builder.liquidLackIcon = TraitHelpers.deserialize_option_str(deserializer);
        // currentVolume and totalVolume follow the seven optional strings as optional u64 values,
        // the same kind as switchStatus.
        builder.currentVolume = TraitHelpers.deserialize_option_u64(deserializer);
        builder.totalVolume = TraitHelpers.deserialize_option_u64(deserializer);
        // The two optional booleans end the record, so any bytes written after them make
        // bincodeDeserialize's leftover check fail.
        builder.childLockSettable = TraitHelpers.deserialize_option_bool(deserializer);
        builder.runningSettable = TraitHelpers.deserialize_option_bool(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    /**
     * A fresh serializer on every call means the bytes hold only this record, as
     * bincodeDeserialize expects.
     */
    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Equal only to an object of exactly this class whose seventeen fields are all equal,
     * comparing Optional contents rather than identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DeviceSetting other = (DeviceSetting) obj;
        if (!java.util.Objects.equals(this.name, other.name)) return false;
        if (!java.util.Objects.equals(this.code, other.code)) return false;
        if (!java.util.Objects.equals(this.type, other.type)) return false;
        if (!java.util.Objects.equals(this.deviceCharacterCode, other.deviceCharacterCode)) return false;
        if (!java.util.Objects.equals(this.desc, other.desc)) return false;
        if (!java.util.Objects.equals(this.switchStatus, other.switchStatus)) return false;
        if (!java.util.Objects.equals(this.linkUrl, other.linkUrl)) return false;
        if (!java.util.Objects.equals(this.icon, other.icon)) return false;
        if (!java.util.Objects.equals(this.chooseIcon, other.chooseIcon)) return false;
        if (!java.util.Objects.equals(this.noChooseIcon, other.noChooseIcon)) return false;
        if (!java.util.Objects.equals(this.liquidStatus, other.liquidStatus)) return false;
        if (!java.util.Objects.equals(this.liquidEnoughIcon, other.liquidEnoughIcon)) return false;
        if (!java.util.Objects.equals(this.liquidLackIcon, other.liquidLackIcon)) return false;
        if (!java.util.Objects.equals(this.currentVolume, other.currentVolume)) return false;
        if (!java.util.Objects.equals(this.totalVolume, other.totalVolume)) return false;
        if (!java.util.Objects.equals(this.childLockSettable, other.childLockSettable)) return false;
        if (!java.util.Objects.equals(this.runningSettable, other.runningSettable)) return false;
        return true;
    }

    /**
     * Folds the same seventeen fields as equals, seed 7 and factor 31 with wrapping overflow, so
     * equal settings always hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        // For name "a" (hash 97) this gives 31 * 7 + 97 = 314; an empty code then adds 0 after
        // multiplying, 31 * 314 = 9734.
        result = prime * result + ((this.name != null) ? this.name.hashCode() : 0);
        result = prime * result + ((this.code != null) ? this.code.hashCode() : 0);
        result = prime * result + ((this.type != null) ? this.type.hashCode() : 0);
        result = prime * result + ((this.deviceCharacterCode != null) ? this.deviceCharacterCode.hashCode() : 0);
        result = prime * result + ((this.desc != null) ? this.desc.hashCode() : 0);
        result = prime * result + ((this.switchStatus != null) ? this.switchStatus.hashCode() : 0);
        result = prime * result + ((this.linkUrl != null) ? this.linkUrl.hashCode() : 0);
        result = prime * result + ((this.icon != null) ? this.icon.hashCode() : 0);
        result = prime * result + ((this.chooseIcon != null) ? this.chooseIcon.hashCode() : 0);
        result = prime * result + ((this.noChooseIcon != null) ? this.noChooseIcon.hashCode() : 0);
        result = prime * result + ((this.liquidStatus != null) ? this.liquidStatus.hashCode() : 0);
        result = prime * result + ((this.liquidEnoughIcon != null) ? this.liquidEnoughIcon.hashCode() : 0);
        result = prime * result + ((this.liquidLackIcon != null) ? this.liquidLackIcon.hashCode() : 0);
        result = prime * result + ((this.currentVolume != null) ? this.currentVolume.hashCode() : 0);
        result = prime * result + ((this.totalVolume != null) ? this.totalVolume.hashCode() : 0);
        result = prime * result + ((this.childLockSettable != null) ? this.childLockSettable.hashCode() : 0);
        result = prime * result + ((this.runningSettable != null) ? this.runningSettable.hashCode() : 0);
        return result;
    }

    /**
     * Writes name, code and type first, then the optional rest in declared order, mirroring
     * deserialize line for line; edit both together.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        // Opens one nesting level for depth tracking, closed by the decrease after the last field.
        serializer.increase_container_depth();
        serializer.serialize_str(this.name);
        TraitHelpers.serialize_option_str(this.code, serializer);
        serializer.serialize_u64(this.type);
        TraitHelpers.serialize_option_str(this.deviceCharacterCode, serializer);
        TraitHelpers.serialize_option_str(this.desc, serializer);
        TraitHelpers.serialize_option_u64(this.switchStatus, serializer);
        TraitHelpers.serialize_option_str(this.linkUrl, serializer);
        TraitHelpers.serialize_option_str(this.icon, serializer);
        TraitHelpers.serialize_option_str(this.chooseIcon, serializer);
        TraitHelpers.serialize_option_str(this.noChooseIcon, serializer);
        TraitHelpers.serialize_option_str(this.liquidStatus, serializer);
        TraitHelpers.serialize_option_str(this.liquidEnoughIcon, serializer);
        TraitHelpers.serialize_option_str(this.liquidLackIcon, serializer);
        TraitHelpers.serialize_option_u64(this.currentVolume, serializer);
        TraitHelpers.serialize_option_u64(this.totalVolume, serializer);
        TraitHelpers.serialize_option_bool(this.childLockSettable, serializer);
        TraitHelpers.serialize_option_bool(this.runningSettable, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * All seventeen fields start null; with only name and type set, build() fails with "code must
     * not be null", the first unset field in constructor order.
     */
    public static final class Builder {
        public String name;
        public Optional<String> code;
        public Long type;
        public Optional<String> deviceCharacterCode;
        public Optional<String> desc;
        public Optional<Long> switchStatus;
        public Optional<String> linkUrl;
        public Optional<String> icon;
        public Optional<String> chooseIcon;
        public Optional<String> noChooseIcon;
        public Optional<String> liquidStatus;
        public Optional<String> liquidEnoughIcon;
        public Optional<String> liquidLackIcon;
        public Optional<Long> currentVolume;
        public Optional<Long> totalVolume;
        public Optional<Boolean> childLockSettable;
        public Optional<Boolean> runningSettable;

        /**
         * Each call creates a new DeviceSetting from the Builder's current references, so the
         * Builder can be changed and reused for another entry.
         */
        public DeviceSetting build() {
            return new DeviceSetting(
                this.name,
                this.code,
                this.type,
                this.deviceCharacterCode,
                this.desc,
                this.switchStatus,
                this.linkUrl,
                this.icon,
                this.chooseIcon,
                this.noChooseIcon,
                this.liquidStatus,
                this.liquidEnoughIcon,
                this.liquidLackIcon,
                this.currentVolume,
                this.totalVolume,
                this.childLockSettable,
                this.runningSettable
            );
        }
    }
}
