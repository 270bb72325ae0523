/*
 * Fills a lazy list with one row per mode, each a ModeItem followed by an inset divider. Tapping a
 * row copies that mode's runTemperature and runTime values, and the picker options built from
 * their ranges, into either the stage-one or the stage-two states, depending on chooseModeIndex.
 * It also records the mode's name and id. The notice flag is then recomputed from both stage
 * temperatures. Finally it reports true through onValueChange and hides the right sheet. All
 * results reach the caller only through the shared MutableState objects passed in.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rallato.app.component.ModeItem
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.RustColors

/**
 * The caller owns every state passed in here, and the click handler writes into it. Stage-one and
 * stage-two fields are kept apart so that picking a mode for one stage leaves the other stage
 * untouched.
 */
class ModeListLazyContent(
    private val allModeList: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val onValueChange: (Boolean) -> Unit,
    private val rightSheetVisible: MutableState<Boolean>,
    private val chooseModeIndex: MutableState<Int>,
    private val modeOneTemp: MutableState<String>,
    private val firstStageTempPickerData: MutableState<List<PickerKV>>,
    private val modeOneTime: MutableState<String>,
    private val firstStageTimePickerData: MutableState<List<PickerKV>>,
    private val modeNameOne: MutableState<String>,
    private val modeIdOne: MutableState<String>,
    private val modeTwoTemp: MutableState<String>,
    private val secondStageTempPickerData: MutableState<List<PickerKV>>,
    private val modeTwoTime: MutableState<String>,
    private val secondStageTimePickerData: MutableState<List<PickerKV>>,
    private val modeNameTwo: MutableState<String>,
    private val modeIdTwo: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {
    /**
     * The list is read once per invoke, so the row count and every row's item come from the same
     * snapshot. The parameter named LazyColumn is the LazyListScope that receives the rows.
     */
    override fun invoke(LazyColumn: LazyListScope) {
        val infoList = allModeList.value
        // With key null, rows are identified by position. The contentType lambda reads the item
        // but returns null, so every row shares one content type.
        LazyColumn.items(
            count = infoList.size,
            key = null,
            contentType = { index: Int ->
                infoList.get(index)
                null
            },
            itemContent = { index: Int ->
                val item = infoList.get(index)
                val title = item.chineseName
                val description = item.programDesc
                val bgRes = if (item.backgroundImage.isPresent()) item.backgroundImage.get() else ""
                val iconRes = if (item.whiteIcon.isPresent()) item.whiteIcon.get() else ""
                val btnColor = RustColors.toComposeColor(JIColor.GreenButton64AD92())
                ModeItem(
                    name = title,
                    desc = description,
                    backIcon = bgRes,
                    icon = iconRes,
                    modeItem = item,
                    bgColor = btnColor,
                    onItemClick = {
                        if (chooseModeIndex.value == 0) {
                            // 选中第一个模式
                            val tempUserDeviceStats = item.deviceModeStatsVOList.find { it.code == "runTemperature" }
                            // Logs the matched stat, or null when the mode has no runTemperature
                            // entry.
                            LogHelper.loge("tempUserDeviceStats = " + tempUserDeviceStats)
                            // When the mode has no runTemperature stat, the stage-one temperature
                            // and its picker keep whatever values they held before.
                            if (tempUserDeviceStats != null) {
                                modeOneTemp.value = tempUserDeviceStats!!.value.toInt().toString()
                                // The picker options come from the stat's lower limit, upper limit
                                // and step size. The current value set just above is what shows as
                                // selected.
                                firstStageTempPickerData.value = DeviceAppVO.generateArrayWithStep(
                                    tempUserDeviceStats!!.lowerLimitOfRange.get().toInt(),
                                    tempUserDeviceStats!!.upperLimitOfRange.get().toInt(),
                                    tempUserDeviceStats!!.stepSize.get().toInt()
                                )
                            }
                            // Time is looked up separately, so a mode can update its temperature
                            // and leave the time unchanged, or the reverse.
                            val timeUserDeviceStats = item.deviceModeStatsVOList.find { it.code == "runTime" }
                            if (timeUserDeviceStats != null) {
                                modeOneTime.value = timeUserDeviceStats!!.value.toInt().toString()
                                firstStageTimePickerData.value = DeviceAppVO.generateArrayWithStep(
                                    timeUserDeviceStats!!.lowerLimitOfRange.get().toInt(),
                                    timeUserDeviceStats!!.upperLimitOfRange.get().toInt(),
                                    timeUserDeviceStats!!.stepSize.get().toInt()
                                )
                            }
                            // The name and id are written even when neither stat was found.
                            modeNameOne.value = item.chineseName
                            modeIdOne.value = item.id
                        } else {
                            //　选中第二个模式
                            val tempUserDeviceStats = item.deviceModeStatsVOList.find { it.code == "runTemperature" }
                            // Any chooseModeIndex other than 0 lands in this branch, so every
                            // nonzero value selects stage two.
                            LogHelper.loge("tempUserDeviceStats = " + tempUserDeviceStats)
                            if (tempUserDeviceStats != null) {
                                modeTwoTemp.value = (tempUserDeviceStats!!.value.toInt().toString())
                                secondStageTempPickerData.value = DeviceAppVO.generateArrayWithStep(
                                    tempUserDeviceStats!!.lowerLimitOfRange.get().toInt(),
                                    tempUserDeviceStats!!.upperLimitOfRange.get().toInt(),
                                    tempUserDeviceStats!!.stepSize.get().toInt()
                                )
                            }
                            val timeUserDeviceStats = item.deviceModeStatsVOList.find { it.code == "runTime" }
                            if (timeUserDeviceStats != null) {
                                modeTwoTime.value = timeUserDeviceStats!!.value.toInt().toString()
                                secondStageTimePickerData.value = DeviceAppVO.generateArrayWithStep(
                                    timeUserDeviceStats!!.lowerLimitOfRange.get().toInt(),
                                    timeUserDeviceStats!!.upperLimitOfRange.get().toInt(),
                                    timeUserDeviceStats!!.stepSize.get().toInt()
                                )
                            }
                            modeNameTwo.value = item.chineseName
                            // Only one stage is written per tap, but the notice check below reads
                            // both stages. So it compares this tap's value against whatever the
                            // other stage last held.
                            modeIdTwo.value = item.id
                        }

                        try {
                            /*模式一温度高于模式二时显示提示*/
                            isShowNotice.value =
                                ((Integer.parseInt(modeOneTemp.value) > Integer.parseInt(modeTwoTemp.value)))
                        } catch (e: Exception) {
                            // parseInt throws when either temperature string is empty or not a
                            // number, for example before any stage-two mode has been chosen. In
                            // that case the notice is switched off instead of failing. When
                            // parsing succeeds, "200" against "180" turns the notice on, and equal
                            // values leave it off. Either way, the handler then reports true and
                            // closes the sheet.
                            isShowNotice.value = false
                        }

                        onValueChange(true)
                        rightSheetVisible.value = false
                    },
                    onItemDeleted = {},
                    index = index,
                    enableSwipe = false,
                    false,
                    onOtherAddClick = {},
                    onToTopClick = {},
                    shouldSwpe = false,
                )
                Divider(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                    color = RustColors.toComposeColor(JIColor.BlackBack5()),
                    thickness = 1.dp
                )
            }
        )
    }
}
