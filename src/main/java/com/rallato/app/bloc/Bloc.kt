/*
 * Kotlin bindings to a native library, loaded through JNA. Each public function converts its
 * arguments to native form with an FfiConverter and calls a matching function on
 * _UniFFILib.INSTANCE through rustCall. That function fills in a RustCallStatus passed by the
 * caller. The result is converted back only after rustCall has checked that status. rustCall and
 * rustCallWithError share the same status checks: success returns the value, an error goes through
 * a handler, and a panic or unknown code throws InternalException.
 */
package com.rallato.app.bloc

import com.sun.jna.Library
import com.sun.jna.Native

/**
 * Creates a fresh status, runs the native callback with it, and only then reads the status to
 * decide between returning and throwing. The given handler builds the exception for the error
 * case, so each caller chooses the exception type E.
 */
private inline fun <U, E: Exception> rustCallWithError(
    errorHandler: CallStatusErrorHandler<E>,
    callback: (RustCallStatus) -> U): U {
    var status = RustCallStatus();
    // The callee records its outcome in status, so return_value counts only if the status says
    // success. Otherwise it is dropped and an exception is thrown instead.
    val return_value = callback.invoke(status)
    if (status.isSuccess()) {
        return return_value
    } else if (status.isError()) {
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A panic may carry its message in error_buf; an empty buffer means no message.
        if (status.error_buf.len > 0) {
            // The panic's error buffer is decoded as a String and used as the exception message.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: $status.code")
    }
}

// Public functions


 fun bleIdMap(
): Map<String, Boolean> {
    // The returned buffer is decoded into a map only after rustCall has confirmed success. A
    // failed call never reaches the decoding step.
    return FfiConverterMapStringBoolean.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_ble_id_map(_status)
})
    }
    

 fun clearDiskCache(
) {
    
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_clear_disk_cache(_status)
}
    }
    

 fun clearUserDiskCache(
) {
    
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_clear_user_disk_cache(_status)
}
    }
    

 fun env(
): String {
    return FfiConverterString.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_env(_status)
})
    }
    

 fun getBleReadBuffer(
    value: List<UByte>
): Map<String, String> {
    // The byte list is converted to native form before the call. The reply is decoded into a
    // String-to-String map.
    return FfiConverterMapStringString.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_get_ble_read_buffer(FfiConverterSequenceUByte.lower(value),_status)
})
    }
    

 fun getBleWriteBuffer(
    ssid: String, passwd: String
): List<UByte> {
    // ssid and passwd are converted separately and passed in this order. The reply comes back as a
    // byte list.
    return FfiConverterSequenceUByte.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_get_ble_write_buffer(FfiConverterString.lower(ssid),FfiConverterString.lower(passwd),_status)
})
    }
    

 fun getBleWriteRegionBuffer(
    region: String
): List<UByte> {
    return FfiConverterSequenceUByte.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_get_ble_write_region_buffer(FfiConverterString.lower(region),_status)
})
    }
    

 fun getCache(
    key: String
): List<UByte>? {
    // The optional converter lets this return null instead of a byte list.
    return FfiConverterOptionalSequenceUByte.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_get_cache(FfiConverterString.lower(key),_status)
})
    }
    

 fun getDeviceId(
    hexString: String
): String {
    return FfiConverterString.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_get_device_id(FfiConverterString.lower(hexString),_status)
})
    }
    

 fun handleResponse(
    uuid: List<UByte>, res: List<UByte>
): List<UByte> {
    return FfiConverterSequenceUByte.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_handle_response(FfiConverterSequenceUByte.lower(uuid),FfiConverterSequenceUByte.lower(res),_status)
})
    }
    

 fun httpHost(
): String {
    return FfiConverterString.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_http_host(_status)
})
    }
    

 fun initColors(
): Map<String, UByte> {
    return FfiConverterMapStringUByte.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_init_colors(_status)
})
    }
    

 fun initRouters(
): Map<String, UByte> {
    return FfiConverterMapStringUByte.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_init_routers(_status)
})
    }
    

 fun lazyInit(
    params: Map<String, String>
) {
    
    // The params map is converted to native form. Nothing is returned, so only the status check
    // can signal failure.
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_lazy_init(FfiConverterMapStringString.lower(params),_status)
}
    }
    

 fun log(
    content: String
) {
    
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_log(FfiConverterString.lower(content),_status)
}
    }
    

 fun processEvent(
    msg: List<UByte>
): List<UByte> {
    return FfiConverterSequenceUByte.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_process_event(FfiConverterSequenceUByte.lower(msg),_status)
})
    }
    

 fun view(
): List<UByte> {
    return FfiConverterSequenceUByte.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_view(_status)
})
    }
    

 fun webHost(
): String {
    return FfiConverterString.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_web_host(_status)
})
    }
    

 fun writeCache(
    key: String,value: List<UByte>
) {
    
    // The key and value are converted separately, in the order the native function takes them.
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_write_cache(FfiConverterString.lower(key),FfiConverterSequenceUByte.lower(value),_status)
}
    }
    

 fun wsHost(
): String {
    return FfiConverterString.lift(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bloc_99e7_ws_host(_status)
})
    }
    

@Synchronized
internal fun findLibraryName(componentName: String): String {
    // A system property named after componentName, if set, replaces the library name. Without it
    // the fixed name "bloc" is used. @Synchronized makes concurrent callers run this one at a
    // time.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "bloc"
}

private inline fun <reified Lib : Library> loadIndirect(
    componentName: String
): Lib {
    // JNA loads the library found by findLibraryName and binds it to the interface Lib.
    return Native.load<Lib>(findLibraryName(componentName), Lib::class.java)
}

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
private inline fun <U> rustCall(callback: (RustCallStatus) -> U?): U { 
    var status = RustCallStatus();
    val return_value = callback(status)
    if (status.isSuccess()) {
        return return_value as U
    } else if (status.isError()) {
        throw NullCallStatusErrorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // A panic may carry its message in error_buf; an empty buffer means no message.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: $status.code")
    }
}
