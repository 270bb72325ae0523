/*
 * Holds one immutable snapshot of device data and converts it to and from bincode bytes. The data
 * covers grouped and keyed DeviceInfo entries, bound and shared device lists, the current device,
 * several flags and ids, per-key optional FirmwareUpgradeInfo and DeviceLegalInfo entries, a
 * string-to-string map and a success flag with an error message. deserialize reads every field in
 * a fixed sequence into a Builder and calls build(), whose constructor rejects any null. serialize
 * writes the same fields in the same sequence, so the two must always change together.
 * bincodeSerialize and bincodeDeserialize wrap them with a fresh bincode serializer or
 * deserializer.
 */
package com.rallato.app.models;

import com.novi.serde.Tuple2;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Every field is public and final, but the constructor stores the collections it is given without
 * copying them, so a caller that keeps a reference can still change the contents, and with them
 * equals and hashCode.
 */
public final class DeviceModel {
    /**
     * An ordered list of pairs, each a string with its own list of DeviceInfo; list order is kept
     * on the wire, so the same pairs in another order serialize to different bytes and compare
     * unequal.
     */
    public final List<Tuple2<String, List<DeviceInfo>>> device_list;
    public final Map<String, DeviceInfo> device_map;
    public final Map<String, DeviceInfo> device_map_model;
    public final SNDeviceInfo sn_device_info;
    public final List<Device> bind_list;
    public final List<ShareInfo> share_list;
    public final Device current_device;
    public final String current_id;
    public final Boolean is_online;
    /**
     * Held as a Long, but both directions use u64 encoding, so the value always travels as 8
     * bytes.
     */
    public final Long in_old_or_new_online;
    public final String request_id;
    public final String log_id;
    public final Boolean old_firmware_upgrade_status;
    /**
     * Each key maps to an Optional, so a key with Optional.empty() is distinct from a missing key,
     * both in equals and on the wire; legal_upgrage_map below works the same way.
     */
    public final Map<String, Optional<FirmwareUpgradeInfo>> firmware_upgrade_map;
    public final Map<String, Optional<DeviceLegalInfo>> legal_upgrage_map;
    public final Map<String, String> appoint_time_map;
    public final Boolean is_success;
    public final String error_msg;

    /**
     * Checks all eighteen arguments before assigning any of them, so a null anywhere throws
     * NullPointerException naming that field and no partly set object escapes. Absence is
     * expressed only through empty collections or empty Optionals, never null.
     */
    public DeviceModel(List<Tuple2<String, List<DeviceInfo>>> device_list, Map<String, DeviceInfo> device_map, Map<String, DeviceInfo> device_map_model, SNDeviceInfo sn_device_info, List<Device> bind_list, List<ShareInfo> share_list, Device current_device, String current_id, Boolean is_online, Long in_old_or_new_online, String request_id, String log_id, Boolean old_firmware_upgrade_status, Map<String, Optional<FirmwareUpgradeInfo>> firmware_upgrade_map, Map<String, Optional<DeviceLegalInfo>> legal_upgrage_map, Map<String, String> appoint_time_map, Boolean is_success, String error_msg) {
        java.util.Objects.requireNonNull(device_list, "device_list must not be null");
        java.util.Objects.requireNonNull(device_map, "device_map must not be null");
        java.util.Objects.requireNonNull(device_map_model, "device_map_model must not be null");
        java.util.Objects.requireNonNull(sn_device_info, "sn_device_info must not be null");
        java.util.Objects.requireNonNull(bind_list, "bind_list must not be null");
        java.util.Objects.requireNonNull(share_list, "share_list must not be null");
        java.util.Objects.requireNonNull(current_device, "current_device must not be null");
        java.util.Objects.requireNonNull(current_id, "current_id must not be null");
        java.util.Objects.requireNonNull(is_online, "is_online must not be null");
        java.util.Objects.requireNonNull(in_old_or_new_online, "in_old_or_new_online must not be null");
        java.util.Objects.requireNonNull(request_id, "request_id must not be null");
        java.util.Objects.requireNonNull(log_id, "log_id must not be null");
        java.util.Objects.requireNonNull(old_firmware_upgrade_status, "old_firmware_upgrade_status must not be null");
        java.util.Objects.requireNonNull(firmware_upgrade_map, "firmware_upgrade_map must not be null");
        java.util.Objects.requireNonNull(legal_upgrage_map, "legal_upgrage_map must not be null");
        java.util.Objects.requireNonNull(appoint_time_map, "appoint_time_map must not be null");
        java.util.Objects.requireNonNull(is_success, "is_success must not be null");
        java.util.Objects.requireNonNull(error_msg, "error_msg must not be null");
        // The assignments run only after every check has passed.
        this.device_list = device_list;
        this.device_map = device_map;
        this.device_map_model = device_map_model;
        this.sn_device_info = sn_device_info;
        this.bind_list = bind_list;
        this.share_list = share_list;
        this.current_device = current_device;
        this.current_id = current_id;
        this.is_online = is_online;
        this.in_old_or_new_online = in_old_or_new_online;
        this.request_id = request_id;
        this.log_id = log_id;
        this.old_firmware_upgrade_status = old_firmware_upgrade_status;
        this.firmware_upgrade_map = firmware_upgrade_map;
        this.legal_upgrage_map = legal_upgrage_map;
        this.appoint_time_map = appoint_time_map;
        this.is_success = is_success;
        this.error_msg = error_msg;
    }

