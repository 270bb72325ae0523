/*
 * Extension properties and functions on Compose MutableState and State let wash screen code read
 * and write state holders under descriptive names. Most getters return the holder's value with an
 * explicit cast, and most setters assign value directly. Compose's snapshot system records each
 * such write, so composables that read the state can recompose. Many members ending in Value,
 * Copy, Flag, Text or Index forward to another accessor here, so a change to the base accessor
 * reaches every alias built on it. Because MutableState is invariant in its type, the list
 * accessors only apply to holders typed exactly as MutableState<Any>.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.w_2
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.PickerKV

// Typed getters and setters for wash screen state values.

internal val MutableState<PickerKV>.pickerKv: PickerKV
    get() = value as PickerKV
/**
 * Assigns the holder's Int value; setTimerValue forwards here, so both names write the same way.
 */
internal fun MutableState<Int>.setTimer(value: Int) {
    this.value = value
}

internal val MutableState<String>.nameText: String
    get() = summary

internal val MutableState<Float>.scale: Float
    get() = weight

/**
 * Replaces the held PickerKV. setPickerKvValue forwards here, and pickerKvValue reads the result
 * back through the pickerKv getter.
 */
internal fun MutableState<PickerKV>.setPickerKv(kv: PickerKV) {
    this.value = kv
}

/**
 * The cast matches the declared type, so it can only fail if an unchecked write left a non-Boolean
 * or null in the holder.
 */
internal val MutableState<Boolean>.showDialog: Boolean
    get() = value as Boolean
internal fun MutableState<String>.setNameText(text: String) {
    setCode(text)
}

internal val MutableState<Boolean>.isActiveFlag: Boolean
    get() = isPaused

/**
 * Stores the given w_2 instance as the new value; setSnapshotValue forwards here.
 */
internal fun MutableState<w_2>.setSnapshot(snapshot: w_2) {
    this.value = snapshot
}

/**
 * Works like the other Boolean setters that assign value. The name carries no behavior of its own,
 * so any MutableState<Boolean> can be written with it.
 */
internal fun MutableState<Boolean>.setShowDialog(flag: Boolean) {
    this.value = flag
}

internal fun MutableState<Int>.setCountValue(value: Int) {
    setSize(value)
}

internal fun MutableState<Boolean>.setSelectedFlag(flag: Boolean) {
    isPaused = flag
}

internal val MutableState<PickerKV>.currentPickerKv: PickerKV
    get() = value as PickerKV
internal val MutableState<Boolean>.isLoading: Boolean
    get() = value as Boolean
internal val MutableState<Int>.indexValue: Int
    get() = level

internal fun MutableState<Boolean>.setEnabledFlag(flag: Boolean) {
    isEditable = flag
}

internal fun MutableState<PickerKV>.setCurrentPickerKv(kv: PickerKV) {
    this.value = kv
}

internal fun MutableState<Boolean>.setIsLoading(flag: Boolean) {
    this.value = flag
}

internal fun MutableState<Int>.setModeValue(value: Int) {
    setOffset(value)
}

internal val MutableState<String>.statusText: String
    get() = displayCode

internal fun MutableState<PickerKV>.setPendingPickerKv(kv: PickerKV) {
    this.value = kv
}

internal val MutableState<Boolean>.isRunning: Boolean
    get() = value as Boolean
internal val MutableState<Int>.progressValue: Int
    get() = total

internal fun MutableState<String>.setLabelText(text: String) {
    setName(text)
}

/**
 * The cast throws when value is null or not a List. items, entries, history and choices all read
 * the value the same way, so none of these names is tied to a particular holder.
 */
internal val MutableState<Any>.items: List<*>
    get() = value as List<*>
/**
 * Reads through Number rather than Float, so a read-only State also works and any boxed number
 * converts: a held Integer 2 comes back as 2.0f. A non-number value still throws.
 */
internal val State<Float>.scaleValue: Float
    get() = (value as Number).toFloat()
internal fun MutableState<Int>.setProgressValue(value: Int) {
    setPosition(value)
}

