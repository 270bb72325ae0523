/*
 * Holds one immutable record of two boolean flags, several strings, a string-to-string map and six
 * nested models, and converts it to and from bincode bytes. The Builder collects values, and
 * build() passes them to the constructor, which rejects any null. deserialize fills a Builder by
 * reading the fields in a fixed order from a shared stream, and serialize writes them in that same
 * order, so the two must always change together. Each nested model is read and written through its
 * own deserialize and serialize calls on the same stream.
 */
package com.rallato.app.models;

import com.novi.bincode.BincodeDeserializer;
import com.novi.bincode.BincodeSerializer;
import com.novi.serde.DeserializationError;
import com.novi.serde.Deserializer;
import com.novi.serde.SerializationError;
import com.novi.serde.Serializer;

import java.util.Map;
import java.util.Objects;

public final class AppViewModel {
    public final Authority authority;
    /**
     * The constructor stores the map reference it is given, so later changes the caller makes to
     * that map also show up here and in equals and hashCode.
     */
    public final Map<String, String> city_info;
    public final DeviceViewModel device;
    public final String desc_version;
    public final String error_code;
    public final String error_msg;
    public final Pay pay;
    public final Boolean show_error;
    public final Boolean show_login;
    public final UserViewModel user;
    public final VersionUpgrade version;

    /**
     * A mutable holder with no defaults: any field left unset stays null, and build() then throws
     * NullPointerException from the constructor's checks.
     */
    public static final class Builder {
        public Authority authority;
        public Map<String, String> city_info;
        public String desc_version;
        public DeviceViewModel device;
        public String error_code;
        public String error_msg;
        public Pay pay;
        public Boolean show_error;
        public Boolean show_login;
        public UserViewModel user;
        public VersionUpgrade version;

        public AppViewModel build() {
            // The arguments follow the constructor's parameter order (show_login first), not the
            // field declaration order, so a new field must be added at the matching constructor
            // position.
            return new AppViewModel(this.show_login, this.show_error, this.error_msg, this.error_code, this.device, this.user, this.version, this.authority, this.desc_version, this.city_info, this.pay);
        }
    }

    /**
     * Reads exactly one model from a whole array: a null array throws DeserializationError, and so
     * does an array with bytes left after the model, such as a 40-byte array whose model ends at
     * offset 38.
     */
    public static AppViewModel bincodeDeserialize(byte[] bytes) throws DeserializationError {
        if (bytes != null) {
            Deserializer bincodeDeserializer = new BincodeDeserializer(bytes);
            AppViewModel model = deserialize(bincodeDeserializer);
            // An offset at or past the array length means every input byte was consumed; a smaller
            // offset means trailing data.
            if (bincodeDeserializer.get_buffer_offset() >= bytes.length) {
                return model;
            }
            throw new DeserializationError("Some input bytes were not read");
        }
        throw new DeserializationError("Cannot deserialize null array");
    }

