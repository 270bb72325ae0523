/*
 * Fills the mode list. It reads the current mode list once, then passes the list's size, a
 * ModeItemKeyLookup and a wrapped ModeItemRowRenderer to the lazy scope's d call. Every stage
 * state holder and both callbacks arrive through the constructor. They are handed on unchanged to
 * the renderer, which passes them to each row's save action.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.lazy.y_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.c_2
import com.rallato.app.model.ModeItem

class ModeListContentBuilder(
    private val allModeList: MutableState<List<ModeItem>>,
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
) : (y_2) -> Unit {
    override fun invoke(lazyListScope: y_2) {
        // Reading the list once makes the count, the lookup and the renderer share one snapshot. A
        // later change to allModeList takes effect only when invoke runs again.
        val items: List<ModeItem> = CookModeListActivity.getAllModeList(allModeList)
        // The wrapper key -1091073711 is the same key the renderer passes to q_2.R, so the two
        // must change together.
        lazyListScope.d(
            items.size,
            null,
            ModeItemKeyLookup(items),
            c_2.c(
                -1091073711,
                true,
                ModeItemRowRenderer(
                    items,
                    onValueChange,
                    rightSheetVisible,
                    chooseModeIndex,
                    modeOneTemp,
                    firstStageTempPickerData,
                    modeOneTime,
                    firstStageTimePickerData,
                    modeNameOne,
                    modeIdOne,
                    modeTwoTemp,
                    secondStageTempPickerData,
                    modeTwoTime,
                    secondStageTimePickerData,
                    modeNameTwo,
                    modeIdTwo,
                    isShowNotice
                )
            )
        )
    }
}
