/*
 * Encodes and decodes user request events as bincode bytes, each event being one of the final
 * nested subclasses of UserEvent. Encoding starts at bincodeSerialize, which gives a fresh
 * BincodeSerializer to the event's serialize; that writes the event's variant index and then its
 * fields in declaration order. Decoding starts at bincodeDeserialize, which calls deserialize to
 * read the index and dispatch to the matching load, then rejects any leftover bytes. Each load
 * fills a Builder whose build runs the public constructor, so decoded values pass the same null
 * checks as hand-built ones. The index written by each serialize must equal the switch case that
 * calls that class's load.
 */
package com.rallato.app.models;

import com.novi.bincode.BincodeDeserializer;
import com.novi.bincode.BincodeSerializer;
import com.novi.serde.DeserializationError;
import com.novi.serde.Deserializer;
import com.novi.serde.SerializationError;
import com.novi.serde.Serializer;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Base type of every event shown here: instances are encoded through the instance methods and
 * decoded through the static ones. A subclass must write a variant index in serialize that the
 * switch in deserialize maps back to its own load, or its encodings cannot be read back.
 */
public abstract class UserEvent {
    /**
     * Each nested class implements this by writing its own variant index followed by its fields.
     * Callers usually go through bincodeSerialize, but any Serializer may be passed, for example
     * to write an event as part of a larger encoded value.
     */
    abstract public void serialize(Serializer serializer) throws SerializationError;

    /**
     * A new serializer is made on every call, so the returned array holds just this one event and
     * no state is shared between calls. Errors raised by the event's serialize reach the caller
     * unchanged.
     */
    public byte[] bincodeSerialize() throws SerializationError {
        Serializer serializer = new BincodeSerializer();
        serialize(serializer);
        // Read only after serialize has returned, so the array holds the variant index and every
        // field of the event.
        return serializer.get_bytes();
    }

    /**
     * Reads the variant index and picks the loader from it; the load methods read only fields,
     * never the index. The deserializer must be positioned at the start of an event. This method
     * does not look for trailing bytes, so it can also read an event that sits inside a longer
     * stream, leaving the offset just past it.
     */
    public static UserEvent deserialize(Deserializer deserializer) throws DeserializationError {
        // Worked example: for an encoded Logout the index read here is 4, case 4 calls
        // Logout.load, and that load reads nothing further, so the index alone represents the
        // event.
        int index = deserializer.deserialize_variant_index();
        switch (index) {
            // The case numbers are the encoded identity of each class and run from 0 to 35 without
            // gaps. Each must equal the constant passed to serialize_variant_index in the named
            // class; renumbering one side alone makes bytes decode as a different class, or makes
            // its fields be read with the wrong layout.
            case 0: return Login.load(deserializer);
            case 1: return OneClickLogin.load(deserializer);
            case 2: return WechatLogin.load(deserializer);
            case 3: return SendCaptcha.load(deserializer);
            case 4: return Logout.load(deserializer);
            case 5: return BindPhone.load(deserializer);
            case 6: return BindWechat.load(deserializer);
            case 7: return SendOldSmsCaptcha.load(deserializer);
            case 8: return VerifyOldSmsCaptcha.load(deserializer);
            case 9: return SendNewSmsCaptcha.load(deserializer);
            case 10: return VerifyNewSmsCaptcha.load(deserializer);
            case 11: return PreInit.load(deserializer);
            case 12: return CheckProtocolVersion.load(deserializer);
            case 13: return AgreeUserProtocol.load(deserializer);
            case 14: return UpdateProfile.load(deserializer);
            case 15: return GetUserProfile.load(deserializer);
            case 16: return UnBindWechat.load(deserializer);
            case 17: return DestroyAccount.load(deserializer);
            case 18: return EditMessageSetting.load(deserializer);
            case 19: return Message.load(deserializer);
            case 20: return MessageListByType.load(deserializer);
            case 21: return DeviceMessage.load(deserializer);
            case 22: return ClearMessage.load(deserializer);
            case 23: return SingleRead.load(deserializer);
            case 24: return AllRead.load(deserializer);
            case 25: return UnreadCount.load(deserializer);
            case 26: return ProcessingOrderCount.load(deserializer);
            case 27: return WardrobeLabelByGroup.load(deserializer);
            case 28: return WardrobeLabelSave.load(deserializer);
            case 29: return WardrobeLabelDelete.load(deserializer);
            case 30: return WardrobeAllLabel.load(deserializer);
            case 31: return WardrobeAddClothes.load(deserializer);
            case 32: return WardrobeClothesSave.load(deserializer);
            case 33: return WardrobeClothesMatting.load(deserializer);
            case 34: return WardrobeClothesList.load(deserializer);
            case 35: return WardrobeClothesDelete.load(deserializer);
            // An index above 35 or below 0 stops decoding with this error instead of returning
            // null, and the message includes the number that was read.
            default: throw new DeserializationError("Unknown variant index for UserEvent: " + index);
        }
    }

    /**
     * Decodes an array that must hold exactly one event and nothing after it; a null array and
     * leftover bytes are both reported as DeserializationError.
     */
    public static UserEvent bincodeDeserialize(byte[] input) throws DeserializationError {
        // Checked before any deserializer is built, so a null array is reported as a
        // DeserializationError carrying its own message.
        if (input == null) {
             throw new DeserializationError("Cannot deserialize null array");
        }
        Deserializer deserializer = new BincodeDeserializer(input);
        UserEvent value = deserialize(deserializer);
        // Bytes left unread after a full event mean the array was not a single event, for example
        // two encoded events placed back to back; the decoded value is then dropped and an error
        // is thrown instead.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Event with two strings, phone and captcha, encoded as variant index 0.
     */
    public static final class Login extends UserEvent {
        public final String phone;
        public final String captcha;

        /**
         * Both arguments must be non-null, otherwise a NullPointerException naming the field is
         * thrown; empty strings are accepted. Builder.build and load both go through this
         * constructor, so decoded events get the same check.
         */
        public Login(String phone, String captcha) {
            java.util.Objects.requireNonNull(phone, "phone must not be null");
            java.util.Objects.requireNonNull(captcha, "captcha must not be null");
            this.phone = phone;
            this.captcha = captcha;
        }

        /**
         * Writes index 0, then phone, then captcha. Because both fields are strings, swapping the
         * two field lines here without swapping them in load would not fail; the values would just
         * trade places after a round trip.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            // The increase and decrease calls bracket the event's content and have to stay paired,
            // so that the serializer's depth count is restored once the event has been written.
            serializer.increase_container_depth();
            serializer.serialize_variant_index(0);
            serializer.serialize_str(phone);
            serializer.serialize_str(captcha);
            serializer.decrease_container_depth();
        }

        /**
         * Called by deserialize after index 0 has been read; it reads phone and then captcha, the
         * same order serialize writes them.
         */
        static public Login load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.phone = deserializer.deserialize_str();
            builder.captcha = deserializer.deserialize_str();
            // The depth count is lowered before build runs, so it is balanced whenever the reads
            // succeed, even if build then throws.
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Uses getClass rather than instanceof, so only another Login can be equal; both fields
         * are then compared with Objects.equals.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Login other = (Login)obj;
            if (!java.util.Objects.equals(this.phone, other.phone)) { return false; }
            if (!java.util.Objects.equals(this.captcha, other.captcha)) { return false; }
            return true;
        }

        /**
         * Seeds with 7 and folds in each field with multiplier 31, in int arithmetic where
         * overflow wraps. Example: phone "a" (hash 97) and captcha "b" (hash 98) give
         * (7*31+97)*31+98 = 314*31+98 = 9832.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.phone != null ? this.phone.hashCode() : 0);
            value = value * 31 + (this.captcha != null ? this.captcha.hashCode() : 0);
            return value;
        }

        /**
         * Mutable holder whose public fields start as null; load sets them one at a time and build
         * hands them to the constructor, where any field left unset fails the null check.
         */
        public static final class Builder {
            public String phone;
            public String captcha;

            public Login build() {
                return new Login(
                    phone,
                    captcha
                );
            }
        }
    }

