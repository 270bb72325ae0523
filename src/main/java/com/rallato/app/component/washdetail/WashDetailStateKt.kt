package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.w_2
import com.rallato.app.model.WashDetail

// Typed getters and setters for the washing-detail state holders, and the
// access* forwarders that call them.

fun getFlag1(state: MutableState<Boolean>): Boolean = state.value

/**
 * Reading value inside a composable or a snapshot observer subscribes the caller, so the next
 * write to this same holder recomposes it. Read outside such a scope, it only returns the current
 * value.
 */
fun getCount1(state: MutableState<Int>): Int = state.value

/**
 * The access* functions add no logic. Each one forwards the same holder straight to its namesake
 * getter or setter, so a read or write through either path hits the same state.
 */
fun accessGetList2(state: MutableState<List<*>>): List<*> = getList2(state)

fun accessGetText1(state: MutableState<String>): String = getText1(state)

/**
 * Star projection means elements come back as Any?, and nothing here checks their type, so callers
 * must check or cast each element.
 */
fun getList1(state: MutableState<List<*>>): List<*> = state.value

/**
 * The whole w_2 value is replaced. Readers of this holder see the new object, not a merge with the
 * old one.
 */
fun setRecordState1(state: MutableState<w_2>, recordState: w_2) {
    state.value = recordState
}

fun accessGetList3(state: MutableState<List<*>>): List<*> = getList3(state)

fun accessSetText1(state: MutableState<String>, value: String) = setText1(state, value)

fun getList2(state: MutableState<List<*>>): List<*> = state.value

/**
 * There is no range check, so zero, negative values and any other Int are stored as given.
 */
