/*
 * Maps a type string to its enum by exact, case-sensitive match; "test_device" gives TESTDEVICE,
 * while "Washer" or any unknown text gives UNKOWN.
 */
package com.rallato.app.model

// type is the deviceType text the core reports for a bound device.
enum class DeviceType(val type: String) {
    WASHER("washer"), DRYER("dryer"), DISHWASHER("dishwasher"), OVEN("oven"), COOKER("cooker"),
    FRIDGE("fridge"), SMOKING_STOVE("smoking_stove"), REVOLUTION("revolution"), TESTDEVICE("test_device"),
    UNKOWN("unknown");

    companion object {
        fun fromString(type: String): DeviceType = entries.firstOrNull { it.type == type } ?: UNKOWN
    }
}
