/*
 * Models a closed set of fifty-three device messages as final subclasses of one abstract base, and
 * turns each one to and from bytes in the bincode format through the com.novi serde runtime.
 * Writing starts at bincodeSerialize, which makes a fresh serializer and calls the variant's
 * serialize; that method writes the variant's index and then its fields in declared order. Reading
 * starts at bincodeDeserialize, then deserialize, which reads the index and hands off to the
 * matching static load. Each load fills a Builder whose build runs the null-checking constructor.
 * The index numbers and field orders form the wire contract both directions share, so they must
 * change together.
 */
package com.rallato.app.models;

import com.novi.bincode.BincodeDeserializer;
import com.novi.bincode.BincodeSerializer;
import com.novi.serde.DeserializationError;
import com.novi.serde.Deserializer;
import com.novi.serde.SerializationError;
import com.novi.serde.Serializer;

/**
 * Abstract root of the union; serialize is its only abstract member. The static deserialize switch
 * is the one place where an index is mapped back to a subclass, so a new variant needs a serialize
 * that writes an unused index and a matching case in that switch.
 */
public abstract class DeviceEvent {

    /**
     * Each subclass writes its own variant index first and then its fields onto the given
     * serializer; nothing is returned, and the caller owns the serializer and reads the bytes from
     * it afterwards.
     */
    abstract public void serialize(Serializer serializer) throws SerializationError;

    /**
     * Entry point for a standalone message: a new BincodeSerializer is made on every call, so
     * calls share no serializer state, and the returned array holds exactly one variant with its
     * index in front.
     */
    public byte[] bincodeSerialize() throws SerializationError {
        Serializer serializer = new BincodeSerializer();
        // Dispatches to the concrete subclass, which writes the index and then the fields; a
        // SerializationError from any field propagates out before any bytes are returned.
        serialize(serializer);
        // Hands back everything written so far; for a field-less variant such as DeviceList that
        // is just the encoded index.
        return serializer.get_bytes();
    }

    /**
     * Reads one variant from a deserializer that may be shared, without checking for leftover
     * bytes, so it can decode a DeviceEvent that sits inside a larger stream; bincodeDeserialize
     * adds the end-of-input check on top of this.
     */
    public static DeviceEvent deserialize(Deserializer deserializer) throws DeserializationError {
        // The index is consumed here, before any load runs. Each load starts straight at its first
        // field, so calling a load directly on a whole encoded message would misread the index as
        // field data.
        int index = deserializer.deserialize_variant_index();
        // Case numbers mirror the literal passed to serialize_variant_index in each subclass, from
        // 0 for BindDevice to 52 for ShareAcceptList. Renumbering only one side would decode bytes
        // into the wrong class or fail partway through the fields.
        switch (index) {
            // Example: bytes from a BindDevice begin with index 0, land here, and BindDevice.load
            // then reads four strings from the position just after the index.
            case 0: return BindDevice.load(deserializer);
            case 1: return UnbindDevice.load(deserializer);
            // Index 2 has no payload, so after this case the deserializer's offset sits directly
            // after the index.
            case 2: return DeviceList.load(deserializer);
            case 3: return DeviceMap.load(deserializer);
            case 4: return DeviceInfoBySN.load(deserializer);
            case 5: return BindDeviceInfo.load(deserializer);
            // Index 6 is the only case whose payload is a bare list of strings, with no id string
            // in front of it.
            case 6: return DeviceSort.load(deserializer);
            case 7: return FridgeDetail.load(deserializer);
            case 8: return DishwasherDetail.load(deserializer);
            case 9: return CookerHoodDetail.load(deserializer);
            case 10: return WasherDetail.load(deserializer);
            case 11: return WasherModeStatsList.load(deserializer);
            case 12: return WasherRunningCurrentMode.load(deserializer);
            case 13: return BindList.load(deserializer);
            case 14: return DeviceOnlineStatus.load(deserializer);
            case 15: return AppointTime.load(deserializer);
            // Index 16 expects twelve fields; a message shaped as AppointTimeSetupV2 sent under
            // this index would be read with the wrong field types at its second position.
            case 16: return AppointTimeSetup.load(deserializer);
            // Index 17 is a separate layout: an optional device_type comes second, and the recipe,
            // cooking and device-mode options of index 16 are absent.
            case 17: return AppointTimeSetupV2.load(deserializer);
            case 18: return AppointRemainTimeQuery.load(deserializer);
            case 19: return ChildLockSetup.load(deserializer);
            case 20: return SwitchBasicFunc.load(deserializer);
            case 21: return SwitchFridgeFunc.load(deserializer);
            case 22: return SwitchFridgeMode.load(deserializer);
            case 23: return SetupFridgeTemperature.load(deserializer);
            case 24: return SwitchHoodFunc.load(deserializer);
            case 25: return SwitchUserStats.load(deserializer);
            // Index 26 carries ten fields, while index 27 below carries only the first four of
            // them, in the same order.
            case 26: return DeviceOperate.load(deserializer);
            case 27: return DeviceOperateV2.load(deserializer);
            case 28: return Activate.load(deserializer);
            case 29: return RemainTimeSetup.load(deserializer);
            case 30: return StatsSetup.load(deserializer);
            // Index 31 is the only case whose payload includes single-byte fields.
            case 31: return ModeSetup.load(deserializer);
            case 32: return HandleDeviceSharePhone.load(deserializer);
            case 33: return ChangeModeSort.load(deserializer);
            case 34: return ModeListUser.load(deserializer);
            case 35: return ModeListUserV2.load(deserializer);
            case 36: return ModeList.load(deserializer);
            case 37: return ModeListV2.load(deserializer);
            case 38: return OvenAllModeList.load(deserializer);
            case 39: return ChooseModeList.load(deserializer);
            case 40: return CustomizeRecipeSave.load(deserializer);
            case 41: return CustomizeRecipeList.load(deserializer);
            case 42: return GetRecipe.load(deserializer);
            case 43: return DeleteCustomizeRecipe.load(deserializer);
            case 44: return OldOrNewOnline.load(deserializer);
            case 45: return OldFirmwareUpgrade.load(deserializer);
            case 46: return OldFirmwareUpgradeStatus.load(deserializer);
            case 47: return DeviceFirmwareUpgradeInfo.load(deserializer);
            case 48: return DeviceFirmwareUpgradeAndProtocolRemind.load(deserializer);
            case 49: return AgreeDeviceProtocol.load(deserializer);
            case 50: return ConnectFailedSave.load(deserializer);
            case 51: return DeviceLocationSetup.load(deserializer);
            case 52: return ShareAcceptList.load(deserializer);
            // Any index with no case, such as 53, ends decoding here; the message includes the
            // number that was read, which helps to tell a bad index from a bad field.
            default: throw new DeserializationError("Unknown variant index for DeviceEvent: " + index);
        }
    }

