/*
 * Fills the cooker hood mode screen's lazy column in three parts, in order: one header item drawn
 * by CookerHoodModeItemContent, then one item per pair of settings, then a closing item from
 * CookerHoodModeComposables.lambda1. The caller's MutableState holders are handed to the children
 * as the same objects, so any writes the children make land in the state the caller reads. The
 * header receives most holders. settingList and noticeCancelable go only to the settings rows.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceItemModel
import com.rallato.app.model.FunctionClone

import android.content.Context

import androidx.compose.runtime.MutableState

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/**
 * Every MutableState here belongs to the caller and is not copied. settingList is read again on
 * each invoke, so a changed list yields a new set of rows.
 */
class LazyColumnContent(
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val activity: CookerHoodModeActivity,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val isNeedOpenDevice: MutableState<Boolean>,
    private val isLinked: MutableState<Boolean>,
    private val swtichFunctionList: MutableState<out List<FunctionClone>>,
    private val noticeContent: MutableState<String>,
    private val noticeTitle: MutableState<String>,
    private val noticeImg: MutableState<String>,
    private val noticeUrl: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val windControlList: MutableState<out List<DeviceFuncItemClone>>,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val isRotating: MutableState<Boolean>,
    private val showColor: MutableState<Color>,
    private val isShowTopAction: MutableState<Boolean>,
    private val currentFunc: MutableState<DeviceFuncItemClone>,
    private val currentUIStatus: MutableState<Int>,
    private val otherModeList: MutableState<out List<DeviceFuncItemClone>>,
    private val screenWidth: Float,
    private val isFull: MutableState<Boolean>,
    private val modeName: MutableState<String>,
    private val modeDesc: MutableState<String>,
    private val paramStatsList: MutableState<SnapshotStateList<DeviceItemModel>>,
    private val showText: MutableState<String>,
    private val openBottomSheet: MutableState<Boolean>,
    private val isShowAppoint: MutableState<Boolean>,
    private val settingList: MutableState<out List<DeviceSettingClone>>,
    private val noticeCancelable: MutableState<Boolean>
) : (LazyListScope) -> Unit {

    // Called by the lazy list with its scope. The order of the item and items calls below fixes
    // the on-screen order: header, setting rows, footer.
    override fun invoke(scope: LazyListScope) {
        // A single non-keyed header item. A new CookerHoodModeItemContent is built with the
        // current holders each time the item composes.
        scope.item {
                // Only the holders the header needs are passed. settingList and noticeCancelable
                // are left out because only the setting rows use them.
                CookerHoodModeItemContent(
                    currentDevice,
                    activity,
                    context,
                    coroutineScope,
                    model,
                    isNeedOpenDevice,
                    isLinked,
                    swtichFunctionList,
                    noticeContent,
                    noticeTitle,
                    noticeImg,
                    noticeUrl,
                    isShowNotice,
                    windControlList,
                    isShowConfirmDialog,
                    isRotating,
                    showColor,
                    isShowTopAction,
                    currentFunc,
                    currentUIStatus,
                    otherModeList,
                    screenWidth,
                    isFull,
                    modeName,
                    modeDesc,
                    paramStatsList,
                    showText,
                    openBottomSheet,
                    isShowAppoint,
                ).run { Content() }
        }
        // Settings are shown two per row
        val rows = CookerHoodModeActivity.getSettingList(settingList).chunked(2)
        // One lazy item per row. The key is null, so items are identified by position. The content
        // type comes from ItemContentTypeMapper with NoContentType, which gives null for every
        // row. Each item builds a WashDetailItemsContent over the whole rows list and passes its
        // index, so the row is looked up at draw time. For example, 5 settings chunk into 3 rows,
        // and the last row holds a single setting.
        scope.items(
            rows.size,
            null,
            ItemContentTypeMapper(
                NoContentType,
                rows,
            ),
        ) { index ->
                WashDetailItemsContent(
                    rows,
                    screenWidth,
                    currentDevice,
                    context,
                    noticeContent,
                    noticeTitle,
                    noticeImg,
                    noticeUrl,
                    noticeCancelable,
                    isShowNotice,
                    coroutineScope,
                    model,
                    activity,
                )(this, index)
        }
        // Fixed trailing item after the last setting row.
        scope.item(content = CookerHoodModeComposables.lambda1)
    }
}
