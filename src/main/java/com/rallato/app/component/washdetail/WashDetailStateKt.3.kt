package com.rallato.app.component.washdetail

import androidx.compose.runtime.snapshots.w_2
import androidx.compose.runtime.t1_2
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.PickerKV

/**
 * Every setter here writes into the same untyped value slot, so nothing stops one state from
 * holding an Int and later a String. Each state has to be read back only through a getter for the
 * type it was written with.
 */
fun setIntValue1(state: t1_2, value: Int) {
    state.value = value
}

/**
 * A null value passes this cast and comes back as null. Any value that is not a String throws
 * ClassCastException.
 */
fun getStringValue2(state: t1_2): String? {
    return state.value as String?
}

/**
 * Going through Number accepts any boxed numeric type, not only Int, but narrows it. A stored Long
 * of 4294967297 reads as 1, and a Double of 2.9 reads as 2. A null value throws instead of reading
 * as zero.
 */
fun getIntValue1(state: t1_2): Int {
    return (state.value as Number).toInt()
}

/**
 * This cast is non-nullable, so a null or non-Boolean value throws rather than reading as false.
 * The state needs a Boolean written before its first read.
 */
fun getBooleanValue1(state: t1_2): Boolean {
    return state.value as Boolean
}

fun setStringValue1(state: t1_2, value: String?) {
    state.value = value
}

fun writeStringRef1(state: t1_2, value: String?) {
    setStringValue3(state, value)
}

fun setIntValue2(state: t1_2, value: Int) {
    state.value = value
}

fun setBooleanValue1(state: t1_2, value: Boolean) {
    state.value = value
}

fun readIntRef1(state: t1_2): Int {
    return getIntValue1(state)
}

fun readIntRef3(state: t1_2): Int {
    return getIntValue3(state)
}

fun getIntValue2(state: t1_2): Int {
    return (state.value as Number).toInt()
}

fun setBooleanValue2(state: t1_2, value: Boolean) {
    state.value = value
}

fun writeIntRef1(state: t1_2, value: Int) {
    setIntValue2(state, value)
}

fun writeIntRef2(state: t1_2, value: Int) {
    setIntValue4(state, value)
}

fun setIntValue3(state: t1_2, value: Int) {
    state.value = value
}

fun getStringValue3(state: t1_2): String? {
    return state.value as String?
}

fun readIntRef2(state: t1_2): Int {
    return getIntValue2(state)
}

fun readBooleanRef1(state: t1_2): Boolean {
    return getBooleanValue3(state)
}

fun getStringValue(state: t1_2): String? {
    return state.value as String?
}

fun writeDetailModelRef(state: t1_2, model: DeviceModeClone?) {
    setDetailModelValue(state, model)
}

/**
 * Null is stored as it is, so passing null clears the model rather than leaving the old one.
 */
fun setDetailModelValue(state: t1_2, model: DeviceModeClone?) {
    state.value = model
}

fun writeIntRef3(state: t1_2, value: Int) {
    setIntValue3(state, value)
}

fun writeBooleanRef1(state: t1_2, value: Boolean) {
    setBooleanValue3(state, value)
}

fun setStringValue2(state: t1_2, value: String?) {
    state.value = value
}

fun setStringValue3(state: t1_2, value: String?) {
    state.value = value
}

fun writeStringRef2(state: t1_2, value: String?) {
    setStringValue2(state, value)
}

fun readBooleanRef2(state: t1_2): Boolean {
    return getBooleanValue4(state)
}

fun getBooleanValue2(state: t1_2): Boolean {
    return state.value as Boolean
}

fun getIntValue3(state: t1_2): Int {
    return (state.value as Number).toInt()
}

fun readBooleanRef3(state: t1_2): Boolean {
    return getBooleanValue2(state)
}

fun writeBooleanRef2(state: t1_2, value: Boolean) {
    setBooleanValue4(state, value)
}

fun getStringValue4(state: t1_2): String? {
    return state.value as String?
}

fun setIntValue4(state: t1_2, value: Int) {
    state.value = value
}

fun readStringRef(state: t1_2): String? {
    return getStringValue4(state)
}

fun readBooleanRef4(state: t1_2): Boolean {
    return getBooleanValue5(state)
}

fun setStringValue4(state: t1_2, value: String?) {
    state.value = value
}

fun getBooleanValue3(state: t1_2): Boolean {
    return state.value as Boolean
}

fun writeStringRef3(state: t1_2, value: String?) {
    setStringValue4(state, value)
}

fun writeBooleanRef3(state: t1_2, value: Boolean) {
    setBooleanValue5(state, value)
}

fun getIntValue4(state: t1_2): Int {
    return (state.value as Number).toInt()
}

fun setBooleanValue3(state: t1_2, value: Boolean) {
    state.value = value
}

fun writeIntRef4(state: t1_2, value: Int) {
    setIntValue5(state, value)
}

fun readBooleanRef5(state: t1_2): Boolean {
    return getBooleanValue6(state)
}

fun setIntValue5(state: t1_2, value: Int) {
    state.value = value
}

fun getBooleanValue4(state: t1_2): Boolean {
    return state.value as Boolean
}

fun readIntRef4(state: t1_2): Int {
    return getIntValue5(state)
}

fun writeBooleanRef4(state: t1_2, value: Boolean) {
    setBooleanValue7(state, value)
}

fun getIntValue5(state: t1_2): Int {
    return (state.value as Number).toInt()
}

fun setBooleanValue4(state: t1_2, value: Boolean) {
    state.value = value
}

