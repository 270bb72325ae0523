/*
 * Converts this package's model types to and from a com.novi.serde binary stream, for the
 * container shapes they use: String-keyed maps, Optional values, Lists and two-part tuples. Each
 * shape is written as a prefix followed by its parts: a length from serialize_len for lists and
 * maps, a boolean tag for Optionals, and nothing at all for tuples. Each deserialize_ method reads
 * the layout that the serialize_ method with the same suffix writes, in the same order. Nested
 * shapes call each other, so an optional list of maps goes from the option helper to the list
 * helper to the map helper. Map writers pass entry offsets to sort_map_entries, and map readers
 * check that key bytes arrive in increasing order, so each writer and its reader must change
 * together.
 */
package com.rallato.app.models;

import com.novi.serde.Deserializer;
import com.novi.serde.Serializer;
import com.novi.serde.Slice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Holds no state and only static methods, so model serialize and deserialize code can call it
 * without an instance. The class has no access modifier, which makes it package-private: only code
 * in com.rallato.app.models can reach it.
 */
final class TraitHelpers {

/**
 * An instance carries no fields, and every method below is static, so creating one changes nothing
 * for any call.
 */
public TraitHelpers() {}

/**
 * Reads a length, then that many key/value pairs, each a string key directly followed by a
 * DeviceInfo record. The buffer offset is taken before and after each key, so the key's encoded
 * bytes are known as a slice of the input, while the value bytes that follow stay outside that
 * slice. The result is a HashMap, so the stream order is not kept in it. A length of 0 returns an
 * empty map without reading any more input.
 */
public static Map<String, DeviceInfo> deserialize_map_str_to_DeviceInfo(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // The length is a long and the loop counter below is a long too, so no narrowing happens
        // in the map readers.
        long length = deserializer.deserialize_len();
        Map<String, DeviceInfo> obj = new HashMap<String, DeviceInfo>();
        // These start at 0 only so they are definitely assigned. They are read only once i > 0,
        // and by then the first key has overwritten them.
        int previous_key_start = 0;
        int previous_key_end = 0;
        for (long i = 0; i < length; i++) {
                // The two offsets cover every byte deserialize_str consumed for the key. For
                // example, a key read from offset 4 to offset 9 becomes Slice(4, 9), so the check
                // below compares encoded byte ranges, not Java String order.
                int key_start = deserializer.get_buffer_offset();
                String key = deserializer.deserialize_str();
                int key_end = deserializer.get_buffer_offset();
                // The first key has nothing before it, so it is not checked. From the second key
                // on, each key is compared only with the key just before it, and by transitivity
                // that orders the whole sequence. If the check throws, the exception leaves this
                // method and the partly filled map is never returned.
                if (i > 0) {
                        // map keys must arrive in increasing order
                        deserializer.check_that_key_slices_are_increasing(
                            new Slice(previous_key_start, previous_key_end),
                            new Slice(key_start, key_end));
                }
                // These are saved after the comparison, not before, so the next iteration compares
                // its key against this one rather than against itself.
                previous_key_start = key_start;
                previous_key_end = key_end;
                // The value is read after the key offsets are taken, so the stream moves past the
                // whole value before the next key_start is recorded, and value bytes never fall
                // inside a key slice.
                DeviceInfo value = DeviceInfo.deserialize(deserializer);
                // put replaces any earlier value for an equal key, so the map holds at most one
                // entry per key, whatever length said.
                obj.put(key, value);
        }
        return obj;
    }

/**
 * Same pair layout as deserialize_map_str_to_DeviceInfo, but each value carries its own option
 * tag. A key can therefore be present with Optional.empty() as its value, so callers must check
 * containsKey and the Optional separately.
 */
public static Map<String, Optional<DeviceLegalInfo>> deserialize_map_str_to_option_DeviceLegalInfo(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        Map<String, Optional<DeviceLegalInfo>> obj = new HashMap<String, Optional<DeviceLegalInfo>>();
        int previous_key_start = 0;
        int previous_key_end = 0;
        for (long i = 0; i < length; i++) {
                int key_start = deserializer.get_buffer_offset();
                String key = deserializer.deserialize_str();
                int key_end = deserializer.get_buffer_offset();
                if (i > 0) {
                        // map keys must arrive in increasing order
                        deserializer.check_that_key_slices_are_increasing(
                            new Slice(previous_key_start, previous_key_end),
                            new Slice(key_start, key_end));
                }
                previous_key_start = key_start;
                previous_key_end = key_end;
                // The value goes through deserialize_option_DeviceLegalInfo, so each entry costs a
                // key, a tag and, only when the tag is true, a DeviceLegalInfo record.
                Optional<DeviceLegalInfo> value = deserialize_option_DeviceLegalInfo(deserializer);
                obj.put(key, value);
        }
        return obj;
    }

/**
 * Reads a map whose values are optional FirmwareUpgradeInfo records. For two entries where the
 * second value is absent, the stream holds length 2, key one, tag true, a record, key two, tag
 * false, and the result maps key two to Optional.empty().
 */
public static Map<String, Optional<FirmwareUpgradeInfo>> deserialize_map_str_to_option_FirmwareUpgradeInfo(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        Map<String, Optional<FirmwareUpgradeInfo>> obj = new HashMap<String, Optional<FirmwareUpgradeInfo>>();
        int previous_key_start = 0;
        int previous_key_end = 0;
        for (long i = 0; i < length; i++) {
                int key_start = deserializer.get_buffer_offset();
                String key = deserializer.deserialize_str();
                int key_end = deserializer.get_buffer_offset();
                if (i > 0) {
                        // map keys must arrive in increasing order
                        deserializer.check_that_key_slices_are_increasing(
                            new Slice(previous_key_start, previous_key_end),
                            new Slice(key_start, key_end));
                }
                previous_key_start = key_start;
                previous_key_end = key_end;
                // deserialize_option_FirmwareUpgradeInfo reads the tag itself, so no tag is read
                // in this loop.
                Optional<FirmwareUpgradeInfo> value = deserialize_option_FirmwareUpgradeInfo(deserializer);
                obj.put(key, value);
        }
        return obj;
    }

/**
 * Both key and value are plain strings, but only the key is bracketed by offsets, so equal values
 * under different keys do not affect the order check. This method is also the building block for
 * deserialize_option_map_str_to_str and deserialize_vector_map_str_to_str, and through the latter
 * for the tuple readers.
 */
public static Map<String, String> deserialize_map_str_to_str(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        Map<String, String> obj = new HashMap<String, String>();
        int previous_key_start = 0;
        int previous_key_end = 0;
        for (long i = 0; i < length; i++) {
                int key_start = deserializer.get_buffer_offset();
                String key = deserializer.deserialize_str();
                int key_end = deserializer.get_buffer_offset();
                if (i > 0) {
                        // map keys must arrive in increasing order
                        deserializer.check_that_key_slices_are_increasing(
                            new Slice(previous_key_start, previous_key_end),
                            new Slice(key_start, key_end));
                }
                previous_key_start = key_start;
                previous_key_end = key_end;
                String value = deserializer.deserialize_str();
                obj.put(key, value);
        }
        return obj;
    }

/**
 * Values are read with deserialize_u64 into boxed Long. Keys follow the same rule as the other map
 * readers: a map holding keys a and b is accepted only when the encoded bytes of a come before
 * those of b in the stream. deserialize_vector_map_str_to_u64 calls this once per element.
 */
public static Map<String, Long> deserialize_map_str_to_u64(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        Map<String, Long> obj = new HashMap<String, Long>();
        int previous_key_start = 0;
        int previous_key_end = 0;
        for (long i = 0; i < length; i++) {
                int key_start = deserializer.get_buffer_offset();
                String key = deserializer.deserialize_str();
                int key_end = deserializer.get_buffer_offset();
                if (i > 0) {
                        // map keys must arrive in increasing order
                        deserializer.check_that_key_slices_are_increasing(
                            new Slice(previous_key_start, previous_key_end),
                            new Slice(key_start, key_end));
                }
                previous_key_start = key_start;
                previous_key_end = key_end;
                Long value = deserializer.deserialize_u64();
                obj.put(key, value);
        }
        return obj;
    }

/**
 * Each value is a whole length-prefixed list, so one entry can span many WardrobeLabel records. A
 * key mapped to an empty list still consumes that list's zero length.
 */
public static Map<String, List<WardrobeLabel>> deserialize_map_str_to_vector_WardrobeLabel(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        Map<String, List<WardrobeLabel>> obj = new HashMap<String, List<WardrobeLabel>>();
        int previous_key_start = 0;
        int previous_key_end = 0;
        for (long i = 0; i < length; i++) {
                int key_start = deserializer.get_buffer_offset();
                String key = deserializer.deserialize_str();
                int key_end = deserializer.get_buffer_offset();
                if (i > 0) {
                        // map keys must arrive in increasing order
                        deserializer.check_that_key_slices_are_increasing(
                            new Slice(previous_key_start, previous_key_end),
                            new Slice(key_start, key_end));
                }
                previous_key_start = key_start;
                previous_key_end = key_end;
                // The inner list length is independent of the map length read above: a map of 2
                // keys may carry lists of 3 labels and 0 labels.
                List<WardrobeLabel> value = deserialize_vector_WardrobeLabel(deserializer);
                obj.put(key, value);
        }
        return obj;
    }

/**
 * Reads one tag. False returns Optional.empty() without consuming more input, and true must be
 * followed by a complete CookerHoodState. Optional.of throws NullPointerException on null, so this
 * relies on CookerHoodState.deserialize returning an object.
 */
public static Optional<CookerHoodState> deserialize_option_CookerHoodState(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(CookerHoodState.deserialize(deserializer));
        }
    }

