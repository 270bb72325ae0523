/*
 * Wraps Compose MutableState holders in named read and write functions, so callers can get or set
 * boolean flags, counts, indices, nested states, item lists, colors, strings, a selected
 * DeviceStatus and an optional DeviceAppVO without touching value directly. None of these
 * functions keeps state of its own. Each one reads or assigns the value of the holder passed to
 * it, often after one or two hops through another function here. Every writer ends in a plain
 * assignment to that same holder, so the function chosen changes nothing, and a read returns the
 * last value written. Two helpers read the composition and the progress from Lottie's state
 * objects.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceStatus

// Simple getters and setters for boolean, count, nested, item list, page index and selected
// device status states, plus helpers that forward to them.
fun MutableState<Boolean>.setEnabled(value: Boolean) {
    // Assigning value is the write that Compose's snapshot system observes, so composables that
    // read this holder are marked for recomposition.
    this.value = value
}

fun MutableState<Boolean>.applyEnabled(value: Boolean) {
    // Forwards to the top-level setLoading2, which also assigns the receiver's value, so
    // applyEnabled and setEnabled have the same effect.
    setLoading2(this, value)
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

fun MutableState<Boolean>.applyVisibleState(value: Boolean) {
    // Goes through setSelected instead of setVisible, but both assign the value of the same
    // receiver, so the written flag is identical.
    this.setSelected(value)
}

fun MutableState<Boolean>.setSelected(value: Boolean) {
    this.value = value
}

fun MutableState<Boolean>.applySelected(value: Boolean) {
    // setExpanded assigns the receiver directly, so applySelected(true) leaves value true.
    this.setExpanded(value)
}

fun MutableState<Boolean>.setExpanded(value: Boolean) {
    this.value = value
}

fun MutableState<Boolean>.applyExpanded(value: Boolean) {
    // applyExpanded(true) calls setChecked(true), which sets value to true on this same holder.
    this.setChecked(value)
}

fun MutableState<Boolean>.isExpanded(): Boolean {
    return value
}

fun MutableState<Boolean>.applyExpandedState(value: Boolean) {
    // Traced: applyExpandedState(false) calls setFocused(false), which sets value to false, and
    // isExpanded() then returns false.
    this.setFocused(value)
}

fun MutableState<Boolean>.setChecked(value: Boolean) {
    this.value = value
}

fun MutableState<Boolean>.setLoading(value: Boolean) {
    // setLoading writes through setPressed, so a later isLoading() on the same holder returns the
    // value passed here.
    this.setPressed(value)
}

fun MutableState<Boolean>.isLoading(): Boolean {
    return value
}

fun MutableState<Boolean>.isChecked(): Boolean {
    // isChecked reads the same value as isPressed, so after setChecked(true) both return true.
    return this.isPressed()
}

fun MutableState<Boolean>.setFocused(value: Boolean) {
    this.value = value
}

fun MutableState<Boolean>.applyFocused(value: Boolean) {
    // applyFocused goes to setDragging, which assigns value, so isFocused() afterwards returns the
    // written flag.
    this.setDragging(value)
}

fun MutableState<Boolean>.isFocused(): Boolean {
    return value
}

fun MutableState<Boolean>.applyFocusedState(value: Boolean) {
    // applyFocusedState goes to setError. Because isError reads through isCompleted, the same flag
    // comes back.
    this.setError(value)
}

fun MutableState<Boolean>.setPressed(value: Boolean) {
    this.value = value
}

fun MutableState<Int>.getCount(): Int {
    // Two hops, getCount then readCount then value. After applyCount(3), this returns 3.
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
    // Returns the inner state object itself, so writing to the result changes the holder that the
    // outer state points to.
    return this.getNestedValue()
}

fun MutableState<Boolean>.isDragging(): Boolean {
    return value
}

fun MutableState<MutableState<Any?>>.applyNestedState(other: MutableState<Any?>) {
    // Swaps which inner holder the outer state stores. The inner state stored before is not
    // modified.
    this.setNestedValue(other)
}

fun MutableState<Boolean>.isHovered(): Boolean {
    return value
}

fun MutableState<Boolean>.setHovered(value: Boolean) {
    // setHovered goes to setHoveredState, which assigns value directly.
    this.setHoveredState(value)
}

fun MutableState<Boolean>.setError(value: Boolean) {
    this.value = value
}

fun MutableState<List<Any?>>.applyItems(items: List<Any?>) {
    // applyItems goes to setItemList, which replaces the whole list in a single write.
    this.setItemList(items)
}

fun MutableState<Int>.readCount(): Int {
    return value
}

fun MutableState<Int>.setPageIndex(index: Int) {
    // setPageIndex goes to setPageIndexValue. applyPageIndex takes a different route through
    // setCount2, yet both assign this receiver.
    this.setPageIndexValue(index)
}

fun MutableState<Int>.setCount(count: Int) {
    this.value = count
}

fun MutableState<DeviceStatus>.getSelectedItem(): DeviceStatus {
    // getSelectedItem goes to getSelectedItemValue, which returns value without any conversion.
    return this.getSelectedItemValue()
}

fun MutableState<MutableState<Any?>>.getNestedValue(): MutableState<Any?> {
    return value
}

fun MutableState<DeviceStatus>.applySelectedItem(record: DeviceStatus) {
    // Uses the top-level setRecord, which assigns state.value to the given status.
    setRecord(this, record)
}

fun MutableState<MutableState<Any?>>.setNestedValue(value: MutableState<Any?>) {
    this.value = value
}

fun MutableState<Int>.applyPageIndex(index: Int) {
    setCount2(this, index)
}

fun MutableState<Boolean>.setHoveredState(value: Boolean) {
    this.value = value
}

fun MutableState<Boolean>.isError(): Boolean {
    // isCompleted returns state.value, so isError reports whatever setError or any other writer
    // last stored on this holder.
    return isCompleted(this)
}

fun MutableState<List<Any?>>.getItems(): List<Any?> {
    return value
}

fun MutableState<Boolean>.applySelectedFlag(value: Boolean) {
    // applySelectedFlag goes to setAutoPlay, which assigns value on the receiver.
    setAutoPlay(this, value)
}

fun MutableState<List<Any?>>.setItemList(items: List<Any?>) {
    this.value = items
}

fun MutableState<Int>.setPageIndexValue(index: Int) {
    this.value = index
}

fun MutableState<DeviceStatus>.getSelectedItemValue(): DeviceStatus {
    return value
}

// Read/write helpers for the Compose state holders backing delegated properties.
fun setRecord(state: MutableState<DeviceStatus>, status: DeviceStatus) { state.value = status }
/**
 * Returns null whenever the holder stores null. getCurrentModel delegates here, so callers of
 * either must handle null.
 */
