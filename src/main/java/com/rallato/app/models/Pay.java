/*
 * Holds a payment record and converts it to and from bincode. The record has a string-to-string
 * params map, a list of channel numbers and four scalar values. Both the constructor and
 * deserialize, which goes through Builder, reject null for any field. Serialize and deserialize
 * walk the six fields in the same fixed order because bincode writes values without names. Equals
 * and hashCode cover all six fields and compare the map and list by content.
 */
package com.rallato.app.models;

public final class Pay {
    /**
     * The constructor stores the given map and list references directly, so a caller that keeps
     * and mutates them changes this object's contents and its hash.
     */
    public final java.util.Map<String, String> params;
    public final java.util.List<Long> channel_list;
    public final Long expire_time;
    public final String pay_no;
    public final Long pay_amount;
    public final Long result;

    public Pay(java.util.Map<String, String> params, java.util.List<Long> channel_list, Long expire_time, String pay_no, Long pay_amount, Long result) {
        java.util.Objects.requireNonNull(params, "params must not be null");
        java.util.Objects.requireNonNull(channel_list, "channel_list must not be null");
        java.util.Objects.requireNonNull(expire_time, "expire_time must not be null");
        java.util.Objects.requireNonNull(pay_no, "pay_no must not be null");
        java.util.Objects.requireNonNull(pay_amount, "pay_amount must not be null");
        java.util.Objects.requireNonNull(result, "result must not be null");
        this.params = params;
        this.channel_list = channel_list;
        this.expire_time = expire_time;
        this.pay_no = pay_no;
        this.pay_amount = pay_amount;
        this.result = result;
    }

    /**
     * Rejects null and requires the decode to consume every byte; for example, any bytes after
     * result make it throw DeserializationError.
     */
    public static Pay bincodeDeserialize(byte[] input) throws com.novi.serde.DeserializationError {
        if (input == null) {
             throw new com.novi.serde.DeserializationError("Cannot deserialize null array");
        }
        com.novi.serde.Deserializer deserializer = new com.novi.bincode.BincodeDeserializer(input);
        Pay value = deserialize(deserializer);
        if (deserializer.get_buffer_offset() < input.length) {
             throw new com.novi.serde.DeserializationError("Some input bytes were not read");
        }
        return value;
    }

    public static Pay deserialize(com.novi.serde.Deserializer deserializer) throws com.novi.serde.DeserializationError {
        deserializer.increase_container_depth();
        Builder builder = new Builder();
        // Order must mirror serialize: map, list, then expire_time, pay_no, pay_amount and result.
        // Swapping pay_amount and result, two u64 values that look the same on the wire, would
        // exchange their values without any error.
        builder.params = TraitHelpers.deserialize_map_str_to_str(deserializer);
        builder.channel_list = TraitHelpers.deserialize_vector_u64(deserializer);
        builder.expire_time = deserializer.deserialize_u64();
        builder.pay_no = deserializer.deserialize_str();
        builder.pay_amount = deserializer.deserialize_u64();
        builder.result = deserializer.deserialize_u64();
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
        Pay other = (Pay) obj;
        if (!java.util.Objects.equals(this.params, other.params)) return false;
        if (!java.util.Objects.equals(this.channel_list, other.channel_list)) return false;
        if (!java.util.Objects.equals(this.expire_time, other.expire_time)) return false;
        if (!java.util.Objects.equals(this.pay_no, other.pay_no)) return false;
        if (!java.util.Objects.equals(this.pay_amount, other.pay_amount)) return false;
        if (!java.util.Objects.equals(this.result, other.result)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // The local named result shadows the field, so the field is read through this.result. The
        // value is seeded with 7 and folded as 31 * result + field hash in field order; after
        // params with hash h it is 217 + h.
        int result = 7;
        result = prime * result + ((this.params != null) ? this.params.hashCode() : 0);
        result = prime * result + ((this.channel_list != null) ? this.channel_list.hashCode() : 0);
        result = prime * result + ((this.expire_time != null) ? this.expire_time.hashCode() : 0);
        result = prime * result + ((this.pay_no != null) ? this.pay_no.hashCode() : 0);
        result = prime * result + ((this.pay_amount != null) ? this.pay_amount.hashCode() : 0);
        result = prime * result + ((this.result != null) ? this.result.hashCode() : 0);
        return result;
    }

    /**
     * Writes in the same order deserialize reads, inside one depth level.
     */
    public void serialize(com.novi.serde.Serializer serializer) throws com.novi.serde.SerializationError {
        serializer.increase_container_depth();
        TraitHelpers.serialize_map_str_to_str(this.params, serializer);
        TraitHelpers.serialize_vector_u64(this.channel_list, serializer);
        serializer.serialize_u64(this.expire_time);
        serializer.serialize_str(this.pay_no);
        serializer.serialize_u64(this.pay_amount);
        serializer.serialize_u64(this.result);
        serializer.decrease_container_depth();
    }

    /**
     * Fields start null; all six must be set before build, since the constructor throws
     * NullPointerException for any null.
     */
    public static final class Builder {
        public java.util.Map<String, String> params;
        public java.util.List<Long> channel_list;
        public Long expire_time;
        public String pay_no;
        public Long pay_amount;
        public Long result;

        public Pay build() {
            return new Pay(
                this.params,
                this.channel_list,
                this.expire_time,
                this.pay_no,
                this.pay_amount,
                this.result
            );
        }
    }
}