/**
 * Uses the same tag-then-payload layout. DeviceCharacterMap.deserialize moves the shared
 * deserializer past the record before control returns, so the caller's next read starts right
 * after it.
 */
public static Optional<DeviceCharacterMap> deserialize_option_DeviceCharacterMap(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(DeviceCharacterMap.deserialize(deserializer));
        }
    }

/**
 * Pairs with serialize_option_DeviceInfo. The only DeviceInfo-specific part is the call to
 * DeviceInfo.deserialize, which the list and map readers in this class also use.
 */
public static Optional<DeviceInfo> deserialize_option_DeviceInfo(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(DeviceInfo.deserialize(deserializer));
        }
    }

/**
 * Called once per value by deserialize_map_str_to_option_DeviceLegalInfo, and it may also be
 * called directly. Either way it reads the tag at the current stream position.
 */
public static Optional<DeviceLegalInfo> deserialize_option_DeviceLegalInfo(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(DeviceLegalInfo.deserialize(deserializer));
        }
    }

/**
 * A false tag alone is the whole encoding of an absent DeviceMode, so absent and present values
 * differ in length on the wire. Any read that follows depends on this method consuming exactly the
 * right number of bytes.
 */
public static Optional<DeviceMode> deserialize_option_DeviceMode(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(DeviceMode.deserialize(deserializer));
        }
    }

/**
 * deserialize_map_str_to_option_FirmwareUpgradeInfo uses this method for each of its values.
 */
public static Optional<FirmwareUpgradeInfo> deserialize_option_FirmwareUpgradeInfo(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(FirmwareUpgradeInfo.deserialize(deserializer));
        }
    }

