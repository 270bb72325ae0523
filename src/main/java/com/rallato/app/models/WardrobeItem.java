/*
 * Holds one option entry made of five optional fields: a code, a description, a value, a type and
 * a numeric order index. It converts that entry to and from bincode bytes. serialize writes and
 * deserialize reads the fields in the same fixed order, which is the wire layout, so the two must
 * change together. deserialize stages values in the Builder, and build passes them to the
 * constructor, which rejects null arguments.
 */
package com.rallato.app.models;

import java.util.Optional;

public final class WardrobeItem {
    public final Optional<String> code;
    public final Optional<String> desc;
    public final Optional<String> value;
    public final Optional<String> type;
    public final Optional<Long> orderIdx;

    /**
     * An absent value must be Optional.empty(); a null argument throws NullPointerException before
     * any field is set.
     */
    public WardrobeItem(Optional<String> code, Optional<String> desc, Optional<String> value, Optional<String> type, Optional<Long> orderIdx) {
        java.util.Objects.requireNonNull(code, "code must not be null");
        java.util.Objects.requireNonNull(desc, "desc must not be null");
        java.util.Objects.requireNonNull(value, "value must not be null");
        java.util.Objects.requireNonNull(type, "type must not be null");
        java.util.Objects.requireNonNull(orderIdx, "orderIdx must not be null");
        this.code = code;
        this.desc = desc;
        this.value = value;
        this.type = type;
        this.orderIdx = orderIdx;
    }

    public static WardrobeItem bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        WardrobeItem value = deserialize(deserializer);
        // Rejects input with bytes left after orderIdx, so a longer record or several concatenated
        // records cannot be read through this method.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static WardrobeItem deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        // Every read advances one shared offset, so this order must match serialize exactly.
        builder.code = TraitHelpers.deserialize_option_str(deserializer);
        builder.desc = TraitHelpers.deserialize_option_str(deserializer);
        builder.value = TraitHelpers.deserialize_option_str(deserializer);
        builder.type = TraitHelpers.deserialize_option_str(deserializer);
        // orderIdx is only stored, compared and encoded here; nothing in this class sorts by it.
        builder.orderIdx = TraitHelpers.deserialize_option_u64(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        WardrobeItem other = (WardrobeItem) obj;
        // Fields compare by Optional equality: two empty values are equal, and an empty value
        // never equals a present one.
        if (!java.util.Objects.equals(this.code, other.code)) return false;
        if (!java.util.Objects.equals(this.desc, other.desc)) return false;
        if (!java.util.Objects.equals(this.value, other.value)) return false;
        if (!java.util.Objects.equals(this.type, other.type)) return false;
        if (!java.util.Objects.equals(this.orderIdx, other.orderIdx)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // With all five fields empty each step adds 0, so the hash is 7*31^5 = 200404057, which
        // fits in an int without wrapping.
        int result = 7;
        result = prime * result + ((this.code != null) ? this.code.hashCode() : 0);
        result = prime * result + ((this.desc != null) ? this.desc.hashCode() : 0);
        result = prime * result + ((this.value != null) ? this.value.hashCode() : 0);
        result = prime * result + ((this.type != null) ? this.type.hashCode() : 0);
        result = prime * result + ((this.orderIdx != null) ? this.orderIdx.hashCode() : 0);
        return result;
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        // The write order mirrors deserialize, and the depth raise and lower bracket the five
        // fields as one container.
        serializer.increase_container_depth();
        TraitHelpers.serialize_option_str(this.code, serializer);
        TraitHelpers.serialize_option_str(this.desc, serializer);
        TraitHelpers.serialize_option_str(this.value, serializer);
        TraitHelpers.serialize_option_str(this.type, serializer);
        TraitHelpers.serialize_option_u64(this.orderIdx, serializer);
        serializer.decrease_container_depth();
    }

    public static final class Builder {
        /**
         * Unset fields stay null and make build throw, so every field must be assigned, even if
         * only to Optional.empty().
         */
        public Optional<String> code;
        public Optional<String> desc;
        public Optional<String> value;
        public Optional<String> type;
        public Optional<Long> orderIdx;

        public WardrobeItem build() {
            return new WardrobeItem(
                this.code,
                this.desc,
                this.value,
                this.type,
                this.orderIdx
            );
        }
    }
}