    /**
     * Decodes a buffer that must hold exactly one DeviceEvent and nothing after it.
     */
    public static DeviceEvent bincodeDeserialize(byte[] input) throws DeserializationError {
        // Null input becomes a DeserializationError here, so it fails with the same checked
        // exception type that callers already handle for malformed bytes.
        if (input == null) {
             throw new DeserializationError("Cannot deserialize null array");
        }
        // A new deserializer per call starts at offset zero over this array, so nothing carries
        // over between calls.
        Deserializer deserializer = new BincodeDeserializer(input);
        // Reads the index and the variant's fields; a DeserializationError from a short or
        // malformed buffer propagates from here unchanged.
        DeviceEvent value = deserialize(deserializer);
        // Trailing data counts as an error. For example, a 10-byte array whose message ends after
        // 8 bytes leaves the offset at 8, which is below 10, so decoding fails even though a
        // complete value was read.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new DeserializationError("Some input bytes were not read");
        }
        // Reached only when the offset has reached the array length, so every byte belonged to
        // this one message.
        return value;
    }

    /**
     * Variant 0: four required strings. The order device_id, device_model, sku_code, sn is the
     * same in the constructor, serialize, load and the Builder; the wire order is the part that
     * cannot change without breaking bytes that are already stored or exchanged.
     */
    public static final class BindDevice extends DeviceEvent {
        /**
         * Public final fields stand in for getters; since all four are Strings, a BindDevice
         * cannot change once built.
         */
        public final String device_id;
        public final String device_model;
        public final String sku_code;
        public final String sn;

        /**
         * Each argument is checked for null before any field is assigned, and the
         * NullPointerException message names the missing field; the contents get no format or
         * length check.
         */
        public BindDevice(String device_id, String device_model, String sku_code, String sn) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(device_model, "device_model must not be null");
            java.util.Objects.requireNonNull(sku_code, "sku_code must not be null");
            java.util.Objects.requireNonNull(sn, "sn must not be null");
            this.device_id = device_id;
            this.device_model = device_model;
            this.sku_code = sku_code;
            this.sn = sn;
        }

        /**
         * Writes index 0 and then the four strings between a matching pair of depth calls, so the
         * serializer's nesting count is back at its starting value when the method returns
         * normally; if a write throws, the decrease is skipped along with the rest.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(0);
            // All four fields are strings, so swapping two of these lines would still give
            // well-formed bytes, and load would silently put, for example, the sn value into
            // device_model.
            serializer.serialize_str(device_id);
            serializer.serialize_str(device_model);
            serializer.serialize_str(sku_code);
            serializer.serialize_str(sn);
            serializer.decrease_container_depth();
        }

        /**
         * Called by DeviceEvent.deserialize after it has read index 0. Reads the strings in wire
         * order into a Builder and turns them into an instance through the same constructor checks
         * that code-built values pass.
         */
        public static BindDevice load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.device_model = deserializer.deserialize_str();
            builder.sku_code = deserializer.deserialize_str();
            builder.sn = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another BindDevice whose four strings are all equal; fields are compared
         * in declaration order and the first difference returns false.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            // BindDevice is final, so this test accepts exactly BindDevice and rejects every other
            // DeviceEvent subclass, even one holding the same strings.
            if (getClass() != obj.getClass()) return false;
            BindDevice other = (BindDevice) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.device_model, other.device_model)) { return false; }
            if (!java.util.Objects.equals(this.sku_code, other.sku_code)) { return false; }
            if (!java.util.Objects.equals(this.sn, other.sn)) { return false; }
            return true;
        }

        /**
         * Folds the fields with multiplier 31 from a start of 7, in the same order equals compares
         * them, so equal instances hash alike. Example: a device_id of "a" (String hash 97) gives
         * 31*7 + 97 = 314 after the first step; each later field multiplies the running value by
         * 31 before adding its own hash, and int overflow simply wraps.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (device_model != null ? device_model.hashCode() : 0);
            value = 31 * value + (sku_code != null ? sku_code.hashCode() : 0);
            value = 31 * value + (sn != null ? sn.hashCode() : 0);
            return value;
        }

        /**
         * Mutable staging object with public fields and no defaults. It is filled field by field,
         * mainly by load, and any field still null when build is called makes the constructor
         * throw NullPointerException.
         */
        public static final class Builder {
            public String device_id;
            public String device_model;
            public String sku_code;
            public String sn;

            /**
             * Each call makes a new, independent BindDevice from the current field values, so the
             * Builder can be changed and built again without touching earlier results.
             */
            public BindDevice build() {
                return new BindDevice(
                    device_id,
                    device_model,
                    sku_code,
                    sn
                );
            }
        }
    }

    /**
     * Variant 1: a single device_id. Its bytes differ from those of other one-string variants such
     * as FridgeDetail or GetRecipe only in the index written first.
     */
    public static final class UnbindDevice extends DeviceEvent {
        public final String device_id;

        /**
         * A null device_id is rejected with a NullPointerException naming the field.
         */
        public UnbindDevice(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 1 and the id. Decoding the same bytes with index 7 instead would yield a
         * FridgeDetail with this id, so the index literal is the only thing keeping the two apart.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(1);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads one string after the dispatch on index 1 and builds through the checking
         * constructor.
         */
        public static UnbindDevice load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Compares only device_id, after the class check; an UnbindDevice and a BindDeviceInfo
         * with equal ids are unequal.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            UnbindDevice other = (UnbindDevice) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * With device_id "a" the result is 31*7 + 97 = 314. Other one-string variants holding "a"
         * also hash to 314, and equals tells them apart by class.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * Single public field; build fails with NullPointerException if device_id is left unset.
         */
        public static final class Builder {
            public String device_id;

            public UnbindDevice build() {
                return new UnbindDevice(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 2 has no fields, so all its instances carry the same information and serialize to
     * the same bytes.
     */
    public static final class DeviceList extends DeviceEvent {

        /**
         * There are no arguments and nothing to check, so construction cannot throw.
         */
        public DeviceList() {
        }

        /**
         * Emits only index 2; the depth calls are still made, so an empty variant nests exactly
         * like one with fields.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(2);
            serializer.decrease_container_depth();
        }

        /**
         * The Builder has no fields, so nothing past the index that deserialize already read is
         * consumed; the next byte, if any, belongs to whatever follows this value.
         */
        public static DeviceList load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Any DeviceList equals any other. DeviceMap, BindList and ShareAcceptList, which are also
         * field-less, still compare unequal to it because of the class check.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            return true;
        }

        /**
         * Returns 7 for every instance, which is consistent with equals. The other field-less
         * variants also return 7, so in a hash set they share a bucket and only equals separates
         * them.
         */
        public int hashCode() {
            int value = 7;
            return value;
        }

        /**
         * Has nothing to fill; build just returns a new DeviceList.
         */
        public static final class Builder {

            public DeviceList build() {
                return new DeviceList(
                );
            }
        }
    }

    /**
     * Variant 3, field-less like DeviceList; on the wire the two differ only in the index, 3
     * against 2.
     */
    public static final class DeviceMap extends DeviceEvent {

        public DeviceMap() {
        }

        /**
         * The output holds nothing but index 3 inside the depth bracket.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(3);
            serializer.decrease_container_depth();
        }

        /**
         * Reads nothing after the index and returns a fresh instance on each call rather than a
         * shared one.
         */
        public static DeviceMap load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal to every DeviceMap and to nothing else.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            return true;
        }

        /**
         * Constant 7, the same value that DeviceList, BindList and ShareAcceptList return.
         */
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public DeviceMap build() {
                return new DeviceMap(
                );
            }
        }
    }

    /**
     * Variant 4: the only variant whose sole field is sn; its byte shape matches the one-string
     * variants that hold a device_id.
     */
    public static final class DeviceInfoBySN extends DeviceEvent {
        public final String sn;

        /**
         * sn must be non-null; its content is stored as given.
         */
        public DeviceInfoBySN(String sn) {
            java.util.Objects.requireNonNull(sn, "sn must not be null");
            this.sn = sn;
        }

        /**
         * Writes index 4 and then sn; no other data follows inside this variant.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(4);
            serializer.serialize_str(sn);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 4 has been read; it consumes one string, which becomes sn.
         */
        public static DeviceInfoBySN load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.sn = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Once the class matches, equality rests on sn alone.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            DeviceInfoBySN other = (DeviceInfoBySN) obj;
            if (!java.util.Objects.equals(this.sn, other.sn)) { return false; }
            return true;
        }

        /**
         * For sn "b" (String hash 98) the result is 31*7 + 98 = 315.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (sn != null ? sn.hashCode() : 0);
            return value;
        }

        /**
         * build throws NullPointerException when sn is unset.
         */
        public static final class Builder {
            public String sn;

            public DeviceInfoBySN build() {
                return new DeviceInfoBySN(
                    sn
                );
            }
        }
    }

    /**
     * Variant 5: one required device_id, with the same byte shape as UnbindDevice; only index 5
     * tells them apart.
     */
    public static final class BindDeviceInfo extends DeviceEvent {
        public final String device_id;

        /**
         * Rejects a null id with a message that names device_id.
         */
        public BindDeviceInfo(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 5 and device_id between the depth calls.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(5);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the id that follows index 5 and passes it through the Builder to the constructor.
         */
        public static BindDeviceInfo load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * An UnbindDevice with the same id compares unequal here because getClass differs.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            BindDeviceInfo other = (BindDeviceInfo) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * Example: the id "ab" has String hash 97*31 + 98 = 3105, so the result is 31*7 + 3105 =
         * 3322.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * device_id must be set before build, or the constructor's check throws.
         */
        public static final class Builder {
            public String device_id;

            public BindDeviceInfo build() {
                return new BindDeviceInfo(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 6: an ordered list of strings. List order matters for equals, for hashCode and for
     * the bytes written.
     */
    public static final class DeviceSort extends DeviceEvent {
        /**
         * The list is kept by reference as passed in, not copied, so changing it afterwards
         * changes what equals, hashCode and serialize see; final fixes only the reference.
         */
        public final java.util.List<String> sort_list;

        /**
         * Only the list reference is checked for null; its elements are not checked here.
         */
        public DeviceSort(java.util.List<String> sort_list) {
            java.util.Objects.requireNonNull(sort_list, "sort_list must not be null");
            this.sort_list = sort_list;
        }

        /**
         * Writes index 6 and then the list through TraitHelpers.serialize_vector_str; load must
         * use the matching reader for the layout to line up.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(6);
            TraitHelpers.serialize_vector_str(sort_list, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * deserialize_vector_str is the counterpart of the writer used in serialize; reading with
         * any other helper would misinterpret the bytes.
         */
        public static DeviceSort load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.sort_list = TraitHelpers.deserialize_vector_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * List.equals compares element by element, so length and order must both match: [a, b] and
         * [b, a] are unequal.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            DeviceSort other = (DeviceSort) obj;
            if (!java.util.Objects.equals(this.sort_list, other.sort_list)) { return false; }
            return true;
        }

        /**
         * List.hashCode depends on element order, just as equals does, so reordered lists usually
         * hash differently.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (sort_list != null ? sort_list.hashCode() : 0);
            return value;
        }

        /**
         * Holds the list reference, which build passes on unchanged to the constructor.
         */
        public static final class Builder {
            public java.util.List<String> sort_list;

            public DeviceSort build() {
                return new DeviceSort(
                    sort_list
                );
            }
        }
    }

    /**
     * Variant 7: one required device_id.
     */
    public static final class FridgeDetail extends DeviceEvent {
        public final String device_id;

        /**
         * A null device_id stops construction with a NullPointerException.
         */
        public FridgeDetail(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 7 followed by device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(7);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the device_id that follows index 7.
         */
        public static FridgeDetail load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * A DishwasherDetail or CookerHoodDetail with the same id is not equal, since the classes
         * differ.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            FridgeDetail other = (FridgeDetail) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * Long ids make String.hashCode wrap around the int range; that does no harm, since only
         * equality of hashes matters to hash tables.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * Fill device_id before build; it has no default.
         */
        public static final class Builder {
            public String device_id;

            public FridgeDetail build() {
                return new FridgeDetail(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 8: one required device_id, the same layout as FridgeDetail under index 8.
     */
    public static final class DishwasherDetail extends DeviceEvent {
        public final String device_id;

        /**
         * Null device_id is rejected at construction.
         */
        public DishwasherDetail(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 8, then device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(8);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id after the dispatch on index 8.
         */
        public static DishwasherDetail load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Only a DishwasherDetail with an equal device_id returns true.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            DishwasherDetail other = (DishwasherDetail) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * Result is 217 plus the id's String hash, so two DishwasherDetails with equal ids hash
         * alike.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * Unset device_id makes build throw.
         */
        public static final class Builder {
            public String device_id;

            public DishwasherDetail build() {
                return new DishwasherDetail(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 9: one required device_id.
     */
    public static final class CookerHoodDetail extends DeviceEvent {
        public final String device_id;

        /**
         * Null checking here covers load as well, since load builds through this constructor.
         */
        public CookerHoodDetail(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 9 and device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(9);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id once index 9 has routed here.
         */
        public static CookerHoodDetail load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equality needs the same class and an equal device_id.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            CookerHoodDetail other = (CookerHoodDetail) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * Uses the same formula as the other one-string variants, so "a" gives 314 here too.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * The Builder has one field, device_id, which must be non-null at build time.
         */
        public static final class Builder {
            public String device_id;

            public CookerHoodDetail build() {
                return new CookerHoodDetail(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 10: one required device_id.
     */
    public static final class WasherDetail extends DeviceEvent {
        public final String device_id;

        /**
         * device_id must not be null; its text is not validated.
         */
        public WasherDetail(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 10 and then device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(10);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Consumes the one string after index 10.
         */
        public static WasherDetail load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Compares device_id only, after confirming both sides are WasherDetail.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WasherDetail other = (WasherDetail) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * Consistent with equals: equal ids give equal results.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * build forwards device_id to the checking constructor.
         */
        public static final class Builder {
            public String device_id;

            public WasherDetail build() {
                return new WasherDetail(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 11: device_id and mode_id, both required strings, in that order on the wire.
     */
    public static final class WasherModeStatsList extends DeviceEvent {
        public final String device_id;
        public final String mode_id;

        /**
         * Both ids are checked for null before either one is stored.
         */
        public WasherModeStatsList(String device_id, String mode_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(mode_id, "mode_id must not be null");
            this.device_id = device_id;
            this.mode_id = mode_id;
        }

        /**
         * Writes index 11, then device_id, then mode_id; as both are strings, reversing the two
         * writes would still decode, with the ids swapped.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(11);
            serializer.serialize_str(device_id);
            serializer.serialize_str(mode_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id first and mode_id second, the order serialize wrote them in.
         */
        public static WasherModeStatsList load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.mode_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Both ids must match; the comparison stops at the first mismatch.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WasherModeStatsList other = (WasherModeStatsList) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.mode_id, other.mode_id)) { return false; }
            return true;
        }

        /**
         * For device_id "a" and mode_id "b": 31*7 + 97 = 314, then 31*314 + 98 = 9832. Swapping
         * the values gives 31*(217 + 98) + 97 = 9862, so field order affects the hash.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (mode_id != null ? mode_id.hashCode() : 0);
            return value;
        }

        /**
         * Both fields must be set before build; either one left null throws.
         */
        public static final class Builder {
            public String device_id;
            public String mode_id;

            public WasherModeStatsList build() {
                return new WasherModeStatsList(
                    device_id,
                    mode_id
                );
            }
        }
    }

    /**
     * Variant 12: one required device_id.
     */
    public static final class WasherRunningCurrentMode extends DeviceEvent {
        public final String device_id;

        /**
         * A null device_id raises NullPointerException before assignment.
         */
        public WasherRunningCurrentMode(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 12 and device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(12);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id after index 12.
         */
        public static WasherRunningCurrentMode load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to a WasherRunningCurrentMode with the same device_id.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WasherRunningCurrentMode other = (WasherRunningCurrentMode) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * A single field step: 31*7 plus the id's hash.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * The one field must be filled before build.
         */
        public static final class Builder {
            public String device_id;

            public WasherRunningCurrentMode build() {
                return new WasherRunningCurrentMode(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 13: field-less, so every instance is interchangeable and serializes to index 13
     * alone.
     */
    public static final class BindList extends DeviceEvent {

        /**
         * Nothing to validate; construction always succeeds.
         */
        public BindList() {
        }

        /**
         * Only index 13 is written between the depth calls.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(13);
            serializer.decrease_container_depth();
        }

        /**
         * Consumes no bytes past the index read by deserialize.
         */
        public static BindList load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal to any BindList and to no instance of another class.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            return true;
        }

        /**
         * Constant 7, shared with the other field-less variants.
         */
        public int hashCode() {
            int value = 7;
            return value;
        }

        /**
         * build returns a new BindList every time.
         */
        public static final class Builder {

            public BindList build() {
                return new BindList(
                );
            }
        }
    }

    /**
     * Variant 14: one required device_id.
     */
    public static final class DeviceOnlineStatus extends DeviceEvent {
        public final String device_id;

        /**
         * Rejects a null device_id with a NullPointerException.
         */
        public DeviceOnlineStatus(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 14 followed by device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(14);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id once index 14 has been consumed.
         */
        public static DeviceOnlineStatus load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * device_id decides equality once the class matches.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            DeviceOnlineStatus other = (DeviceOnlineStatus) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * Equal ids give equal hashes; different ids can still collide, and equals settles it.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * device_id has no default and must be set.
         */
        public static final class Builder {
            public String device_id;

            public DeviceOnlineStatus build() {
                return new DeviceOnlineStatus(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 15: device_id and province_name, two required strings.
     */
    public static final class AppointTime extends DeviceEvent {
        public final String device_id;
        /**
         * A free-form string; no lookup or check against any list of provinces happens here.
         */
        public final String province_name;

        /**
         * Both strings are checked for null; either one missing throws NullPointerException.
         */
        public AppointTime(String device_id, String province_name) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(province_name, "province_name must not be null");
            this.device_id = device_id;
            this.province_name = province_name;
        }

        /**
         * Writes index 15, then device_id, then province_name.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(15);
            serializer.serialize_str(device_id);
            serializer.serialize_str(province_name);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the two strings in the order written and builds through the constructor.
         */
        public static AppointTime load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.province_name = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Both strings must be equal for equality.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            AppointTime other = (AppointTime) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.province_name, other.province_name)) { return false; }
            return true;
        }

        /**
         * device_id's hash enters first and province_name's second, so equal strings in swapped
         * fields usually hash differently.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (province_name != null ? province_name.hashCode() : 0);
            return value;
        }

        /**
         * Both fields must be set before build.
         */
        public static final class Builder {
            public String device_id;
            public String province_name;

            public AppointTime build() {
                return new AppointTime(
                    device_id,
                    province_name
                );
            }
        }
    }

    /**
     * Variant 16: four required plain fields followed by eight optional ones. The optionals use
     * java.util.Optional, so absence is Optional.empty(), never null.
     */
    public static final class AppointTimeSetup extends DeviceEvent {
        public final String device_id;
        /**
         * hour and minute are strings; no numeric format or range is enforced here, so a value
         * such as "25" passes and is written as is.
         */
        public final String hour;
        public final String minute;
        /**
         * Boxed Boolean; the constructor rejects null, so by the time serialize_bool writes it, it
         * holds true or false.
         */
        public final Boolean next_day;
        /**
         * Must be a non-null Optional; an absent mode id is expressed as Optional.empty().
         */
        public final java.util.Optional<String> user_device_mode_id;
        /**
         * Optional list of string maps; when present, the list and its maps are held by reference
         * and not copied.
         */
        public final java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list;
        public final java.util.Optional<String> device_mode_id;
        public final java.util.Optional<java.util.List<java.util.Map<String, String>>> device_mode_stats_simple_list;
        /**
         * Optional flag; empty, Optional.of(true) and Optional.of(false) are three distinct values
         * for equals and for the bytes.
         */
        public final java.util.Optional<Boolean> cooking_mode;
        public final java.util.Optional<String> recipe_id;
        public final java.util.Optional<Boolean> customize_recipe;
        /**
         * Optional list of pairs, each a string paired with a list of string maps; one
         * TraitHelpers method named for this exact shape writes it and another reads it.
         */
        public final java.util.Optional<java.util.List<com.novi.serde.Tuple2<String, java.util.List<java.util.Map<String, String>>>>> recipe_mode_activate_param_list;

        /**
         * Checks all twelve parameters for null, including the Optional wrappers themselves:
         * Optional.empty() is accepted, while a null Optional throws NullPointerException.
         */
        public AppointTimeSetup(String device_id, String hour, String minute, Boolean next_day, java.util.Optional<String> user_device_mode_id, java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list, java.util.Optional<String> device_mode_id, java.util.Optional<java.util.List<java.util.Map<String, String>>> device_mode_stats_simple_list, java.util.Optional<Boolean> cooking_mode, java.util.Optional<String> recipe_id, java.util.Optional<Boolean> customize_recipe, java.util.Optional<java.util.List<com.novi.serde.Tuple2<String, java.util.List<java.util.Map<String, String>>>>> recipe_mode_activate_param_list) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(hour, "hour must not be null");
            java.util.Objects.requireNonNull(minute, "minute must not be null");
            java.util.Objects.requireNonNull(next_day, "next_day must not be null");
            java.util.Objects.requireNonNull(user_device_mode_id, "user_device_mode_id must not be null");
            java.util.Objects.requireNonNull(user_device_mode_stats_simple_list, "user_device_mode_stats_simple_list must not be null");
            java.util.Objects.requireNonNull(device_mode_id, "device_mode_id must not be null");
            java.util.Objects.requireNonNull(device_mode_stats_simple_list, "device_mode_stats_simple_list must not be null");
            java.util.Objects.requireNonNull(cooking_mode, "cooking_mode must not be null");
            java.util.Objects.requireNonNull(recipe_id, "recipe_id must not be null");
            java.util.Objects.requireNonNull(customize_recipe, "customize_recipe must not be null");
            java.util.Objects.requireNonNull(recipe_mode_activate_param_list, "recipe_mode_activate_param_list must not be null");
            this.device_id = device_id;
            this.hour = hour;
            this.minute = minute;
            this.next_day = next_day;
            this.user_device_mode_id = user_device_mode_id;
            this.user_device_mode_stats_simple_list = user_device_mode_stats_simple_list;
            this.device_mode_id = device_mode_id;
            this.device_mode_stats_simple_list = device_mode_stats_simple_list;
            this.cooking_mode = cooking_mode;
            this.recipe_id = recipe_id;
            this.customize_recipe = customize_recipe;
            this.recipe_mode_activate_param_list = recipe_mode_activate_param_list;
        }

        /**
         * Writes index 16, then four plain fields, then eight optional ones in declaration order;
         * each helper call must line up with the matching deserialize_option call in load.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(16);
            serializer.serialize_str(device_id);
            serializer.serialize_str(hour);
            serializer.serialize_str(minute);
            // next_day sits between minute and the first option; moving it would shift every later
            // field on the wire.
            serializer.serialize_bool(next_day);
            // Optional fields go through TraitHelpers, which encodes presence as well as content
            // for each one.
            TraitHelpers.serialize_option_str(user_device_mode_id, serializer);
            TraitHelpers.serialize_option_vector_map_str_to_str(user_device_mode_stats_simple_list, serializer);
            TraitHelpers.serialize_option_str(device_mode_id, serializer);
            TraitHelpers.serialize_option_vector_map_str_to_str(device_mode_stats_simple_list, serializer);
            TraitHelpers.serialize_option_bool(cooking_mode, serializer);
            TraitHelpers.serialize_option_str(recipe_id, serializer);
            TraitHelpers.serialize_option_bool(customize_recipe, serializer);
            // Last and most nested field; its writer is paired with
            // deserialize_option_vector_tuple2_str_vector_map_str_to_str in load.
            TraitHelpers.serialize_option_vector_tuple2_str_vector_map_str_to_str(recipe_mode_activate_param_list, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the twelve fields in the order serialize wrote them; a mismatch shows up either as
         * an error or as values landing in the wrong fields.
         */
        public static AppointTimeSetup load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.hour = deserializer.deserialize_str();
            builder.minute = deserializer.deserialize_str();
            // deserialize_bool yields the Boolean that next_day's null check then accepts.
            builder.next_day = deserializer.deserialize_bool();
            builder.user_device_mode_id = TraitHelpers.deserialize_option_str(deserializer);
            builder.user_device_mode_stats_simple_list = TraitHelpers.deserialize_option_vector_map_str_to_str(deserializer);
            builder.device_mode_id = TraitHelpers.deserialize_option_str(deserializer);
            builder.device_mode_stats_simple_list = TraitHelpers.deserialize_option_vector_map_str_to_str(deserializer);
            builder.cooking_mode = TraitHelpers.deserialize_option_bool(deserializer);
            builder.recipe_id = TraitHelpers.deserialize_option_str(deserializer);
            builder.customize_recipe = TraitHelpers.deserialize_option_bool(deserializer);
            // The last field read; under bincodeDeserialize any bytes after it fail the
            // trailing-byte check.
            builder.recipe_mode_activate_param_list = TraitHelpers.deserialize_option_vector_tuple2_str_vector_map_str_to_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Optional.equals compares presence and content, so Optional.empty() and Optional.of(x)
         * differ, while two empties are equal.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            AppointTimeSetup other = (AppointTimeSetup) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.hour, other.hour)) { return false; }
            if (!java.util.Objects.equals(this.minute, other.minute)) { return false; }
            if (!java.util.Objects.equals(this.next_day, other.next_day)) { return false; }
            if (!java.util.Objects.equals(this.user_device_mode_id, other.user_device_mode_id)) { return false; }
            if (!java.util.Objects.equals(this.user_device_mode_stats_simple_list, other.user_device_mode_stats_simple_list)) { return false; }
            if (!java.util.Objects.equals(this.device_mode_id, other.device_mode_id)) { return false; }
            if (!java.util.Objects.equals(this.device_mode_stats_simple_list, other.device_mode_stats_simple_list)) { return false; }
            if (!java.util.Objects.equals(this.cooking_mode, other.cooking_mode)) { return false; }
            if (!java.util.Objects.equals(this.recipe_id, other.recipe_id)) { return false; }
            if (!java.util.Objects.equals(this.customize_recipe, other.customize_recipe)) { return false; }
            if (!java.util.Objects.equals(this.recipe_mode_activate_param_list, other.recipe_mode_activate_param_list)) { return false; }
            return true;
        }

        /**
         * Folds twelve field hashes. Optional.hashCode is 0 when empty and the content's hash when
         * present, so an absent option adds 0 at its step after the running value is multiplied by
         * 31.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (hour != null ? hour.hashCode() : 0);
            value = 31 * value + (minute != null ? minute.hashCode() : 0);
            value = 31 * value + (next_day != null ? next_day.hashCode() : 0);
            value = 31 * value + (user_device_mode_id != null ? user_device_mode_id.hashCode() : 0);
            value = 31 * value + (user_device_mode_stats_simple_list != null ? user_device_mode_stats_simple_list.hashCode() : 0);
            value = 31 * value + (device_mode_id != null ? device_mode_id.hashCode() : 0);
            value = 31 * value + (device_mode_stats_simple_list != null ? device_mode_stats_simple_list.hashCode() : 0);
            value = 31 * value + (cooking_mode != null ? cooking_mode.hashCode() : 0);
            value = 31 * value + (recipe_id != null ? recipe_id.hashCode() : 0);
            value = 31 * value + (customize_recipe != null ? customize_recipe.hashCode() : 0);
            value = 31 * value + (recipe_mode_activate_param_list != null ? recipe_mode_activate_param_list.hashCode() : 0);
            return value;
        }

        /**
         * All twelve fields start as null, including the Optionals, so even unused options must be
         * set to Optional.empty() before build.
         */
        public static final class Builder {
            public String device_id;
            public String hour;
            public String minute;
            public Boolean next_day;
            public java.util.Optional<String> user_device_mode_id;
            public java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list;
            public java.util.Optional<String> device_mode_id;
            public java.util.Optional<java.util.List<java.util.Map<String, String>>> device_mode_stats_simple_list;
            public java.util.Optional<Boolean> cooking_mode;
            public java.util.Optional<String> recipe_id;
            public java.util.Optional<Boolean> customize_recipe;
            public java.util.Optional<java.util.List<com.novi.serde.Tuple2<String, java.util.List<java.util.Map<String, String>>>>> recipe_mode_activate_param_list;

            /**
             * Passes the fields positionally; the argument order here must match the constructor's
             * parameter order, since several parameters share a type.
             */
            public AppointTimeSetup build() {
                return new AppointTimeSetup(
                    device_id,
                    hour,
                    minute,
                    next_day,
                    user_device_mode_id,
                    user_device_mode_stats_simple_list,
                    device_mode_id,
                    device_mode_stats_simple_list,
                    cooking_mode,
                    recipe_id,
                    customize_recipe,
                    recipe_mode_activate_param_list
                );
            }
        }
    }

    /**
     * Variant 17: a smaller layout than AppointTimeSetup, with device_type placed second and only
     * the user device mode options at the end.
     */
    public static final class AppointTimeSetupV2 extends DeviceEvent {
        public final String device_id;
        /**
         * Second in wire order, between device_id and hour; it may be Optional.empty() but not
         * null.
         */
        public final java.util.Optional<String> device_type;
        public final String hour;
        public final String minute;
        /**
         * Required Boolean, written with serialize_bool after minute.
         */
        public final Boolean next_day;
        public final java.util.Optional<String> user_device_mode_id;
        public final java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list;

        /**
         * All seven parameters are null-checked, the two Optionals included.
         */
        public AppointTimeSetupV2(String device_id, java.util.Optional<String> device_type, String hour, String minute, Boolean next_day, java.util.Optional<String> user_device_mode_id, java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(device_type, "device_type must not be null");
            java.util.Objects.requireNonNull(hour, "hour must not be null");
            java.util.Objects.requireNonNull(minute, "minute must not be null");
            java.util.Objects.requireNonNull(next_day, "next_day must not be null");
            java.util.Objects.requireNonNull(user_device_mode_id, "user_device_mode_id must not be null");
            java.util.Objects.requireNonNull(user_device_mode_stats_simple_list, "user_device_mode_stats_simple_list must not be null");
            this.device_id = device_id;
            this.device_type = device_type;
            this.hour = hour;
            this.minute = minute;
            this.next_day = next_day;
            this.user_device_mode_id = user_device_mode_id;
            this.user_device_mode_stats_simple_list = user_device_mode_stats_simple_list;
        }

        /**
         * Writes index 17, then device_id, device_type, hour, minute, next_day and the two
         * options.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(17);
            serializer.serialize_str(device_id);
            // device_type is written right after device_id; a reader expecting hour in that
            // position would fail or misread.
            TraitHelpers.serialize_option_str(device_type, serializer);
            serializer.serialize_str(hour);
            serializer.serialize_str(minute);
            serializer.serialize_bool(next_day);
            TraitHelpers.serialize_option_str(user_device_mode_id, serializer);
            TraitHelpers.serialize_option_vector_map_str_to_str(user_device_mode_stats_simple_list, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the seven fields in wire order; device_type comes from deserialize_option_str
         * before hour is read.
         */
        public static AppointTimeSetupV2 load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.device_type = TraitHelpers.deserialize_option_str(deserializer);
            builder.hour = deserializer.deserialize_str();
            builder.minute = deserializer.deserialize_str();
            builder.next_day = deserializer.deserialize_bool();
            builder.user_device_mode_id = TraitHelpers.deserialize_option_str(deserializer);
            builder.user_device_mode_stats_simple_list = TraitHelpers.deserialize_option_vector_map_str_to_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Compares all seven fields; the Optionals compare by presence and content.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            AppointTimeSetupV2 other = (AppointTimeSetupV2) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.device_type, other.device_type)) { return false; }
            if (!java.util.Objects.equals(this.hour, other.hour)) { return false; }
            if (!java.util.Objects.equals(this.minute, other.minute)) { return false; }
            if (!java.util.Objects.equals(this.next_day, other.next_day)) { return false; }
            if (!java.util.Objects.equals(this.user_device_mode_id, other.user_device_mode_id)) { return false; }
            if (!java.util.Objects.equals(this.user_device_mode_stats_simple_list, other.user_device_mode_stats_simple_list)) { return false; }
            return true;
        }

        /**
         * An empty device_type adds 0 at its step, so it differs in the hash from a present one
         * only by that single term.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (device_type != null ? device_type.hashCode() : 0);
            value = 31 * value + (hour != null ? hour.hashCode() : 0);
            value = 31 * value + (minute != null ? minute.hashCode() : 0);
            value = 31 * value + (next_day != null ? next_day.hashCode() : 0);
            value = 31 * value + (user_device_mode_id != null ? user_device_mode_id.hashCode() : 0);
            value = 31 * value + (user_device_mode_stats_simple_list != null ? user_device_mode_stats_simple_list.hashCode() : 0);
            return value;
        }

        /**
         * device_type and both options must be set, at least to Optional.empty(), or build throws.
         */
        public static final class Builder {
            public String device_id;
            public java.util.Optional<String> device_type;
            public String hour;
            public String minute;
            public Boolean next_day;
            public java.util.Optional<String> user_device_mode_id;
            public java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list;

            public AppointTimeSetupV2 build() {
                return new AppointTimeSetupV2(
                    device_id,
                    device_type,
                    hour,
                    minute,
                    next_day,
                    user_device_mode_id,
                    user_device_mode_stats_simple_list
                );
            }
        }
    }

    /**
     * Variant 18: one required device_id.
     */
    public static final class AppointRemainTimeQuery extends DeviceEvent {
        public final String device_id;

        /**
         * device_id must be non-null.
         */
        public AppointRemainTimeQuery(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 18, then device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(18);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id after index 18.
         */
        public static AppointRemainTimeQuery load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to an AppointRemainTimeQuery with an equal device_id.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            AppointRemainTimeQuery other = (AppointRemainTimeQuery) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * One field step from the start value 7.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * Set device_id before build.
         */
        public static final class Builder {
            public String device_id;

            public AppointRemainTimeQuery build() {
                return new AppointRemainTimeQuery(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 19: device_id and operate_type, both required strings.
     */
    public static final class ChildLockSetup extends DeviceEvent {
        public final String device_id;
        /**
         * Stored as a string with no check of its value; any text the caller supplies is kept and
         * sent.
         */
        public final String operate_type;

        /**
         * Both strings are null-checked before assignment.
         */
        public ChildLockSetup(String device_id, String operate_type) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(operate_type, "operate_type must not be null");
            this.device_id = device_id;
            this.operate_type = operate_type;
        }

        /**
         * Writes index 19, then device_id, then operate_type.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(19);
            serializer.serialize_str(device_id);
            serializer.serialize_str(operate_type);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the two strings in the order written.
         */
        public static ChildLockSetup load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.operate_type = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Both fields must match.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            ChildLockSetup other = (ChildLockSetup) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.operate_type, other.operate_type)) { return false; }
            return true;
        }

        /**
         * device_id is folded first, operate_type second.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (operate_type != null ? operate_type.hashCode() : 0);
            return value;
        }

        /**
         * Both fields need values before build.
         */
        public static final class Builder {
            public String device_id;
            public String operate_type;

            public ChildLockSetup build() {
                return new ChildLockSetup(
                    device_id,
                    operate_type
                );
            }
        }
    }

    /**
     * Variant 20: two strings followed by a required Boolean.
     */
    public static final class SwitchBasicFunc extends DeviceEvent {
        public final String device_id;
        public final String basic_function;
        /**
         * Boxed Boolean rejected when null, so only true or false reaches serialize_bool.
         */
        public final Boolean on_off;

        /**
         * All three parameters are null-checked, on_off included.
         */
        public SwitchBasicFunc(String device_id, String basic_function, Boolean on_off) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(basic_function, "basic_function must not be null");
            java.util.Objects.requireNonNull(on_off, "on_off must not be null");
            this.device_id = device_id;
            this.basic_function = basic_function;
            this.on_off = on_off;
        }

        /**
         * Writes index 20, device_id, basic_function and then on_off; the Boolean must stay last
         * to match load.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(20);
            serializer.serialize_str(device_id);
            serializer.serialize_str(basic_function);
            serializer.serialize_bool(on_off);
            serializer.decrease_container_depth();
        }

        /**
         * Reads two strings and then a Boolean, in wire order.
         */
        public static SwitchBasicFunc load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.basic_function = deserializer.deserialize_str();
            builder.on_off = deserializer.deserialize_bool();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Boolean.equals compares the truth values, so on_off true and false give unequal
         * instances.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            SwitchBasicFunc other = (SwitchBasicFunc) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.basic_function, other.basic_function)) { return false; }
            if (!java.util.Objects.equals(this.on_off, other.on_off)) { return false; }
            return true;
        }

        /**
         * Boolean.hashCode is 1231 for true and 1237 for false. For device_id "a", basic_function
         * "b" and on_off true: 9832 after two steps, then 31*9832 + 1231 = 306023.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (basic_function != null ? basic_function.hashCode() : 0);
            value = 31 * value + (on_off != null ? on_off.hashCode() : 0);
            return value;
        }

        /**
         * on_off is a boxed Boolean and starts as null, so it must be set explicitly.
         */
        public static final class Builder {
            public String device_id;
            public String basic_function;
            public Boolean on_off;

            public SwitchBasicFunc build() {
                return new SwitchBasicFunc(
                    device_id,
                    basic_function,
                    on_off
                );
            }
        }
    }

    /**
     * Variant 21: device_id, code and a required Boolean. Its byte shape matches SwitchFridgeMode,
     * so index 21 against 22 is the only difference.
     */
    public static final class SwitchFridgeFunc extends DeviceEvent {
        public final String device_id;
        public final String code;
        /**
         * Required flag written after code.
         */
        public final Boolean on_off;

        /**
         * Null checks cover all three parameters.
         */
        public SwitchFridgeFunc(String device_id, String code, Boolean on_off) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(code, "code must not be null");
            java.util.Objects.requireNonNull(on_off, "on_off must not be null");
            this.device_id = device_id;
            this.code = code;
            this.on_off = on_off;
        }

        /**
         * Writes index 21, device_id, code, on_off.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(21);
            serializer.serialize_str(device_id);
            serializer.serialize_str(code);
            serializer.serialize_bool(on_off);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id, code and on_off after index 21.
         */
        public static SwitchFridgeFunc load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.code = deserializer.deserialize_str();
            builder.on_off = deserializer.deserialize_bool();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another SwitchFridgeFunc; a SwitchFridgeMode with identical fields is
         * unequal.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            SwitchFridgeFunc other = (SwitchFridgeFunc) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.code, other.code)) { return false; }
            if (!java.util.Objects.equals(this.on_off, other.on_off)) { return false; }
            return true;
        }

        /**
         * Same fold as SwitchBasicFunc, with code in the second position.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (code != null ? code.hashCode() : 0);
            value = 31 * value + (on_off != null ? on_off.hashCode() : 0);
            return value;
        }

        /**
         * All three fields must be set before build.
         */
        public static final class Builder {
            public String device_id;
            public String code;
            public Boolean on_off;

            public SwitchFridgeFunc build() {
                return new SwitchFridgeFunc(
                    device_id,
                    code,
                    on_off
                );
            }
        }
    }

    /**
     * Variant 22: the same three fields as SwitchFridgeFunc under index 22.
     */
    public static final class SwitchFridgeMode extends DeviceEvent {
        public final String device_id;
        public final String code;
        /**
         * Required Boolean, never null after construction.
         */
        public final Boolean on_off;

        /**
         * Rejects null for any of the three parameters.
         */
        public SwitchFridgeMode(String device_id, String code, Boolean on_off) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(code, "code must not be null");
            java.util.Objects.requireNonNull(on_off, "on_off must not be null");
            this.device_id = device_id;
            this.code = code;
            this.on_off = on_off;
        }

        /**
         * Writes index 22, then device_id, code and on_off.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(22);
            serializer.serialize_str(device_id);
            serializer.serialize_str(code);
            serializer.serialize_bool(on_off);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the three fields after index 22.
         */
        public static SwitchFridgeMode load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.code = deserializer.deserialize_str();
            builder.on_off = deserializer.deserialize_bool();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * The class check keeps a SwitchFridgeFunc with the same fields from matching.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            SwitchFridgeMode other = (SwitchFridgeMode) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.code, other.code)) { return false; }
            if (!java.util.Objects.equals(this.on_off, other.on_off)) { return false; }
            return true;
        }

        /**
         * Hashes equal to those of a SwitchFridgeFunc with the same fields; equals decides between
         * them.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (code != null ? code.hashCode() : 0);
            value = 31 * value + (on_off != null ? on_off.hashCode() : 0);
            return value;
        }

        /**
         * Fill all three fields, including on_off.
         */
        public static final class Builder {
            public String device_id;
            public String code;
            public Boolean on_off;

            public SwitchFridgeMode build() {
                return new SwitchFridgeMode(
                    device_id,
                    code,
                    on_off
                );
            }
        }
    }

    /**
     * Variant 23: device_id, code and temperature, all strings.
     */
    public static final class SetupFridgeTemperature extends DeviceEvent {
        public final String device_id;
        public final String code;
        /**
         * Temperature travels as a string; no number parsing or range check is done here.
         */
        public final String temperature;

        /**
         * All three strings are null-checked.
         */
        public SetupFridgeTemperature(String device_id, String code, String temperature) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(code, "code must not be null");
            java.util.Objects.requireNonNull(temperature, "temperature must not be null");
            this.device_id = device_id;
            this.code = code;
            this.temperature = temperature;
        }

        /**
         * Writes index 23, then device_id, code and temperature.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(23);
            serializer.serialize_str(device_id);
            serializer.serialize_str(code);
            serializer.serialize_str(temperature);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the three strings back in the same order.
         */
        public static SetupFridgeTemperature load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.code = deserializer.deserialize_str();
            builder.temperature = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * All three strings must match.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            SetupFridgeTemperature other = (SetupFridgeTemperature) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.code, other.code)) { return false; }
            if (!java.util.Objects.equals(this.temperature, other.temperature)) { return false; }
            return true;
        }

        /**
         * Three string steps; temperature is folded last.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (code != null ? code.hashCode() : 0);
            value = 31 * value + (temperature != null ? temperature.hashCode() : 0);
            return value;
        }

        /**
         * Every field must be set before build.
         */
        public static final class Builder {
            public String device_id;
            public String code;
            public String temperature;

            public SetupFridgeTemperature build() {
                return new SetupFridgeTemperature(
                    device_id,
                    code,
                    temperature
                );
            }
        }
    }

    /**
     * Variant 24: device_id, code and a string named value.
     */
    public static final class SwitchHoodFunc extends DeviceEvent {
        public final String device_id;
        public final String code;
        /**
         * Named value, the same name as the local variable in hashCode, where it has to be reached
         * as this.value.
         */
        public final String value;

        /**
         * The three strings are each checked for null.
         */
        public SwitchHoodFunc(String device_id, String code, String value) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(code, "code must not be null");
            java.util.Objects.requireNonNull(value, "value must not be null");
            this.device_id = device_id;
            this.code = code;
            this.value = value;
        }

        /**
         * Writes index 24, then device_id, code and value.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(24);
            serializer.serialize_str(device_id);
            serializer.serialize_str(code);
            serializer.serialize_str(value);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id, code and value after index 24.
         */
        public static SwitchHoodFunc load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.code = deserializer.deserialize_str();
            builder.value = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * All three strings must be equal.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            SwitchHoodFunc other = (SwitchHoodFunc) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.code, other.code)) { return false; }
            if (!java.util.Objects.equals(this.value, other.value)) { return false; }
            return true;
        }

        /**
         * The local int named value shadows the field of the same name inside this method.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (code != null ? code.hashCode() : 0);
            // this.value picks the field; a bare value would mean the local int, which has no
            // hashCode method and cannot be compared with null, so the line would not compile.
            value = 31 * value + (this.value != null ? this.value.hashCode() : 0);
            return value;
        }

        /**
         * Builder field value assigned directly by load; set it before build.
         */
        public static final class Builder {
            public String device_id;
            public String code;
            public String value;

            public SwitchHoodFunc build() {
                return new SwitchHoodFunc(
                    device_id,
                    code,
                    value
                );
            }
        }
    }

    /**
     * Variant 25: two strings, a Boolean, then another string, so the Boolean sits inside the
     * layout rather than at its end.
     */
    public static final class SwitchUserStats extends DeviceEvent {
        public final String device_id;
        public final String basic_function;
        /**
         * Required Boolean between basic_function and stat_id.
         */
        public final Boolean on_off;
        public final String stat_id;

        /**
         * All four parameters are null-checked.
         */
        public SwitchUserStats(String device_id, String basic_function, Boolean on_off, String stat_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(basic_function, "basic_function must not be null");
            java.util.Objects.requireNonNull(on_off, "on_off must not be null");
            java.util.Objects.requireNonNull(stat_id, "stat_id must not be null");
            this.device_id = device_id;
            this.basic_function = basic_function;
            this.on_off = on_off;
            this.stat_id = stat_id;
        }

        /**
         * Writes index 25, device_id, basic_function, on_off and stat_id; stat_id must follow the
         * Boolean.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(25);
            serializer.serialize_str(device_id);
            serializer.serialize_str(basic_function);
            serializer.serialize_bool(on_off);
            serializer.serialize_str(stat_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads in wire order: string, string, Boolean, string.
         */
        public static SwitchUserStats load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.basic_function = deserializer.deserialize_str();
            builder.on_off = deserializer.deserialize_bool();
            builder.stat_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * All four fields must be equal.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            SwitchUserStats other = (SwitchUserStats) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.basic_function, other.basic_function)) { return false; }
            if (!java.util.Objects.equals(this.on_off, other.on_off)) { return false; }
            if (!java.util.Objects.equals(this.stat_id, other.stat_id)) { return false; }
            return true;
        }

        /**
         * Four steps; on_off adds 1231 or 1237 at the third.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (basic_function != null ? basic_function.hashCode() : 0);
            value = 31 * value + (on_off != null ? on_off.hashCode() : 0);
            value = 31 * value + (stat_id != null ? stat_id.hashCode() : 0);
            return value;
        }

        /**
         * All four fields, on_off included, must be set.
         */
        public static final class Builder {
            public String device_id;
            public String basic_function;
            public Boolean on_off;
            public String stat_id;

            public SwitchUserStats build() {
                return new SwitchUserStats(
                    device_id,
                    basic_function,
                    on_off,
                    stat_id
                );
            }
        }
    }

    /**
     * Variant 26: device_id and operate_type followed by the same eight options, in the same
     * order, as AppointTimeSetup.
     */
    public static final class DeviceOperate extends DeviceEvent {
        public final String device_id;
        public final String operate_type;
        /**
         * Optional; absence is Optional.empty().
         */
        public final java.util.Optional<String> user_device_mode_id;
        public final java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list;
        public final java.util.Optional<String> device_mode_id;
        public final java.util.Optional<java.util.List<java.util.Map<String, String>>> device_mode_stats_simple_list;
        public final java.util.Optional<Boolean> cooking_mode;
        public final java.util.Optional<String> recipe_id;
        public final java.util.Optional<Boolean> customize_recipe;
        /**
         * Optional list of string-and-map-list pairs, written and read by dedicated TraitHelpers
         * methods.
         */
        public final java.util.Optional<java.util.List<com.novi.serde.Tuple2<String, java.util.List<java.util.Map<String, String>>>>> recipe_mode_activate_param_list;

        /**
         * Ten null checks, two on strings and eight on Optional wrappers; empty Optionals pass.
         */
        public DeviceOperate(String device_id, String operate_type, java.util.Optional<String> user_device_mode_id, java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list, java.util.Optional<String> device_mode_id, java.util.Optional<java.util.List<java.util.Map<String, String>>> device_mode_stats_simple_list, java.util.Optional<Boolean> cooking_mode, java.util.Optional<String> recipe_id, java.util.Optional<Boolean> customize_recipe, java.util.Optional<java.util.List<com.novi.serde.Tuple2<String, java.util.List<java.util.Map<String, String>>>>> recipe_mode_activate_param_list) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(operate_type, "operate_type must not be null");
            java.util.Objects.requireNonNull(user_device_mode_id, "user_device_mode_id must not be null");
            java.util.Objects.requireNonNull(user_device_mode_stats_simple_list, "user_device_mode_stats_simple_list must not be null");
            java.util.Objects.requireNonNull(device_mode_id, "device_mode_id must not be null");
            java.util.Objects.requireNonNull(device_mode_stats_simple_list, "device_mode_stats_simple_list must not be null");
            java.util.Objects.requireNonNull(cooking_mode, "cooking_mode must not be null");
            java.util.Objects.requireNonNull(recipe_id, "recipe_id must not be null");
            java.util.Objects.requireNonNull(customize_recipe, "customize_recipe must not be null");
            java.util.Objects.requireNonNull(recipe_mode_activate_param_list, "recipe_mode_activate_param_list must not be null");
            this.device_id = device_id;
            this.operate_type = operate_type;
            this.user_device_mode_id = user_device_mode_id;
            this.user_device_mode_stats_simple_list = user_device_mode_stats_simple_list;
            this.device_mode_id = device_mode_id;
            this.device_mode_stats_simple_list = device_mode_stats_simple_list;
            this.cooking_mode = cooking_mode;
            this.recipe_id = recipe_id;
            this.customize_recipe = customize_recipe;
            this.recipe_mode_activate_param_list = recipe_mode_activate_param_list;
        }

        /**
         * Writes index 26, the two strings, then the eight options; their sequence matches
         * AppointTimeSetup's tail from user_device_mode_id on.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(26);
            serializer.serialize_str(device_id);
            serializer.serialize_str(operate_type);
            // From here on each option is written by a TraitHelpers method whose reader
            // counterpart is called at the same position in load.
            TraitHelpers.serialize_option_str(user_device_mode_id, serializer);
            TraitHelpers.serialize_option_vector_map_str_to_str(user_device_mode_stats_simple_list, serializer);
            TraitHelpers.serialize_option_str(device_mode_id, serializer);
            TraitHelpers.serialize_option_vector_map_str_to_str(device_mode_stats_simple_list, serializer);
            TraitHelpers.serialize_option_bool(cooking_mode, serializer);
            TraitHelpers.serialize_option_str(recipe_id, serializer);
            TraitHelpers.serialize_option_bool(customize_recipe, serializer);
            TraitHelpers.serialize_option_vector_tuple2_str_vector_map_str_to_str(recipe_mode_activate_param_list, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Reads ten fields in wire order into the Builder.
         */
        public static DeviceOperate load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.operate_type = deserializer.deserialize_str();
            builder.user_device_mode_id = TraitHelpers.deserialize_option_str(deserializer);
            builder.user_device_mode_stats_simple_list = TraitHelpers.deserialize_option_vector_map_str_to_str(deserializer);
            builder.device_mode_id = TraitHelpers.deserialize_option_str(deserializer);
            builder.device_mode_stats_simple_list = TraitHelpers.deserialize_option_vector_map_str_to_str(deserializer);
            builder.cooking_mode = TraitHelpers.deserialize_option_bool(deserializer);
            builder.recipe_id = TraitHelpers.deserialize_option_str(deserializer);
            builder.customize_recipe = TraitHelpers.deserialize_option_bool(deserializer);
            builder.recipe_mode_activate_param_list = TraitHelpers.deserialize_option_vector_tuple2_str_vector_map_str_to_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Optionals and the lists inside them compare by content.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            DeviceOperate other = (DeviceOperate) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.operate_type, other.operate_type)) { return false; }
            if (!java.util.Objects.equals(this.user_device_mode_id, other.user_device_mode_id)) { return false; }
            if (!java.util.Objects.equals(this.user_device_mode_stats_simple_list, other.user_device_mode_stats_simple_list)) { return false; }
            if (!java.util.Objects.equals(this.device_mode_id, other.device_mode_id)) { return false; }
            if (!java.util.Objects.equals(this.device_mode_stats_simple_list, other.device_mode_stats_simple_list)) { return false; }
            if (!java.util.Objects.equals(this.cooking_mode, other.cooking_mode)) { return false; }
            if (!java.util.Objects.equals(this.recipe_id, other.recipe_id)) { return false; }
            if (!java.util.Objects.equals(this.customize_recipe, other.customize_recipe)) { return false; }
            if (!java.util.Objects.equals(this.recipe_mode_activate_param_list, other.recipe_mode_activate_param_list)) { return false; }
            return true;
        }

        /**
         * Ten steps of the fold; each empty option contributes 0 at its step.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (operate_type != null ? operate_type.hashCode() : 0);
            value = 31 * value + (user_device_mode_id != null ? user_device_mode_id.hashCode() : 0);
            value = 31 * value + (user_device_mode_stats_simple_list != null ? user_device_mode_stats_simple_list.hashCode() : 0);
            value = 31 * value + (device_mode_id != null ? device_mode_id.hashCode() : 0);
            value = 31 * value + (device_mode_stats_simple_list != null ? device_mode_stats_simple_list.hashCode() : 0);
            value = 31 * value + (cooking_mode != null ? cooking_mode.hashCode() : 0);
            value = 31 * value + (recipe_id != null ? recipe_id.hashCode() : 0);
            value = 31 * value + (customize_recipe != null ? customize_recipe.hashCode() : 0);
            value = 31 * value + (recipe_mode_activate_param_list != null ? recipe_mode_activate_param_list.hashCode() : 0);
            return value;
        }

        /**
         * All ten fields start as null; set the options to Optional.empty() when unused.
         */
        public static final class Builder {
            public String device_id;
            public String operate_type;
            public java.util.Optional<String> user_device_mode_id;
            public java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list;
            public java.util.Optional<String> device_mode_id;
            public java.util.Optional<java.util.List<java.util.Map<String, String>>> device_mode_stats_simple_list;
            public java.util.Optional<Boolean> cooking_mode;
            public java.util.Optional<String> recipe_id;
            public java.util.Optional<Boolean> customize_recipe;
            public java.util.Optional<java.util.List<com.novi.serde.Tuple2<String, java.util.List<java.util.Map<String, String>>>>> recipe_mode_activate_param_list;

            public DeviceOperate build() {
                return new DeviceOperate(
                    device_id,
                    operate_type,
                    user_device_mode_id,
                    user_device_mode_stats_simple_list,
                    device_mode_id,
                    device_mode_stats_simple_list,
                    cooking_mode,
                    recipe_id,
                    customize_recipe,
                    recipe_mode_activate_param_list
                );
            }
        }
    }

    /**
     * Variant 27: the first four fields of DeviceOperate in the same order, under index 27.
     */
    public static final class DeviceOperateV2 extends DeviceEvent {
        public final String device_id;
        public final String operate_type;
        /**
         * Optional mode id; may be empty, never null.
         */
        public final java.util.Optional<String> user_device_mode_id;
        public final java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list;

        /**
         * Four null checks; empty Optionals are accepted.
         */
        public DeviceOperateV2(String device_id, String operate_type, java.util.Optional<String> user_device_mode_id, java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(operate_type, "operate_type must not be null");
            java.util.Objects.requireNonNull(user_device_mode_id, "user_device_mode_id must not be null");
            java.util.Objects.requireNonNull(user_device_mode_stats_simple_list, "user_device_mode_stats_simple_list must not be null");
            this.device_id = device_id;
            this.operate_type = operate_type;
            this.user_device_mode_id = user_device_mode_id;
            this.user_device_mode_stats_simple_list = user_device_mode_stats_simple_list;
        }

        /**
         * Writes index 27, device_id, operate_type and the two options.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(27);
            serializer.serialize_str(device_id);
            serializer.serialize_str(operate_type);
            TraitHelpers.serialize_option_str(user_device_mode_id, serializer);
            TraitHelpers.serialize_option_vector_map_str_to_str(user_device_mode_stats_simple_list, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the four fields after index 27.
         */
        public static DeviceOperateV2 load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.operate_type = deserializer.deserialize_str();
            builder.user_device_mode_id = TraitHelpers.deserialize_option_str(deserializer);
            builder.user_device_mode_stats_simple_list = TraitHelpers.deserialize_option_vector_map_str_to_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equality over four fields; a DeviceOperate with the same values is a different class and
         * unequal.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            DeviceOperateV2 other = (DeviceOperateV2) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.operate_type, other.operate_type)) { return false; }
            if (!java.util.Objects.equals(this.user_device_mode_id, other.user_device_mode_id)) { return false; }
            if (!java.util.Objects.equals(this.user_device_mode_stats_simple_list, other.user_device_mode_stats_simple_list)) { return false; }
            return true;
        }

        /**
         * Four-step fold with an empty option adding 0.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (operate_type != null ? operate_type.hashCode() : 0);
            value = 31 * value + (user_device_mode_id != null ? user_device_mode_id.hashCode() : 0);
            value = 31 * value + (user_device_mode_stats_simple_list != null ? user_device_mode_stats_simple_list.hashCode() : 0);
            return value;
        }

        /**
         * Both Optionals must be set, at least to Optional.empty().
         */
        public static final class Builder {
            public String device_id;
            public String operate_type;
            public java.util.Optional<String> user_device_mode_id;
            public java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list;

            public DeviceOperateV2 build() {
                return new DeviceOperateV2(
                    device_id,
                    operate_type,
                    user_device_mode_id,
                    user_device_mode_stats_simple_list
                );
            }
        }
    }

    /**
     * Variant 28: device_id and basic_function.
     */
    public static final class Activate extends DeviceEvent {
        public final String device_id;
        public final String basic_function;

        /**
         * Both strings are checked for null.
         */
        public Activate(String device_id, String basic_function) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(basic_function, "basic_function must not be null");
            this.device_id = device_id;
            this.basic_function = basic_function;
        }

        /**
         * Writes index 28, device_id, basic_function.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(28);
            serializer.serialize_str(device_id);
            serializer.serialize_str(basic_function);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the two strings after index 28.
         */
        public static Activate load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.basic_function = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Both fields must match.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Activate other = (Activate) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.basic_function, other.basic_function)) { return false; }
            return true;
        }

        /**
         * Two-step fold; "a" and "b" give 9832.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (basic_function != null ? basic_function.hashCode() : 0);
            return value;
        }

        /**
         * Set both fields before build.
         */
        public static final class Builder {
            public String device_id;
            public String basic_function;

            public Activate build() {
                return new Activate(
                    device_id,
                    basic_function
                );
            }
        }
    }

    /**
     * Variant 29: device_id and remain_minute.
     */
    public static final class RemainTimeSetup extends DeviceEvent {
        public final String device_id;
        /**
         * Minutes are carried as a string; nothing here parses it or checks its range.
         */
        public final String remain_minute;

        /**
         * Both strings are null-checked.
         */
        public RemainTimeSetup(String device_id, String remain_minute) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(remain_minute, "remain_minute must not be null");
            this.device_id = device_id;
            this.remain_minute = remain_minute;
        }

        /**
         * Writes index 29, device_id, remain_minute.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(29);
            serializer.serialize_str(device_id);
            serializer.serialize_str(remain_minute);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id then remain_minute.
         */
        public static RemainTimeSetup load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.remain_minute = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Both strings must be equal.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            RemainTimeSetup other = (RemainTimeSetup) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.remain_minute, other.remain_minute)) { return false; }
            return true;
        }

        /**
         * remain_minute is folded second.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (remain_minute != null ? remain_minute.hashCode() : 0);
            return value;
        }

        /**
         * Both fields are required at build time.
         */
        public static final class Builder {
            public String device_id;
            public String remain_minute;

            public RemainTimeSetup build() {
                return new RemainTimeSetup(
                    device_id,
                    remain_minute
                );
            }
        }
    }

    /**
     * Variant 30: device_id plus the two user device mode options.
     */
    public static final class StatsSetup extends DeviceEvent {
        public final String device_id;
        /**
         * Optional; Optional.empty() when no mode id is given.
         */
        public final java.util.Optional<String> user_device_mode_id;
        public final java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list;

        /**
         * Three null checks, two of them on Optional wrappers.
         */
        public StatsSetup(String device_id, java.util.Optional<String> user_device_mode_id, java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(user_device_mode_id, "user_device_mode_id must not be null");
            java.util.Objects.requireNonNull(user_device_mode_stats_simple_list, "user_device_mode_stats_simple_list must not be null");
            this.device_id = device_id;
            this.user_device_mode_id = user_device_mode_id;
            this.user_device_mode_stats_simple_list = user_device_mode_stats_simple_list;
        }

        /**
         * Writes index 30, device_id, then the two options through TraitHelpers.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(30);
            serializer.serialize_str(device_id);
            TraitHelpers.serialize_option_str(user_device_mode_id, serializer);
            TraitHelpers.serialize_option_vector_map_str_to_str(user_device_mode_stats_simple_list, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id and the two options in wire order.
         */
        public static StatsSetup load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.user_device_mode_id = TraitHelpers.deserialize_option_str(deserializer);
            builder.user_device_mode_stats_simple_list = TraitHelpers.deserialize_option_vector_map_str_to_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Optional contents compare by value; empty matches only empty.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            StatsSetup other = (StatsSetup) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.user_device_mode_id, other.user_device_mode_id)) { return false; }
            if (!java.util.Objects.equals(this.user_device_mode_stats_simple_list, other.user_device_mode_stats_simple_list)) { return false; }
            return true;
        }

        /**
         * Three steps; an empty option adds 0 at its step.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (user_device_mode_id != null ? user_device_mode_id.hashCode() : 0);
            value = 31 * value + (user_device_mode_stats_simple_list != null ? user_device_mode_stats_simple_list.hashCode() : 0);
            return value;
        }

        /**
         * Options start as null and must be set, even if only to Optional.empty().
         */
        public static final class Builder {
            public String device_id;
            public java.util.Optional<String> user_device_mode_id;
            public java.util.Optional<java.util.List<java.util.Map<String, String>>> user_device_mode_stats_simple_list;

            public StatsSetup build() {
                return new StatsSetup(
                    device_id,
                    user_device_mode_id,
                    user_device_mode_stats_simple_list
                );
            }
        }
    }

    /**
     * Variant 31: two strings around three single-byte fields.
     */
    public static final class ModeSetup extends DeviceEvent {
        public final String device_id;
        /**
         * bid, vid and program_num are Java Bytes read and written as unsigned 8-bit values; a
         * Byte holds -128 to 127, so a wire value of 200 is held as (byte)200, which is -56.
         */
        public final Byte bid;
        public final Byte vid;
        public final Byte program_num;
        public final String user_device_mode_id;

        /**
         * All five parameters are null-checked, the boxed Bytes included.
         */
        public ModeSetup(String device_id, Byte bid, Byte vid, Byte program_num, String user_device_mode_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(bid, "bid must not be null");
            java.util.Objects.requireNonNull(vid, "vid must not be null");
            java.util.Objects.requireNonNull(program_num, "program_num must not be null");
            java.util.Objects.requireNonNull(user_device_mode_id, "user_device_mode_id must not be null");
            this.device_id = device_id;
            this.bid = bid;
            this.vid = vid;
            this.program_num = program_num;
            this.user_device_mode_id = user_device_mode_id;
        }

        /**
         * Writes index 31, device_id, the three bytes and user_device_mode_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(31);
            serializer.serialize_str(device_id);
            // bid, vid and program_num are written in that order with serialize_u8; load reads
            // them back in the same order with deserialize_u8.
            serializer.serialize_u8(bid);
            serializer.serialize_u8(vid);
            serializer.serialize_u8(program_num);
            serializer.serialize_str(user_device_mode_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads a string, three u8 values and a string.
         */
        public static ModeSetup load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.bid = deserializer.deserialize_u8();
            builder.vid = deserializer.deserialize_u8();
            builder.program_num = deserializer.deserialize_u8();
            builder.user_device_mode_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Byte.equals compares the signed values, which map one-to-one to the wire bytes.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            ModeSetup other = (ModeSetup) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.bid, other.bid)) { return false; }
            if (!java.util.Objects.equals(this.vid, other.vid)) { return false; }
            if (!java.util.Objects.equals(this.program_num, other.program_num)) { return false; }
            if (!java.util.Objects.equals(this.user_device_mode_id, other.user_device_mode_id)) { return false; }
            return true;
        }

        /**
         * Byte.hashCode is the byte's int value, so a bid of -56 adds -56 at its step.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (bid != null ? bid.hashCode() : 0);
            value = 31 * value + (vid != null ? vid.hashCode() : 0);
            value = 31 * value + (program_num != null ? program_num.hashCode() : 0);
            value = 31 * value + (user_device_mode_id != null ? user_device_mode_id.hashCode() : 0);
            return value;
        }

        /**
         * The three Byte fields are boxed and start as null; set each before build.
         */
        public static final class Builder {
            public String device_id;
            public Byte bid;
            public Byte vid;
            public Byte program_num;
            public String user_device_mode_id;

            public ModeSetup build() {
                return new ModeSetup(
                    device_id,
                    bid,
                    vid,
                    program_num,
                    user_device_mode_id
                );
            }
        }
    }

    /**
     * Variant 32: device_share_id and handle_type; unlike most variants it carries no device_id.
     */
    public static final class HandleDeviceSharePhone extends DeviceEvent {
        public final String device_share_id;
        public final String handle_type;

        /**
         * Both strings are null-checked.
         */
        public HandleDeviceSharePhone(String device_share_id, String handle_type) {
            java.util.Objects.requireNonNull(device_share_id, "device_share_id must not be null");
            java.util.Objects.requireNonNull(handle_type, "handle_type must not be null");
            this.device_share_id = device_share_id;
            this.handle_type = handle_type;
        }

        /**
         * Writes index 32, device_share_id, handle_type.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(32);
            serializer.serialize_str(device_share_id);
            serializer.serialize_str(handle_type);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the two strings after index 32.
         */
        public static HandleDeviceSharePhone load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_share_id = deserializer.deserialize_str();
            builder.handle_type = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Both fields must match.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            HandleDeviceSharePhone other = (HandleDeviceSharePhone) obj;
            if (!java.util.Objects.equals(this.device_share_id, other.device_share_id)) { return false; }
            if (!java.util.Objects.equals(this.handle_type, other.handle_type)) { return false; }
            return true;
        }

        /**
         * device_share_id is folded first.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_share_id != null ? device_share_id.hashCode() : 0);
            value = 31 * value + (handle_type != null ? handle_type.hashCode() : 0);
            return value;
        }

        /**
         * Both fields must be set.
         */
        public static final class Builder {
            public String device_share_id;
            public String handle_type;

            public HandleDeviceSharePhone build() {
                return new HandleDeviceSharePhone(
                    device_share_id,
                    handle_type
                );
            }
        }
    }

    /**
     * Variant 33: device_id plus an ordered list of string-to-string maps.
     */
    public static final class ChangeModeSort extends DeviceEvent {
        public final String device_id;
        /**
         * Held by reference; neither the list nor its maps are copied, so later changes by the
         * caller show through equals, hashCode and serialize.
         */
        public final java.util.List<java.util.Map<String, String>> sort_list;

        /**
         * Only the list reference is null-checked, not the maps inside it.
         */
        public ChangeModeSort(String device_id, java.util.List<java.util.Map<String, String>> sort_list) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(sort_list, "sort_list must not be null");
            this.device_id = device_id;
            this.sort_list = sort_list;
        }

        /**
         * Writes index 33, device_id, then the list.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(33);
            serializer.serialize_str(device_id);
            // Written by serialize_vector_map_str_to_str and read back by
            // deserialize_vector_map_str_to_str in load.
            TraitHelpers.serialize_vector_map_str_to_str(sort_list, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id and then the list of maps.
         */
        public static ChangeModeSort load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.sort_list = TraitHelpers.deserialize_vector_map_str_to_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * List.equals compares maps position by position, and Map.equals ignores entry order, so
         * maps with the same entries match whatever their iteration order.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            ChangeModeSort other = (ChangeModeSort) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.sort_list, other.sort_list)) { return false; }
            return true;
        }

        /**
         * Map.hashCode sums the entry hashes and so ignores entry order, while List.hashCode still
         * depends on each map's position.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (sort_list != null ? sort_list.hashCode() : 0);
            return value;
        }

        /**
         * sort_list must be non-null at build time; an empty list is accepted.
         */
        public static final class Builder {
            public String device_id;
            public java.util.List<java.util.Map<String, String>> sort_list;

            public ChangeModeSort build() {
                return new ChangeModeSort(
                    device_id,
                    sort_list
                );
            }
        }
    }

    /**
     * Variant 34: one required device_id.
     */
    public static final class ModeListUser extends DeviceEvent {
        public final String device_id;

        /**
         * device_id must not be null.
         */
        public ModeListUser(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 34 and device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(34);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id after index 34.
         */
        public static ModeListUser load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to a ModeListUser with the same device_id.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            ModeListUser other = (ModeListUser) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * One field step from 7.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * Set device_id before build.
         */
        public static final class Builder {
            public String device_id;

            public ModeListUser build() {
                return new ModeListUser(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 35: the same layout as ModeListUser; only index 35 separates them.
     */
    public static final class ModeListUserV2 extends DeviceEvent {
        public final String device_id;

        /**
         * A null device_id is rejected.
         */
        public ModeListUserV2(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 35, then device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(35);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id once index 35 has been read.
         */
        public static ModeListUserV2 load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * A ModeListUser with the same id is unequal because of the class check.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            ModeListUserV2 other = (ModeListUserV2) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * Hashes equal to those of a ModeListUser with the same id; equals separates them.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * device_id has no default.
         */
        public static final class Builder {
            public String device_id;

            public ModeListUserV2 build() {
                return new ModeListUserV2(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 36: device_id and sort_type.
     */
    public static final class ModeList extends DeviceEvent {
        public final String device_id;
        /**
         * Free-form string; no set of allowed values is checked here.
         */
        public final String sort_type;

        /**
         * Both strings are null-checked.
         */
        public ModeList(String device_id, String sort_type) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(sort_type, "sort_type must not be null");
            this.device_id = device_id;
            this.sort_type = sort_type;
        }

        /**
         * Writes index 36, device_id, sort_type.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(36);
            serializer.serialize_str(device_id);
            serializer.serialize_str(sort_type);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id then sort_type.
         */
        public static ModeList load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.sort_type = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Both fields must match.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            ModeList other = (ModeList) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.sort_type, other.sort_type)) { return false; }
            return true;
        }

        /**
         * sort_type is folded second.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (sort_type != null ? sort_type.hashCode() : 0);
            return value;
        }

        /**
         * Both fields are required.
         */
        public static final class Builder {
            public String device_id;
            public String sort_type;

            public ModeList build() {
                return new ModeList(
                    device_id,
                    sort_type
                );
            }
        }
    }

    /**
     * Variant 37: the same two fields as ModeList, under index 37.
     */
    public static final class ModeListV2 extends DeviceEvent {
        public final String device_id;
        public final String sort_type;

        /**
         * Both strings must be non-null.
         */
        public ModeListV2(String device_id, String sort_type) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(sort_type, "sort_type must not be null");
            this.device_id = device_id;
            this.sort_type = sort_type;
        }

        /**
         * Writes index 37, device_id, sort_type.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(37);
            serializer.serialize_str(device_id);
            serializer.serialize_str(sort_type);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the two strings after index 37.
         */
        public static ModeListV2 load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.sort_type = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Unequal to a ModeList with the same fields, because of the class check.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            ModeListV2 other = (ModeListV2) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.sort_type, other.sort_type)) { return false; }
            return true;
        }

        /**
         * Matches the ModeList hash for equal fields; equals decides between the classes.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (sort_type != null ? sort_type.hashCode() : 0);
            return value;
        }

        /**
         * Set both fields before build.
         */
        public static final class Builder {
            public String device_id;
            public String sort_type;

            public ModeListV2 build() {
                return new ModeListV2(
                    device_id,
                    sort_type
                );
            }
        }
    }

    /**
     * Variant 38: one required device_id.
     */
    public static final class OvenAllModeList extends DeviceEvent {
        public final String device_id;

        /**
         * device_id is null-checked.
         */
        public OvenAllModeList(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 38 and device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(38);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the id after index 38.
         */
        public static OvenAllModeList load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Compares device_id after the class check.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            OvenAllModeList other = (OvenAllModeList) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * One step: 31*7 plus the id's hash.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * device_id must be set.
         */
        public static final class Builder {
            public String device_id;

            public OvenAllModeList build() {
                return new OvenAllModeList(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 39: one required device_id.
     */
    public static final class ChooseModeList extends DeviceEvent {
        public final String device_id;

        /**
         * A null device_id throws NullPointerException.
         */
        public ChooseModeList(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 39 and then device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(39);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id after index 39.
         */
        public static ChooseModeList load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Only a ChooseModeList with an equal id matches.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            ChooseModeList other = (ChooseModeList) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * Consistent with equals on device_id.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * Fill device_id before build.
         */
        public static final class Builder {
            public String device_id;

            public ChooseModeList build() {
                return new ChooseModeList(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 40: device_id, name, desc and an ordered list of string maps.
     */
    public static final class CustomizeRecipeSave extends DeviceEvent {
        public final String device_id;
        public final String name;
        public final String desc;
        /**
         * The list of stage maps is held by reference; later changes to it alter equality, hash
         * and serialized output.
         */
        public final java.util.List<java.util.Map<String, String>> stage_list;

        /**
         * Four null checks; the maps inside the list are not checked.
         */
        public CustomizeRecipeSave(String device_id, String name, String desc, java.util.List<java.util.Map<String, String>> stage_list) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(name, "name must not be null");
            java.util.Objects.requireNonNull(desc, "desc must not be null");
            java.util.Objects.requireNonNull(stage_list, "stage_list must not be null");
            this.device_id = device_id;
            this.name = name;
            this.desc = desc;
            this.stage_list = stage_list;
        }

        /**
         * Writes index 40, three strings, then the list; the list must stay last to match load.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(40);
            serializer.serialize_str(device_id);
            serializer.serialize_str(name);
            serializer.serialize_str(desc);
            // Uses the same list-of-maps writer as ChangeModeSort.
            TraitHelpers.serialize_vector_map_str_to_str(stage_list, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Reads three strings and then the list of maps.
         */
        public static CustomizeRecipeSave load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.name = deserializer.deserialize_str();
            builder.desc = deserializer.deserialize_str();
            builder.stage_list = TraitHelpers.deserialize_vector_map_str_to_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * The stage list compares map by map in order; entry order inside each map does not
         * matter.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            CustomizeRecipeSave other = (CustomizeRecipeSave) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.name, other.name)) { return false; }
            if (!java.util.Objects.equals(this.desc, other.desc)) { return false; }
            if (!java.util.Objects.equals(this.stage_list, other.stage_list)) { return false; }
            return true;
        }

        /**
         * Four steps; stage_list's hash depends on map positions but not on entry order.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (name != null ? name.hashCode() : 0);
            value = 31 * value + (desc != null ? desc.hashCode() : 0);
            value = 31 * value + (stage_list != null ? stage_list.hashCode() : 0);
            return value;
        }

        /**
         * All four fields must be set; an empty stage_list is accepted.
         */
        public static final class Builder {
            public String device_id;
            public String name;
            public String desc;
            public java.util.List<java.util.Map<String, String>> stage_list;

            public CustomizeRecipeSave build() {
                return new CustomizeRecipeSave(
                    device_id,
                    name,
                    desc,
                    stage_list
                );
            }
        }
    }

    /**
     * Variant 41: one required device_id.
     */
    public static final class CustomizeRecipeList extends DeviceEvent {
        public final String device_id;

        /**
         * device_id must not be null.
         */
        public CustomizeRecipeList(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 41 and device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(41);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id after index 41.
         */
        public static CustomizeRecipeList load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * device_id alone decides equality within the class.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            CustomizeRecipeList other = (CustomizeRecipeList) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * Single-field fold from 7.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * Set device_id before build.
         */
        public static final class Builder {
            public String device_id;

            public CustomizeRecipeList build() {
                return new CustomizeRecipeList(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 42: only recipe_id, with no device id.
     */
    public static final class GetRecipe extends DeviceEvent {
        public final String recipe_id;

        /**
         * recipe_id must not be null.
         */
        public GetRecipe(String recipe_id) {
            java.util.Objects.requireNonNull(recipe_id, "recipe_id must not be null");
            this.recipe_id = recipe_id;
        }

        /**
         * Writes index 42 and recipe_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(42);
            serializer.serialize_str(recipe_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads recipe_id after index 42.
         */
        public static GetRecipe load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.recipe_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal when recipe_id matches and the class is GetRecipe.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            GetRecipe other = (GetRecipe) obj;
            if (!java.util.Objects.equals(this.recipe_id, other.recipe_id)) { return false; }
            return true;
        }

        /**
         * One step over recipe_id.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (recipe_id != null ? recipe_id.hashCode() : 0);
            return value;
        }

        /**
         * recipe_id has no default and must be set.
         */
        public static final class Builder {
            public String recipe_id;

            public GetRecipe build() {
                return new GetRecipe(
                    recipe_id
                );
            }
        }
    }

    /**
     * Variant 43: recipe_id comes before device_id, the reverse of the device-first order most
     * variants use, and serialize and load both keep that order.
     */
    public static final class DeleteCustomizeRecipe extends DeviceEvent {
        public final String recipe_id;
        public final String device_id;

        /**
         * Both ids are null-checked.
         */
        public DeleteCustomizeRecipe(String recipe_id, String device_id) {
            java.util.Objects.requireNonNull(recipe_id, "recipe_id must not be null");
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.recipe_id = recipe_id;
            this.device_id = device_id;
        }

        /**
         * Writes index 43, recipe_id first, then device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(43);
            serializer.serialize_str(recipe_id);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads recipe_id first and device_id second, matching serialize.
         */
        public static DeleteCustomizeRecipe load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.recipe_id = deserializer.deserialize_str();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Both ids must match.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            DeleteCustomizeRecipe other = (DeleteCustomizeRecipe) obj;
            if (!java.util.Objects.equals(this.recipe_id, other.recipe_id)) { return false; }
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * recipe_id is folded first, so swapped ids usually give a different hash.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (recipe_id != null ? recipe_id.hashCode() : 0);
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * Both ids must be set.
         */
        public static final class Builder {
            public String recipe_id;
            public String device_id;

            public DeleteCustomizeRecipe build() {
                return new DeleteCustomizeRecipe(
                    recipe_id,
                    device_id
                );
            }
        }
    }

    /**
     * Variant 44: one required device_id.
     */
    public static final class OldOrNewOnline extends DeviceEvent {
        public final String device_id;

        /**
         * A null device_id is rejected.
         */
        public OldOrNewOnline(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 44 and device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(44);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id after index 44.
         */
        public static OldOrNewOnline load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equality on device_id within the class.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            OldOrNewOnline other = (OldOrNewOnline) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * One field step.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * device_id must be set.
         */
        public static final class Builder {
            public String device_id;

            public OldOrNewOnline build() {
                return new OldOrNewOnline(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 45: one required device_id.
     */
    public static final class OldFirmwareUpgrade extends DeviceEvent {
        public final String device_id;

        /**
         * device_id is null-checked.
         */
        public OldFirmwareUpgrade(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 45, then device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(45);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id once index 45 has been read.
         */
        public static OldFirmwareUpgrade load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Only the same class with an equal id matches.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            OldFirmwareUpgrade other = (OldFirmwareUpgrade) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * Consistent with equals.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * Fill device_id before build.
         */
        public static final class Builder {
            public String device_id;

            public OldFirmwareUpgrade build() {
                return new OldFirmwareUpgrade(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 46: a single request_id instead of a device id.
     */
    public static final class OldFirmwareUpgradeStatus extends DeviceEvent {
        public final String request_id;

        /**
         * request_id must not be null.
         */
        public OldFirmwareUpgradeStatus(String request_id) {
            java.util.Objects.requireNonNull(request_id, "request_id must not be null");
            this.request_id = request_id;
        }

        /**
         * Writes index 46 and request_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(46);
            serializer.serialize_str(request_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads request_id after index 46.
         */
        public static OldFirmwareUpgradeStatus load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.request_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equality rests on request_id.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            OldFirmwareUpgradeStatus other = (OldFirmwareUpgradeStatus) obj;
            if (!java.util.Objects.equals(this.request_id, other.request_id)) { return false; }
            return true;
        }

        /**
         * One step over request_id.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (request_id != null ? request_id.hashCode() : 0);
            return value;
        }

        /**
         * request_id has no default.
         */
        public static final class Builder {
            public String request_id;

            public OldFirmwareUpgradeStatus build() {
                return new OldFirmwareUpgradeStatus(
                    request_id
                );
            }
        }
    }

    /**
     * Variant 47: one required device_id.
     */
    public static final class DeviceFirmwareUpgradeInfo extends DeviceEvent {
        public final String device_id;

        /**
         * device_id is checked for null.
         */
        public DeviceFirmwareUpgradeInfo(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 47 and device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(47);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id after index 47.
         */
        public static DeviceFirmwareUpgradeInfo load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Compares device_id once the class matches.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            DeviceFirmwareUpgradeInfo other = (DeviceFirmwareUpgradeInfo) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * One step over device_id.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * Set device_id before build.
         */
        public static final class Builder {
            public String device_id;

            public DeviceFirmwareUpgradeInfo build() {
                return new DeviceFirmwareUpgradeInfo(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 48: one required device_id.
     */
    public static final class DeviceFirmwareUpgradeAndProtocolRemind extends DeviceEvent {
        public final String device_id;

        /**
         * A null device_id throws.
         */
        public DeviceFirmwareUpgradeAndProtocolRemind(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 48, then device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(48);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id after index 48.
         */
        public static DeviceFirmwareUpgradeAndProtocolRemind load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to the same class with an equal id.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            DeviceFirmwareUpgradeAndProtocolRemind other = (DeviceFirmwareUpgradeAndProtocolRemind) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * Single-field fold.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * device_id must be set.
         */
        public static final class Builder {
            public String device_id;

            public DeviceFirmwareUpgradeAndProtocolRemind build() {
                return new DeviceFirmwareUpgradeAndProtocolRemind(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 49: one required device_id.
     */
    public static final class AgreeDeviceProtocol extends DeviceEvent {
        public final String device_id;

        /**
         * device_id must be non-null.
         */
        public AgreeDeviceProtocol(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 49 and device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(49);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Reads device_id after index 49.
         */
        public static AgreeDeviceProtocol load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * device_id decides equality.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            AgreeDeviceProtocol other = (AgreeDeviceProtocol) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * One step over device_id.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            return value;
        }

        /**
         * Fill device_id before build.
         */
        public static final class Builder {
            public String device_id;

            public AgreeDeviceProtocol build() {
                return new AgreeDeviceProtocol(
                    device_id
                );
            }
        }
    }

    /**
     * Variant 50: eight required strings, the longest all-string layout here; their order is the
     * same in every member below.
     */
    public static final class ConnectFailedSave extends DeviceEvent {
        public final String device_id;
        public final String device_model;
        /**
         * Like the other seven fields, a plain string stored and sent as given.
         */
        public final String ssid;
        public final String link_mode;
        public final String log_url;
        public final String log_info;
        public final String connection_log_url;
        public final String fault_type;

        /**
         * Eight null checks run before any assignment.
         */
        public ConnectFailedSave(String device_id, String device_model, String ssid, String link_mode, String log_url, String log_info, String connection_log_url, String fault_type) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(device_model, "device_model must not be null");
            java.util.Objects.requireNonNull(ssid, "ssid must not be null");
            java.util.Objects.requireNonNull(link_mode, "link_mode must not be null");
            java.util.Objects.requireNonNull(log_url, "log_url must not be null");
            java.util.Objects.requireNonNull(log_info, "log_info must not be null");
            java.util.Objects.requireNonNull(connection_log_url, "connection_log_url must not be null");
            java.util.Objects.requireNonNull(fault_type, "fault_type must not be null");
            this.device_id = device_id;
            this.device_model = device_model;
            this.ssid = ssid;
            this.link_mode = link_mode;
            this.log_url = log_url;
            this.log_info = log_info;
            this.connection_log_url = connection_log_url;
            this.fault_type = fault_type;
        }

        /**
         * Writes index 50 and then the eight strings; as all share one type, a reordering would
         * decode without error into the wrong fields.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(50);
            serializer.serialize_str(device_id);
            serializer.serialize_str(device_model);
            serializer.serialize_str(ssid);
            serializer.serialize_str(link_mode);
            serializer.serialize_str(log_url);
            serializer.serialize_str(log_info);
            serializer.serialize_str(connection_log_url);
            serializer.serialize_str(fault_type);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the eight strings in the order serialize wrote them.
         */
        public static ConnectFailedSave load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.device_model = deserializer.deserialize_str();
            builder.ssid = deserializer.deserialize_str();
            builder.link_mode = deserializer.deserialize_str();
            builder.log_url = deserializer.deserialize_str();
            builder.log_info = deserializer.deserialize_str();
            builder.connection_log_url = deserializer.deserialize_str();
            builder.fault_type = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * All eight strings must match; the first difference returns false.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            ConnectFailedSave other = (ConnectFailedSave) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.device_model, other.device_model)) { return false; }
            if (!java.util.Objects.equals(this.ssid, other.ssid)) { return false; }
            if (!java.util.Objects.equals(this.link_mode, other.link_mode)) { return false; }
            if (!java.util.Objects.equals(this.log_url, other.log_url)) { return false; }
            if (!java.util.Objects.equals(this.log_info, other.log_info)) { return false; }
            if (!java.util.Objects.equals(this.connection_log_url, other.connection_log_url)) { return false; }
            if (!java.util.Objects.equals(this.fault_type, other.fault_type)) { return false; }
            return true;
        }

        /**
         * Eight steps of the fold, so the running value overflows int for most inputs and wraps.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (device_model != null ? device_model.hashCode() : 0);
            value = 31 * value + (ssid != null ? ssid.hashCode() : 0);
            value = 31 * value + (link_mode != null ? link_mode.hashCode() : 0);
            value = 31 * value + (log_url != null ? log_url.hashCode() : 0);
            value = 31 * value + (log_info != null ? log_info.hashCode() : 0);
            value = 31 * value + (connection_log_url != null ? connection_log_url.hashCode() : 0);
            value = 31 * value + (fault_type != null ? fault_type.hashCode() : 0);
            return value;
        }

        /**
         * All eight fields must be set.
         */
        public static final class Builder {
            public String device_id;
            public String device_model;
            public String ssid;
            public String link_mode;
            public String log_url;
            public String log_info;
            public String connection_log_url;
            public String fault_type;

            public ConnectFailedSave build() {
                return new ConnectFailedSave(
                    device_id,
                    device_model,
                    ssid,
                    link_mode,
                    log_url,
                    log_info,
                    connection_log_url,
                    fault_type
                );
            }
        }
    }

    /**
     * Variant 51: device_id and three code-and-name pairs for province, city and area.
     */
    public static final class DeviceLocationSetup extends DeviceEvent {
        public final String device_id;
        /**
         * The code and name of each pair are separate strings; nothing here checks that they
         * belong together.
         */
        public final String province_code;
        public final String province_name;
        public final String city_code;
        public final String city_name;
        public final String area_code;
        public final String area_name;

        /**
         * Seven null checks, one per string.
         */
        public DeviceLocationSetup(String device_id, String province_code, String province_name, String city_code, String city_name, String area_code, String area_name) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            java.util.Objects.requireNonNull(province_code, "province_code must not be null");
            java.util.Objects.requireNonNull(province_name, "province_name must not be null");
            java.util.Objects.requireNonNull(city_code, "city_code must not be null");
            java.util.Objects.requireNonNull(city_name, "city_name must not be null");
            java.util.Objects.requireNonNull(area_code, "area_code must not be null");
            java.util.Objects.requireNonNull(area_name, "area_name must not be null");
            this.device_id = device_id;
            this.province_code = province_code;
            this.province_name = province_name;
            this.city_code = city_code;
            this.city_name = city_name;
            this.area_code = area_code;
            this.area_name = area_name;
        }

        /**
         * Writes index 51, device_id, then the province, city and area pairs, each code before its
         * name.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(51);
            serializer.serialize_str(device_id);
            serializer.serialize_str(province_code);
            serializer.serialize_str(province_name);
            serializer.serialize_str(city_code);
            serializer.serialize_str(city_name);
            serializer.serialize_str(area_code);
            serializer.serialize_str(area_name);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the seven strings in wire order.
         */
        public static DeviceLocationSetup load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            builder.province_code = deserializer.deserialize_str();
            builder.province_name = deserializer.deserialize_str();
            builder.city_code = deserializer.deserialize_str();
            builder.city_name = deserializer.deserialize_str();
            builder.area_code = deserializer.deserialize_str();
            builder.area_name = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * All seven strings must match.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            DeviceLocationSetup other = (DeviceLocationSetup) obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            if (!java.util.Objects.equals(this.province_code, other.province_code)) { return false; }
            if (!java.util.Objects.equals(this.province_name, other.province_name)) { return false; }
            if (!java.util.Objects.equals(this.city_code, other.city_code)) { return false; }
            if (!java.util.Objects.equals(this.city_name, other.city_name)) { return false; }
            if (!java.util.Objects.equals(this.area_code, other.area_code)) { return false; }
            if (!java.util.Objects.equals(this.area_name, other.area_name)) { return false; }
            return true;
        }

        /**
         * Seven-step fold in declaration order.
         */
        public int hashCode() {
            int value = 7;
            value = 31 * value + (device_id != null ? device_id.hashCode() : 0);
            value = 31 * value + (province_code != null ? province_code.hashCode() : 0);
            value = 31 * value + (province_name != null ? province_name.hashCode() : 0);
            value = 31 * value + (city_code != null ? city_code.hashCode() : 0);
            value = 31 * value + (city_name != null ? city_name.hashCode() : 0);
            value = 31 * value + (area_code != null ? area_code.hashCode() : 0);
            value = 31 * value + (area_name != null ? area_name.hashCode() : 0);
            return value;
        }

        /**
         * All seven fields must be set.
         */
        public static final class Builder {
            public String device_id;
            public String province_code;
            public String province_name;
            public String city_code;
            public String city_name;
            public String area_code;
            public String area_name;

            public DeviceLocationSetup build() {
                return new DeviceLocationSetup(
                    device_id,
                    province_code,
                    province_name,
                    city_code,
                    city_name,
                    area_code,
                    area_name
                );
            }
        }
    }

    /**
     * Variant 52, the highest index the deserialize switch accepts; field-less, so it encodes as
     * the index alone.
     */
    public static final class ShareAcceptList extends DeviceEvent {

        /**
         * No arguments and no checks.
         */
        public ShareAcceptList() {
        }

        /**
         * Writes only index 52.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(52);
            serializer.decrease_container_depth();
        }

        /**
         * Consumes nothing after index 52.
         */
        public static ShareAcceptList load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal to any ShareAcceptList and to nothing else.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            return true;
        }

        /**
         * Constant 7, like the other field-less variants.
         */
        public int hashCode() {
            int value = 7;
            return value;
        }

        /**
         * build returns a new ShareAcceptList.
         */
        public static final class Builder {

            public ShareAcceptList build() {
                return new ShareAcceptList(
                );
            }
        }
    }
}
