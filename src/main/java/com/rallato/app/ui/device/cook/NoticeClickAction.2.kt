package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NoticeClickAction(
    private val coroutineScope:CoroutineScope,
    private val context:Context,
    private val noticeCancelable:MutableState<Boolean>,
    private val noticeTitle:MutableState<String>,
    private val model:DeviceViewModel,
    private val activity:CookerHoodModeActivity,
    private val noticeUrl:MutableState<String>,
    private val isShowNotice:MutableState<Boolean>
) : Function0<Unit> {

    /**
     * A non-cancelable notice ignores the click but is still hidden below.
     */
    override fun invoke(){
        if (CookerHoodModeActivity.getNoticeCancelable(noticeCancelable)) {
            // A title containing "清洁" sends the high-temperature cleaning command with "1". Any
            // other title opens noticeUrl in the webview.
            if (CookerHoodModeActivity.getNoticeTitle(noticeTitle).contains("清洁")) {

                // The launch is not awaited, so the notice can close before the command finishes.
                coroutineScope.launch {

                    model.sendCommand(
                        activity.getDeviceId(),"highTemperCleaning","1"
                    )
                }

            } else {
                //跳转到webview页面
                context.startActivity(Intent(context, RallatoWebview::class.java)
                    .putExtra("url",CookerHoodModeActivity.getNoticeUrl(noticeUrl)))
            }
        }
        // Runs on every path, including non-cancelable notices.
        CookerHoodModeActivity.setShowNotice((isShowNotice), false)
    }

}
