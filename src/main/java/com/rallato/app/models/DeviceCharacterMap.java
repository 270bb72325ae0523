/*
 * Holds one immutable snapshot of 47 named string values, some required and some optional, and
 * converts it to and from bytes through the serde Serializer and Deserializer interfaces, with
 * Bincode as the concrete format. Writing runs through serialize, which emits every field in
 * declaration order, and bincodeSerialize wraps it with a fresh BincodeSerializer. Reading runs
 * the other way: deserialize fills a Builder in the same order, and build passes everything to the
 * constructor, which rejects nulls. Bincode writes no field names, so serialize, deserialize, the
 * constructor and the Builder must list the fields in the same order.
 */
package com.rallato.app.models;

import com.novi.bincode.BincodeDeserializer;
import com.novi.bincode.BincodeSerializer;
import com.novi.serde.DeserializationError;
import com.novi.serde.Deserializer;
import com.novi.serde.SerializationError;
import com.novi.serde.Serializer;

import java.util.Objects;
import java.util.Optional;

/**
 * The class is final and every field is final, so an instance cannot change after construction.
 * That keeps hashCode stable, so an instance can serve as a key in hash-based collections.
 * Equality compares field values, not identity.
 */
public final class DeviceCharacterMap {
    /**
     * Plain String fields are required: the constructor throws if any is null, so readers can use
     * them without a null check. Nothing here checks their content, so an empty or non-numeric
     * string is stored as given. This holds even for fields whose names suggest numbers, such as
     * temperatures or times.
     */
    public final String current_mode;
    /**
     * Optional fields are never null either, since the constructor checks them too. Absence is an
     * empty Optional, so callers should use isPresent or orElse on them rather than compare them
     * with null.
     */
    public final Optional<String> current_mode_code;
    public final String current_process;
    public final String current_status;
    public final String current_status_alias;
    public final String total_process;
    public final Optional<String> current_mode_desc;
    public final String child_lock_status;
    public final String wash_temperature;
    public final Optional<String> dry_status;
    public final Optional<String> mute_dry_status;
    public final Optional<String> dryer_drying;
    public final Optional<String> dryingTemperature;
    public final Optional<String> vaporStrength;
    public final String rinse_times;
    public final String program_appoint_remain_time;
    public final String program_remain_time;
    public final String program_total_time;
    public final Optional<String> fault_code;
    public final Optional<String> laundry_detergent_liquid_status;
    public final Optional<String> softener_liquid_status;
    public final Optional<String> current_process_alias;
    public final Optional<String> laundry_detergent_put_status;
    public final Optional<String> steam_tank_liquid_status;
    public final Optional<String> water_tank_liquid_status;
    /**
     * Like the other String fields, this one is written and read as text. Converting it to a
     * number, and failing on a bad value, is left to whoever reads it.
     */
    public final String current_temperature;
    public final String light_status;
    public final Optional<String> current_stage;
    public final String customize_recipe_first_stage;
    public final String customize_recipe_second_stage;
    public final String first_stage_target_temperature;
    public final String first_stage_target_duration;
    public final String second_stage_target_temperature;
    public final String second_stage_target_duration;
    public final String target_temperature;
    public final String current_recipe;
    public final Optional<String> current_recipe_desc;
    public final String water_box_position_status;
    public final Optional<String> soft_water_liquid_status;
    public final Optional<String> rinse_agent_liquid_status;
    public final Optional<String> UVCDownlights;
    public final Optional<String> ice_box_status;
    public final Optional<String> ice_making_water_tank_status;
    public final Optional<String> before_status_in_exception;
    public final Optional<String> isDelayShutdown;
    public final Optional<String> delay_shutdown_countdown;
    /**
     * Last field in declaration order and on the wire. A new field placed after it must also go
     * last in serialize, deserialize, the constructor's parameter list and Builder.build, or every
     * field after the change is misread.
     */
    public final Optional<String> smokeStovePopUp;

