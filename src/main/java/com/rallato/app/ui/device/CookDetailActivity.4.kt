/*
 * Typed read and write helpers over untyped Compose MutableState<Any?> holders, kept in the
 * companion object of the activity so callers need no instance. Setters store the given value into
 * the holder's value. Getters cast that value back to Boolean, String, List, ModeItem or
 * DeviceStatus, or to Number followed by toInt. The apply and read variants add no logic: each
 * forwards to one setter or getter, some defined here and some, such as initData, setStagePicker
 * or getTimePicker, defined elsewhere. None of these helpers keeps state of its own, so each
 * getter must be given a holder last written with the matching type, or its cast fails at read
 * time.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.d4_2
import com.rallato.app.component.BaseActivity
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.ModeItem
import com.rallato.app.models.PickerKV
import kotlin.jvm.internal.c0_2
import kotlin.jvm.internal.g0_2
import units.Dimension

// Static getter, setter and apply helpers that read and write the screen's MutableState values.
class CookDetailActivity : BaseActivity() {
    companion object {
        /**
         * Forwards unchanged to setSearchQuery, so apply and set leave the holder in the same
         * state.
         */
        fun applySearchQuery(state: MutableState<Any?>, value: String) {
            setSearchQuery(state, value)
        }

        fun applyShowTips(state: MutableState<Any?>, value: Boolean) {
            setShowTips(state, value)
        }

        fun applyDescription(state: MutableState<Any?>, value: String) {
            setDescription(state, value)
        }

        fun applyNote(state: MutableState<Any?>, value: String) {
            setNote(state, value)
        }

        fun applyTitle(state: MutableState<Any?>, value: String) {
            setTitle(state, value)
        }

        /**
         * A null value throws NullPointerException and any non-Boolean value throws
         * ClassCastException, so the holder must hold a Boolean before the first read.
         */
        fun isShowTips(state: MutableState<Any?>) = state.value as Boolean

        /**
         * Forwards to setStagePicker, and readSortPicker reads through getStagePicker, so both
         * directions of this pair go through those two functions rather than a plain value write.
         */
        fun applySortPicker(state: MutableState<Any?>, kv: PickerKV) {
            setStagePicker(state, kv)
        }

        /**
         * Nothing checks the stored type, because MutableState<Any?> accepts anything; the Boolean
         * parameter is the only guard. Writing value lets Compose readers of this holder observe
         * the change.
         */
        fun setMuted(state: MutableState<Any?>, value: Boolean) {
            state.value = value
        }

        fun setKeepScreenOn(state: MutableState<Any?>, value: Boolean) {
            state.value = value
        }

        fun applyCategoryName(state: MutableState<Any?>, value: String) {
            setCategoryName(state, value)
        }

        /**
         * Forwards to setSecondPicker, and readServingPicker reads back through getSecondPicker.
         */
        fun applyServingPicker(state: MutableState<Any?>, kv: PickerKV) {
            setSecondPicker(state, kv)
        }

        /**
         * The cast checks only that the value is a List; elements come back as Any?, so callers
         * must cast each element themselves.
         */
        fun getTipList(state: MutableState<Any?>) = state.value as List<Any?>

        fun readTipList(state: MutableState<Any?>) = getTipList(state)

        fun setAlarmEnabled(state: MutableState<Any?>, value: Boolean) {
            state.value = value
        }

        fun setIngredientList(state: MutableState<Any?>, value: List<Any?>) {
            state.value = value
        }

        fun applyKeepScreenOn(state: MutableState<Any?>, value: Boolean) {
            setKeepScreenOn(state, value)
        }

        fun setSubtitle(state: MutableState<Any?>, value: String) {
            state.value = value
        }

        fun setCookMinutes(state: MutableState<Any?>, value: Int) {
            state.value = value
        }

        /**
         * All eighteen holders share the type MutableState<Any?>, so the compiler cannot catch two
         * of them being swapped; each must sit in the position initData expects.
         */
        fun applyCookForm(
            ref: c0_2,
            device: Device2,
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
            state18: MutableState<Any?>,
        ) {
            // Passes ref, device and the holders on in exactly the received order, with nothing
            // added or dropped.
            initData(
                ref,
                device,
                state1,
                state2,
                state3,
                state4,
                state5,
                state6,
                state7,
                state8,
                state9,
                state10,
                state11,
                state12,
                state13,
                state14,
                state15,
                state16,
                state17,
                state18,
            )
        }

        /**
         * An empty string is a valid result here; a null value throws NullPointerException.
         */
        fun getOwnerName(state: MutableState<Any?>) = state.value as String

        fun setTitle(state: MutableState<Any?>, value: String) {
            state.value = value
        }

        /**
         * Calls isAlarmEnabled, declared further down; declaration order inside the companion does
         * not affect the call.
         */
        fun readAlarmEnabled(state: MutableState<Any?>) = isAlarmEnabled(state)

        fun setShowTips(state: MutableState<Any?>, value: Boolean) {
            state.value = value
        }

        fun getCoverUrl(state: MutableState<Any?>) = state.value as String

        fun readSortPicker(state: MutableState<Any?>) = getStagePicker(state)

        fun getPhotoList(state: MutableState<Any?>) = state.value as List<Any?>

        fun isVibrateEnabled(state: MutableState<Any?>) = state.value as Boolean

        /**
         * Succeeds only if the holder holds a ModeItem; anything else throws ClassCastException.
         */
        fun getCookStats(state: MutableState<Any?>) = state.value as ModeItem

        fun readDescription(state: MutableState<Any?>) = getDescription(state)

        fun readTitle(state: MutableState<Any?>) = getTitle(state)

        fun isConfirmed(state: MutableState<Any?>) = state.value as Boolean

        fun isKeepScreenOn(state: MutableState<Any?>) = state.value as Boolean

        fun setServingCount(state: MutableState<Any?>, value: Int) {
            state.value = value
        }

        fun applyStepList(state: MutableState<Any?>, value: List<Any?>) {
            setStepList(state, value)
        }

        fun getDescription(state: MutableState<Any?>) = state.value as String

        fun readPhotoList(state: MutableState<Any?>) = getPhotoList(state)

        fun readSoundEnabled(state: MutableState<Any?>) = isSoundEnabled(state)

        fun setSaveHistory(state: MutableState<Any?>, value: Boolean) {
            state.value = value
        }

        fun readTagList(state: MutableState<Any?>) = getTagList(state)

        fun getTitle(state: MutableState<Any?>) = state.value as String

        fun setStepList(state: MutableState<Any?>, value: List<Any?>) {
            state.value = value
        }

        fun setSoundEnabled(state: MutableState<Any?>, value: Boolean) {
            state.value = value
        }

        fun getNote(state: MutableState<Any?>) = state.value as String

        fun setTagList(state: MutableState<Any?>, value: List<Any?>) {
            state.value = value
        }

        fun getTagList(state: MutableState<Any?>) = state.value as List<Any?>

        fun applyAdvancedVisibility(state: MutableState<Any?>, value: Boolean) {
            setShowAdvanced(state, value)
        }

        fun getStepList(state: MutableState<Any?>) = state.value as List<Any?>

        fun isMuted(state: MutableState<Any?>) = state.value as Boolean

        fun setDescription(state: MutableState<Any?>, value: String) {
            state.value = value
        }

        fun getCategoryName(state: MutableState<Any?>) = state.value as String

        fun readCategoryName(state: MutableState<Any?>) = getCategoryName(state)

        fun applyIngredientList(state: MutableState<Any?>, value: List<Any?>) {
            setIngredientList(state, value)
        }

        fun setCookingActive(state: MutableState<Any?>, value: Boolean) {
            state.value = value
        }

        fun isCookingActive(state: MutableState<Any?>) = state.value as Boolean

        fun setTimerRunning(state: MutableState<Any?>, value: Boolean) {
            state.value = value
        }

        fun readNote(state: MutableState<Any?>) = getNote(state)

        fun getSubtitle(state: MutableState<Any?>) = state.value as String

        /**
         * Reads through getTimePicker, the same function pair that applyFilterPicker writes
         * through via setTimePicker.
         */
        fun readFilterPicker(state: MutableState<Any?>) = getTimePicker(state)

        fun setPhotoList(state: MutableState<Any?>, value: List<Any?>) {
            state.value = value
        }

        /**
         * Stores a DeviceStatus; getCookRecipe casts it back, and applyCookRecipe and
         * readCookRecipe only forward to this pair.
         */
        fun setCookRecipe(state: MutableState<Any?>, value: DeviceStatus) {
            state.value = value
        }

        fun setAutoStart(state: MutableState<Any?>, value: Boolean) {
            state.value = value
        }

        fun getAuthor(state: MutableState<Any?>) = state.value as String

        fun readAutoStart(state: MutableState<Any?>) = isAutoStart(state)

        fun setNote(state: MutableState<Any?>, value: String) {
            state.value = value
        }

        /**
         * Any Number is accepted and truncated by toInt: 3 gives 3, 2.9 gives 2, and the Long
         * 4294967297 keeps only its low 32 bits and gives 1.
         */
        fun getDifficulty(state: MutableState<Any?>) = (state.value as Number).toInt()

        fun getCookRecipe(state: MutableState<Any?>) = state.value as DeviceStatus

        fun readCookRecipe(state: MutableState<Any?>) = getCookRecipe(state)

        /**
         * Takes a d4_2 holder rather than a MutableState, casts its value to Dimension and returns
         * floatValue(); any other value type throws ClassCastException.
         */
        fun readProgressFraction(state: d4_2<*>) = (state.value as Dimension).floatValue()

        fun applyTimerRunning(state: MutableState<Any?>, value: Boolean) {
            setTimerRunning(state, value)
        }

        fun setOwnerName(state: MutableState<Any?>, value: String) {
            state.value = value
        }

        fun isTimerRunning(state: MutableState<Any?>) = state.value as Boolean

        fun setSearchQuery(state: MutableState<Any?>, value: String) {
            state.value = value
        }

        fun isSaveHistory(state: MutableState<Any?>) = state.value as Boolean

        /**
         * Reads through getTimeValue, while applyStepIndex writes through setStepIndex below, so
         * the write and read paths for this value use different functions.
         */
        fun readStepIndex(state: MutableState<Any?>) = getTimeValue(state)

        fun setDifficulty(state: MutableState<Any?>, value: Int) {
            state.value = value
        }

        /**
         * Because the value is read as Number, a holder written with 45.0f or 45L still gives 45;
         * setCookMinutes itself stores an Int.
         */
        fun getCookMinutes(state: MutableState<Any?>) = (state.value as Number).toInt()

        fun getServingCount(state: MutableState<Any?>) = (state.value as Number).toInt()

        fun isShowAdvanced(state: MutableState<Any?>) = state.value as Boolean

        fun setCoverUrl(state: MutableState<Any?>, value: String) {
            state.value = value
        }

        fun applyStepIndex(state: MutableState<Any?>, value: Int) {
            setStepIndex(state, value)
        }

        /**
         * Forwards ref, both holders and the text to applySubmitParams in the same order, without
         * checking the text.
         */
        fun applyLabelAndTitle(
            ref: g0_2,
            state: MutableState<Any?>,
            otherState: MutableState<Any?>,
            text: String,
        ) {
            applySubmitParams(ref, state, otherState, text)
        }

        /**
         * Reads through getTempValue.
         */
        fun readTimerMinutes(state: MutableState<Any?>) = getTempValue(state)

        fun setStepIndex(state: MutableState<Any?>, value: Int) {
            state.value = value
        }

        fun isAlarmEnabled(state: MutableState<Any?>) = state.value as Boolean

        fun applyCookingActive(state: MutableState<Any?>, value: Boolean) {
            setCookingActive(state, value)
        }

        /**
         * Forwards to setTempPicker, and readSelectedPicker reads back through getTempPicker.
         */
        fun applySelectedPicker(state: MutableState<Any?>, kv: PickerKV) {
            setTempPicker(state, kv)
        }

        fun isAutoStart(state: MutableState<Any?>) = state.value as Boolean

        fun setShowAdvanced(state: MutableState<Any?>, value: Boolean) {
            state.value = value
        }

        fun readSelectedPicker(state: MutableState<Any?>) = getTempPicker(state)

        fun setPrepMinutes(state: MutableState<Any?>, value: Int) {
            state.value = value
        }

        fun isSoundEnabled(state: MutableState<Any?>) = state.value as Boolean

        fun setTipList(state: MutableState<Any?>, value: List<Any?>) {
            state.value = value
        }

        fun setCategoryName(state: MutableState<Any?>, value: String) {
            state.value = value
        }

        fun readServingPicker(state: MutableState<Any?>) = getSecondPicker(state)

        /**
         * Truncates the same way as getDifficulty, so 12.7 gives 12.
         */
        fun getRestMinutes(state: MutableState<Any?>) = (state.value as Number).toInt()

        /**
         * As with the other list getters, only the List type is checked, and readOptionList
         * forwards here unchanged.
         */
        fun getOptionList(state: MutableState<Any?>) = state.value as List<Any?>

        fun setOptionList(state: MutableState<Any?>, value: List<Any?>) {
            state.value = value
        }

        fun readOptionList(state: MutableState<Any?>) = getOptionList(state)

        fun applyCookRecipe(state: MutableState<Any?>, value: DeviceStatus) {
            setCookRecipe(state, value)
        }

        /**
         * Stores the String as given, including an empty string; getHeaderText casts it back.
         */
        fun setHeaderText(state: MutableState<Any?>, value: String) {
            state.value = value
        }

        fun getHeaderText(state: MutableState<Any?>) = state.value as String

        fun applyFilterPicker(state: MutableState<Any?>, kv: PickerKV) {
            setTimePicker(state, kv)
        }

        fun applyAutoStart(state: MutableState<Any?>, value: Boolean) {
            setAutoStart(state, value)
        }

        fun setRestMinutes(state: MutableState<Any?>, value: Int) {
            state.value = value
        }

        fun readTimerRunning(state: MutableState<Any?>) = isTimerRunning(state)

        fun applyAlarmEnabled(state: MutableState<Any?>, value: Boolean) {
            setAlarmEnabled(state, value)
        }

        fun setAuthor(state: MutableState<Any?>, value: String) {
            state.value = value
        }

        /**
         * Plain write; applyVibrateEnabled forwards here and isVibrateEnabled reads it back as a
         * Boolean.
         */
        fun setVibrateEnabled(state: MutableState<Any?>, value: Boolean) {
            state.value = value
        }

        fun applyVibrateEnabled(state: MutableState<Any?>, value: Boolean) {
            setVibrateEnabled(state, value)
        }
    }
}
