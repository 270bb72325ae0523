/*
 * Holds an immutable record of user profile strings, three flags and three optional strings, and
 * converts it to and from bincode bytes. bincodeSerialize drives serialize through a fresh
 * BincodeSerializer. bincodeDeserialize drives deserialize and fails if input bytes remain.
 * deserialize reads the twelve fields in serialize's order into a Builder, whose build calls the
 * constructor's null checks. equals and hashCode compare and mix all twelve fields.
 */
package com.rallato.app.models;

import com.novi.bincode.BincodeDeserializer;
import com.novi.bincode.BincodeSerializer;
import com.novi.serde.DeserializationError;
import com.novi.serde.Deserializer;
import com.novi.serde.SerializationError;
import com.novi.serde.Serializer;

import java.util.Optional;

public final class User {
    public final String userId;
    public final String phone;
    public final String nickName;
    public final String gender;
    /**
     * Absence is Optional.empty(), because the constructor throws on null for this field as for
     * every other.
     */
    public final Optional<String> birthday;
    public final Boolean isBindWeChat;
    public final Optional<String> weChatOpenId;
    public final Optional<String> weChatNickName;
    public final Boolean isBindPhone;
    public final Boolean isNewRegistered;
    public final String avatar;
    public final String token;

    public User(String userId, String phone, String nickName, String gender, Optional<String> birthday, Boolean isBindWeChat, Optional<String> weChatOpenId, Optional<String> weChatNickName, Boolean isBindPhone, Boolean isNewRegistered, String avatar, String token) {
        // Every one of the twelve arguments is checked before any assignment. The first null found
        // throws NullPointerException naming it, and no instance results.
        java.util.Objects.requireNonNull(userId, "userId must not be null");
        java.util.Objects.requireNonNull(phone, "phone must not be null");
        java.util.Objects.requireNonNull(nickName, "nickName must not be null");
        java.util.Objects.requireNonNull(gender, "gender must not be null");
        java.util.Objects.requireNonNull(birthday, "birthday must not be null");
        java.util.Objects.requireNonNull(isBindWeChat, "isBindWeChat must not be null");
        java.util.Objects.requireNonNull(weChatOpenId, "weChatOpenId must not be null");
        java.util.Objects.requireNonNull(weChatNickName, "weChatNickName must not be null");
        java.util.Objects.requireNonNull(isBindPhone, "isBindPhone must not be null");
        java.util.Objects.requireNonNull(isNewRegistered, "isNewRegistered must not be null");
        java.util.Objects.requireNonNull(avatar, "avatar must not be null");
        java.util.Objects.requireNonNull(token, "token must not be null");
        this.userId = userId;
        this.phone = phone;
        this.nickName = nickName;
        this.gender = gender;
        this.birthday = birthday;
        this.isBindWeChat = isBindWeChat;
        this.weChatOpenId = weChatOpenId;
        this.weChatNickName = weChatNickName;
        this.isBindPhone = isBindPhone;
        this.isNewRegistered = isNewRegistered;
        this.avatar = avatar;
        this.token = token;
    }

