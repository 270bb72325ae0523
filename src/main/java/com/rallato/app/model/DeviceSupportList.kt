/*
 * Groups device entries under a section title and builds those groups from title/list tuples.
 * Equality and hashing are by value over both fields, so two groups with the same content compare
 * equal.
 */
package com.rallato.app.model

import com.rallato.app.models.DeviceInfo
import com.novi.serde.Tuple2

class DeviceSupportList(
    val title: String,
    val deviceInfoList: List<DeviceInfo>
) {
    companion object CONVERTER{
        /**
         * Produces one group per tuple in input order, so an empty input gives an empty list;
         * inside the lambda, deviceList shadows the parameter and refers to the tuple's second
         * field.
         */
        fun transfer(deviceList: List<Tuple2<String, List<DeviceInfo>>>): MutableList<DeviceSupportList> {
            val list = mutableListOf<DeviceSupportList>()
            deviceList.forEach { tuple ->
                val title: String = tuple.field0
                val deviceList: List<DeviceInfo> = tuple.field1
                list.add(
                    DeviceSupportList(
                        title = title,
                        deviceInfoList = deviceList
                    )
                )
            }
            return list
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceSupportList) return false

        if (title != other.title) return false
        if (deviceInfoList != other.deviceInfoList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + deviceInfoList.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceSupportListVO(title=$title, deviceInfoList=$deviceInfoList)"
    }

}
