/*
 * Models one request as a closed set of twelve variants and converts each to and from bincode
 * bytes through the serde Serializer and Deserializer interfaces. Writing starts at
 * bincodeSerialize, which hands a fresh serializer to the variant's serialize; that method writes
 * the variant's fixed index and then its fields in declared order. Reading starts at
 * bincodeDeserialize, whose deserialize reads the index, picks the matching variant's static load,
 * and lets it read the fields into a Builder whose build calls the null-checking constructor. Each
 * index in a variant's serialize must equal its case in the switch. The field order in serialize
 * must also equal the read order in load, or bytes decode into the wrong fields.
 */
package com.rallato.app.models;

import com.novi.bincode.BincodeDeserializer;
import com.novi.bincode.BincodeSerializer;
import com.novi.serde.DeserializationError;
import com.novi.serde.Deserializer;
import com.novi.serde.SerializationError;
import com.novi.serde.Serializer;

/**
 * Abstract root of the union. Every variant is a final nested class here, so the set of variants
 * is fixed by this file. Each variant owns one index, from 0 to 11, in the deserialize switch.
 */
public abstract class Event {

    /**
     * Implementations write the variant index first and then each field, between a matching
     * increase and decrease of container depth. The field order must equal the read order in the
     * same variant's load.
     */
    abstract public void serialize(Serializer serializer) throws SerializationError;

