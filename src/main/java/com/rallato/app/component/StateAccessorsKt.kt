package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.model.DeviceStatus

// Simple getters and setters for boolean, count, nested, item list, page index and selected
// device status states, plus helpers that forward to them.
fun MutableState<Boolean>.setEnabled(value: Boolean) {
    this.value = value
}

fun MutableState<Boolean>.applyEnabled(value: Boolean) {
    this.setLoading2(value)
}

fun MutableState<Boolean>.isEnabled(): Boolean {
    return value
}

fun MutableState<Boolean>.applyEnabledState(value: Boolean) {
    this.setEnabled(value)
}

fun MutableState<Boolean>.setVisible(value: Boolean) {
    this.value = value
}

fun MutableState<Boolean>.applyVisible(value: Boolean) {
    this.setVisible(value)
}

fun MutableState<Boolean>.isVisible(): Boolean {
    return value
}

/**
 * Goes through setSelected, which assigns this receiver's value, so on one state it matches
 * setVisible.
 */
fun MutableState<Boolean>.applyVisibleState(value: Boolean) {
    this.setSelected(value)
}

fun MutableState<Boolean>.setSelected(value: Boolean) {
    this.value = value
}

/**
 * setExpanded assigns this same receiver's value, so the name of the target setter does not change
 * the effect.
 */
fun MutableState<Boolean>.applySelected(value: Boolean) {
    this.setExpanded(value)
}

fun MutableState<Boolean>.setExpanded(value: Boolean) {
    this.value = value
}

fun MutableState<Boolean>.applyExpanded(value: Boolean) {
    this.setChecked(value)
}

fun MutableState<Boolean>.isExpanded(): Boolean {
    return value
}

fun MutableState<Boolean>.applyExpandedState(value: Boolean) {
    this.setFocused(value)
}

fun MutableState<Boolean>.setChecked(value: Boolean) {
    this.value = value
}

/**
 * Despite its name, this writes through setPressed, which assigns this receiver's value, so the
 * effect equals a direct assignment.
 */
fun MutableState<Boolean>.setLoading(value: Boolean) {
    this.setPressed(value)
}

fun MutableState<Boolean>.isLoading(): Boolean {
    return value
}

/**
 * Reads through isPressed, which returns this same receiver's value, so on any one state isChecked
 * and isPressed always agree.
 */
fun MutableState<Boolean>.isChecked(): Boolean {
    return this.isPressed()
}

fun MutableState<Boolean>.setFocused(value: Boolean) {
    this.value = value
}

fun MutableState<Boolean>.applyFocused(value: Boolean) {
    this.setDragging(value)
}

fun MutableState<Boolean>.isFocused(): Boolean {
    return value
}

fun MutableState<Boolean>.applyFocusedState(value: Boolean) {
    this.setError(value)
}

fun MutableState<Boolean>.setPressed(value: Boolean) {
    this.value = value
}

/**
 * readCount returns value directly, so this is a plain read of the count.
 */
fun MutableState<Int>.getCount(): Int {
    return this.readCount()
}

fun MutableState<Boolean>.isPressed(): Boolean {
    return value
}

fun MutableState<Int>.applyCount(count: Int) {
    this.setCount(count)
}

fun MutableState<Boolean>.setDragging(value: Boolean) {
    this.value = value
}

fun MutableState<MutableState<Any?>>.getNestedState(): MutableState<Any?> {
    return this.getNestedValue()
}

fun MutableState<Boolean>.isDragging(): Boolean {
    return value
}

fun MutableState<MutableState<Any?>>.applyNestedState(other: MutableState<Any?>) {
    this.setNestedValue(other)
}

fun MutableState<Boolean>.isHovered(): Boolean {
    return value
}

fun MutableState<Boolean>.setHovered(value: Boolean) {
    this.setHoveredState(value)
}

fun MutableState<Boolean>.setError(value: Boolean) {
    this.value = value
}

fun MutableState<List<Any?>>.applyItems(items: List<Any?>) {
    this.setItemList(items)
}

fun MutableState<Int>.readCount(): Int {
    return value
}

fun MutableState<Int>.setPageIndex(index: Int) {
    this.setPageIndexValue(index)
}

fun MutableState<Int>.setCount(count: Int) {
    this.value = count
}

fun MutableState<DeviceStatus>.getSelectedItem(): DeviceStatus {
    return this.getSelectedItemValue()
}

fun MutableState<MutableState<Any?>>.getNestedValue(): MutableState<Any?> {
    return value
}

fun MutableState<DeviceStatus>.applySelectedItem(record: DeviceStatus) {
    this.setRecord(record)
}

/**
 * Replaces the held inner state object. The old inner state keeps its own value, so code still
 * holding it sees no change.
 */
fun MutableState<MutableState<Any?>>.setNestedValue(value: MutableState<Any?>) {
    this.value = value
}

fun MutableState<Int>.applyPageIndex(index: Int) {
    this.setCount2(index)
}

fun MutableState<Boolean>.setHoveredState(value: Boolean) {
    this.value = value
}

fun MutableState<Boolean>.isError(): Boolean {
    return this.isCompleted()
}

fun MutableState<List<Any?>>.getItems(): List<Any?> {
    return value
}

fun MutableState<Boolean>.applySelectedFlag(value: Boolean) {
    this.setAutoPlay(value)
}

/**
 * The list reference is stored as passed and is not copied here.
 */
fun MutableState<List<Any?>>.setItemList(items: List<Any?>) {
    this.value = items
}

/**
 * No range check is made here, so a negative or past-the-end index is stored as given.
 */
fun MutableState<Int>.setPageIndexValue(index: Int) {
    this.value = index
}

fun MutableState<DeviceStatus>.getSelectedItemValue(): DeviceStatus {
    return value
}
