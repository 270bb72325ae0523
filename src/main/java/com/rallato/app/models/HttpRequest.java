/*
 * Holds one request as a method string, a URL string, an ordered list of HttpHeader entries and a
 * body held as a list of bytes, and converts it to and from bincode bytes. serialize writes the
 * four fields in order and passes the header list to TraitHelpers, which encodes each HttpHeader
 * in turn. deserialize reads the same order into a Builder whose build() applies the constructor's
 * null checks. bincodeDeserialize also checks that the array holds exactly one request and nothing
 * after it.
 */
package com.rallato.app.models;

import java.util.List;

public final class HttpRequest {
    public final String method;
    public final String url;
    public final List<HttpHeader> headers;
    public final List<Byte> body;

    /**
     * The constructor keeps the caller's lists as given, so later changes to them show through
     * headers, body, equals and hashCode of this request. Empty lists are allowed; only null is
     * rejected.
     */
    public HttpRequest(String method, String url, List<HttpHeader> headers, List<Byte> body) {
        java.util.Objects.requireNonNull(method, "method must not be null");
        java.util.Objects.requireNonNull(url, "url must not be null");
        java.util.Objects.requireNonNull(headers, "headers must not be null");
        java.util.Objects.requireNonNull(body, "body must not be null");
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public static HttpRequest bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        HttpRequest value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static HttpRequest deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.method = deserializer.deserialize_str();
        builder.url = deserializer.deserialize_str();
        // Headers come back in wire order, and repeated names stay as separate entries because a
        // list, not a map, receives them.
        builder.headers = TraitHelpers.deserialize_vector_HttpHeader(deserializer);
        // Each body byte becomes a Java Byte, which is signed, so a wire byte of 255 appears in
        // the list as -1.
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
        HttpRequest other = (HttpRequest) obj;
        if (!java.util.Objects.equals(this.method, other.method)) return false;
        if (!java.util.Objects.equals(this.url, other.url)) return false;
        // List equality compares element by element in order, so the same headers in a different
        // order make two requests unequal.
        if (!java.util.Objects.equals(this.headers, other.headers)) return false;
        if (!java.util.Objects.equals(this.body, other.body)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        result = prime * result + ((this.method != null) ? this.method.hashCode() : 0);
        result = prime * result + ((this.url != null) ? this.url.hashCode() : 0);
        result = prime * result + ((this.headers != null) ? this.headers.hashCode() : 0);
        result = prime * result + ((this.body != null) ? this.body.hashCode() : 0);
        return result;
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.method);
        serializer.serialize_str(this.url);
        // The header list must be written before the body to match the read order in deserialize;
        // swapping these two lines would make each side misread the other's bytes.
        TraitHelpers.serialize_vector_HttpHeader(this.headers, serializer);
        TraitHelpers.serialize_vector_u8(this.body, serializer);
        serializer.decrease_container_depth();
    }

    public static final class Builder {
        public String method;
        public String url;
        public List<HttpHeader> headers;
        public List<Byte> body;

        public HttpRequest build() {
            return new HttpRequest(
                this.method,
                this.url,
                this.headers,
                this.body
            );
        }
    }
}