    /**
     * Parameters come in wire order and match the order of Builder.build's arguments. Because
     * every argument is a String or an Optional<String>, the compiler cannot catch two swapped
     * neighbours of the same type, such as current_process and current_status, so the order must
     * be checked by eye.
     */
    public DeviceCharacterMap(String current_mode, Optional<String> current_mode_code, String current_process, String current_status, String current_status_alias, String total_process, Optional<String> current_mode_desc, String child_lock_status, String wash_temperature, Optional<String> dry_status, Optional<String> mute_dry_status, Optional<String> dryer_drying, Optional<String> dryingTemperature, Optional<String> vaporStrength, String rinse_times, String program_appoint_remain_time, String program_remain_time, String program_total_time, Optional<String> fault_code, Optional<String> laundry_detergent_liquid_status, Optional<String> softener_liquid_status, Optional<String> current_process_alias, Optional<String> laundry_detergent_put_status, Optional<String> steam_tank_liquid_status, Optional<String> water_tank_liquid_status, String current_temperature, String light_status, Optional<String> current_stage, String customize_recipe_first_stage, String customize_recipe_second_stage, String first_stage_target_temperature, String first_stage_target_duration, String second_stage_target_temperature, String second_stage_target_duration, String target_temperature, String current_recipe, Optional<String> current_recipe_desc, String water_box_position_status, Optional<String> soft_water_liquid_status, Optional<String> rinse_agent_liquid_status, Optional<String> UVCDownlights, Optional<String> ice_box_status, Optional<String> ice_making_water_tank_status, Optional<String> before_status_in_exception, Optional<String> isDelayShutdown, Optional<String> delay_shutdown_countdown, Optional<String> smokeStovePopUp) {
        // Each check throws NullPointerException with a message naming the first null argument, in
        // parameter order. For example, a Builder with only current_mode set fails here on
        // current_mode_code, the second parameter. No other validation happens, so an empty string
        // or an empty Optional passes.
        java.util.Objects.requireNonNull(current_mode, "current_mode must not be null");
        java.util.Objects.requireNonNull(current_mode_code, "current_mode_code must not be null");
        java.util.Objects.requireNonNull(current_process, "current_process must not be null");
        java.util.Objects.requireNonNull(current_status, "current_status must not be null");
        java.util.Objects.requireNonNull(current_status_alias, "current_status_alias must not be null");
        java.util.Objects.requireNonNull(total_process, "total_process must not be null");
        java.util.Objects.requireNonNull(current_mode_desc, "current_mode_desc must not be null");
        java.util.Objects.requireNonNull(child_lock_status, "child_lock_status must not be null");
        java.util.Objects.requireNonNull(wash_temperature, "wash_temperature must not be null");
        java.util.Objects.requireNonNull(dry_status, "dry_status must not be null");
        java.util.Objects.requireNonNull(mute_dry_status, "mute_dry_status must not be null");
        java.util.Objects.requireNonNull(dryer_drying, "dryer_drying must not be null");
        java.util.Objects.requireNonNull(dryingTemperature, "dryingTemperature must not be null");
        java.util.Objects.requireNonNull(vaporStrength, "vaporStrength must not be null");
        java.util.Objects.requireNonNull(rinse_times, "rinse_times must not be null");
        java.util.Objects.requireNonNull(program_appoint_remain_time, "program_appoint_remain_time must not be null");
        java.util.Objects.requireNonNull(program_remain_time, "program_remain_time must not be null");
        java.util.Objects.requireNonNull(program_total_time, "program_total_time must not be null");
        java.util.Objects.requireNonNull(fault_code, "fault_code must not be null");
        java.util.Objects.requireNonNull(laundry_detergent_liquid_status, "laundry_detergent_liquid_status must not be null");
        java.util.Objects.requireNonNull(softener_liquid_status, "softener_liquid_status must not be null");
        java.util.Objects.requireNonNull(current_process_alias, "current_process_alias must not be null");
        java.util.Objects.requireNonNull(laundry_detergent_put_status, "laundry_detergent_put_status must not be null");
        java.util.Objects.requireNonNull(steam_tank_liquid_status, "steam_tank_liquid_status must not be null");
        java.util.Objects.requireNonNull(water_tank_liquid_status, "water_tank_liquid_status must not be null");
        java.util.Objects.requireNonNull(current_temperature, "current_temperature must not be null");
        java.util.Objects.requireNonNull(light_status, "light_status must not be null");
        java.util.Objects.requireNonNull(current_stage, "current_stage must not be null");
        java.util.Objects.requireNonNull(customize_recipe_first_stage, "customize_recipe_first_stage must not be null");
        java.util.Objects.requireNonNull(customize_recipe_second_stage, "customize_recipe_second_stage must not be null");
        java.util.Objects.requireNonNull(first_stage_target_temperature, "first_stage_target_temperature must not be null");
        java.util.Objects.requireNonNull(first_stage_target_duration, "first_stage_target_duration must not be null");
        java.util.Objects.requireNonNull(second_stage_target_temperature, "second_stage_target_temperature must not be null");
        java.util.Objects.requireNonNull(second_stage_target_duration, "second_stage_target_duration must not be null");
        java.util.Objects.requireNonNull(target_temperature, "target_temperature must not be null");
        java.util.Objects.requireNonNull(current_recipe, "current_recipe must not be null");
        java.util.Objects.requireNonNull(current_recipe_desc, "current_recipe_desc must not be null");
        java.util.Objects.requireNonNull(water_box_position_status, "water_box_position_status must not be null");
        java.util.Objects.requireNonNull(soft_water_liquid_status, "soft_water_liquid_status must not be null");
        java.util.Objects.requireNonNull(rinse_agent_liquid_status, "rinse_agent_liquid_status must not be null");
        java.util.Objects.requireNonNull(UVCDownlights, "UVCDownlights must not be null");
        java.util.Objects.requireNonNull(ice_box_status, "ice_box_status must not be null");
        java.util.Objects.requireNonNull(ice_making_water_tank_status, "ice_making_water_tank_status must not be null");
        java.util.Objects.requireNonNull(before_status_in_exception, "before_status_in_exception must not be null");
        java.util.Objects.requireNonNull(isDelayShutdown, "isDelayShutdown must not be null");
        java.util.Objects.requireNonNull(delay_shutdown_countdown, "delay_shutdown_countdown must not be null");
        java.util.Objects.requireNonNull(smokeStovePopUp, "smokeStovePopUp must not be null");
        // The assignments start only after every argument has passed its check. If any check
        // throws, the constructor ends before any field is written.
        this.current_mode = current_mode;
        this.current_mode_code = current_mode_code;
        this.current_process = current_process;
        this.current_status = current_status;
        this.current_status_alias = current_status_alias;
        this.total_process = total_process;
        this.current_mode_desc = current_mode_desc;
        this.child_lock_status = child_lock_status;
        this.wash_temperature = wash_temperature;
        this.dry_status = dry_status;
        this.mute_dry_status = mute_dry_status;
        this.dryer_drying = dryer_drying;
        this.dryingTemperature = dryingTemperature;
        this.vaporStrength = vaporStrength;
        this.rinse_times = rinse_times;
        this.program_appoint_remain_time = program_appoint_remain_time;
        this.program_remain_time = program_remain_time;
        this.program_total_time = program_total_time;
        this.fault_code = fault_code;
        this.laundry_detergent_liquid_status = laundry_detergent_liquid_status;
        this.softener_liquid_status = softener_liquid_status;
        this.current_process_alias = current_process_alias;
        this.laundry_detergent_put_status = laundry_detergent_put_status;
        this.steam_tank_liquid_status = steam_tank_liquid_status;
        this.water_tank_liquid_status = water_tank_liquid_status;
        this.current_temperature = current_temperature;
        this.light_status = light_status;
        this.current_stage = current_stage;
        this.customize_recipe_first_stage = customize_recipe_first_stage;
        this.customize_recipe_second_stage = customize_recipe_second_stage;
        this.first_stage_target_temperature = first_stage_target_temperature;
        this.first_stage_target_duration = first_stage_target_duration;
        this.second_stage_target_temperature = second_stage_target_temperature;
        this.second_stage_target_duration = second_stage_target_duration;
        this.target_temperature = target_temperature;
        this.current_recipe = current_recipe;
        this.current_recipe_desc = current_recipe_desc;
        this.water_box_position_status = water_box_position_status;
        this.soft_water_liquid_status = soft_water_liquid_status;
        this.rinse_agent_liquid_status = rinse_agent_liquid_status;
        this.UVCDownlights = UVCDownlights;
        this.ice_box_status = ice_box_status;
        this.ice_making_water_tank_status = ice_making_water_tank_status;
        this.before_status_in_exception = before_status_in_exception;
        this.isDelayShutdown = isDelayShutdown;
        this.delay_shutdown_countdown = delay_shutdown_countdown;
        this.smokeStovePopUp = smokeStovePopUp;
    }

