/*
 * Carries the same thirteen user, message, count and wardrobe values as UserModel, but in a
 * different field order, and converts them to and from bincode bytes. deserialize fills the nested
 * Builder field by field, and build() hands the values to the constructor, which refuses null for
 * every field; serialize writes the same order back out. bincodeSerialize and bincodeDeserialize
 * wrap these two methods for whole byte arrays, and equals and hashCode cover every field. Because
 * the order differs from UserModel, decoding one class's bytes as the other reads fields from the
 * wrong positions.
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
import java.util.Objects;
import java.util.Optional;

public final class UserViewModel {
    public final User user;
    /**
     * Comes second here, straight after user, both in the constructor and in the byte layout.
     */
    public final Optional<String> error_msg;
    public final Optional<List<Message>> message_list;
    public final Optional<List<Message>> message_list_by_type;
    public final Optional<List<Message>> device_message;
    /**
     * Required count with no Optional wrapper; it is written raw with serialize_u64.
     */
    public final Long unread_count;
    public final Optional<Long> order_processing_count;
    /**
     * Sits between the counts and the wardrobe fields, both as a constructor argument and in the
     * byte layout; moving it changes the layout.
     */
    public final Boolean is_protocol_changed;
    public final Optional<List<WardrobeLabel>> wardrobe_label_list;
    public final Optional<Map<String, List<WardrobeLabel>>> wardrobe_filter_map;
    public final Optional<List<WardrobeClothes>> wardrobe_clothes_list;
    public final Optional<WardrobeClothes> wardrobe_temp_cloth;
    public final Optional<String> wardrobe_temp_ai_image;

    /**
     * Checks every argument in declaration order before assigning anything, so a failed call
     * creates no partly built object. The exception message names the first null argument: with
     * user set but error_msg null, the message is "error_msg must not be null". References are
     * stored as given, without copying.
     */
    public UserViewModel(User user, Optional<String> error_msg, Optional<List<Message>> message_list, Optional<List<Message>> message_list_by_type, Optional<List<Message>> device_message, Long unread_count, Optional<Long> order_processing_count, Boolean is_protocol_changed, Optional<List<WardrobeLabel>> wardrobe_label_list, Optional<Map<String, List<WardrobeLabel>>> wardrobe_filter_map, Optional<List<WardrobeClothes>> wardrobe_clothes_list, Optional<WardrobeClothes> wardrobe_temp_cloth, Optional<String> wardrobe_temp_ai_image) {
        Objects.requireNonNull(user, "user must not be null");
        Objects.requireNonNull(error_msg, "error_msg must not be null");
        Objects.requireNonNull(message_list, "message_list must not be null");
        Objects.requireNonNull(message_list_by_type, "message_list_by_type must not be null");
        Objects.requireNonNull(device_message, "device_message must not be null");
        Objects.requireNonNull(unread_count, "unread_count must not be null");
        Objects.requireNonNull(order_processing_count, "order_processing_count must not be null");
        Objects.requireNonNull(is_protocol_changed, "is_protocol_changed must not be null");
        Objects.requireNonNull(wardrobe_label_list, "wardrobe_label_list must not be null");
        Objects.requireNonNull(wardrobe_filter_map, "wardrobe_filter_map must not be null");
        Objects.requireNonNull(wardrobe_clothes_list, "wardrobe_clothes_list must not be null");
        Objects.requireNonNull(wardrobe_temp_cloth, "wardrobe_temp_cloth must not be null");
        Objects.requireNonNull(wardrobe_temp_ai_image, "wardrobe_temp_ai_image must not be null");
        this.user = user;
        this.error_msg = error_msg;
        this.message_list = message_list;
        this.message_list_by_type = message_list_by_type;
        this.device_message = device_message;
        this.unread_count = unread_count;
        this.order_processing_count = order_processing_count;
        this.is_protocol_changed = is_protocol_changed;
        this.wardrobe_label_list = wardrobe_label_list;
        this.wardrobe_filter_map = wardrobe_filter_map;
        this.wardrobe_clothes_list = wardrobe_clothes_list;
        this.wardrobe_temp_cloth = wardrobe_temp_cloth;
        this.wardrobe_temp_ai_image = wardrobe_temp_ai_image;
    }

    /**
     * Null input is rejected with a DeserializationError before any decoding. One value is then
     * decoded from the start of the array, and the read offset must reach the array's end. If
     * decoding consumes 29 bytes of a 30-byte array, then 29 < 30 and the call throws "Some input
     * bytes were not read".
     */
    public static UserViewModel bincodeDeserialize(byte[] input) throws DeserializationError {
        if (input == null) {
            throw new DeserializationError("Cannot deserialize null array");
        }
        Deserializer deserializer = new BincodeDeserializer(input);
        UserViewModel value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
            throw new DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Returns the bytes of a fresh BincodeSerializer; their layout is the field order used in
     * serialize.
     */
    public byte[] bincodeSerialize() throws SerializationError {
        Serializer serializer = new BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Field-by-field comparison in this class's own field order. Optionals compare their contents,
     * lists compare element by element in order, and the map compares entries regardless of
     * iteration order. The class is final, so the getClass test only ever matches exact
     * UserViewModel instances.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        UserViewModel other = (UserViewModel) obj;
        if (!Objects.equals(this.user, other.user)) { return false; }
        if (!Objects.equals(this.error_msg, other.error_msg)) { return false; }
        if (!Objects.equals(this.message_list, other.message_list)) { return false; }
        if (!Objects.equals(this.message_list_by_type, other.message_list_by_type)) { return false; }
        if (!Objects.equals(this.device_message, other.device_message)) { return false; }
        if (!Objects.equals(this.unread_count, other.unread_count)) { return false; }
        if (!Objects.equals(this.order_processing_count, other.order_processing_count)) { return false; }
        if (!Objects.equals(this.is_protocol_changed, other.is_protocol_changed)) { return false; }
        if (!Objects.equals(this.wardrobe_label_list, other.wardrobe_label_list)) { return false; }
        if (!Objects.equals(this.wardrobe_filter_map, other.wardrobe_filter_map)) { return false; }
        if (!Objects.equals(this.wardrobe_clothes_list, other.wardrobe_clothes_list)) { return false; }
        if (!Objects.equals(this.wardrobe_temp_cloth, other.wardrobe_temp_cloth)) { return false; }
        if (!Objects.equals(this.wardrobe_temp_ai_image, other.wardrobe_temp_ai_image)) { return false; }
        return true;
    }

    /**
     * Applies the same multiply-by-31 fold seeded with 7, but in this class's field order, so
     * is_protocol_changed is folded in eighth. After two steps the value is 31 * (217 + h(user)) +
     * h(error_msg) = 6727 + 31 * h(user) + h(error_msg), wrapping on int overflow. Objects that
     * are equal under equals get equal hashes, because both methods use the same fields.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int value = 7;
        value = prime * value + (this.user != null ? this.user.hashCode() : 0);
        value = prime * value + (this.error_msg != null ? this.error_msg.hashCode() : 0);
        value = prime * value + (this.message_list != null ? this.message_list.hashCode() : 0);
        value = prime * value + (this.message_list_by_type != null ? this.message_list_by_type.hashCode() : 0);
        value = prime * value + (this.device_message != null ? this.device_message.hashCode() : 0);
        value = prime * value + (this.unread_count != null ? this.unread_count.hashCode() : 0);
        value = prime * value + (this.order_processing_count != null ? this.order_processing_count.hashCode() : 0);
        value = prime * value + (this.is_protocol_changed != null ? this.is_protocol_changed.hashCode() : 0);
        value = prime * value + (this.wardrobe_label_list != null ? this.wardrobe_label_list.hashCode() : 0);
        value = prime * value + (this.wardrobe_filter_map != null ? this.wardrobe_filter_map.hashCode() : 0);
        value = prime * value + (this.wardrobe_clothes_list != null ? this.wardrobe_clothes_list.hashCode() : 0);
        value = prime * value + (this.wardrobe_temp_cloth != null ? this.wardrobe_temp_cloth.hashCode() : 0);
        value = prime * value + (this.wardrobe_temp_ai_image != null ? this.wardrobe_temp_ai_image.hashCode() : 0);
        return value;
    }

    /**
     * Writes the fields by position, with no names. The required unread_count and
     * is_protocol_changed are written raw as u64 and bool, while each Optional field goes through
     * the TraitHelpers call for its element type. This order must match deserialize line for line.
     */
    public void serialize(Serializer serializer) throws SerializationError {
        // Paired with the decrease at the end, so the nesting count is restored after the last
        // field.
        serializer.increase_container_depth();
        user.serialize(serializer);
        TraitHelpers.serialize_option_str(error_msg, serializer);
        TraitHelpers.serialize_option_vector_Message(message_list, serializer);
        TraitHelpers.serialize_option_vector_Message(message_list_by_type, serializer);
        TraitHelpers.serialize_option_vector_Message(device_message, serializer);
        serializer.serialize_u64(unread_count);
        TraitHelpers.serialize_option_u64(order_processing_count, serializer);
        serializer.serialize_bool(is_protocol_changed);
        TraitHelpers.serialize_option_vector_WardrobeLabel(wardrobe_label_list, serializer);
        TraitHelpers.serialize_option_map_str_to_vector_WardrobeLabel(wardrobe_filter_map, serializer);
        TraitHelpers.serialize_option_vector_WardrobeClothes(wardrobe_clothes_list, serializer);
        TraitHelpers.serialize_option_WardrobeClothes(wardrobe_temp_cloth, serializer);
        TraitHelpers.serialize_option_str(wardrobe_temp_ai_image, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Mirrors serialize: each read consumes exactly the field written at that position and stores
     * it in the Builder. build() then rejects any value still null. A DeserializationError from a
     * nested read propagates at once, skipping the depth decrease.
     */
    public static UserViewModel deserialize(Deserializer deserializer) throws DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.user = User.deserialize(deserializer);
        builder.error_msg = TraitHelpers.deserialize_option_str(deserializer);
        builder.message_list = TraitHelpers.deserialize_option_vector_Message(deserializer);
        builder.message_list_by_type = TraitHelpers.deserialize_option_vector_Message(deserializer);
        builder.device_message = TraitHelpers.deserialize_option_vector_Message(deserializer);
        builder.unread_count = deserializer.deserialize_u64();
        builder.order_processing_count = TraitHelpers.deserialize_option_u64(deserializer);
        // Read in eighth position, matching the serialize_bool call between the order count and
        // the wardrobe label list in serialize.
        builder.is_protocol_changed = deserializer.deserialize_bool();
        builder.wardrobe_label_list = TraitHelpers.deserialize_option_vector_WardrobeLabel(deserializer);
        builder.wardrobe_filter_map = TraitHelpers.deserialize_option_map_str_to_vector_WardrobeLabel(deserializer);
        builder.wardrobe_clothes_list = TraitHelpers.deserialize_option_vector_WardrobeClothes(deserializer);
        builder.wardrobe_temp_cloth = TraitHelpers.deserialize_option_WardrobeClothes(deserializer);
        builder.wardrobe_temp_ai_image = TraitHelpers.deserialize_option_str(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    /**
     * Mutable staging area whose fields all start as null. build() forwards them unchanged to the
     * constructor, so leaving any of the thirteen fields unset, including an Optional one, makes
     * build() throw a NullPointerException that names that field.
     */
    public static final class Builder {
        public User user;
        public Optional<String> error_msg;
        public Optional<List<Message>> message_list;
        public Optional<List<Message>> message_list_by_type;
        public Optional<List<Message>> device_message;
        public Long unread_count;
        public Optional<Long> order_processing_count;
        public Boolean is_protocol_changed;
        public Optional<List<WardrobeLabel>> wardrobe_label_list;
        public Optional<Map<String, List<WardrobeLabel>>> wardrobe_filter_map;
        public Optional<List<WardrobeClothes>> wardrobe_clothes_list;
        public Optional<WardrobeClothes> wardrobe_temp_cloth;
        public Optional<String> wardrobe_temp_ai_image;

        public UserViewModel build() {
            return new UserViewModel(
                    user,
                    error_msg,
                    message_list,
                    message_list_by_type,
                    device_message,
                    unread_count,
                    order_processing_count,
                    is_protocol_changed,
                    wardrobe_label_list,
                    wardrobe_filter_map,
                    wardrobe_clothes_list,
                    wardrobe_temp_cloth,
                    wardrobe_temp_ai_image
            );
        }
    }
}
