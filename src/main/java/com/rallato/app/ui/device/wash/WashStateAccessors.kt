/*
 * Collects helpers that feed Compose state and ask DeviceViewModel for a predicted execution time.
 * The suspend functions read the current mode from AppHelper.currentDevice.currentDeviceMode and
 * cast it to DeviceModeClone. They send its id and a list of string maps to fetchPredictExecTime,
 * then log the counterState of the device at AppHelper.currentHomeIndex.
 * predictFromModeStatsSuspend and its Alt variant read AppHelper.userDeviceModeStatsList, which,
 * among these functions, only syncUserStatusAndPredictSuspend writes. The callable action classes
 * and the get/set accessors hold no state of their own and only read or write the MutableState
 * slot they are handed.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import com.rallato.app.models.PickerKV
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Calendar
import java.util.Optional

object WashStateAccessors {

    // updateTempUserStatusList receives the freshly loaded list so the caller's own variable is replaced
    suspend fun syncUserStatusAndPredictSuspend(model: DeviceViewModel, deviceId: String, isShowReset: MutableState<Boolean>, updateTempUserStatusList: (List<UserDeviceModeStatsClone>) -> Unit) {
        // The cast throws ClassCastException if the current mode is not a DeviceModeClone, so
        // nothing below runs and neither the callback nor isShowReset is touched.
        val currentDeviceState = AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone
        val tempUserStatusList = currentDeviceState.userDeviceModeStatsList
        // The callback gets the list taken from the mode object itself, before any mapping, so the
        // caller and the mode share that list reference.
        updateTempUserStatusList(tempUserStatusList)
        // The shared AppHelper list is rebuilt from the mode's stats through
        // UserDeviceModeStatsClone.reTransform; the request parameters below are built from this
        // rebuilt list, not from tempUserStatusList.
        AppHelper.userDeviceModeStatsList = tempUserStatusList.map { UserDeviceModeStatsClone.reTransform(it) }

        // The reset control is shown as soon as one stat differs from its default. For example,
        // values 3 and 5 against defaults 3 and 4 stop the loop at the second stat with
        // isShowReset true.
        var anyDiff = false
        for (stat in tempUserStatusList) {
            if (stat.value != stat.defaultValue) {
                isShowReset.value = true
                anyDiff = true
                break
            }
        }
        // This also covers an empty stats list: no iteration runs, anyDiff stays false and the
        // reset control is hidden.
        if (!anyDiff) {
            isShowReset.value = false
        }
        // Each stat becomes one map with three string entries, id, value and code, so toString()
        // of a null field is sent as the text "null".
        val params = AppHelper.userDeviceModeStatsList.map { it ->
            mapOf(
                "userDeviceModeStatsId" to it.id.toString(),
                "value" to it.value.toString(),
                "code" to it.code.toString()
            )
        }
        // The mode id is read again from currentDeviceMode here instead of reusing
        // currentDeviceState, so a mode swapped in while this coroutine was suspended would be the
        // one sent.
        model.fetchPredictExecTime(
            deviceId, (AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone).id, Optional.of(params)
        )
        // The log runs after fetchPredictExecTime returns, reading counterState from the device at
        // currentHomeIndex cast to DeviceAppVO; that cast throws if the entry is another type.
        LogHelper.loge("vm predictExecTime = ${(AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).counterState}")
    }

    /**
     * Sends the caller's prebuilt parameter maps unchanged with the current mode id, so the caller
     * is responsible for the map keys; it does not touch AppHelper.userDeviceModeStatsList or
     * isShowReset.
     */
    suspend fun predictSimpleModeSuspend(model: DeviceViewModel, deviceId: String, simpleModeAllParmaList: List<Map<String, String>>) {
        model.fetchPredictExecTime(
            deviceId,
            (AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone).id,
            Optional.of(simpleModeAllParmaList)
        )
        LogHelper.loge("vm predictExecTime = ${(AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).counterState}")
    }

    /**
     * Performs the same request and log as predictSimpleModeSuspend with the caller's parameter
     * list.
     */
    suspend fun predictSimpleModeSecondarySuspend(model: DeviceViewModel, deviceId: String, simpleModeAllParmaList: List<Map<String, String>>) {
        model.fetchPredictExecTime(
            deviceId,
            (AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone).id,
            Optional.of(simpleModeAllParmaList)
        )
        LogHelper.loge("vm predictExecTime = ${(AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).counterState}")
    }

    /**
     * Builds parameters from whatever AppHelper.userDeviceModeStatsList holds at call time, in the
     * same three-key shape as syncUserStatusAndPredictSuspend, without reloading stats from the
     * mode or updating any reset flag.
     */
    suspend fun predictFromModeStatsSuspend(model: DeviceViewModel, deviceId: String) {
        val params = AppHelper.userDeviceModeStatsList.map { it ->
            mapOf(
                "userDeviceModeStatsId" to it.id.toString(),
                "value" to it.value.toString(),
                "code" to it.code.toString()
            )
        }
        model.fetchPredictExecTime(
            deviceId, (AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone).id, Optional.of(params)
        )
        LogHelper.loge("vm predictExecTime = ${(AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).counterState}")
    }

    /**
     * Same request as predictFromModeStatsSuspend, built from AppHelper.userDeviceModeStatsList as
     * it stands when called.
     */
    suspend fun predictFromModeStatsAltSuspend(model: DeviceViewModel, deviceId: String) {
        val params = AppHelper.userDeviceModeStatsList.map { it ->
            mapOf(
                "userDeviceModeStatsId" to it.id.toString(),
                "value" to it.value.toString(),
                "code" to it.code.toString()
            )
        }
        model.fetchPredictExecTime(
            deviceId, (AppHelper.currentDevice.currentDeviceMode.get() as DeviceModeClone).id, Optional.of(params)
        )
        LogHelper.loge("vm predictExecTime = ${(AppHelper.deviceList[AppHelper.currentHomeIndex] as DeviceAppVO).counterState}")
    }

    /**
     * Implements the (Int) -> Unit function type, so an instance can be passed wherever a picker
     * expects an hour callback; the value is stored without any range check.
     */
    internal class SelectHourAction(private val selectedHour: MutableState<Int>) : (Int) -> Unit {
        override fun invoke(p1: Int) {
            selectedHour.value = p1
        }
    }

    /**
     * Stores the picked minute unchanged, with no clamping to 0..59.
     */
    internal class SelectMinuteAction(private val selectedMinute: MutableState<Int>) : (Int) -> Unit {
        override fun invoke(p1: Int) {
            selectedMinute.value = p1
        }
    }

    /**
     * Writes the picked day label verbatim into the shared day slot.
     */
    internal class SelectDayAction(private val selectedDay: MutableState<String>) : (String) -> Unit {
        override fun invoke(day: String) {
            selectedDay.value = day
        }
    }

    /**
     * Restores the appointment picker state in one call: it hides the picker and puts day, hour
     * and minute back to their starting values.
     */
    internal class ResetAppointDefaultsAction(
        private val isAppointShow: MutableState<Boolean>,
        private val selectedDay: MutableState<String>,
        private val selectedHour: MutableState<Int>,
        private val selectedMinute: MutableState<Int>
    ) : () -> Unit {
        override fun invoke() {
            isAppointShow.value = false
            // The day slot goes back to this fixed label rather than to a computed date.
            selectedDay.value = "今天"
            // Hour (0..23) and minute (0..59) come from two separate Calendar instances, both in
            // the default time zone and locale.
            selectedHour.value = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            selectedMinute.value = Calendar.getInstance().get(Calendar.MINUTE)
        }
    }

    /**
     * The setters take MutableState<in T>, so a slot declared with a wider type, such as
     * MutableState<Any?>, is accepted and the value is assigned directly.
     */
    fun setIsSelected(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    /**
     * The getters take MutableState<*> and cast; a value of another type throws
     * ClassCastException, and a null value fails the cast to a non-null type as well.
     */
    fun getStatus(state: MutableState<*>): String = state.value as String
    fun setMessage(state: MutableState<in String>, text: String) { state.value = text }
    /**
     * Any Number is accepted and converted with toInt(), so 2.9f yields 2 and a Long outside the
     * Int range wraps.
     */
    fun getLevelValue(state: MutableState<*>): Int = (state.value as Number).toInt()
    fun setIsEnabled(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    fun setProgress(state: MutableState<in Int>, number: Int) { state.value = number }
    fun getProgress(state: MutableState<*>): Int = (state.value as Number).toInt()
    fun setCount(state: MutableState<in Int>, number: Int) { state.value = number }
    /**
     * Widens with toLong(), so an Int slot holding 1500 reads back as 1500L and a Double is
     * truncated.
     */
    fun getStartTime(state: MutableState<*>): Long = (state.value as Number).toLong()
    fun setIsPaused(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    fun setStartTime(state: MutableState<in Long>, time: Long) { state.value = time }
    fun getIsPaused(state: MutableState<*>): Boolean = state.value as Boolean
    fun getLabel(state: MutableState<*>): String = state.value as String
    fun setIsReady(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    fun setLabel(state: MutableState<in String>, text: String) { state.value = text }
    fun getName(state: MutableState<*>): String = state.value as String

    fun setEnabled(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    fun setTitle2(state: MutableState<in String>, text: String) { state.value = text }
    /**
     * Forwards to setIsSelected, which assigns the Boolean straight into the slot.
     */
    fun syncEnabled(state: MutableState<in Boolean>, value: Boolean) = setIsSelected(state, value)
    /**
     * Reads through getStartTime, so any Number in the slot is returned as a Long.
     */
    fun getElapsed(state: MutableState<*>): Long = getStartTime(state)
    /**
     * Throws ClassCastException if the slot holds anything other than a SnapshotStateList, and fails on null as well.
     */
    fun getSnapshot(state: MutableState<*>): SnapshotStateList<*> = state.value as SnapshotStateList<*>
    fun getCode(state: MutableState<*>): String = state.value as String
    fun getCount2(state: MutableState<*>): Int = (state.value as Number).toInt()
    /**
     * Delegates to getStatus and therefore requires a String value in the slot.
     */
    fun readCode(state: MutableState<*>): String = getStatus(state)
    fun writeTimestamp(state: MutableState<in Long>, time: Long) = setStartTime(state, time)
    fun isEnabled(state: MutableState<*>): Boolean = state.value as Boolean
    fun setLabel2(state: MutableState<in String>, text: String) { state.value = text }
    fun setProgram(state: MutableState<in DeviceModeClone>, program: DeviceModeClone) { state.value = program }
    fun syncLabel(state: MutableState<in String>, text: String) = setMessage(state, text)
    fun readLabel(state: MutableState<*>): String = getLabel(state)
    fun setVisible(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    /**
     * Only checks that the value is a Map; the key and value types are not checked, so they stay
     * unknown to callers.
     */
    fun getOptions(state: MutableState<*>): Map<*, *> = state.value as Map<*, *>
    fun setCount2(state: MutableState<in Int>, number: Int) { state.value = number }
    fun readLevel(state: MutableState<*>): Int = getLevelValue(state)
    fun writeSubtitle(state: MutableState<in String>, text: String) = setLabel(state, text)
    fun getSubtitle(state: MutableState<*>): String = state.value as String
    fun isVisible(state: MutableState<*>): Boolean = state.value as Boolean
    fun getIndex(state: MutableState<*>): Int = (state.value as Number).toInt()
    /**
     * Goes through setIsEnabled; the effect is a plain assignment of value to the slot.
     */
    fun syncVisible(state: MutableState<in Boolean>, value: Boolean) = setIsEnabled(state, value)
    fun readMessage(state: MutableState<*>): String = getName(state)
    fun setSubtitle(state: MutableState<in String>, text: String) { state.value = text }
    fun getFilters(state: MutableState<*>): Map<*, *> = state.value as Map<*, *>
    fun setIndex(state: MutableState<in Int>, number: Int) { state.value = number }
    fun syncPosition(state: MutableState<in Int>, number: Int) = setProgress(state, number)
    fun writeTitle(state: MutableState<in String>, text: String) = setTitle2(state, text)
    fun getPosition(state: MutableState<*>): Int = (state.value as Number).toInt()
    /**
     * Returns the stored list itself as List<*>, without copying it.
     */
    fun getItems2(state: MutableState<*>): List<*> = state.value as List<*>
    fun setTimestamp(state: MutableState<in Long>, time: Long) { state.value = time }
    fun readPosition(state: MutableState<*>): Int = getProgress(state)
    fun readIndex(state: MutableState<*>): Int = getCount2(state)
    /**
     * Accepts only a SnapshotStateList, matching what getSnapshot and readSnapshot cast to when
     * reading back.
     */
    fun setSnapshot2(state: MutableState<in SnapshotStateList<*>>, snapshot: SnapshotStateList<*>) { state.value = snapshot }
    fun isLoading(state: MutableState<*>): Boolean = state.value as Boolean
    fun isSelected(state: MutableState<*>): Boolean = state.value as Boolean
    fun syncMode(state: MutableState<in Int>, number: Int) = setCount(state, number)
    fun writeProgram(state: MutableState<in DeviceModeClone>, program: DeviceModeClone) = setProgram(state, program)
    fun setStep(state: MutableState<in Int>, number: Int) { state.value = number }
    fun setLoading(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    fun setSelected(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    fun syncSelected(state: MutableState<in Boolean>, value: Boolean) = setIsPaused(state, value)
    fun writeStep(state: MutableState<in Int>, number: Int) = setCount2(state, number)
    fun getMode2(state: MutableState<*>): Int = (state.value as Number).toInt()
    fun isOpen(state: MutableState<*>): Boolean = state.value as Boolean
    fun isChecked(state: MutableState<*>): Boolean = state.value as Boolean
    /**
     * Reads through getIsPaused, so the slot must hold a Boolean.
     */
    fun readOpen(state: MutableState<*>): Boolean = getIsPaused(state)
    fun readMode(state: MutableState<*>): Int = getIndex(state)
    fun setMode2(state: MutableState<in Int>, number: Int) { state.value = number }
    fun setOpen(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    fun setChecked(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    fun syncChecked(state: MutableState<in Boolean>, value: Boolean) = setIsReady(state, value)
    fun writeMode(state: MutableState<in Int>, number: Int) = setIndex(state, number)
    fun getName2(state: MutableState<*>): String = state.value as String
    fun setActive(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    fun isActive(state: MutableState<*>): Boolean = state.value as Boolean
    fun syncActive(state: MutableState<in Boolean>, value: Boolean) = setEnabled(state, value)
    fun writeTimestampValue(state: MutableState<in Long>, time: Long) = setTimestamp(state, time)
    fun setSummary(state: MutableState<in String>, text: String) { state.value = text }
    fun isReady(state: MutableState<*>): Boolean = state.value as Boolean
    fun setReady(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    fun writeLabel(state: MutableState<in String>, text: String) = setLabel2(state, text)
    fun writeSelected(state: MutableState<in Boolean>, value: Boolean) = setSelected(state, value)
    fun getSummary(state: MutableState<*>): String = state.value as String
    fun setExpanded(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    fun isExpanded(state: MutableState<*>): Boolean = state.value as Boolean
    fun readOptions(state: MutableState<*>): Map<*, *> = getOptions(state)
    fun readChecked(state: MutableState<*>): Boolean = isChecked(state)
    fun setCode(state: MutableState<in String>, text: String) { state.value = text }
    fun getItemsList(state: MutableState<*>): List<*> = state.value as List<*>
    fun setDirty(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    fun readFilters(state: MutableState<*>): Map<*, *> = getFilters(state)
    fun writeChecked(state: MutableState<in Boolean>, value: Boolean) = setChecked(state, value)
    fun getPriority(state: MutableState<*>): Int = (state.value as Number).toInt()
    fun setItems2(state: MutableState<in List<*>>, items: List<*>) { state.value = items }
    fun readSnapshot(state: MutableState<*>): SnapshotStateList<*> = getSnapshot(state)
    fun readItems(state: MutableState<*>): List<*> = getItems2(state)
    fun readActive(state: MutableState<*>): Boolean = isActive(state)
    fun setSize(state: MutableState<in Int>, number: Int) { state.value = number }
    fun getRank(state: MutableState<*>): Int = (state.value as Number).toInt()
    fun readEnabled(state: MutableState<*>): Boolean = isEnabled(state)
    /**
     * Delegates to isLoading, which casts the slot to Boolean; the result is whatever Boolean the
     * slot holds.
     */
    fun readVisible(state: MutableState<*>): Boolean = isLoading(state)
    fun writeReady(state: MutableState<in Boolean>, value: Boolean) = setReady(state, value)
    fun getLevel(state: MutableState<*>): Int = (state.value as Number).toInt()
    fun setLevel(state: MutableState<in Int>, number: Int) { state.value = number }
    fun writeVisible(state: MutableState<in Boolean>, value: Boolean) = setVisible(state, value)
    fun writeLoading(state: MutableState<in Boolean>, value: Boolean) = setLoading(state, value)
    fun readExpanded(state: MutableState<*>): Boolean = isExpanded(state)
    fun setOffset(state: MutableState<in Int>, number: Int) { state.value = number }
    /**
     * Expects a Dp such as the one setPadding stores. A bare Float in the slot throws
     * ClassCastException.
     */
    fun getWeight(state: MutableState<*>): Float = (state.value as Dp).value
    fun readSubtitle(state: MutableState<*>): String = getSubtitle(state)
    fun readIsOpen(state: MutableState<*>): Boolean = isOpen(state)
    fun writeDirty(state: MutableState<in Boolean>, value: Boolean) = setDirty(state, value)
    fun getTotal(state: MutableState<*>): Int = (state.value as Number).toInt()
    fun isPaused(state: MutableState<*>): Boolean = state.value as Boolean
    fun writeSubtitleText(state: MutableState<in String>, text: String) = setSubtitle(state, text)
    fun writeOpen(state: MutableState<in Boolean>, value: Boolean) = setOpen(state, value)
    fun setPosition(state: MutableState<in Int>, number: Int) { state.value = number }
    fun setPaused(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    /**
     * Reads through getPosition, converting any Number to Int with toInt().
     */
    fun readTotal(state: MutableState<*>): Int = getPosition(state)
    fun writeActive(state: MutableState<in Boolean>, value: Boolean) = setActive(state, value)
    fun getSnapshotState(state: MutableState<*>): SnapshotStateList<*> = state.value as SnapshotStateList<*>
    fun setEditable(state: MutableState<in Boolean>, value: Boolean) { state.value = value }
    fun writeSnapshot(state: MutableState<in SnapshotStateList<*>>, snapshot: SnapshotStateList<*>) = setSnapshot2(state, snapshot)
    fun writeExpanded(state: MutableState<in Boolean>, value: Boolean) = setExpanded(state, value)
    /**
     * Casts the slot to PickerKV; getSelectedPicker performs the same cast.
     */
    fun getPicker(state: MutableState<*>): PickerKV = state.value as PickerKV
    fun getDisplayCode(state: MutableState<*>): String = state.value as String
    fun writeStepValue(state: MutableState<in Int>, number: Int) = setStep(state, number)
    fun readItemsList(state: MutableState<*>): List<*> = getItemsList(state)
    fun setPicker(state: MutableState<in PickerKV>, picker: PickerKV) { state.value = picker }
    fun setName(state: MutableState<in String>, text: String) { state.value = text }
    fun readModeValue(state: MutableState<*>): Int = getMode2(state)
    fun writeItems(state: MutableState<in List<*>>, items: List<*>) = setItems2(state, items)
    fun getSelectedPicker(state: MutableState<*>): PickerKV = state.value as PickerKV
    /**
     * The Float is wrapped into a Dp so that getWeight can read it back, and the two must stay
     * paired on the same slot.
     */
    fun setPadding(state: MutableState<in Dp>, padding: Float) { state.value = Dp(padding) }
    fun writeModeValue(state: MutableState<in Int>, number: Int) = setMode2(state, number)
    fun readRank(state: MutableState<*>): Int = getRank(state)
    fun setPickerOption(state: MutableState<in PickerKV>, picker: PickerKV) { state.value = picker }
    fun getDepth(state: MutableState<*>): Int = (state.value as Number).toInt()
    /**
     * Writes through setSummary, so getSummary, getName or any other String getter on the same
     * slot returns this text.
     */
    fun writeName(state: MutableState<in String>, text: String) = setSummary(state, text)
    fun writeLevel(state: MutableState<in Int>, number: Int) = setLevel(state, number)

    /**
     * Unlike the other getters, this one needs no cast because the slot is typed, and it may
     * return null when no DeviceModeClone is stored.
     */
    fun getConfigValue(state: MutableState<DeviceModeClone?>) = state.value
}
