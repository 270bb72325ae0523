/*
 * Shows a white, full-screen welcome page whose scrolling cards each open a virtual device's 3D
 * model on the detail screen. Tapping a card's dark button runs a permission check. If it passes,
 * the code looks in the public Downloads folder for a cached .glb file named after the card's
 * device type. If the file is there, VirtualDetailActivity opens at once; if not, ApkDownloader
 * fetches the file first and the detail screen opens in its callback. Two remembered states drive
 * the screen: deviceList feeds the cards, and showNotice shows or hides the permission dialog.
 * onCreate sets window flags and orientation before it sets the content.
 */
package com.rallato.app.ui.device

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImage
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.ApkDownloader
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.ToastHelper
import com.rallato.app.component.noRippleClickable
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceType
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import kotlinx.coroutines.launch
import java.io.File

/**
 * Activity that hosts the welcome screen; all of its UI is built by VirtualWelcomeContent, which
 * onCreate installs through setContent.
 */
class VirtualWelcomeActivity : NoFontScaleActivity() {

    /**
     * Builds the whole welcome screen, with a header, texts, a card row and an optional dialog;
     * its state lives in remember blocks, so it survives recomposition but not recreation of the
     * activity.
     */
    @Composable
    fun VirtualWelcomeContent() {
        // Used only by the dialog's settings action, which runs AppHelper.openPermissionSettings
        // inside a coroutine.
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        // Becomes true when a card's permission check fails. The dialog is drawn while it is true,
        // and both of the dialog's non-empty actions set it back to false.
        val showNotice =
            remember {
                mutableStateOf(false)
            }
        val systemUiController = rememberSystemUiController()
        // The status bar height in pixels, converted to dp. onCreate lets the layout extend under
        // the status bar, so this value becomes a top spacer that keeps the back button below it.
        val statusBarHeight = AppHelper.getStatusBarHeight(context).pxToDp()
        // The outer state holds a snapshot list, so adding to the list itself makes the LazyRow
        // that reads it recompose; the outer reference never changes.
        val deviceList = remember {
            mutableStateOf(mutableStateListOf<DeviceAppVO>())
        }

        // Keyed on Unit, this runs once when the composable first enters composition, so later
        // recompositions do not add the two mock dishwasher entries again.
        LaunchedEffect(Unit) {
            deviceList.value.add(DeviceAppVO.mockVO(dType = DeviceType.DISHWASHER))
            deviceList.value.add(DeviceAppVO.mockVO(dType = DeviceType.DISHWASHER))
        }

        // 设置透明系统栏
        SideEffect {
            // SideEffect runs after every successful recomposition. It keeps both system bars
            // fully transparent (alpha 0) with dark icons, which stay readable on the white
            // background.
            systemUiController.setSystemBarsColor(
                color = Color.White.copy(alpha = 0f), // 透明颜色
                darkIcons = true
            )
        }

        // The root Box stacks its children in order: the header, then the main column, then the
        // dialog, so the dialog is drawn on top of everything else.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White) // 背景颜色
        ) {

            // This header box and the main Column below both start at the top of the root Box; the
            // Column's 160 dp top padding is what keeps its text from overlapping the back button.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
            ) {
                // 添加内容
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                ) {
                    Spacer(modifier = Modifier.height(statusBarHeight))
                    // A 60 dp circular back button. A tap calls finish(), which closes this screen
                    // without a ripple.
                    Box(
                        modifier = Modifier
                            .size(60.dp)
                            .background(
                                color = RustColors.toComposeColor(JIColor.WhiteBack20()),
                                shape = CircleShape
                            )
                            .noRippleClickable {
                                finish()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_new_back),
                            contentDescription = "新返回", // 无障碍文本描述
                            modifier = Modifier.size(24.dp) // 设置图标大小
                        )
                    }
                }
            }
            // This column is not offset by the status bar height; its first text begins at the
            // fixed 10 dp spacer plus 160 dp of padding from the top.
            Column {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = "欢迎体验，\n悦家智能设备。",
                    color = Color.Black,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Light,
                    modifier = Modifier
                        .padding(top = 160.dp)
                        .padding(horizontal = 24.dp)
                )
                Spacer(modifier = Modifier.height(26.dp))
                Text(
                    text = "如您还未购买悦家设备，可通过“虚拟体验”入口体验悦家智能设备，再次感谢您的选择。",
                    color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                )
                Spacer(modifier = Modifier.height(90.dp))
                // Cards are composed lazily as they scroll into view. No key is given, so items
                // are identified by their position in deviceList.
                LazyRow {
                    itemsIndexed(deviceList.value) { index, item ->
                        if (index == 0) {
                            Spacer(modifier = Modifier.width(20.dp))
                        }
                        Box(
                            modifier = Modifier
                                .size(width = 308.dp, height = 318.dp)
                                .background(
                                    color = Color(0xFFD5DAE4),
                                    shape = RoundedCornerShape(40.dp)
                                )
                        ) {
                            // Loads item.modeName as the card's background image across the full
                            // 308×318 dp box; it is drawn first, so the texts and buttons sit
                            // above it.
                            AsyncImage(
                                model = item.modeName,
                                contentDescription = "背景图",
                                modifier = Modifier
                                    .fillMaxSize()
                            )
                            Column(
                                modifier = Modifier
                                    .padding(20.dp),
                            ) {
                                Text(
                                    text = "洗护系列",
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal,
                                    color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                Text(
                                    text = "2024 新款 \n彩膜壁挂洗衣机",
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight.Light,
                                    color = Color.Black,
                                )
                            }
                            // Pinned to the bottom-left corner of the card with 20 dp of inset on
                            // the side and bottom, holding the dark action button and the round AR
                            // icon.
                            Row(
                                modifier = Modifier
                                    .align(Alignment.BottomStart)
                                    .padding(horizontal = 20.dp)
                                    .padding(bottom = 20.dp)
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(width = 132.dp, height = 60.dp)
                                        .background(
                                            color = Color.Black,
                                            shape = RoundedCornerShape(40.dp)
                                        )
                                        .noRippleClickable {
                                            // The cast to Activity holds because the content is
                                            // set from this Activity, which setContent provides as
                                            // LocalContext. The call's result decides between the
                                            // file path branch and the notice branch.
                                            if (AppHelper.checkAndRequestCameraPermissions(
                                                    context as Activity,
                                                    false
                                                )
                                            ) {
                                                ToastHelper.showContextToast(
                                                    context,
                                                    "存储权限已授予。"
                                                )
                                                // The base directory is the public Downloads folder,
                                                // with a trailing slash so the file name can be
                                                // joined directly.
                                                val pathName =
                                                    Environment.getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_DOWNLOADS
                                                    )
                                                        .toString() + "/"

                                                // The file name is the string form of
                                                // item.deviceType plus "_virtual.glb"; a type that
                                                // prints as DISHWASHER gives
                                                // ".../Download/DISHWASHER_virtual.glb".
                                                val file =
                                                    File(pathName + "${item.deviceType}_virtual.glb")
                                                LogHelper.loge("path =========" + file.path)
                                                // Only existence is checked, so any file already at
                                                // that path is handed to the detail screen as it is,
                                                // without a download.
                                                if (file.exists()) {
                                                    // The detail screen receives the device type and the
                                                    // local model path under the extra keys "deviceType"
                                                    // and "filePath".
                                                    startActivity(
                                                        Intent(
                                                            context,
                                                            VirtualDetailActivity::class.java
                                                        )
                                                            .putExtra(
                                                                "deviceType",
                                                                item.deviceType
                                                            )
                                                            .putExtra(
                                                                "filePath",
                                                                file.path
                                                            )
                                                    )

                                                } else {
                                                    // If the model is not cached, the downloader is
                                                    // given the ".glb" ending and the same
                                                    // "<deviceType>_virtual" stem used for the cached
                                                    // file name. Navigation then waits for the
                                                    // asynchronous callback.
                                                    ApkDownloader(
                                                        context = context,
                                                        endFix = ".glb",
                                                        callback = { isSuccess, path ->
                                                            if (isSuccess && path.isNotEmpty()
                                                            ) {
                                                                startActivity(
                                                                    Intent(
                                                                        context,
                                                                        VirtualDetailActivity::class.java
                                                                    )
                                                                        .putExtra(
                                                                            "deviceType",
                                                                            item.deviceType
                                                                        )
                                                                        .putExtra(
                                                                            "filePath",
                                                                            path
                                                                        )
                                                                )
                                                            }
                                                        }
                                                    ).startDownload(
                                                        "https://cdn.sample-host.example/static_file/20240423/glb/f3df21d7e69340ea9c1bb6388d6ce9b8.glb",
                                                        "${item.deviceType}_virtual"
                                                    )
                                                }
                                            } else {
                                                // A failed check raises the dialog flag and shows a
                                                // toast together, so the user sees both the message
                                                // and the path to settings.
                                                showNotice.value = true
                                                ToastHelper.showContextToast(
                                                    context,
                                                    "存储权限被拒绝，无法执行操作。"
                                                )
                                            }
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "程序体验",
                                        color = Color.White,
                                        fontSize = 18.sp
                                    )
                                }
                                Spacer(modifier = Modifier.width(16.dp))
                                // A 60 dp circle on a blue link color, the same height as the
                                // action button beside it; it shows only the AR icon.
                                Box(
                                    modifier = Modifier
                                        .size(60.dp)
                                        .background(
                                            color = RustColors.toComposeColor(JIColor.BlueLink3898FC()),
                                            shape = CircleShape
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        painter = painterResource(R.drawable.ic_income_ar),
                                        contentDescription = "AR入口"
                                    )
                                }
                            }
                        }
                        Spacer(modifier = Modifier.width(20.dp))
                    }
                }
            }

            // Drawn last inside the root Box, so it covers the page while showNotice is true.
            if (showNotice.value) {
                // The arguments are positional: the first lambda is empty, the second opens the
                // app's permission settings and then hides the dialog, and the third only hides
                // it.
                NoticeDialog(
                    "权限申请提示",
                    "悦家虚拟设备功能需要开启对应文件权限，请前往开启权限。",
                    "去开启",
                    "不开启",
                    true,
                    false,
                    {},
                    {
                        // The flag is cleared after openPermissionSettings returns, so the dialog
                        // is gone when the user comes back from settings.
                        scope.launch {
                            AppHelper.openPermissionSettings(context as Activity)
                            showNotice.value = false
                        }
                    },
                    {
                        showNotice.value = false
                    }
                )
            }
        }
    }
    /**
     * The window flags and orientation are set before setContent, so the first composed frame
     * already lays out under the system bars in portrait.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // After super.onCreate, the layout is told to extend under the status and navigation bars,
        // and the light status bar flag is then ORed in so the existing bits are kept.
        super.onCreate(savedInstanceState)
        // 使内容可以延伸到系统栏下面
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        // 状态栏使用深色图标
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Locks the screen to portrait; the fixed sizes of the cards and padding assume this
        // orientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Installs the Compose tree. The content runs inside this Activity, which the permission
        // code in VirtualWelcomeContent relies on when it casts LocalContext.
        setContent {
            VirtualWelcomeContent()
        }
    }
}
