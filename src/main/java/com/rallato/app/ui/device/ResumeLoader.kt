/*
 * Refreshes the cook detail form state when the screen resumes, choosing between fixed picker
 * lists and the device's live data by AppHelper.dataSorce. In mock mode it fills only the
 * temperature text and the two current picker lists. Otherwise it resolves the recipe, copies the
 * device temperature and lets CookDetailActivity.applyCookForm fill every stage, mode and label
 * state. The class holds no state of its own: each MutableState and the light reference are shared
 * with the screen, so every write here is visible to whoever else holds them.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.Device2
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.PickerKV
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

/**
 * Parameters are positional and many have the same MutableState<Any?> type, so a caller that swaps
 * two of them still compiles.
 */
class ResumeLoader(
    private val device: Device2,
    private val activity: CookDetailActivity,
    private val model: DeviceViewModel,
    private val templature: MutableState<String?>,
    private val currentTempPickerData: MutableState<List<PickerKV?>?>,
    private val currentTimePickerData: MutableState<List<PickerKV?>?>,
    private val isLight: Ref.BooleanRef,
    private val fristStageTemp: MutableState<Any?>,
    private val firstStageTempPickerData: MutableState<Any?>,
    private val selectedTempPickerKV: MutableState<PickerKV?>,
    private val fristStageTime: MutableState<Any?>,
    private val firstStageTimePickerData: MutableState<Any?>,
    private val selectedTimePickerKV: MutableState<PickerKV?>,
    private val expandable: MutableState<Any?>,
    private val secondStageTemp: MutableState<Any?>,
    private val secondStageTempPickerData: MutableState<Any?>,
    private val secondStageTime: MutableState<Any?>,
    private val secondStageTimePickerData: MutableState<Any?>,
    private val currentMode: MutableState<Any?>,
    private val defaultTempValue: MutableState<Any?>,
    private val showTempLable: MutableState<Any?>,
    private val defaultTimeValue: MutableState<Any?>,
    private val showTimeLable: MutableState<Any?>
) {
    suspend fun load() {
        if (AppHelper.dataSorce == DataSource.MOCK) {
            // Mock data source: fixed temperature and time picker values
            if (device.hasTempSupport()) {
                // Skipped for devices without temperature support, which leaves templature as it
                // was; the picker lists below are set either way.
                CookDetailActivity.applySearchQuery(templature, "98")
            }
            // Eight entries: 111, then 140 to 260 in steps of 20, each paired with its index from
            // 0 to 7.
            CookDetailActivity.applyIngredientList(
                currentTempPickerData,
                listOf(
                    PickerKVFactory.createPickerKV("111", 0L),
                    PickerKVFactory.createPickerKV("140", 1L),
                    PickerKVFactory.createPickerKV("160", 2L),
                    PickerKVFactory.createPickerKV("180", 3L),
                    PickerKVFactory.createPickerKV("200", 4L),
                    PickerKVFactory.createPickerKV("220", 5L),
                    PickerKVFactory.createPickerKV("240", 6L),
                    PickerKVFactory.createPickerKV("260", 7L)
                )
            )
            // Eleven entries from 20 to 120 in steps of 10, indexed from 0 to 10.
            CookDetailActivity.applyStepList(
                currentTimePickerData,
                listOf(
                    PickerKVFactory.createPickerKV("20", 0L),
                    PickerKVFactory.createPickerKV("30", 1L),
                    PickerKVFactory.createPickerKV("40", 2L),
                    PickerKVFactory.createPickerKV("50", 3L),
                    PickerKVFactory.createPickerKV("60", 4L),
                    PickerKVFactory.createPickerKV("70", 5L),
                    PickerKVFactory.createPickerKV("80", 6L),
                    PickerKVFactory.createPickerKV("90", 7L),
                    PickerKVFactory.createPickerKV("100", 8L),
                    PickerKVFactory.createPickerKV("110", 9L),
                    PickerKVFactory.createPickerKV("120", 10L)
                )
            )
        } else {
            // When customizeRecipe is set, the recipe is left untouched and only the temperature
            // and the form are refreshed.
            if (!AppHelper.customizeRecipe) {
                if (activity.getRecipeId().isNotEmpty() && !AppHelper.customizeRecipe) {
                    model.loadRecipe(activity.getRecipeId())
                } else {
                    // Reached when no recipe id is given, so the device's recipe state is reset to
                    // a fresh CookRecipe.init() value.
                    device.recipeState().value = com.rallato.app.model.CookRecipe.init()
                }
            }
            if (device.hasTempSupport()) {
                // Copies the device's current temperature state value into templature.
                CookDetailActivity.applySearchQuery(templature, device.temperatureState().value)
            }
            // Passes isLight and the form states in this exact order. The mock branch never calls
            // this, so in mock mode the stage, mode and label states keep their earlier values.
            CookDetailActivity.applyCookForm(
                isLight,
                device,
                fristStageTemp,
                firstStageTempPickerData,
                currentTempPickerData,
                selectedTempPickerKV,
                fristStageTime,
                firstStageTimePickerData,
                currentTimePickerData,
                selectedTimePickerKV,
                expandable,
                secondStageTemp,
                secondStageTempPickerData,
                secondStageTime,
                secondStageTimePickerData,
                currentMode,
                defaultTempValue,
                showTempLable,
                defaultTimeValue,
                showTimeLable
            )
        }
    }
}
