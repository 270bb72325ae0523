/*
 * Shows a full-width dialog pinned to the top of the screen with a fixed text about camera
 * permission. The companion object caches one instance and reuses it only while callers pass the
 * same context.
 */
package com.rallato.app.component

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.rallato.app.R
import kotlin.concurrent.Volatile

class PermissionTipsDialog(context: Context) : Dialog(context, R.style.TopDialogAnimation) {

    init {
        // Must come before setContentView, because window features can no longer be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_permission_tips)
        window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.TOP)
        }
        // The layout must contain this TextView, otherwise the !! throws while the dialog is being
        // constructed.
        findViewById<TextView>(R.id.tv_permisttion)!!.text = "“RallaTo”想使用您的相机，用于帮助您进行后续的扫码与设备连接服务"
        setCanceledOnTouchOutside(true)
    }


    companion object {
        @Volatile
        private var instance: PermissionTipsDialog? = null

        fun getInstance(context: Context): PermissionTipsDialog {
            // A Dialog built with a theme wraps its context in a ContextThemeWrapper. If the
            // cached dialog's wrapped base is not the context passed in, for example after another
            // Activity calls this, the cache is dropped and a new dialog is built.
            if ((instance?.context as? ContextWrapper)?.baseContext !== context) instance = null
            // Double-checked locking, with @Volatile on the field, so that concurrent callers
            // receive a single instance.
            return instance ?: synchronized(this) {
                instance ?: PermissionTipsDialog(context).also { instance = it }
            }
        }
    }
}