    /**
     * Writes each field with no names or tags: a String through serialize_str, an Optional through
     * TraitHelpers.serialize_option_str. The sequence must match deserialize exactly. Changing one
     * field from String to Optional changes how it is written, and so breaks the reading of every
     * later field for data written the old way.
     */
    public void serialize(Serializer serializer) throws SerializationError {
        // Raises the serializer's container nesting count for the duration of this value. It pairs
        // with the decrease at the end of the method. If a write in between throws, the decrease
        // is never reached.
        serializer.increase_container_depth();
        serializer.serialize_str(current_mode);
        // Optional fields go through the shared helper instead of serialize_str, so an absent
        // value is written differently from a present one. The matching read is
        // TraitHelpers.deserialize_option_str at the same position in deserialize.
        TraitHelpers.serialize_option_str(current_mode_code, serializer);
        serializer.serialize_str(current_process);
        serializer.serialize_str(current_status);
        serializer.serialize_str(current_status_alias);
        serializer.serialize_str(total_process);
        TraitHelpers.serialize_option_str(current_mode_desc, serializer);
        serializer.serialize_str(child_lock_status);
        serializer.serialize_str(wash_temperature);
        TraitHelpers.serialize_option_str(dry_status, serializer);
        TraitHelpers.serialize_option_str(mute_dry_status, serializer);
        TraitHelpers.serialize_option_str(dryer_drying, serializer);
        TraitHelpers.serialize_option_str(dryingTemperature, serializer);
        TraitHelpers.serialize_option_str(vaporStrength, serializer);
        serializer.serialize_str(rinse_times);
        serializer.serialize_str(program_appoint_remain_time);
        serializer.serialize_str(program_remain_time);
        serializer.serialize_str(program_total_time);
        TraitHelpers.serialize_option_str(fault_code, serializer);
        TraitHelpers.serialize_option_str(laundry_detergent_liquid_status, serializer);
        TraitHelpers.serialize_option_str(softener_liquid_status, serializer);
        TraitHelpers.serialize_option_str(current_process_alias, serializer);
        TraitHelpers.serialize_option_str(laundry_detergent_put_status, serializer);
        TraitHelpers.serialize_option_str(steam_tank_liquid_status, serializer);
        TraitHelpers.serialize_option_str(water_tank_liquid_status, serializer);
        // From here on, required and optional fields alternate again. The position of each String
        // or Optional must mirror the builder assignments in deserialize one for one.
        serializer.serialize_str(current_temperature);
        serializer.serialize_str(light_status);
        TraitHelpers.serialize_option_str(current_stage, serializer);
        serializer.serialize_str(customize_recipe_first_stage);
        serializer.serialize_str(customize_recipe_second_stage);
        serializer.serialize_str(first_stage_target_temperature);
        serializer.serialize_str(first_stage_target_duration);
        serializer.serialize_str(second_stage_target_temperature);
        serializer.serialize_str(second_stage_target_duration);
        serializer.serialize_str(target_temperature);
        serializer.serialize_str(current_recipe);
        TraitHelpers.serialize_option_str(current_recipe_desc, serializer);
        serializer.serialize_str(water_box_position_status);
        TraitHelpers.serialize_option_str(soft_water_liquid_status, serializer);
        TraitHelpers.serialize_option_str(rinse_agent_liquid_status, serializer);
        TraitHelpers.serialize_option_str(UVCDownlights, serializer);
        TraitHelpers.serialize_option_str(ice_box_status, serializer);
        TraitHelpers.serialize_option_str(ice_making_water_tank_status, serializer);
        TraitHelpers.serialize_option_str(before_status_in_exception, serializer);
        TraitHelpers.serialize_option_str(isDelayShutdown, serializer);
        TraitHelpers.serialize_option_str(delay_shutdown_countdown, serializer);
        TraitHelpers.serialize_option_str(smokeStovePopUp, serializer);
        // Restores the nesting count raised at the start. After this, the serializer can take
        // further values at the same level.
        serializer.decrease_container_depth();
    }

