/*
 * Holds one required boolean and three optional values (a boolean flag and two strings) as an
 * immutable record, and converts it to and from bincode bytes. Values flow from the Builder to the
 * constructor, which requires each Optional itself to be non-null. serialize and deserialize share
 * one fixed order: the required boolean, then steamOvenFlag, icon and linkUrl. That order differs
 * from the field declaration order.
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

public final class Authority {
    public final Boolean authority;
    public final Optional<String> icon;
    public final Optional<String> linkUrl;
    public final Optional<Boolean> steamOvenFlag;

    public static final class Builder {
        public Boolean authority;
        public Optional<String> icon;
        public Optional<String> linkUrl;
        public Optional<Boolean> steamOvenFlag;

        /**
         * Passes values in constructor order; a Builder field left unset is null and makes the
         * constructor throw NullPointerException.
         */
        public Authority build() {
            return new Authority(this.authority, this.steamOvenFlag, this.icon, this.linkUrl);
        }
    }

    /**
     * A null array throws DeserializationError, as do bytes left over after one Authority has been
     * read.
     */
    public static Authority bincodeDeserialize(byte[] bytes) throws DeserializationError {
        if (bytes != null) {
            Deserializer bincodeDeserializer = new BincodeDeserializer(bytes);
            Authority result = deserialize(bincodeDeserializer);
            if (bincodeDeserializer.get_buffer_offset() >= bytes.length) {
                return result;
            }
            throw new DeserializationError("Some input bytes were not read");
        }
        throw new DeserializationError("Cannot deserialize null array");
    }

    /**
     * This read order is the wire layout, and serialize must write in exactly the same order.
     */
    public static Authority deserialize(Deserializer deserializer) throws DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.authority = Boolean.valueOf(deserializer.deserialize_bool());
        builder.steamOvenFlag = TraitHelpers.deserialize_option_bool(deserializer);
        builder.icon = TraitHelpers.deserialize_option_str(deserializer);
        builder.linkUrl = TraitHelpers.deserialize_option_str(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    public byte[] bincodeSerialize() throws SerializationError {
        Serializer bincodeSerializer = new BincodeSerializer();
        serialize(bincodeSerializer);
        return bincodeSerializer.get_bytes();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only exact Authority instances can be equal; Optionals compare by their contained
        // values, and two empty Optionals are equal.
        if (obj != null && Authority.class == obj.getClass()) {
            Authority other = (Authority) obj;
            return Objects.equals(this.authority, other.authority) && Objects.equals(this.steamOvenFlag, other.steamOvenFlag) && Objects.equals(this.icon, other.icon) && Objects.equals(this.linkUrl, other.linkUrl);
        }
        return false;
    }

    /**
     * Seeded with 217 and multiplied by 31 after each field. For example, authority false adds
     * Boolean.FALSE's 1237, giving (217+1237)*31 = 45074; an empty Optional adds 0.
     */
    public int hashCode() {
        Boolean authority = this.authority;
        int hash = (217 + (authority != null ? authority.hashCode() : 0)) * 31;
        Optional<Boolean> steamOvenFlag = this.steamOvenFlag;
        int hash2 = (hash + (steamOvenFlag != null ? steamOvenFlag.hashCode() : 0)) * 31;
        Optional<String> icon = this.icon;
        int hash3 = (hash2 + (icon != null ? icon.hashCode() : 0)) * 31;
        Optional<String> linkUrl = this.linkUrl;
        return hash3 + (linkUrl != null ? linkUrl.hashCode() : 0);
    }

    public void serialize(Serializer serializer) throws SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_bool(this.authority.booleanValue());
        TraitHelpers.serialize_option_bool(this.steamOvenFlag, serializer);
        TraitHelpers.serialize_option_str(this.icon, serializer);
        TraitHelpers.serialize_option_str(this.linkUrl, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Absent values must be passed as Optional.empty(), not null, or requireNonNull throws
     * NullPointerException.
     */
    public Authority(Boolean authority, Optional<Boolean> steamOvenFlag, Optional<String> icon, Optional<String> linkUrl) {
        Objects.requireNonNull(authority, "authority must not be null");
        Objects.requireNonNull(steamOvenFlag, "steamOvenFlag must not be null");
        Objects.requireNonNull(icon, "icon must not be null");
        Objects.requireNonNull(linkUrl, "linkUrl must not be null");
        this.authority = authority;
        this.steamOvenFlag = steamOvenFlag;
        this.icon = icon;
        this.linkUrl = linkUrl;
    }
}
