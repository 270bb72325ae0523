/*
 * Turns the device screen's many state holders into a LazyListScope builder. When invoked, it
 * wraps them all in a ModeListItemContent and adds a single list item whose content renders that
 * object, so the whole page is one lazy item.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import com.rallato.app.model.Device2
import com.rallato.app.viewmodel.DeviceViewModel

/**
 * Holds the same eighteen values that ModeListItemContent takes, in the same order, and only
 * passes them through.
 */
class LazyColumnContent(
    private val windControlList: MutableState<MutableList<Device2>>,
    private val otherModeList: MutableState<MutableList<Device2>>,
    private val screenWidth: Dp,
    private val isFull: MutableState<Boolean>,
    private val modeName: MutableState<String>,
    private val modeDesc: MutableState<String>,
    private val paramStatsList: MutableState<MutableList<Pair<String, String>>>,
    private val isWorkingFront: MutableState<Boolean>,
    private val settingsRemindList: MutableState<MutableList<Device2>>,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val settingsSwitchList: MutableState<MutableList<Device2>>,
    private val currentDevice: Device2,
    private val isLinked: MutableState<Boolean>,
    private val switchBarList: MutableState<MutableList<Device2>>,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel
) : LazyListScope.() -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // A new ModeListItemContent is built each time the list content lambda runs. It keeps no
        // state of its own, so the MutableState holders are what carry values across rebuilds.
        val itemContent = ModeListItemContent(
            windControlList, otherModeList, screenWidth, isFull, modeName, modeDesc, paramStatsList, isWorkingFront,
            settingsRemindList, noticeContent, isShowNotice, settingsSwitchList, currentDevice, isLinked, switchBarList,
            context, coroutineScope, model
        )
        lazyColumn.item {
            itemContent.Content()
        }
    }
}
