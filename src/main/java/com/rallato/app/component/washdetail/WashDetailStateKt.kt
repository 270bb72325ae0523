/*
 * Reads and writes Compose MutableState holders one value at a time. Each function takes the
 * holder as its first argument and either returns state.value or assigns to it. No function keeps
 * state of its own, so every call acts on whatever holder the caller passes in. Many reads and
 * writes go through two layers: an access*, read* or write* forwarder calls one get* or set*
 * function, and that function does the actual read or assignment. Some getters cast the value to
 * Number, Boolean, String? or PickerKV? before returning it, so they differ from the plain getters
 * in what they return or throw. A read made during composition subscribes that composition to
 * later writes to the same holder.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.PickerKV

// Typed getters and setters for the washing-detail state holders, and the
// access* forwarders that call them.

fun getFlag1(state: MutableState<Boolean>): Boolean = state.value

/**
 * Returns the Int the holder currently contains. When this runs inside composition, the read also
 * makes that composition recompose whenever the holder is written later.
 */
fun getCount1(state: MutableState<Int>): Int = state.value

/**
 * Only forwards to getList2. The result is a star-projected List, so callers must cast each
 * element themselves, and a wrong cast fails at that use site rather than here.
 */
fun accessGetList2(state: MutableState<List<*>>): List<*> = getList2(state)

fun accessGetText1(state: MutableState<String>): String = getText1(state)

/**
 * Returns the list object held by the state itself, not a copy.
 */
fun getList1(state: MutableState<List<*>>): List<*> = state.value

/**
 * The whole list is replaced. Readers of this holder see the new object, not a merge with the
 * old one.
 */
fun setRecordState1(state: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>, recordState: SnapshotStateList<UserDeviceModeStatsClone>) {
    // Code that kept a reference to the previous list still holds that old object. Adding or
    // removing items inside a SnapshotStateList notifies its readers on its own, without passing
    // through this setter.
    state.value = recordState
}

fun accessGetList3(state: MutableState<List<*>>): List<*> = getList3(state)

fun accessSetText1(state: MutableState<String>, value: String) = setText1(state, value)

fun getList2(state: MutableState<List<*>>): List<*> = state.value

/**
 * Readers are notified by the assignment to value. If the holder was made by mutableStateOf with
 * its default structural-equality policy, writing a value equal to the current one notifies no
 * one.
 */
fun setCount1(state: MutableState<Int>, value: Int) {
    state.value = value
}

/**
 * Forwards to setFlag1, which stores the Boolean unchanged.
 */
fun accessSetFlag1(state: MutableState<Boolean>, value: Boolean) = setFlag1(state, value)

fun accessGetText2(state: MutableState<String>): String = getText2(state)

fun getList3(state: MutableState<List<*>>): List<*> = state.value

/**
 * A plain read with no cast, unlike getLongValue, which converts through Number.
 */
fun getLongValue1(state: MutableState<Long>): Long = state.value

fun accessSetList1(state: MutableState<List<*>>, list: List<*>) = setList1(state, list)

fun accessSetText2(state: MutableState<String>, value: String) = setText2(state, value)

