/*
 * Holds one immutable name/value header pair and converts it to and from bincode bytes. serialize
 * writes name then value, and deserialize reads them back in that same order through a Builder
 * that reuses the constructor's null checks.
 */
package com.rallato.app.models;

public final class HttpHeader {
    public final String name;
    public final String value;

    /**
     * Both parts are required; an empty string is accepted and only null is rejected.
     */
    public HttpHeader(String name, String value) {
        java.util.Objects.requireNonNull(name, "name must not be null");
        java.util.Objects.requireNonNull(value, "value must not be null");
        this.name = name;
        this.value = value;
    }

    public static HttpHeader bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        HttpHeader value = deserialize(deserializer);
        // Bytes left after the two strings make the whole input invalid rather than being ignored.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static HttpHeader deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.name = deserializer.deserialize_str();
        builder.value = deserializer.deserialize_str();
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
        HttpHeader other = (HttpHeader) obj;
        // String.equals is case-sensitive, so two headers whose names differ only in letter case
        // are unequal.
        if (!java.util.Objects.equals(this.name, other.name)) return false;
        if (!java.util.Objects.equals(this.value, other.value)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Worked out, the hash is 6727 + 31 * name.hashCode() + value.hashCode(), wrapping on int
        // overflow, because 31 * 7 = 217 and 217 * 31 = 6727.
        final int prime = 31;
        int result = 7;
        result = prime * result + ((this.name != null) ? this.name.hashCode() : 0);
        result = prime * result + ((this.value != null) ? this.value.hashCode() : 0);
        return result;
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.name);
        serializer.serialize_str(this.value);
        serializer.decrease_container_depth();
    }

    public static final class Builder {
        /**
         * Both fields default to null, so build() throws unless name and value are both assigned.
         */
        public String name;
        public String value;

        public HttpHeader build() {
            return new HttpHeader(
                this.name,
                this.value
            );
        }
    }
}
