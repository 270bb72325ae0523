/*
 * Moves values between Kotlin and native memory through JNA, using the RustBuffer byte encoding.
 * ForeignBytes and RustCallStatus mirror native structs field by field. FfiConverterRustBuffer
 * turns a value into one native buffer (lower) and back (lift): lower sizes the buffer with
 * allocationSize and fills it with write, and lift reads it with read. The string, byte, boolean,
 * sequence, optional and map converters nest by calling each other's read, write and
 * allocationSize. A status whose code marks an error hands its error_buf to a
 * CallStatusErrorHandler, which lifts it into an exception.
 */
package com.rallato.app.bloc

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The FieldOrder must match the native struct's field order, len first and then data, because JNA
 * lays out the memory in that order.
 */
@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    /**
     * Implementing Structure.ByValue makes JNA pass or return the struct itself rather than a
     * pointer to it.
     */
    class ByValue : ForeignBytes(), Structure.ByValue
}

/**
 * The code byte selects the outcome: 0 is success, 1 an error and 2 a panic, as the three checks
 * below read it. Any other value answers false to all three.
 */
@Structure.FieldOrder("code", "error_buf")
internal open class RustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    /**
     * Starts as an empty by-value buffer, so the struct has a complete layout before native code
     * fills it in.
     */
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue : RustCallStatus(), Structure.ByValue

    fun isSuccess(): Boolean = code == 0.toByte()

    fun isError(): Boolean = code == 1.toByte()

    fun isPanic(): Boolean = code == 2.toByte()
}

class InternalException(message: String) : Exception(message)

/**
 * Turns the serialized error of a failed call into the exception type E that the caller throws.
 */
interface CallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}

/**
 * Reads error_buf as a bare top-level string. The string converter's lift frees the buffer, so it
 * must not be used afterwards.
 */
object NullCallStatusErrorHandler : CallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException =
        InternalException(FfiConverterString.lift(error_buf))
}

/**
 * A value crosses the boundary in a RustBuffer, written big-endian: lengths and counts as i32, an
 * optional as an i8 tag before the value.
 */
interface FfiConverterRustBuffer<KotlinType> {
    fun read(buf: ByteBuffer): KotlinType

    fun allocationSize(value: KotlinType): Int

    fun write(value: KotlinType, buf: ByteBuffer)

    /**
     * Reads one value and then requires the whole buffer to be used up. For example, a 6-byte
     * buffer that holds a 5-byte value fails with "1 bytes left over in the buffer".
     */
    fun lift(rbuf: RustBuffer.ByValue): KotlinType {
        try {
            val buf = rbuf.asByteBuffer() ?: throw RuntimeException("RustBuffer without data")
            val item = read(buf)
            if (buf.hasRemaining()) {
                throw RuntimeException("${buf.remaining()} bytes left over in the buffer")
            }
            return item
        } finally {
            // Frees the buffer even when read or the leftover check throws. The caller must not
            // touch rbuf after lift returns or fails.
            RustBuffer.free(rbuf)
        }
    }

    fun lower(value: KotlinType): RustBuffer.ByValue {
        // allocationSize must be at least the number of bytes that write puts; otherwise the
        // ByteBuffer throws BufferOverflowException.
        val rbuf = RustBuffer.alloc(allocationSize(value))
        try {
            // A direct ByteBuffer over the native memory, set to big-endian so that putInt writes
            // the most significant byte first.
            val buf = rbuf.data!!.getByteBuffer(0, rbuf.capacity.toLong()).also { it.order(ByteOrder.BIG_ENDIAN) }
            write(value, buf)
            // len records how many bytes were written, taken from the buffer position, not the
            // allocated capacity.
            rbuf.writeField("len", buf.position())
            return rbuf
        } catch (e: Throwable) {
            // On any failure the new buffer is freed before the error is rethrown, so a failed
            // lower leaves no allocation behind.
            RustBuffer.free(rbuf)
            throw e
        }
    }
}

/** A top-level String is the bare UTF-8; inside a buffer it has an i32 length before it. */
object FfiConverterString : FfiConverterRustBuffer<String> {
    /**
     * A top-level string takes its length from rbuf.len, not from a prefix. For example, "ab"
     * arrives with len 2 and bytes 61 62.
     */
    override fun lift(rbuf: RustBuffer.ByValue): String {
        try {
            val bytes = ByteArray(rbuf.len)
            // data is read only when len is above 0, so an empty buffer lifts to "" without
            // touching the pointer.
            if (rbuf.len > 0) rbuf.data!!.read(0, bytes, 0, rbuf.len)
            return bytes.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(rbuf)
        }
    }