fun setFlag1(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setLongValue1(state: MutableState<Long>, value: Long) {
    state.value = value
}

fun accessGetList4(state: MutableState<List<*>>): List<*> = getList4(state)

fun accessGetCount2(state: MutableState<Int>): Int = getCount2(state)

/**
 * Stores the passed list object itself. If that list is mutable and is changed after this call,
 * readers are not told, because only a write to value notifies them.
 */
fun setList1(state: MutableState<List<*>>, list: List<*>) {
    state.value = list
}

fun getText1(state: MutableState<String>): String = state.value

fun accessSetList2(state: MutableState<List<*>>, list: List<*>) = setList2(state, list)

fun accessSetCount2(state: MutableState<Int>, value: Int) = setCount2(state, value)

fun getList4(state: MutableState<List<*>>): List<*> = state.value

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

/**
 * Returns the live SnapshotStateList in the holder, so element changes made through the result are
 * seen by everyone else who reads this holder.
 */
fun accessGetRecordState1(state: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>): SnapshotStateList<UserDeviceModeStatsClone> = getRecordState1(state)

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

/**
 * The same read as getSnapshotValue, but without the runtime cast.
 */
fun getRecordState1(state: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>): SnapshotStateList<UserDeviceModeStatsClone> = state.value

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
 * Forwards to getMap1. Keys and values come back star-projected, so callers cast them at use.
 */
fun accessGetMap1(state: MutableState<Map<*, *>>): Map<*, *> = getMap1(state)

fun accessGetFlag9(state: MutableState<Boolean>): Boolean = getFlag9(state)

fun setFlag7(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getFlag7(state: MutableState<Boolean>): Boolean = state.value

fun accessGetMap2(state: MutableState<Map<*, *>>): Map<*, *> = getMap2(state)

fun accessSetRecordState2(state: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>, recordState: SnapshotStateList<UserDeviceModeStatsClone>) = setRecordState2(state, recordState)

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

/**
 * T is fixed by the holder's declared type, so the value comes back already typed and no cast is
 * needed.
 */
fun <T> accessGetWashDetail(state: MutableState<T>): T = getWashDetail(state)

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

/**
 * Forwards to the unsuffixed setIntValue, not to any of the numbered setIntValueN functions.
 */
fun accessSetIntValue(state: MutableState<Int>, value: Int) = setIntValue(state, value)

fun accessGetStringValue(state: MutableState<String>): String = getStringValue(state)

fun getMap2(state: MutableState<Map<*, *>>): Map<*, *> = state.value

fun setRecordState2(state: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>, recordState: SnapshotStateList<UserDeviceModeStatsClone>) {
    state.value = recordState
}

fun accessGetBooleanValue(state: MutableState<Boolean>): Boolean = getBooleanValue(state)

fun accessSetStringValue(state: MutableState<String>, value: String) = setStringValue(state, value)

fun getList6(state: MutableState<List<*>>): List<*> = state.value

fun setFlag10(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun accessSetBooleanValue(state: MutableState<Boolean>, value: Boolean) = setBooleanValue(state, value)

fun <T> getWashDetail(state: MutableState<T>): T = state.value

fun getFlag10(state: MutableState<Boolean>): Boolean = state.value

/**
 * Forwards to setBooleanValue2, which assigns the value directly.
 */
fun accessSetBooleanValue2(state: MutableState<Boolean>, value: Boolean) = setBooleanValue2(state, value)

fun getCount4(state: MutableState<Int>): Int = state.value

fun setFlag11(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun accessGetStringValue2(state: MutableState<String>): String = getStringValue2(state)

fun setIntValue1(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun getStringValue2(state: MutableState<String>): String {
    return state.value
}

fun getIntValue1(state: MutableState<Int>): Int {
    // The stored Int is boxed as a Number, so the cast succeeds and toInt() returns the same
    // value; for example, 5 stays 5. If the holder's runtime value is not a Number, this throws
    // ClassCastException at this point.
    return (state.value as Number).toInt()
}

fun getBooleanValue1(state: MutableState<Boolean>): Boolean {
    // The cast checks the runtime value. If the holder's runtime value is not a Boolean, this
    // throws ClassCastException; otherwise the stored flag is returned as is.
    return state.value as Boolean
}

fun setStringValue1(state: MutableState<String>, value: String) {
    state.value = value
}

fun writeStringRef1(state: MutableState<String>, value: String) {
    // The suffixes do not match here: this writes through setStringValue3.
    setStringValue3(state, value)
}

fun setIntValue2(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun setBooleanValue1(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readIntRef1(state: MutableState<Int>): Int {
    // Reads through getIntValue1, which is the casting path via Number.
    return getIntValue1(state)
}

fun readIntRef3(state: MutableState<Int>): Int {
    return getIntValue3(state)
}

fun getIntValue2(state: MutableState<Int>): Int {
    return (state.value as Number).toInt()
}

fun setBooleanValue2(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun writeIntRef1(state: MutableState<Int>, value: Int) {
    // Writes through setIntValue2. The suffixes of write*Ref and set* functions are not paired one
    // to one.
    setIntValue2(state, value)
}

fun writeIntRef2(state: MutableState<Int>, value: Int) {
    // Writes through setIntValue4, not setIntValue2.
    setIntValue4(state, value)
}

fun setIntValue3(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun getStringValue3(state: MutableState<String>): String? {
    // The return type allows null even though the holder is declared non-null, so callers must
    // handle null. A stored null passes through unchanged, and any other non-String value throws
    // ClassCastException.
    return state.value as String?
}

fun readIntRef2(state: MutableState<Int>): Int {
    return getIntValue2(state)
}

fun readBooleanRef1(state: MutableState<Boolean>): Boolean {
    // Reads through getBooleanValue3, which casts the value to Boolean.
    return getBooleanValue3(state)
}

fun getStringValue(state: MutableState<String>): String {
    return state.value
}

fun writeDetailModelRef(state: MutableState<DeviceModeClone?>, model: DeviceModeClone?) {
    // Null is accepted and stored as is, so this call can also clear the model for readers.
    setDetailModelValue(state, model)
}

fun setDetailModelValue(state: MutableState<DeviceModeClone?>, model: DeviceModeClone?) {
    state.value = model
}

fun writeIntRef3(state: MutableState<Int>, value: Int) {
    setIntValue3(state, value)
}

fun writeBooleanRef1(state: MutableState<Boolean>, value: Boolean) {
    setBooleanValue3(state, value)
}

fun setStringValue2(state: MutableState<String>, value: String) {
    state.value = value
}

fun setStringValue3(state: MutableState<String>, value: String) {
    state.value = value
}

fun writeStringRef2(state: MutableState<String>, value: String) {
    setStringValue2(state, value)
}

fun readBooleanRef2(state: MutableState<Boolean>): Boolean {
    // Reads through getBooleanValue4, not getBooleanValue2.
    return getBooleanValue4(state)
}

fun getBooleanValue2(state: MutableState<Boolean>): Boolean {
    return state.value as Boolean
}

fun getIntValue3(state: MutableState<Int>): Int {
    return (state.value as Number).toInt()
}

fun readBooleanRef3(state: MutableState<Boolean>): Boolean {
    // Reads through getBooleanValue2.
    return getBooleanValue2(state)
}

fun writeBooleanRef2(state: MutableState<Boolean>, value: Boolean) {
    // Writes through setBooleanValue4.
    setBooleanValue4(state, value)
}

fun getStringValue4(state: MutableState<String>): String? {
    return state.value as String?
}

fun setIntValue4(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun readStringRef(state: MutableState<String>): String? {
    // The nullable result comes from getStringValue4's String? cast.
    return getStringValue4(state)
}

fun readBooleanRef4(state: MutableState<Boolean>): Boolean {
    return getBooleanValue5(state)
}

fun setStringValue4(state: MutableState<String>, value: String) {
    state.value = value
}

fun getBooleanValue3(state: MutableState<Boolean>): Boolean {
    return state.value as Boolean
}

fun writeStringRef3(state: MutableState<String>, value: String) {
    setStringValue4(state, value)
}

fun writeBooleanRef3(state: MutableState<Boolean>, value: Boolean) {
    setBooleanValue5(state, value)
}

fun getIntValue4(state: MutableState<Int>): Int {
    return (state.value as Number).toInt()
}

fun setBooleanValue3(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun writeIntRef4(state: MutableState<Int>, value: Int) {
    setIntValue5(state, value)
}

fun readBooleanRef5(state: MutableState<Boolean>): Boolean {
    return getBooleanValue6(state)
}

fun setIntValue5(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun getBooleanValue4(state: MutableState<Boolean>): Boolean {
    return state.value as Boolean
}

fun readIntRef4(state: MutableState<Int>): Int {
    return getIntValue5(state)
}

fun writeBooleanRef4(state: MutableState<Boolean>, value: Boolean) {
    // Writes through setBooleanValue7, not setBooleanValue4.
    setBooleanValue7(state, value)
}

fun getIntValue5(state: MutableState<Int>): Int {
    return (state.value as Number).toInt()
}

fun setBooleanValue4(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun writeIntRef5(state: MutableState<Int>, value: Int) {
    setIntValue6(state, value)
}

fun readStringRef2(state: MutableState<String>): String {
    // Unlike readStringRef, this returns a non-null String, read without a cast through
    // getStringValue5.
    return getStringValue5(state)
}

fun setIntValue6(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun getBooleanValue5(state: MutableState<Boolean>): Boolean {
    return state.value as Boolean
}

fun readIntRef5(state: MutableState<Int>): Int {
    return getIntValue6(state)
}

fun writeStringRef4(state: MutableState<String>, value: String) {
    setStringValue5(state, value)
}

fun getIntValue6(state: MutableState<Int>): Int {
    return (state.value as Number).toInt()
}

fun setBooleanValue5(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun writeBooleanRef5(state: MutableState<Boolean>, value: Boolean) {
    setBooleanValue6(state, value)
}

fun readSnapshotRef(state: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>): SnapshotStateList<UserDeviceModeStatsClone> {
    // Forwards to getSnapshotValue, which casts the value before returning it.
    return getSnapshotValue(state)
}

fun setBooleanValue6(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getBooleanValue6(state: MutableState<Boolean>): Boolean {
    return state.value as Boolean
}

fun writeIntRef6(state: MutableState<Int>, value: Int) {
    setIntValue7(state, value)
}

fun readLongRef(state: MutableState<Long>): Long {
    return getLongValue(state)
}

fun setIntValue7(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun setBooleanValue7(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readPickerKvRef(state: MutableState<PickerKV>): PickerKV {
    return getPickerKvValue(state)
}

fun writeLongRef(state: MutableState<Long>, value: Long) {
    setLongValue(state, value)
}

fun getPickerKvValue(state: MutableState<PickerKV>): PickerKV {
    return state.value
}

fun getStringValue5(state: MutableState<String>): String {
    return state.value
}

fun writePickerKvRef(state: MutableState<PickerKV>, value: PickerKV) {
    setPickerKvValue(state, value)
}

fun readStringRef3(state: MutableState<String>): String {
    return getStringValue6(state)
}

fun setPickerKvValue(state: MutableState<PickerKV>, value: PickerKV) {
    state.value = value
}

fun setStringValue5(state: MutableState<String>, value: String) {
    state.value = value
}

fun readPickerKvRef2(state: MutableState<PickerKV>): PickerKV? {
    return getPickerKvValue2(state)
}

fun writeStringRef5(state: MutableState<String>, value: String) {
    setStringValue6(state, value)
}

fun getPickerKvValue2(state: MutableState<PickerKV>): PickerKV? {
    // The result is typed PickerKV? although the holder is non-null, so callers must null-check
    // it. A stored value of another type throws ClassCastException.
    return state.value as PickerKV?
}

fun getSnapshotValue(state: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>): SnapshotStateList<UserDeviceModeStatsClone> {
    // At runtime the cast checks only that the value is a SnapshotStateList, because the element
    // type is erased. A list with other elements passes here and fails only when one of its
    // elements is used as UserDeviceModeStatsClone.
    return state.value as SnapshotStateList<UserDeviceModeStatsClone>
}

fun writePickerKvRef2(state: MutableState<PickerKV>, value: PickerKV) {
    setPickerKvValue2(state, value)
}

fun readIntRef6(state: MutableState<Int>): Int {
    return getIntValue7(state)
}

fun setPickerKvValue2(state: MutableState<PickerKV>, value: PickerKV) {
    state.value = value
}

fun getLongValue(state: MutableState<Long>): Long {
    // The value goes through Number.toLong(). A stored Long comes back unchanged; for example,
    // 3000000000 stays 3000000000.
    return (state.value as Number).toLong()
}

fun readPickerKvRef3(state: MutableState<PickerKV>): PickerKV? {
    return getPickerKvValue3(state)
}

fun writeIntRef7(state: MutableState<Int>, value: Int) {
    setIntValue8(state, value)
}

fun getPickerKvValue3(state: MutableState<PickerKV>): PickerKV? {
    return state.value as PickerKV?
}

fun setLongValue(state: MutableState<Long>, value: Long) {
    state.value = value
}

fun writePickerKvRef3(state: MutableState<PickerKV>, value: PickerKV) {
    setPickerKvValue3(state, value)
}

fun readIntRef7(state: MutableState<Int>): Int {
    // Reads through the plain getIntValue, with no Number cast, unlike readIntRef1 through
    // readIntRef6.
    return getIntValue(state)
}

fun setPickerKvValue3(state: MutableState<PickerKV>, value: PickerKV) {
    state.value = value
}

fun getStringValue6(state: MutableState<String>): String {
    return state.value
}

fun readPickerKvRef4(state: MutableState<PickerKV>): PickerKV? {
    return getPickerKvValue4(state)
}

fun writeSnapshotRef(state: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>, snapshot: SnapshotStateList<UserDeviceModeStatsClone>) {
    // Reuses setRecordState1, so the holder gets the new list object instead of the old list's
    // contents being changed.
    setRecordState1(state, snapshot)
}

fun getPickerKvValue4(state: MutableState<PickerKV>): PickerKV? {
    return state.value as PickerKV?
}

fun setStringValue6(state: MutableState<String>, value: String) {
    state.value = value
}

fun writePickerKvRef4(state: MutableState<PickerKV>, value: PickerKV) {
    setPickerKvValue4(state, value)
}

fun writeIntRef8(state: MutableState<Int>, value: Int) {
    // Writes through setCount1, which assigns the Int directly.
    setCount1(state, value)
}

fun setPickerKvValue4(state: MutableState<PickerKV>, value: PickerKV) {
    state.value = value
}

fun getIntValue7(state: MutableState<Int>): Int {
    return (state.value as Number).toInt()
}

fun writePickerKvRef5(state: MutableState<PickerKV>, value: PickerKV) {
    setPickerKvValue5(state, value)
}

fun readLongRef2(state: MutableState<Long>): Long {
    // Reads through getLongValue1 with no cast, while readLongRef goes through getLongValue's
    // Number conversion.
    return getLongValue1(state)
}

fun setPickerKvValue5(state: MutableState<PickerKV>, value: PickerKV) {
    state.value = value
}

fun setIntValue8(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun readListRef(state: MutableState<MutableList<PickerKV>>): List<PickerKV> {
    // Returns the MutableList held in the state, seen as a read-only List. It is the same object,
    // so edits made to it through any other reference show up here, but those edits do not notify
    // readers.
    return getItemList2(state)
}

fun writeLongRef2(state: MutableState<Long>, value: Long) {
    setLongValue1(state, value)
}


/**
 * Only the static type is narrowed to read-only List; the object is the one held in the state.
 */
fun getItemList1(state: MutableState<MutableList<PickerKV>>): List<PickerKV> = state.value

fun getItemList2(state: MutableState<MutableList<PickerKV>>): List<PickerKV> = state.value

fun getItemList3(state: MutableState<MutableList<PickerKV>>): List<PickerKV> = state.value

fun readItemList1(state: MutableState<MutableList<PickerKV>>): List<PickerKV> = getItemList1(state)

fun readItemList3(state: MutableState<MutableList<PickerKV>>): List<PickerKV> = getItemList3(state)

/**
 * Null is a valid value here and is stored as is.
 */
fun setItemList5(state: MutableState<List<PickerKV>?>, list: List<PickerKV>?) {
    state.value = list
}

/**
 * The non-null counterpart of the DeviceModeClone? holders; a plain read with no cast.
 */
fun getRecord1(state: MutableState<DeviceModeClone>): DeviceModeClone = state.value

fun getFlag13(state: MutableState<Boolean>): Boolean = state.value

fun readFlag13(state: MutableState<Boolean>): Boolean = getFlag13(state)

/**
 * Shares getFlag7 with accessGetFlag7, so both read the same holder in the same way.
 */
fun readFlag7(state: MutableState<Boolean>): Boolean = getFlag7(state)

fun setFlag13(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setFlag15(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Goes through getBooleanValue, a plain read with no Boolean cast.
 */
fun readBooleanRef(state: MutableState<Boolean>): Boolean = getBooleanValue(state)

fun getBooleanValue(state: MutableState<Boolean>): Boolean = state.value

fun setBooleanValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readIntRef(state: MutableState<Int>): Int = getIntValue(state)

/**
 * A plain read, unlike getIntValue1 through getIntValue7, which go through a Number cast.
 */
fun getIntValue(state: MutableState<Int>): Int = state.value

fun setIntValue(state: MutableState<Int>, value: Int) {
    state.value = value
}

fun setStringValue(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Forwards to setStringValue, the unsuffixed setter.
 */
fun writeStringRef(state: MutableState<String>, value: String) = setStringValue(state, value)

fun getLabel8(state: MutableState<String>): String = state.value

/**
 * Returns the String held by the holder passed in, read through getLabel8 with no transformation.
 */
fun readDryStrengthLabel(state: MutableState<String>): String = getLabel8(state)