fun writeIntRef5(state: t1_2, value: Int) {
    setIntValue6(state, value)
}

fun readStringRef2(state: t1_2): String? {
    return getStringValue5(state)
}

fun setIntValue6(state: t1_2, value: Int) {
    state.value = value
}

fun getBooleanValue5(state: t1_2): Boolean {
    return state.value as Boolean
}

fun readIntRef5(state: t1_2): Int {
    return getIntValue6(state)
}

fun writeStringRef4(state: t1_2, value: String?) {
    setStringValue5(state, value)
}

fun getIntValue6(state: t1_2): Int {
    return (state.value as Number).toInt()
}

fun setBooleanValue5(state: t1_2, value: Boolean) {
    state.value = value
}

fun writeBooleanRef5(state: t1_2, value: Boolean) {
    setBooleanValue6(state, value)
}

fun readSnapshotRef(state: t1_2): w_2? {
    return getSnapshotValue(state)
}

fun setBooleanValue6(state: t1_2, value: Boolean) {
    state.value = value
}

fun getBooleanValue6(state: t1_2): Boolean {
    return state.value as Boolean
}

fun writeIntRef6(state: t1_2, value: Int) {
    setIntValue7(state, value)
}

fun readLongRef(state: t1_2): Long {
    return getLongValue(state)
}

fun setIntValue7(state: t1_2, value: Int) {
    state.value = value
}

fun setBooleanValue7(state: t1_2, value: Boolean) {
    state.value = value
}

fun readPickerKvRef(state: t1_2): PickerKV? {
    return getPickerKvValue(state)
}

fun writeLongRef(state: t1_2, value: Long) {
    setLongValue(state, value)
}

/**
 * The nullable cast lets null through unchanged. A value of any other type throws
 * ClassCastException.
 */
fun getPickerKvValue(state: t1_2): PickerKV? {
    return state.value as PickerKV?
}

fun getStringValue5(state: t1_2): String? {
    return state.value as String?
}

fun writePickerKvRef(state: t1_2, value: PickerKV?) {
    setPickerKvValue(state, value)
}

fun readStringRef3(state: t1_2): String? {
    return getStringValue6(state)
}

fun setPickerKvValue(state: t1_2, value: PickerKV?) {
    state.value = value
}

fun setStringValue5(state: t1_2, value: String?) {
    state.value = value
}

fun readPickerKvRef2(state: t1_2): PickerKV? {
    return getPickerKvValue2(state)
}

fun writeStringRef5(state: t1_2, value: String?) {
    setStringValue6(state, value)
}

fun getPickerKvValue2(state: t1_2): PickerKV? {
    return state.value as PickerKV?
}

/**
 * Null passes through as null here, unlike the Int, Long and Boolean getters, which throw on it.
 */
fun getSnapshotValue(state: t1_2): w_2? {
    return state.value as w_2?
}

fun writePickerKvRef2(state: t1_2, value: PickerKV?) {
    setPickerKvValue2(state, value)
}

fun readIntRef6(state: t1_2): Int {
    return getIntValue7(state)
}

fun setPickerKvValue2(state: t1_2, value: PickerKV?) {
    state.value = value
}

/**
 * toLong widens a stored Int without loss, so 7 reads as 7L. A null value throws.
 */
fun getLongValue(state: t1_2): Long {
    return (state.value as Number).toLong()
}

fun readPickerKvRef3(state: t1_2): PickerKV? {
    return getPickerKvValue3(state)
}

fun writeIntRef7(state: t1_2, value: Int) {
    setIntValue8(state, value)
}

fun getPickerKvValue3(state: t1_2): PickerKV? {
    return state.value as PickerKV?
}

/**
 * The value is stored as a Long. Reading it through one of the Int getters narrows it the same way
 * getIntValue1 does.
 */
fun setLongValue(state: t1_2, value: Long) {
    state.value = value
}

fun writePickerKvRef3(state: t1_2, value: PickerKV?) {
    setPickerKvValue3(state, value)
}

fun readIntRef7(state: t1_2): Int {
    return getIntValue(state)
}

fun setPickerKvValue3(state: t1_2, value: PickerKV?) {
    state.value = value
}

fun getStringValue6(state: t1_2): String? {
    return state.value as String?
}

fun readPickerKvRef4(state: t1_2): PickerKV? {
    return getPickerKvValue4(state)
}

fun writeSnapshotRef(state: t1_2, snapshot: w_2?) {
    setRecordState1(state, snapshot)
}

fun getPickerKvValue4(state: t1_2): PickerKV? {
    return state.value as PickerKV?
}

fun setStringValue6(state: t1_2, value: String?) {
    state.value = value
}

fun writePickerKvRef4(state: t1_2, value: PickerKV?) {
    setPickerKvValue4(state, value)
}

fun writeIntRef8(state: t1_2, value: Int) {
    setCount1(state, value)
}

fun setPickerKvValue4(state: t1_2, value: PickerKV?) {
    state.value = value
}

fun getIntValue7(state: t1_2): Int {
    return (state.value as Number).toInt()
}

fun writePickerKvRef5(state: t1_2, value: PickerKV?) {
    setPickerKvValue5(state, value)
}

fun readLongRef2(state: t1_2): Long {
    return getLongValue1(state)
}

fun setPickerKvValue5(state: t1_2, value: PickerKV?) {
    state.value = value
}

fun setIntValue8(state: t1_2, value: Int) {
    state.value = value
}

fun readListRef(state: t1_2): List<()->Unit> {
    return getItemList2(state)
}

fun writeLongRef2(state: t1_2, value: Long) {
    setLongValue1(state, value)
}
