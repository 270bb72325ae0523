/*
 * Starts a square UCrop crop of the image in the shared URI state, or asks for access first. It
 * reads the URI, stops when there is none, and then branches on API level and on the list from
 * getGrantedPermissions. On API 30 and up it can request CAMERA through permissionLauncher, open
 * the all-files-access settings screen, or launch the crop; below 30 it either requests camera and
 * storage together or launches the crop. Crop results come back through pickMediaLauncher, and
 * setShowDialog(true) runs before each request or settings screen.
 */
package com.rallato.app.ui.device.wardro

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.yalantis.ucrop.UCrop
import java.util.Date

/**
 * 检查权限并启动图片裁剪的实现类
 */
class PhotoPickerLauncher(
    private val activity: SingleCloakClothDetailActivity, // Activity 实例
    private val permissionLauncher: ManagedActivityResultLauncher<String, *>, // 权限请求 Launcher
    private val context: Context, // 上下文
    private val pickMediaLauncher: ManagedActivityResultLauncher<Intent, *>, // 图片裁剪 Launcher
    private val singlePhotoUriState: MutableState<Uri?> // 图片 URI 状态
) : () -> Unit {

    override fun invoke() { // 实现接口方法

        val currentUri = SingleCloakClothDetailActivity.getUriState(singlePhotoUriState)
        // A null URI, or one whose string is five characters or fewer, ends the call with no
        // dialog, request or crop.
        if (currentUri == null || currentUri.toString().length <= 5) return

        LogHelper.loge("singlePhotoUri ========= ${currentUri}")
        // 分版本处理权限并启动裁剪
        when {
            // On API 30 and up, CAMERA in the list leads only to the camera request; otherwise a
            // MANAGE_EXTERNAL_STORAGE entry decides, and with neither entry nothing happens.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> { // Android 11 及以上
                //没有收摄像头权限
                if (SingleCloakClothDetailActivity.getGrantedPermissions(activity).contains(Manifest.permission.CAMERA)) {
                    activity.setShowDialog(true)
                    // The result comes back through permissionLauncher's callback, not through
                    // onRequestPermissionsResult.
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                } else {
                    //有SD卡权限的问题了
                    if (SingleCloakClothDetailActivity.getGrantedPermissions(activity).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                        // AppHelper decides whether all-files access is granted: true launches the
                        // crop, false turns to the settings screen.
                        val isManageExternalStoragePermissionAccessed = AppHelper.isManageExternalStoragePermissionGranted(context)

                        //sd卡打开
                        if (isManageExternalStoragePermissionAccessed) {
                            val originUrl = currentUri;

                            // The destination is the source string with the current epoch
                            // milliseconds inserted before its last nine characters, e.g. a
                            // 30-character string gets the timestamp at index 21, so calls made in
                            // different milliseconds get different names.
                            val tempImg = StringBuilder(originUrl.toString()).insert((originUrl!!.toString().length - 9), Date().time.toString()).toString()
                            val destinationImg = Uri.parse(tempImg);
                            // withAspectRatio(1f, 1f) fixes the crop to a square, and the intent
                            // goes to pickMediaLauncher, which receives the result.
                            val intent = UCrop.of(originUrl, destinationImg).withAspectRatio(1f, 1f).getIntent(context)

                            pickMediaLauncher.launch(intent)
                        } else {
                            activity.setShowDialog(true) //显示弹窗
                            //让用户自己去系统里设置
                            if (!android.os.Environment.isExternalStorageManager()) {
                                // The settings screen opens only while
                                // Environment.isExternalStorageManager() is false; the dialog flag
                                // is already set either way.
                                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                                intent.data = Uri.parse("package:" + activity.packageName)
                                // The getMaxImageCount value serves as the request code, so the
                                // result returns to the activity's onActivityResult with that
                                // code.
                                activity.startActivityForResult(intent, SingleCloakClothDetailActivity.getMaxImageCount(activity))
                            }
                        }


                    }

                }
            }

            else -> { // Android 10 及以下
                // Any entry in the granted list leads to one request for all three permissions, not on the
                // launcher. The crop runs only when the list is empty.
                if (SingleCloakClothDetailActivity.getGrantedPermissions(activity).isNotEmpty()) {
                    // As on API 30 and up, the dialog flag is set first, and the request code
                    // again comes from getMaxImageCount.
                    activity.setShowDialog(true)
                    // One request: a second request made while one is open is cancelled.
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), SingleCloakClothDetailActivity.getMaxImageCount(activity))
                } else {
                    // This is the same crop path as on API 30 and up, with a timestamped
                    // destination before the last nine characters and a square aspect, launched
                    // through pickMediaLauncher.
                    val originUrl = currentUri;
                    val tempImg = StringBuilder(originUrl.toString()).insert((originUrl!!.toString().length - 9), Date().time.toString()).toString()
                    val destinationImg = Uri.parse(tempImg);
                    val intent = UCrop.of(originUrl, destinationImg).withAspectRatio(1f, 1f).getIntent(context)

                    pickMediaLauncher.launch(intent)
                }
            }
        }
    }
}
