/*
 * Handles taps around the notice dialog. NoticeClickAction fills the notice title, text, image,
 * link and cancelable holders from a setting item and sets the show flag; HoodNoticeClickAction
 * reads cancelable, title and link holders through CookerHoodModeActivity helpers to decide what
 * its tap does, then hides the notice.
 */
package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.runtime.MutableState

import com.rallato.app.component.ToastHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.model.DeviceStatus

import kotlin.jvm.internal.Ref
import android.content.Intent
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NoticeClickAction(
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val context: Context,
    private val item: DeviceSettingClone,
    private val noticeContentDelegate: MutableState<String>,
    private val noticeTitleDelegate: MutableState<String>,
    private val noticeImgDelegate: MutableState<String>,
    private val noticeUrlDelegate: MutableState<String>,
    private val noticeCancelableDelegate: MutableState<Boolean>,
    private val isShowNoticeDelegate: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // In an EXCEPTION state only a toast appears; otherwise an empty desc makes the tap do
        // nothing.
        if (currentDevice.element.workState.value != DeviceStatus.EXCEPTION) {
            if (item.desc.length > 0) {
                noticeContentDelegate.value = item.desc
                noticeTitleDelegate.value = item.name
                // A volume under 25 picks liquidLackIcon and makes the notice non-cancelable:
                // currentVolume 20 gives the lack icon and false, 25 gives the enough icon and
                // true.
                noticeImgDelegate.value = if (item.currentVolume < 25) item.liquidLackIcon else item.liquidEnoughIcon
                noticeUrlDelegate.value = item.linkUrl
                noticeCancelableDelegate.value = if (item.currentVolume < 25) false else true
                isShowNoticeDelegate.value = true
            }
        } else {
            ToastHelper.showContextToast(context, "设备异常，不可操作")
        }
    }
}

class HoodNoticeClickAction(
    private val coroutineScope:CoroutineScope,
    private val context:Context,
    private val noticeCancelable:MutableState<Boolean>,
    private val noticeTitle:MutableState<String>,
    private val model:DeviceViewModel,
    private val activity:CookerHoodModeActivity,
    private val noticeUrl:MutableState<String>,
    private val isShowNotice:MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke(){
        // A non-cancelable notice skips both branches and is just hidden. A title containing "清洁"
        // sends highTemperCleaning with "1" in a coroutine; any other title opens RallatoWebview
        // with the stored url.
        if (CookerHoodModeActivity.getNoticeCancelable(noticeCancelable)) {
            if (CookerHoodModeActivity.getNoticeTitle(noticeTitle).contains("清洁")) {

                coroutineScope.launch {

                    model.sendFunc(
                        activity.deviceId,"highTemperCleaning","1"
                    )
                }

            } else {
                //跳转到webview页面
                context.startActivity(Intent(context, RallatoWebview::class.java)
                    .putExtra("url",CookerHoodModeActivity.getNoticeUrl(noticeUrl)))
            }
        }
        CookerHoodModeActivity.setShowNotice((isShowNotice), false)
    }

}