    /**
     * Can read from a stream shared with an enclosing model, so it does not check for leftover
     * bytes. The read order here is the wire layout and must mirror serialize field for field.
     */
    public static AppViewModel deserialize(Deserializer deserializer) throws DeserializationError {
        // The increase and decrease bracket this model's nested reads; if a field read throws, the
        // exception propagates before the decrease runs.
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.show_login = Boolean.valueOf(deserializer.deserialize_bool());
        builder.show_error = Boolean.valueOf(deserializer.deserialize_bool());
        builder.error_msg = deserializer.deserialize_str();
        builder.error_code = deserializer.deserialize_str();
        builder.device = DeviceViewModel.deserialize(deserializer);
        builder.user = UserViewModel.deserialize(deserializer);
        builder.version = VersionUpgrade.deserialize(deserializer);
        builder.authority = Authority.deserialize(deserializer);
        builder.desc_version = deserializer.deserialize_str();
        builder.city_info = TraitHelpers.deserialize_map_str_to_str(deserializer);
        builder.pay = Pay.deserialize(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    /**
     * Uses a new serializer on each call, so no state is shared between calls.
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
        // Because the class is final, matching getClass() admits only AppViewModel instances;
        // city_info compares as a Map, by its entries.
        if (obj != null && getClass() == obj.getClass()) {
            AppViewModel other = (AppViewModel) obj;
            return Objects.equals(this.show_login, other.show_login) && Objects.equals(this.show_error, other.show_error) && Objects.equals(this.error_msg, other.error_msg) && Objects.equals(this.error_code, other.error_code) && Objects.equals(this.device, other.device) && Objects.equals(this.user, other.user) && Objects.equals(this.version, other.version) && Objects.equals(this.authority, other.authority) && Objects.equals(this.desc_version, other.desc_version) && Objects.equals(this.city_info, other.city_info) && Objects.equals(this.pay, other.pay);
        }
        return false;
    }

    /**
     * A multiply-by-31 chain seeded with 7*31 = 217: each field's hash is added and the total
     * multiplied by 31. For example, show_login true adds Boolean.TRUE's 1231, giving
     * (217+1231)*31 = 44888 before show_error is added. int overflow wraps silently, which is
     * harmless for a hash.
     */
    public int hashCode() {
        Boolean show_login = this.show_login;
        int hash = (217 + (show_login != null ? show_login.hashCode() : 0)) * 31;
        Boolean show_error = this.show_error;
        int hash2 = (hash + (show_error != null ? show_error.hashCode() : 0)) * 31;
        String error_msg = this.error_msg;
        int hash3 = (hash2 + (error_msg != null ? error_msg.hashCode() : 0)) * 31;
        String error_code = this.error_code;
        int hash4 = (hash3 + (error_code != null ? error_code.hashCode() : 0)) * 31;
        DeviceViewModel device = this.device;
        int hash5 = (hash4 + (device != null ? device.hashCode() : 0)) * 31;
        UserViewModel user = this.user;
        int hash6 = (hash5 + (user != null ? user.hashCode() : 0)) * 31;
        VersionUpgrade version = this.version;
        int hash7 = (hash6 + (version != null ? version.hashCode() : 0)) * 31;
        Authority authority = this.authority;
        int hash8 = (hash7 + (authority != null ? authority.hashCode() : 0)) * 31;
        String desc_version = this.desc_version;
        int hash9 = (hash8 + (desc_version != null ? desc_version.hashCode() : 0)) * 31;
        Map<String, String> city_info = this.city_info;
        int hash10 = (hash9 + (city_info != null ? city_info.hashCode() : 0)) * 31;
        Pay pay = this.pay;
        return hash10 + (pay != null ? pay.hashCode() : 0);
    }

    /**
     * Writes in the same order that deserialize reads. The booleanValue() unboxing and the nested
     * serialize calls depend on the constructor's guarantee that no field is null.
     */
    public void serialize(Serializer serializer) throws SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_bool(this.show_login.booleanValue());
        serializer.serialize_bool(this.show_error.booleanValue());
        serializer.serialize_str(this.error_msg);
        serializer.serialize_str(this.error_code);
        this.device.serialize(serializer);
        this.user.serialize(serializer);
        this.version.serialize(serializer);
        this.authority.serialize(serializer);
        serializer.serialize_str(this.desc_version);
        TraitHelpers.serialize_map_str_to_str(this.city_info, serializer);
        this.pay.serialize(serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Each argument goes through requireNonNull before any field is set, so an instance never
     * holds a null field; the first null argument throws NullPointerException with its own name in
     * the message.
     */
    public AppViewModel(Boolean show_login, Boolean show_error, String error_msg, String error_code, DeviceViewModel device, UserViewModel user, VersionUpgrade version, Authority authority, String desc_version, Map<String, String> city_info, Pay pay) {
        Objects.requireNonNull(show_login, "show_login must not be null");
        Objects.requireNonNull(show_error, "show_error must not be null");
        Objects.requireNonNull(error_msg, "error_msg must not be null");
        Objects.requireNonNull(error_code, "error_code must not be null");
        Objects.requireNonNull(device, "device must not be null");
        Objects.requireNonNull(user, "user must not be null");
        Objects.requireNonNull(version, "version must not be null");
        Objects.requireNonNull(authority, "authority must not be null");
        Objects.requireNonNull(desc_version, "desc_version must not be null");
        Objects.requireNonNull(city_info, "city_info must not be null");
        Objects.requireNonNull(pay, "pay must not be null");
        this.show_login = show_login;
        this.show_error = show_error;
        this.error_msg = error_msg;
        this.error_code = error_code;
        this.device = device;
        this.user = user;
        this.version = version;
        this.authority = authority;
        this.desc_version = desc_version;
        this.city_info = city_info;
        this.pay = pay;
    }
}
