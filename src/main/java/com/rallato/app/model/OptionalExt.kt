/*
 * An empty Optional of any type other than String, Int, Long or Boolean throws
 * IllegalArgumentException, while a present value is returned whatever its type.
 */
package com.rallato.app.model

import java.util.Optional

// The present value, else the empty value of its type ("", 0, 0L or false).
inline fun <reified T : Any> Optional<T>.getOrDefault(): T = if (isPresent) get() else when (T::class) {
    String::class -> "" as T
    Int::class -> 0 as T
    Long::class -> 0L as T
    Boolean::class -> false as T
    else -> throw IllegalArgumentException("getOrDefault() unsupported type: ${T::class}")
}
