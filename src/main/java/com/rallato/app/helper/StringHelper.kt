/*
 * Returns true when the string is null, blank or the literal text "null", and false otherwise.
 */
package com.rallato.app.helper

class StringHelper {
    companion object {
        fun isNonEmpty(str: String?): Boolean {
            return str == null || str.isEmpty() || str.length == 0 || str.isBlank() || str == "" || str == "null"
        }
    }
}
