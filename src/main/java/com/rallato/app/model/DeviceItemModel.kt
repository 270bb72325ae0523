/*
 * Holds one device property as Compose-observable UI state and converts it to and from the
 * DeviceItemProperties record. transform unwraps the record's Optionals and substitutes empty
 * defaults. reTransform wraps them back up so the edited value can be sent out again.
 */
package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.models.DeviceItemProperties
import com.rallato.app.models.PickerKV
import java.util.Optional

class DeviceItemModel(
    val name: String,
    val code: String,
    val type: String,
    var value: MutableState<*>,
    val defaultValue: Long,
    val desc:String,
    val optionalValueList: List<PickerKV>
) {
    companion object CONVERTER{
        fun transform(data: DeviceItemProperties) = DeviceItemModel(
            name = data.name,
            code = data.code,
            type = data.type,
            value = mutableStateOf(data.value),
            defaultValue = data.defaultValue,
            desc = if (data.desc.isPresent) data.desc.get() else "",
            optionalValueList = if (data.optionalValueList.isPresent) data.optionalValueList.get().toMutableList() else mutableListOf()
        )
        /**
         * The cast throws ClassCastException if value holds anything but a Long; an absent desc
         * that transform read in as "" comes back as Optional.of("").
         */
        fun reTransform(data: DeviceItemModel) = DeviceItemProperties(
            data.name,
            data.code,
            data.type,
            data.value.value as Long,
            data.defaultValue,
            Optional.of(data.desc),
            Optional.of(data.optionalValueList)
        )
    }

    override fun toString(): String {
        return "DeviceItemPropertiesClone(name='$name', type='$type', value=$value, optionalValueList=$optionalValueList)"
    }


}
