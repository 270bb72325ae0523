/*
 * Immutable pair of required strings that round-trips through bincode. bincodeSerialize writes
 * provinceName then timePeriod through serialize, and bincodeDeserialize reads them back in that
 * order through deserialize and the Builder. Equality and hashing compare both strings by value.
 */
package com.rallato.app.models;

public final class ValleyElectricityTime {
    public final String provinceName;
    public final String timePeriod;

    public ValleyElectricityTime(String provinceName, String timePeriod) {
        java.util.Objects.requireNonNull(provinceName, "provinceName must not be null");
        java.util.Objects.requireNonNull(timePeriod, "timePeriod must not be null");
        this.provinceName = provinceName;
        this.timePeriod = timePeriod;
    }

    /**
     * Decodes exactly one value: after the read, the deserializer's offset must reach
     * input.length, so a buffer with extra bytes after this record fails instead of losing its
     * tail silently.
     */
    public static ValleyElectricityTime bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
            throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        ValleyElectricityTime value = ValleyElectricityTime.deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
            throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static ValleyElectricityTime deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        // The read order must match serialize, because bincode stores fields by position with no
        // names, so swapping these two reads would silently swap the two strings.
        builder.provinceName = deserializer.deserialize_str();
        builder.timePeriod = deserializer.deserialize_str();
        deserializer.decrease_container_depth();
        // build runs the constructor's null checks, so an unset field fails here with
        // NullPointerException rather than producing a half-filled record.
        return builder.build();
    }

    public byte[] bincodeSerialize() throws com.novi.serde.SerializationError {
        com.novi.serde.Serializer serializer = new com.novi.bincode.BincodeSerializer();
        serialize(serializer);
        return serializer.get_bytes();
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(provinceName);
        serializer.serialize_str(timePeriod);
        serializer.decrease_container_depth();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        ValleyElectricityTime other = (ValleyElectricityTime) obj;
        if (!java.util.Objects.equals(this.provinceName, other.provinceName)) { return false; }
        if (!java.util.Objects.equals(this.timePeriod, other.timePeriod)) { return false; }
        return true;
    }

    @Override
    public int hashCode() {
        // With field hashes h1 and h2 the result is 31*(31*7+h1)+h2 = 6727 + 31*h1 + h2, wrapping
        // on int overflow; the null branches never fire because the constructor rejects nulls.
        int value = 7;
        value = 31 * value + (this.provinceName != null ? this.provinceName.hashCode() : 0);
        value = 31 * value + (this.timePeriod != null ? this.timePeriod.hashCode() : 0);
        return value;
    }

    /**
     * Fields start null and are filled by deserialize; build throws if either is still unset.
     */
    public static final class Builder {
        public String provinceName;
        public String timePeriod;

        public ValleyElectricityTime build() {
            return new ValleyElectricityTime(
                provinceName,
                timePeriod
            );
        }
    }
}
