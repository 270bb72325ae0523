/*
 * Immutable record of eleven optional fields: three strings, five single WardrobeItem values, two
 * WardrobeItem lists and one Long. Each field is written and read through the TraitHelpers routine
 * for its type, with serialize and deserialize walking the fields in the same declaration order.
 * bincodeDeserialize decodes a whole byte array through deserialize and a Builder and rejects
 * leftover bytes. The Optional wrappers themselves are required: a missing value must be
 * Optional.empty(), never null.
 */
package com.rallato.app.models;

public final class WardrobeClothes {
    public final java.util.Optional<String> id;
    public final java.util.Optional<String> imageUrl;
    public final java.util.Optional<String> aiImageUrl;
    public final java.util.Optional<WardrobeItem> primaryClassify;
    public final java.util.Optional<WardrobeItem> secondClassify;
    public final java.util.Optional<WardrobeItem> wardrobe;
    public final java.util.Optional<WardrobeItem> color;
    /**
     * An absent list and a present but empty list are different values here: Optional.empty() does
     * not equal Optional.of(an empty list), so equals and hashCode treat them apart.
     */
    public final java.util.Optional<java.util.List<WardrobeItem>> seasonList;
    public final java.util.Optional<java.util.List<WardrobeItem>> styleList;
    public final java.util.Optional<WardrobeItem> fabric;
    /**
     * Stored as Long and passed to the u64 helpers for encoding.
     */
    public final java.util.Optional<Long> displayType;

    public WardrobeClothes(java.util.Optional<String> id, java.util.Optional<String> imageUrl, java.util.Optional<String> aiImageUrl, java.util.Optional<WardrobeItem> primaryClassify, java.util.Optional<WardrobeItem> secondClassify, java.util.Optional<WardrobeItem> wardrobe, java.util.Optional<WardrobeItem> color, java.util.Optional<java.util.List<WardrobeItem>> seasonList, java.util.Optional<java.util.List<WardrobeItem>> styleList, java.util.Optional<WardrobeItem> fabric, java.util.Optional<Long> displayType) {
        // Only the Optional wrappers are checked; an empty Optional passes, so each field may be
        // absent, but a null wrapper throws NullPointerException.
        java.util.Objects.requireNonNull(id, "id must not be null");
        java.util.Objects.requireNonNull(imageUrl, "imageUrl must not be null");
        java.util.Objects.requireNonNull(aiImageUrl, "aiImageUrl must not be null");
        java.util.Objects.requireNonNull(primaryClassify, "primaryClassify must not be null");
        java.util.Objects.requireNonNull(secondClassify, "secondClassify must not be null");
        java.util.Objects.requireNonNull(wardrobe, "wardrobe must not be null");
        java.util.Objects.requireNonNull(color, "color must not be null");
        java.util.Objects.requireNonNull(seasonList, "seasonList must not be null");
        java.util.Objects.requireNonNull(styleList, "styleList must not be null");
        java.util.Objects.requireNonNull(fabric, "fabric must not be null");
        java.util.Objects.requireNonNull(displayType, "displayType must not be null");
        this.id = id;
        this.imageUrl = imageUrl;
        this.aiImageUrl = aiImageUrl;
        this.primaryClassify = primaryClassify;
        this.secondClassify = secondClassify;
        this.wardrobe = wardrobe;
        this.color = color;
        this.seasonList = seasonList;
        this.styleList = styleList;
        this.fabric = fabric;
        this.displayType = displayType;
    }

    /**
     * A null array raises DeserializationError; otherwise exactly one record must consume the
     * whole array.
     */
    public static WardrobeClothes bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
            throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        WardrobeClothes value = WardrobeClothes.deserialize(deserializer);
        // An offset short of input.length means trailing bytes were left unread, which is reported
        // as an error rather than ignored.
        if (deserializer.get_buffer_offset() < input.length) {
            throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static WardrobeClothes deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // Nesting depth goes up once for this record and back down after the last field, mirroring
        // serialize; any WardrobeItem values read inside are handled by their own helpers.
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        // Each read must consume the same field, in the same order, as the matching write in
        // serialize, because the stream carries no field names; reordering either side corrupts
        // every later field.
        builder.id = TraitHelpers.deserialize_option_str(deserializer);
        builder.imageUrl = TraitHelpers.deserialize_option_str(deserializer);
        builder.aiImageUrl = TraitHelpers.deserialize_option_str(deserializer);
        builder.primaryClassify = TraitHelpers.deserialize_option_WardrobeItem(deserializer);
        builder.secondClassify = TraitHelpers.deserialize_option_WardrobeItem(deserializer);
        builder.wardrobe = TraitHelpers.deserialize_option_WardrobeItem(deserializer);
        builder.color = TraitHelpers.deserialize_option_WardrobeItem(deserializer);
        // The two list fields use the optional-vector helper, so seasonList and styleList each
        // come back as an Optional holding a List.
        builder.seasonList = TraitHelpers.deserialize_option_vector_WardrobeItem(deserializer);
        builder.styleList = TraitHelpers.deserialize_option_vector_WardrobeItem(deserializer);
        builder.fabric = TraitHelpers.deserialize_option_WardrobeItem(deserializer);
        builder.displayType = TraitHelpers.deserialize_option_u64(deserializer);
        deserializer.decrease_container_depth();
        // The Builder fields are all assigned above, and build re-applies the constructor's null
        // checks.
        return builder.build();
    }

