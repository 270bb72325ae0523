/*
 * Shows a bottom-anchored Bluetooth connection dialog with a device name, a remote device image
 * and a looping connection animation, and keeps at most one such dialog in a shared static slot.
 * Callers first obtain the dialog through getInstance, then call show; the cancel and confirm
 * buttons, or dismissInstance, close it and empty the slot. Because the slot is emptied on every
 * close path, the next getInstance call builds a new dialog with fresh arguments.
 */
package com.rallato.app.component

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import coil3.ImageLoader
import coil3.gif.GifDecoder
import coil3.load
import com.rallato.app.R

/**
 * The theme passed here applies to the whole dialog, while onCreate later replaces the window
 * animations with a separate style.
 */
class BleConnectDialog(
    context: Context,
    private val deviceName: String,
    private val imgUrl: String,
    private val onConfirmCallback: () -> Unit
) : Dialog(context, R.style.TopDialogAnimation) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_home_ble)

        // Set the dialog to be full screen
        window?.apply {
            setGravity(Gravity.BOTTOM) // 设置 Dialog 出现在底部
            setDimAmount(0.2f) // 设置背景的透明度（0.0f 是完全透明，1.0f 是完全不透明）

            // 设置动画（可选）
            setWindowAnimations(R.style.DialogAnimation)

            // 使用 decorView.post 确保在视图层级准备好后调用 expandWindow
            decorView.post {
                // Inside apply, this is the dialog's Window, so both width and height become
                // MATCH_PARENT once the decor view has been laid out.
                expandWindow(this)
            }
        }

        // 查找控件
        val tDeviceName = findViewById<TextView>(R.id.tDeviceName)!!
        val btConfirm = findViewById<FrameLayout>(R.id.btConfirm)!!
        val btnCancel = findViewById<ImageView>(R.id.btnCancel)!!
        val imgDevice = findViewById<ImageView>(R.id.imgDevice)!!
        val imgAni = findViewById<ImageView>(R.id.imgAni)!!

        tDeviceName.text = deviceName

        // 下载并显示图片
        imgDevice.load(imgUrl)

        // 使用支持动图解码的 ImageLoader 加载连接动画
        val imageLoader = ImageLoader.Builder(context)
            .components {
                // Without this decoder, the animated drawable would be decoded as a still image.
                // The loader is built again on every onCreate.
                add(GifDecoder.Factory())
            }
            .build()
        imgAni.load(R.drawable.ani_bleconnect, imageLoader)

        // 设置监听事件
        btnCancel.setOnClickListener { onCancelClick(it) }
        btConfirm.setOnClickListener { onConfirmClick(it) }
    }

    private fun expandWindow(window: Window) {
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
    }

    private fun onCancelClick(view: View) {
        dismiss()
        // Clearing the slot here, and not only in dismissInstance, lets a later getInstance call
        // create a dialog instead of reusing this dismissed one.
        INSTANCE = null
    }

    private fun onConfirmClick(view: View) {
        // The callback runs while the dialog is still showing, before dismiss and before the slot
        // is cleared.
        onConfirmCallback()
        dismiss()
        INSTANCE = null
    }

    companion object {

        @Volatile
        var INSTANCE: BleConnectDialog? = null
            get() {
                return field
            }
            set(value) {
                field = value
            }

        fun getInstance(
            context: Context,
            deviceName: String,
            imgUrl: String,
            onConfirmCallback: () -> Unit
        ): BleConnectDialog {
            // This is double-checked locking. When an instance already exists, it is returned as
            // is, and the new context, device name, image URL and callback are not used.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BleConnectDialog(context, deviceName, imgUrl, onConfirmCallback).also {
                    INSTANCE = it
                }
            }
        }

        fun show() {
            // This does nothing when no instance has been created or when it is already visible,
            // so repeated calls cannot stack windows.
            if (INSTANCE != null && !INSTANCE!!.isShowing) {
                INSTANCE!!.show()
            }
        }

        fun dismissInstance(context: Activity) {
            synchronized(this) {
                INSTANCE?.let { dialog ->
                    if (dialog.isShowing && !context.isDestroyed && !context.isFinishing) {
                        // Dismiss is attempted only while the dialog is showing and the host
                        // activity is neither finishing nor destroyed. An IllegalArgumentException
                        // from a detached window is printed, not rethrown.
                        try {
                            dialog.dismiss()
                        } catch (e: IllegalArgumentException) {
                            e.printStackTrace()
                        }
                    }
                    // The slot is cleared even when the dismiss above was skipped or failed.
                    INSTANCE = null
                }
            }
        }
    }
}
