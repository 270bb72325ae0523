/*
 * Holds a request made of a byte-list uuid and an Effect, and converts it to and from bincode
 * bytes. bincodeSerialize and bincodeDeserialize are the byte-array entry points and wrap
 * serialize and deserialize. Those two write and read the fields in one fixed order, uuid then
 * effect, so they must change together. deserialize fills a Builder, and build hands its fields to
 * the constructor, which rejects nulls.
 */
package com.rallato.app.models;

import java.util.List;

public final class Request {
    public final List<Byte> uuid;
    public final Effect effect;

    /**
     * The list reference is stored as passed, so later changes to that list show up in equals,
     * hashCode and the serialized output.
     */
    public Request(List<Byte> uuid, Effect effect) {
        java.util.Objects.requireNonNull(uuid, "uuid must not be null");
        java.util.Objects.requireNonNull(effect, "effect must not be null");
        this.uuid = uuid;
        this.effect = effect;
    }

    public static Request bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        Request value = deserialize(deserializer);
        // A full decode must consume every byte, so trailing data after a valid Request is
        // rejected rather than ignored.
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static Request deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // Depth is raised before the nested fields are read and lowered after them, so a Request
        // inside another container counts one extra level.
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.uuid = TraitHelpers.deserialize_vector_u8(deserializer);
        builder.effect = Effect.deserialize(deserializer);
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
        Request other = (Request) obj;
        if (!java.util.Objects.equals(this.uuid, other.uuid)) return false;
        if (!java.util.Objects.equals(this.effect, other.effect)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        // For uuid hash u and effect hash e this gives 31*(31*7+u)+e = 6727+31u+e, wrapping on int
        // overflow.
        result = prime * result + ((this.uuid != null) ? this.uuid.hashCode() : 0);
        result = prime * result + ((this.effect != null) ? this.effect.hashCode() : 0);
        return result;
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        TraitHelpers.serialize_vector_u8(this.uuid, serializer);
        this.effect.serialize(serializer);
        serializer.decrease_container_depth();
    }

    public static final class Builder {
        public List<Byte> uuid;
        public Effect effect;

        public Request build() {
            return new Request(
                this.uuid,
                this.effect
            );
        }
    }
}
