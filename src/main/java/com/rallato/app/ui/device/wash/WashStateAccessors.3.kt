package com.rallato.app.ui.device.wash

import androidx.compose.runtime.snapshots.w_2
import androidx.compose.runtime.t1_2
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.PickerKV
import units.Dimension

// This file is one part of the wash state accessors, which read and write values held in
// compose state. This part holds the remaining accessors. It uses these members declared in other parts:
// fun setIsSelected(state: t1_2<Any?>, value: Boolean)
// fun getStatus(state: t1_2<Any?>): String
// fun setMessage(state: t1_2<Any?>, text: String)
// fun getLevelValue(state: t1_2<Any?>): Int
// fun setIsEnabled(state: t1_2<Any?>, value: Boolean)
// fun setProgress(state: t1_2<Any?>, number: Int)
// fun getProgress(state: t1_2<Any?>): Int
// fun setCount(state: t1_2<Any?>, number: Int)
// fun getStartTime(state: t1_2<Any?>): Long
// fun setIsPaused(state: t1_2<Any?>, value: Boolean)
// fun setStartTime(state: t1_2<Any?>, time: Long)
// fun getIsPaused(state: t1_2<Any?>): Boolean
// fun getLabel(state: t1_2<Any?>): String
// fun setIsReady(state: t1_2<Any?>, value: Boolean)
// fun setLabel(state: t1_2<Any?>, text: String)
// fun getName(state: t1_2<Any?>): String

fun setEnabled(state: t1_2<Any?>, value: Boolean) { state.value = value }
fun setTitle2(state: t1_2<Any?>, text: String) { state.value = text }
fun syncEnabled(state: t1_2<Any?>, value: Boolean) = setIsSelected(state, value)
/**
 * Returns the stored start time as it is; nothing is subtracted from it.
 */
fun getElapsed(state: t1_2<Any?>): Long = getStartTime(state)
/**
 * Throws ClassCastException if the slot holds anything other than w_2, and fails on null as well.
 */
fun getSnapshot(state: t1_2<Any?>): w_2 = state.value as w_2
/**
 * The String getters throw if the slot is null or holds a non-String. An empty string passes
 * through unchanged.
 */
fun getCode(state: t1_2<Any?>): String = state.value as String
/**
 * Any Number is accepted and converted with toInt(). A Double 2.9 becomes 2 and -2.9 becomes -2,
 * because the fraction is dropped toward zero. A Long 3_000_000_000 keeps only its low 32 bits and
 * becomes -1_294_967_296.
 */
fun getCount2(state: t1_2<Any?>): Int = (state.value as Number).toInt()
fun readCode(state: t1_2<Any?>): String = getStatus(state)
fun writeTimestamp(state: t1_2<Any?>, time: Long) = setStartTime(state, time)
/**
 * Boolean getters throw on null rather than reading it as false.
 */
fun isEnabled(state: t1_2<Any?>): Boolean = state.value as Boolean
fun setLabel2(state: t1_2<Any?>, text: String) { state.value = text }
/**
 * Only the reference is stored, so the slot holds the same DeviceModeClone object the caller
 * passed in.
 */
fun setProgram(state: t1_2<Any?>, program: DeviceModeClone) { state.value = program }
fun syncLabel(state: t1_2<Any?>, text: String) = setMessage(state, text)
fun readLabel(state: t1_2<Any?>): String = getLabel(state)
fun setVisible(state: t1_2<Any?>, value: Boolean) { state.value = value }
/**
 * Only the Map type itself is checked. Key and value types are not checked, so a wrong element
 * type fails only where an entry is used.
 */
fun getOptions(state: t1_2<Any?>): Map<*, *> = state.value as Map<*, *>
fun setCount2(state: t1_2<Any?>, number: Int) { state.value = number }
fun readLevel(state: t1_2<Any?>): Int = getLevelValue(state)
fun writeSubtitle(state: t1_2<Any?>, text: String) = setLabel(state, text)
fun getSubtitle(state: t1_2<Any?>): String = state.value as String
fun isVisible(state: t1_2<Any?>): Boolean = state.value as Boolean
fun getIndex(state: t1_2<Any?>): Int = (state.value as Number).toInt()
fun syncVisible(state: t1_2<Any?>, value: Boolean) = setIsEnabled(state, value)
fun readMessage(state: t1_2<Any?>): String = getName(state)
fun setSubtitle(state: t1_2<Any?>, text: String) { state.value = text }
fun getFilters(state: t1_2<Any?>): Map<*, *> = state.value as Map<*, *>
fun setIndex(state: t1_2<Any?>, number: Int) { state.value = number }
fun syncPosition(state: t1_2<Any?>, number: Int) = setProgress(state, number)
fun writeTitle(state: t1_2<Any?>, text: String) = setTitle2(state, text)
fun getPosition(state: t1_2<Any?>): Int = (state.value as Number).toInt()
/**
 * Only the List type itself is checked. Element types are not checked, and an empty list is
 * returned as is.
 */
