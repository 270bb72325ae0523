/*
 * Carries one clothing record of twelve optional fields, including string lists for seasons and
 * styles and a numeric display type, and converts it to and from bincode bytes. Every field is an
 * Optional, so an absent value is an empty Optional and never null: the constructor throws
 * NullPointerException on a null argument. serialize and deserialize walk the fields in the same
 * fixed order, and that order is the wire layout. Adding, removing or reordering a field therefore
 * needs the same change in both methods. The Builder is the mutable staging area that deserialize
 * fills before calling build.
 */
package com.rallato.app.models;

import java.util.List;
import java.util.Optional;

public final class WardrobeClothesParams {
    public final Optional<String> id;
    public final Optional<String> imageUrl;
    public final Optional<String> aiImageUrl;
    public final Optional<String> originalImageUrl;
    public final Optional<String> primaryClassify;
    public final Optional<String> secondClassify;
    public final Optional<String> wardrobe;
    public final Optional<String> color;
    public final Optional<List<String>> seasonList;
    public final Optional<List<String>> styleList;
    public final Optional<String> fabric;
    public final Optional<Long> displayType;

    /**
     * Every argument is checked before any field is assigned, so a failure leaves no partly built
     * object; the Optionals and any lists inside them are stored as passed.
     */
    public WardrobeClothesParams(Optional<String> id, Optional<String> imageUrl, Optional<String> aiImageUrl, Optional<String> originalImageUrl, Optional<String> primaryClassify, Optional<String> secondClassify, Optional<String> wardrobe, Optional<String> color, Optional<List<String>> seasonList, Optional<List<String>> styleList, Optional<String> fabric, Optional<Long> displayType) {
        java.util.Objects.requireNonNull(id, "id must not be null");
        java.util.Objects.requireNonNull(imageUrl, "imageUrl must not be null");
        java.util.Objects.requireNonNull(aiImageUrl, "aiImageUrl must not be null");
        java.util.Objects.requireNonNull(originalImageUrl, "originalImageUrl must not be null");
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
        this.originalImageUrl = originalImageUrl;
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
     * Builds a fresh deserializer over the given array on every call; a null array is reported as
     * a DeserializationError rather than a NullPointerException.
     */
    public static WardrobeClothesParams bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        WardrobeClothesParams value = deserialize(deserializer);
        // Reading stops after displayType. If the offset is still short of the array length, the
        // input held extra bytes and the call fails instead of returning the value.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static WardrobeClothesParams deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // The depth is raised on entry and lowered before build, so the deserializer sees this
        // record as one container level around its fields.
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        // Each read advances the shared buffer offset, so the fields must be read in exactly the
        // order serialize writes them; swapping two string reads would put one field's value into
        // the other.
        builder.id = TraitHelpers.deserialize_option_str(deserializer);
        builder.imageUrl = TraitHelpers.deserialize_option_str(deserializer);
        builder.aiImageUrl = TraitHelpers.deserialize_option_str(deserializer);
        builder.originalImageUrl = TraitHelpers.deserialize_option_str(deserializer);
        builder.primaryClassify = TraitHelpers.deserialize_option_str(deserializer);
        builder.secondClassify = TraitHelpers.deserialize_option_str(deserializer);
        builder.wardrobe = TraitHelpers.deserialize_option_str(deserializer);
        builder.color = TraitHelpers.deserialize_option_str(deserializer);
        // List fields use a different helper from plain strings, so turning a field from a single
        // string into a list, or back, changes its encoding and must be mirrored in serialize.
        builder.seasonList = TraitHelpers.deserialize_option_vector_str(deserializer);
        builder.styleList = TraitHelpers.deserialize_option_vector_str(deserializer);
        builder.fabric = TraitHelpers.deserialize_option_str(deserializer);
        builder.displayType = TraitHelpers.deserialize_option_u64(deserializer);
        deserializer.decrease_container_depth();
        return builder.build();
    }

