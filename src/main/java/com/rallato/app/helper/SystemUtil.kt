/*
 * Stateless helpers; the phone check rebuilds its regex on each call and must match the whole
 * string, so any surrounding space fails.
 */
package com.rallato.app.helper

import android.os.Build

object SystemUtil {
    /**
     * The maker's brand as the system reports it, e.g. "HUAWEI", "HONOR" or "Xiaomi".
     */
    fun getDeviceBrand(): String = Build.BRAND

    /**
     * A mainland mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    fun isValidPhoneNumber(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)
}
