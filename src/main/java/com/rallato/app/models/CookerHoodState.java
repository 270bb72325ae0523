/*
 * Holds an immutable record in which every value is optional: a Long, two booleans, a string and
 * five lists of DeviceFuncItem. It converts that record to and from bincode bytes. Values pass
 * from the Builder to the constructor, which requires each Optional to be non-null. deserialize
 * reads in constructor order, and serialize writes in that same order. The five list fields share
 * one type, so the compiler cannot catch two swapped list calls; the record would then silently
 * hold the wrong lists, and matching the order by eye is the only guard.
 */
package com.rallato.app.models;

import com.novi.bincode.BincodeDeserializer;
import com.novi.bincode.BincodeSerializer;
import com.novi.serde.DeserializationError;
import com.novi.serde.Deserializer;
import com.novi.serde.SerializationError;
import com.novi.serde.Serializer;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

public final class CookerHoodState {
    /**
     * Each field is an Optional; absence is Optional.empty(), never null.
     */
    public final Optional<Long> delayShutdownCountdown;
    public final Optional<Boolean> isDelayShutdown;
    public final Optional<String> linkageSmokeStoveJumpUrl;
    public final Optional<Boolean> linkageSmokeStoveStatus;
    /**
     * An empty Optional and an Optional holding an empty list are different values: they are
     * unequal and hash differently.
     */
    public final Optional<List<DeviceFuncItem>> otherProgramList;
    public final Optional<List<DeviceFuncItem>> settingsRemindList;
    public final Optional<List<DeviceFuncItem>> settingsSwitchList;
    public final Optional<List<DeviceFuncItem>> switchBarList;
    public final Optional<List<DeviceFuncItem>> windControlList;

    /**
     * A mutable holder with no defaults: a field left unset stays null, and build() then fails on
     * the constructor's requireNonNull.
     */
    public static final class Builder {
        public Optional<Long> delayShutdownCountdown;
        public Optional<Boolean> isDelayShutdown;
        public Optional<String> linkageSmokeStoveJumpUrl;
        public Optional<Boolean> linkageSmokeStoveStatus;
        public Optional<List<DeviceFuncItem>> otherProgramList;
        public Optional<List<DeviceFuncItem>> settingsRemindList;
        public Optional<List<DeviceFuncItem>> settingsSwitchList;
        public Optional<List<DeviceFuncItem>> switchBarList;
        public Optional<List<DeviceFuncItem>> windControlList;

        public CookerHoodState build() {
            // Arguments follow the constructor's parameter order, in which linkageSmokeStoveStatus
            // comes before linkageSmokeStoveJumpUrl, unlike the field declarations.
            return new CookerHoodState(this.delayShutdownCountdown, this.isDelayShutdown, this.linkageSmokeStoveStatus, this.linkageSmokeStoveJumpUrl, this.switchBarList, this.windControlList, this.otherProgramList, this.settingsRemindList, this.settingsSwitchList);
        }
    }

    /**
     * Reads exactly one state from a whole array: a null array throws DeserializationError, and so
     * does any byte left unread after the state.
     */
    public static CookerHoodState bincodeDeserialize(byte[] bytes) throws DeserializationError {
        if (bytes != null) {
            Deserializer bincodeDeserializer = new BincodeDeserializer(bytes);
            CookerHoodState state = deserialize(bincodeDeserializer);
            // An offset at or past the array length means every input byte was consumed.
            if (bincodeDeserializer.get_buffer_offset() >= bytes.length) {
                return state;
            }
            throw new DeserializationError("Some input bytes were not read");
        }
        throw new DeserializationError("Cannot deserialize null array");
    }

