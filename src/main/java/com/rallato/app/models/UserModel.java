/*
 * Holds an immutable snapshot of user, message, order-count and wardrobe values and converts it to
 * and from bincode bytes. The constructor rejects null for every field, so absent values are
 * carried as Optional.empty() rather than null. bincodeSerialize and bincodeDeserialize wrap
 * serialize and deserialize, which walk the thirteen fields in one fixed order. On the way in, the
 * nested Builder collects the decoded values before the constructor checks them. equals and
 * hashCode both cover all thirteen fields.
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

/**
 * Fields are public and final, but the constructor stores the caller's lists, map and Optionals by
 * reference, so later changes to those collections show through this object.
 */
public final class UserModel {
    public final User user;
    public final Optional<List<Message>> message_list;
    public final Optional<List<Message>> message_list_by_type;
    public final Optional<List<Message>> device_message;
    public final Optional<String> error_msg;
    /**
     * Plain Long rather than Optional, so a count is always present; serialize writes it directly
     * with serialize_u64 and no presence marker.
     */
    public final Long unread_count;
    public final Optional<Long> order_processing_count;
    public final Optional<List<WardrobeLabel>> wardrobe_label_list;
    public final Optional<Map<String, List<WardrobeLabel>>> wardrobe_filter_map;
    public final Optional<List<WardrobeClothes>> wardrobe_clothes_list;
    public final Optional<WardrobeClothes> wardrobe_temp_cloth;
    public final Optional<String> wardrobe_temp_ai_image;
    /**
     * Required flag; in this class it is the last value in the byte layout.
     */
    public final Boolean is_protocol_changed;

    /**
     * Every argument is checked in declaration order before any field is assigned, so the
     * NullPointerException names the first null argument. For example, a null error_msg fails with
     * "error_msg must not be null" even if later arguments are also null. Callers must pass
     * Optional.empty() for a missing value, never null.
     */
    public UserModel(User user, Optional<List<Message>> message_list, Optional<List<Message>> message_list_by_type, Optional<List<Message>> device_message, Optional<String> error_msg, Long unread_count, Optional<Long> order_processing_count, Optional<List<WardrobeLabel>> wardrobe_label_list, Optional<Map<String, List<WardrobeLabel>>> wardrobe_filter_map, Optional<List<WardrobeClothes>> wardrobe_clothes_list, Optional<WardrobeClothes> wardrobe_temp_cloth, Optional<String> wardrobe_temp_ai_image, Boolean is_protocol_changed) {
        Objects.requireNonNull(user, "user must not be null");
        Objects.requireNonNull(message_list, "message_list must not be null");
        Objects.requireNonNull(message_list_by_type, "message_list_by_type must not be null");
        Objects.requireNonNull(device_message, "device_message must not be null");
        Objects.requireNonNull(error_msg, "error_msg must not be null");
        Objects.requireNonNull(unread_count, "unread_count must not be null");
        Objects.requireNonNull(order_processing_count, "order_processing_count must not be null");
        Objects.requireNonNull(wardrobe_label_list, "wardrobe_label_list must not be null");
        Objects.requireNonNull(wardrobe_filter_map, "wardrobe_filter_map must not be null");
        Objects.requireNonNull(wardrobe_clothes_list, "wardrobe_clothes_list must not be null");
        Objects.requireNonNull(wardrobe_temp_cloth, "wardrobe_temp_cloth must not be null");
        Objects.requireNonNull(wardrobe_temp_ai_image, "wardrobe_temp_ai_image must not be null");
        Objects.requireNonNull(is_protocol_changed, "is_protocol_changed must not be null");
        this.user = user;
        this.message_list = message_list;
        this.message_list_by_type = message_list_by_type;
        this.device_message = device_message;
        this.error_msg = error_msg;
        this.unread_count = unread_count;
        this.order_processing_count = order_processing_count;
        this.wardrobe_label_list = wardrobe_label_list;
        this.wardrobe_filter_map = wardrobe_filter_map;
        this.wardrobe_clothes_list = wardrobe_clothes_list;
        this.wardrobe_temp_cloth = wardrobe_temp_cloth;
        this.wardrobe_temp_ai_image = wardrobe_temp_ai_image;
        this.is_protocol_changed = is_protocol_changed;
    }