    /**
     * Uses a new BincodeSerializer on every call, so the returned bytes hold this one value and
     * nothing written before. Any SerializationError from serialize passes through to the caller
     * unchanged.
     */
    public byte[] bincodeSerialize() throws SerializationError {
        Serializer serializer = new BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Reads fields back in the order serialize wrote them and stores each in a Builder. Build then
     * runs the constructor's null checks. A DeserializationError from any read ends the method at
     * once, and no partial object is returned. The passed deserializer is advanced past this
     * value, so it can be shared when this value sits inside a larger structure.
     */
    public static DeviceCharacterMap deserialize(Deserializer deserializer) throws DeserializationError {
        // Mirrors the depth increase in serialize. The paired decrease comes just before build,
        // after all fields are read.
        deserializer.increase_container_depth();
        // A local Builder gathers the fields before construction. Every field of this Builder is
        // assigned below, so build sees no null unless a read itself returns one.
        Builder builder = new Builder();
        // The first read must be current_mode because serialize writes current_mode first. Each
        // following line consumes exactly what the matching line in serialize produced.
        builder.current_mode = deserializer.deserialize_str();
        // Optional fields are read through TraitHelpers.deserialize_option_str, the partner of
        // serialize_option_str. Reading one of them with deserialize_str instead would take bytes
        // meant for the optional's encoding and misalign all later fields.
        builder.current_mode_code = TraitHelpers.deserialize_option_str(deserializer);
        builder.current_process = deserializer.deserialize_str();
        builder.current_status = deserializer.deserialize_str();
        builder.current_status_alias = deserializer.deserialize_str();
        builder.total_process = deserializer.deserialize_str();
        builder.current_mode_desc = TraitHelpers.deserialize_option_str(deserializer);
        builder.child_lock_status = deserializer.deserialize_str();
        builder.wash_temperature = deserializer.deserialize_str();
        builder.dry_status = TraitHelpers.deserialize_option_str(deserializer);
        builder.mute_dry_status = TraitHelpers.deserialize_option_str(deserializer);
        builder.dryer_drying = TraitHelpers.deserialize_option_str(deserializer);
        builder.dryingTemperature = TraitHelpers.deserialize_option_str(deserializer);
        builder.vaporStrength = TraitHelpers.deserialize_option_str(deserializer);
        builder.rinse_times = deserializer.deserialize_str();
        builder.program_appoint_remain_time = deserializer.deserialize_str();
        builder.program_remain_time = deserializer.deserialize_str();
        builder.program_total_time = deserializer.deserialize_str();
        builder.fault_code = TraitHelpers.deserialize_option_str(deserializer);
        builder.laundry_detergent_liquid_status = TraitHelpers.deserialize_option_str(deserializer);
        builder.softener_liquid_status = TraitHelpers.deserialize_option_str(deserializer);
        builder.current_process_alias = TraitHelpers.deserialize_option_str(deserializer);
        builder.laundry_detergent_put_status = TraitHelpers.deserialize_option_str(deserializer);
        builder.steam_tank_liquid_status = TraitHelpers.deserialize_option_str(deserializer);
        builder.water_tank_liquid_status = TraitHelpers.deserialize_option_str(deserializer);
        // Both this read and the next are plain strings, matching the two serialize_str calls for
        // current_temperature and light_status.
        builder.current_temperature = deserializer.deserialize_str();
        builder.light_status = deserializer.deserialize_str();
        builder.current_stage = TraitHelpers.deserialize_option_str(deserializer);
        builder.customize_recipe_first_stage = deserializer.deserialize_str();
        builder.customize_recipe_second_stage = deserializer.deserialize_str();
        builder.first_stage_target_temperature = deserializer.deserialize_str();
        builder.first_stage_target_duration = deserializer.deserialize_str();
        builder.second_stage_target_temperature = deserializer.deserialize_str();
        builder.second_stage_target_duration = deserializer.deserialize_str();
        builder.target_temperature = deserializer.deserialize_str();
        builder.current_recipe = deserializer.deserialize_str();
        builder.current_recipe_desc = TraitHelpers.deserialize_option_str(deserializer);
        builder.water_box_position_status = deserializer.deserialize_str();
        builder.soft_water_liquid_status = TraitHelpers.deserialize_option_str(deserializer);
        builder.rinse_agent_liquid_status = TraitHelpers.deserialize_option_str(deserializer);
        builder.UVCDownlights = TraitHelpers.deserialize_option_str(deserializer);
        builder.ice_box_status = TraitHelpers.deserialize_option_str(deserializer);
        builder.ice_making_water_tank_status = TraitHelpers.deserialize_option_str(deserializer);
        builder.before_status_in_exception = TraitHelpers.deserialize_option_str(deserializer);
        builder.isDelayShutdown = TraitHelpers.deserialize_option_str(deserializer);
        builder.delay_shutdown_countdown = TraitHelpers.deserialize_option_str(deserializer);
        builder.smokeStovePopUp = TraitHelpers.deserialize_option_str(deserializer);
        // The depth is lowered before build, so even if the constructor throws, the nesting count
        // has already been brought back down.
        deserializer.decrease_container_depth();
        // The constructor runs here, so any null left in the Builder surfaces as
        // NullPointerException rather than DeserializationError.
        return builder.build();
    }

    /**
     * Decodes a whole byte array that must contain exactly one value and nothing after it. This
     * differs from deserialize, which leaves any remaining bytes for the caller.
     */
    public static DeviceCharacterMap bincodeDeserialize(byte[] input) throws DeserializationError {
        // Rejects a null array with a DeserializationError instead of letting BincodeDeserializer
        // receive it. Callers therefore only need to catch the checked exception.
        if (input == null) {
             throw new DeserializationError("Cannot deserialize null array");
        }
        // Offsets start at zero in this fresh deserializer, so get_buffer_offset below gives the
        // number of bytes consumed by this value alone.
        Deserializer deserializer = new BincodeDeserializer(input);
        DeviceCharacterMap value = deserialize(deserializer);
        // Trailing bytes count as an error. For example, if the array has 100 bytes and decoding
        // stops at offset 96, then 96 < 100 and the call throws even though a full value was read.
        // The offset cannot exceed the array length in a successful decode, so only the less-than
        // case is checked.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new DeserializationError("Some input bytes were not read");
        }
        // Only reached when the value decoded cleanly and consumed every byte of the input.
        return value;
    }

