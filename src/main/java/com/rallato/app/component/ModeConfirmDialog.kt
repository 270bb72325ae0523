/*
 * Shows a bottom-anchored, dimmed confirmation dialog whose title names the mode about to run.
 * Confirm calls onConfirmCallback and then closes the dialog, while cancel, or back since it is
 * cancelable, only closes it. After setting up the window, onCreate posts a resize to MATCH_PARENT
 * so it runs once the decor view handles its message queue.
 */
package com.rallato.app.component

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.rallato.app.R

/**
 * The base style passed here is followed by setWindowAnimations in onCreate, which replaces the
 * window's animations with DialogAnimation.
 */
class ModeConfirmDialog(context: Context, private val modeName: String, private val onConfirmCallback: () -> Unit) :
    Dialog(context, R.style.TopDialogAnimation) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_home_start)

        // 调整窗口
        setCancelable(true) // 可以被取消
        val window = window
        window?.let {
            it.setGravity(Gravity.BOTTOM)    // 底部显示
            it.setDimAmount(0.5f)  // 设置背景暗度
            it.setWindowAnimations(R.style.DialogAnimation)
            // Deferred through the decor view's queue, so the full-size attributes are applied
            // after the rest of onCreate has finished.
            it.decorView.post {
                matchWindowSize(it)
            }
        }

        // 初始化组件
        val title = findViewById<TextView>(R.id.tTitle)!!
        // The non-null assertions throw if dialog_home_start lacks these ids.
        val cancel = findViewById<FrameLayout>(R.id.btCancel)!!
        val confirm = findViewById<FrameLayout>(R.id.btConfirm)!!

        cancel.setOnClickListener(::onCancelClick)
        confirm.setOnClickListener(::onConfirmClick)
        title.text = "即将运行${modeName}模式"
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // The callback runs before dismiss, so an exception thrown by it leaves the dialog open.
        onConfirmCallback()
        dismiss()
    }

    /**
     * 匹配窗口大小, 让窗口撑满屏幕
     */
    private fun matchWindowSize(window: Window) {
        // The attributes object is changed and then assigned back, since the window only applies
        // new layout parameters when attributes is set.
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
    }
}