internal fun MutableState<Float>.setScaleValue(value: Float) {
    setPadding(value)
}

internal val MutableState<Any>.entries: List<*>
    get() = value as List<*>
internal fun MutableState<Boolean>.setIsRunning(flag: Boolean) {
    this.value = flag
}

internal val MutableState<w_2>.snapshotValue: w_2
    get() = snapshotState

internal val MutableState<Int>.timerValue: Int
    get() = depth

internal val MutableState<Any>.history: List<*>
    get() = value as List<*>
internal val MutableState<Boolean>.isConnected: Boolean
    get() = value as Boolean
internal val MutableState<PickerKV>.selectedPickerKv: PickerKV
    get() = picker

internal fun MutableState<Int>.setTimerValue(value: Int) {
    setTimer(value)
}

/**
 * Stores the given list reference as the new value. setItemsValue forwards here, and the list is
 * read back untyped through items or itemsValue.
 */
internal fun MutableState<Any>.setItems(list: List<*>) {
    this.value = list
}

internal fun MutableState<Boolean>.setIsConnected(flag: Boolean) {
    this.value = flag
}

internal fun MutableState<PickerKV>.setCurrentPickerKvValue(kv: PickerKV) {
    setPicker(kv)
}

internal fun MutableState<Boolean>.setIsLoadingFlag(flag: Boolean) {
    setShowDialog(flag)
}

internal val MutableState<Boolean>.isSelected: Boolean
    get() = value as Boolean
internal val MutableState<String>.title: String
    get() = value as String
internal val MutableState<PickerKV>.pendingPickerKvValue: PickerKV
    get() = selectedPicker

internal val MutableState<Boolean>.isRunningFlag: Boolean
    get() = isLoading

internal val MutableState<Any>.choices: List<*>
    get() = value as List<*>
internal fun MutableState<String>.setTitle(text: String) {
    this.value = text
}

internal fun MutableState<PickerKV>.setPendingPickerKvValue(kv: PickerKV) {
    setPickerOption(kv)
}

internal fun MutableState<Boolean>.setRunningFlag(flag: Boolean) {
    setIsLoading(flag)
}

internal fun MutableState<Any>.setEntries(list: List<*>) {
    this.value = list
}

/**
 * Paired with setDuration. durationValue reads through this getter, and setDurationValue writes
 * through setDuration, so all four touch the same Long value.
 */
internal val MutableState<Long>.duration: Long
    get() = value as Long
internal val MutableState<PickerKV>.pickerKvValue: PickerKV
    get() = pickerKv

internal fun MutableState<Boolean>.setConnectedFlag(flag: Boolean) {
    setIsRunning(flag)
}

internal val MutableState<Boolean>.isEnabled: Boolean
    get() = value as Boolean
internal fun MutableState<Long>.setDuration(value: Long) {
    this.value = value
}

internal fun MutableState<PickerKV>.setPickerKvValue(kv: PickerKV) {
    setPickerKv(kv)
}

internal val MutableState<Boolean>.isConnectedFlag: Boolean
    get() = isConnected

internal fun MutableState<Boolean>.setIsSelected(flag: Boolean) {
    this.value = flag
}

internal val MutableState<String>.message: String
    get() = value as String
internal fun MutableState<w_2>.setSnapshotValue(snapshot: w_2) {
    setSnapshot(snapshot)
}

internal fun MutableState<Boolean>.setPausedFlag(flag: Boolean) {
    setIsConnected(flag)
}

internal val MutableState<String>.status: String
    get() = value as String
/**
 * setStatusText forwards here, so both names assign the holder's String value directly.
 */
internal fun MutableState<String>.setStatus(text: String) {
    this.value = text
}

internal val MutableState<PickerKV>.currentPickerKvValue: PickerKV
    get() = currentPickerKv

internal val MutableState<String>.labelValue: String
    get() = title

internal fun MutableState<String>.setMessage(text: String) {
    this.value = text
}

internal val MutableState<Int>.count: Int
    get() = value as Int