    /**
     * Compares all 47 fields one by one and returns false at the first difference, in declaration
     * order. Objects.equals gives String content equality and Optional equality. Two empty
     * Optionals are equal, Optional.of("x") equals another Optional.of("x"), and an empty Optional
     * never equals a present one.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Demands the exact same runtime class, not just an instance of DeviceCharacterMap. With a
        // final class, this accepts the same objects an instanceof check would.
        if (getClass() != obj.getClass()) return false;
        DeviceCharacterMap other = (DeviceCharacterMap) obj;
        // Each check goes through Objects.equals, so the comparison stays null-tolerant. A field
        // added to the class must also be added here and in hashCode, or two snapshots that differ
        // only in that field would compare equal.
        if (!java.util.Objects.equals(this.current_mode, other.current_mode)) { return false; }
        if (!java.util.Objects.equals(this.current_mode_code, other.current_mode_code)) { return false; }
        if (!java.util.Objects.equals(this.current_process, other.current_process)) { return false; }
        if (!java.util.Objects.equals(this.current_status, other.current_status)) { return false; }
        if (!java.util.Objects.equals(this.current_status_alias, other.current_status_alias)) { return false; }
        if (!java.util.Objects.equals(this.total_process, other.total_process)) { return false; }
        if (!java.util.Objects.equals(this.current_mode_desc, other.current_mode_desc)) { return false; }
        if (!java.util.Objects.equals(this.child_lock_status, other.child_lock_status)) { return false; }
        if (!java.util.Objects.equals(this.wash_temperature, other.wash_temperature)) { return false; }
        if (!java.util.Objects.equals(this.dry_status, other.dry_status)) { return false; }
        if (!java.util.Objects.equals(this.mute_dry_status, other.mute_dry_status)) { return false; }
        if (!java.util.Objects.equals(this.dryer_drying, other.dryer_drying)) { return false; }
        if (!java.util.Objects.equals(this.dryingTemperature, other.dryingTemperature)) { return false; }
        if (!java.util.Objects.equals(this.vaporStrength, other.vaporStrength)) { return false; }
        if (!java.util.Objects.equals(this.rinse_times, other.rinse_times)) { return false; }
        if (!java.util.Objects.equals(this.program_appoint_remain_time, other.program_appoint_remain_time)) { return false; }
        if (!java.util.Objects.equals(this.program_remain_time, other.program_remain_time)) { return false; }
        if (!java.util.Objects.equals(this.program_total_time, other.program_total_time)) { return false; }
        if (!java.util.Objects.equals(this.fault_code, other.fault_code)) { return false; }
        if (!java.util.Objects.equals(this.laundry_detergent_liquid_status, other.laundry_detergent_liquid_status)) { return false; }
        if (!java.util.Objects.equals(this.softener_liquid_status, other.softener_liquid_status)) { return false; }
        if (!java.util.Objects.equals(this.current_process_alias, other.current_process_alias)) { return false; }
        if (!java.util.Objects.equals(this.laundry_detergent_put_status, other.laundry_detergent_put_status)) { return false; }
        if (!java.util.Objects.equals(this.steam_tank_liquid_status, other.steam_tank_liquid_status)) { return false; }
        if (!java.util.Objects.equals(this.water_tank_liquid_status, other.water_tank_liquid_status)) { return false; }
        if (!java.util.Objects.equals(this.current_temperature, other.current_temperature)) { return false; }
        if (!java.util.Objects.equals(this.light_status, other.light_status)) { return false; }
        if (!java.util.Objects.equals(this.current_stage, other.current_stage)) { return false; }
        if (!java.util.Objects.equals(this.customize_recipe_first_stage, other.customize_recipe_first_stage)) { return false; }
        if (!java.util.Objects.equals(this.customize_recipe_second_stage, other.customize_recipe_second_stage)) { return false; }
        if (!java.util.Objects.equals(this.first_stage_target_temperature, other.first_stage_target_temperature)) { return false; }
        if (!java.util.Objects.equals(this.first_stage_target_duration, other.first_stage_target_duration)) { return false; }
        if (!java.util.Objects.equals(this.second_stage_target_temperature, other.second_stage_target_temperature)) { return false; }
        if (!java.util.Objects.equals(this.second_stage_target_duration, other.second_stage_target_duration)) { return false; }
        if (!java.util.Objects.equals(this.target_temperature, other.target_temperature)) { return false; }
        if (!java.util.Objects.equals(this.current_recipe, other.current_recipe)) { return false; }
        if (!java.util.Objects.equals(this.current_recipe_desc, other.current_recipe_desc)) { return false; }
        if (!java.util.Objects.equals(this.water_box_position_status, other.water_box_position_status)) { return false; }
        if (!java.util.Objects.equals(this.soft_water_liquid_status, other.soft_water_liquid_status)) { return false; }
        if (!java.util.Objects.equals(this.rinse_agent_liquid_status, other.rinse_agent_liquid_status)) { return false; }
        if (!java.util.Objects.equals(this.UVCDownlights, other.UVCDownlights)) { return false; }
        if (!java.util.Objects.equals(this.ice_box_status, other.ice_box_status)) { return false; }
        if (!java.util.Objects.equals(this.ice_making_water_tank_status, other.ice_making_water_tank_status)) { return false; }
        if (!java.util.Objects.equals(this.before_status_in_exception, other.before_status_in_exception)) { return false; }
        if (!java.util.Objects.equals(this.isDelayShutdown, other.isDelayShutdown)) { return false; }
        if (!java.util.Objects.equals(this.delay_shutdown_countdown, other.delay_shutdown_countdown)) { return false; }
        if (!java.util.Objects.equals(this.smokeStovePopUp, other.smokeStovePopUp)) { return false; }
        return true;
    }

    /**
     * Combines the hash of every field in declaration order, the same fields equals compares, so
     * equal objects get equal hashes. Each step multiplies the total so far by 31 and adds the
     * next hash. Int overflow wraps around silently, which is expected and harmless for a hash.
     */
    public int hashCode() {
        // Starts from 7, so the result depends on the seed as well as on the field hashes. With
        // current_mode "a" (hash 97), the first step gives 31 * 7 + 97 = 314.
        int value = 7;
        value = 31 * value + (this.current_mode != null ? this.current_mode.hashCode() : 0);
        // Continuing the example, an empty current_mode_code has hash 0, so the total becomes 31 *
        // 314 + 0 = 9734. A present Optional contributes its value's String hash instead.
        value = 31 * value + (this.current_mode_code != null ? this.current_mode_code.hashCode() : 0);
        value = 31 * value + (this.current_process != null ? this.current_process.hashCode() : 0);
        value = 31 * value + (this.current_status != null ? this.current_status.hashCode() : 0);
        value = 31 * value + (this.current_status_alias != null ? this.current_status_alias.hashCode() : 0);
        value = 31 * value + (this.total_process != null ? this.total_process.hashCode() : 0);
        value = 31 * value + (this.current_mode_desc != null ? this.current_mode_desc.hashCode() : 0);
        value = 31 * value + (this.child_lock_status != null ? this.child_lock_status.hashCode() : 0);
        value = 31 * value + (this.wash_temperature != null ? this.wash_temperature.hashCode() : 0);
        value = 31 * value + (this.dry_status != null ? this.dry_status.hashCode() : 0);
        value = 31 * value + (this.mute_dry_status != null ? this.mute_dry_status.hashCode() : 0);
        value = 31 * value + (this.dryer_drying != null ? this.dryer_drying.hashCode() : 0);
        value = 31 * value + (this.dryingTemperature != null ? this.dryingTemperature.hashCode() : 0);
        value = 31 * value + (this.vaporStrength != null ? this.vaporStrength.hashCode() : 0);
        value = 31 * value + (this.rinse_times != null ? this.rinse_times.hashCode() : 0);
        value = 31 * value + (this.program_appoint_remain_time != null ? this.program_appoint_remain_time.hashCode() : 0);
        value = 31 * value + (this.program_remain_time != null ? this.program_remain_time.hashCode() : 0);
        value = 31 * value + (this.program_total_time != null ? this.program_total_time.hashCode() : 0);
        value = 31 * value + (this.fault_code != null ? this.fault_code.hashCode() : 0);
        value = 31 * value + (this.laundry_detergent_liquid_status != null ? this.laundry_detergent_liquid_status.hashCode() : 0);
        value = 31 * value + (this.softener_liquid_status != null ? this.softener_liquid_status.hashCode() : 0);
        value = 31 * value + (this.current_process_alias != null ? this.current_process_alias.hashCode() : 0);
        value = 31 * value + (this.laundry_detergent_put_status != null ? this.laundry_detergent_put_status.hashCode() : 0);
        value = 31 * value + (this.steam_tank_liquid_status != null ? this.steam_tank_liquid_status.hashCode() : 0);
        value = 31 * value + (this.water_tank_liquid_status != null ? this.water_tank_liquid_status.hashCode() : 0);
        value = 31 * value + (this.current_temperature != null ? this.current_temperature.hashCode() : 0);
        value = 31 * value + (this.light_status != null ? this.light_status.hashCode() : 0);
        value = 31 * value + (this.current_stage != null ? this.current_stage.hashCode() : 0);
        value = 31 * value + (this.customize_recipe_first_stage != null ? this.customize_recipe_first_stage.hashCode() : 0);
        value = 31 * value + (this.customize_recipe_second_stage != null ? this.customize_recipe_second_stage.hashCode() : 0);
        value = 31 * value + (this.first_stage_target_temperature != null ? this.first_stage_target_temperature.hashCode() : 0);
        value = 31 * value + (this.first_stage_target_duration != null ? this.first_stage_target_duration.hashCode() : 0);
        value = 31 * value + (this.second_stage_target_temperature != null ? this.second_stage_target_temperature.hashCode() : 0);
        value = 31 * value + (this.second_stage_target_duration != null ? this.second_stage_target_duration.hashCode() : 0);
        value = 31 * value + (this.target_temperature != null ? this.target_temperature.hashCode() : 0);
        value = 31 * value + (this.current_recipe != null ? this.current_recipe.hashCode() : 0);
        value = 31 * value + (this.current_recipe_desc != null ? this.current_recipe_desc.hashCode() : 0);
        value = 31 * value + (this.water_box_position_status != null ? this.water_box_position_status.hashCode() : 0);
        value = 31 * value + (this.soft_water_liquid_status != null ? this.soft_water_liquid_status.hashCode() : 0);
        value = 31 * value + (this.rinse_agent_liquid_status != null ? this.rinse_agent_liquid_status.hashCode() : 0);
        value = 31 * value + (this.UVCDownlights != null ? this.UVCDownlights.hashCode() : 0);
        value = 31 * value + (this.ice_box_status != null ? this.ice_box_status.hashCode() : 0);
        value = 31 * value + (this.ice_making_water_tank_status != null ? this.ice_making_water_tank_status.hashCode() : 0);
        value = 31 * value + (this.before_status_in_exception != null ? this.before_status_in_exception.hashCode() : 0);
        value = 31 * value + (this.isDelayShutdown != null ? this.isDelayShutdown.hashCode() : 0);
        value = 31 * value + (this.delay_shutdown_countdown != null ? this.delay_shutdown_countdown.hashCode() : 0);
        value = 31 * value + (this.smokeStovePopUp != null ? this.smokeStovePopUp.hashCode() : 0);
        // The result is order-sensitive: two snapshots with the same strings spread over different
        // fields usually hash differently, because each field is multiplied by a different power
        // of 31.
        return value;
    }