    /**
     * Allocates a new serializer on every call and writes through serialize, so the byte layout is
     * defined in that one method.
     */
    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires an exact class match; because the class is final, this agrees with an
        // instanceof check for every non-null argument.
        if (getClass() != obj.getClass()) return false;
        WardrobeClothesParams other = (WardrobeClothesParams) obj;
        if (!java.util.Objects.equals(this.id, other.id)) return false;
        if (!java.util.Objects.equals(this.imageUrl, other.imageUrl)) return false;
        if (!java.util.Objects.equals(this.aiImageUrl, other.aiImageUrl)) return false;
        if (!java.util.Objects.equals(this.originalImageUrl, other.originalImageUrl)) return false;
        if (!java.util.Objects.equals(this.primaryClassify, other.primaryClassify)) return false;
        if (!java.util.Objects.equals(this.secondClassify, other.secondClassify)) return false;
        if (!java.util.Objects.equals(this.wardrobe, other.wardrobe)) return false;
        if (!java.util.Objects.equals(this.color, other.color)) return false;
        // List equality inside the Optionals compares element by element and depends on order, so
        // the same seasons listed in another order make two records unequal.
        if (!java.util.Objects.equals(this.seasonList, other.seasonList)) return false;
        if (!java.util.Objects.equals(this.styleList, other.styleList)) return false;
        if (!java.util.Objects.equals(this.fabric, other.fabric)) return false;
        if (!java.util.Objects.equals(this.displayType, other.displayType)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 7, then for each field in declaration order multiplies by 31 and adds that
        // field's hash, wrapping on int overflow; an empty Optional hashes to 0, so a record with
        // every field empty hashes to 7 times 31 to the twelfth power, reduced to an int.
        final int prime = 31;
        int result = 7;
        result = prime * result + ((this.id != null) ? this.id.hashCode() : 0);
        result = prime * result + ((this.imageUrl != null) ? this.imageUrl.hashCode() : 0);
        result = prime * result + ((this.aiImageUrl != null) ? this.aiImageUrl.hashCode() : 0);
        result = prime * result + ((this.originalImageUrl != null) ? this.originalImageUrl.hashCode() : 0);
        result = prime * result + ((this.primaryClassify != null) ? this.primaryClassify.hashCode() : 0);
        result = prime * result + ((this.secondClassify != null) ? this.secondClassify.hashCode() : 0);
        result = prime * result + ((this.wardrobe != null) ? this.wardrobe.hashCode() : 0);
        result = prime * result + ((this.color != null) ? this.color.hashCode() : 0);
        result = prime * result + ((this.seasonList != null) ? this.seasonList.hashCode() : 0);
        result = prime * result + ((this.styleList != null) ? this.styleList.hashCode() : 0);
        result = prime * result + ((this.fabric != null) ? this.fabric.hashCode() : 0);
        result = prime * result + ((this.displayType != null) ? this.displayType.hashCode() : 0);
        return result;
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        // Mirrors deserialize field for field: the write order here is the read order there.
        serializer.increase_container_depth();
        TraitHelpers.serialize_option_str(this.id, serializer);
        TraitHelpers.serialize_option_str(this.imageUrl, serializer);
        TraitHelpers.serialize_option_str(this.aiImageUrl, serializer);
        TraitHelpers.serialize_option_str(this.originalImageUrl, serializer);
        TraitHelpers.serialize_option_str(this.primaryClassify, serializer);
        TraitHelpers.serialize_option_str(this.secondClassify, serializer);
        TraitHelpers.serialize_option_str(this.wardrobe, serializer);
        TraitHelpers.serialize_option_str(this.color, serializer);
        TraitHelpers.serialize_option_vector_str(this.seasonList, serializer);
        TraitHelpers.serialize_option_vector_str(this.styleList, serializer);
        TraitHelpers.serialize_option_str(this.fabric, serializer);
        TraitHelpers.serialize_option_u64(this.displayType, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Fields start as null, so any field left unset makes build throw NullPointerException from
     * the constructor; set an absent value to Optional.empty().
     */
    public static final class Builder {
        public Optional<String> id;
        public Optional<String> imageUrl;
        public Optional<String> aiImageUrl;
        public Optional<String> originalImageUrl;
        public Optional<String> primaryClassify;
        public Optional<String> secondClassify;
        public Optional<String> wardrobe;
        public Optional<String> color;
        public Optional<List<String>> seasonList;
        public Optional<List<String>> styleList;
        public Optional<String> fabric;
        public Optional<Long> displayType;

        /**
         * Passes the builder's current values straight to the constructor, so reassigning builder
         * fields afterwards does not change an object already built, though any lists are still
         * shared.
         */
        public WardrobeClothesParams build() {
            return new WardrobeClothesParams(
                this.id,
                this.imageUrl,
                this.aiImageUrl,
                this.originalImageUrl,
                this.primaryClassify,
                this.secondClassify,
                this.wardrobe,
                this.color,
                this.seasonList,
                this.styleList,
                this.fabric,
                this.displayType
            );
        }
    }
}
