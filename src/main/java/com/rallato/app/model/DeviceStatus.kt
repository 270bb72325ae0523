/*
 * Maps the integer codes 0 to 9 to device states; fromString(7) gives UVSTORAGE, and any unmatched
 * code such as 42 falls back to UNUSED.
 */
package com.rallato.app.model

// Card / control state of a device; code is the Int the detail screens keep in their UI state.
enum class DeviceStatus(val code: Int) {
    UNUSED(0), WORKING(1), PAUSED(2), ENDED(3), INRESERVATION(4), EXCEPTION(5),
    OFFLINE(6), UVSTORAGE(7), CLEANMODE(8), EDITING(9);

    companion object {
        fun fromString(code: Int): DeviceStatus = entries.firstOrNull { it.code == code } ?: UNUSED
    }
}

typealias WorkState = DeviceStatus
