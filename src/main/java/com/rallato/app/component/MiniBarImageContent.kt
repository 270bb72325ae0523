/*
 * Draws the 30.dp work/pause button for the mini bar and handles its taps. A tap reads
 * currentUIStatus, writes the next status to both AppHelper.mockStatus and currentUIStatus, and
 * then reports the resulting code to onMidClick. Blocked cases show a toast and return early, so
 * onMidClick is not called for them. The child-lock flag is read through the same Ref.ObjectRef
 * that LockClickAction flips.
 */
package com.rallato.app.component

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceStatus
import kotlin.jvm.internal.Ref

/**
 * 第二个按钮 Content — 工作 / 暂停切换。
 *
 * 状态切换后通过 onMidClick 回调把当前状态通知上层。
 */
class MiniBarImageContent(
    private val secondBottomImgId: androidx.compose.runtime.MutableState<Int>,
    private val shake: androidx.compose.runtime.MutableState<Boolean>,
    private val isLocked: Ref.ObjectRef<androidx.compose.runtime.MutableState<Boolean>>,
    private val vibrator: Vibrator,
    private val context: Context,
    private val onMidClick: (Int) -> Unit,
    private val currentUIStatus: androidx.compose.runtime.MutableState<Int>,
)
{
    @Composable
    operator fun invoke() {
        // The image comes from secondBottomImgId, which this class never changes, and the switcher
        // is given a 600 millisecond animation duration.
        AnimatedImageSwitcher(
            imageId = secondBottomImgId.value,
            modifier = Modifier
                .size(30.dp)
                .shakeEffect(shake.value)
                .noRippleClickable(
                    onClick = {
                        val status = currentUIStatus.value
                        when (status) {
                            DeviceStatus.WORKING.code -> {
                                // While the lock is on, pausing is refused: the phone vibrates for
                                // 500 ms, shake is flipped so shakeEffect receives a changed
                                // value, and a toast asks the user to turn off the child lock.
                                if (isLocked.element.value) {
                                    vibrator.vibrate(VibrationEffect.createOneShot(500L, -1))
                                    shake.value = !shake.value
                                    ToastHelper.showContextToast(context, "请先关闭童锁")
                                    return@noRippleClickable
                                }
                                // WORKING becomes PAUSED and PAUSED becomes WORKING, so repeated
                                // taps alternate between the two.
                                AppHelper.mockStatus = DeviceStatus.PAUSED
                                currentUIStatus.value = DeviceStatus.PAUSED.code
                            }
                            DeviceStatus.INRESERVATION.code -> {
                                ToastHelper.showContextToast(context, "预约中无法操作")
                                return@noRippleClickable
                            }
                            DeviceStatus.EXCEPTION.code -> {
                                ToastHelper.showContextToast(context, "请先处理设备异常")
                                return@noRippleClickable
                            }
                            DeviceStatus.PAUSED.code -> {
                                AppHelper.mockStatus = DeviceStatus.WORKING
                                currentUIStatus.value = DeviceStatus.WORKING.code
                            }
                            else -> {
                                AppHelper.mockStatus = DeviceStatus.WORKING
                                currentUIStatus.value = DeviceStatus.WORKING.code
                            }
                        }
                        onMidClick(currentUIStatus.value)
                    }
                ),
            animationDurationMillis = 600,
        )
    }
}