fun getItems2(state: t1_2<Any?>): List<*> = state.value as List<*>
fun setTimestamp(state: t1_2<Any?>, time: Long) { state.value = time }
fun readPosition(state: t1_2<Any?>): Int = getProgress(state)
fun readIndex(state: t1_2<Any?>): Int = getCount2(state)
fun setSnapshot2(state: t1_2<Any?>, snapshot: w_2) { state.value = snapshot }
fun isLoading(state: t1_2<Any?>): Boolean = state.value as Boolean
fun isSelected(state: t1_2<Any?>): Boolean = state.value as Boolean
fun syncMode(state: t1_2<Any?>, number: Int) = setCount(state, number)
fun writeProgram(state: t1_2<Any?>, program: DeviceModeClone) = setProgram(state, program)
fun setStep(state: t1_2<Any?>, number: Int) { state.value = number }
fun setLoading(state: t1_2<Any?>, value: Boolean) { state.value = value }
fun setSelected(state: t1_2<Any?>, value: Boolean) { state.value = value }
fun syncSelected(state: t1_2<Any?>, value: Boolean) = setIsPaused(state, value)
fun writeStep(state: t1_2<Any?>, number: Int) = setCount2(state, number)
fun getMode2(state: t1_2<Any?>): Int = (state.value as Number).toInt()
fun isOpen(state: t1_2<Any?>): Boolean = state.value as Boolean
fun isChecked(state: t1_2<Any?>): Boolean = state.value as Boolean
fun readOpen(state: t1_2<Any?>): Boolean = getIsPaused(state)
fun readMode(state: t1_2<Any?>): Int = getIndex(state)
fun setMode2(state: t1_2<Any?>, number: Int) { state.value = number }
fun setOpen(state: t1_2<Any?>, value: Boolean) { state.value = value }
fun setChecked(state: t1_2<Any?>, value: Boolean) { state.value = value }
fun syncChecked(state: t1_2<Any?>, value: Boolean) = setIsReady(state, value)
fun writeMode(state: t1_2<Any?>, number: Int) = setIndex(state, number)
fun getName2(state: t1_2<Any?>): String = state.value as String
fun setActive(state: t1_2<Any?>, value: Boolean) { state.value = value }
fun isActive(state: t1_2<Any?>): Boolean = state.value as Boolean
fun syncActive(state: t1_2<Any?>, value: Boolean) = setEnabled(state, value)
fun writeTimestampValue(state: t1_2<Any?>, time: Long) = setTimestamp(state, time)
fun setSummary(state: t1_2<Any?>, text: String) { state.value = text }
fun isReady(state: t1_2<Any?>): Boolean = state.value as Boolean
fun setReady(state: t1_2<Any?>, value: Boolean) { state.value = value }
fun writeLabel(state: t1_2<Any?>, text: String) = setLabel2(state, text)
fun writeSelected(state: t1_2<Any?>, value: Boolean) = setSelected(state, value)
fun getSummary(state: t1_2<Any?>): String = state.value as String
fun setExpanded(state: t1_2<Any?>, value: Boolean) { state.value = value }
fun isExpanded(state: t1_2<Any?>): Boolean = state.value as Boolean
fun readOptions(state: t1_2<Any?>): Map<*, *> = getOptions(state)
fun readChecked(state: t1_2<Any?>): Boolean = isChecked(state)
fun setCode(state: t1_2<Any?>, text: String) { state.value = text }
fun getItemsList(state: t1_2<Any?>): List<*> = state.value as List<*>
fun setDirty(state: t1_2<Any?>, value: Boolean) { state.value = value }
fun readFilters(state: t1_2<Any?>): Map<*, *> = getFilters(state)
fun writeChecked(state: t1_2<Any?>, value: Boolean) = setChecked(state, value)
fun getPriority(state: t1_2<Any?>): Int = (state.value as Number).toInt()
/**
 * The list reference is stored as given, so the slot and the caller share one list object.
 */
