/*
 * Converts function items between the Optional-based DeviceFuncItem model and a Kotlin class whose
 * selection flag is Compose state, so a UI can toggle it and recompose. transform unwraps each
 * Optional into a default, puts the selection flag in a new MutableState and converts nested items
 * through DeviceItemModel.CONVERTER. reTransform reads the state's current value and wraps every
 * field back in Optional.
 */
package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.rallato.app.models.DeviceFuncItem

import java.util.ArrayList
import java.util.Optional

/**
 * Every field except isChoose is fixed once built; isChoose is a var holding a MutableState, so
 * callers may either set its value or swap the whole holder.
 */
class DeviceFuncItemClone(
    val name: String = "",
    val code: String = "",
    var isChoose : MutableState<Boolean> = mutableStateOf(false),
    val desc: String = "",
    val whiteIcon:String = "",
    val whiteSubIcon:String = "",
    val blackIcon:String = "",
    val blackSubIcon:String = "",
    val predictExecTime:Long = 0,
    val items:List<DeviceItemModel> = ArrayList()
) {

    override fun toString(): String {
        return "DeviceFuncItemClone(name='$name', code='$code', isChoose=$isChoose, items=$items  whiteIcon=${whiteIcon} whiteSubIcon=$whiteSubIcon blackIcon = $blackIcon)"
    }

    companion object{

        /**
         * Builds a placeholder from a name, icon and description alone; code, subicons and items
         * stay empty and predictExecTime is 0.
         */
        fun init(name:String,whiteIcon:String = "",desc:String = ""): DeviceFuncItemClone {
            return DeviceFuncItemClone(
                name = name,
                whiteIcon = whiteIcon,
                desc = desc
            )
        }

        /**
         * Each absent Optional becomes its default: an absent isChoose gives false, an absent
         * predictExecTime gives 0 and absent items give an empty ArrayList.
         */
        fun transform(data:DeviceFuncItem): DeviceFuncItemClone {
            return DeviceFuncItemClone(
                name = data.name,
                code = data.code,
                isChoose = mutableStateOf(if(data.isChoose.isPresent) data.isChoose.get() else false),
                desc = if(data.desc.isPresent) data.desc.get() else "",
                whiteIcon = if(data.whiteIcon.isPresent) data.whiteIcon.get() else "",
                whiteSubIcon = if(data.whiteSubIcon.isPresent) data.whiteSubIcon.get() else "",
                blackIcon = if(data.blackIcon.isPresent) data.blackIcon.get() else "",
                blackSubIcon = if(data.blackSubIcon.isPresent) data.blackSubIcon.get() else "",
                predictExecTime = if(data.predictExecTime.isPresent) data.predictExecTime.get() else 0,
                items = if(data.items.isPresent)  data.items.get().map {
                    DeviceItemModel.CONVERTER.transform(it)
                }.toMutableList() else ArrayList(),
            )
        }

        /**
         * Every field returns wrapped in Optional.of, so a field absent before transform comes
         * back present with its default, e.g. an absent desc becomes an Optional of an empty
         * string.
         */
        fun reTransform(data: DeviceFuncItemClone): DeviceFuncItem {
            // DeviceFuncItem is a Java model, so its arguments are passed by position
            return DeviceFuncItem(
                data.name,
                data.code,
                Optional.of(data.isChoose.value),
                Optional.of(data.desc),
                Optional.of(data.whiteIcon),
                Optional.of(data.whiteSubIcon),
                Optional.of(data.blackIcon),
                Optional.of(data.blackSubIcon),
                Optional.of(data.predictExecTime),
                Optional.of(data.items.map {
                    DeviceItemModel.CONVERTER.reTransform(it)
                })
            )
        }
    }
}

typealias DeviceFuncItem = DeviceFuncItemClone
