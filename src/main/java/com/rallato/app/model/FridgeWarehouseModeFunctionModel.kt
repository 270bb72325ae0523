/*
 * Wraps one FridgeWarehouseModeFunction record as Compose state so a UI can toggle choose and edit
 * value, then converts it back into the record. transform unwraps Optionals with defaults, and
 * reTransform rebuilds the record from the current state values.
 */
package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.models.FridgeWarehouseModeFunction
import java.util.Optional

class FridgeWarehouseModeFunctionModel(
    val name:String,
    val code:String,
    var choose: MutableState<Boolean>,
    val value: MutableState<Long>,
    val valueDesc: Optional<String>
) {
    companion object FridgeWarehouseModeFunctionConverter{
        /**
         * An absent code becomes "" and an absent value becomes 0, so after reTransform they
         * reappear as Optional.of("") and Optional.of(0L); valueDesc passes through as the same
         * Optional.
         */
        fun transform(data: FridgeWarehouseModeFunction) = FridgeWarehouseModeFunctionModel(
            name = data.name,
            code = if (data.code.isPresent) data.code.get() else "",
            choose = mutableStateOf(data.choose),
            value = mutableLongStateOf(
            if (data.value.isPresent) data.value.get().toLong() else 0
        ), valueDesc = data.valueDesc) 
        /**
         * code and value are always written as present Optionals.
         */
        fun reTransform(data: FridgeWarehouseModeFunctionModel) = FridgeWarehouseModeFunction(
            data.name,
            Optional.of(data.code),
            data.choose.value,
            Optional.of(data.value.value),
            data.valueDesc
        )
    }

    override fun toString(): String {
        return "FridgeWarehouseModeFunctionClone(name='$name', code=$code, choose=$choose, value=$value, valueDesc=$valueDesc)"
    }


}