/**
 * Absence comes back as Optional.empty() rather than null, so callers test isPresent instead of
 * comparing with null.
 */
public static Optional<Popup> deserialize_option_Popup(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(Popup.deserialize(deserializer));
        }
    }

/**
 * Reads a single optional Recipe. deserialize_option_vector_Recipe is the optional list form, and
 * it wraps a length-prefixed list rather than one record.
 */
public static Optional<Recipe> deserialize_option_Recipe(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(Recipe.deserialize(deserializer));
        }
    }

/**
 * The tag sits immediately before the payload in the stream, so it must be read first, and
 * ValleyElectricityTime.deserialize runs only when the tag is true.
 */
public static Optional<ValleyElectricityTime> deserialize_option_ValleyElectricityTime(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(ValleyElectricityTime.deserialize(deserializer));
        }
    }

/**
 * Mirrors serialize_option_WardrobeClothes: a true tag followed by a record, or a false tag alone.
 */
public static Optional<WardrobeClothes> deserialize_option_WardrobeClothes(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(WardrobeClothes.deserialize(deserializer));
        }
    }

/**
 * If decoding the record fails partway, the exception propagates unchanged and no Optional is
 * returned.
 */
public static Optional<WardrobeItem> deserialize_option_WardrobeItem(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(WardrobeItem.deserialize(deserializer));
        }
    }

/**
 * Three results are possible: empty, Optional.of(false) and Optional.of(true). An absent flag
 * therefore stays distinct from a false one.
 */
public static Optional<Boolean> deserialize_option_bool(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserializer.deserialize_bool());
        }
    }

/**
 * The payload is a signed 64-bit value read with deserialize_i64 and boxed into a Long.
 */
public static Optional<Long> deserialize_option_i64(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserializer.deserialize_i64());
        }
    }

/**
 * An absent map and an empty map have different encodings. A false tag gives Optional.empty(),
 * while a true tag followed by length 0 gives Optional.of an empty map.
 */
public static Optional<Map<String, String>> deserialize_option_map_str_to_str(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_map_str_to_str(deserializer));
        }
    }

/**
 * Three levels nest here: the tag, then a map, then a list of WardrobeLabel for each key. An error
 * at any level ends the whole read.
 */
public static Optional<Map<String, List<WardrobeLabel>>> deserialize_option_map_str_to_vector_WardrobeLabel(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_map_str_to_vector_WardrobeLabel(deserializer));
        }
    }

/**
 * A present string of any length comes back wrapped, so only the tag signals absence.
 */
public static Optional<String> deserialize_option_str(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserializer.deserialize_str());
        }
    }

/**
 * Returns the same boxed Long type as deserialize_option_i64 but reads with deserialize_u64. Each
 * of the two must be paired with its own writer, serialize_option_u64 or serialize_option_i64.
 */
public static Optional<Long> deserialize_option_u64(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserializer.deserialize_u64());
        }
    }

/**
 * The payload is a single u8 read into a boxed Byte.
 */
public static Optional<Byte> deserialize_option_u8(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserializer.deserialize_u8());
        }
    }

/**
 * A true tag is followed by a full list encoding, length included. So tag true with length 0
 * yields Optional.of an empty list, while tag false yields Optional.empty().
 */
public static Optional<List<DeviceChildBle>> deserialize_option_vector_DeviceChildBle(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_DeviceChildBle(deserializer));
        }
    }

public static Optional<List<DeviceFuncItem>> deserialize_option_vector_DeviceFuncItem(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_DeviceFuncItem(deserializer));
        }
    }

/**
 * The list length is read inside deserialize_vector_DeviceFunction, so this method only adds the
 * tag in front of it.
 */
public static Optional<List<DeviceFunction>> deserialize_option_vector_DeviceFunction(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_DeviceFunction(deserializer));
        }
    }

/**
 * When the tag is false, this returns before any list code runs, so nothing more is consumed.
 */
public static Optional<List<DeviceItemProperties>> deserialize_option_vector_DeviceItemProperties(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_DeviceItemProperties(deserializer));
        }
    }

/**
 * Differs from deserialize_option_DeviceMode above: that method wraps one DeviceMode, this one a
 * list of them, and the two wire layouts differ by the list's length prefix.
 */
public static Optional<List<DeviceMode>> deserialize_option_vector_DeviceMode(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_DeviceMode(deserializer));
        }
    }

public static Optional<List<DeviceSetting>> deserialize_option_vector_DeviceSetting(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_DeviceSetting(deserializer));
        }
    }

/**
 * Wraps deserialize_vector_FridgeWarehouse. The FridgeWarehouseModeFunction variant below has the
 * same shape with a different element type.
 */
public static Optional<List<FridgeWarehouse>> deserialize_option_vector_FridgeWarehouse(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_FridgeWarehouse(deserializer));
        }
    }

public static Optional<List<FridgeWarehouseModeFunction>> deserialize_option_vector_FridgeWarehouseModeFunction(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_FridgeWarehouseModeFunction(deserializer));
        }
    }

public static Optional<List<LegalContentInfo>> deserialize_option_vector_LegalContentInfo(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_LegalContentInfo(deserializer));
        }
    }

public static Optional<List<Limit>> deserialize_option_vector_Limit(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_Limit(deserializer));
        }
    }

public static Optional<List<Message>> deserialize_option_vector_Message(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_Message(deserializer));
        }
    }

public static Optional<List<PickerKV>> deserialize_option_vector_PickerKV(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_PickerKV(deserializer));
        }
    }

public static Optional<List<Recipe>> deserialize_option_vector_Recipe(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_Recipe(deserializer));
        }
    }

/**
 * Only one list level is read here. deserialize_vector_vector_UserDeviceModeStats further down
 * reads a list of such lists, and no optional form of it exists in this class.
 */
