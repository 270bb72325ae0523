/*
 * Converts device functions between the Optional-based DeviceFunction model and a Kotlin class
 * that keeps openStatus as Compose long state, so a UI can change it and recompose. transform
 * unwraps each Optional field into an empty string or false and copies openStatus, held in the
 * source as a plain long, into a new state holder. reTransform reads that holder's current value
 * back and wraps the other optional fields in Optional.of.
 */
package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf

import com.rallato.app.models.DeviceFunction

import java.util.Optional

/**
 * Only name and openStatus are vars; the other fields are fixed once built.
 */
class FunctionClone(
    var name: String = "",
    val code: String = "",
    val deviceCharacterCode: String = "",
    val desc: String = "",
    var openStatus : MutableState<Long> = mutableLongStateOf(0),
    val chooseIcon: String = "",
    val noChooseIcon: String = "",
    val affectPredictExecTime:Boolean = false,
    val childLockSettable:Boolean = false,
    val runningSettable:Boolean = false
) {

    override fun toString(): String {
        return "FunctionClone(name='$name', code='$code', openStatus=$openStatus, runningSettable =$runningSettable)"
    }

    companion object{

        /**
         * Gives a placeholder whose only content is the name: every other string is empty,
         * openStatus is 0 and the three flags keep their false defaults.
         */
        fun init(name: String = "假日模式"): FunctionClone {
            return FunctionClone(
                name = name,
                code = "",
                deviceCharacterCode = "",
                desc = "",
                openStatus = mutableLongStateOf(0),
                chooseIcon = "",
                noChooseIcon = ""
            )
        }

        /**
         * For example, a source with openStatus 1 and no chooseIcon yields a state holding 1 and
         * an empty chooseIcon.
         */
        fun transform(data:DeviceFunction): FunctionClone {
            return FunctionClone(
                name = data.name,
                code = data.code,
                deviceCharacterCode = if(data.deviceCharacterCode.isPresent) data.deviceCharacterCode.get() else "",
                desc = if(data.desc.isPresent) data.desc.get() else "",
                openStatus = mutableLongStateOf(data.openStatus),
                chooseIcon = if(data.chooseIcon.isPresent) data.chooseIcon.get() else "",
                noChooseIcon = if(data.noChooseIcon.isPresent) data.noChooseIcon.get() else "",
                affectPredictExecTime = if(data.affectPredictExecTime.isPresent) data.affectPredictExecTime.get() else false,
                childLockSettable = if(data.childLockSettable.isPresent) data.childLockSettable.get() else false,
                runningSettable = if(data.runningSettable.isPresent) data.runningSettable.get() else false,
            )
        }

        /**
         * Absence is not kept: a field that was empty before transform comes back as a present
         * Optional holding its default.
         */
        fun reTransform(data: FunctionClone): DeviceFunction {
            // DeviceFunction is a Java model, so its arguments are passed by position
            return DeviceFunction(
                data.name,
                data.code,
                Optional.of(data.deviceCharacterCode),
                Optional.of(data.desc),
                data.openStatus.value,
                Optional.of(data.chooseIcon),
                Optional.of(data.noChooseIcon),
                Optional.of(data.affectPredictExecTime),
                Optional.of(data.childLockSettable),
                Optional.of(data.runningSettable)
            )
        }
    }
}

typealias DeviceFunction = FunctionClone
