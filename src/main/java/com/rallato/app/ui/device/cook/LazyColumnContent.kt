package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.foundation.lazy.y_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.c_2

import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceMode
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/**
 * Fills the lazy column with a leading item, then the setting rows two per row, then a trailing
 * item.
 */
class LazyColumnContent(
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val activity: CookerHoodModeActivity,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val isNeedOpenDevice: MutableState<Boolean>,
    private val isLinked: MutableState<Boolean>,
    private val swtichFunctionList: MutableState<List<DeviceSettingClone>?>,
    private val noticeContent: MutableState<String>,
    private val noticeTitle: MutableState<String>,
    private val noticeImg: MutableState<String>,
    private val noticeUrl: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val windControlList: MutableState<List<DeviceSettingClone>?>,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val isRotating: MutableState<Boolean>,
    private val showColor: MutableState<Boolean>,
    private val isShowTopAction: MutableState<Boolean>,
    private val currentFunc: MutableState<DeviceMode>,
    private val currentUIStatus: MutableState<String>,
    private val otherModeList: MutableState<List<DeviceSettingClone>?>,
    private val screenWidth: Float,
    private val isFull: MutableState<Boolean>,
    private val modeName: MutableState<String?>,
    private val modeDesc: MutableState<String?>,
    private val paramStatsList: MutableState<List<UserDeviceModeStatsClone>>,
    private val showText: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>,
    private val isShowAppoint: MutableState<Boolean>,
    private val settingList: MutableState<List<DeviceSettingClone>>,
    private val noticeCancelable: MutableState<Boolean>
) : (y_2) -> kotlin.Unit {

    override fun invoke(scope: y_2) {
        y_2.c(
            scope,
            null,
            null,
            c_2.c(
                1155990310,
                true,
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
                ),
            ),
            3,
            null,
        )
        // Settings are shown two per row
        val rows = CookerHoodModeActivity.getSettingList(settingList).chunked(2)
        // The same rows list feeds both the content type mapper and the row content, so their
        // indexes always agree. For example, 5 settings give 3 rows, and an empty list gives 0
        // rows.
        scope.d(
            rows.size,
            null,
            ItemContentTypeMapper(
                NoContentType,
                rows,
            ),
            c_2.c(
                -632812321,
                true,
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
                ),
            ),
        )
        y_2.c(
            scope,
            null,
            null,
            CookerHoodModeComposables.lambda_1,
            3,
            null,
        )
    }
}
