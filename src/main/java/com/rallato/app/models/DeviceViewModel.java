/*
 * Holds one aggregate of device lists, per-device maps, the current device and status values, and
 * converts it to and from the Bincode binary format through the serde runtime. deserialize reads
 * the fourteen fields in a fixed order into a Builder, and Builder.build passes them to the
 * null-checking constructor. serialize writes the fields back in that same order, and
 * bincodeSerialize and bincodeDeserialize wrap the two around a byte buffer. The format carries no
 * field names, so the read order in deserialize and the write order in serialize are the whole
 * contract: a field moved in one and not the other misreads every later field.
 */
package com.rallato.app.models;

import com.novi.serde.Tuple2;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class DeviceViewModel {
    /**
     * Ordered pairs of a string and a DeviceInfo list. Unlike device_map, a list of pairs keeps
     * its order and may repeat the same string, and both properties survive a round trip.
     */
    public final List<Tuple2<String, List<DeviceInfo>>> device_list;
    public final Map<String, DeviceInfo> device_map;
    public final SNDeviceInfo sn_device_info;
    public final List<Device> bind_list;
    public final List<ShareInfo> share_list;
    public final Device current;
    public final Boolean is_online;
    /**
     * Written with serialize_u64 but held in a signed Long. All 64 bits round-trip, but a wire
     * value above Long.MAX_VALUE reads as a negative number in Java.
     */
    public final Long in_old_or_new_online;
    public final String request_id;
    public final String log_id;
    public final Boolean old_firmware_upgrade_status;
    /**
     * Each key maps to an Optional, so a key mapped to Optional.empty() is distinct from an absent
     * key under Map.equals, and therefore under this class's equals.
     */
    public final Map<String, Optional<FirmwareUpgradeInfo>> firmware_upgrade_map;
    public final Map<String, Optional<DeviceLegalInfo>> legal_upgrage_map;
    public final Map<String, String> appoint_time_map;

    /**
     * Throws NullPointerException whose message names the first null argument, checked in
     * parameter order. Every instance therefore has all fourteen fields set, and serialize never
     * meets a null top-level field.
     */
    public DeviceViewModel(List<Tuple2<String, List<DeviceInfo>>> device_list, Map<String, DeviceInfo> device_map, SNDeviceInfo sn_device_info, List<Device> bind_list, List<ShareInfo> share_list, Device current, Boolean is_online, Long in_old_or_new_online, String request_id, String log_id, Boolean old_firmware_upgrade_status, Map<String, Optional<FirmwareUpgradeInfo>> firmware_upgrade_map, Map<String, Optional<DeviceLegalInfo>> legal_upgrage_map, Map<String, String> appoint_time_map) {
        java.util.Objects.requireNonNull(device_list, "device_list must not be null");
        java.util.Objects.requireNonNull(device_map, "device_map must not be null");
        java.util.Objects.requireNonNull(sn_device_info, "sn_device_info must not be null");
        java.util.Objects.requireNonNull(bind_list, "bind_list must not be null");
        java.util.Objects.requireNonNull(share_list, "share_list must not be null");
        java.util.Objects.requireNonNull(current, "current must not be null");
        java.util.Objects.requireNonNull(is_online, "is_online must not be null");
        java.util.Objects.requireNonNull(in_old_or_new_online, "in_old_or_new_online must not be null");
        java.util.Objects.requireNonNull(request_id, "request_id must not be null");
        java.util.Objects.requireNonNull(log_id, "log_id must not be null");
        java.util.Objects.requireNonNull(old_firmware_upgrade_status, "old_firmware_upgrade_status must not be null");
        java.util.Objects.requireNonNull(firmware_upgrade_map, "firmware_upgrade_map must not be null");
        java.util.Objects.requireNonNull(legal_upgrage_map, "legal_upgrage_map must not be null");
        java.util.Objects.requireNonNull(appoint_time_map, "appoint_time_map must not be null");
        // The references are stored as given, not copied. The final fields fix which list or map
        // is held, but if the caller's collection is mutable, later changes to it show through
        // here and in hashCode.
        this.device_list = device_list;
        this.device_map = device_map;
        this.sn_device_info = sn_device_info;
        this.bind_list = bind_list;
        this.share_list = share_list;
        this.current = current;
        this.is_online = is_online;
        this.in_old_or_new_online = in_old_or_new_online;
        this.request_id = request_id;
        this.log_id = log_id;
        this.old_firmware_upgrade_status = old_firmware_upgrade_status;
        this.firmware_upgrade_map = firmware_upgrade_map;
        this.legal_upgrage_map = legal_upgrage_map;
        this.appoint_time_map = appoint_time_map;
    }

    /**
     * Decodes a complete byte array. Null input throws DeserializationError, and so does input
     * with bytes left after the last field. For example, a 40-byte array whose value ends at
     * offset 36 is rejected rather than returned as a partial read.
     */
    public static DeviceViewModel bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        DeviceViewModel value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Reads fields in exactly the order serialize writes them, starting at the deserializer's
     * current position. It checks no trailing bytes and leaves the position just after the last
     * field, so it can run inside a larger decode.
     */
    public static DeviceViewModel deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // Raises the runtime's container nesting count before the nested reads and lowers it
        // after, matching serialize, so the runtime can track how deeply values nest.
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.device_list = TraitHelpers.deserialize_vector_tuple2_str_vector_DeviceInfo(deserializer);
        builder.device_map = TraitHelpers.deserialize_map_str_to_DeviceInfo(deserializer);
        builder.sn_device_info = SNDeviceInfo.deserialize(deserializer);
        builder.bind_list = TraitHelpers.deserialize_vector_Device(deserializer);
        builder.share_list = TraitHelpers.deserialize_vector_ShareInfo(deserializer);
        builder.current = Device.deserialize(deserializer);
        builder.is_online = deserializer.deserialize_bool();
        builder.in_old_or_new_online = deserializer.deserialize_u64();
        builder.request_id = deserializer.deserialize_str();
        builder.log_id = deserializer.deserialize_str();
        builder.old_firmware_upgrade_status = deserializer.deserialize_bool();
        builder.firmware_upgrade_map = TraitHelpers.deserialize_map_str_to_option_FirmwareUpgradeInfo(deserializer);
        builder.legal_upgrage_map = TraitHelpers.deserialize_map_str_to_option_DeviceLegalInfo(deserializer);
        builder.appoint_time_map = TraitHelpers.deserialize_map_str_to_str(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    /**
     * The returned bytes are exactly what serialize writes, in field order, and are the input
     * bincodeDeserialize expects.
     */
    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Compares all fourteen fields with Objects.equals in declaration order and returns false at
     * the first difference. Using getClass() rather than instanceof makes an object of any other
     * class unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DeviceViewModel other = (DeviceViewModel) obj;
        if (!java.util.Objects.equals(this.device_list, other.device_list)) return false;
        if (!java.util.Objects.equals(this.device_map, other.device_map)) return false;
        if (!java.util.Objects.equals(this.sn_device_info, other.sn_device_info)) return false;
        if (!java.util.Objects.equals(this.bind_list, other.bind_list)) return false;
        if (!java.util.Objects.equals(this.share_list, other.share_list)) return false;
        if (!java.util.Objects.equals(this.current, other.current)) return false;
        if (!java.util.Objects.equals(this.is_online, other.is_online)) return false;
        if (!java.util.Objects.equals(this.in_old_or_new_online, other.in_old_or_new_online)) return false;
        if (!java.util.Objects.equals(this.request_id, other.request_id)) return false;
        if (!java.util.Objects.equals(this.log_id, other.log_id)) return false;
        if (!java.util.Objects.equals(this.old_firmware_upgrade_status, other.old_firmware_upgrade_status)) return false;
        if (!java.util.Objects.equals(this.firmware_upgrade_map, other.firmware_upgrade_map)) return false;
        if (!java.util.Objects.equals(this.legal_upgrage_map, other.legal_upgrage_map)) return false;
        if (!java.util.Objects.equals(this.appoint_time_map, other.appoint_time_map)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field's hash h into result as result = 31 * result + h, starting from 7. For
        // two fields hashing to 1 and 2 this gives (7*31+1)*31+2 = 6760. Changing the field order
        // therefore changes the hash.
        final int prime = 31;
        int result = 7;
        result = prime * result + ((this.device_list != null) ? this.device_list.hashCode() : 0);
        result = prime * result + ((this.device_map != null) ? this.device_map.hashCode() : 0);
        result = prime * result + ((this.sn_device_info != null) ? this.sn_device_info.hashCode() : 0);
        result = prime * result + ((this.bind_list != null) ? this.bind_list.hashCode() : 0);
        result = prime * result + ((this.share_list != null) ? this.share_list.hashCode() : 0);
        result = prime * result + ((this.current != null) ? this.current.hashCode() : 0);
        result = prime * result + ((this.is_online != null) ? this.is_online.hashCode() : 0);
        result = prime * result + ((this.in_old_or_new_online != null) ? this.in_old_or_new_online.hashCode() : 0);
        result = prime * result + ((this.request_id != null) ? this.request_id.hashCode() : 0);
        result = prime * result + ((this.log_id != null) ? this.log_id.hashCode() : 0);
        result = prime * result + ((this.old_firmware_upgrade_status != null) ? this.old_firmware_upgrade_status.hashCode() : 0);
        result = prime * result + ((this.firmware_upgrade_map != null) ? this.firmware_upgrade_map.hashCode() : 0);
        result = prime * result + ((this.legal_upgrage_map != null) ? this.legal_upgrage_map.hashCode() : 0);
        result = prime * result + ((this.appoint_time_map != null) ? this.appoint_time_map.hashCode() : 0);
        return result;
    }

    /**
     * Writes the fields in the same order deserialize reads them. Nested types and collections go
     * through their own serialize or through TraitHelpers, and the depth is raised before and
     * lowered after, mirroring deserialize.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        TraitHelpers.serialize_vector_tuple2_str_vector_DeviceInfo(this.device_list, serializer);
        TraitHelpers.serialize_map_str_to_DeviceInfo(this.device_map, serializer);
        this.sn_device_info.serialize(serializer);
        TraitHelpers.serialize_vector_Device(this.bind_list, serializer);
        TraitHelpers.serialize_vector_ShareInfo(this.share_list, serializer);
        this.current.serialize(serializer);
        serializer.serialize_bool(this.is_online);
        serializer.serialize_u64(this.in_old_or_new_online);
        serializer.serialize_str(this.request_id);
        serializer.serialize_str(this.log_id);
        serializer.serialize_bool(this.old_firmware_upgrade_status);
        TraitHelpers.serialize_map_str_to_option_FirmwareUpgradeInfo(this.firmware_upgrade_map, serializer);
        TraitHelpers.serialize_map_str_to_option_DeviceLegalInfo(this.legal_upgrage_map, serializer);
        TraitHelpers.serialize_map_str_to_str(this.appoint_time_map, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * A mutable holder that deserialize fills field by field. All fields start null, so any field
     * left unset makes build throw NullPointerException from the constructor.
     */
    public static final class Builder {
        public List<Tuple2<String, List<DeviceInfo>>> device_list;
        public Map<String, DeviceInfo> device_map;
        public SNDeviceInfo sn_device_info;
        public List<Device> bind_list;
        public List<ShareInfo> share_list;
        public Device current;
        public Boolean is_online;
        public Long in_old_or_new_online;
        public String request_id;
        public String log_id;
        public Boolean old_firmware_upgrade_status;
        public Map<String, Optional<FirmwareUpgradeInfo>> firmware_upgrade_map;
        public Map<String, Optional<DeviceLegalInfo>> legal_upgrage_map;
        public Map<String, String> appoint_time_map;

        public DeviceViewModel build() {
            return new DeviceViewModel(
                this.device_list,
                this.device_map,
                this.sn_device_info,
                this.bind_list,
                this.share_list,
                this.current,
                this.is_online,
                this.in_old_or_new_online,
                this.request_id,
                this.log_id,
                this.old_firmware_upgrade_status,
                this.firmware_upgrade_map,
                this.legal_upgrage_map,
                this.appoint_time_map
            );
        }
    }
}