    /**
     * Writes a fresh bincode buffer and returns its bytes; bincodeDeserialize on that result
     * yields an object equal to this one.
     */
    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        // The call order here fixes the wire layout: three strings, four single items, two lists,
        // one more single item (fabric), then the Long.
        TraitHelpers.serialize_option_str(id, serializer);
        TraitHelpers.serialize_option_str(imageUrl, serializer);
        TraitHelpers.serialize_option_str(aiImageUrl, serializer);
        TraitHelpers.serialize_option_WardrobeItem(primaryClassify, serializer);
        TraitHelpers.serialize_option_WardrobeItem(secondClassify, serializer);
        TraitHelpers.serialize_option_WardrobeItem(wardrobe, serializer);
        TraitHelpers.serialize_option_WardrobeItem(color, serializer);
        TraitHelpers.serialize_option_vector_WardrobeItem(seasonList, serializer);
        TraitHelpers.serialize_option_vector_WardrobeItem(styleList, serializer);
        // fabric is written after the two lists, not next to the other single items, and
        // deserialize reads it in that same position.
        TraitHelpers.serialize_option_WardrobeItem(fabric, serializer);
        TraitHelpers.serialize_option_u64(displayType, serializer);
        serializer.decrease_container_depth();
    }

    @Override
    public boolean equals(Object obj) {
        // Fields are compared in declaration order with Objects.equals, which delegates to
        // Optional.equals and so compares the contained values. List contents are compared element
        // by element, in order, so the same seasons in a different order make the records unequal.
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        WardrobeClothes other = (WardrobeClothes) obj;
        if (!java.util.Objects.equals(this.id, other.id)) { return false; }
        if (!java.util.Objects.equals(this.imageUrl, other.imageUrl)) { return false; }
        if (!java.util.Objects.equals(this.aiImageUrl, other.aiImageUrl)) { return false; }
        if (!java.util.Objects.equals(this.primaryClassify, other.primaryClassify)) { return false; }
        if (!java.util.Objects.equals(this.secondClassify, other.secondClassify)) { return false; }
        if (!java.util.Objects.equals(this.wardrobe, other.wardrobe)) { return false; }
        if (!java.util.Objects.equals(this.color, other.color)) { return false; }
        if (!java.util.Objects.equals(this.seasonList, other.seasonList)) { return false; }
        if (!java.util.Objects.equals(this.styleList, other.styleList)) { return false; }
        if (!java.util.Objects.equals(this.fabric, other.fabric)) { return false; }
        if (!java.util.Objects.equals(this.displayType, other.displayType)) { return false; }
        return true;
    }

    @Override
    public int hashCode() {
        // An empty Optional hashes to 0, the same as the unused null branch, so a record with
        // every field empty hashes to the seed 7 multiplied by 31 eleven times, wrapped to int; a
        // present list contributes its order-sensitive List hash.
        int value = 7;
        value = 31 * value + (this.id != null ? this.id.hashCode() : 0);
        value = 31 * value + (this.imageUrl != null ? this.imageUrl.hashCode() : 0);
        value = 31 * value + (this.aiImageUrl != null ? this.aiImageUrl.hashCode() : 0);
        value = 31 * value + (this.primaryClassify != null ? this.primaryClassify.hashCode() : 0);
        value = 31 * value + (this.secondClassify != null ? this.secondClassify.hashCode() : 0);
        value = 31 * value + (this.wardrobe != null ? this.wardrobe.hashCode() : 0);
        value = 31 * value + (this.color != null ? this.color.hashCode() : 0);
        value = 31 * value + (this.seasonList != null ? this.seasonList.hashCode() : 0);
        value = 31 * value + (this.styleList != null ? this.styleList.hashCode() : 0);
        value = 31 * value + (this.fabric != null ? this.fabric.hashCode() : 0);
        value = 31 * value + (this.displayType != null ? this.displayType.hashCode() : 0);
        return value;
    }

    /**
     * Mutable holder filled field by field in deserialize. Fields default to null, not
     * Optional.empty(), so an unassigned field makes build throw NullPointerException.
     */
    public static final class Builder {
        public java.util.Optional<String> id;
        public java.util.Optional<String> imageUrl;
        public java.util.Optional<String> aiImageUrl;
        public java.util.Optional<WardrobeItem> primaryClassify;
        public java.util.Optional<WardrobeItem> secondClassify;
        public java.util.Optional<WardrobeItem> wardrobe;
        public java.util.Optional<WardrobeItem> color;
        public java.util.Optional<java.util.List<WardrobeItem>> seasonList;
        public java.util.Optional<java.util.List<WardrobeItem>> styleList;
        public java.util.Optional<WardrobeItem> fabric;
        public java.util.Optional<Long> displayType;

        /**
         * Arguments are passed in constructor order; adding a field means updating this call,
         * serialize, deserialize, equals and hashCode together.
         */
        public WardrobeClothes build() {
            return new WardrobeClothes(
                id,
                imageUrl,
                aiImageUrl,
                primaryClassify,
                secondClassify,
                wardrobe,
                color,
                seasonList,
                styleList,
                fabric,
                displayType
            );
        }
    }
}
