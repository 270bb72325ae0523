/*
 * Ties the cook detail screen's lifecycle to data loading. On every resume it launches a coroutine
 * in the given scope, which builds a ResumeLoader from the held states and runs its load. On stop
 * it clears step data in mock mode. All constructor arguments except scope are forwarded
 * unchanged, so the loader writes into the same states the screen shares. Other lifecycle events
 * are ignored.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DataSource
import com.rallato.app.model.Device2
import com.rallato.app.models.PickerKV
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * onStateChanged runs only once this is added as an observer to a lifecycle, and the class keeps
 * no state between events.
 */
class ResumeStopObserver(
    private val scope: CoroutineScope,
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
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Each resume launches a separate job without cancelling earlier ones, so a slow
                // load may still be running when the next resume starts another.
                scope.launch {
                    // Arguments must stay in ResumeLoader's parameter order, and because many
                    // share the MutableState<Any?> type, a swap still compiles.
                    com.rallato.app.ui.device.ResumeLoader(
                        device,
                        activity,
                        model,
                        templature,
                        currentTempPickerData,
                        currentTimePickerData,
                        isLight,
                        fristStageTemp,
                        firstStageTempPickerData,
                        selectedTempPickerKV,
                        fristStageTime,
                        firstStageTimePickerData,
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
                    ).load()
                }
            }
            Lifecycle.Event.ON_STOP -> {
                // With mock data, clear the step list of the current home's device on leaving
                if (AppHelper.dataSorce == DataSource.MOCK) {
                    // currentHomeIndex must be in range for deviceList. That device's setStepList
                    // receives a fresh empty mutable list.
                    AppHelper.deviceList[AppHelper.currentHomeIndex].setStepList(mutableListOf())
                }
            }
            else -> Unit
        }
    }
}