public static Optional<List<UserDeviceModeStats>> deserialize_option_vector_UserDeviceModeStats(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_UserDeviceModeStats(deserializer));
        }
    }

public static Optional<List<WardrobeClothes>> deserialize_option_vector_WardrobeClothes(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_WardrobeClothes(deserializer));
        }
    }

public static Optional<List<WardrobeItem>> deserialize_option_vector_WardrobeItem(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_WardrobeItem(deserializer));
        }
    }

/**
 * Returns an optional flat list of labels. The keyed form is
 * deserialize_option_map_str_to_vector_WardrobeLabel.
 */
public static Optional<List<WardrobeLabel>> deserialize_option_vector_WardrobeLabel(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_WardrobeLabel(deserializer));
        }
    }

/**
 * Each map in the list restarts its own key-order check, so keys need to increase only within one
 * map, not across maps.
 */
public static Optional<List<Map<String, String>>> deserialize_option_vector_map_str_to_str(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_map_str_to_str(deserializer));
        }
    }

/**
 * Same nesting as deserialize_option_vector_map_str_to_str, but with u64 values in each map.
 */
public static Optional<List<Map<String, Long>>> deserialize_option_vector_map_str_to_u64(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_map_str_to_u64(deserializer));
        }
    }

public static Optional<List<String>> deserialize_option_vector_str(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_str(deserializer));
        }
    }

/**
 * The deepest nesting in this class: a tag, a list length, then for each tuple a string and a list
 * of string maps. For example, tag true, length 1, a string, length 2 and two maps produce one
 * tuple whose second part holds two maps.
 */
public static Optional<List<com.novi.serde.Tuple2<String, List<Map<String, String>>>>> deserialize_option_vector_tuple2_str_vector_map_str_to_str(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        boolean tag = deserializer.deserialize_option_tag();
        if (!tag) {
            return Optional.empty();
        } else {
            return Optional.of(deserialize_vector_tuple2_str_vector_map_str_to_str(deserializer));
        }
    }

/**
 * A tuple has no length or tag of its own: the string and the list follow each other directly, so
 * field order is the whole format. Swapping the two reads would misparse the stream.
 */
public static com.novi.serde.Tuple2<String, List<DeviceInfo>> deserialize_tuple2_str_vector_DeviceInfo(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        var key = deserializer.deserialize_str();
        var value = deserialize_vector_DeviceInfo(deserializer);
        return new com.novi.serde.Tuple2<String, List<DeviceInfo>>(key, value);
    }

/**
 * Reads the first part as a string and the second as a list of string maps, in the same order that
 * serialize_tuple2_str_vector_map_str_to_str writes them.
 */
public static com.novi.serde.Tuple2<String, List<Map<String, String>>> deserialize_tuple2_str_vector_map_str_to_str(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        var key = deserializer.deserialize_str();
        var value = deserialize_vector_map_str_to_str(deserializer);
        return new com.novi.serde.Tuple2<String, List<Map<String, String>>>(key, value);
    }

/**
 * Reads a length, presizes the ArrayList with it, then decodes that many Device records in stream
 * order, so list order equals wire order. A length of 0 returns an empty list after reading only
 * the length.
 */
