/*
 * Holds one picker option and converts it to and from bincode. Each option has a label and a
 * numeric value, plus an optional explanation, an optional time and an optional list of Limit
 * entries. Construction, whether through the constructor or through deserialize and Builder,
 * rejects any null argument, so absent extras must be Optional.empty(). Serialize and deserialize
 * use the same five-field order. Equals and hashCode compare every field, and limitList equality
 * depends on how Limit compares its entries.
 */
package com.rallato.app.models;

/**
* picker选择
*/
public final class PickerKV {
    public final String label;
    public final Long value;
    /**
     * Empty when there is no explanation; never null after construction.
     */
    public final java.util.Optional<String> explain;
    public final java.util.Optional<Long> time;
    /**
     * Optional.empty() (no list) differs from Optional.of an empty list: they encode differently
     * under bincode and compare unequal.
     */
    public final java.util.Optional<java.util.List<Limit>> limitList;

    public PickerKV(String label, Long value, java.util.Optional<String> explain, java.util.Optional<Long> time, java.util.Optional<java.util.List<Limit>> limitList) {
        java.util.Objects.requireNonNull(label, "label must not be null");
        java.util.Objects.requireNonNull(value, "value must not be null");
        java.util.Objects.requireNonNull(explain, "explain must not be null");
        java.util.Objects.requireNonNull(time, "time must not be null");
        java.util.Objects.requireNonNull(limitList, "limitList must not be null");
        this.label = label;
        this.value = value;
        this.explain = explain;
        this.time = time;
        this.limitList = limitList;
    }
     /**
      * Rejects null input and fails if any bytes remain after the five fields are read.
      */
     public static PickerKV bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        PickerKV value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    /**
     * Reads label and value first, then the three optional fields; this order is the wire contract
     * with serialize.
     */
    public static PickerKV deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        builder.label = deserializer.deserialize_str();
        builder.value = deserializer.deserialize_u64();
        builder.explain = TraitHelpers.deserialize_option_str(deserializer);
        builder.time = TraitHelpers.deserialize_option_u64(deserializer);
        builder.limitList = TraitHelpers.deserialize_option_vector_Limit(deserializer);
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
        PickerKV other = (PickerKV) obj;
        if (!java.util.Objects.equals(this.label, other.label)) return false;
        if (!java.util.Objects.equals(this.value, other.value)) return false;
        if (!java.util.Objects.equals(this.explain, other.explain)) return false;
        if (!java.util.Objects.equals(this.time, other.time)) return false;
        if (!java.util.Objects.equals(this.limitList, other.limitList)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Uses the same seed-7, multiply-by-31 fold as the other models, over label, value,
        // explain, time and limitList in that order.
        int result = 7;
        result = prime * result + ((this.label != null) ? this.label.hashCode() : 0);
        result = prime * result + ((this.value != null) ? this.value.hashCode() : 0);
        result = prime * result + ((this.explain != null) ? this.explain.hashCode() : 0);
        result = prime * result + ((this.time != null) ? this.time.hashCode() : 0);
        result = prime * result + ((this.limitList != null) ? this.limitList.hashCode() : 0);
        return result;
    }

    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        serializer.serialize_str(this.label);
        serializer.serialize_u64(this.value);
        TraitHelpers.serialize_option_str(this.explain, serializer);
        TraitHelpers.serialize_option_u64(this.time, serializer);
        // Writes the nested Limit list last, after the scalar fields, matching the read order.
        TraitHelpers.serialize_option_vector_Limit(this.limitList, serializer);
        serializer.decrease_container_depth();
    }

    /**
     * All five fields start null and must be set before build; the optional ones need
     * Optional.empty() when absent.
     */
    public static final class Builder {
        public String label;
        public Long value;
        public java.util.Optional<String> explain;
        public java.util.Optional<Long> time;
        public java.util.Optional<java.util.List<Limit>> limitList;

        public PickerKV build() {
            return new PickerKV(
                this.label,
                this.value,
                this.explain,
                this.time,
                this.limitList
            );
        }
    }
}