fun setCount1(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun accessSetFlag1(state: MutableState<Boolean>, value: Boolean) = setFlag1(state, value)

fun accessGetText2(state: MutableState<String>): String = getText2(state)

fun getList3(state: MutableState<List<*>>): List<*> = state.value

fun getLongValue1(state: MutableState<Long>): Long = state.value

fun accessSetList1(state: MutableState<List<*>>, list: List<*>) = setList1(state, list)

fun accessSetText2(state: MutableState<String>, value: String) = setText2(state, value)

fun setFlag1(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The full Long range is accepted without clamping.
 */
fun setLongValue1(state: MutableState<Long>, value: Long) {
    state.value = value
}

fun accessGetList4(state: MutableState<List<*>>): List<*> = getList4(state)

fun accessGetCount2(state: MutableState<Int>): Int = getCount2(state)

/**
 * Only this assignment counts as a state write. Changing the contents of a list already stored
 * here, through a mutable reference held elsewhere, notifies no reader, so pass a new list to
 * publish a change.
 */
fun setList1(state: MutableState<List<*>>, list: List<*>) {
    state.value = list
}

fun getText1(state: MutableState<String>): String = state.value

fun accessSetList2(state: MutableState<List<*>>, list: List<*>) = setList2(state, list)

fun accessSetCount2(state: MutableState<Int>, value: Int) = setCount2(state, value)

fun getList4(state: MutableState<List<*>>): List<*> = state.value

/**
 * An empty string is stored like any other value, with no trimming or validation.
 */
fun setText1(state: MutableState<String>, value: String) {
    state.value = value
}

fun accessGetFlag2(state: MutableState<Boolean>): Boolean = getFlag2(state)

fun accessGetCount3(state: MutableState<Int>): Int = getCount3(state)

fun setList2(state: MutableState<List<*>>, list: List<*>) {
    state.value = list
}

fun getText2(state: MutableState<String>): String = state.value

fun accessSetFlag2(state: MutableState<Boolean>, value: Boolean) = setFlag2(state, value)

fun accessSetCount3(state: MutableState<Int>, value: Int) = setCount3(state, value)

fun getFlag2(state: MutableState<Boolean>): Boolean = state.value

fun setText2(state: MutableState<String>, value: String) {
    state.value = value
}

fun accessSetFlag3(state: MutableState<Boolean>, value: Boolean) = setFlag3(state, value)

fun accessSetLongValue2(state: MutableState<Long>, value: Long) = setLongValue2(state, value)

fun setFlag2(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getCount2(state: MutableState<Int>): Int = state.value

fun accessGetList5(state: MutableState<List<*>>): List<*> = getList5(state)

fun accessGetRecordState1(state: MutableState<w_2>): w_2 = getRecordState1(state)

fun getFlag3(state: MutableState<Boolean>): Boolean = state.value

fun setCount2(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun accessSetFlag4(state: MutableState<Boolean>, value: Boolean) = setFlag4(state, value)

fun accessGetFlag5(state: MutableState<Boolean>): Boolean = getFlag5(state)

fun setFlag3(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getCount3(state: MutableState<Int>): Int = state.value

fun accessGetFlag4(state: MutableState<Boolean>): Boolean = getFlag4(state)

fun accessSetFlag6(state: MutableState<Boolean>, value: Boolean) = setFlag6(state, value)

fun getList5(state: MutableState<List<*>>): List<*> = state.value

fun setCount3(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun accessSetFlag5(state: MutableState<Boolean>, value: Boolean) = setFlag5(state, value)

fun accessGetFlag7(state: MutableState<Boolean>): Boolean = getFlag7(state)

fun setFlag4(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setLongValue2(state: MutableState<Long>, value: Long) {
    state.value = value
}

fun accessSetFlag7(state: MutableState<Boolean>, value: Boolean) = setFlag7(state, value)

fun accessSetFlag8(state: MutableState<Boolean>, value: Boolean) = setFlag8(state, value)

fun getFlag4(state: MutableState<Boolean>): Boolean = state.value

fun getRecordState1(state: MutableState<w_2>): w_2 = state.value

fun accessSetList3(state: MutableState<List<*>>, list: List<*>) = setList3(state, list)

fun accessGetFlag8(state: MutableState<Boolean>): Boolean = getFlag8(state)

fun setFlag5(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getFlag5(state: MutableState<Boolean>): Boolean = state.value

fun accessSetText3(state: MutableState<String>, value: String) = setText3(state, value)

fun accessSetFlag9(state: MutableState<Boolean>, value: Boolean) = setFlag9(state, value)

fun getFlag6(state: MutableState<Boolean>): Boolean = state.value

fun setFlag6(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Keys and values are untyped. A lookup returns null both for an absent key and for a key stored
 * with a null value.
 */
fun accessGetMap1(state: MutableState<Map<*, *>>): Map<*, *> = getMap1(state)

fun accessGetFlag9(state: MutableState<Boolean>): Boolean = getFlag9(state)

fun setFlag7(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getFlag7(state: MutableState<Boolean>): Boolean = state.value

fun accessGetMap2(state: MutableState<Map<*, *>>): Map<*, *> = getMap2(state)

fun accessSetRecordState2(state: MutableState<w_2>, recordState: w_2) = setRecordState2(state, recordState)

fun getText3(state: MutableState<String>): String = state.value

fun setFlag8(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun accessGetList6(state: MutableState<List<*>>): List<*> = getList6(state)

fun accessSetFlag10(state: MutableState<Boolean>, value: Boolean) = setFlag10(state, value)

fun setList3(state: MutableState<List<*>>, list: List<*>) {
    state.value = list
}

fun getFlag8(state: MutableState<Boolean>): Boolean = state.value

fun accessGetWashDetail(state: MutableState<WashDetail>): WashDetail = getWashDetail(state)

fun accessGetFlag10(state: MutableState<Boolean>): Boolean = getFlag10(state)

fun setText3(state: MutableState<String>, value: String) {
    state.value = value
}

fun setFlag9(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun accessGetCount4(state: MutableState<Int>): Int = getCount4(state)

fun accessSetFlag11(state: MutableState<Boolean>, value: Boolean) = setFlag11(state, value)

fun getMap1(state: MutableState<Map<*, *>>): Map<*, *> = state.value

fun getFlag9(state: MutableState<Boolean>): Boolean = state.value

fun accessSetIntValue(state: MutableState<Int>, value: Int) = setIntValue(state, value)

fun accessGetStringValue(state: MutableState<String>): String = getStringValue(state)

fun getMap2(state: MutableState<Map<*, *>>): Map<*, *> = state.value

fun setRecordState2(state: MutableState<w_2>, recordState: w_2) {
    state.value = recordState
}

fun accessGetBooleanValue(state: MutableState<Boolean>): Boolean = getBooleanValue(state)

fun accessSetStringValue(state: MutableState<String>, value: String) = setStringValue(state, value)

fun getList6(state: MutableState<List<*>>): List<*> = state.value

fun setFlag10(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun accessSetBooleanValue(state: MutableState<Boolean>, value: Boolean) = setBooleanValue(state, value)

/**
 * Returns the same object reference held by the state, so a reader and a later writer of this
 * holder share that instance until it is replaced.
 */
fun getWashDetail(state: MutableState<WashDetail>): WashDetail = state.value

fun getFlag10(state: MutableState<Boolean>): Boolean = state.value

fun accessSetBooleanValue2(state: MutableState<Boolean>, value: Boolean) = setBooleanValue2(state, value)

fun getCount4(state: MutableState<Int>): Int = state.value

fun setFlag11(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun accessGetStringValue2(state: MutableState<String>): String = getStringValue2(state)
