/*
 * Shows a bottom-anchored, full-size dialog that lets the user take a photo, pick from the gallery
 * or cancel. The camera and gallery choices start an external activity from the hosting Activity,
 * tagged with the request code given to the constructor, so that Activity's result handler
 * receives the picked media. The camera path also saves the target file's URI in
 * AppHelper.currentPhotoUri for that handler to read. The cancel and denied paths instead complete
 * RallatoWebview.completeCallback with an empty JSON array, and every button dismisses the dialog.
 */
package com.rallato.app.component

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.FileProvider

import com.alibaba.fastjson.JSON
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.ui.webview.RallatoWebview

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The context must be an Activity, because the click handlers and launchers cast it to one to call
 * startActivityForResult.
 */
class ImagePickerDialog(
    private val context: Context,
    private val cameraRequestCode: Int,
    private val galleryRequestCode: Int
) : Dialog(context, R.style.BottomDialogAnimation) {

    /**
     * 创建图片文件
     * 创建带时间戳的临时图片文件，存储在应用的外部文件目录中。
     * @param context 应用上下文
     * @return 创建的临时文件，如果存储目录不可用则返回null
     */
    @Throws(IOException::class)
    fun createImageFile(context: Context): File? {
        // 生成图片文件名
        val timeStamp = SimpleDateFormat(
            "yyyyMMdd_HHmmss", Locale.getDefault()
        ).format(Date())
        // 获取外部存储目录
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // 检查存储目录
        if (storageDir == null) {
            // With no external files directory, null reaches launchCamera, which then starts
            // nothing.
            return null
        }
        // 创建临时文件
        return File.createTempFile(
            "JPEG_${timeStamp}_", ".jpg", storageDir
        )
    }

    /**
     * 扩展对话框窗口到全屏
     */
    private fun expandWindow(window: Window) {
        val windowLayoutParams = window.attributes
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        // The attributes are assigned back because the window applies changed layout params only
        // through this setter.
        window.attributes = windowLayoutParams
    }

    /**
     * 处理拍照点击事件
     */
    private fun handleTakePhotoClick(dialog: ImagePickerDialog, v: View?) {
        // The camera is launched before dismissing, while the dialog's context is still used for
        // the FileProvider URI and the Activity cast.
        dialog.launchCamera(dialog.context)
        dialog.dismiss()
    }

    /**
     * 处理相册选择点击事件
     */
    private fun handleGalleryClick(dialog: ImagePickerDialog, v: View?) {
        val activity = dialog.context as Activity
        // The gallery opens only when this helper returns true; otherwise the JavaScript side
        // receives "[]" instead of any result.
        if (AppHelper.checkAndRequestCameraPermissions(activity)) {
            dialog.launchGalleryPicker(activity)
        } else if (RallatoWebview.completeCallback != null) {
            // 权限被拒绝，通知JS端
            val result: List<Any?> = ArrayList()
            RallatoWebview.completeCallback?.complete(JSON.toJSONString(result))
        }
        dialog.dismiss()
    }

    /**
     * 处理取消点击事件
     */
    private fun handleCancelClick(dialog: ImagePickerDialog, v: View?) {
        // Dismissing through the buttons does not fire the cancel listener, so this path reports
        // "[]" only once per close.
        if (RallatoWebview.completeCallback != null) {
            // 通知JS端取消操作
            val result: List<Any?> = ArrayList()
            RallatoWebview.completeCallback?.complete(JSON.toJSONString(result))
        }
        dialog.dismiss()
    }

    /**
     * 启动相册选择器
     */
    fun launchGalleryPicker(context: Activity) {
        // 创建图库选择Intent
        val galleryIntent: Intent
        // For example, a limit of 9 selects GET_CONTENT with multiple selection, where the
        // wildcard type is narrowed to images and videos by EXTRA_MIME_TYPES; a limit of 1 or less
        // uses ACTION_PICK for one image.
        if (AppHelper.pickeGalleryMaxSize > 1) {
            // 多选模式
            galleryIntent = Intent(
                Intent.ACTION_GET_CONTENT,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            galleryIntent.setType("*/*")
            galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE)
            val mimeTypes = arrayOf("image/*", "video/*")
            galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        } else {
            // 单选模式
            // 创建Intent获取图片
            galleryIntent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
        }

        // The result comes back in the Activity's onActivityResult under galleryRequestCode.
        context.startActivityForResult(galleryIntent, galleryRequestCode)
    }

    /**
     * 启动相机拍照
     */
    fun launchCamera(context: Context) {
        // 创建相机拍照Intent
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 创建图片文件
        var photoFile: File? = null
        try {
            // A failed file creation is swallowed, leaving photoFile null, so no camera is
            // launched.
            photoFile = createImageFile(context)
        } catch (ex: IOException) {
            // 忽略文件创建错误
        }
        // 确保文件创建成功
        if (photoFile != null) {
            // 获取图片URI并存储
            val photoUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                photoFile
            )
            // The camera app writes the image into this URI given by EXTRA_OUTPUT, so the result
            // handler reads the photo from the stored value rather than from the returned Intent.
            // The authority must match a FileProvider declared with the package name plus
            // ".fileprovider".
            AppHelper.currentPhotoUri = photoUri
            // 设置输出路径
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            (context as Activity).startActivityForResult(cameraIntent, cameraRequestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_img_picker)

        val window = this.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setDimAmount(0.5f)
            // Posting defers the full-size resize until after onCreate has returned and the decor
            // view processes its queue.
            window.decorView.post { expandWindow(window) }
        }

        // 初始化UI组件
        val tvCamera = this.findViewById<TextView>(R.id.takePhotoText)!!
        // The non-null assertions throw if the layout lacks any of these three ids.
        val tvGallery = this.findViewById<TextView>(R.id.galleryText)!!
        val tvCancel = this.findViewById<TextView>(R.id.cancel)!!

        // Touching outside or pressing back cancels the dialog; its cancel listener, like the cancel button,
        // reports back.
        this.setCanceledOnTouchOutside(true)
        this.setOnCancelListener { handleCancelClick(this, null) }

        // 设置点击事件
        val dialog = this
        // Each handler receives the dialog explicitly and dismisses it after acting.
        tvCamera.setOnClickListener { v: View? -> this.handleTakePhotoClick(dialog, v) }

        // 设置点击事件
        tvGallery.setOnClickListener { v: View? -> this.handleGalleryClick(dialog, v) }

        // 设置点击事件
        tvCancel.setOnClickListener { v: View? -> this.handleCancelClick(dialog, v) }
    }
}