    /**
     * A mutable holder with public fields, used by deserialize to gather values one at a time
     * before construction. All fields start as null, including the Optional ones. Code that builds
     * by hand must set every Optional to Optional.empty() or a present value, or build throws.
     */
    public static final class Builder {
        /**
         * Builder fields are listed in the same order and with the same types as the outer class's
         * fields. This keeps build's argument list easy to check against the constructor's
         * parameter list.
         */
        public String current_mode;
        /**
         * Unlike the outer field, this one may be null until assigned. Leaving any Builder field
         * null only fails later, at build.
         */
        public Optional<String> current_mode_code;
        public String current_process;
        public String current_status;
        public String current_status_alias;
        public String total_process;
        public Optional<String> current_mode_desc;
        public String child_lock_status;
        public String wash_temperature;
        public Optional<String> dry_status;
        public Optional<String> mute_dry_status;
        public Optional<String> dryer_drying;
        public Optional<String> dryingTemperature;
        public Optional<String> vaporStrength;
        public String rinse_times;
        public String program_appoint_remain_time;
        public String program_remain_time;
        public String program_total_time;
        public Optional<String> fault_code;
        public Optional<String> laundry_detergent_liquid_status;
        public Optional<String> softener_liquid_status;
        public Optional<String> current_process_alias;
        public Optional<String> laundry_detergent_put_status;
        public Optional<String> steam_tank_liquid_status;
        public Optional<String> water_tank_liquid_status;
        public String current_temperature;
        public String light_status;
        public Optional<String> current_stage;
        public String customize_recipe_first_stage;
        public String customize_recipe_second_stage;
        public String first_stage_target_temperature;
        public String first_stage_target_duration;
        public String second_stage_target_temperature;
        public String second_stage_target_duration;
        public String target_temperature;
        public String current_recipe;
        public Optional<String> current_recipe_desc;
        public String water_box_position_status;
        public Optional<String> soft_water_liquid_status;
        public Optional<String> rinse_agent_liquid_status;
        public Optional<String> UVCDownlights;
        public Optional<String> ice_box_status;
        public Optional<String> ice_making_water_tank_status;
        public Optional<String> before_status_in_exception;
        public Optional<String> isDelayShutdown;
        public Optional<String> delay_shutdown_countdown;
        public Optional<String> smokeStovePopUp;

