/*
 * Fills a horizontal lazy list with one chip per switch function. It reads the function list from
 * its state holder, wraps it in a single ModeItemContent shared by all items and registers each
 * function by index.
 */
package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.FunctionClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class ModeRowBuilder(private val switchFunctionListDelegate: MutableState<SnapshotStateList<FunctionClone>>,private val context: Context,private val currentDevice: DeviceAppVO,private val activity: WashModeListActivity,private val scope: CoroutineScope,private val noticeContent: MutableState<String>,private val isShowNotice:  MutableState<Boolean>,private val model: DeviceViewModel,private val usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,private val modelistData:MutableState<SnapshotStateList<DeviceModeClone>>,private val modePackageData:MutableState<Map<String, List<DeviceModeClone>>>,private val sectionList:MutableState<SnapshotStateList<WashModeListActivity.SectionData>>
):  Function1<LazyListScope, Unit> {
    override fun invoke(LazyRow: LazyListScope ){
        // The list is fetched twice, once for this log and once below; the items and the renderer
        // both use the second read, so their indexes match.
        LogHelper.loge("11111111111---------swtichFunctionList ==== ${WashModeListActivity.getStateStorageDelegate(switchFunctionListDelegate)}")
        val swtichFunctionList = WashModeListActivity.getStateStorageDelegate(switchFunctionListDelegate)
        val itemContent = ModeItemContent(swtichFunctionList, context, currentDevice, activity, scope, noticeContent, isShowNotice, model, usermodeList, modelistData, modePackageData, sectionList)
        // itemsIndexed ignores the element and passes only the index; an empty list registers no
        // items, so ModeItemContent is never asked for an index.
        LazyRow.itemsIndexed(items = swtichFunctionList ) { index, _ ->
            itemContent(this, index)
        }
    }
}
