/*
 * Holds a popup record whose six fields are fixed at construction and converts it to and from
 * bincode bytes. bincodeDeserialize wraps the bytes in a BincodeDeserializer, deserialize reads
 * each field in declaration order into a Builder, and build hands them to the null-checking
 * constructor. bincodeSerialize takes the mirror path, with serialize writing the same fields in
 * the same order, so the two must change together. equals and hashCode cover all six fields.
 */
package com.rallato.app.models;

import java.util.Optional;

public final class Popup {
    public final String id;
    public final Optional<String> title;
    public final Optional<String> iconUrl;
    public final Optional<String> content;
    public final Optional<String> code;
    public final Long displayType;

    /**
     * Every argument, each Optional wrapper included, must be non-null; absent text is
     * Optional.empty(), and a null fails at once with a NullPointerException naming the field.
     */
    public Popup(String id, Optional<String> title, Optional<String> iconUrl, Optional<String> content, Optional<String> code, Long displayType) {
        java.util.Objects.requireNonNull(id, "id must not be null");
        java.util.Objects.requireNonNull(title, "title must not be null");
        java.util.Objects.requireNonNull(iconUrl, "iconUrl must not be null");
        java.util.Objects.requireNonNull(content, "content must not be null");
        java.util.Objects.requireNonNull(code, "code must not be null");
        java.util.Objects.requireNonNull(displayType, "displayType must not be null");
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
        this.content = content;
        this.code = code;
        this.displayType = displayType;
    }

    /**
     * Decodes one whole Popup and requires it to fill the array exactly: if the fields consume 40
     * bytes of a 42-byte input, the offset check throws rather than ignoring the two extra bytes.
     */
    public static Popup bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        Popup value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Reads fields strictly in the order serialize writes them, since bincode carries no field
     * names; swapping two reads would misassign values or fail on the bytes. The depth increase
     * and decrease bracket this record's nesting level for the deserializer.
     */
    public static Popup deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.id = deserializer.deserialize_str();
        builder.title = TraitHelpers.deserialize_option_str(deserializer);
        builder.iconUrl = TraitHelpers.deserialize_option_str(deserializer);
        builder.content = TraitHelpers.deserialize_option_str(deserializer);
        builder.code = TraitHelpers.deserialize_option_str(deserializer);
        builder.displayType = deserializer.deserialize_u64();
        deserializer.decrease_container_depth();
        return builder.build();
    }

    /**
     * A fresh serializer per call means the returned array holds only this Popup's encoding.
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
        if (getClass() != obj.getClass()) return false;
        Popup other = (Popup) obj;
        if (!java.util.Objects.equals(this.id, other.id)) return false;
        if (!java.util.Objects.equals(this.title, other.title)) return false;
        if (!java.util.Objects.equals(this.iconUrl, other.iconUrl)) return false;
        if (!java.util.Objects.equals(this.content, other.content)) return false;
        if (!java.util.Objects.equals(this.code, other.code)) return false;
        if (!java.util.Objects.equals(this.displayType, other.displayType)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field into a running value: with id hash h, the first step gives 31*7 + h =
        // 217 + h, and each later field multiplies by 31 again, so field order changes the result.
        final int prime = 31;
        int result = 7;
        result = prime * result + ((this.id != null) ? this.id.hashCode() : 0);
        result = prime * result + ((this.title != null) ? this.title.hashCode() : 0);
        result = prime * result + ((this.iconUrl != null) ? this.iconUrl.hashCode() : 0);
        result = prime * result + ((this.content != null) ? this.content.hashCode() : 0);
        result = prime * result + ((this.code != null) ? this.code.hashCode() : 0);
        result = prime * result + ((this.displayType != null) ? this.displayType.hashCode() : 0);
        return result;
    }

    /**
     * This write order is the wire format and must match deserialize read for read.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.id);
        TraitHelpers.serialize_option_str(this.title, serializer);
        TraitHelpers.serialize_option_str(this.iconUrl, serializer);
        TraitHelpers.serialize_option_str(this.content, serializer);
        TraitHelpers.serialize_option_str(this.code, serializer);
        serializer.serialize_u64(this.displayType);
        serializer.decrease_container_depth();
    }

    /**
     * Mutable holder filled by deserialize; fields start null, so build throws unless every one,
     * Optionals included, has been assigned.
     */
    public static final class Builder {
        public String id;
        public Optional<String> title;
        public Optional<String> iconUrl;
        public Optional<String> content;
        public Optional<String> code;
        public Long displayType;

        public Popup build() {
            return new Popup(
                this.id,
                this.title,
                this.iconUrl,
                this.content,
                this.code,
                this.displayType
            );
        }
    }
}