public static List<Device> deserialize_vector_Device(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        // The int cast only sets the initial capacity. The element count comes from the loop,
        // which runs on the long value.
        List<Device> obj = new ArrayList<Device>((int) length);
        // Each iteration moves the shared deserializer past exactly one Device, so the next record
        // starts where this one ended.
        for (long i = 0; i < length; i++) {
                Device value = Device.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<DeviceChildBle> deserialize_vector_DeviceChildBle(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<DeviceChildBle> obj = new ArrayList<DeviceChildBle>((int) length);
        for (long i = 0; i < length; i++) {
                DeviceChildBle value = DeviceChildBle.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<DeviceFuncItem> deserialize_vector_DeviceFuncItem(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<DeviceFuncItem> obj = new ArrayList<DeviceFuncItem>((int) length);
        for (long i = 0; i < length; i++) {
                DeviceFuncItem value = DeviceFuncItem.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<DeviceFunction> deserialize_vector_DeviceFunction(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<DeviceFunction> obj = new ArrayList<DeviceFunction>((int) length);
        for (long i = 0; i < length; i++) {
                DeviceFunction value = DeviceFunction.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

/**
 * deserialize_tuple2_str_vector_DeviceInfo also uses this method to read its second part.
 */
public static List<DeviceInfo> deserialize_vector_DeviceInfo(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<DeviceInfo> obj = new ArrayList<DeviceInfo>((int) length);
        for (long i = 0; i < length; i++) {
                DeviceInfo value = DeviceInfo.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<DeviceItemProperties> deserialize_vector_DeviceItemProperties(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<DeviceItemProperties> obj = new ArrayList<DeviceItemProperties>((int) length);
        for (long i = 0; i < length; i++) {
                DeviceItemProperties value = DeviceItemProperties.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<DeviceMode> deserialize_vector_DeviceMode(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<DeviceMode> obj = new ArrayList<DeviceMode>((int) length);
        for (long i = 0; i < length; i++) {
                DeviceMode value = DeviceMode.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<DeviceSetting> deserialize_vector_DeviceSetting(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<DeviceSetting> obj = new ArrayList<DeviceSetting>((int) length);
        for (long i = 0; i < length; i++) {
                DeviceSetting value = DeviceSetting.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<FridgeWarehouse> deserialize_vector_FridgeWarehouse(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<FridgeWarehouse> obj = new ArrayList<FridgeWarehouse>((int) length);
        for (long i = 0; i < length; i++) {
                FridgeWarehouse value = FridgeWarehouse.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<FridgeWarehouseModeFunction> deserialize_vector_FridgeWarehouseModeFunction(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<FridgeWarehouseModeFunction> obj = new ArrayList<FridgeWarehouseModeFunction>((int) length);
        for (long i = 0; i < length; i++) {
                FridgeWarehouseModeFunction value = FridgeWarehouseModeFunction.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

/**
 * Decodes HttpHeader records in order. Unlike in the map readers, equal entries are neither merged
 * nor rejected, and the stream order is kept.
 */
public static List<HttpHeader> deserialize_vector_HttpHeader(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<HttpHeader> obj = new ArrayList<HttpHeader>((int) length);
        for (long i = 0; i < length; i++) {
                HttpHeader value = HttpHeader.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<LegalContentInfo> deserialize_vector_LegalContentInfo(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<LegalContentInfo> obj = new ArrayList<LegalContentInfo>((int) length);
        for (long i = 0; i < length; i++) {
                LegalContentInfo value = LegalContentInfo.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<Limit> deserialize_vector_Limit(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<Limit> obj = new ArrayList<Limit>((int) length);
        for (long i = 0; i < length; i++) {
                Limit value = Limit.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<Message> deserialize_vector_Message(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<Message> obj = new ArrayList<Message>((int) length);
        for (long i = 0; i < length; i++) {
                Message value = Message.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<PickerKV> deserialize_vector_PickerKV(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<PickerKV> obj = new ArrayList<PickerKV>((int) length);
        for (long i = 0; i < length; i++) {
                PickerKV value = PickerKV.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<Recipe> deserialize_vector_Recipe(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<Recipe> obj = new ArrayList<Recipe>((int) length);
        for (long i = 0; i < length; i++) {
                Recipe value = Recipe.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<ShareInfo> deserialize_vector_ShareInfo(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<ShareInfo> obj = new ArrayList<ShareInfo>((int) length);
        for (long i = 0; i < length; i++) {
                ShareInfo value = ShareInfo.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<UserDeviceModeStats> deserialize_vector_UserDeviceModeStats(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<UserDeviceModeStats> obj = new ArrayList<UserDeviceModeStats>((int) length);
        for (long i = 0; i < length; i++) {
                UserDeviceModeStats value = UserDeviceModeStats.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<WardrobeClothes> deserialize_vector_WardrobeClothes(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<WardrobeClothes> obj = new ArrayList<WardrobeClothes>((int) length);
        for (long i = 0; i < length; i++) {
                WardrobeClothes value = WardrobeClothes.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

/**
 * Same layout as the other record lists: a length, then WardrobeClothesParams records back to back
 * with no separators.
 */
public static List<WardrobeClothesParams> deserialize_vector_WardrobeClothesParams(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<WardrobeClothesParams> obj = new ArrayList<WardrobeClothesParams>((int) length);
        for (long i = 0; i < length; i++) {
                WardrobeClothesParams value = WardrobeClothesParams.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<WardrobeItem> deserialize_vector_WardrobeItem(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<WardrobeItem> obj = new ArrayList<WardrobeItem>((int) length);
        for (long i = 0; i < length; i++) {
                WardrobeItem value = WardrobeItem.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<WardrobeLabel> deserialize_vector_WardrobeLabel(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<WardrobeLabel> obj = new ArrayList<WardrobeLabel>((int) length);
        for (long i = 0; i < length; i++) {
                WardrobeLabel value = WardrobeLabel.deserialize(deserializer);
                obj.add(value);
        }
        return obj;
    }

/**
 * Each element is read with deserialize_i64 and boxed. serialize_vector_i64 is the matching
 * writer.
 */
public static List<Long> deserialize_vector_i64(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<Long> obj = new ArrayList<Long>((int) length);
        for (long i = 0; i < length; i++) {
                Long value = deserializer.deserialize_i64();
                obj.add(value);
        }
        return obj;
    }

/**
 * Each element is a full map with its own length and its own key-order check. A list of 2 maps
 * holding 1 and 3 entries therefore reads three lengths and eight strings.
 */
public static List<Map<String, String>> deserialize_vector_map_str_to_str(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<Map<String, String>> obj = new ArrayList<Map<String, String>>((int) length);
        for (long i = 0; i < length; i++) {
                Map<String, String> value = deserialize_map_str_to_str(deserializer);
                obj.add(value);
        }
        return obj;
    }

/**
 * Same layout as deserialize_vector_map_str_to_str, with u64 values read by
 * deserialize_map_str_to_u64.
 */
public static List<Map<String, Long>> deserialize_vector_map_str_to_u64(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<Map<String, Long>> obj = new ArrayList<Map<String, Long>>((int) length);
        for (long i = 0; i < length; i++) {
                Map<String, Long> value = deserialize_map_str_to_u64(deserializer);
                obj.add(value);
        }
        return obj;
    }

/**
 * Strings come back in stream order, and duplicates are kept, unlike keys in the map readers.
 */
public static List<String> deserialize_vector_str(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<String> obj = new ArrayList<String>((int) length);
        for (long i = 0; i < length; i++) {
                String value = deserializer.deserialize_str();
                obj.add(value);
        }
        return obj;
    }

/**
 * Reads a list of pairs of a string and a list of DeviceInfo. Unlike map keys, these strings are
 * not checked for order and may repeat.
 */
public static List<com.novi.serde.Tuple2<String, List<DeviceInfo>>> deserialize_vector_tuple2_str_vector_DeviceInfo(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<com.novi.serde.Tuple2<String, List<DeviceInfo>>> obj = new ArrayList<com.novi.serde.Tuple2<String, List<DeviceInfo>>>((int) length);
        for (long i = 0; i < length; i++) {
                com.novi.serde.Tuple2<String, List<DeviceInfo>> value = deserialize_tuple2_str_vector_DeviceInfo(deserializer);
                obj.add(value);
        }
        return obj;
    }

/**
 * Same layout with lists of string maps as the second part. The key-order check still applies
 * inside each inner map.
 */
public static List<com.novi.serde.Tuple2<String, List<Map<String, String>>>> deserialize_vector_tuple2_str_vector_map_str_to_str(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<com.novi.serde.Tuple2<String, List<Map<String, String>>>> obj = new ArrayList<com.novi.serde.Tuple2<String, List<Map<String, String>>>>((int) length);
        for (long i = 0; i < length; i++) {
                com.novi.serde.Tuple2<String, List<Map<String, String>>> value = deserialize_tuple2_str_vector_map_str_to_str(deserializer);
                obj.add(value);
        }
        return obj;
    }

public static List<Long> deserialize_vector_u64(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<Long> obj = new ArrayList<Long>((int) length);
        for (long i = 0; i < length; i++) {
                Long value = deserializer.deserialize_u64();
                obj.add(value);
        }
        return obj;
    }

/**
 * Each element is one u8 boxed as a Byte, so a length of n reads n of them.
 */
public static List<Byte> deserialize_vector_u8(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<Byte> obj = new ArrayList<Byte>((int) length);
        for (long i = 0; i < length; i++) {
                Byte value = deserializer.deserialize_u8();
                obj.add(value);
        }
        return obj;
    }

/**
 * The outer length comes first, then each inner list with its own length. A list holding one list
 * of a single record and one empty list is encoded as 2, 1, the record, 0.
 */
public static List<List<UserDeviceModeStats>> deserialize_vector_vector_UserDeviceModeStats(Deserializer deserializer) throws com.novi.serde.DeserializationError {
        long length = deserializer.deserialize_len();
        List<List<UserDeviceModeStats>> obj = new ArrayList<List<UserDeviceModeStats>>((int) length);
        for (long i = 0; i < length; i++) {
                List<UserDeviceModeStats> value = deserialize_vector_UserDeviceModeStats(deserializer);
                obj.add(value);
        }
        return obj;
    }

/**
 * Writes the entry count, then each key followed by its value in the map's iteration order,
 * recording where each entry starts. Once all entries are written, sort_map_entries receives those
 * start offsets so the serializer can reorder the entry bytes into the order that the reading side
 * checks for.
 */
public static void serialize_map_str_to_DeviceInfo(Map<String, DeviceInfo> value, Serializer serializer) throws com.novi.serde.SerializationError {
        // The count is written before any offset is taken, so the length prefix lies outside every
        // recorded entry.
        serializer.serialize_len(value.size());
        // There is one slot per entry. The map must not change while it is written, or count would
        // no longer match the array.
        int[] offsets = new int[value.size()];
        int count = 0;
        for (Map.Entry<String, DeviceInfo> entry : value.entrySet()) {
            // Each offset marks where an entry's key starts, so offsets 4, 19 and 27 describe
            // three entries starting at those positions, each running up to the next one.
            offsets[count++] = serializer.get_buffer_offset();
            serializer.serialize_str(entry.getKey());
            // A null value would throw NullPointerException here, since this map type has no
            // encoding for an absent value. The option map forms below cover that case.
            entry.getValue().serialize(serializer);
        }
        // This runs only after every entry is in the buffer, because sorting needs all the offsets
        // and the bytes they point to.
        serializer.sort_map_entries(offsets);
    }

/**
 * Same entry layout, but each value goes through serialize_option_DeviceLegalInfo, so a key may
 * map to Optional.empty() but not to a null Optional.
 */
public static void serialize_map_str_to_option_DeviceLegalInfo(Map<String, Optional<DeviceLegalInfo>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        int[] offsets = new int[value.size()];
        int count = 0;
        for (Map.Entry<String, Optional<DeviceLegalInfo>> entry : value.entrySet()) {
            offsets[count++] = serializer.get_buffer_offset();
            serializer.serialize_str(entry.getKey());
            serialize_option_DeviceLegalInfo(entry.getValue(), serializer);
        }
        serializer.sort_map_entries(offsets);
    }

/**
 * Each entry is a key, an option tag, and a FirmwareUpgradeInfo only when the tag is true. The
 * offsets still mark key starts, so the tag moves with its entry if entries are reordered.
 */
public static void serialize_map_str_to_option_FirmwareUpgradeInfo(Map<String, Optional<FirmwareUpgradeInfo>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        int[] offsets = new int[value.size()];
        int count = 0;
        for (Map.Entry<String, Optional<FirmwareUpgradeInfo>> entry : value.entrySet()) {
            offsets[count++] = serializer.get_buffer_offset();
            serializer.serialize_str(entry.getKey());
            serialize_option_FirmwareUpgradeInfo(entry.getValue(), serializer);
        }
        serializer.sort_map_entries(offsets);
    }

/**
 * Writes key then value as two strings. serialize_vector_map_str_to_str calls this for each
 * element, and serialize_option_map_str_to_str calls it for a present map.
 */
public static void serialize_map_str_to_str(Map<String, String> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        int[] offsets = new int[value.size()];
        int count = 0;
        for (Map.Entry<String, String> entry : value.entrySet()) {
            offsets[count++] = serializer.get_buffer_offset();
            serializer.serialize_str(entry.getKey());
            serializer.serialize_str(entry.getValue());
        }
        serializer.sort_map_entries(offsets);
    }

/**
 * Values go through serialize_u64, which pairs with deserialize_map_str_to_u64 on the reading
 * side.
 */
public static void serialize_map_str_to_u64(Map<String, Long> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        int[] offsets = new int[value.size()];
        int count = 0;
        for (Map.Entry<String, Long> entry : value.entrySet()) {
            offsets[count++] = serializer.get_buffer_offset();
            serializer.serialize_str(entry.getKey());
            serializer.serialize_u64(entry.getValue());
        }
        serializer.sort_map_entries(offsets);
    }

/**
 * Each value writes its own list length and records. An empty list still writes its length, so an
 * entry always has bytes after its key.
 */
public static void serialize_map_str_to_vector_WardrobeLabel(Map<String, List<WardrobeLabel>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        int[] offsets = new int[value.size()];
        int count = 0;
        for (Map.Entry<String, List<WardrobeLabel>> entry : value.entrySet()) {
            offsets[count++] = serializer.get_buffer_offset();
            serializer.serialize_str(entry.getKey());
            serialize_vector_WardrobeLabel(entry.getValue(), serializer);
        }
        serializer.sort_map_entries(offsets);
    }

/**
 * Writes true and then the record, or false alone. The argument must be a non-null Optional, since
 * calling isPresent on null throws NullPointerException.
 */
public static void serialize_option_CookerHoodState(Optional<CookerHoodState> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            value.get().serialize(serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

/**
 * The tag is written before the record because the reader sees the tag first and uses it to decide
 * whether a record follows.
 */
public static void serialize_option_DeviceCharacterMap(Optional<DeviceCharacterMap> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            value.get().serialize(serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_DeviceInfo(Optional<DeviceInfo> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            value.get().serialize(serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_DeviceLegalInfo(Optional<DeviceLegalInfo> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            value.get().serialize(serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_DeviceMode(Optional<DeviceMode> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            value.get().serialize(serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

/**
 * The map writer for FirmwareUpgradeInfo values calls this for each value, so the tag lands
 * between that entry's key and its record.
 */
public static void serialize_option_FirmwareUpgradeInfo(Optional<FirmwareUpgradeInfo> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            value.get().serialize(serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_Popup(Optional<Popup> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            value.get().serialize(serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_Recipe(Optional<Recipe> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            value.get().serialize(serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_ValleyElectricityTime(Optional<ValleyElectricityTime> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            value.get().serialize(serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_WardrobeClothes(Optional<WardrobeClothes> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            value.get().serialize(serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_WardrobeItem(Optional<WardrobeItem> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            value.get().serialize(serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

/**
 * Three wire forms exist: a false tag alone, true then false, or true then true.
 */
public static void serialize_option_bool(Optional<Boolean> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serializer.serialize_bool(value.get());
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_i64(Optional<Long> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serializer.serialize_i64(value.get());
        } else {
            serializer.serialize_option_tag(false);
        }
    }

/**
 * A present empty map writes true and a zero length, which keeps it distinct from an absent map.
 */
public static void serialize_option_map_str_to_str(Optional<Map<String, String>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_map_str_to_str(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

/**
 * A present map writes the tag, then the map's count, keys, label lists and its own sort.
 */
public static void serialize_option_map_str_to_vector_WardrobeLabel(Optional<Map<String, List<WardrobeLabel>>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_map_str_to_vector_WardrobeLabel(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_str(Optional<String> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serializer.serialize_str(value.get());
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_u64(Optional<Long> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serializer.serialize_u64(value.get());
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_u8(Optional<Byte> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serializer.serialize_u8(value.get());
        } else {
            serializer.serialize_option_tag(false);
        }
    }

/**
 * serialize_vector_DeviceChildBle writes its own length after the tag, so this method writes only
 * the tag.
 */
public static void serialize_option_vector_DeviceChildBle(Optional<List<DeviceChildBle>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_DeviceChildBle(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_DeviceFuncItem(Optional<List<DeviceFuncItem>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_DeviceFuncItem(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_DeviceFunction(Optional<List<DeviceFunction>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_DeviceFunction(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_DeviceItemProperties(Optional<List<DeviceItemProperties>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_DeviceItemProperties(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

/**
 * This is the list form. serialize_option_DeviceMode above writes a single DeviceMode with no
 * length.
 */
public static void serialize_option_vector_DeviceMode(Optional<List<DeviceMode>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_DeviceMode(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_DeviceSetting(Optional<List<DeviceSetting>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_DeviceSetting(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_FridgeWarehouse(Optional<List<FridgeWarehouse>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_FridgeWarehouse(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_FridgeWarehouseModeFunction(Optional<List<FridgeWarehouseModeFunction>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_FridgeWarehouseModeFunction(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_LegalContentInfo(Optional<List<LegalContentInfo>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_LegalContentInfo(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_Limit(Optional<List<Limit>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_Limit(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_Message(Optional<List<Message>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_Message(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_PickerKV(Optional<List<PickerKV>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_PickerKV(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_Recipe(Optional<List<Recipe>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_Recipe(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_UserDeviceModeStats(Optional<List<UserDeviceModeStats>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_UserDeviceModeStats(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_WardrobeClothes(Optional<List<WardrobeClothes>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_WardrobeClothes(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_WardrobeItem(Optional<List<WardrobeItem>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_WardrobeItem(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_WardrobeLabel(Optional<List<WardrobeLabel>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_WardrobeLabel(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

/**
 * Each map inside the list is sorted on its own by serialize_map_str_to_str, independent of the
 * other maps.
 */
public static void serialize_option_vector_map_str_to_str(Optional<List<Map<String, String>>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_map_str_to_str(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_map_str_to_u64(Optional<List<Map<String, Long>>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_map_str_to_u64(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

public static void serialize_option_vector_str(Optional<List<String>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_str(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

/**
 * Writes a tag, and when a value is present, a list length followed by each tuple's string and
 * list of string maps.
 */
public static void serialize_option_vector_tuple2_str_vector_map_str_to_str(Optional<List<com.novi.serde.Tuple2<String, List<Map<String, String>>>>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        if (value.isPresent()) {
            serializer.serialize_option_tag(true);
            serialize_vector_tuple2_str_vector_map_str_to_str(value.get(), serializer);
        } else {
            serializer.serialize_option_tag(false);
        }
    }

/**
 * Writes field0 then field1 with no prefix between them, mirroring
 * deserialize_tuple2_str_vector_DeviceInfo.
 */
public static void serialize_tuple2_str_vector_DeviceInfo(com.novi.serde.Tuple2<String, List<DeviceInfo>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_str(value.field0);
        serialize_vector_DeviceInfo(value.field1, serializer);
    }

/**
 * Writes the string first, then the list of maps, each map with its own count and sort.
 */
public static void serialize_tuple2_str_vector_map_str_to_str(com.novi.serde.Tuple2<String, List<Map<String, String>>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_str(value.field0);
        serialize_vector_map_str_to_str(value.field1, serializer);
    }

/**
 * Writes the count, then each element in the list's iteration order. Lists are never sorted, so
 * the reader gets the same order back.
 */
public static void serialize_vector_Device(List<Device> value, Serializer serializer) throws com.novi.serde.SerializationError {
        // The length goes first because the reader presizes its list and loops on that length
        // before it sees any element.
        serializer.serialize_len(value.size());
        // A null element would throw NullPointerException at item.serialize, because lists have no
        // per-element absence tag.
        for (Device item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_DeviceChildBle(List<DeviceChildBle> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (DeviceChildBle item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_DeviceFuncItem(List<DeviceFuncItem> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (DeviceFuncItem item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_DeviceFunction(List<DeviceFunction> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (DeviceFunction item : value) {
            item.serialize(serializer);
        }
    }

/**
 * serialize_tuple2_str_vector_DeviceInfo also calls this method for a tuple's second part.
 */
public static void serialize_vector_DeviceInfo(List<DeviceInfo> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (DeviceInfo item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_DeviceItemProperties(List<DeviceItemProperties> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (DeviceItemProperties item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_DeviceMode(List<DeviceMode> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (DeviceMode item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_DeviceSetting(List<DeviceSetting> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (DeviceSetting item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_FridgeWarehouse(List<FridgeWarehouse> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (FridgeWarehouse item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_FridgeWarehouseModeFunction(List<FridgeWarehouseModeFunction> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (FridgeWarehouseModeFunction item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_HttpHeader(List<HttpHeader> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (HttpHeader item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_LegalContentInfo(List<LegalContentInfo> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (LegalContentInfo item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_Limit(List<Limit> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (Limit item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_Message(List<Message> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (Message item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_PickerKV(List<PickerKV> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (PickerKV item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_Recipe(List<Recipe> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (Recipe item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_ShareInfo(List<ShareInfo> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (ShareInfo item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_UserDeviceModeStats(List<UserDeviceModeStats> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (UserDeviceModeStats item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_WardrobeClothes(List<WardrobeClothes> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (WardrobeClothes item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_WardrobeClothesParams(List<WardrobeClothesParams> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (WardrobeClothesParams item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_WardrobeItem(List<WardrobeItem> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (WardrobeItem item : value) {
            item.serialize(serializer);
        }
    }

public static void serialize_vector_WardrobeLabel(List<WardrobeLabel> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (WardrobeLabel item : value) {
            item.serialize(serializer);
        }
    }

/**
 * Writes each element with serialize_i64. deserialize_vector_i64 reads it back.
 */
public static void serialize_vector_i64(List<Long> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (Long item : value) {
            serializer.serialize_i64(item);
        }
    }

/**
 * Each map is written with its own count, entries and sort, and each call sorts only the offsets
 * it recorded itself.
 */
public static void serialize_vector_map_str_to_str(List<Map<String, String>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (Map<String, String> item : value) {
            serialize_map_str_to_str(item, serializer);
        }
    }

public static void serialize_vector_map_str_to_u64(List<Map<String, Long>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (Map<String, Long> item : value) {
            serialize_map_str_to_u64(item, serializer);
        }
    }

/**
 * Strings are written in list order, duplicates included. The order rule applies only to map keys.
 */
public static void serialize_vector_str(List<String> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (String item : value) {
            serializer.serialize_str(item);
        }
    }

/**
 * Writes the count, then each tuple as its string followed by its DeviceInfo list.
 */
public static void serialize_vector_tuple2_str_vector_DeviceInfo(List<com.novi.serde.Tuple2<String, List<DeviceInfo>>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (com.novi.serde.Tuple2<String, List<DeviceInfo>> item : value) {
            serialize_tuple2_str_vector_DeviceInfo(item, serializer);
        }
    }

/**
 * The tuples themselves are not sorted. Only the string maps inside each tuple pass through
 * sort_map_entries.
 */
public static void serialize_vector_tuple2_str_vector_map_str_to_str(List<com.novi.serde.Tuple2<String, List<Map<String, String>>>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (com.novi.serde.Tuple2<String, List<Map<String, String>>> item : value) {
            serialize_tuple2_str_vector_map_str_to_str(item, serializer);
        }
    }

public static void serialize_vector_u64(List<Long> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (Long item : value) {
            serializer.serialize_u64(item);
        }
    }

/**
 * Writes one u8 per element after the count, which deserialize_vector_u8 reads back as Byte
 * values.
 */
public static void serialize_vector_u8(List<Byte> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (Byte item : value) {
            serializer.serialize_u8(item);
        }
    }

/**
 * Writes the outer count, then each inner list with its own count through
 * serialize_vector_UserDeviceModeStats.
 */
public static void serialize_vector_vector_UserDeviceModeStats(List<List<UserDeviceModeStats>> value, Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.serialize_len(value.size());
        for (List<UserDeviceModeStats> item : value) {
            serialize_vector_UserDeviceModeStats(item, serializer);
        }
    }
}