    /**
     * Reads from a stream that may be shared with an enclosing model, so it leaves the
     * leftover-byte check to bincodeDeserialize.
     */
    public static CookerHoodState deserialize(Deserializer deserializer) throws DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.delayShutdownCountdown = TraitHelpers.deserialize_option_u64(deserializer);
        builder.isDelayShutdown = TraitHelpers.deserialize_option_bool(deserializer);
        builder.linkageSmokeStoveStatus = TraitHelpers.deserialize_option_bool(deserializer);
        builder.linkageSmokeStoveJumpUrl = TraitHelpers.deserialize_option_str(deserializer);
        // Five list reads of the same type follow one another, and only their position decides
        // which field each list fills; this sequence must match serialize exactly.
        builder.switchBarList = TraitHelpers.deserialize_option_vector_DeviceFuncItem(deserializer);
        builder.windControlList = TraitHelpers.deserialize_option_vector_DeviceFuncItem(deserializer);
        builder.otherProgramList = TraitHelpers.deserialize_option_vector_DeviceFuncItem(deserializer);
        builder.settingsRemindList = TraitHelpers.deserialize_option_vector_DeviceFuncItem(deserializer);
        builder.settingsSwitchList = TraitHelpers.deserialize_option_vector_DeviceFuncItem(deserializer);
        // Closes the bracket opened at the start; it is skipped if a field read throws.
        deserializer.decrease_container_depth();
        return builder.build();
    }

    /**
     * Uses a new serializer on each call, so no buffer is shared between calls.
     */
    public byte[] bincodeSerialize() throws SerializationError {
        Serializer bincodeSerializer = new BincodeSerializer();
        serialize(bincodeSerializer);
        return bincodeSerializer.get_bytes();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only exact CookerHoodState instances can be equal. Present lists compare element by
        // element in order, so the same items in a different order are unequal.
        if (obj != null && CookerHoodState.class == obj.getClass()) {
            CookerHoodState cookerHoodState = (CookerHoodState) obj;
            return Objects.equals(this.delayShutdownCountdown, cookerHoodState.delayShutdownCountdown) && Objects.equals(this.isDelayShutdown, cookerHoodState.isDelayShutdown) && Objects.equals(this.linkageSmokeStoveStatus, cookerHoodState.linkageSmokeStoveStatus) && Objects.equals(this.linkageSmokeStoveJumpUrl, cookerHoodState.linkageSmokeStoveJumpUrl) && Objects.equals(this.switchBarList, cookerHoodState.switchBarList) && Objects.equals(this.windControlList, cookerHoodState.windControlList) && Objects.equals(this.otherProgramList, cookerHoodState.otherProgramList) && Objects.equals(this.settingsRemindList, cookerHoodState.settingsRemindList) && Objects.equals(this.settingsSwitchList, cookerHoodState.settingsSwitchList);
        }
        return false;
    }

    /**
     * A multiply-by-31 chain seeded with 217, with each field added before the multiplication. If
     * every field is empty, each field adds 0, and the value runs 6727, 208537, 6464647 and then
     * wraps in int arithmetic; the wrap is harmless for a hash.
     */
    public int hashCode() {
        Optional<Long> delayShutdownCountdown = this.delayShutdownCountdown;
        int hash = (217 + (delayShutdownCountdown != null ? delayShutdownCountdown.hashCode() : 0)) * 31;
        Optional<Boolean> isDelayShutdown = this.isDelayShutdown;
        int hash2 = (hash + (isDelayShutdown != null ? isDelayShutdown.hashCode() : 0)) * 31;
        Optional<Boolean> linkageSmokeStoveStatus = this.linkageSmokeStoveStatus;
        int hash3 = (hash2 + (linkageSmokeStoveStatus != null ? linkageSmokeStoveStatus.hashCode() : 0)) * 31;
        Optional<String> linkageSmokeStoveJumpUrl = this.linkageSmokeStoveJumpUrl;
        int hash4 = (hash3 + (linkageSmokeStoveJumpUrl != null ? linkageSmokeStoveJumpUrl.hashCode() : 0)) * 31;
        Optional<List<DeviceFuncItem>> switchBarList = this.switchBarList;
        int hash5 = (hash4 + (switchBarList != null ? switchBarList.hashCode() : 0)) * 31;
        Optional<List<DeviceFuncItem>> windControlList = this.windControlList;
        int hash6 = (hash5 + (windControlList != null ? windControlList.hashCode() : 0)) * 31;
        Optional<List<DeviceFuncItem>> otherProgramList = this.otherProgramList;
        int hash7 = (hash6 + (otherProgramList != null ? otherProgramList.hashCode() : 0)) * 31;
        Optional<List<DeviceFuncItem>> settingsRemindList = this.settingsRemindList;
        int hash8 = (hash7 + (settingsRemindList != null ? settingsRemindList.hashCode() : 0)) * 31;
        Optional<List<DeviceFuncItem>> settingsSwitchList = this.settingsSwitchList;
        return hash8 + (settingsSwitchList != null ? settingsSwitchList.hashCode() : 0);
    }

    /**
     * Writes fields in the order deserialize reads them; the helpers receive the Optionals
     * directly, and the constructor has guaranteed they are non-null.
     */
    public void serialize(Serializer serializer) throws SerializationError {
        serializer.increase_container_depth();
        TraitHelpers.serialize_option_u64(this.delayShutdownCountdown, serializer);
        TraitHelpers.serialize_option_bool(this.isDelayShutdown, serializer);
        TraitHelpers.serialize_option_bool(this.linkageSmokeStoveStatus, serializer);
        TraitHelpers.serialize_option_str(this.linkageSmokeStoveJumpUrl, serializer);
        // These five list writes must keep the same order as the list reads in deserialize.
        TraitHelpers.serialize_option_vector_DeviceFuncItem(this.switchBarList, serializer);
        TraitHelpers.serialize_option_vector_DeviceFuncItem(this.windControlList, serializer);
        TraitHelpers.serialize_option_vector_DeviceFuncItem(this.otherProgramList, serializer);
        TraitHelpers.serialize_option_vector_DeviceFuncItem(this.settingsRemindList, serializer);
        TraitHelpers.serialize_option_vector_DeviceFuncItem(this.settingsSwitchList, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Parameter order here sets the Builder's build() order and mirrors the wire order used by
     * serialize and deserialize.
     */
    public CookerHoodState(Optional<Long> delayShutdownCountdown, Optional<Boolean> isDelayShutdown, Optional<Boolean> linkageSmokeStoveStatus, Optional<String> linkageSmokeStoveJumpUrl, Optional<List<DeviceFuncItem>> switchBarList, Optional<List<DeviceFuncItem>> windControlList, Optional<List<DeviceFuncItem>> otherProgramList, Optional<List<DeviceFuncItem>> settingsRemindList, Optional<List<DeviceFuncItem>> settingsSwitchList) {
        // Each check runs before any field is assigned, so the first null argument throws
        // NullPointerException with its name in the message and no instance is created.
        Objects.requireNonNull(delayShutdownCountdown, "delayShutdownCountdown must not be null");
        Objects.requireNonNull(isDelayShutdown, "isDelayShutdown must not be null");
        Objects.requireNonNull(linkageSmokeStoveStatus, "linkageSmokeStoveStatus must not be null");
        Objects.requireNonNull(linkageSmokeStoveJumpUrl, "linkageSmokeStoveJumpUrl must not be null");
        Objects.requireNonNull(switchBarList, "switchBarList must not be null");
        Objects.requireNonNull(windControlList, "windControlList must not be null");
        Objects.requireNonNull(otherProgramList, "otherProgramList must not be null");
        Objects.requireNonNull(settingsRemindList, "settingsRemindList must not be null");
        Objects.requireNonNull(settingsSwitchList, "settingsSwitchList must not be null");
        this.delayShutdownCountdown = delayShutdownCountdown;
        this.isDelayShutdown = isDelayShutdown;
        this.linkageSmokeStoveStatus = linkageSmokeStoveStatus;
        this.linkageSmokeStoveJumpUrl = linkageSmokeStoveJumpUrl;
        // Each given Optional is assigned directly, so a list inside it is the caller's own list
        // and is shared with the caller.
        this.switchBarList = switchBarList;
        this.windControlList = windControlList;
        this.otherProgramList = otherProgramList;
        this.settingsRemindList = settingsRemindList;
        this.settingsSwitchList = settingsSwitchList;
    }
}
