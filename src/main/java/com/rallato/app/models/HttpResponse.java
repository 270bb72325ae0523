/*
 * Holds a response status and a byte-list body and converts them to and from bincode bytes,
 * writing status first and body second in both serialize and deserialize so the two stay aligned.
 */
package com.rallato.app.models;

import java.util.List;

public final class HttpResponse {
    /**
     * The status travels as an unsigned 16-bit value but is kept in a signed Short, so a wire
     * status above 32767 reads as negative; codes such as 200 or 404 fit unchanged.
     */
    public final Short status;
    public final List<Byte> body;

    public HttpResponse(Short status, List<Byte> body) {
        java.util.Objects.requireNonNull(status, "status must not be null");
        java.util.Objects.requireNonNull(body, "body must not be null");
        this.status = status;
        this.body = body;
    }

    public static HttpResponse bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        HttpResponse value = deserialize(deserializer);
        // Rejects input with bytes left after the body, so the array must hold exactly one
        // response.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static HttpResponse deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.status = deserializer.deserialize_u16();
        builder.body = TraitHelpers.deserialize_vector_u8(deserializer);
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
        HttpResponse other = (HttpResponse) obj;
        if (!java.util.Objects.equals(this.status, other.status)) return false;
        if (!java.util.Objects.equals(this.body, other.body)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        // With status 200 and an empty body, the hash is 31 * (31 * 7 + 200) + 1 = 12928, since a
        // Short hashes to its own value and an empty list hashes to 1.
        result = prime * result + ((this.status != null) ? this.status.hashCode() : 0);
        result = prime * result + ((this.body != null) ? this.body.hashCode() : 0);
        return result;
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_u16(this.status);
        TraitHelpers.serialize_vector_u8(this.body, serializer);
        serializer.decrease_container_depth();
    }

    public static final class Builder {
        /**
         * Both fields default to null, so build() throws unless status and body are set.
         */
        public Short status;
        public List<Byte> body;

        public HttpResponse build() {
            return new HttpResponse(
                this.status,
                this.body
            );
        }
    }
}
