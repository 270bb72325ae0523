/*
 * Models a closed set of three effect variants and converts them to and from Bincode: Render with
 * no payload, Http carrying an HttpRequest, and Platform carrying a string. Each subclass's
 * serialize writes its own variant index (0, 1 or 2) and then its payload. Effect.deserialize
 * reads that index first and hands the rest of the input to the matching subclass's load, which
 * reads only the payload. The index written in each serialize must therefore equal the case that
 * dispatches to that subclass's load.
 */
package com.rallato.app.models;

public abstract class Effect {

    abstract public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError;

    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Reads the variant index and dispatches on it. An index of 3, or any other unlisted value,
     * throws DeserializationError naming that index, so a new variant needs both a case here and a
     * matching index in its serialize.
     */
    public static Effect deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        int index = deserializer.deserialize_variant_index();
        switch (index) {
            case 0: return Render.load(deserializer);
            case 1: return Http.load(deserializer);
            case 2: return Platform.load(deserializer);
            default: throw new com.novi.serde.DeserializationError("Unknown variant index for Effect: " + index);
        }
    }

    /**
     * Decodes a whole array as one Effect. Null input or unread trailing bytes throw; for example,
     * a Platform payload followed by one extra byte is rejected.
     */
    public static Effect bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        Effect value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static final class Render extends Effect {

        public Render() {
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Only index 0 is written. Render carries no data, so its encoding is the index alone.
            serializer.serialize_variant_index(0);
            serializer.decrease_container_depth();
        }

        /**
         * Runs after Effect.deserialize has consumed the index, so it reads nothing, but it still
         * brackets the empty body with the depth calls.
         */
        static public Effect.Render load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        /**
         * Every Render equals every other Render, and hashCode returns the constant 7 to match.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Effect.Render other = (Effect.Render) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            return value;
        }

        public static final class Builder {

            public Effect.Render build() {
                return new Effect.Render(
                );
            }
        }
    }

    /**
     * Wraps one non-null HttpRequest; equality and hashing follow that request's own equals and
     * hashCode.
     */
    public static final class Http extends Effect {
        public final HttpRequest value;

        public Http(HttpRequest value) {
            java.util.Objects.requireNonNull(value, "value must not be null");
            this.value = value;
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Index 1 precedes the HttpRequest payload, which load reads back with
            // HttpRequest.deserialize.
            serializer.serialize_variant_index(1);
            value.serialize(serializer);
            serializer.decrease_container_depth();
        }

        static public Effect.Http load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.value = HttpRequest.deserialize(deserializer);
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Effect.Http other = (Effect.Http) obj;
            if (!java.util.Objects.equals(this.value, other.value)) { return false; }
            return true;
        }

        /**
         * If this.value hashes to h, the result is 31 * 7 + h, that is 217 + h.
         */
        @Override
        public int hashCode() {
            int value = 7;
            value = 31 * value + (this.value != null ? this.value.hashCode() : 0);
            return value;
        }

        public static final class Builder {
            public HttpRequest value;

            public Effect.Http build() {
                return new Effect.Http(
                    value
                );
            }
        }
    }

    public static final class Platform extends Effect {
        public final String value;

        public Platform(String value) {
            java.util.Objects.requireNonNull(value, "value must not be null");
            this.value = value;
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Writes index 2 and then the string via serialize_str; load reads the string back
            // with deserialize_str.
            serializer.serialize_variant_index(2);
            serializer.serialize_str(value);
            serializer.decrease_container_depth();
        }

        static public Effect.Platform load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            builder.value = deserializer.deserialize_str();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Effect.Platform other = (Effect.Platform) obj;
            if (!java.util.Objects.equals(this.value, other.value)) { return false; }
            return true;
        }

        @Override
        public int hashCode() {
            int value = 7;
            value = 31 * value + (this.value != null ? this.value.hashCode() : 0);
            return value;
        }

        /**
         * value starts null until it is set, so build throws NullPointerException from the
         * constructor if it is left unset.
         */
        public static final class Builder {
            public String value;

            public Effect.Platform build() {
                return new Effect.Platform(
                    value
                );
            }
        }
    }
}