    /**
     * Builds the byte form by letting the concrete variant write into a new bincode serializer and
     * returning that serializer's buffer. A new serializer per call means repeated calls share no
     * state.
     */
    public byte[] bincodeSerialize() throws SerializationError {
        // Creating the serializer here keeps the bincode choice in one place, while the variants
        // see only the generic Serializer interface.
        Serializer serializer = new BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Reads the leading variant index and passes the rest of the stream to the matching load,
     * which reads only the payload because the index is already consumed. For example, a stream
     * whose index is 6 goes to CityInfoByName.load, which then reads three strings. This method
     * does not check for leftover bytes; bincodeDeserialize does that for whole arrays.
     */
    public static Event deserialize(Deserializer deserializer) throws DeserializationError {
        int index = deserializer.deserialize_variant_index();
        switch (index) {
            case 0: return User.load(deserializer);
            case 1: return Device.load(deserializer);
            case 2: return VersionUpgrade.load(deserializer);
            case 3: return FindVersion.load(deserializer);
            case 4: return GetAuthority.load(deserializer);
            case 5: return CityInfoByCode.load(deserializer);
            case 6: return CityInfoByName.load(deserializer);
            case 7: return WechatPrePay.load(deserializer);
            case 8: return AlipayPrePay.load(deserializer);
            case 9: return QueryPay.load(deserializer);
            case 10: return PayBaseInfo.load(deserializer);
            case 11: return WarrantyCardSubmit.load(deserializer);
            // An index with no case, such as 12 from a sender with more variants, fails here
            // instead of returning null or a default variant.
            default: throw new DeserializationError("Unknown variant index for Event: " + index);
        }
    }

    /**
     * Entry point for a complete message. It rejects a null array with a DeserializationError
     * rather than a NullPointerException, decodes one Event, and then requires that the whole
     * array was used.
     */
    public static Event bincodeDeserialize(byte[] input) throws DeserializationError {
        if (input == null) {
             throw new DeserializationError("Cannot deserialize null array");
        }
        Deserializer deserializer = new BincodeDeserializer(input);
        Event value = deserialize(deserializer);
        // After decoding, the offset shows how many bytes were read. If a message decodes from 20
        // bytes but the array holds 22, the offset is 20, which is below 22, so the call throws
        // instead of dropping the extra bytes.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Variant 0. It carries a UserEvent, and UserEvent's own serialize and deserialize fully
     * define how that payload is encoded.
     */
    public static final class User extends Event {
        public final UserEvent value;

        /**
         * Rejects null so that serialize can call value.serialize without a null check. A null
         * builder field reaches this check too.
         */
        public User(UserEvent value) {
            java.util.Objects.requireNonNull(value, "value must not be null");
            this.value = value;
        }

        public void serialize(Serializer serializer) throws SerializationError {
            // Container depth goes up before the index and down after the payload, so the library
            // can track nesting. The two calls must stay paired, and any new write goes between
            // them.
            serializer.increase_container_depth();
            // The index 0 here must stay equal to case 0 in Event.deserialize. If the two differ,
            // a round trip decodes a different variant or fails.
            serializer.serialize_variant_index(0);
            // The nested event writes its own encoding into the same stream, right after this
            // variant's index.
            value.serialize(serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after deserialize has consumed index 0. The nested event is read into a Builder,
         * and build passes it to the constructor, so a decoded value gets the same null check as
         * one built by hand. The depth calls are balanced in the same way as in serialize.
         */
        static public Event.User load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.value = UserEvent.deserialize(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equality holds only for the exact same variant class with an equal payload. A User never
         * equals a Device, even if their payloads would compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            // The cast cannot fail, because the class check above matched the exact class.
            Event.User other = (Event.User) obj;
            if (!java.util.Objects.equals(this.value, other.value)) { return false; }
            return true;
        }

        /**
         * Starts at 7 and folds in each field with multiplier 31, counting null as 0. This matches
         * equals, because equal payloads give equal hashes.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = 31 * value + (this.value != null ? this.value.hashCode() : 0);
            return value;
        }

        /**
         * A mutable holder with public fields that load fills one at a time. build passes the
         * fields to the constructor, so calling build with value unset throws
         * NullPointerException.
         */
        public static final class Builder {
            public UserEvent value;

            public Event.User build() {
                return new Event.User(
                    value
                );
            }
        }
    }

    /**
     * Variant 1. It carries a DeviceEvent and follows the same pattern as User: the index, then
     * the nested event's own encoding.
     */
    public static final class Device extends Event {
        public final DeviceEvent value;

        public Device(DeviceEvent value) {
            java.util.Objects.requireNonNull(value, "value must not be null");
            this.value = value;
        }

        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            // Must match case 1 in Event.deserialize.
            serializer.serialize_variant_index(1);
            value.serialize(serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Called after index 1 has been read. The DeviceEvent payload goes through the Builder, so
         * the constructor's null check applies.
         */
        static public Event.Device load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.value = DeviceEvent.deserialize(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Event.Device other = (Event.Device) obj;
            if (!java.util.Objects.equals(this.value, other.value)) { return false; }
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            value = 31 * value + (this.value != null ? this.value.hashCode() : 0);
            return value;
        }

        /**
         * Filled by load. build throws NullPointerException if value is still null.
         */
        public static final class Builder {
            public DeviceEvent value;

            public Event.Device build() {
                return new Event.Device(
                    value
                );
            }
        }
    }

    /**
     * Variant 2. It has no fields, so its whole encoding is the variant index.
     */
    public static final class VersionUpgrade extends Event {

        public VersionUpgrade() {
        }

        /**
         * Writes only index 2. The depth bracket keeps the same shape as variants that carry
         * fields.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(2);
            serializer.decrease_container_depth();
        }

        /**
         * Reads nothing after the index. It still pairs the depth calls and goes through the
         * Builder, like every other load.
         */
        static public Event.VersionUpgrade load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Any two VersionUpgrade instances are equal because there are no fields to compare. Only
         * the class check can return false.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Event.VersionUpgrade other = (Event.VersionUpgrade) obj;
            return true;
        }

        /**
         * Always 7, which is consistent with equals, since all instances are equal.
         */
        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public Event.VersionUpgrade build() {
                return new Event.VersionUpgrade(
                );
            }
        }
    }

    /**
     * Variant 3. It has no fields, so it is encoded as index 3 alone.
     */
    public static final class FindVersion extends Event {

        public FindVersion() {
        }

        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(3);
            serializer.decrease_container_depth();
        }

        /**
         * Reads no payload; the only byte-level content was the index that deserialize already
         * read.
         */
        static public Event.FindVersion load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Event.FindVersion other = (Event.FindVersion) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public Event.FindVersion build() {
                return new Event.FindVersion(
                );
            }
        }
    }

    /**
     * Variant 4. It has no fields, so its encoding is index 4 and nothing more.
     */
    public static final class GetAuthority extends Event {

        public GetAuthority() {
        }

        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(4);
            serializer.decrease_container_depth();
        }

        /**
         * Reads no payload after index 4. It returns a new instance each time, and all instances
         * compare equal.
         */
        static public Event.GetAuthority load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Event.GetAuthority other = (Event.GetAuthority) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public Event.GetAuthority build() {
                return new Event.GetAuthority(
                );
            }
        }
    }

    /**
     * Variant 5. It carries one string, area_code, written after the index.
     */
    public static final class CityInfoByCode extends Event {
        public final String area_code;

        public CityInfoByCode(String area_code) {
            java.util.Objects.requireNonNull(area_code, "area_code must not be null");
            this.area_code = area_code;
        }

        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(5);
            // The library writes the string in its own string encoding, so load must read it back
            // with deserialize_str in the same position.
            serializer.serialize_str(area_code);
            serializer.decrease_container_depth();
        }

        static public Event.CityInfoByCode load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            // The only payload read for this variant. A truncated stream fails here inside the
            // deserializer, before build runs.
            builder.area_code = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Event.CityInfoByCode other = (Event.CityInfoByCode) obj;
            if (!java.util.Objects.equals(this.area_code, other.area_code)) { return false; }
            return true;
        }

        /**
         * For example, an area_code of "A", whose hash is 65, gives 7 * 31 + 65 = 282.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = 31 * value + (this.area_code != null ? this.area_code.hashCode() : 0);
            return value;
        }

        public static final class Builder {
            public String area_code;

            public Event.CityInfoByCode build() {
                return new Event.CityInfoByCode(
                    area_code
                );
            }
        }
    }

    /**
     * Variant 6. It carries three strings in a fixed wire order: province_name, then city_name,
     * then area_name.
     */
    public static final class CityInfoByName extends Event {
        public final String province_name;
        public final String city_name;
        public final String area_name;

        /**
         * Each argument is checked in order before any field is assigned. The message of the first
         * null found names that field.
         */
        public CityInfoByName(String province_name, String city_name, String area_name) {
            java.util.Objects.requireNonNull(province_name, "province_name must not be null");
            java.util.Objects.requireNonNull(city_name, "city_name must not be null");
            java.util.Objects.requireNonNull(area_name, "area_name must not be null");
            this.province_name = province_name;
            this.city_name = city_name;
            this.area_name = area_name;
        }

        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(6);
            // The three writes must stay in the same order as the three reads in load. All three
            // fields are strings, so swapping two would still decode without error but would
            // exchange their values.
            serializer.serialize_str(province_name);
            serializer.serialize_str(city_name);
            serializer.serialize_str(area_name);
            serializer.decrease_container_depth();
        }

        static public Event.CityInfoByName load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            // Reads in the same order as serialize writes: province first, then city, then area.
            builder.province_name = deserializer.deserialize_str();
            builder.city_name = deserializer.deserialize_str();
            builder.area_name = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Event.CityInfoByName other = (Event.CityInfoByName) obj;
            if (!java.util.Objects.equals(this.province_name, other.province_name)) { return false; }
            if (!java.util.Objects.equals(this.city_name, other.city_name)) { return false; }
            if (!java.util.Objects.equals(this.area_name, other.area_name)) { return false; }
            return true;
        }

        /**
         * The hash depends on field order. With "A", "B" and "C" (hashes 65, 66, 67) the steps are
         * 217 + 65 = 282, then 282 * 31 + 66 = 8808, then 8808 * 31 + 67 = 273115. Swapping two of
         * the values gives a different result.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = 31 * value + (this.province_name != null ? this.province_name.hashCode() : 0);
            value = 31 * value + (this.city_name != null ? this.city_name.hashCode() : 0);
            value = 31 * value + (this.area_name != null ? this.area_name.hashCode() : 0);
            return value;
        }

        public static final class Builder {
            public String province_name;
            public String city_name;
            public String area_name;

            public Event.CityInfoByName build() {
                return new Event.CityInfoByName(
                    province_name,
                    city_name,
                    area_name
                );
            }
        }
    }

    /**
     * Variant 7. It carries three strings in wire order: orderNo, payType, payAmount. The amount
     * is kept as a string and is never parsed as a number.
     */
    public static final class WechatPrePay extends Event {
        public final String orderNo;
        public final String payType;
        public final String payAmount;

        public WechatPrePay(String orderNo, String payType, String payAmount) {
            java.util.Objects.requireNonNull(orderNo, "orderNo must not be null");
            java.util.Objects.requireNonNull(payType, "payType must not be null");
            java.util.Objects.requireNonNull(payAmount, "payAmount must not be null");
            this.orderNo = orderNo;
            this.payType = payType;
            this.payAmount = payAmount;
        }

        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            // Must match case 7 in Event.deserialize. The index is the only byte difference from
            // an AlipayPrePay with the same field values.
            serializer.serialize_variant_index(7);
            serializer.serialize_str(orderNo);
            serializer.serialize_str(payType);
            serializer.serialize_str(payAmount);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the three strings in the order serialize writes them. A missing or short string
         * makes deserialize_str throw before build runs.
         */
        static public Event.WechatPrePay load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.orderNo = deserializer.deserialize_str();
            builder.payType = deserializer.deserialize_str();
            builder.payAmount = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            // The exact class check keeps a WechatPrePay from ever equaling an AlipayPrePay, even
            // though both have identical fields.
            if (getClass() != obj.getClass()) return false;
            Event.WechatPrePay other = (Event.WechatPrePay) obj;
            if (!java.util.Objects.equals(this.orderNo, other.orderNo)) { return false; }
            if (!java.util.Objects.equals(this.payType, other.payType)) { return false; }
            if (!java.util.Objects.equals(this.payAmount, other.payAmount)) { return false; }
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            value = 31 * value + (this.orderNo != null ? this.orderNo.hashCode() : 0);
            value = 31 * value + (this.payType != null ? this.payType.hashCode() : 0);
            value = 31 * value + (this.payAmount != null ? this.payAmount.hashCode() : 0);
            return value;
        }

        /**
         * Filled by load. build throws NullPointerException if any of the three fields is still
         * null.
         */
        public static final class Builder {
            public String orderNo;
            public String payType;
            public String payAmount;

            public Event.WechatPrePay build() {
                return new Event.WechatPrePay(
                    orderNo,
                    payType,
                    payAmount
                );
            }
        }
    }

    /**
     * Variant 8. It has the same three-string layout as WechatPrePay, so on the wire only the
     * variant index tells the two apart.
     */
    public static final class AlipayPrePay extends Event {
        public final String orderNo;
        public final String payType;
        public final String payAmount;

        public AlipayPrePay(String orderNo, String payType, String payAmount) {
            java.util.Objects.requireNonNull(orderNo, "orderNo must not be null");
            java.util.Objects.requireNonNull(payType, "payType must not be null");
            java.util.Objects.requireNonNull(payAmount, "payAmount must not be null");
            this.orderNo = orderNo;
            this.payType = payType;
            this.payAmount = payAmount;
        }

        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            // Must match case 8 in Event.deserialize. Changing it to 7 would make these bytes
            // decode as WechatPrePay.
            serializer.serialize_variant_index(8);
            serializer.serialize_str(orderNo);
            serializer.serialize_str(payType);
            serializer.serialize_str(payAmount);
            serializer.decrease_container_depth();
        }

        /**
         * Reads orderNo, payType and payAmount in that order, mirroring serialize.
         */
        static public Event.AlipayPrePay load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.orderNo = deserializer.deserialize_str();
            builder.payType = deserializer.deserialize_str();
            builder.payAmount = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Event.AlipayPrePay other = (Event.AlipayPrePay) obj;
            if (!java.util.Objects.equals(this.orderNo, other.orderNo)) { return false; }
            if (!java.util.Objects.equals(this.payType, other.payType)) { return false; }
            if (!java.util.Objects.equals(this.payAmount, other.payAmount)) { return false; }
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            value = 31 * value + (this.orderNo != null ? this.orderNo.hashCode() : 0);
            value = 31 * value + (this.payType != null ? this.payType.hashCode() : 0);
            value = 31 * value + (this.payAmount != null ? this.payAmount.hashCode() : 0);
            return value;
        }

        public static final class Builder {
            public String orderNo;
            public String payType;
            public String payAmount;

            public Event.AlipayPrePay build() {
                return new Event.AlipayPrePay(
                    orderNo,
                    payType,
                    payAmount
                );
            }
        }
    }

    /**
     * Variant 9. It carries two strings: payNo first, then payPlatform.
     */
    public static final class QueryPay extends Event {
        public final String payNo;
        public final String payPlatform;

        public QueryPay(String payNo, String payPlatform) {
            java.util.Objects.requireNonNull(payNo, "payNo must not be null");
            java.util.Objects.requireNonNull(payPlatform, "payPlatform must not be null");
            this.payNo = payNo;
            this.payPlatform = payPlatform;
        }

        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            // Must match case 9 in Event.deserialize. The two string writes that follow must keep
            // the order that load reads them in.
            serializer.serialize_variant_index(9);
            serializer.serialize_str(payNo);
            serializer.serialize_str(payPlatform);
            serializer.decrease_container_depth();
        }

        /**
         * Called after index 9 has been read. Both strings are read in order, and the constructor
         * then rejects a null for either one.
         */
        static public Event.QueryPay load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.payNo = deserializer.deserialize_str();
            builder.payPlatform = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Event.QueryPay other = (Event.QueryPay) obj;
            if (!java.util.Objects.equals(this.payNo, other.payNo)) { return false; }
            if (!java.util.Objects.equals(this.payPlatform, other.payPlatform)) { return false; }
            return true;
        }

        /**
         * For two fields with hashes h1 and h2, the result is (7 * 31 + h1) * 31 + h2. Int
         * overflow wraps silently, which is harmless for hashing.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = 31 * value + (this.payNo != null ? this.payNo.hashCode() : 0);
            value = 31 * value + (this.payPlatform != null ? this.payPlatform.hashCode() : 0);
            return value;
        }

        public static final class Builder {
            public String payNo;
            public String payPlatform;

            public Event.QueryPay build() {
                return new Event.QueryPay(
                    payNo,
                    payPlatform
                );
            }
        }
    }

    /**
     * Variant 10. It carries two strings, orderNo then payType, which is the first two fields of
     * the prepay variants without payAmount.
     */
    public static final class PayBaseInfo extends Event {
        public final String orderNo;
        public final String payType;

        public PayBaseInfo(String orderNo, String payType) {
            java.util.Objects.requireNonNull(orderNo, "orderNo must not be null");
            java.util.Objects.requireNonNull(payType, "payType must not be null");
            this.orderNo = orderNo;
            this.payType = payType;
        }

        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            // Must match case 10 in Event.deserialize.
            serializer.serialize_variant_index(10);
            serializer.serialize_str(orderNo);
            serializer.serialize_str(payType);
            serializer.decrease_container_depth();
        }

        /**
         * Reads orderNo and then payType, the same order serialize writes them.
         */
        static public Event.PayBaseInfo load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.orderNo = deserializer.deserialize_str();
            builder.payType = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Event.PayBaseInfo other = (Event.PayBaseInfo) obj;
            if (!java.util.Objects.equals(this.orderNo, other.orderNo)) { return false; }
            if (!java.util.Objects.equals(this.payType, other.payType)) { return false; }
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            value = 31 * value + (this.orderNo != null ? this.orderNo.hashCode() : 0);
            value = 31 * value + (this.payType != null ? this.payType.hashCode() : 0);
            return value;
        }

        public static final class Builder {
            public String orderNo;
            public String payType;

            public Event.PayBaseInfo build() {
                return new Event.PayBaseInfo(
                    orderNo,
                    payType
                );
            }
        }
    }

    /**
     * Variant 11, the highest index in the switch. It carries five strings in a fixed wire order:
     * sn, purchaseChannel, sourceno, invoiceImg, orderImg.
     */
    public static final class WarrantyCardSubmit extends Event {
        public final String sn;
        public final String purchaseChannel;
        public final String sourceno;
        public final String invoiceImg;
        public final String orderImg;

        /**
         * All five arguments must be non-null. The checks run in parameter order, so the exception
         * names the first null one.
         */
        public WarrantyCardSubmit(String sn, String purchaseChannel, String sourceno, String invoiceImg, String orderImg) {
            java.util.Objects.requireNonNull(sn, "sn must not be null");
            java.util.Objects.requireNonNull(purchaseChannel, "purchaseChannel must not be null");
            java.util.Objects.requireNonNull(sourceno, "sourceno must not be null");
            java.util.Objects.requireNonNull(invoiceImg, "invoiceImg must not be null");
            java.util.Objects.requireNonNull(orderImg, "orderImg must not be null");
            this.sn = sn;
            this.purchaseChannel = purchaseChannel;
            this.sourceno = sourceno;
            this.invoiceImg = invoiceImg;
            this.orderImg = orderImg;
        }

        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            // Must match case 11 in Event.deserialize. Adding a new variant needs a new index and
            // a new case, not a reuse of this one.
            serializer.serialize_variant_index(11);
            // All five writes are strings, so any change to their order must also be made in load.
            // Otherwise decoding succeeds with the values moved into the wrong fields.
            serializer.serialize_str(sn);
            serializer.serialize_str(purchaseChannel);
            serializer.serialize_str(sourceno);
            serializer.serialize_str(invoiceImg);
            serializer.serialize_str(orderImg);
            serializer.decrease_container_depth();
        }

        /**
         * Reads the five strings in the same order serialize writes them. If the stream ends
         * early, deserialize_str throws partway through, and no partly filled instance is returned
         * because build is never reached.
         */
        static public Event.WarrantyCardSubmit load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.sn = deserializer.deserialize_str();
            builder.purchaseChannel = deserializer.deserialize_str();
            builder.sourceno = deserializer.deserialize_str();
            builder.invoiceImg = deserializer.deserialize_str();
            builder.orderImg = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Event.WarrantyCardSubmit other = (Event.WarrantyCardSubmit) obj;
            if (!java.util.Objects.equals(this.sn, other.sn)) { return false; }
            if (!java.util.Objects.equals(this.purchaseChannel, other.purchaseChannel)) { return false; }
            if (!java.util.Objects.equals(this.sourceno, other.sourceno)) { return false; }
            if (!java.util.Objects.equals(this.invoiceImg, other.invoiceImg)) { return false; }
            if (!java.util.Objects.equals(this.orderImg, other.orderImg)) { return false; }
            return true;
        }

        /**
         * Folds five fields, so the running value passes the int range for typical strings. Java
         * wraps it silently, and equal objects still hash equally.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = 31 * value + (this.sn != null ? this.sn.hashCode() : 0);
            value = 31 * value + (this.purchaseChannel != null ? this.purchaseChannel.hashCode() : 0);
            value = 31 * value + (this.sourceno != null ? this.sourceno.hashCode() : 0);
            value = 31 * value + (this.invoiceImg != null ? this.invoiceImg.hashCode() : 0);
            value = 31 * value + (this.orderImg != null ? this.orderImg.hashCode() : 0);
            return value;
        }

        /**
         * Public mutable fields set by load one by one. Any field left null makes build throw from
         * the constructor's checks.
         */
        public static final class Builder {
            public String sn;
            public String purchaseChannel;
            public String sourceno;
            public String invoiceImg;
            public String orderImg;

            public Event.WarrantyCardSubmit build() {
                return new Event.WarrantyCardSubmit(
                    sn,
                    purchaseChannel,
                    sourceno,
                    invoiceImg,
                    orderImg
                );
            }
        }
    }
}
