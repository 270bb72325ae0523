package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.PickerKV
import kotlin.jvm.internal.c0_2
import kotlin.jvm.internal.g0_2
import unit.Dimension

class CookDetailActivity : NoFontScaleActivity() {
    companion object {

        // Typed getters and setters over the screen's Compose state holders,
        // plus pass-through accessors to members declared elsewhere in this class.

        @JvmStatic
        fun setSixthNumber(state: MutableState<Int>, value: Int) {
            state.value = value
        }

        /**
         * Returns an Int read through getTimeValue from an untyped holder. Any conversion from the
         * stored value happens there, not here.
         */
        @JvmStatic
        fun accessGetTimeValue(state: MutableState<Any?>): Int {
            return getTimeValue(state)
        }

        @JvmStatic
        fun setFirstFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        /**
         * Stores the given list reference as the new value. If the caller later changes that same
         * list in place, the holder's value is still the same reference, so Compose sees no write
         * and readers are not recomposed. To trigger an update, pass a new list. This applies to
         * every list setter here.
         */
        @JvmStatic
        fun setFirstList(state: MutableState<List<*>>, list: List<*>) {
            state.value = list
        }

        /**
         * The holder is typed MutableState<Any?>, so the compiler checks neither what it stores
         * nor that it is the holder getTempPicker expects. The caller must pass the matching
         * holder. The same holds for the other picker, temp and time accessors.
         */
        @JvmStatic
        fun accessGetTempPicker(state: MutableState<Any?>): PickerKV {
            return getTempPicker(state)
        }

        /**
         * Reading state.value inside a composable or snapshot observer records a dependency on
         * this holder. Outside those, it is a plain read of the current value.
         */
        @JvmStatic
        fun isSecondFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        /**
         * With List<*>, elements come back as Any?, so callers must cast them to the element type
         * they stored.
         */
        @JvmStatic
        fun getSecondList(state: MutableState<List<*>>): List<*> {
            return state.value
        }

        @JvmStatic
        fun accessSetTempPicker(state: MutableState<Any?>, kv: PickerKV) {
            setTempPicker(state, kv)
        }

        @JvmStatic
        fun isThirdFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun setSecondList(state: MutableState<List<*>>, list: List<*>) {
            state.value = list
        }

        @JvmStatic
        fun accessGetTempValue(state: MutableState<Any?>): Int {
            return getTempValue(state)
        }

        @JvmStatic
        fun setThirdFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getSixthText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun accessGetTimePicker(state: MutableState<Any?>): PickerKV {
            return getTimePicker(state)
        }

        @JvmStatic
        fun isFourthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun setSixthText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessSetTimePicker(state: MutableState<Any?>, kv: PickerKV) {
            setTimePicker(state, kv)
        }

        @JvmStatic
        fun setFourthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getThirdList(state: MutableState<List<*>>): List<*> {
            return state.value
        }

        @JvmStatic
        fun accessGetSecondTempPicker(state: MutableState<Any?>): PickerKV {
            return getSecondTempPicker(state)
        }

        @JvmStatic
        fun isFifthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun setThirdList(state: MutableState<List<*>>, list: List<*>) {
            state.value = list
        }

        @JvmStatic
        fun accessSetSecondTempPicker(state: MutableState<Any?>, kv: PickerKV) {
            setSecondTempPicker(state, kv)
        }

        @JvmStatic
        fun setFifthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getSeventhText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun accessGetSecondTimePicker(state: MutableState<Any?>): PickerKV {
            return getSecondTimePicker(state)
        }

        @JvmStatic
        fun isSixthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun setSeventhText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessSetSecondTimePicker(state: MutableState<Any?>, kv: PickerKV) {
            setSecondTimePicker(state, kv)
        }

        @JvmStatic
        fun setSixthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getFourthList(state: MutableState<List<*>>): List<*> {
            return state.value
        }

        /**
         * Calls setSixthNumber and behaves the same as calling it directly. Each access* member
         * forwards to its counterpart without changing the arguments or the result.
         */
        @JvmStatic
        fun accessSetSixthNumber(state: MutableState<Int>, value: Int) {
            setSixthNumber(state, value)
        }

        /**
         * Unwraps two levels: the State gives a Dimension, and that Dimension's value gives the
         * Float. Only a read-only State is taken, so there is no matching setter here. Reading
         * this inside composition subscribes the caller to changes of the outer state.
         */
        @JvmStatic
        fun getDimensionValue(state: State<Dimension>): Float {
            return state.value.value
        }

        @JvmStatic
        fun setFourthList(state: MutableState<List<*>>, list: List<*>) {
            state.value = list
        }

        @JvmStatic
        fun accessSetFirstList(state: MutableState<List<*>>, list: List<*>) {
            setFirstList(state, list)
        }

        @JvmStatic
        fun isSeventhFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun getEighthText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun accessSetSecondList(state: MutableState<List<*>>, list: List<*>) {
            setSecondList(state, list)
        }

        @JvmStatic
        fun setSeventhFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun setEighthText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessGetSixthText(state: MutableState<String>): String {
            return getSixthText(state)
        }

        @JvmStatic
        fun isEighthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        /**
         * Returns the stored DeviceStatus object itself. Any change made through that reference is
         * not a write to the holder and does not notify readers. Use setDeviceStatus to publish a
         * new status.
         */
        @JvmStatic
        fun getDeviceStatus(state: MutableState<DeviceStatus>): DeviceStatus {
            return state.value
        }

        @JvmStatic
        fun accessSetSixthText(state: MutableState<String>, text: String) {
            setSixthText(state, text)
        }

        @JvmStatic
        fun setEighthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getFifthList(state: MutableState<List<*>>): List<*> {
            return state.value
        }

        @JvmStatic
        fun accessGetThirdList(state: MutableState<List<*>>): List<*> {
            return getThirdList(state)
        }

        @JvmStatic
        fun isNinthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun setFifthList(state: MutableState<List<*>>, list: List<*>) {
            state.value = list
        }

        @JvmStatic
        fun accessGetSeventhText(state: MutableState<String>): String {
            return getSeventhText(state)
        }

        @JvmStatic
        fun setNinthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun getNinthText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun accessSetSeventhText(state: MutableState<String>, text: String) {
            setSeventhText(state, text)
        }

        @JvmStatic
        fun setFirstNumber(state: MutableState<Int>, value: Int) {
            state.value = value
        }

        @JvmStatic
        fun setNinthText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessGetFourthList(state: MutableState<List<*>>): List<*> {
            return getFourthList(state)
        }

        @JvmStatic
        fun getFirstText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun getSixthList(state: MutableState<List<*>>): List<*> {
            return state.value
        }

        @JvmStatic
        fun accessGetEighthText(state: MutableState<String>): String {
            return getEighthText(state)
        }

        @JvmStatic
        fun setFirstText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun setSixthList(state: MutableState<List<*>>, list: List<*>) {
            state.value = list
        }

        @JvmStatic
        fun accessSetEighthText(state: MutableState<String>, text: String) {
            setEighthText(state, text)
        }

        @JvmStatic
        fun getSecondText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun setDeviceStatus(state: MutableState<DeviceStatus>, status: DeviceStatus) {
            state.value = status
        }

        @JvmStatic
        fun accessGetDeviceStatus(state: MutableState<DeviceStatus>): DeviceStatus {
            return getDeviceStatus(state)
        }

        @JvmStatic
        fun setSecondText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun isEleventhFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun accessGetFifthList(state: MutableState<List<*>>): List<*> {
            return getFifthList(state)
        }

        /**
         * Same as getDeviceStatus: this returns the stored DeviceModeClone reference, and changing
         * it in place bypasses state notification.
         */
        @JvmStatic
        fun getDeviceModeClone(state: MutableState<DeviceModeClone>): DeviceModeClone {
            return state.value
        }

        @JvmStatic
        fun setEleventhFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun accessGetNinthText(state: MutableState<String>): String {
            return getNinthText(state)
        }

        @JvmStatic
        fun getSecondNumber(state: MutableState<Int>): Int {
            return state.value
        }

        @JvmStatic
        fun isTwelfthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun accessSetNinthText(state: MutableState<String>, text: String) {
            setNinthText(state, text)
        }

        @JvmStatic
        fun setSecondNumber(state: MutableState<Int>, value: Int) {
            state.value = value
        }

        @JvmStatic
        fun setTwelfthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun accessGetSixthList(state: MutableState<List<*>>): List<*> {
            return getSixthList(state)
        }

        @JvmStatic
        fun isTenthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun setTenthText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessSetDeviceStatus(state: MutableState<DeviceStatus>, status: DeviceStatus) {
            setDeviceStatus(state, status)
        }

        @JvmStatic
        fun setTenthFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun isThirteenthFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        @JvmStatic
        fun accessSetEleventhFlag(state: MutableState<Boolean>, value: Boolean) {
            setEleventhFlag(state, value)
        }

        @JvmStatic
        fun getThirdText(state: MutableState<String>): String {
            return state.value
        }

        /**
         * ref is passed through unchanged, and the text argument is forwarded as is. Any handling
         * of an empty string is left to applyParamToModes.
         */
        @JvmStatic
        fun accessApplyParamToModes(ref: g0_2, state: MutableState<Any?>, otherState: MutableState<Any?>, text: String) {
            // state and otherState have the same type, so passing them the wrong way round
            // compiles without complaint. The order must match applyParamToModes.
            applyParamToModes(ref, state, otherState, text)
        }

        @JvmStatic
        fun accessSetTwelfthFlag(state: MutableState<Boolean>, value: Boolean) {
            setTwelfthFlag(state, value)
        }

        @JvmStatic
        fun setThirdText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessInitData(
            holder: c0_2,
            app: DeviceAppVO,
            state1: MutableState<Any?>,
            state2: MutableState<Any?>,
            state3: MutableState<Any?>,
            state4: MutableState<Any?>,
            state5: MutableState<Any?>,
            state6: MutableState<Any?>,
            state7: MutableState<Any?>,
            state8: MutableState<Any?>,
            state9: MutableState<Any?>,
            state10: MutableState<Any?>,
            state11: MutableState<Any?>,
            state12: MutableState<Any?>,
            state13: MutableState<Any?>,
            state14: MutableState<Any?>,
            state15: MutableState<Any?>,
            state16: MutableState<Any?>,
            state17: MutableState<Any?>,
            state18: MutableState<Any?>
        ) {
            // Forwards all twenty arguments to initData in the order received. state1 to state18
            // share the type MutableState<Any?>, so swapping any two still compiles and only shows
            // up at run time. Keep this order in step with initData's parameter list.
            initData(
                holder, app, state1, state2, state3, state4, state5, state6, state7, state8, state9, state10,
                state11, state12, state13, state14, state15, state16, state17, state18
            )
        }

        @JvmStatic
        fun accessSetTenthText(state: MutableState<String>, text: String) {
            setTenthText(state, text)
        }

        @JvmStatic
        fun getThirdNumber(state: MutableState<Int>): Int {
            return state.value
        }

        @JvmStatic
        fun accessSetFirstFlag(state: MutableState<Boolean>, value: Boolean) {
            setFirstFlag(state, value)
        }

        @JvmStatic
        fun setThirdNumber(state: MutableState<Int>, value: Int) {
            state.value = value
        }

        @JvmStatic
        fun accessIsThirdFlag(state: MutableState<Boolean>): Boolean {
            return isThirdFlag(state)
        }

        @JvmStatic
        fun getFourthNumber(state: MutableState<Int>): Int {
            return state.value
        }

        @JvmStatic
        fun accessSetThirdFlag(state: MutableState<Boolean>, value: Boolean) {
            setThirdFlag(state, value)
        }

        @JvmStatic
        fun setFourthNumber(state: MutableState<Int>, value: Int) {
            state.value = value
        }

        @JvmStatic
        fun accessIsFourthFlag(state: MutableState<Boolean>): Boolean {
            return isFourthFlag(state)
        }

        @JvmStatic
        fun getFourthText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun accessSetFourthFlag(state: MutableState<Boolean>, value: Boolean) {
            setFourthFlag(state, value)
        }

        @JvmStatic
        fun setFourthText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessIsFifthFlag(state: MutableState<Boolean>): Boolean {
            return isFifthFlag(state)
        }

        @JvmStatic
        fun getFifthText(state: MutableState<String>): String {
            return state.value
        }

        @JvmStatic
        fun accessSetSixthFlag(state: MutableState<Boolean>, value: Boolean) {
            setSixthFlag(state, value)
        }

        @JvmStatic
        fun setFifthText(state: MutableState<String>, text: String) {
            state.value = text
        }

        @JvmStatic
        fun accessIsSeventhFlag(state: MutableState<Boolean>): Boolean {
            return isSeventhFlag(state)
        }

        @JvmStatic
        fun getFifthNumber(state: MutableState<Int>): Int {
            return state.value
        }

        @JvmStatic
        fun accessSetSeventhFlag(state: MutableState<Boolean>, value: Boolean) {
            setSeventhFlag(state, value)
        }

        @JvmStatic
        fun setFifthNumber(state: MutableState<Int>, value: Int) {
            state.value = value
        }

        @JvmStatic
        fun accessSetEighthFlag(state: MutableState<Boolean>, value: Boolean) {
            setEighthFlag(state, value)
        }
    }
}
