/*
 * Positions the temperature slider for a fridge compartment's target temperature and, outside the
 * "变温" mode, copies the first chosen option into the shown temperature. preShowTemp acts as a
 * guard: the call does nothing while it already equals the target, and it is updated from the
 * chosen option.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.FridgeDetailState

internal suspend fun syncTempSliderEffect(
    fridgeHouse: FridgeDetailState,
    activity: FridgeDetailActivity,
    isShowShadow: MutableState<Boolean>,
    preShowTemp: MutableState<Long>,
    durationTimes: MutableState<Int>,
    stepLength: MutableState<Float>,
    sliderPosition: MutableState<Float>,
    isSpeedCool: MutableState<Boolean>,
    showTemp: MutableState<Long>,
) {
    LogHelper.loge("allways ------ ${fridgeHouse.targetTemp.value}   ${FridgeDetailActivity.getLongState(preShowTemp)}")
    // Returns early when the last shown temperature already equals the target, so a repeated call
    // makes no slider change.
    if (FridgeDetailActivity.getLongState(preShowTemp) == fridgeHouse.targetTemp.value) return
    FridgeDetailActivity.setModeCodeState(
        durationTimes,
        500
    )
    LogHelper.loge("------launched  fridgeHouse temp  = $fridgeHouse")
    // Non-marker mode counts from the list end: for tempList [2,3,4,5] and target 3, index 1 gives
    // select 4 - 2 = 2; a missing target gives the full size.
    val select: Int = if (!activity.getFridgeState().value.mode.contains("变温")) {
        fridgeHouse.tempList.size - (fridgeHouse.tempList.indexOf(
            fridgeHouse.targetTemp.value
        ) + 1)
    } else {
        // Marker mode uses the reversed list: target 3 in [5,4,3,2] gives index 2 + 1 = 3, and a
        // missing target gives 0.
        fridgeHouse.tempList.reversed()
            .indexOf(fridgeHouse.targetTemp.value) + 1
    }
    val slope: Int = if (!activity.getFridgeState().value.mode.contains("变温")) {
        2
    } else {
        1
    }
    FridgeDetailActivity.setSliderPositionState(
        sliderPosition,
        select * FridgeDetailActivity.getStepLengthState(stepLength)
    )
    // Keeps the slider off zero: with stepLength 10 and select 0, the position becomes 10 / 2 = 5
    // in non-marker mode or 10 in marker mode.
    if (FridgeDetailActivity.getSliderPositionState(sliderPosition) < FridgeDetailActivity.getStepLengthState(
            stepLength
        )
    ) {
        FridgeDetailActivity.setSliderPositionState(
            sliderPosition,
            FridgeDetailActivity.getStepLengthState(stepLength) / slope
        )
    }
    LogHelper.loge("----- always ----- ${FridgeDetailActivity.getSliderPositionState(sliderPosition)}  ${FridgeDetailActivity.getStepLengthState(stepLength)}  $select")
    if (!activity.getFridgeState().value.mode.contains("变温")) {
        // Only the first chosen option is applied before the break; options ahead of it are set
        // unchosen.
        for (it in activity.getFridgeState().value.options) {
            if (it.isChosen.value) {
                isShowShadow.value = true
                FridgeDetailActivity.setSpeedCoolState(isSpeedCool, true)
                FridgeDetailActivity.setShowTempState(showTemp, it.temp.value)
                FridgeDetailActivity.setLongState(preShowTemp, it.temp.value)
                LogHelper.loge(
                    "1111 showTemp = ${FridgeDetailActivity.getShowTempState(showTemp)}" +
                            "  it.choose = ${it.isChosen.value}  preShowTemp = ${
                                FridgeDetailActivity.getLongState(
                                    preShowTemp
                                )
                            }"
                )
                break
            } else {
                it.isChosen.value = false
                LogHelper.loge(
                    "22222  showTemp = ${FridgeDetailActivity.getShowTempState(showTemp)}" +
                            "  it.choose = ${it.isChosen.value}"
                )
            }
        }
    }
}