    /**
     * Decodes a whole byte array as exactly one DeviceModel: null input raises
     * DeserializationError rather than NullPointerException, and decoding errors from the nested
     * reads propagate unchanged.
     */
    public static DeviceModel bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        DeviceModel value = DeviceModel.deserialize(deserializer);
        // Rejects trailing data. For example, if the fields end at offset 120 of a 128-byte array,
        // the offset is less than the length and the call fails instead of silently ignoring the
        // extra 8 bytes.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Reads fields in exactly the order serialize writes them. The format carries no field names,
     * so reordering, adding or removing a line here without the matching change in serialize makes
     * every later field decode from the wrong bytes.
     */
    public static DeviceModel deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.device_list = TraitHelpers.deserialize_vector_tuple2_str_vector_DeviceInfo(deserializer);
        builder.device_map = TraitHelpers.deserialize_map_str_to_DeviceInfo(deserializer);
        // device_map_model uses the same map decoder as device_map; only their position in the
        // sequence tells them apart.
        builder.device_map_model = TraitHelpers.deserialize_map_str_to_DeviceInfo(deserializer);
        // Nested structs decode themselves from the same deserializer, continuing at its current
        // offset.
        builder.sn_device_info = SNDeviceInfo.deserialize(deserializer);
        builder.bind_list = TraitHelpers.deserialize_vector_Device(deserializer);
        builder.share_list = TraitHelpers.deserialize_vector_ShareInfo(deserializer);
        builder.current_device = Device.deserialize(deserializer);
        builder.current_id = deserializer.deserialize_str();
        builder.is_online = deserializer.deserialize_bool();
        builder.in_old_or_new_online = deserializer.deserialize_u64();
        builder.request_id = deserializer.deserialize_str();
        builder.log_id = deserializer.deserialize_str();
        builder.old_firmware_upgrade_status = deserializer.deserialize_bool();
        builder.firmware_upgrade_map = TraitHelpers.deserialize_map_str_to_option_FirmwareUpgradeInfo(deserializer);
        builder.legal_upgrage_map = TraitHelpers.deserialize_map_str_to_option_DeviceLegalInfo(deserializer);
        builder.appoint_time_map = TraitHelpers.deserialize_map_str_to_str(deserializer);
        builder.is_success = deserializer.deserialize_bool();
        builder.error_msg = deserializer.deserialize_str();
        deserializer.decrease_container_depth();
        // build() hands the values to the constructor, which repeats the null checks before the
        // object is returned.
        return builder.build();
    }

    /**
     * Each call starts from a new serializer, so repeated calls return independent arrays with no
     * bytes left from earlier calls.
     */
    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        this.serialize(serializer);
        return serializer.get_bytes();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires the exact runtime class; since the class is final, only another DeviceModel can
        // ever compare equal.
        if (getClass() != obj.getClass()) return false;
        DeviceModel other = (DeviceModel) obj;
        // Compares fields in declaration order and returns false at the first difference; lists
        // compare element by element in order, and maps compare by their entries.
        if (!java.util.Objects.equals(this.device_list, other.device_list)) return false;
        if (!java.util.Objects.equals(this.device_map, other.device_map)) return false;
        if (!java.util.Objects.equals(this.device_map_model, other.device_map_model)) return false;
        if (!java.util.Objects.equals(this.sn_device_info, other.sn_device_info)) return false;
        if (!java.util.Objects.equals(this.bind_list, other.bind_list)) return false;
        if (!java.util.Objects.equals(this.share_list, other.share_list)) return false;
        if (!java.util.Objects.equals(this.current_device, other.current_device)) return false;
        if (!java.util.Objects.equals(this.current_id, other.current_id)) return false;
        if (!java.util.Objects.equals(this.is_online, other.is_online)) return false;
        if (!java.util.Objects.equals(this.in_old_or_new_online, other.in_old_or_new_online)) return false;
        if (!java.util.Objects.equals(this.request_id, other.request_id)) return false;
        if (!java.util.Objects.equals(this.log_id, other.log_id)) return false;
        if (!java.util.Objects.equals(this.old_firmware_upgrade_status, other.old_firmware_upgrade_status)) return false;
        if (!java.util.Objects.equals(this.firmware_upgrade_map, other.firmware_upgrade_map)) return false;
        if (!java.util.Objects.equals(this.legal_upgrage_map, other.legal_upgrage_map)) return false;
        if (!java.util.Objects.equals(this.appoint_time_map, other.appoint_time_map)) return false;
        if (!java.util.Objects.equals(this.is_success, other.is_success)) return false;
        if (!java.util.Objects.equals(this.error_msg, other.error_msg)) return false;
        return true;
    }

    /**
     * Folds each field's hash into a running value starting at 7 and multiplied by 31 per step, in
     * the same field order as equals, so equal objects get equal hashes. The arithmetic wraps on
     * int overflow.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        // The null guards map a null field to 0, although the constructor lets no null through.
        // First step: 31 * 7 + hash(device_list) = 217 + hash(device_list).
        result = prime * result + ((device_list != null) ? device_list.hashCode() : 0);
        result = prime * result + ((device_map != null) ? device_map.hashCode() : 0);
        result = prime * result + ((device_map_model != null) ? device_map_model.hashCode() : 0);
        result = prime * result + ((sn_device_info != null) ? sn_device_info.hashCode() : 0);
        result = prime * result + ((bind_list != null) ? bind_list.hashCode() : 0);
        result = prime * result + ((share_list != null) ? share_list.hashCode() : 0);
        result = prime * result + ((current_device != null) ? current_device.hashCode() : 0);
        result = prime * result + ((current_id != null) ? current_id.hashCode() : 0);
        result = prime * result + ((is_online != null) ? is_online.hashCode() : 0);
        result = prime * result + ((in_old_or_new_online != null) ? in_old_or_new_online.hashCode() : 0);
        result = prime * result + ((request_id != null) ? request_id.hashCode() : 0);
        result = prime * result + ((log_id != null) ? log_id.hashCode() : 0);
        result = prime * result + ((old_firmware_upgrade_status != null) ? old_firmware_upgrade_status.hashCode() : 0);
        result = prime * result + ((firmware_upgrade_map != null) ? firmware_upgrade_map.hashCode() : 0);
        result = prime * result + ((legal_upgrage_map != null) ? legal_upgrage_map.hashCode() : 0);
        result = prime * result + ((appoint_time_map != null) ? appoint_time_map.hashCode() : 0);
        result = prime * result + ((is_success != null) ? is_success.hashCode() : 0);
        result = prime * result + ((error_msg != null) ? error_msg.hashCode() : 0);
        return result;
    }

    /**
     * Writes the eighteen fields in the same order that deserialize reads them, inside one
     * container-depth level.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        TraitHelpers.serialize_vector_tuple2_str_vector_DeviceInfo(this.device_list, serializer);
        TraitHelpers.serialize_map_str_to_DeviceInfo(this.device_map, serializer);
        TraitHelpers.serialize_map_str_to_DeviceInfo(this.device_map_model, serializer);
        this.sn_device_info.serialize(serializer);
        TraitHelpers.serialize_vector_Device(this.bind_list, serializer);
        TraitHelpers.serialize_vector_ShareInfo(this.share_list, serializer);
        this.current_device.serialize(serializer);
        serializer.serialize_str(this.current_id);
        serializer.serialize_bool(this.is_online);
        serializer.serialize_u64(this.in_old_or_new_online);
        serializer.serialize_str(this.request_id);
        serializer.serialize_str(this.log_id);
        serializer.serialize_bool(this.old_firmware_upgrade_status);
        TraitHelpers.serialize_map_str_to_option_FirmwareUpgradeInfo(this.firmware_upgrade_map, serializer);
        TraitHelpers.serialize_map_str_to_option_DeviceLegalInfo(this.legal_upgrage_map, serializer);
        TraitHelpers.serialize_map_str_to_str(this.appoint_time_map, serializer);
        serializer.serialize_bool(this.is_success);
        serializer.serialize_str(this.error_msg);
        serializer.decrease_container_depth();
    }

    /**
     * A mutable holder with no checks of its own: fields may be set in any order and left null
     * until build(), which is where missing values are reported. It can be built more than once,
     * and each result shares the same collection references.
     */
    public static final class Builder {
        public List<Tuple2<String, List<DeviceInfo>>> device_list;
        public Map<String, DeviceInfo> device_map;
        public Map<String, DeviceInfo> device_map_model;
        public SNDeviceInfo sn_device_info;
        public List<Device> bind_list;
        public List<ShareInfo> share_list;
        public Device current_device;
        public String current_id;
        public Boolean is_online;
        public Long in_old_or_new_online;
        public String request_id;
        public String log_id;
        public Boolean old_firmware_upgrade_status;
        public Map<String, Optional<FirmwareUpgradeInfo>> firmware_upgrade_map;
        public Map<String, Optional<DeviceLegalInfo>> legal_upgrage_map;
        public Map<String, String> appoint_time_map;
        public Boolean is_success;
        public String error_msg;

        /**
         * Throws NullPointerException from the constructor for the first field in declaration
         * order that is still unset.
         */
        public DeviceModel build() {
            return new DeviceModel(
                this.device_list,
                this.device_map,
                this.device_map_model,
                this.sn_device_info,
                this.bind_list,
                this.share_list,
                this.current_device,
                this.current_id,
                this.is_online,
                this.in_old_or_new_online,
                this.request_id,
                this.log_id,
                this.old_firmware_upgrade_status,
                this.firmware_upgrade_map,
                this.legal_upgrage_map,
                this.appoint_time_map,
                this.is_success,
                this.error_msg
            );
        }
    }
}
