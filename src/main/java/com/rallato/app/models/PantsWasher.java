/*
 * Models an enum-like type on the bincode wire: a variant index picks the subclass, and each
 * subclass writes its own index when serialized. Only index 0 is known, and it maps to
 * RallatoPantsWasherX1. That variant carries no fields, so its serialized form is just the index,
 * and any other index fails to decode.
 */
package com.rallato.app.models;

public abstract class PantsWasher {

    abstract public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError;

    /**
     * Same whole-buffer rule as the other models: null input, or bytes left over after the
     * variant, throw DeserializationError.
     */
    public static PantsWasher bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        PantsWasher value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static PantsWasher deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        // The index is read here before dispatching, so load only handles the body of the variant,
        // which is empty.
        int index = deserializer.deserialize_variant_index();
        switch (index) {
            case 0: return RallatoPantsWasherX1.load(deserializer);
            default: throw new com.novi.serde.DeserializationError("Unknown variant index for PantsWasher: " + index);
        }
    }

    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    /**
     * Has no fields, so every instance equals every other and all of them hash to 7.
     */
    public static final class RallatoPantsWasherX1 extends PantsWasher {

        public RallatoPantsWasherX1() {
        }

        public static RallatoPantsWasherX1 load(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
            deserializer.increase_container_depth();
            Builder builder = new Builder();
            deserializer.decrease_container_depth();
            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            RallatoPantsWasherX1 other = (RallatoPantsWasherX1) obj;
            return true;
        }

        @Override
        public int hashCode() {
            int result = 7;
            return result;
        }

        public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
            serializer.increase_container_depth();
            // Index 0 must match the case in PantsWasher.deserialize, or a round trip would not
            // select this class again.
            serializer.serialize_variant_index(0);
            serializer.decrease_container_depth();
        }

        public static final class Builder {

            public RallatoPantsWasherX1 build() {
                return new RallatoPantsWasherX1(
                );
            }
        }
    }
}