fun setItems2(state: t1_2<Any?>, items: List<*>) { state.value = items }
fun readSnapshot(state: t1_2<Any?>): w_2 = getSnapshot(state)
fun readItems(state: t1_2<Any?>): List<*> = getItems2(state)
fun readActive(state: t1_2<Any?>): Boolean = isActive(state)
fun setSize(state: t1_2<Any?>, number: Int) { state.value = number }
fun getRank(state: t1_2<Any?>): Int = (state.value as Number).toInt()
fun readEnabled(state: t1_2<Any?>): Boolean = isEnabled(state)
/**
 * Reads the slot through isLoading. Both functions perform the same Boolean cast on whatever state
 * is passed.
 */
fun readVisible(state: t1_2<Any?>): Boolean = isLoading(state)
fun writeReady(state: t1_2<Any?>, value: Boolean) = setReady(state, value)
fun getLevel(state: t1_2<Any?>): Int = (state.value as Number).toInt()
fun setLevel(state: t1_2<Any?>, number: Int) { state.value = number }
fun writeVisible(state: t1_2<Any?>, value: Boolean) = setVisible(state, value)
fun writeLoading(state: t1_2<Any?>, value: Boolean) = setLoading(state, value)
fun readExpanded(state: t1_2<Any?>): Boolean = isExpanded(state)
fun setOffset(state: t1_2<Any?>, number: Int) { state.value = number }
/**
 * Expects a Dimension such as the one setPadding stores. A bare Float in the slot throws
 * ClassCastException.
 */
fun getWeight(state: t1_2<Any?>): Float = (state.value as Dimension).unbox()
fun readSubtitle(state: t1_2<Any?>): String = getSubtitle(state)
fun readIsOpen(state: t1_2<Any?>): Boolean = isOpen(state)
fun writeDirty(state: t1_2<Any?>, value: Boolean) = setDirty(state, value)
fun getTotal(state: t1_2<Any?>): Int = (state.value as Number).toInt()
fun isPaused(state: t1_2<Any?>): Boolean = state.value as Boolean
fun writeSubtitleText(state: t1_2<Any?>, text: String) = setSubtitle(state, text)
fun writeOpen(state: t1_2<Any?>, value: Boolean) = setOpen(state, value)
fun setPosition(state: t1_2<Any?>, number: Int) { state.value = number }
fun setPaused(state: t1_2<Any?>, value: Boolean) { state.value = value }
/**
 * Delegates to getPosition, so it takes the same Number-to-Int conversion and the same failures on
 * null or non-numbers.
 */
fun readTotal(state: t1_2<Any?>): Int = getPosition(state)
fun writeActive(state: t1_2<Any?>, value: Boolean) = setActive(state, value)
fun getSnapshotState(state: t1_2<Any?>): w_2 = state.value as w_2
fun setEditable(state: t1_2<Any?>, value: Boolean) { state.value = value }
fun writeSnapshot(state: t1_2<Any?>, snapshot: w_2) = setSnapshot2(state, snapshot)
fun writeExpanded(state: t1_2<Any?>, value: Boolean) = setExpanded(state, value)
fun getPicker(state: t1_2<Any?>): PickerKV = state.value as PickerKV
fun getDisplayCode(state: t1_2<Any?>): String = state.value as String
fun writeStepValue(state: t1_2<Any?>, number: Int) = setStep(state, number)
fun readItemsList(state: t1_2<Any?>): List<*> = getItemsList(state)
fun setPicker(state: t1_2<Any?>, picker: PickerKV) { state.value = picker }
fun setName(state: t1_2<Any?>, text: String) { state.value = text }
fun readModeValue(state: t1_2<Any?>): Int = getMode2(state)
fun writeItems(state: t1_2<Any?>, items: List<*>) = setItems2(state, items)
fun getSelectedPicker(state: t1_2<Any?>): PickerKV = state.value as PickerKV
/**
 * The Float is boxed into a Dimension so that getWeight's unbox() can read it back, and the two
 * must stay paired on the same slot.
 */
fun setPadding(state: t1_2<Any?>, padding: Float) { state.value = Dimension.box(padding) }
fun writeModeValue(state: t1_2<Any?>, number: Int) = setMode2(state, number)
fun readRank(state: t1_2<Any?>): Int = getRank(state)
fun setPickerOption(state: t1_2<Any?>, picker: PickerKV) { state.value = picker }
fun getDepth(state: t1_2<Any?>): Int = (state.value as Number).toInt()
/**
 * Writes through setSummary, which stores the text into whatever state is passed.
 */
fun writeName(state: t1_2<Any?>, text: String) = setSummary(state, text)
fun writeLevel(state: t1_2<Any?>, number: Int) = setLevel(state, number)