        /**
         * Copies the current field values into a new DeviceCharacterMap. The Builder is not reset
         * afterwards, so calling build again gives another instance with equal values.
         */
        public DeviceCharacterMap build() {
            // The arguments must follow the constructor's parameter order exactly. They are all
            // Strings or Optional<String>s, so a swap between two neighbours of the same type
            // would compile and silently store values in the wrong fields.
            return new DeviceCharacterMap(
                current_mode,
                current_mode_code,
                current_process,
                current_status,
                current_status_alias,
                total_process,
                current_mode_desc,
                child_lock_status,
                wash_temperature,
                dry_status,
                mute_dry_status,
                dryer_drying,
                dryingTemperature,
                vaporStrength,
                rinse_times,
                program_appoint_remain_time,
                program_remain_time,
                program_total_time,
                fault_code,
                laundry_detergent_liquid_status,
                softener_liquid_status,
                current_process_alias,
                laundry_detergent_put_status,
                steam_tank_liquid_status,
                water_tank_liquid_status,
                current_temperature,
                light_status,
                current_stage,
                customize_recipe_first_stage,
                customize_recipe_second_stage,
                first_stage_target_temperature,
                first_stage_target_duration,
                second_stage_target_temperature,
                second_stage_target_duration,
                target_temperature,
                current_recipe,
                current_recipe_desc,
                water_box_position_status,
                soft_water_liquid_status,
                rinse_agent_liquid_status,
                UVCDownlights,
                ice_box_status,
                ice_making_water_tank_status,
                before_status_in_exception,
                isDelayShutdown,
                delay_shutdown_countdown,
                smokeStovePopUp
            );
        }
    }
}