    /**
     * Decodes one UserModel from the start of the array. A null array is turned into a
     * DeserializationError instead of reaching the deserializer. After decoding, the read offset
     * must reach the array's end: if decoding consumes 40 bytes of a 41-byte array, then 40 < 41
     * and the call throws "Some input bytes were not read".
     */
    public static UserModel bincodeDeserialize(byte[] input) throws DeserializationError {
        if (input == null) {
             throw new DeserializationError("Cannot deserialize null array");
         }
        Deserializer deserializer = new BincodeDeserializer(input);
        UserModel value = deserialize(deserializer);
        // Trailing bytes are rejected so that an array holding extra data after the value is not
        // silently accepted.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Uses a new BincodeSerializer on each call and returns its bytes, laid out in the field order
     * that serialize writes.
     */
    public byte[] bincodeSerialize() throws SerializationError {
        Serializer serializer = new BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Compares all thirteen fields with Objects.equals, and each Optional compares its contents.
     * Two instances whose message_list holds equal messages in the same order are equal, but the
     * same messages in a different order are not, per the List contract. Because the class is
     * final, the getClass check never meets a subclass.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        UserModel other = (UserModel) obj;
        if (!Objects.equals(this.user, other.user)) { return false; }
        if (!Objects.equals(this.message_list, other.message_list)) { return false; }
        if (!Objects.equals(this.message_list_by_type, other.message_list_by_type)) { return false; }
        if (!Objects.equals(this.device_message, other.device_message)) { return false; }
        if (!Objects.equals(this.error_msg, other.error_msg)) { return false; }
        if (!Objects.equals(this.unread_count, other.unread_count)) { return false; }
        if (!Objects.equals(this.order_processing_count, other.order_processing_count)) { return false; }
        if (!Objects.equals(this.wardrobe_label_list, other.wardrobe_label_list)) { return false; }
        if (!Objects.equals(this.wardrobe_filter_map, other.wardrobe_filter_map)) { return false; }
        if (!Objects.equals(this.wardrobe_clothes_list, other.wardrobe_clothes_list)) { return false; }
        if (!Objects.equals(this.wardrobe_temp_cloth, other.wardrobe_temp_cloth)) { return false; }
        if (!Objects.equals(this.wardrobe_temp_ai_image, other.wardrobe_temp_ai_image)) { return false; }
        if (!Objects.equals(this.is_protocol_changed, other.is_protocol_changed)) { return false; }
        return true;
    }

    /**
     * Folds each field's hash into an accumulator seeded with 7, multiplying by 31 before each
     * addition, in the same field order as equals. The first step gives 31 * 7 + user.hashCode() =
     * 217 + user.hashCode(), and int overflow wraps silently. Since the constructor rejects nulls,
     * the 0 branches are never taken for constructed instances.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int value = 7;
        value = prime * value + (this.user != null ? this.user.hashCode() : 0);
        value = prime * value + (this.message_list != null ? this.message_list.hashCode() : 0);
        value = prime * value + (this.message_list_by_type != null ? this.message_list_by_type.hashCode() : 0);
        value = prime * value + (this.device_message != null ? this.device_message.hashCode() : 0);
        value = prime * value + (this.error_msg != null ? this.error_msg.hashCode() : 0);
        value = prime * value + (this.unread_count != null ? this.unread_count.hashCode() : 0);
        value = prime * value + (this.order_processing_count != null ? this.order_processing_count.hashCode() : 0);
        value = prime * value + (this.wardrobe_label_list != null ? this.wardrobe_label_list.hashCode() : 0);
        value = prime * value + (this.wardrobe_filter_map != null ? this.wardrobe_filter_map.hashCode() : 0);
        value = prime * value + (this.wardrobe_clothes_list != null ? this.wardrobe_clothes_list.hashCode() : 0);
        value = prime * value + (this.wardrobe_temp_cloth != null ? this.wardrobe_temp_cloth.hashCode() : 0);
        value = prime * value + (this.wardrobe_temp_ai_image != null ? this.wardrobe_temp_ai_image.hashCode() : 0);
        value = prime * value + (this.is_protocol_changed != null ? this.is_protocol_changed.hashCode() : 0);
        return value;
    }

    /**
     * Writes the fields by position, with no names, so this sequence is the byte layout.
     * Reordering, adding or removing a line here without the same change in deserialize shifts
     * every later field.
     */
    public void serialize(Serializer serializer) throws SerializationError {
        // This increase and the decrease at the end must stay paired, so the serializer's nesting
        // count returns to its starting value for any enclosing container.
        serializer.increase_container_depth();
        user.serialize(serializer);
        TraitHelpers.serialize_option_vector_Message(message_list, serializer);
        TraitHelpers.serialize_option_vector_Message(message_list_by_type, serializer);
        TraitHelpers.serialize_option_vector_Message(device_message, serializer);
        TraitHelpers.serialize_option_str(error_msg, serializer);
        serializer.serialize_u64(unread_count);
        TraitHelpers.serialize_option_u64(order_processing_count, serializer);
        TraitHelpers.serialize_option_vector_WardrobeLabel(wardrobe_label_list, serializer);
        TraitHelpers.serialize_option_map_str_to_vector_WardrobeLabel(wardrobe_filter_map, serializer);
        TraitHelpers.serialize_option_vector_WardrobeClothes(wardrobe_clothes_list, serializer);
        TraitHelpers.serialize_option_WardrobeClothes(wardrobe_temp_cloth, serializer);
        TraitHelpers.serialize_option_str(wardrobe_temp_ai_image, serializer);
        serializer.serialize_bool(is_protocol_changed);
        serializer.decrease_container_depth();
    }

    /**
     * Reads the fields in exactly the order serialize writes them and fills a Builder, so build()
     * then applies the constructor's null checks. A DeserializationError from any nested read
     * propagates immediately, before the depth is decreased.
     */
    public static UserModel deserialize(Deserializer deserializer) throws DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.user = User.deserialize(deserializer);
        builder.message_list = TraitHelpers.deserialize_option_vector_Message(deserializer);
        builder.message_list_by_type = TraitHelpers.deserialize_option_vector_Message(deserializer);
        builder.device_message = TraitHelpers.deserialize_option_vector_Message(deserializer);
        builder.error_msg = TraitHelpers.deserialize_option_str(deserializer);
        builder.unread_count = deserializer.deserialize_u64();
        builder.order_processing_count = TraitHelpers.deserialize_option_u64(deserializer);
        builder.wardrobe_label_list = TraitHelpers.deserialize_option_vector_WardrobeLabel(deserializer);
        builder.wardrobe_filter_map = TraitHelpers.deserialize_option_map_str_to_vector_WardrobeLabel(deserializer);
        builder.wardrobe_clothes_list = TraitHelpers.deserialize_option_vector_WardrobeClothes(deserializer);
        builder.wardrobe_temp_cloth = TraitHelpers.deserialize_option_WardrobeClothes(deserializer);
        builder.wardrobe_temp_ai_image = TraitHelpers.deserialize_option_str(deserializer);
        builder.is_protocol_changed = deserializer.deserialize_bool();
        deserializer.decrease_container_depth();
        return builder.build();
    }

