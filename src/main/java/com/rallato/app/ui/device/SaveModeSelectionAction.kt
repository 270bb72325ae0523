/*
 * Applies the captured mode to one of two stages. The index state selects stage one or stage two,
 * and that stage's temperature, time, picker data, name and id are filled from the ModeItem's
 * stats. It then recomputes the notice flag by comparing both stages' temperatures. Finally it
 * reports a change of true and hides the right sheet, the same two steps DismissSheetAction
 * performs.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem

class SaveModeSelectionAction(
    private val item: ModeItem,
    private val onValueChange: (Boolean) -> Unit,
    private val rightSheetVisible: MutableState<Boolean>,
    private val chooseModeIndex: MutableState<Int>,
    private val modeOneTemp: MutableState<String>,
    private val firstStageTempPickerData: MutableState<List<Int>>,
    private val modeOneTime: MutableState<String>,
    private val firstStageTimePickerData: MutableState<List<Int>>,
    private val modeNameOne: MutableState<String>,
    private val modeIdOne: MutableState<String>,
    private val modeTwoTemp: MutableState<String>,
    private val secondStageTempPickerData: MutableState<List<Int>>,
    private val modeTwoTime: MutableState<String>,
    private val secondStageTimePickerData: MutableState<List<Int>>,
    private val modeNameTwo: MutableState<String>,
    private val modeIdTwo: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
) : (ModeItem) -> Unit {
    /**
     * The ModeItem passed in is not read; every value comes from the item captured at
     * construction. Inside the find and let blocks, it refers to the stat being examined instead.
     */
    override fun invoke(it: ModeItem) {
            // Zero selects stage one; any other index, negative ones included, writes stage two.
            if (CookModeListActivity.getChooseModeIndex(chooseModeIndex) == 0) {
                // find returns the first stat named runTemperature, or null. With null, the
                // stage's temperature and its picker data both keep their previous values.
                val tempUserDeviceStats = item.stats.find {
                    it.name == "runTemperature"
                }

                LogHelper.loge("tempUserDeviceStats = $tempUserDeviceStats")
                tempUserDeviceStats?.let {
                    CookModeListActivity.setModeOneTemp(modeOneTemp, it.value.toInt().toString())
                    // The picker data is rebuilt from the stat's own min, max and step, each
                    // converted to Int before Device2.generateArrayWithStep receives them.
                    CookModeListActivity.setFirstStageTempPickerData(
                        firstStageTempPickerData, Device2.generateArrayWithStep(
                            it.min.get().toInt(),
                            it.max.get().toInt(),
                            it.step.get().toInt(),
                        )
                    )
                }

                val tempUserDeviceTimeStats = item.stats.find {
                    it.name == "runTime"
                }

                // Time is handled like temperature: a missing runTime stat leaves the stage's time
                // and time picker data untouched. Inside the block, it and tempUserDeviceTimeStats
                // refer to the same stat.
                tempUserDeviceTimeStats?.let {

                    CookModeListActivity.setModeOneTime(modeOneTime, it.value.toInt().toString())
                    CookModeListActivity.setFirstStageTimePickerData(
                        firstStageTimePickerData, Device2.generateArrayWithStep(
                            tempUserDeviceTimeStats.min.get().toInt(),
                            tempUserDeviceTimeStats.max.get().toInt(),
                            tempUserDeviceTimeStats.step.get().toInt(),
                        )
                    )
                }

                // Name and id are written even when neither stat was found, so the stage may hold
                // the new mode's name and id next to its previous temperature and time.
                CookModeListActivity.setModeNameOne(modeNameOne, item.name)
                CookModeListActivity.setModeIdOne(modeIdOne,item.id)
            } else {
                // Mirrors the stage one branch, writing the second stage's holders instead.
                val tempUserDeviceStats = item.stats.find {
                    it.name == "runTemperature"
                }
                LogHelper.loge("tempUserDeviceStats = $tempUserDeviceStats")

                tempUserDeviceStats?.let {
                    CookModeListActivity.setModeTwoTemp(modeTwoTemp, it.value.toInt().toString())
                    CookModeListActivity.setSecondStageTempPickerData(
                        secondStageTempPickerData, Device2.generateArrayWithStep(
                            it.min.get().toInt(),
                            it.max.get().toInt(),
                            it.step.get().toInt(),
                        )
                    )
                }

                val tempUserDeviceTimeStats = item.stats.find {
                    it.name == "runTime"
                }

                tempUserDeviceTimeStats?.let {

                    CookModeListActivity.setModeTwoTime(modeTwoTime, it.value.toInt().toString())
                    CookModeListActivity.setSecondStageTimePickerData(
                        secondStageTimePickerData, Device2.generateArrayWithStep(
                            tempUserDeviceTimeStats.min.get().toInt(),
                            tempUserDeviceTimeStats.max.get().toInt(),
                            tempUserDeviceTimeStats.step.get().toInt(),
                        )
                    )
                }

                CookModeListActivity.setModeNameTwo(modeNameTwo, item.name)
                CookModeListActivity.setModeIdTwo(modeIdTwo,item.id)
            }
            // Warn when the first stage is hotter than the second one
            try {
                // The comparison runs after the update, so it sees the newly written temperature
                // of the chosen stage. Example: stage one at 200 and stage two at 180 give true;
                // equal temperatures give false.
                CookModeListActivity.setIsShowNotice(
                    isShowNotice,
                    CookModeListActivity.getModeOneTemp(modeOneTemp).toInt() >
                            CookModeListActivity.getModeTwoTemp(modeTwoTemp).toInt()
                )
            } catch (e: Exception) {
                // String.toInt throws NumberFormatException when either stored temperature is not
                // an integer string, and the notice is then cleared instead of shown.
                CookModeListActivity.setIsShowNotice(
                    isShowNotice,
                    false
                )
            }
            // The state writes finish before the sheet is hidden, and the same value, true, is
            // reported whichever stage was written.
            onValueChange(true)
            rightSheetVisible.value = false

    }
}
