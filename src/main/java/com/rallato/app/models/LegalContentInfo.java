/*
 * Holds a content type, a text and an optional URL as an immutable value, and converts it to and
 * from bincode bytes. serialize writes the three fields in a fixed order, and bincodeSerialize
 * wraps it to return a byte array. deserialize reads the fields back in that same order into a
 * Builder, whose build() passes them to the null-checking constructor. bincodeDeserialize wraps
 * deserialize and also rejects leftover input bytes.
 */
package com.rallato.app.models;

import java.util.Optional;

public final class LegalContentInfo {
    public final String contentType;
    public final String text;
    /**
     * A missing URL is Optional.empty(), never null, because the constructor rejects a null
     * Optional.
     */
    public final Optional<String> url;

    public LegalContentInfo(String contentType, String text, Optional<String> url) {
        // Each requireNonNull throws NullPointerException with the given message. So a Builder
        // with any field left unset fails in build() instead of producing a half-filled value.
        java.util.Objects.requireNonNull(contentType, "contentType must not be null");
        java.util.Objects.requireNonNull(text, "text must not be null");
        java.util.Objects.requireNonNull(url, "url must not be null");
        this.contentType = contentType;
        this.text = text;
        this.url = url;
    }

    public static LegalContentInfo bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        LegalContentInfo value = deserialize(deserializer);
        // Decoding must use up the whole array. For a 20-byte input whose fields end at offset 18,
        // the two extra bytes cause this error instead of being ignored.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static LegalContentInfo deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // Reads must follow the order serialize writes them: contentType, text, then url. Swapping
        // two of these lines would misread existing encodings.
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.contentType = deserializer.deserialize_str();
        builder.text = deserializer.deserialize_str();
        builder.url = TraitHelpers.deserialize_option_str(deserializer);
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
        LegalContentInfo other = (LegalContentInfo) obj;
        // Fields are compared one by one. Under Optional equality, empty matches only empty, and a
        // present URL must match by string content.
        if (!java.util.Objects.equals(this.contentType, other.contentType)) return false;
        if (!java.util.Objects.equals(this.text, other.text)) return false;
        if (!java.util.Objects.equals(this.url, other.url)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        result = prime * result + ((this.contentType != null) ? this.contentType.hashCode() : 0);
        result = prime * result + ((this.text != null) ? this.text.hashCode() : 0);
        result = prime * result + ((this.url != null) ? this.url.hashCode() : 0);
        return result;
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.contentType);
        serializer.serialize_str(this.text);
        TraitHelpers.serialize_option_str(this.url, serializer);
        serializer.decrease_container_depth();
    }

    public static final class Builder {
        public String contentType;
        public String text;
        public Optional<String> url;

        public LegalContentInfo build() {
            return new LegalContentInfo(
                this.contentType,
                this.text,
                this.url
            );
        }
    }
}
