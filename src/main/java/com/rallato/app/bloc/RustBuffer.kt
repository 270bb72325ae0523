/*
 * Mirrors the native buffer struct that carries data across the JNA boundary: capacity, length and
 * a data pointer, laid out in that field order. The companion gets and releases buffers through
 * the native library and turns the filled RustCallStatus into a return value or an exception.
 * asByteBuffer exposes the contents for reading.
 */
package com.rallato.app.bloc

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteOrder

@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    /**
     * Only the first len bytes are exposed by asByteBuffer; capacity is carried through without
     * being read here.
     */
    @JvmField var capacity: Int = 0
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    /**
     * These JNA marker interfaces decide whether a native call gets a copy of the struct or a
     * pointer to it.
     */
    class ByValue : RustBuffer(), Structure.ByValue
    class ByReference : RustBuffer(), Structure.ByReference

    companion object {
        internal fun alloc(size: Int = 0): RustBuffer.ByValue {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            val buffer =_UniFFILib.INSTANCE.ffi_bloc_99e7_rustbuffer_alloc(size.toInt(), status)
            if (buffer.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
            }
            // Translate the call status into a result or an exception
            if (status.isSuccess()) {
                return buffer
            }
            // The status is tested in the order success, error, panic, and any other code becomes
            // an InternalException.
            if (status.isError()) {
                throw handler.lift(status.error_buf)
            }
            if (!status.isPanic()) {
                throw InternalException("Unknown rust call status: $status.code")
            }
            // A panic with a non-empty error buffer supplies a message string for the exception;
            // otherwise a generic message is used.
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            }
            throw InternalException("Rust panic")
        }

        internal fun free(buf: RustBuffer.ByValue) {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            _UniFFILib.INSTANCE.ffi_bloc_99e7_rustbuffer_free(buf, status)
            // Translate the call status into a result or an exception
            if (status.isSuccess()) {
                return
            }
            if (status.isError()) {
                throw handler.lift(status.error_buf)
            }
            if (!status.isPanic()) {
                throw InternalException("Unknown rust call status: $status.code")
            }
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            }
            throw InternalException("Rust panic")
        }
    }

    @Suppress("TooGenericExceptionThrown")
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len.toLong())?.also {
            // Big-endian order governs how multi-byte values are read from the view; a null data
            // pointer makes the whole call return null.
            it.order(ByteOrder.BIG_ENDIAN)
        }
}
