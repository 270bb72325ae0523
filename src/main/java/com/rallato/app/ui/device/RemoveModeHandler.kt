/*
 * Removes a mode from the user's common-mode list and saves the new order. When the list holds
 * exactly two modes it shows a toast and stops. Otherwise it removes the item and, when
 * sectionIndex is present, puts it back at the front of that section. A coroutine then sends
 * model.saveSort one sort/id map per remaining mode.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class RemoveModeHandler(
    private val context: Context,
    private val index:Int,
    private val coroutineScope: CoroutineScope,
    private val usermodeList:  MutableState<MutableList<ModeItem>>,
    private val sectionList:  MutableState<List<WashModeListActivity.SectionData>>,
    private val model: DeviceViewModel,
    private val activity: WashModeListActivity
) : (ModeItem) -> Unit {

    override fun invoke(item: ModeItem) {
        // The check is for a size of exactly two, which blocks removal at that size.
        if (getUsermodeList(usermodeList).size == 2) {
            ToastHelper.show(context, "常用模式不得少于2个")
        } else {
            LogHelper.loge("11111111111111111 ind4ex ======$index")
            getUsermodeList(usermodeList).remove(item)
            if (item.sectionIndex.isPresent)
                // sectionIndex goes through toInt and is used directly as the list index;
                // inserting at 0 makes the item first in that section.
                getSectionList(sectionList)[item.sectionIndex.get().toInt()].items.add(0, item)

            coroutineScope.launch {
                // Sort positions are 1-based strings: for [A, B] the payload pairs sort "1" with
                // A's id and sort "2" with B's id.
                val list = getUsermodeList(usermodeList).mapIndexed { index, mode ->  mapOf("sort" to "${index+1}","userDeviceModeId" to mode.id.toString()) }
                // async followed by await suspends the coroutine until saveSort finishes.
                async { model.saveSort(activity.deviceId, list) }.await()
                if (model.activated.value == true) { }
            }
        }
    }
}
