/*
 * Declares, as a JNA Library interface, the native entry points of the library named "bloc", which
 * JNA binds by matching method names and parameter types. Every function takes a RustCallStatus as
 * its last parameter, which the native side fills in to report success, an error or a panic, so
 * callers must check it even when the return type is Unit. Structured arguments and results cross
 * the boundary as RustBuffer.ByValue. The four ffi_ functions manage the memory of those buffers,
 * and RustBuffer.alloc and RustBuffer.free call the alloc and free functions.
 */
package com.rallato.app.bloc

import com.sun.jna.Library
import com.sun.jna.Native

internal interface _UniFFILib : Library {
        companion object {
    /**
     * The library is loaded on first access rather than at class load, so a missing or unloadable
     * library shows up as an exception at the first native call. Kotlin's default lazy is
     * synchronized, so concurrent first calls load it only once.
     */
    internal val INSTANCE: _UniFFILib by lazy {
        Native.load<_UniFFILib>(findLibraryName("bloc"), _UniFFILib::class.java)
    }
}
        
        fun bloc_99e7_clear_disk_cache(
            uniffi_out_err: RustCallStatus
        ): Unit
                fun bloc_99e7_clear_user_disk_cache(
            uniffi_out_err: RustCallStatus
        ): Unit
                fun bloc_99e7_get_cache(
            `v`: RustBuffer.ByValue,
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_get_ble_read_buffer(
            `view`: RustBuffer.ByValue,
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_get_ble_write_buffer(
            `view`: RustBuffer.ByValue,
            `ptr`: RustBuffer.ByValue,
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_get_ble_write_region_buffer(
            `ptr`: RustBuffer.ByValue,
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_get_device_id(
            `view`: RustBuffer.ByValue,
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_lazy_init(
            `ev`: RustBuffer.ByValue,
            uniffi_out_err: RustCallStatus
        ): Unit
                fun bloc_99e7_write_cache(
            `k`: RustBuffer.ByValue,
            `v`: RustBuffer.ByValue,
            uniffi_out_err: RustCallStatus
        ): Unit
                /**
                 * Functions that take no argument besides the status still return their result
                 * packed in a RustBuffer, which the caller has to decode.
                 */
                fun bloc_99e7_init_routers(
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_init_colors(
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_process_event(
            `ev`: RustBuffer.ByValue,
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_view(
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_handle_response(
            `id`: RustBuffer.ByValue,
            `data`: RustBuffer.ByValue,
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_log(
            `info`: RustBuffer.ByValue,
            uniffi_out_err: RustCallStatus
        ): Unit
                fun bloc_99e7_ble_id_map(
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_env(
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_http_host(
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_ws_host(
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun bloc_99e7_web_host(
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                /**
                 * RustBuffer.alloc calls this with a size in bytes, and it rejects a result whose
                 * data pointer is null.
                 */
                fun ffi_bloc_99e7_rustbuffer_alloc(
            `size`: Int,
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun ffi_bloc_99e7_rustbuffer_from_bytes(
            `bytes`: ForeignBytes.ByValue,
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                fun ffi_bloc_99e7_rustbuffer_free(
            `buf`: RustBuffer.ByValue,
            uniffi_out_err: RustCallStatus
        ): Unit
                /**
                 * The buffer is passed by value, so the native side cannot change the caller's
                 * struct fields; the grown buffer comes back only as the return value.
                 */
                fun ffi_bloc_99e7_rustbuffer_reserve(
            `buf`: RustBuffer.ByValue,
            `additional`: Int,
            uniffi_out_err: RustCallStatus
        ): RustBuffer.ByValue
                
    }
