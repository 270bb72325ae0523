package com.rallato.app.ui.order

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.compose.setContent
import androidx.annotation.RequiresApi

import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.helper.LogHelper

/**
 * Presents the payment panel as a full-width window pinned to the bottom of the screen, sized to
 * its content. onCreate sets the system UI flags, locks the orientation and shapes the window. It
 * then copies the extras into fields and hands them to PayShowContent with true as the first
 * argument.
 */
class PayShowDialog : NoFontScaleActivity() {
    private var payType = 0
    private var orderNo: String = ""
    private var fromDetail: String = "0"

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 内容延伸到状态栏下方
        window.decorView.systemUiVisibility = (SYSTEM_UI_FLAG_LAYOUT_STABLE
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        // 状态栏使用深色图标
        window.decorView.systemUiVisibility = (
                window.decorView.systemUiVisibility
                        or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val window = this.window
        val dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        // Full width and wrap-content height, combined with bottom gravity, place the content as a
        // panel anchored to the bottom edge.
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dialogHeight
        )
        window.setGravity(Gravity.BOTTOM)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        window.setDimAmount(0.5f)

        // Calling toString() on a missing extra yields the text "null", so these fields are
        // overwritten even when the extra is absent.
        orderNo = intent.getStringExtra("orderNo").toString()
        fromDetail = intent.getStringExtra("fromDetail").toString()
        // A missing payType becomes 1, not the field's initial 0.
        payType = intent.getIntExtra("payType", 1)
        LogHelper.loge("111111 orderNo ====" + orderNo + "-=-----====" + " payType " + payType)

        setContent {
            PayShowContent(true, orderNo = orderNo, payType = payType, fromDetail =fromDetail)
        }
    }
}
