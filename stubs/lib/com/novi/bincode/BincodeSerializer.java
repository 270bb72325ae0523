// Stand-in for the serde-generate Java runtime (com.novi.bincode): writes bincode 1.x fixint encoding
// (little-endian, u64 lengths, u32 variant indexes, one-byte bools and option tags).
package com.novi.bincode;

import com.novi.serde.SerializationError;
import com.novi.serde.Serializer;
import com.novi.serde.Slice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class BincodeSerializer implements Serializer {
    public static final long MAX_CONTAINER_DEPTH = 500;

    private final Output output = new Output();
    private long containerDepthBudget;

    public BincodeSerializer() {
        this(MAX_CONTAINER_DEPTH);
    }

    public BincodeSerializer(long maxContainerDepth) {
        this.containerDepthBudget = maxContainerDepth;
    }

    public void serialize_str(String value) throws SerializationError {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        serialize_len(bytes.length);
        output.write(bytes, 0, bytes.length);
    }

    public void serialize_bool(Boolean value) {
        output.write(value ? 1 : 0);
    }

    public void serialize_u8(Byte value) {
        output.write(value);
    }

    public void serialize_u16(Short value) {
        writeLittleEndian(value, 2);
    }

    public void serialize_u64(Long value) {
        writeLittleEndian(value, 8);
    }

    public void serialize_i64(Long value) {
        writeLittleEndian(value, 8);
    }

    public void serialize_len(long value) {
        writeLittleEndian(value, 8);
    }

    public void serialize_variant_index(int value) {
        writeLittleEndian(value, 4);
    }

    public void serialize_option_tag(boolean value) {
        output.write(value ? 1 : 0);
    }

    public void increase_container_depth() throws SerializationError {
        if (containerDepthBudget == 0) {
            throw new SerializationError("Exceeded maximum container depth");
        }
        containerDepthBudget--;
    }

    public void decrease_container_depth() {
        containerDepthBudget++;
    }

    public int get_buffer_offset() {
        return output.size();
    }

    public void sort_map_entries(int[] offsets) {
        if (offsets.length <= 1) {
            return;
        }
        byte[] buffer = output.buffer();
        int end = output.size();
        Slice[] entries = new Slice[offsets.length];
        for (int i = 0; i < offsets.length; i++) {
            entries[i] = new Slice(offsets[i], i + 1 < offsets.length ? offsets[i + 1] : end);
        }
        Arrays.sort(entries, (a, b) -> Slice.compare_bytes(buffer, a, b));
        byte[] sorted = new byte[end - offsets[0]];
        int position = 0;
        for (Slice entry : entries) {
            System.arraycopy(buffer, entry.start, sorted, position, entry.end - entry.start);
            position += entry.end - entry.start;
        }
        System.arraycopy(sorted, 0, buffer, offsets[0], sorted.length);
    }

    public byte[] get_bytes() {
        return output.toByteArray();
    }

    private void writeLittleEndian(long value, int width) {
        for (int i = 0; i < width; i++) {
            output.write((int) (value >>> (8 * i)));
        }
    }

    private static final class Output extends ByteArrayOutputStream {
        byte[] buffer() {
            return buf;
        }
    }
}
