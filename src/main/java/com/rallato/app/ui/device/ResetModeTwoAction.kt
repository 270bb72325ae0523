/*
 * Returns stage two to a blank state, with an empty name, placeholder texts instead of a time and
 * temperature, and empty picker lists. It then makes the stage-two section visible.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

/**
 * 复位阶段二模式的名称、时间、温度及滚轮数据，并显示阶段二
 */
internal class ResetModeTwoAction(
    private val modeNameTwo: MutableState<String>,
    private val modeTwoTime: MutableState<String>,
    private val modeTwoTemp: MutableState<String>,
    private val secondStageTempPickerData: MutableState<List<Any?>>,
    private val secondStageTimePickerData: MutableState<List<Any?>>,
    private val isShowModeTwo: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // 清空并初始化阶段二数据
        CookModeListActivity.setModeNameTwo(modeNameTwo, "")
        // These are display texts, not numbers: "no mode selected" and "stage two temperature must
        // be higher than stage one".
        CookModeListActivity.setModeTwoTime(modeTwoTime, "未选择模式")
        CookModeListActivity.setModeTwoTemp(modeTwoTemp, "阶段二温度需高于阶段一")
        CookModeListActivity.setSecondStageTempPickerData(secondStageTempPickerData, emptyList())
        CookModeListActivity.setSecondStageTimePickerData(secondStageTimePickerData, emptyList())
        CookModeListActivity.setIsShowModeTwo(isShowModeTwo, true)
    }
}
