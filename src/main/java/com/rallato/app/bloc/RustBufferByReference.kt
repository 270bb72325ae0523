package com.rallato.app.bloc

import com.sun.jna.ptr.ByReference

/**
 * The 16 bytes are two 4-byte ints followed by an 8-byte pointer at offset 8, which assumes 64-bit
 * pointers.
 */
class RustBufferByReference : ByReference(16) {
    /**
     * Set the pointed-to value to [value].
     */
    fun setValue(value: RustBuffer.ByValue) {
        // NOTE: The offsets are as they are in the C-like struct.
        val pointer = getPointer()
        pointer.setInt(0, value.capacity)
        pointer.setInt(4, value.len)
        pointer.setPointer(8, value.data)
    }
}