fun getModel(state: MutableState<DeviceAppVO?>): DeviceAppVO? = state.value
fun getCount2(state: MutableState<Int>): Int = state.value
fun setEnabled2(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setCount2(state: MutableState<Int>, value: Int) { state.value = value }
fun isEnabled2(state: MutableState<Boolean>): Boolean = state.value
fun getPosition(state: MutableState<Int>): Int = state.value
fun setVisible2(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setPosition(state: MutableState<Int>, value: Int) { state.value = value }
fun isVisible2(state: MutableState<Boolean>): Boolean = state.value
fun getOffset(state: MutableState<Int>): Int = state.value
fun setExpanded2(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setOffset(state: MutableState<Int>, value: Int) { state.value = value }
fun isExpanded2(state: MutableState<Boolean>): Boolean = state.value
fun getColorValue(state: MutableState<Color>): Color = state.value
fun isLoading2(state: MutableState<Boolean>): Boolean = state.value
fun setColor(state: MutableState<Color>, value: Color) { state.value = value }
fun isPlaying(state: MutableState<Boolean>): Boolean = state.value
fun isReversed(state: MutableState<Boolean>): Boolean = state.value
fun setReversed(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun getBackgroundColor(state: MutableState<Color>): Color = state.value
fun isPaused(state: MutableState<Boolean>): Boolean = state.value
fun setBackgroundColor(state: MutableState<Color>, value: Color) { state.value = value }
fun setPaused(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setClipped(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun isClipped(state: MutableState<Boolean>): Boolean = state.value
fun isCompleted(state: MutableState<Boolean>): Boolean = state.value
fun setCompleted(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun setAutoPlay(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun getTitle(state: MutableState<String>): String = state.value
fun getCurrentModel(state: MutableState<DeviceAppVO?>): DeviceAppVO? = getModel(state)
fun setTitle(state: MutableState<String>, value: String) { state.value = value }
/**
 * The update functions below forward to their set counterparts and add no logic of their own.
 */
fun updateEnabled(state: MutableState<Boolean>, value: Boolean) { setEnabled2(state, value) }
/**
 * The result's value stays null while no composition is available, so callers must check for null
 * before using it.
 */
fun getLottieComposition(result: LottieCompositionResult): LottieComposition? = result.value
fun isEnabledState(state: MutableState<Boolean>): Boolean = isEnabled2(state)
/**
 * Reads the animation state's Float value, which is its current progress. getCurrentProgress
 * delegates here.
 */
fun getProgress(animationState: LottieAnimationState): Float = animationState.value
fun isVisibleState(state: MutableState<Boolean>): Boolean = isVisible2(state)
fun isSelected(state: MutableState<Boolean>): Boolean = state.value
fun updateExpanded(state: MutableState<Boolean>, value: Boolean) { setExpanded2(state, value) }
fun getSubtitle(state: MutableState<String>): String = state.value
fun updateReversed(state: MutableState<Boolean>, value: Boolean) { setReversed(state, value) }
fun setSubtitle(state: MutableState<String>, value: String) { state.value = value }
fun updatePaused(state: MutableState<Boolean>, value: Boolean) { setPaused(state, value) }
fun getIndex(state: MutableState<Int>): Int = state.value
fun updateCompleted(state: MutableState<Boolean>, value: Boolean) { setCompleted(state, value) }
fun setIndex(state: MutableState<Int>, value: Int) { state.value = value }
fun getCurrentProgress(animationState: LottieAnimationState): Float = getProgress(animationState)
fun isHighlighted(state: MutableState<Boolean>): Boolean = state.value
fun updateSubtitle(state: MutableState<String>, value: String) { setSubtitle(state, value) }
/**
 * This is the writer behind the extension applyEnabled. It assigns the holder directly, like
 * setEnabled2.
 */
fun setLoading2(state: MutableState<Boolean>, value: Boolean) { state.value = value }
fun updateIndex(state: MutableState<Int>, value: Int) { setIndex(state, value) }