    /**
     * Event with a single token string, encoded as variant index 1.
     */
    public static final class OneClickLogin extends UserEvent {
        public final String token;

        /**
         * A null token is rejected with a NullPointerException naming the field; any non-null
         * string, including an empty one, is stored as given.
         */
        public OneClickLogin(String token) {
            java.util.Objects.requireNonNull(token, "token must not be null");
            this.token = token;
        }

        /**
         * Writes index 1 and then token; nothing else, so the encoded size depends only on the
         * token.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(1);
            serializer.serialize_str(token);
            serializer.decrease_container_depth();
        }

        /**
         * Reached from case 1 in deserialize after the index is consumed; it reads exactly one
         * string.
         */
        static public OneClickLogin load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.token = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Only another OneClickLogin with an equal token is equal; a WechatLogin holding the same
         * string is not, since the classes differ.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            OneClickLogin other = (OneClickLogin)obj;
            if (!java.util.Objects.equals(this.token, other.token)) { return false; }
            return true;
        }

        /**
         * Example: token "a" (hash 97) gives 7*31+97 = 314. Events of other classes with one
         * string field equal to "a" get the same number, but equals still separates them.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.token != null ? this.token.hashCode() : 0);
            return value;
        }

        /**
         * token starts as null and must be set before build, or the constructor throws.
         */
        public static final class Builder {
            public String token;