    /**
     * A null array throws DeserializationError. Running out of bytes mid-field fails inside the
     * deserializer.
     */
    public static User bincodeDeserialize(byte[] input) throws DeserializationError {
        if (input == null) {
             throw new DeserializationError("Cannot deserialize null array");
        }
        Deserializer deserializer = new BincodeDeserializer(input);
        User value = deserialize(deserializer);
        // Stopping short of the array's end means extra bytes follow the value. That input is
        // rejected so it is not taken as a valid encoding.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Uses a new serializer per call, so the array holds exactly one User.
     */
    public byte[] bincodeSerialize() throws SerializationError {
        Serializer serializer = new BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        User other = (User) obj;
        if (!java.util.Objects.equals(this.userId, other.userId)) { return false; }
        if (!java.util.Objects.equals(this.phone, other.phone)) { return false; }
        if (!java.util.Objects.equals(this.nickName, other.nickName)) { return false; }
        if (!java.util.Objects.equals(this.gender, other.gender)) { return false; }
        if (!java.util.Objects.equals(this.birthday, other.birthday)) { return false; }
        if (!java.util.Objects.equals(this.isBindWeChat, other.isBindWeChat)) { return false; }
        if (!java.util.Objects.equals(this.weChatOpenId, other.weChatOpenId)) { return false; }
        if (!java.util.Objects.equals(this.weChatNickName, other.weChatNickName)) { return false; }
        if (!java.util.Objects.equals(this.isBindPhone, other.isBindPhone)) { return false; }
        if (!java.util.Objects.equals(this.isNewRegistered, other.isNewRegistered)) { return false; }
        if (!java.util.Objects.equals(this.avatar, other.avatar)) { return false; }
        if (!java.util.Objects.equals(this.token, other.token)) { return false; }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 7 and applies value = 31 * value + hash per field across all twelve in
        // declaration order. Overflow wraps silently in int arithmetic.
        int value = 7;
        value = 31 * value + (this.userId != null ? this.userId.hashCode() : 0);
        value = 31 * value + (this.phone != null ? this.phone.hashCode() : 0);
        value = 31 * value + (this.nickName != null ? this.nickName.hashCode() : 0);
        value = 31 * value + (this.gender != null ? this.gender.hashCode() : 0);
        value = 31 * value + (this.birthday != null ? this.birthday.hashCode() : 0);
        value = 31 * value + (this.isBindWeChat != null ? this.isBindWeChat.hashCode() : 0);
        value = 31 * value + (this.weChatOpenId != null ? this.weChatOpenId.hashCode() : 0);
        value = 31 * value + (this.weChatNickName != null ? this.weChatNickName.hashCode() : 0);
        value = 31 * value + (this.isBindPhone != null ? this.isBindPhone.hashCode() : 0);
        value = 31 * value + (this.isNewRegistered != null ? this.isNewRegistered.hashCode() : 0);
        value = 31 * value + (this.avatar != null ? this.avatar.hashCode() : 0);
        value = 31 * value + (this.token != null ? this.token.hashCode() : 0);
        return value;
    }

    /**
     * Public fields start unset. Each must be assigned, with the Optional ones given
     * Optional.empty() when absent, or build throws.
     */
    public static final class Builder {
        public String userId;
        public String phone;
        public String nickName;
        public String gender;
        public Optional<String> birthday;
        public Boolean isBindWeChat;
        public Optional<String> weChatOpenId;
        public Optional<String> weChatNickName;
        public Boolean isBindPhone;
        public Boolean isNewRegistered;
        public String avatar;
        public String token;

        /**
         * The argument list must match the constructor's parameter order. Many parameters share a
         * type, so a misordering would compile and swap values silently.
         */
        public User build() {
            return new User(
                userId,
                phone,
                nickName,
                gender,
                birthday,
                isBindWeChat,
                weChatOpenId,
                weChatNickName,
                isBindPhone,
                isNewRegistered,
                avatar,
                token
            );
        }
    }

    /**
     * The twelve writes fix the byte layout. deserialize mirrors this exact order, and any change
     * here needs the same change there and breaks decoding of earlier encodings.
     */
    public void serialize(Serializer serializer) throws SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.userId);
        serializer.serialize_str(this.phone);
        serializer.serialize_str(this.nickName);
        serializer.serialize_str(this.gender);
        // Optional strings go through TraitHelpers, which encodes whether a value is present
        // together with the value itself.
        TraitHelpers.serialize_option_str(this.birthday, serializer);
        serializer.serialize_bool(this.isBindWeChat);
        TraitHelpers.serialize_option_str(this.weChatOpenId, serializer);
        TraitHelpers.serialize_option_str(this.weChatNickName, serializer);
        serializer.serialize_bool(this.isBindPhone);
        serializer.serialize_bool(this.isNewRegistered);
        // avatar and token are written last, after the three flags. Their position follows the
        // write order here, not the declaration order.
        serializer.serialize_str(this.avatar);
        serializer.serialize_str(this.token);
        serializer.decrease_container_depth();
    }

    /**
     * Reads each field in serialize's order into a fresh Builder. Any read that fails throws
     * before build, so no partial User is returned.
     */
    static public User deserialize(Deserializer deserializer) throws DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.userId = deserializer.deserialize_str();
        builder.phone = deserializer.deserialize_str();
        builder.nickName = deserializer.deserialize_str();
        builder.gender = deserializer.deserialize_str();
        builder.birthday = TraitHelpers.deserialize_option_str(deserializer);
        builder.isBindWeChat = deserializer.deserialize_bool();
        builder.weChatOpenId = TraitHelpers.deserialize_option_str(deserializer);
        builder.weChatNickName = TraitHelpers.deserialize_option_str(deserializer);
        builder.isBindPhone = deserializer.deserialize_bool();
        builder.isNewRegistered = deserializer.deserialize_bool();
        builder.avatar = deserializer.deserialize_str();
        builder.token = deserializer.deserialize_str();
        // Lowers the depth raised on entry before building, leaving the deserializer's nesting
        // count as it was for any enclosing value.
        deserializer.decrease_container_depth();
        return builder.build();
    }
}
