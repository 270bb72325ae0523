/*
 * Models a closed set of variants that encode as a bincode variant index followed by that
 * variant's own data. deserialize reads the index and hands off to the matching variant's load,
 * and any index without a case is rejected. Only one variant is declared, so a successful decode
 * always yields a RallatoSocksWasherX1. bincodeSerialize and bincodeDeserialize wrap these with a
 * fresh serializer and a check that no input bytes remain.
 */
package com.rallato.app.models;

import com.novi.bincode.BincodeDeserializer;
import com.novi.bincode.BincodeSerializer;
import com.novi.serde.DeserializationError;
import com.novi.serde.Deserializer;
import com.novi.serde.SerializationError;
import com.novi.serde.Serializer;

/**
 * Tagged union, encoded as a variant index followed by that variant's fields. RallatoSocksWasherX1
 * is index 0 and carries no data.
 */
public abstract class SocksWasher {

    /**
     * Each variant implements this and must write its own index first so that deserialize can pick
     * it back out.
     */
    abstract public void serialize(Serializer serializer) throws SerializationError;

    public byte[] bincodeSerialize() throws SerializationError {
        Serializer serializer = new BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Decoding rejects a null array at once, and after the variant is read it fails if any bytes
     * remain past the decoded value.
     */
    public static SocksWasher bincodeDeserialize(byte[] input) throws DeserializationError {
        if (input == null) {
             throw new DeserializationError("Cannot deserialize null array");
        }
        Deserializer deserializer = new BincodeDeserializer(input);
        SocksWasher value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    static public SocksWasher deserialize(Deserializer deserializer) throws DeserializationError {
        // The index is read before any variant data, and it alone decides which loader runs.
        int index = deserializer.deserialize_variant_index();
        switch (index) {
            case 0: return RallatoSocksWasherX1.load(deserializer);
            // The message includes the index read, such as 1, which has no case here.
            default: throw new DeserializationError("Unknown variant index for SocksWasher: " + index);
        }
    }

    /**
     * Carries no fields, so its whole encoding is the variant index 0.
     */
    public static final class RallatoSocksWasherX1 extends SocksWasher {

        public RallatoSocksWasherX1() {
        }

        /**
         * Every RallatoSocksWasherX1 equals every other one.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            RallatoSocksWasherX1 other = (RallatoSocksWasherX1) obj;
            return true;
        }

        @Override
        public int hashCode() {
            // Always returns 7, matching equals, under which all instances are equal.
            int value = 7;
            return value;
        }

        @Override
        public void serialize(Serializer serializer) throws SerializationError {
            serializer.increase_container_depth();
            // Bincode writes the variant index as a four-byte value, so the full encoding here is
            // those four bytes.
            serializer.serialize_variant_index(0);
            serializer.decrease_container_depth();
        }

        /**
         * Reads nothing after the index, which deserialize has already consumed. It only raises
         * and lowers the depth so the nesting count stays balanced.
         */
        static public RallatoSocksWasherX1 load(Deserializer deserializer) throws DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        public static final class Builder {

            public RallatoSocksWasherX1 build() {
                return new RallatoSocksWasherX1(
                );
            }
        }
    }
}