            public OneClickLogin build() {
                return new OneClickLogin(
                    token
                );
            }
        }
    }

    /**
     * Event with a single code string, encoded as variant index 2; it has the same layout as
     * OneClickLogin and BindWechat, so only the index separates them in the encoded bytes.
     */
    public static final class WechatLogin extends UserEvent {
        public final String code;

        /**
         * Rejects a null code with a NullPointerException; the string is stored as given.
         */
        public WechatLogin(String code) {
            java.util.Objects.requireNonNull(code, "code must not be null");
            this.code = code;
        }

        /**
         * Writes index 2 and then code. Writing 6 here instead would make the bytes decode as
         * BindWechat without any error, because the layouts match.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(2);
            serializer.serialize_str(code);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after deserialize has read index 2 and consumed it; reads only the code string.
         */
        static public WechatLogin load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.code = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another WechatLogin whose code is equal; the getClass check keeps it apart
         * from BindWechat with the same code.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WechatLogin other = (WechatLogin)obj;
            if (!java.util.Objects.equals(this.code, other.code)) { return false; }
            return true;
        }

        /**
         * Same arithmetic as the other single-string events: code "a" gives 7*31+97 = 314, which
         * matches a BindWechat with code "a" while equals still tells them apart.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.code != null ? this.code.hashCode() : 0);
            return value;
        }

        /**
         * code is null until set; build then forwards it to the constructor, which rejects null.
         */
        public static final class Builder {
            public String code;

            public WechatLogin build() {
                return new WechatLogin(
                    code
                );
            }
        }
    }

    /**
     * Event with phone and sms_type strings, encoded as variant index 3.
     */
    public static final class SendCaptcha extends UserEvent {
        public final String phone;
        public final String sms_type;

        /**
         * Both strings are required and checked in parameter order, so when both are null the
         * exception names phone.
         */
        public SendCaptcha(String phone, String sms_type) {
            java.util.Objects.requireNonNull(phone, "phone must not be null");
            java.util.Objects.requireNonNull(sms_type, "sms_type must not be null");
            this.phone = phone;
            this.sms_type = sms_type;
        }

        /**
         * Writes index 3, phone, then sms_type; load must read them in this order, and a swap
         * would go unnoticed because both are strings.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(3);
            serializer.serialize_str(phone);
            serializer.serialize_str(sms_type);
            serializer.decrease_container_depth();
        }

        /**
         * Called after index 3 is consumed; reads phone first and sms_type second, matching
         * serialize.
         */
        static public SendCaptcha load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.phone = deserializer.deserialize_str();
            builder.sms_type = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal when the other object is exactly a SendCaptcha and both phone and sms_type match.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            SendCaptcha other = (SendCaptcha)obj;
            if (!java.util.Objects.equals(this.phone, other.phone)) { return false; }
            if (!java.util.Objects.equals(this.sms_type, other.sms_type)) { return false; }
            return true;
        }

        /**
         * Field order matters: phone "a" and sms_type "b" give (7*31+97)*31+98 = 9832, while the
         * swapped pair gives (7*31+98)*31+97 = 315*31+97 = 9862.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.phone != null ? this.phone.hashCode() : 0);
            value = value * 31 + (this.sms_type != null ? this.sms_type.hashCode() : 0);
            return value;
        }

        /**
         * Both fields must be set before build, since the constructor rejects null for each.
         */
        public static final class Builder {
            public String phone;
            public String sms_type;

            public SendCaptcha build() {
                return new SendCaptcha(
                    phone,
                    sms_type
                );
            }
        }
    }

    /**
     * Event with no fields, encoded as variant index 4 and nothing else.
     */
    public static final class Logout extends UserEvent {

        /**
         * Takes nothing and checks nothing; every instance holds the same state.
         */
        public Logout() {
        }

        /**
         * Only the index is written between the depth calls, so the encoding is just the variant
         * index.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(4);
            serializer.decrease_container_depth();
        }

        /**
         * No field is read after the index; the depth calls still run so the count stays balanced
         * as in every other load.
         */
        static public Logout load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Any two Logout instances are equal, because there is no field to compare once the class
         * matches.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Logout other = (Logout)obj;
            return true;
        }

        /**
         * Always returns 7, as does every other field-less event here, so they share one hash
         * code; equals still tells the classes apart.
         */
        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        /**
         * build takes no input and returns a new Logout, so load's result does not depend on the
         * bytes after the index.
         */
        public static final class Builder {

            public Logout build() {
                return new Logout(
                );
            }
        }
    }

    /**
     * Event with three strings, phone, captcha and code, encoded as variant index 5.
     */
    public static final class BindPhone extends UserEvent {
        public final String phone;
        public final String captcha;
        public final String code;

        /**
         * All three strings must be non-null; they are checked in the order phone, captcha, code,
         * and the first null one is named in the exception.
         */
        public BindPhone(String phone, String captcha, String code) {
            java.util.Objects.requireNonNull(phone, "phone must not be null");
            java.util.Objects.requireNonNull(captcha, "captcha must not be null");
            java.util.Objects.requireNonNull(code, "code must not be null");
            this.phone = phone;
            this.captcha = captcha;
            this.code = code;
        }

        /**
         * Writes index 5, then phone, captcha and code in that order. All three are strings, so a
         * changed order on one side would decode without error but with the values moved between
         * fields.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(5);
            serializer.serialize_str(phone);
            serializer.serialize_str(captcha);
            serializer.serialize_str(code);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 5 has been read; reads three strings in the same order serialize writes
         * them.
         */
        static public BindPhone load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.phone = deserializer.deserialize_str();
            builder.captcha = deserializer.deserialize_str();
            builder.code = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another BindPhone with matching phone, captcha and code; checks stop at
         * the first mismatch.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            BindPhone other = (BindPhone)obj;
            if (!java.util.Objects.equals(this.phone, other.phone)) { return false; }
            if (!java.util.Objects.equals(this.captcha, other.captcha)) { return false; }
            if (!java.util.Objects.equals(this.code, other.code)) { return false; }
            return true;
        }

        /**
         * Three fold steps: with phone "a", captcha "b" and code "c" (hashes 97, 98, 99) the
         * result is (314*31+98)*31+99 = 9832*31+99 = 304891.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.phone != null ? this.phone.hashCode() : 0);
            value = value * 31 + (this.captcha != null ? this.captcha.hashCode() : 0);
            value = value * 31 + (this.code != null ? this.code.hashCode() : 0);
            return value;
        }

        /**
         * The three fields start as null; load assigns each before build, and a caller building by
         * hand must set all three.
         */
        public static final class Builder {
            public String phone;
            public String captcha;
            public String code;

            public BindPhone build() {
                return new BindPhone(
                    phone,
                    captcha,
                    code
                );
            }
        }
    }

    /**
     * Event with a single code string, encoded as variant index 6; its layout matches WechatLogin,
     * so only the index separates them.
     */
    public static final class BindWechat extends UserEvent {
        public final String code;

        /**
         * Rejects a null code; the reference is stored as given.
         */
        public BindWechat(String code) {
            java.util.Objects.requireNonNull(code, "code must not be null");
            this.code = code;
        }

        /**
         * Writes index 6 and then code; the number must stay equal to case 6 in deserialize.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(6);
            serializer.serialize_str(code);
            serializer.decrease_container_depth();
        }

        /**
         * Reached from case 6 after the index is consumed; reads one string.
         */
        static public BindWechat load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.code = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another BindWechat with an equal code; a WechatLogin with the same code is
         * a different class and so unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            BindWechat other = (BindWechat)obj;
            if (!java.util.Objects.equals(this.code, other.code)) { return false; }
            return true;
        }

        /**
         * code "a" gives 7*31+97 = 314, the same number as a WechatLogin or OneClickLogin holding
         * "a".
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.code != null ? this.code.hashCode() : 0);
            return value;
        }

        /**
         * code must be set before build, or the constructor throws.
         */
        public static final class Builder {
            public String code;

            public BindWechat build() {
                return new BindWechat(
                    code
                );
            }
        }
    }

    /**
     * Event with a single phone string, encoded as variant index 7; SendNewSmsCaptcha has the same
     * layout under index 9.
     */
    public static final class SendOldSmsCaptcha extends UserEvent {
        public final String phone;

        /**
         * Rejects a null phone with a NullPointerException naming the field.
         */
        public SendOldSmsCaptcha(String phone) {
            java.util.Objects.requireNonNull(phone, "phone must not be null");
            this.phone = phone;
        }

        /**
         * Writes index 7 and then phone. Because SendNewSmsCaptcha has the same layout, writing 9
         * here would silently decode as that class instead.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(7);
            serializer.serialize_str(phone);
            serializer.decrease_container_depth();
        }

        /**
         * Called after index 7 is consumed; reads only phone.
         */
        static public SendOldSmsCaptcha load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.phone = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another SendOldSmsCaptcha with an equal phone, never to a
         * SendNewSmsCaptcha, since getClass differs.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            SendOldSmsCaptcha other = (SendOldSmsCaptcha)obj;
            if (!java.util.Objects.equals(this.phone, other.phone)) { return false; }
            return true;
        }

        /**
         * phone "a" gives 7*31+97 = 314; a SendNewSmsCaptcha with the same phone gets the same
         * hash but is still unequal.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.phone != null ? this.phone.hashCode() : 0);
            return value;
        }

        /**
         * phone starts as null and must be set before build.
         */
        public static final class Builder {
            public String phone;

            public SendOldSmsCaptcha build() {
                return new SendOldSmsCaptcha(
                    phone
                );
            }
        }
    }

    /**
     * Event with phone and captcha strings, encoded as variant index 8; VerifyNewSmsCaptcha shares
     * this layout under index 10.
     */
    public static final class VerifyOldSmsCaptcha extends UserEvent {
        public final String phone;
        public final String captcha;

        /**
         * Both strings are required; a null phone is reported before a null captcha is looked at.
         */
        public VerifyOldSmsCaptcha(String phone, String captcha) {
            java.util.Objects.requireNonNull(phone, "phone must not be null");
            java.util.Objects.requireNonNull(captcha, "captcha must not be null");
            this.phone = phone;
            this.captcha = captcha;
        }

        /**
         * Writes index 8, then phone, then captcha, the same field order as Login and
         * VerifyNewSmsCaptcha; only the index tells these classes apart.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(8);
            serializer.serialize_str(phone);
            serializer.serialize_str(captcha);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 8 is consumed; reads phone and then captcha.
         */
        static public VerifyOldSmsCaptcha load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.phone = deserializer.deserialize_str();
            builder.captcha = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another VerifyOldSmsCaptcha with matching phone and captcha.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            VerifyOldSmsCaptcha other = (VerifyOldSmsCaptcha)obj;
            if (!java.util.Objects.equals(this.phone, other.phone)) { return false; }
            if (!java.util.Objects.equals(this.captcha, other.captcha)) { return false; }
            return true;
        }

        /**
         * phone "a" with captcha "b" gives 9832, the same value a Login or VerifyNewSmsCaptcha
         * with those strings would produce.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.phone != null ? this.phone.hashCode() : 0);
            value = value * 31 + (this.captcha != null ? this.captcha.hashCode() : 0);
            return value;
        }

        /**
         * Both fields must be assigned before build, since the constructor rejects null.
         */
        public static final class Builder {
            public String phone;
            public String captcha;

            public VerifyOldSmsCaptcha build() {
                return new VerifyOldSmsCaptcha(
                    phone,
                    captcha
                );
            }
        }
    }

    /**
     * Event with a single phone string, encoded as variant index 9.
     */
    public static final class SendNewSmsCaptcha extends UserEvent {
        public final String phone;

        /**
         * Rejects a null phone; an empty string is accepted.
         */
        public SendNewSmsCaptcha(String phone) {
            java.util.Objects.requireNonNull(phone, "phone must not be null");
            this.phone = phone;
        }

        /**
         * Writes index 9 and then phone; the constant must match case 9 in deserialize.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(9);
            serializer.serialize_str(phone);
            serializer.decrease_container_depth();
        }

        /**
         * Called after index 9 is consumed; reads one string into phone.
         */
        static public SendNewSmsCaptcha load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.phone = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another SendNewSmsCaptcha with the same phone; a SendOldSmsCaptcha with
         * that phone is unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            SendNewSmsCaptcha other = (SendNewSmsCaptcha)obj;
            if (!java.util.Objects.equals(this.phone, other.phone)) { return false; }
            return true;
        }

        /**
         * phone "a" gives 7*31+97 = 314.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.phone != null ? this.phone.hashCode() : 0);
            return value;
        }

        /**
         * phone must be set before build, or the constructor throws.
         */
        public static final class Builder {
            public String phone;

            public SendNewSmsCaptcha build() {
                return new SendNewSmsCaptcha(
                    phone
                );
            }
        }
    }

    /**
     * Event with phone and captcha strings, encoded as variant index 10.
     */
    public static final class VerifyNewSmsCaptcha extends UserEvent {
        public final String phone;
        public final String captcha;

        /**
         * Both values must be non-null; phone is checked first.
         */
        public VerifyNewSmsCaptcha(String phone, String captcha) {
            java.util.Objects.requireNonNull(phone, "phone must not be null");
            java.util.Objects.requireNonNull(captcha, "captcha must not be null");
            this.phone = phone;
            this.captcha = captcha;
        }

        /**
         * Writes index 10, then phone, then captcha; load reads in the same order.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(10);
            serializer.serialize_str(phone);
            serializer.serialize_str(captcha);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 10 is consumed; reads the two strings in the order serialize writes
         * them.
         */
        static public VerifyNewSmsCaptcha load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.phone = deserializer.deserialize_str();
            builder.captcha = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another VerifyNewSmsCaptcha whose phone and captcha both match.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            VerifyNewSmsCaptcha other = (VerifyNewSmsCaptcha)obj;
            if (!java.util.Objects.equals(this.phone, other.phone)) { return false; }
            if (!java.util.Objects.equals(this.captcha, other.captcha)) { return false; }
            return true;
        }

        /**
         * Folds phone then captcha; swapping the values changes the hash, for example 9832 for
         * ("a","b") against 9862 for ("b","a").
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.phone != null ? this.phone.hashCode() : 0);
            value = value * 31 + (this.captcha != null ? this.captcha.hashCode() : 0);
            return value;
        }

        /**
         * Both fields start as null and must be set before build.
         */
        public static final class Builder {
            public String phone;
            public String captcha;

            public VerifyNewSmsCaptcha build() {
                return new VerifyNewSmsCaptcha(
                    phone,
                    captcha
                );
            }
        }
    }

    /**
     * Event with a single device_token string, encoded as variant index 11.
     */
    public static final class PreInit extends UserEvent {
        public final String device_token;

        /**
         * Rejects a null device_token with a NullPointerException naming the field.
         */
        public PreInit(String device_token) {
            java.util.Objects.requireNonNull(device_token, "device_token must not be null");
            this.device_token = device_token;
        }

        /**
         * Writes index 11 and then device_token, so the encoding is the index followed by one
         * string.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(11);
            serializer.serialize_str(device_token);
            serializer.decrease_container_depth();
        }

        /**
         * Called after index 11 is consumed; reads device_token only.
         */
        static public PreInit load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_token = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another PreInit with an equal device_token.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            PreInit other = (PreInit)obj;
            if (!java.util.Objects.equals(this.device_token, other.device_token)) { return false; }
            return true;
        }

        /**
         * device_token "a" gives 7*31+97 = 314.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.device_token != null ? this.device_token.hashCode() : 0);
            return value;
        }

        /**
         * device_token must be set before build, since the constructor rejects null.
         */
        public static final class Builder {
            public String device_token;

            public PreInit build() {
                return new PreInit(
                    device_token
                );
            }
        }
    }

    /**
     * Event with no fields, encoded as variant index 12 alone.
     */
    public static final class CheckProtocolVersion extends UserEvent {

        public CheckProtocolVersion() {
        }

        /**
         * Only index 12 is written between the depth calls.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(12);
            serializer.decrease_container_depth();
        }

        /**
         * Reads nothing after the index, so the next bytes in the stream belong to whatever
         * follows this event.
         */
        static public CheckProtocolVersion load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * All CheckProtocolVersion instances are equal to each other and to nothing else.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            CheckProtocolVersion other = (CheckProtocolVersion)obj;
            return true;
        }

        /**
         * Constant 7, shared with every other field-less event.
         */
        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public CheckProtocolVersion build() {
                return new CheckProtocolVersion(
                );
            }
        }
    }

    /**
     * Event with no fields, encoded as variant index 13 alone.
     */
    public static final class AgreeUserProtocol extends UserEvent {

        public AgreeUserProtocol() {
        }

        /**
         * Only index 13 is written, so decoding depends entirely on case 13 mapping back to this
         * class.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(13);
            serializer.decrease_container_depth();
        }

        /**
         * No fields to read; build returns a new instance.
         */
        static public AgreeUserProtocol load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Any two AgreeUserProtocol instances are equal, since no field is compared once the class
         * matches.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            AgreeUserProtocol other = (AgreeUserProtocol)obj;
            return true;
        }

        /**
         * Always 7; distinct field-less events collide on this value and are separated only by
         * equals.
         */
        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public AgreeUserProtocol build() {
                return new AgreeUserProtocol(
                );
            }
        }
    }

    /**
     * Event carrying a string-to-string map in params, encoded as variant index 14;
     * EditMessageSetting has the same layout under index 18.
     */
    public static final class UpdateProfile extends UserEvent {
        public final Map<String, String> params;

        /**
         * The map must be non-null but may be empty. The reference is stored as passed, so later
         * changes to that map by the caller show up in serialize, equals and hashCode of this
         * event.
         */
        public UpdateProfile(Map<String, String> params) {
            java.util.Objects.requireNonNull(params, "params must not be null");
            this.params = params;
        }

        /**
         * Writes index 14 and hands the map to TraitHelpers, which writes it after the index.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(14);
            TraitHelpers.serialize_map_str_to_str(params, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 14 is consumed; the map is read back through the matching TraitHelpers
         * method.
         */
        static public UpdateProfile load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.params = TraitHelpers.deserialize_map_str_to_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Uses Map.equals, so two events are equal when their maps hold the same key-value pairs,
         * whatever the map type or insertion order.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            UpdateProfile other = (UpdateProfile)obj;
            if (!java.util.Objects.equals(this.params, other.params)) { return false; }
            return true;
        }

        /**
         * Map.hashCode sums the hashes of its entries, so an empty map contributes 0 and the
         * event's hash is then 7*31 = 217.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.params != null ? this.params.hashCode() : 0);
            return value;
        }

        /**
         * params starts as null; build forwards it to the constructor, which rejects null.
         */
        public static final class Builder {
            public Map<String, String> params;

            public UpdateProfile build() {
                return new UpdateProfile(
                    params
                );
            }
        }
    }

    /**
     * Event with no fields, encoded as variant index 15.
     */
    public static final class GetUserProfile extends UserEvent {

        public GetUserProfile() {
        }

        /**
         * Writes only index 15 between the depth calls.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(15);
            serializer.decrease_container_depth();
        }

        /**
         * Nothing follows the index for this event, so load reads nothing.
         */
        static public GetUserProfile load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Every GetUserProfile equals every other.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            GetUserProfile other = (GetUserProfile)obj;
            return true;
        }

        /**
         * Constant 7, the same as the other field-less events.
         */
        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public GetUserProfile build() {
                return new GetUserProfile(
                );
            }
        }
    }

    /**
     * Event with no fields, encoded as variant index 16.
     */
    public static final class UnBindWechat extends UserEvent {

        public UnBindWechat() {
        }

        /**
         * Writes only index 16; it must match case 16 in deserialize.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(16);
            serializer.decrease_container_depth();
        }

        /**
         * Reads no bytes after the index and returns a new instance.
         */
        static public UnBindWechat load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Any two UnBindWechat instances are equal; a BindWechat never is, because getClass
         * differs.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            UnBindWechat other = (UnBindWechat)obj;
            return true;
        }

        /**
         * Constant 7, shared with the other field-less events.
         */
        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public UnBindWechat build() {
                return new UnBindWechat(
                );
            }
        }
    }

    /**
     * Event with phone and captcha strings, encoded as variant index 17; its layout matches Login
     * and the two verify events.
     */
    public static final class DestroyAccount extends UserEvent {
        public final String phone;
        public final String captcha;

        /**
         * Both strings are required; phone is checked before captcha.
         */
        public DestroyAccount(String phone, String captcha) {
            java.util.Objects.requireNonNull(phone, "phone must not be null");
            java.util.Objects.requireNonNull(captcha, "captcha must not be null");
            this.phone = phone;
            this.captcha = captcha;
        }

        /**
         * Writes index 17, then phone, then captcha. The layout matches Login, so a wrong index
         * constant here would decode as another class without any error.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(17);
            serializer.serialize_str(phone);
            serializer.serialize_str(captcha);
            serializer.decrease_container_depth();
        }

        /**
         * Called after index 17 is consumed; reads phone then captcha.
         */
        static public DestroyAccount load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.phone = deserializer.deserialize_str();
            builder.captcha = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another DestroyAccount whose phone and captcha both match.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            DestroyAccount other = (DestroyAccount)obj;
            if (!java.util.Objects.equals(this.phone, other.phone)) { return false; }
            if (!java.util.Objects.equals(this.captcha, other.captcha)) { return false; }
            return true;
        }

        /**
         * phone "a" and captcha "b" give 9832, a value shared with other two-string events holding
         * the same strings.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.phone != null ? this.phone.hashCode() : 0);
            value = value * 31 + (this.captcha != null ? this.captcha.hashCode() : 0);
            return value;
        }

        /**
         * Both fields must be set before build.
         */
        public static final class Builder {
            public String phone;
            public String captcha;

            public DestroyAccount build() {
                return new DestroyAccount(
                    phone,
                    captcha
                );
            }
        }
    }

    /**
     * Event carrying a string-to-string map in params, encoded as variant index 18.
     */
    public static final class EditMessageSetting extends UserEvent {
        public final Map<String, String> params;

        /**
         * The map may be empty but not null. The constructor keeps the caller's map rather than a
         * copy, so changing it afterwards changes what this event encodes and how it compares.
         */
        public EditMessageSetting(Map<String, String> params) {
            java.util.Objects.requireNonNull(params, "params must not be null");
            this.params = params;
        }

        /**
         * Writes index 18 and then the map through TraitHelpers; the layout is the same as
         * UpdateProfile, so only the index separates them.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(18);
            TraitHelpers.serialize_map_str_to_str(params, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 18 is consumed; reads the map with the TraitHelpers method that matches
         * the one used in serialize.
         */
        static public EditMessageSetting load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.params = TraitHelpers.deserialize_map_str_to_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Compares maps by their entries, so order of insertion and map class do not affect the
         * result.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            EditMessageSetting other = (EditMessageSetting)obj;
            if (!java.util.Objects.equals(this.params, other.params)) { return false; }
            return true;
        }

        /**
         * With an empty map the hash is 7*31+0 = 217, the same as UpdateProfile with an empty map.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.params != null ? this.params.hashCode() : 0);
            return value;
        }

        /**
         * params must be set before build.
         */
        public static final class Builder {
            public Map<String, String> params;

            public EditMessageSetting build() {
                return new EditMessageSetting(
                    params
                );
            }
        }
    }

    /**
     * Event with no fields, encoded as variant index 19.
     */
    public static final class Message extends UserEvent {

        public Message() {
        }

        /**
         * Writes only index 19.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(19);
            serializer.decrease_container_depth();
        }

        /**
         * Reads nothing beyond the index.
         */
        static public Message load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * All Message instances are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Message other = (Message)obj;
            return true;
        }

        /**
         * Constant 7, the same as the other field-less events.
         */
        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public Message build() {
                return new Message(
                );
            }
        }
    }

    /**
     * Event with a single type string, encoded as variant index 20.
     */
    public static final class MessageListByType extends UserEvent {
        public final String type;

        /**
         * Rejects a null type with a NullPointerException naming the field.
         */
        public MessageListByType(String type) {
            java.util.Objects.requireNonNull(type, "type must not be null");
            this.type = type;
        }

        /**
         * Writes index 20 and then type.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(20);
            serializer.serialize_str(type);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 20 is consumed; reads type only.
         */
        static public MessageListByType load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.type = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another MessageListByType with an equal type.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            MessageListByType other = (MessageListByType)obj;
            if (!java.util.Objects.equals(this.type, other.type)) { return false; }
            return true;
        }

        /**
         * type "a" gives 7*31+97 = 314.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.type != null ? this.type.hashCode() : 0);
            return value;
        }

        /**
         * type must be set before build.
         */
        public static final class Builder {
            public String type;

            public MessageListByType build() {
                return new MessageListByType(
                    type
                );
            }
        }
    }

    /**
     * Event with a single device_id string, encoded as variant index 21.
     */
    public static final class DeviceMessage extends UserEvent {
        public final String device_id;

        /**
         * Rejects a null device_id; the string itself is not otherwise checked.
         */
        public DeviceMessage(String device_id) {
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.device_id = device_id;
        }

        /**
         * Writes index 21 and then device_id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(21);
            serializer.serialize_str(device_id);
            serializer.decrease_container_depth();
        }

        /**
         * Called after index 21 is consumed; reads one string.
         */
        static public DeviceMessage load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.device_id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another DeviceMessage with the same device_id.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            DeviceMessage other = (DeviceMessage)obj;
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * device_id "a" gives 7*31+97 = 314.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.device_id != null ? this.device_id.hashCode() : 0);
            return value;
        }

        /**
         * device_id must be set before build.
         */
        public static final class Builder {
            public String device_id;

            public DeviceMessage build() {
                return new DeviceMessage(
                    device_id
                );
            }
        }
    }

    /**
     * Event with a required type string and an optional device_id, encoded as variant index 22;
     * AllRead has the same layout under index 24.
     */
    public static final class ClearMessage extends UserEvent {
        public final String type;
        public final Optional<String> device_id;

        /**
         * device_id is an Optional that must itself be non-null: a missing id is passed as
         * Optional.empty(), and passing null throws a NullPointerException.
         */
        public ClearMessage(String type, Optional<String> device_id) {
            java.util.Objects.requireNonNull(type, "type must not be null");
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.type = type;
            this.device_id = device_id;
        }

        /**
         * Writes index 22, then type, then device_id through TraitHelpers; load reads them in this
         * order.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(22);
            serializer.serialize_str(type);
            TraitHelpers.serialize_option_str(device_id, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 22 is consumed; reads the string first and then the optional value
         * through TraitHelpers.
         */
        static public ClearMessage load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.type = deserializer.deserialize_str();
            builder.device_id = TraitHelpers.deserialize_option_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Optional.equals treats two empty values as equal and otherwise compares the contained
         * strings.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            ClearMessage other = (ClearMessage)obj;
            if (!java.util.Objects.equals(this.type, other.type)) { return false; }
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * An empty Optional hashes to 0, so type "a" with no device_id gives (7*31+97)*31+0 =
         * 9734.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.type != null ? this.type.hashCode() : 0);
            value = value * 31 + (this.device_id != null ? this.device_id.hashCode() : 0);
            return value;
        }

        /**
         * Both fields start as null; device_id must be set to an Optional, empty or not, before
         * build.
         */
        public static final class Builder {
            public String type;
            public Optional<String> device_id;

            public ClearMessage build() {
                return new ClearMessage(
                    type,
                    device_id
                );
            }
        }
    }

    /**
     * Event with a single id string, encoded as variant index 23.
     */
    public static final class SingleRead extends UserEvent {
        public final String id;

        /**
         * Rejects a null id with a NullPointerException naming the field.
         */
        public SingleRead(String id) {
            java.util.Objects.requireNonNull(id, "id must not be null");
            this.id = id;
        }

        /**
         * Writes index 23 and then id.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(23);
            serializer.serialize_str(id);
            serializer.decrease_container_depth();
        }

        /**
         * Called after index 23 is consumed; reads one string into id.
         */
        static public SingleRead load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.id = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another SingleRead with an equal id.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            SingleRead other = (SingleRead)obj;
            if (!java.util.Objects.equals(this.id, other.id)) { return false; }
            return true;
        }

        /**
         * id "a" gives 7*31+97 = 314.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.id != null ? this.id.hashCode() : 0);
            return value;
        }

        /**
         * id must be set before build.
         */
        public static final class Builder {
            public String id;

            public SingleRead build() {
                return new SingleRead(
                    id
                );
            }
        }
    }

    /**
     * Event with a required type string and an optional device_id, encoded as variant index 24.
     */
    public static final class AllRead extends UserEvent {
        public final String type;
        public final Optional<String> device_id;

        /**
         * type must be non-null and device_id must be a non-null Optional; an absent id is
         * Optional.empty().
         */
        public AllRead(String type, Optional<String> device_id) {
            java.util.Objects.requireNonNull(type, "type must not be null");
            java.util.Objects.requireNonNull(device_id, "device_id must not be null");
            this.type = type;
            this.device_id = device_id;
        }

        /**
         * Writes index 24, then type, then device_id; the layout matches ClearMessage, so only the
         * index separates them.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(24);
            serializer.serialize_str(type);
            TraitHelpers.serialize_option_str(device_id, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 24 is consumed; reads type and then the optional device_id.
         */
        static public AllRead load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.type = deserializer.deserialize_str();
            builder.device_id = TraitHelpers.deserialize_option_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another AllRead whose type and device_id both match; a ClearMessage with
         * the same values is unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            AllRead other = (AllRead)obj;
            if (!java.util.Objects.equals(this.type, other.type)) { return false; }
            if (!java.util.Objects.equals(this.device_id, other.device_id)) { return false; }
            return true;
        }

        /**
         * type "a" with an empty device_id gives 9734, the same value as a ClearMessage with those
         * values.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.type != null ? this.type.hashCode() : 0);
            value = value * 31 + (this.device_id != null ? this.device_id.hashCode() : 0);
            return value;
        }

        /**
         * Both fields must be set before build, device_id at least to Optional.empty().
         */
        public static final class Builder {
            public String type;
            public Optional<String> device_id;

            public AllRead build() {
                return new AllRead(
                    type,
                    device_id
                );
            }
        }
    }

    /**
     * Event with no fields, encoded as variant index 25.
     */
    public static final class UnreadCount extends UserEvent {

        public UnreadCount() {
        }

        /**
         * Writes only index 25.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(25);
            serializer.decrease_container_depth();
        }

        /**
         * Reads nothing after the index.
         */
        static public UnreadCount load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * All UnreadCount instances are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            UnreadCount other = (UnreadCount)obj;
            return true;
        }

        /**
         * Constant 7, shared with the other field-less events.
         */
        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public UnreadCount build() {
                return new UnreadCount(
                );
            }
        }
    }

    /**
     * Event with no fields, encoded as variant index 26.
     */
    public static final class ProcessingOrderCount extends UserEvent {

        public ProcessingOrderCount() {
        }

        /**
         * Writes only index 26 between the depth calls.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(26);
            serializer.decrease_container_depth();
        }

        /**
         * Reads nothing beyond the index and returns a new instance.
         */
        static public ProcessingOrderCount load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * All ProcessingOrderCount instances are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            ProcessingOrderCount other = (ProcessingOrderCount)obj;
            return true;
        }

        /**
         * Constant 7, shared with the other field-less events.
         */
        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public ProcessingOrderCount build() {
                return new ProcessingOrderCount(
                );
            }
        }
    }

    /**
     * Event with a required group string and an optional whether_buy string, encoded as variant
     * index 27.
     */
    public static final class WardrobeLabelByGroup extends UserEvent {
        public final String group;
        public final Optional<String> whether_buy;

        /**
         * group must be non-null; whether_buy must be a non-null Optional, with Optional.empty()
         * meaning absent.
         */
        public WardrobeLabelByGroup(String group, Optional<String> whether_buy) {
            java.util.Objects.requireNonNull(group, "group must not be null");
            java.util.Objects.requireNonNull(whether_buy, "whether_buy must not be null");
            this.group = group;
            this.whether_buy = whether_buy;
        }

        /**
         * Writes index 27, then group, then whether_buy through TraitHelpers.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(27);
            serializer.serialize_str(group);
            TraitHelpers.serialize_option_str(whether_buy, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 27 is consumed; reads group and then the optional whether_buy, matching
         * serialize.
         */
        static public WardrobeLabelByGroup load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.group = deserializer.deserialize_str();
            builder.whether_buy = TraitHelpers.deserialize_option_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal when the class matches and both group and whether_buy are equal, two empty
         * Optionals counting as equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WardrobeLabelByGroup other = (WardrobeLabelByGroup)obj;
            if (!java.util.Objects.equals(this.group, other.group)) { return false; }
            if (!java.util.Objects.equals(this.whether_buy, other.whether_buy)) { return false; }
            return true;
        }

        /**
         * group "a" with an empty whether_buy gives (7*31+97)*31+0 = 9734.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.group != null ? this.group.hashCode() : 0);
            value = value * 31 + (this.whether_buy != null ? this.whether_buy.hashCode() : 0);
            return value;
        }

        /**
         * Both fields must be assigned before build, whether_buy at least to Optional.empty().
         */
        public static final class Builder {
            public String group;
            public Optional<String> whether_buy;

            public WardrobeLabelByGroup build() {
                return new WardrobeLabelByGroup(
                    group,
                    whether_buy
                );
            }
        }
    }

    /**
     * Event with five fields, encoded as variant index 28: optional code and parent_code, required
     * group and name, and optional whether_buy.
     */
    public static final class WardrobeLabelSave extends UserEvent {
        public final Optional<String> code;
        public final Optional<String> parent_code;
        public final String group;
        public final String name;
        public final Optional<String> whether_buy;

        /**
         * All five arguments must be non-null, including the three Optionals; checks run in
         * parameter order, so the first null one is the one named.
         */
        public WardrobeLabelSave(Optional<String> code, Optional<String> parent_code, String group, String name, Optional<String> whether_buy) {
            java.util.Objects.requireNonNull(code, "code must not be null");
            java.util.Objects.requireNonNull(parent_code, "parent_code must not be null");
            java.util.Objects.requireNonNull(group, "group must not be null");
            java.util.Objects.requireNonNull(name, "name must not be null");
            java.util.Objects.requireNonNull(whether_buy, "whether_buy must not be null");
            this.code = code;
            this.parent_code = parent_code;
            this.group = group;
            this.name = name;
            this.whether_buy = whether_buy;
        }

        /**
         * Writes index 28 and then the fields in declaration order, optional and plain strings
         * mixed; load has to read each one with the same kind of call at the same position, or
         * every field after the mismatch is misread.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(28);
            TraitHelpers.serialize_option_str(code, serializer);
            TraitHelpers.serialize_option_str(parent_code, serializer);
            serializer.serialize_str(group);
            serializer.serialize_str(name);
            TraitHelpers.serialize_option_str(whether_buy, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 28 is consumed; reads two optionals, two strings and one optional,
         * mirroring serialize.
         */
        static public WardrobeLabelSave load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.code = TraitHelpers.deserialize_option_str(deserializer);
            builder.parent_code = TraitHelpers.deserialize_option_str(deserializer);
            builder.group = deserializer.deserialize_str();
            builder.name = deserializer.deserialize_str();
            builder.whether_buy = TraitHelpers.deserialize_option_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Compares all five fields in declaration order and stops at the first difference.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WardrobeLabelSave other = (WardrobeLabelSave)obj;
            if (!java.util.Objects.equals(this.code, other.code)) { return false; }
            if (!java.util.Objects.equals(this.parent_code, other.parent_code)) { return false; }
            if (!java.util.Objects.equals(this.group, other.group)) { return false; }
            if (!java.util.Objects.equals(this.name, other.name)) { return false; }
            if (!java.util.Objects.equals(this.whether_buy, other.whether_buy)) { return false; }
            return true;
        }

        /**
         * Folds five fields; with code, parent_code and whether_buy empty (hash 0) and group "a",
         * name "b", the result is ((7*31*31+97)*31+98)*31 = ((6727+97)*31+98)*31 = (211544+98)*31
         * = 6560902.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.code != null ? this.code.hashCode() : 0);
            value = value * 31 + (this.parent_code != null ? this.parent_code.hashCode() : 0);
            value = value * 31 + (this.group != null ? this.group.hashCode() : 0);
            value = value * 31 + (this.name != null ? this.name.hashCode() : 0);
            value = value * 31 + (this.whether_buy != null ? this.whether_buy.hashCode() : 0);
            return value;
        }

        /**
         * All five fields start as null, and the three Optionals need a value, Optional.empty() if
         * nothing else, before build.
         */
        public static final class Builder {
            public Optional<String> code;
            public Optional<String> parent_code;
            public String group;
            public String name;
            public Optional<String> whether_buy;

            public WardrobeLabelSave build() {
                return new WardrobeLabelSave(
                    code,
                    parent_code,
                    group,
                    name,
                    whether_buy
                );
            }
        }
    }

    /**
     * Event with a single code string, encoded as variant index 29.
     */
    public static final class WardrobeLabelDelete extends UserEvent {
        public final String code;

        /**
         * Rejects a null code with a NullPointerException naming the field.
         */
        public WardrobeLabelDelete(String code) {
            java.util.Objects.requireNonNull(code, "code must not be null");
            this.code = code;
        }

        /**
         * Writes index 29 and then code.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(29);
            serializer.serialize_str(code);
            serializer.decrease_container_depth();
        }

        /**
         * Called after index 29 is consumed; reads code only.
         */
        static public WardrobeLabelDelete load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.code = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another WardrobeLabelDelete with the same code.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WardrobeLabelDelete other = (WardrobeLabelDelete)obj;
            if (!java.util.Objects.equals(this.code, other.code)) { return false; }
            return true;
        }

        /**
         * code "a" gives 7*31+97 = 314.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.code != null ? this.code.hashCode() : 0);
            return value;
        }

        /**
         * code must be set before build.
         */
        public static final class Builder {
            public String code;

            public WardrobeLabelDelete build() {
                return new WardrobeLabelDelete(
                    code
                );
            }
        }
    }

    /**
     * Event with one optional list of strings, encoded as variant index 30.
     */
    public static final class WardrobeAllLabel extends UserEvent {
        public final Optional<List<String>> wardrobe_list;

        /**
         * The Optional must be non-null; the list inside, when present, is stored by reference, so
         * later changes to it by the caller change this event's encoding and equality.
         */
        public WardrobeAllLabel(Optional<List<String>> wardrobe_list) {
            java.util.Objects.requireNonNull(wardrobe_list, "wardrobe_list must not be null");
            this.wardrobe_list = wardrobe_list;
        }

        /**
         * Writes index 30 and then the optional list through TraitHelpers.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(30);
            TraitHelpers.serialize_option_vector_str(wardrobe_list, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 30 is consumed; reads the optional list with the matching TraitHelpers
         * method.
         */
        static public WardrobeAllLabel load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.wardrobe_list = TraitHelpers.deserialize_option_vector_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * An empty Optional and an Optional holding an empty list are different values and so make
         * unequal events.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WardrobeAllLabel other = (WardrobeAllLabel)obj;
            if (!java.util.Objects.equals(this.wardrobe_list, other.wardrobe_list)) { return false; }
            return true;
        }

        /**
         * Example: Optional.empty() gives 7*31+0 = 217, while an Optional of an empty list gives
         * 7*31+1 = 218, since an empty List hashes to 1.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.wardrobe_list != null ? this.wardrobe_list.hashCode() : 0);
            return value;
        }

        /**
         * wardrobe_list must be set before build, at least to Optional.empty().
         */
        public static final class Builder {
            public Optional<List<String>> wardrobe_list;

            public WardrobeAllLabel build() {
                return new WardrobeAllLabel(
                    wardrobe_list
                );
            }
        }
    }

    /**
     * Event with a required url, an optional wardrobe_code and a required Boolean is_matting,
     * encoded as variant index 31.
     */
    public static final class WardrobeAddClothes extends UserEvent {
        public final String url;
        public final Optional<String> wardrobe_code;
        public final Boolean is_matting;

        /**
         * is_matting is a boxed Boolean and, like the other two arguments, is rejected when null,
         * so the field always holds true or false.
         */
        public WardrobeAddClothes(String url, Optional<String> wardrobe_code, Boolean is_matting) {
            java.util.Objects.requireNonNull(url, "url must not be null");
            java.util.Objects.requireNonNull(wardrobe_code, "wardrobe_code must not be null");
            java.util.Objects.requireNonNull(is_matting, "is_matting must not be null");
            this.url = url;
            this.wardrobe_code = wardrobe_code;
            this.is_matting = is_matting;
        }

        /**
         * Writes index 31, then url, wardrobe_code and is_matting in that order; load reads a
         * string, an optional string and a bool in the same positions.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(31);
            serializer.serialize_str(url);
            TraitHelpers.serialize_option_str(wardrobe_code, serializer);
            serializer.serialize_bool(is_matting);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 31 is consumed; the three reads follow the order serialize writes in.
         */
        static public WardrobeAddClothes load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.url = deserializer.deserialize_str();
            builder.wardrobe_code = TraitHelpers.deserialize_option_str(deserializer);
            builder.is_matting = deserializer.deserialize_bool();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Compares url, wardrobe_code and is_matting with Objects.equals, so Boolean values are
         * compared by value, not identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WardrobeAddClothes other = (WardrobeAddClothes)obj;
            if (!java.util.Objects.equals(this.url, other.url)) { return false; }
            if (!java.util.Objects.equals(this.wardrobe_code, other.wardrobe_code)) { return false; }
            if (!java.util.Objects.equals(this.is_matting, other.is_matting)) { return false; }
            return true;
        }

        /**
         * Boolean hashes to 1231 for true and 1237 for false; url "a" with empty wardrobe_code and
         * true gives ((7*31+97)*31+0)*31+1231 = 9734*31+1231 = 302985.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.url != null ? this.url.hashCode() : 0);
            value = value * 31 + (this.wardrobe_code != null ? this.wardrobe_code.hashCode() : 0);
            value = value * 31 + (this.is_matting != null ? this.is_matting.hashCode() : 0);
            return value;
        }

        /**
         * All three fields start as null, is_matting included, and each must be set before build.
         */
        public static final class Builder {
            public String url;
            public Optional<String> wardrobe_code;
            public Boolean is_matting;

            public WardrobeAddClothes build() {
                return new WardrobeAddClothes(
                    url,
                    wardrobe_code,
                    is_matting
                );
            }
        }
    }

    /**
     * Event with a list of WardrobeClothesParams values, encoded as variant index 32.
     */
    public static final class WardrobeClothesSave extends UserEvent {
        public final List<WardrobeClothesParams> clothes;

        /**
         * The list must be non-null and may be empty; it is stored by reference, so the caller's
         * later changes to it are seen by this event.
         */
        public WardrobeClothesSave(List<WardrobeClothesParams> clothes) {
            java.util.Objects.requireNonNull(clothes, "clothes must not be null");
            this.clothes = clothes;
        }

        /**
         * Writes index 32 and then the list through TraitHelpers, which handles the element type.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(32);
            TraitHelpers.serialize_vector_WardrobeClothesParams(clothes, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 32 is consumed; reads the list back with the matching TraitHelpers
         * method.
         */
        static public WardrobeClothesSave load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.clothes = TraitHelpers.deserialize_vector_WardrobeClothesParams(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * List.equals compares elements pairwise in order, so equality also depends on how
         * WardrobeClothesParams implements equals.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WardrobeClothesSave other = (WardrobeClothesSave)obj;
            if (!java.util.Objects.equals(this.clothes, other.clothes)) { return false; }
            return true;
        }

        /**
         * List.hashCode depends on element order and each element's hashCode; an empty list hashes
         * to 1, giving 7*31+1 = 218.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.clothes != null ? this.clothes.hashCode() : 0);
            return value;
        }

        /**
         * clothes must be set before build, for example to an empty list.
         */
        public static final class Builder {
            public List<WardrobeClothesParams> clothes;

            public WardrobeClothesSave build() {
                return new WardrobeClothesSave(
                    clothes
                );
            }
        }
    }

    /**
     * Event with a single image_url string, encoded as variant index 33.
     */
    public static final class WardrobeClothesMatting extends UserEvent {
        public final String image_url;

        /**
         * Rejects a null image_url; the string is stored as given.
         */
        public WardrobeClothesMatting(String image_url) {
            java.util.Objects.requireNonNull(image_url, "image_url must not be null");
            this.image_url = image_url;
        }

        /**
         * Writes index 33 and then image_url.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(33);
            serializer.serialize_str(image_url);
            serializer.decrease_container_depth();
        }

        /**
         * Called after index 33 is consumed; reads one string.
         */
        static public WardrobeClothesMatting load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.image_url = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another WardrobeClothesMatting with the same image_url.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WardrobeClothesMatting other = (WardrobeClothesMatting)obj;
            if (!java.util.Objects.equals(this.image_url, other.image_url)) { return false; }
            return true;
        }

        /**
         * image_url "a" gives 7*31+97 = 314.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.image_url != null ? this.image_url.hashCode() : 0);
            return value;
        }

        /**
         * image_url must be set before build.
         */
        public static final class Builder {
            public String image_url;

            public WardrobeClothesMatting build() {
                return new WardrobeClothesMatting(
                    image_url
                );
            }
        }
    }

    /**
     * Event with seven optional string lists used as separate filters, encoded as variant index
     * 34.
     */
    public static final class WardrobeClothesList extends UserEvent {
        public final Optional<List<String>> wardrobe_list;
        public final Optional<List<String>> primary_classify_list;
        public final Optional<List<String>> second_classify_list;
        public final Optional<List<String>> season_list;
        public final Optional<List<String>> color_list;
        public final Optional<List<String>> style_list;
        public final Optional<List<String>> fabric_list;

        /**
         * Each of the seven Optionals must be non-null; pass Optional.empty() for a filter that is
         * absent. Lists present inside are stored by reference, not copied.
         */
        public WardrobeClothesList(Optional<List<String>> wardrobe_list, Optional<List<String>> primary_classify_list, Optional<List<String>> second_classify_list, Optional<List<String>> season_list, Optional<List<String>> color_list, Optional<List<String>> style_list, Optional<List<String>> fabric_list) {
            java.util.Objects.requireNonNull(wardrobe_list, "wardrobe_list must not be null");
            java.util.Objects.requireNonNull(primary_classify_list, "primary_classify_list must not be null");
            java.util.Objects.requireNonNull(second_classify_list, "second_classify_list must not be null");
            java.util.Objects.requireNonNull(season_list, "season_list must not be null");
            java.util.Objects.requireNonNull(color_list, "color_list must not be null");
            java.util.Objects.requireNonNull(style_list, "style_list must not be null");
            java.util.Objects.requireNonNull(fabric_list, "fabric_list must not be null");
            this.wardrobe_list = wardrobe_list;
            this.primary_classify_list = primary_classify_list;
            this.second_classify_list = second_classify_list;
            this.season_list = season_list;
            this.color_list = color_list;
            this.style_list = style_list;
            this.fabric_list = fabric_list;
        }

        /**
         * Writes index 34 and then the seven optional lists in declaration order; all seven use
         * the same helper, so a reordering on one side would decode without error but with lists
         * assigned to the wrong fields.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(34);
            TraitHelpers.serialize_option_vector_str(wardrobe_list, serializer);
            TraitHelpers.serialize_option_vector_str(primary_classify_list, serializer);
            TraitHelpers.serialize_option_vector_str(second_classify_list, serializer);
            TraitHelpers.serialize_option_vector_str(season_list, serializer);
            TraitHelpers.serialize_option_vector_str(color_list, serializer);
            TraitHelpers.serialize_option_vector_str(style_list, serializer);
            TraitHelpers.serialize_option_vector_str(fabric_list, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 34 is consumed; reads the seven optional lists in the order serialize
         * writes them.
         */
        static public WardrobeClothesList load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.wardrobe_list = TraitHelpers.deserialize_option_vector_str(deserializer);
            builder.primary_classify_list = TraitHelpers.deserialize_option_vector_str(deserializer);
            builder.second_classify_list = TraitHelpers.deserialize_option_vector_str(deserializer);
            builder.season_list = TraitHelpers.deserialize_option_vector_str(deserializer);
            builder.color_list = TraitHelpers.deserialize_option_vector_str(deserializer);
            builder.style_list = TraitHelpers.deserialize_option_vector_str(deserializer);
            builder.fabric_list = TraitHelpers.deserialize_option_vector_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Compares the seven fields in order and stops at the first that differs.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WardrobeClothesList other = (WardrobeClothesList)obj;
            if (!java.util.Objects.equals(this.wardrobe_list, other.wardrobe_list)) { return false; }
            if (!java.util.Objects.equals(this.primary_classify_list, other.primary_classify_list)) { return false; }
            if (!java.util.Objects.equals(this.second_classify_list, other.second_classify_list)) { return false; }
            if (!java.util.Objects.equals(this.season_list, other.season_list)) { return false; }
            if (!java.util.Objects.equals(this.color_list, other.color_list)) { return false; }
            if (!java.util.Objects.equals(this.style_list, other.style_list)) { return false; }
            if (!java.util.Objects.equals(this.fabric_list, other.fabric_list)) { return false; }
            return true;
        }

        /**
         * Seven fold steps make int overflow likely: with every field empty (hash 0) the value is
         * 7*31^7 = 192588298777, which wraps to -685229543.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.wardrobe_list != null ? this.wardrobe_list.hashCode() : 0);
            value = value * 31 + (this.primary_classify_list != null ? this.primary_classify_list.hashCode() : 0);
            value = value * 31 + (this.second_classify_list != null ? this.second_classify_list.hashCode() : 0);
            value = value * 31 + (this.season_list != null ? this.season_list.hashCode() : 0);
            value = value * 31 + (this.color_list != null ? this.color_list.hashCode() : 0);
            value = value * 31 + (this.style_list != null ? this.style_list.hashCode() : 0);
            value = value * 31 + (this.fabric_list != null ? this.fabric_list.hashCode() : 0);
            return value;
        }

        /**
         * All seven fields start as null, and each must be given an Optional before build or the
         * constructor throws.
         */
        public static final class Builder {
            public Optional<List<String>> wardrobe_list;
            public Optional<List<String>> primary_classify_list;
            public Optional<List<String>> second_classify_list;
            public Optional<List<String>> season_list;
            public Optional<List<String>> color_list;
            public Optional<List<String>> style_list;
            public Optional<List<String>> fabric_list;

            public WardrobeClothesList build() {
                return new WardrobeClothesList(
                    wardrobe_list,
                    primary_classify_list,
                    second_classify_list,
                    season_list,
                    color_list,
                    style_list,
                    fabric_list
                );
            }
        }
    }

    /**
     * Event with one optional list of id strings, encoded as variant index 35, the highest index
     * that deserialize accepts.
     */
    public static final class WardrobeClothesDelete extends UserEvent {
        public final Optional<List<String>> ids;

        /**
         * ids must be a non-null Optional; a list held inside is kept by reference.
         */
        public WardrobeClothesDelete(Optional<List<String>> ids) {
            java.util.Objects.requireNonNull(ids, "ids must not be null");
            this.ids = ids;
        }

        /**
         * Writes index 35 and then the optional list; 35 must stay equal to the last case in
         * deserialize.
         */
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            serializer.serialize_variant_index(35);
            TraitHelpers.serialize_option_vector_str(ids, serializer);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after index 35 is consumed; reads the optional list with the TraitHelpers method
         * matching serialize.
         */
        static public WardrobeClothesDelete load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.ids = TraitHelpers.deserialize_option_vector_str(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Equal only to another WardrobeClothesDelete whose ids are equal; an empty Optional
         * differs from an Optional of an empty list.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            WardrobeClothesDelete other = (WardrobeClothesDelete)obj;
            if (!java.util.Objects.equals(this.ids, other.ids)) { return false; }
            return true;
        }

        /**
         * Optional.empty() gives 217 and an Optional holding an empty list gives 218, as for
         * WardrobeAllLabel.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = value * 31 + (this.ids != null ? this.ids.hashCode() : 0);
            return value;
        }

        /**
         * ids must be set before build, at least to Optional.empty().
         */
        public static final class Builder {
            public Optional<List<String>> ids;

            public WardrobeClothesDelete build() {
                return new WardrobeClothesDelete(
                    ids
                );
            }
        }
    }

}