    /**
     * Mutable holder that deserialize fills one value at a time. Every field starts as null, and
     * build() passes the values straight to the constructor, so any field left unset makes build()
     * throw a NullPointerException that names it. Optional fields must be set to Optional.empty()
     * explicitly.
     */
    public static final class Builder {
        public User user;
        public Optional<List<Message>> message_list;
        public Optional<List<Message>> message_list_by_type;
        public Optional<List<Message>> device_message;
        public Optional<String> error_msg;
        public Long unread_count;
        public Optional<Long> order_processing_count;
        public Optional<List<WardrobeLabel>> wardrobe_label_list;
        public Optional<Map<String, List<WardrobeLabel>>> wardrobe_filter_map;
        public Optional<List<WardrobeClothes>> wardrobe_clothes_list;
        public Optional<WardrobeClothes> wardrobe_temp_cloth;
        public Optional<String> wardrobe_temp_ai_image;
        public Boolean is_protocol_changed;

        public UserModel build() {
            return new UserModel(
                    user,
                    message_list,
                    message_list_by_type,
                    device_message,
                    error_msg,
                    unread_count,
                    order_processing_count,
                    wardrobe_label_list,
                    wardrobe_filter_map,
                    wardrobe_clothes_list,
                    wardrobe_temp_cloth,
                    wardrobe_temp_ai_image,
                    is_protocol_changed
            );
        }
    }
}
