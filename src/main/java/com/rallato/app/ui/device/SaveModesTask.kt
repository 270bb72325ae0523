/*
 * Saves a custom recipe for the current device with the entered name, description and stage list,
 * then checks the view model's request result. On success it shows a toast, clears both text
 * fields, puts every stage-one and stage-two state back to its default, hides stage two and the
 * notice, and calls onToggle last. On failure nothing is reset, so the user's entries remain.
 */
package com.rallato.app.ui.device

import android.content.Context

import androidx.compose.runtime.MutableState

import com.rallato.app.component.ToastHelper
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/**
 * 保存名称、描述及各阶段模式，成功后复位UI状态并回调 Toggle
 */
internal class SaveModesTask(
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val textState: Ref.ObjectRef<MutableState<String>>,
    private val descTxStatus: Ref.ObjectRef<MutableState<String>>,
    private val stageList: List<Map<String, String>>,
    private val context: Context,
    private val onToggle: () -> Unit,
    private val modeNameOne: MutableState<String>,
    private val modeIdOne: MutableState<String>,
    private val modeOneTemp: MutableState<String>,
    private val modeOneTime: MutableState<String>,
    private val modeNameTwo: MutableState<String>,
    private val modeIdTwo: MutableState<String>,
    private val chooseModeIndex: MutableState<Int>,
    private val modeTwoTemp: MutableState<String>,
    private val modeTwoTime: MutableState<String>,
    private val isShowModeTwo: MutableState<Boolean>,
    private val isShowNotice: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.saveCustomizeRecipe(
            activity.getDeviceId(),
            textState.element.value,
            descTxStatus.element.value,
            stageList.toList()
        )

        // Only an exact true counts as a successful save.
        if (model.requestResult().value==true){

            ToastHelper.showToast(context, "保存成功")
            // 重置所有临时状态
            textState.element.value = ""
            descTxStatus.element.value = ""

            CookModeListActivity.setModeNameOne(modeNameOne, "")
            CookModeListActivity.setModeIdOne(modeIdOne, "")
            CookModeListActivity.setModeOneTemp(modeOneTemp, "未选择模式")
            CookModeListActivity.setModeOneTime(modeOneTime, "未选择模式")
            CookModeListActivity.setModeNameTwo(modeNameTwo, "")
            CookModeListActivity.setModeIdTwo(modeIdTwo, "")
            // This sets index 0, unlike the 1 set when the right sheet is opened.
            CookModeListActivity.setChooseModeIndex(chooseModeIndex, 0)
            CookModeListActivity.setModeTwoTemp(modeTwoTemp, "阶段二温度需高于阶段一")
            CookModeListActivity.setModeTwoTime(modeTwoTime, "未选择模式")
            CookModeListActivity.setIsShowModeTwo(isShowModeTwo, false)

            CookModeListActivity.setIsShowNotice(isShowNotice, false)

            // onToggle runs after every reset, so the toggled view starts from the cleared state.
            onToggle()
        }
    }
}