internal fun MutableState<PickerKV>.setCurrentPickerKvCopy(kv: PickerKV) {
    setCurrentPickerKv(kv)
}

internal fun MutableState<String>.setTitleText(text: String) {
    setTitle(text)
}

/**
 * Reads the Int that setSelectedIndex, or setSelectedIndexValue through it, assigns when called on
 * the same holder.
 */
internal val MutableState<Int>.currentIndex: Int
    get() = value as Int
internal fun MutableState<Int>.setSelectedIndex(value: Int) {
    this.value = value
}

internal fun MutableState<PickerKV>.setPendingPickerKvCopy(kv: PickerKV) {
    setPendingPickerKv(kv)
}

internal val MutableState<Long>.durationValue: Long
    get() = duration

internal fun MutableState<Boolean>.setIsEnabled(flag: Boolean) {
    this.value = flag
}

/**
 * modeIndex reads through this getter and setModeIndex writes through setMode, so both name pairs
 * share one Int value.
 */
internal val MutableState<Int>.mode: Int
    get() = value as Int
internal val MutableState<Any>.itemsValue: List<*>
    get() = items

internal fun MutableState<Long>.setDurationValue(value: Long) {
    setDuration(value)
}

internal fun MutableState<Int>.setProgress(value: Int) {
    this.value = value
}

internal fun MutableState<Int>.setMode(value: Int) {
    this.value = value
}

internal val MutableState<Any>.entriesValue: List<*>
    get() = entries

internal val MutableState<String>.messageText: String
    get() = message

internal val MutableState<Int>.progress: Int
    get() = value as Int
/**
 * Returns the held DeviceModeClone; the cast throws if value is null. configValue reads through
 * here.
 */
internal val MutableState<DeviceModeClone>.config: DeviceModeClone
    get() = value as DeviceModeClone
internal val MutableState<Any>.choicesValue: List<*>
    get() = history

internal fun MutableState<String>.setStatusText(text: String) {
    setStatus(text)
}

internal fun MutableState<Int>.setCount(value: Int) {
    this.value = value
}

/**
 * Returns the Long exactly as setStartTime stored it. No unit conversion happens on either side.
 */
internal val MutableState<Long>.startTime: Long
    get() = value as Long
internal fun MutableState<Any>.setItemsValue(list: List<*>) {
    setItems(list)
}

internal val MutableState<Int>.countValue: Int
    get() = count

/**
 * Assigns value directly, unlike setSelectedFlag, which writes through another member.
 */
internal fun MutableState<Boolean>.setIsPaused(flag: Boolean) {
    this.value = flag
}

internal fun MutableState<Long>.setStartTime(value: Long) {
    this.value = value
}

internal val MutableState<Boolean>.isSelectedFlag: Boolean
    get() = isSelected

internal fun MutableState<Int>.setSelectedIndexValue(value: Int) {
    setSelectedIndex(value)
}

internal val MutableState<Boolean>.isChecked: Boolean
    get() = value as Boolean
internal val MutableState<String>.label: String
    get() = value as String
internal val MutableState<Any>.historyValue: List<*>
    get() = choices

internal val MutableState<Int>.modeIndex: Int
    get() = mode

internal fun MutableState<Boolean>.setIsReady(flag: Boolean) {
    this.value = flag
}

internal fun MutableState<String>.setLabel(text: String) {
    this.value = text
}

internal fun MutableState<Any>.setEntriesValue(list: List<*>) {
    setEntries(list)
}

internal fun MutableState<Int>.setModeIndex(value: Int) {
    setMode(value)
}

/**
 * Reads the Boolean that setIsReady assigns on the same holder.
 */
internal val MutableState<Boolean>.isReady: Boolean
    get() = value as Boolean
internal val MutableState<String>.name: String
    get() = value as String
internal val MutableState<Boolean>.isEnabledFlag: Boolean
    get() = isEnabled

/**
 * Alias for config, so both return the same cast DeviceModeClone.
 */
internal val MutableState<DeviceModeClone>.configValue: DeviceModeClone
    get() = config
