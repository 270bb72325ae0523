// Stand-in for the serde-generate Java runtime (com.novi.serde): the writer the generated models call.
package com.novi.serde;

public interface Serializer {
    void serialize_str(String value) throws SerializationError;

    void serialize_bool(Boolean value) throws SerializationError;

    void serialize_u8(Byte value) throws SerializationError;

    void serialize_u16(Short value) throws SerializationError;

    void serialize_u64(Long value) throws SerializationError;

    void serialize_i64(Long value) throws SerializationError;

    void serialize_len(long value) throws SerializationError;

    void serialize_variant_index(int value) throws SerializationError;

    void serialize_option_tag(boolean value) throws SerializationError;

    void increase_container_depth() throws SerializationError;

    void decrease_container_depth();

    int get_buffer_offset();

    /** Reorders the map entries written since offsets[0] (one start offset per entry) by their bytes. */
    void sort_map_entries(int[] offsets);

    byte[] get_bytes();
}
