// Stand-in for the serde-generate Java runtime (com.novi.serde): the reader the generated models call.
package com.novi.serde;

public interface Deserializer {
    String deserialize_str() throws DeserializationError;

    Boolean deserialize_bool() throws DeserializationError;

    Byte deserialize_u8() throws DeserializationError;

    Short deserialize_u16() throws DeserializationError;

    Long deserialize_u64() throws DeserializationError;

    Long deserialize_i64() throws DeserializationError;

    long deserialize_len() throws DeserializationError;

    int deserialize_variant_index() throws DeserializationError;

    boolean deserialize_option_tag() throws DeserializationError;

    void increase_container_depth() throws DeserializationError;

    void decrease_container_depth();

    int get_buffer_offset();

    /** Fails unless the encoded key1 sorts strictly before the encoded key2. */
    void check_that_key_slices_are_increasing(Slice key1, Slice key2) throws DeserializationError;
}
