/*
 * Builds the cards of a lazy list, one per entry in the current mode list, each card pairing a tap
 * on its background with a full-view toggle and a NewHoodModeItem with its own callbacks. The
 * class is itself a function on LazyListScope, so a caller can pass an instance wherever a
 * list-building lambda is expected. All state lives in MutableState holders and a Ref passed in by
 * the screen, so the callbacks only write those holders or launch work on the given coroutine
 * scope. The left-click handler picks its branch from the device's work and lock state at the
 * moment of the click.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.model.DeviceItemModel
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.rallato.app.component.NewHoodModeItem
import com.rallato.app.component.noRippleClickable
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every constructor value is held by reference, so later writes by the screen show up on the next
 * recomposition of each card.
 */
class OtherModeRowContent(
    private val otherModeList: MutableState<out List<DeviceFuncItemClone>>,
    private val screenWidth: Float,
    private val isFull: MutableState<Boolean>,
    private val modeName: MutableState<String>,
    private val modeDesc: MutableState<String>,
    private val paramStatsList: MutableState<SnapshotStateList<DeviceItemModel>>,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val showText: MutableState<String>,
    private val showColor: MutableState<Color>,
    private val isShowTopAction: MutableState<Boolean>,
    private val currentFunc: MutableState<DeviceFuncItemClone>,
    private val openBottomSheet: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val activity: CookerHoodModeActivity,
    private val isShowAppoint: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val currentUIStatus: MutableState<Int>,
) : (LazyListScope) -> Unit {
    /**
     * Reads otherModeList.value when the list is built, so the number of cards follows the list at
     * that moment.
     */
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // Each card is looked up by index on every composition of its slot rather than
            // captured once.
            items(otherModeList.value.size) { index ->
                val item = otherModeList.value[index]
                // Two cards fit across the row: with a screen width of 360 the card is (360 - 56)
                // / 2 = 152 dp wide.
                Box(
                    modifier = Modifier
                        .width((screenWidth.dp - 56.dp) / 2)
                        .height(100.dp)
                        .background(Color.White, RoundedCornerShape(24.dp))
                        .noRippleClickable(
                            onClick = ToggleFullAction(
                                item,
                                isFull,
                                modeName,
                                modeDesc,
                                paramStatsList
                            )
                        ), contentAlignment = Alignment.Center
                ) {

                    // The sixth argument is true while the device runs or its work state is
                    // EXCEPTION.
                    NewHoodModeItem(
                        currentDevice.element,
                        item,
                        showText.value,
                        showColor.value,
                        isShowTopAction.value,
                        currentDevice.element.running
                                || currentDevice.element.workState.value === DeviceStatus.EXCEPTION,
                        onItemClick = ModeItemSelectListener(
                            currentDevice,
                            item,
                            currentFunc,
                            modeName,
                            isFull,
                            openBottomSheet
                        ),
                        onItemLeftClick = {
                            currentFunc.value = item
                            LogHelper.loge("999999 ------currentMode ====  " + currentFunc.value)
                            if (currentDevice.element.workState.value === DeviceStatus.INRESERVATION) {
                                // The launch returns at once, so isShowAppoint becomes true before
                                // refreshProvinceName finishes.
                                coroutineScope.launch {
                                    refreshProvinceName(activity)
                                }
                                isShowAppoint.value = true
                            } else {
                                // 非预约状态下模式切换
                                if (currentDevice.element.workState.value == DeviceStatus.EXCEPTION) {
                                    // This only leaves the lambda; currentFunc has already been
                                    // set to this item above.
                                    return@NewHoodModeItem
                                }
                                // A locked device takes priority over the UNUSED check, so even an
                                // idle device gets the 50 ms vibration and an unlock request
                                // instead of a mode switch.
                                if (currentDevice.element.lockedState.value) {
                                    (context.getSystemService("vibrator") as Vibrator).vibrate(
                                        VibrationEffect.createOneShot(
                                            50,
                                            VibrationEffect.DEFAULT_AMPLITUDE
                                        )
                                    )

                                    // closeChildLock runs on the caller's scope; this handler does
                                    // not wait for it or check its result.
                                    coroutineScope.launch {
                                        closeChildLock(
                                            model,
                                            currentDevice,
                                            context = context
                                        )
                                    }
                                } else if (currentDevice.element.workState.value === DeviceStatus.UNUSED) {
                                    // The per-device flag decides whether the user must confirm
                                    // first: true opens the dialog and leaves the switch to
                                    // whatever handles it, false switches straight away.
                                    if (AppSession.INSTANTCE.getDeviceConfirm(
                                            activity.deviceId
                                        )
                                    ) {
                                        isShowConfirmDialog.value = true
                                    } else {
                                        // switchCookerMode gets the same item stored in
                                        // currentFunc above, along with the UI status holder it
                                        // may update.
                                        coroutineScope.launch {
                                            switchCookerMode(
                                                currentDevice,
                                                item,
                                                activity,
                                                currentUIStatus
                                            )
                                        }
                                    }
                                } else {
                                    // Any other work state, such as a running device, only hides
                                    // the top action and sends no command.
                                    isShowTopAction.value = false

                                }
                            }

                        }, onShowAppoint = {
                            coroutineScope.launch {
                                // Unlike the reservation branch above, this path calls the shared
                                // view model directly with the stored province name, and again
                                // shows the appointment view without waiting.
                                DeviceViewModel.INSTANTCE.refreshProvince(
                                    activity.deviceId,
                                    AppHelper.provinceName
                                )
                            }
                            isShowAppoint.value = true
                        },
                        onShowConfirmDg = remember(isShowConfirmDialog) { { isShowConfirmDialog.value = true } }
                    )
                }
                // The 16 dp spacer sits inside the same item slot, so it follows every card, the
                // last one included.
                Spacer(
                    Modifier.width(
                        16.dp
                    )
                )

            }
        }
    }
}
