/*
 * Represents a FridgeWarehouse record as Compose state for display and editing, including its list
 * of mode functions. transform unwraps the record's Optionals with defaults and converts each
 * function through FridgeWarehouseModeFunctionModel.transform. reTransform reads the current state
 * values back into a new record and converts each function back the same way. init supplies a
 * placeholder with empty strings, a zero temperature and empty lists.
 */
package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.models.FridgeWarehouse
import java.util.Optional

/**
 * modeName, modeNameDesc, highlight, desc and temperature are held as state, and reTransform reads
 * their values at call time; the other fields are fixed at construction.
 */
class FridgeWarehouseModel(
    val type:String,
    val name:String,
    val modeName: MutableState<String>,
    val modeNameDesc: MutableState<String>,
    val highlight: MutableState<Boolean>,
    val desc: MutableState<String>,
    val temperature: MutableState<Long>,
    val temperatureRange:List<Long>,
    val brightIcon: String,
    val darkIcon: String,
    val functionList:List<FridgeWarehouseModeFunctionModel>
) {
    companion object CONVERTER{
        /**
         * An absent highlight, desc, icon or functionList defaults to false, "" or an empty list;
         * temperature is wrapped in a long state with no conversion.
         */
        fun transform(data: FridgeWarehouse) = FridgeWarehouseModel(
            type = data.type,
            name = data.name,
            modeName = mutableStateOf(data.modeName),
            modeNameDesc = mutableStateOf(data.modeNameDesc),
            highlight =  mutableStateOf(if (data.highlight.isPresent) data.highlight.get() else false),
            desc = mutableStateOf( if (data.desc.isPresent) data.desc.get() else ""),
            temperature = mutableLongStateOf(data.temperature),
            temperatureRange = data.temperatureRange,
            brightIcon = if (data.brightIcon.isPresent) data.brightIcon.get() else "",
            darkIcon = if (data.darkIcon.isPresent) data.darkIcon.get() else "",
            functionList =  if (data.functionList.isPresent) data.functionList.get().map {
                // Each function keeps its position, so functionList indexes match the source list.
                FridgeWarehouseModeFunctionModel.transform(it)
            } else emptyList()
        )
        /**
         * Every Optional is written as present, even when its content is empty.
         */
        fun reTransform(data: FridgeWarehouseModel) = FridgeWarehouse(
            data.type,
            data.name,
            data.modeName.value,
            data.modeNameDesc.value,
            Optional.of(data.highlight.value),
            Optional.of(data.desc.value),
            data.temperature.value,
            data.temperatureRange,
            Optional.of(data.brightIcon),
            Optional.of(data.darkIcon),
            Optional.of(data.functionList.map {
                FridgeWarehouseModeFunctionModel.reTransform(it)
            })
        )
        /**
         * The name is the only non-empty value; type, modes, desc and icons are "", temperature is
         * 0 and both lists are empty.
         */
        fun init(): FridgeWarehouseModel {
            return FridgeWarehouseModel(
                type = "",
                name = "冷藏室",
                modeName = mutableStateOf(""),
                modeNameDesc = mutableStateOf(""),
                highlight =  mutableStateOf(false),
                desc = mutableStateOf( ""),
                temperature = mutableLongStateOf(0),
                temperatureRange = emptyList(),
                brightIcon = "",
                darkIcon = "",
                functionList =  emptyList()
            )
        }

    }

    override fun toString(): String {
        return "FridgeWareHouseClone(name='$name', type=$type', temperature=$temperature, type=$type,modeName='$modeName \nfunctionList = $functionList)"
    }

}
