/*
 * Holds an immutable pop-up flag plus an optional list of content entries and converts it to and
 * from serde bincode bytes. Bytes pass through bincodeDeserialize, which refuses null and leftover
 * input, to deserialize, which reads the flag and then the list into a Builder; serialize writes
 * them back in that order.
 */
package com.rallato.app.models;

import java.util.List;
import java.util.Optional;

public final class DeviceLegalInfo {
    /**
     * Boxed but required: the constructor rejects null, so the flag is always true or false.
     */
    public final Boolean popUpMarker;
    /**
     * Optional.empty() and an Optional of an empty list are distinct and compare unequal.
     */
    public final Optional<List<LegalContentInfo>> contentList;

    public DeviceLegalInfo(Boolean popUpMarker, Optional<List<LegalContentInfo>> contentList) {
        java.util.Objects.requireNonNull(popUpMarker, "popUpMarker must not be null");
        java.util.Objects.requireNonNull(contentList, "contentList must not be null");
        this.popUpMarker = popUpMarker;
        this.contentList = contentList;
    }

    /**
     * Even one byte past the record makes this throw, after the record itself was read in full.
     */
    public static DeviceLegalInfo bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        DeviceLegalInfo value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * The flag comes first and the list second, the order serialize writes; reversing one side
     * alone breaks reading.
     */
    public static DeviceLegalInfo deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.popUpMarker = deserializer.deserialize_bool();
        builder.contentList = TraitHelpers.deserialize_option_vector_LegalContentInfo(deserializer);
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
        DeviceLegalInfo other = (DeviceLegalInfo) obj;
        if (!java.util.Objects.equals(this.popUpMarker, other.popUpMarker)) return false;
        if (!java.util.Objects.equals(this.contentList, other.contentList)) return false;
        return true;
    }

    /**
     * With popUpMarker true (hash 1231) and an empty contentList (hash 0), the result is 31 * 7 +
     * 1231 = 1448, then 31 * 1448 + 0 = 44888.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        result = prime * result + ((this.popUpMarker != null) ? this.popUpMarker.hashCode() : 0);
        result = prime * result + ((this.contentList != null) ? this.contentList.hashCode() : 0);
        return result;
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_bool(this.popUpMarker);
        TraitHelpers.serialize_option_vector_LegalContentInfo(this.contentList, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * Both fields start null, so each must be set, contentList to Optional.empty() when absent,
     * before build().
     */
    public static final class Builder {
        public Boolean popUpMarker;
        public Optional<List<LegalContentInfo>> contentList;

        public DeviceLegalInfo build() {
            return new DeviceLegalInfo(
                this.popUpMarker,
                this.contentList
            );
        }
    }
}
