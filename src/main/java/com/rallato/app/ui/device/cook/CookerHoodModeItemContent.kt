/*
 * Renders the cooker hood mode screen body inside a lazy list item: a status banner, the device
 * name with a linkage indicator, rows of switch functions, wind control and other modes, and a
 * settings header. CookerHoodModeItemContent takes all screen state as MutableState holders plus a
 * Ref to the current device and reads them through .value, so Compose recomposes it when they
 * change. Each LazyRow gets its items from a (LazyListScope) -> Unit object that receives the same
 * holders; the confirm dialog, color, top action, current function and UI status holders go to
 * both the wind control and other mode rows.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.LazyListScope
import com.rallato.app.model.FunctionClone
import com.rallato.app.model.DeviceItemModel
import com.rallato.app.model.DeviceFuncItemClone
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.snapshots.SnapshotStateList
import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.component.FaultView
import com.rallato.app.component.noRippleClickable
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.theme.ThemeColors2
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.internal.Ref

/**
 * The device sits in a Ref.ObjectRef, so Content reads whatever element the holder points to when
 * it composes, and each MutableState is passed on by reference to the row builders, which can
 * write to it.
 */
class CookerHoodModeItemContent(
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val activity: CookerHoodModeActivity,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val isNeedOpenDeviceDelegate: MutableState<Boolean>,
    private val isLinkedDelegate: MutableState<Boolean>,
    private val swtichFunctionListDelegate: MutableState<out List<FunctionClone>>,
    private val noticeContentDelegate: MutableState<String>,
    private val noticeTitleDelegate: MutableState<String>,
    private val noticeImgDelegate: MutableState<String>,
    private val noticeUrlDelegate: MutableState<String>,
    private val isShowNoticeDelegate: MutableState<Boolean>,
    private val windControlListDelegate: MutableState<out List<DeviceFuncItemClone>>,
    private val isShowConfirmDialogDelegate: MutableState<Boolean>,
    private val isRotatingDelegate: MutableState<Boolean>,
    private val showColorDelegate: MutableState<Color>,
    private val isShowTopActionDelegate: MutableState<Boolean>,
    private val currentFuncDelegate: MutableState<DeviceFuncItemClone>,
    private val currentUIStatusDelegate: MutableState<Int>,
    private val otherModeListDelegate: MutableState<out List<DeviceFuncItemClone>>,
    private val screenWidth: Float,
    private val isFullDelegate: MutableState<Boolean>,
    private val modeNameDelegate: MutableState<String>,
    private val modeDescDelegate: MutableState<String>,
    private val paramStatsListDelegate: MutableState<SnapshotStateList<DeviceItemModel>>,
    private val showTextDelegate: MutableState<String>,
    private val openBottomSheetDelegate: MutableState<Boolean>,
    private val isShowAppointDelegate: MutableState<Boolean>,
) {
    // Declared on LazyItemScope, so it can only be called inside a lazy list item block; the
    // banner Box is always emitted but stays empty unless one of the three status cases applies.
    @Composable
    fun LazyItemScope.Content() {
        // A bare Modifier is the base for every chain below; each call builds a new chain, so
        // padding or size set for one child never carries over to another.
        val modifier = Modifier
        Box(modifier = modifier.fillMaxWidth()) {
            // Logs the delay-shutdown flag and whether the countdown is above zero on every
            // recomposition of this item.
            LogHelper.loge(
                " ----------- delayShutdownCountdown ==== " + (currentDevice.element.connectionInfo.delayShutdownCountdown.value.toInt() > 0) +
                        "     isDelayShutdown ===== " + currentDevice.element.connectionInfo.isDelayShutdown
                    .value
            )
            // Banner priority: a fault with a non-empty serviceTag wins, then an active delayed
            // shutdown, then clean mode. An EXCEPTION state with an empty serviceTag falls through
            // to the delay and clean-mode checks.
            if (currentDevice.element.serviceTag.length > 0 && currentDevice.element.workState.value == DeviceStatus.EXCEPTION) {
                // Relies on serviceTag holding at least one "##". With no separator, errorInfos
                // gets an empty second part, so index 1 reads as empty.
                val errorInfos = currentDevice.element.serviceTag.split("##") + ""
                // The second part is shown before the first: serviceTag "E1##Fan" splits to ["E1",
                // "Fan", ""], giving errorMsg "Fan-E1" and faultVM "Fan".
                val errorMsg = errorInfos[1] + "-" + errorInfos[0]
                val faultVM = errorInfos[1]

                // The whole errorInfos list, including the appended trailing element, goes to
                // FaultReminderLauncher, which is built anew on each tap and invoked right away.
                FaultView(
                    errorMsg,
                    faultVM,
                    "查看详情",
                    icon = R.drawable.ic_fault,
                    onClick = { FaultReminderLauncher(activity, context, currentDevice, errorInfos)("") },
                    modifier = modifier.padding(top = 20.dp)
                )
            } else {
                // Both the flag and a positive countdown are needed; a flag left on with the
                // countdown at zero shows no delay banner and lets the clean-mode check run
                // instead.
                if (
                    currentDevice.element.connectionInfo.isDelayShutdown.value &&
                    currentDevice.element.connectionInfo.delayShutdownCountdown.value.toInt() > 0
                ) {
                    // Countdowns above 60 are shown as the value divided by 60 with a minutes
                    // suffix, and 60 or less as seconds, so exactly 60 reads as "60秒后关机". The
                    // button hands OnDeviceNameClick the scope, view model, device and
                    // isNeedOpenDeviceDelegate.
                    FaultView(
                        title = "延时关机中",
                        buttonText = "立即关机",
                        content =
                            if (currentDevice.element.connectionInfo.delayShutdownCountdown.value.toInt() > 60) (currentDevice.element.connectionInfo.delayShutdownCountdown.value / 60).toString() + "分钟后关机" else
                                currentDevice.element.connectionInfo.delayShutdownCountdown.value.toString() + "秒后关机",
                        icon = R.drawable.ic_delay_shutdown,
                        onClick = { OnDeviceNameClick(coroutineScope, model, currentDevice, isNeedOpenDeviceDelegate)("") },
                        modifier = modifier.padding(top = 20.dp)
                    )
                } else {
                    // Reached only when there is no fault banner and no active delayed shutdown;
                    // its button is wired to NoOpStringHandler.
                    if (currentDevice.element.workState.value == DeviceStatus.CLEANMODE) {
                        FaultView(
                            title = "正在清洁模式中",
                            content = "",
                            buttonText = "了解更多",
                            icon = R.drawable.ic_cleanmode,
                            onClick = { NoOpStringHandler("") },
                            modifier = modifier.padding(top = 20.dp)
                        )
                    }
                }
            }
        }

        Spacer(modifier = modifier.height(40.dp))
        // The weighted Spacer takes the free width between the name and the linkage label, so the
        // name stays at the left and the label and icon at the right; the name is cut to one line
        // with an ellipsis.
        Row(modifier = modifier.padding(start = 24.dp, end = 20.dp)) {
            Text(
                text = currentDevice.element.deviceName,
                fontSize = 36.sp,
                fontWeight = FontWeight.Light,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = modifier.weight(1f))
            // Label and icon both follow isLinkedDelegate: green text with ic_hook_gcenter when
            // linked, gray text with ic_hook_center otherwise; both are bottom-aligned in the row
            // and lifted by 6dp and 8dp.
            Text(
                text = "烟灶联动",
                modifier = modifier.align(Alignment.Bottom).offset(y = -6.dp),
                color = RustColors.toComposeColor(
                    if (isLinkedDelegate.value) JIColor.GreenButton64AD92() else JIColor.BlackDesc40()
                ),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400
            )
            Image(
                painter = painterResource(
                    if (isLinkedDelegate.value) R.drawable.ic_hook_gcenter else R.drawable.ic_hook_center
                ),
                contentDescription = "",
                modifier = modifier.size(16.dp).align(Alignment.Bottom).offset(y = -8.dp)
            )
        }

        Spacer(modifier = modifier.height(20.dp))
        // SwitchFunctionItems reads swtichFunctionListDelegate.value when the row builds its
        // items, so assigning a new list to the holder updates this row.
        LazyRow(
            content = SwitchFunctionItems(
                swtichFunctionListDelegate,
                context,
                currentDevice,
                activity,
                coroutineScope,
                noticeContentDelegate,
                noticeTitleDelegate,
                noticeImgDelegate,
                noticeUrlDelegate,
                isShowNoticeDelegate,
                model
            )
        )

        Spacer(modifier = modifier.height(40.dp))
        Text(
            text = "风力控制",
            modifier = modifier.padding(horizontal = 24.dp),
            color = RustColors.toComposeColor(JIColor.BlackDesc60()),
            fontSize = 16.sp
        )

        Spacer(modifier = modifier.height(20.dp))

        // Unlike the switch row, this builder gets no context or view model, only the activity,
        // the scope and the state holders.
        LazyRow(
            content = WindControlLazyRowContent(
                windControlListDelegate,
                currentDevice,
                isShowConfirmDialogDelegate,
                isRotatingDelegate,
                showColorDelegate,
                isShowTopActionDelegate,
                coroutineScope,
                currentFuncDelegate,
                activity,
                currentUIStatusDelegate
            )
        )
        Spacer(modifier = modifier.height(40.dp))
        Text(
            text = "其他程序",
            modifier = modifier.padding(horizontal = 24.dp),
            color = RustColors.toComposeColor(JIColor.BlackDesc60()),
            fontSize = 16.sp
        )
        Spacer(modifier = modifier.height(20.dp))
        // Only this row is padded at the start; its builder also receives screenWidth and the
        // bottom sheet, appointment, mode name, description and parameter list holders.
        LazyRow(
            modifier = modifier.padding(start = 20.dp),
            content = OtherModeRowContent(
                otherModeListDelegate,
                screenWidth,
                isFullDelegate,
                modeNameDelegate,
                modeDescDelegate,
                paramStatsListDelegate,
                currentDevice,
                isShowConfirmDialogDelegate,
                showTextDelegate,
                showColorDelegate,
                isShowTopActionDelegate,
                currentFuncDelegate,
                openBottomSheetDelegate,
                coroutineScope,
                context,
                activity,
                isShowAppointDelegate,
                model,
                currentUIStatusDelegate,
            )
        )

        Spacer(modifier = modifier.height(40.dp))
        Text(
            text = "设置",
            modifier = modifier.padding(horizontal = 24.dp),
            color = RustColors.toComposeColor(JIColor.BlackDesc60()),
            fontSize = 16.sp
        )
        Spacer(modifier = modifier.height(20.dp))
    }
}

/**
 * One entry per switch function; a tap toggles it through HoodFunctionClickAction.
 */
class SwitchFunctionItems(
    private val swtichFunctionList: MutableState<out List<FunctionClone>>,
    private val context: Context,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val activity: CookerHoodModeActivity,
    private val coroutineScope: CoroutineScope,
    private val noticeContent: MutableState<String>,
    private val noticeTitle: MutableState<String>,
    private val noticeImg: MutableState<String>,
    private val noticeUrl: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val model: DeviceViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // No key is passed to items, so entries are tracked by position; each one builds its own
        // HoodFunctionClickAction on composition. The text is green only when openStatus is
        // exactly 1L and gray for any other value.
        scope.items(swtichFunctionList.value) { item ->
            Text(
                text = item.name,
                modifier = Modifier.padding(start = 16.dp).noRippleClickable(onClick = HoodFunctionClickAction(item, context, currentDevice, activity,
                    coroutineScope, noticeContent, noticeTitle, noticeImg, noticeUrl, isShowNotice, model)),
                color = RustColors.toComposeColor(if (item.openStatus.value == 1L) JIColor.GreenButton64AD92() else JIColor.BlackDesc40()),
                fontSize = 15.sp
            )
        }
    }
}
