/*
 * Fills a lazy list with one entry per dish function held in screen state. It reads the list once,
 * logs it, and registers that many items with ItemAtFunction and a ModeListItemContent built from
 * the same snapshot. The item count and the list being indexed therefore come from one read. An
 * empty list registers zero items.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.DishFunction
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class ModeListRowContent(
    private val swtichFunctionList: MutableState<List<DishFunction>>,
    private val context: Context,
    private val currentDevice: Device2,
    private val activity: WashModeListActivity,
    private val coroutineScope: CoroutineScope,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val usermodeList: MutableState<List<ModeItem>>,
    private val modelistData: MutableState<List<ModeItem>>,
    private val modePackageData: MutableState<List<ModeItem>>,
    private val sectionList: MutableState<List<WashModeListActivity.SectionData>>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        LogHelper.loge("11111111111---------swtichFunctionList ==== ${WashModeListActivity.getSwtichFunctionList(swtichFunctionList)}")
        // The local copy keeps the count and the list given to the item content consistent, even
        // if the state changes after this read.
        val swtichFunctionListRoot = WashModeListActivity.getSwtichFunctionList(swtichFunctionList)

        // No key argument is passed. The lambda id -1091073711 is the same one ModeListItemContent
        // reports in its tracing call.
        lazyRow.items(swtichFunctionListRoot.size, null, ItemAtFunction(swtichFunctionListRoot), composableLambdaInstance(-1091073711, true, ModeListItemContent(swtichFunctionListRoot, context, currentDevice, activity, coroutineScope, noticeContent, isShowNotice, model, usermodeList, modelistData, modePackageData, sectionList)))
    }
}