    /**
     * Allocates exactly the UTF-8 byte count, writes the bytes and sets len to that same count.
     */
    override fun lower(value: String): RustBuffer.ByValue {
        val bytes = value.toByteArray(Charsets.UTF_8)
        val rbuf = RustBuffer.alloc(bytes.size)
        rbuf.data!!.write(0, bytes, 0, bytes.size)
        rbuf.writeField("len", bytes.size)
        return rbuf
    }

    override fun read(buf: ByteBuffer): String {
        // Inside a larger buffer the string is a 4-byte length followed by that many UTF-8 bytes.
        // For example, "hé" is 00 00 00 03 68 C3 A9.
        val bytes = ByteArray(buf.getInt())
        buf.get(bytes)
        return bytes.toString(Charsets.UTF_8)
    }

    /**
     * Counts UTF-8 bytes, not chars: "é" counts 2, so "hé" needs 4 + 3 = 7.
     */
    override fun allocationSize(value: String): Int = 4 + value.toByteArray(Charsets.UTF_8).size

    override fun write(value: String, buf: ByteBuffer) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        buf.putInt(bytes.size)
        buf.put(bytes)
    }
}

object FfiConverterUByte : FfiConverterRustBuffer<UByte> {
    /**
     * toUByte maps a negative signed byte to 128..255; for example, byte -1 reads as 255.
     */
    override fun read(buf: ByteBuffer): UByte = buf.get().toUByte()

    override fun allocationSize(value: UByte): Int = 1

    override fun write(value: UByte, buf: ByteBuffer) {
        buf.put(value.toByte())
    }
}

object FfiConverterBoolean : FfiConverterRustBuffer<Boolean> {
    /**
     * Any non-zero byte reads as true, while write only ever puts 1 or 0.
     */
    override fun read(buf: ByteBuffer): Boolean = buf.get() != 0.toByte()

    override fun allocationSize(value: Boolean): Int = 1

    override fun write(value: Boolean, buf: ByteBuffer) {
        buf.put(if (value) 1 else 0)
    }
}

object FfiConverterSequenceUByte : FfiConverterRustBuffer<List<UByte>> {
    override fun read(buf: ByteBuffer): List<UByte> {
        // The wire form is an i32 count followed by one raw byte per element.
        val bytes = ByteArray(buf.getInt())
        buf.get(bytes)
        return bytes.map { it.toUByte() }
    }

    override fun allocationSize(value: List<UByte>): Int = 4 + value.size

    override fun write(value: List<UByte>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { buf.put(it.toByte()) }
    }
}

object FfiConverterOptionalSequenceUByte : FfiConverterRustBuffer<List<UByte>?> {
    /**
     * A tag of 0 means null, and any other tag is followed by the sequence.
     */
    override fun read(buf: ByteBuffer): List<UByte>? =
        if (buf.get().toInt() == 0) null else FfiConverterSequenceUByte.read(buf)

    /**
     * One tag byte plus the sequence if there is one: null needs 1, and [1, 2] needs 1 + 4 + 2 =
     * 7.
     */
    override fun allocationSize(value: List<UByte>?): Int =
        1 + (value?.let { FfiConverterSequenceUByte.allocationSize(it) } ?: 0)

    override fun write(value: List<UByte>?, buf: ByteBuffer) {
        buf.put(if (value == null) 0 else 1)
        value?.let { FfiConverterSequenceUByte.write(it, buf) }
    }
}

/**
 * A map is an i32 entry count followed by key and value pairs, each key in the in-buffer string
 * form. The value converter is passed in, so the same code serves every value type.
 */
open class FfiConverterMapString<V>(private val values: FfiConverterRustBuffer<V>) : FfiConverterRustBuffer<Map<String, V>> {
    override fun read(buf: ByteBuffer): Map<String, V> {
        // LinkedHashMap keeps the entries in wire order. A key that appears twice keeps the later
        // value.
        val map = LinkedHashMap<String, V>()
        repeat(buf.getInt()) {
            val k = FfiConverterString.read(buf)
            map[k] = values.read(buf)
        }
        return map
    }

    /**
     * For example, {"a": true} needs 4 + (4 + 1) + 1 = 10 bytes.
     */
    override fun allocationSize(value: Map<String, V>): Int =
        4 + value.entries.sumOf { FfiConverterString.allocationSize(it.key) + values.allocationSize(it.value) }

    override fun write(value: Map<String, V>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            values.write(v, buf)
        }
    }
}

/**
 * Each fixed map type binds one value converter, so callers can use a ready object.
 */
object FfiConverterMapStringString : FfiConverterMapString<String>(FfiConverterString)

object FfiConverterMapStringUByte : FfiConverterMapString<UByte>(FfiConverterUByte)

object FfiConverterMapStringBoolean : FfiConverterMapString<Boolean>(FfiConverterBoolean)
