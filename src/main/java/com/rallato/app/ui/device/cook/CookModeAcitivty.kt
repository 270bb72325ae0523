package com.rallato.app.ui.device.cook

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import coil3.compose.AsyncImage
import com.blankj.utilcode.util.ActivityUtils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.RecipeData
import com.rallato.app.ui.webview.RallatoWebview
import kotlin.jvm.optionals.getOrDefault

/**
 * Screen for one device. It has a black backdrop with a centred picture, an overflow menu (power
 * toggle, device code with copy, and three web pages), and a row of cooking modes that opens
 * CookDetailActivity.
 */
@OptIn(ExperimentalMaterial3Api::class)
class CookModeAcitivty : AppCompatActivity() {

    private var deviceId = ""
    /**
     * Read fresh on every access, so it always follows the current AppHelper.currentHomeIndex.
     * With an empty deviceList it falls back to AppHelper.sharedDevice. Otherwise currentHomeIndex
     * must be a valid index into deviceList, or the getter throws.
     */
    val currentDevice: DeviceAppVO
        get() {
            if (AppHelper.deviceList.isEmpty()) {
                return AppHelper.sharedDevice
            } else {
                return AppHelper.deviceList[AppHelper.currentHomeIndex]
            }
        }

    @OptIn(
        ExperimentalFoundationApi::class,
        ExperimentalFoundationApi::class, ExperimentalFoundationApi::class,
        ExperimentalMaterialApi::class
    )
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "deviceId" extra turns into the text "null" here, not an empty string. The
        // value is passed on unchanged to CookDetailActivity.
        deviceId = intent.getStringExtra("deviceId").toString()

        setContent {
            ComposeAppTheme {
                var commonCompose = CommonCompose
                // CommonCompose is a single shared object, so this replaces whatever back action
                // was set before with this activity's onBackPressed. It runs again on every
                // recomposition.
                commonCompose.backPressAction = ::onBackPressed

                val systemUiController = rememberSystemUiController()
                // Light icons, because the content behind the transparent bars has a black
                // background.
                val useDarkIcons = false
                val lifeObserver =
                    LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                        when (event) {
                            Lifecycle.Event.ON_RESUME -> {
                                // Status bar changes apply to the whole window. Re-applying
                                // transparency on every resume restores it after returning from a
                                // screen that changed it.
                                systemUiController.setStatusBarColor(Color.Transparent, false)
                            }

                            Lifecycle.Event.ON_PAUSE -> {
                            }

                            Lifecycle.Event.ON_DESTROY, Lifecycle.Event.ON_STOP -> {}
                            else -> {}
                        }
                    }
                val lifecycleOwner = LocalLifecycleOwner.current
                // Runs after every successful composition. It sets both system bars to transparent
                // with light icons.
                SideEffect {
                    lifecycleOwner.lifecycle.addObserver(lifeObserver)
                    systemUiController.setSystemBarsColor(Color.Transparent, darkIcons = useDarkIcons)
                }


                // Starts as true, so the dropdown is already open when the screen first appears.
                // The icon toggles it, and dismissing closes it.
                var isShowMenu by remember { mutableStateOf(true) }
                val context = LocalContext.current
                var modeList by remember { mutableStateOf<List<DeviceModeClone>>(emptyList()) }
                val recipeListState = remember { mutableStateOf<List<RecipeData>>(emptyList()) }
                // A plain list rather than snapshot state, so writing to it does not recompose on
                // its own. The click handler sets the label first and then flips isShowMenu in the
                // same click; that state change recomposes the menu, which then shows the new
                // label.
                var menuItem = remember { mutableListOf("关机") }
                LaunchedEffect(Unit) {
                }
                Scaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background),
                    topBar = {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            BaseNavigationBar()
                        }
                    },
                    contentWindowInsets = if (commonCompose.dealNotch) {
                        WindowInsets(0.dp, 36.dp, 0.dp, 0.dp)
                    } else {
                        WindowInsets(0.dp, 0.dp, 0.dp, 0.dp)
                    },
                ) {
                    Box(
                        modifier = Modifier
                            .padding(it)
                            .fillMaxSize()
                            .background(Color.Black)
                            .focusable()

                    ) {

                        Box(modifier = Modifier.wrapContentSize()) {
                            Image(
                                Icons.Default.MoreVert,
                                null,
                                modifier = Modifier
                                    .padding(12.dp)
                                    .clickable {
                                        // The label is chosen from the status at click time.
                                        // "resting" shows the power-on text; every other status
                                        // shows the power-off text.
                                        menuItem[0] =
                                            if (currentDevice.statusState.value == "resting") "开机" else "关机"
                                        isShowMenu = !isShowMenu
                                    }
                            )
                            DropdownMenu(
                                expanded = isShowMenu,
                                onDismissRequest = {
                                    isShowMenu = false
                                }) {
                                Column(
                                    modifier = Modifier.background(Color.White),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // The label comes from menuItem, which is refreshed each time
                                    // the icon is tapped.
                                    DropdownMenuItem(text = { Text(menuItem[0]) }, onClick = {
                                        isShowMenu = false
                                        if (currentDevice!!.statusState.value == "working" || currentDevice!!.statusState.value == "on") {
                                            //关机
                                            FetchApiManager.powerDevice(currentDevice) {
                                                // A null response is dropped without any toast. Code
                                                // 0 shows the success toast, 401 ends the session,
                                                // and any other code shows the server's message.
                                                if (it != null) {
                                                    when (it.code) {
                                                        0 -> {
                                                            ToastUtils.showShortCenterToast("已关闭设备")
                                                        }

                                                        401 -> {
                                                            // On 401 every open activity is finished first, and
                                                            // then AppHelper.logout clears the login.
                                                            ActivityUtils.finishAllActivities()
                                                            AppHelper.logout()
                                                        }

                                                        else -> {
                                                            ToastUtils.showShortCenterToast(it.message)
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            //开机
                                            FetchApiManager.powerDevice(
                                                currentDevice,
                                                statusState = "on"
                                            ) {
                                                if (it != null) {
                                                    when (it.code) {
                                                        0 -> {
                                                            ToastUtils.showShortCenterToast("已启动设备")
                                                        }

                                                        401 -> {
                                                            ActivityUtils.finishAllActivities()
                                                            AppHelper.logout()
                                                        }

                                                        else -> {
                                                            ToastUtils.showShortCenterToast(it.message)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    })
                                    Divider()
                                    Row(
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        modifier = Modifier,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            "设备编号：",
                                            fontSize = 14.sp,
                                            fontFamily = regularFont,
                                            color = colorResource(R.color.black),
                                            modifier = Modifier.padding(12.dp, 12.dp)
                                        )
                                        // Shows only the last six characters, uppercased. For
                                        // example, "ab12cd34ef" displays as "CD34EF". A code
                                        // shorter than six characters is shown whole.
                                        Text(
                                            currentDevice.deviceCode.takeLast(6).uppercase(),
                                            fontSize = 14.sp,
                                            fontFamily = mediumFont,
                                            color = colorResource(R.color.black),
                                        )
                                        // Takes all remaining width, which pushes the copy icon to
                                        // the end of the row.
                                        Spacer(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .weight(1f)
                                        )
                                        Image(
                                            painter = painterResource(id = R.drawable.action_copy_black),
                                            "copy",
                                            modifier = Modifier
                                                .padding(12.dp)
                                                .clickable {
                                                    val cbm =
                                                        this@CookModeAcitivty.getSystemService(
                                                            Context.CLIPBOARD_SERVICE
                                                        ) as ClipboardManager
                                                    // Copies the same uppercased six-character suffix
                                                    // that is displayed, so the clipboard matches what
                                                    // the user sees.
                                                    cbm.setPrimaryClip(
                                                        ClipData.newPlainText(
                                                            "",
                                                            currentDevice.deviceCode.takeLast(6)
                                                                .uppercase()
                                                        )
                                                    )
                                                    ToastUtils.showShortToast("已复制设备编号")

                                                },
                                        )
                                    }
                                    Divider()
                                    // The web pages receive the device id and the last six
                                    // characters of deviceCode in their original case, not
                                    // uppercased. Both values are inserted into the query string
                                    // as they are.
                                    DropdownMenuItem(text = { Text("功能介绍") }, onClick = {
                                        isShowMenu = false
                                        this@CookModeAcitivty.startActivity(
                                            Intent(
                                                context,
                                                RallatoWebview::class.java
                                            ).putExtra(
                                                "url", "https://www.vendor.example/vod/3302.html?device_id=${
                                                    currentDevice!!.id
                                                }&device_code=${currentDevice!!.deviceCode.takeLast(6)} "
                                            ).putExtra("title", "功能介绍")
                                        )
                                    })
                                    Divider()
                                    DropdownMenuItem(text = { Text("更换网络") }, onClick = {
                                        isShowMenu = false
                                        this@CookModeAcitivty.startActivity(
                                            Intent(
                                                context,
                                                RallatoWebview::class.java
                                            ).putExtra(
                                                "url", "https://www.vendor.example/vod/3303.html?device_id=${
                                                    currentDevice!!.id
                                                }&device_code=${currentDevice!!.deviceCode.takeLast(6)} "
                                            ).putExtra("title", "更换网络")
                                        )
                                    })
                                    Divider()
                                    // This page gets only the code suffix, as fromapp, and no
                                    // device id.
                                    DropdownMenuItem(text = { Text("反馈&检测") }, onClick = {
                                        isShowMenu = false
                                        this@CookModeAcitivty.startActivity(
                                            Intent(
                                                context,
                                                RallatoWebview::class.java
                                            ).putExtra(
                                                "url", "https://www.vendor.example/vod/3282.html?fromapp=${
                                                    currentDevice!!.deviceCode.takeLast(6)
                                                } "
                                            ).putExtra("title", "反馈&检测")
                                        )
                                    })

                                }
                            }
                        }


                        Image(
                            painter = painterResource(id = R.drawable.chular),
                            contentDescription = "chularPng",
                            modifier = Modifier
                                .size(160.dp)
                                .align(Alignment.Center),

                            )

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(12.dp, 0.dp, 12.dp, 0.dp)
                                .align(Alignment.BottomCenter)
                        ) {

                            // The mode heading and row appear only when modeList has entries. An
                            // empty list shows neither.
                            if (modeList.isNotEmpty()) {
                                Box(modifier = Modifier.fillMaxWidth()) {
                                    Text(
                                        text = "烹饪模式",
                                        modifier = Modifier
                                            .padding(24.dp, 12.dp)
                                            .align(Alignment.CenterStart),
                                        style = TextStyle(
                                            fontSize = 18.sp,
                                            color = Color.White,
                                            fontFamily = mediumFont
                                        )
                                    )
                                }

                                LazyRow(
                                    modifier = Modifier.padding(
                                        12.dp,
                                        6.dp,
                                        12.dp,
                                        12.dp
                                    )
                                ) {
                                    // indexOf finds the first equal entry. Any item equal to the
                                    // first one also gets the 24dp leading spacer.
                                    items(modeList, contentType = { null }) { item ->
                                        val itemIndex = modeList.indexOf(item)
                                        if (itemIndex == 0) {
                                            Spacer(modifier = Modifier.width(24.dp))
                                        }
                                        // Remembered per item slot, so each card keeps its own
                                        // interaction source. Because indication is null, taps
                                        // show no ripple.
                                        val interactionSource = remember {
                                            MutableInteractionSource()
                                        }
                                        Row(
                                            modifier = Modifier
                                                .clickable(
                                                    interactionSource = interactionSource,
                                                    indication = null
                                                ) {
                                                    // The chosen mode and both flags are written to the
                                                    // shared AppHelper before startActivity. This way
                                                    // they are already set when CookDetailActivity
                                                    // starts. Only deviceId travels in the intent.
                                                    AppHelper.deviceList[AppHelper.currentHomeIndex].currentMode = item
                                                    AppHelper.cookingMode = true
                                                    AppHelper.customizeRecipe = false
                                                    LogHelper.loge("cookmodeActivity    -------- currentDeviceMode = ${AppHelper.deviceList[AppHelper.currentHomeIndex].currentMode.chineseName}")
                                                    // deviceId is forwarded exactly as it was read in
                                                    // onCreate.
                                                    startActivity(
                                                        Intent(
                                                            context,
                                                            CookDetailActivity::class.java
                                                        ).putExtra("deviceId", deviceId)
                                                    )
                                                }
                                        ) {
                                            Column(
                                                modifier = Modifier
                                                    .width(100.dp)
                                                    .height(120.dp)
                                                    .background(
                                                        color = Color.White.copy(alpha = 0.5f),
                                                        shape = RoundedCornerShape(36.dp)
                                                    ),
                                                verticalArrangement = Arrangement.Top,
                                                horizontalAlignment = Alignment.CenterHorizontally
                                            ) {
                                                Spacer(Modifier.height(20.dp))
                                                Box(
                                                    modifier = Modifier
                                                        .background(
                                                            color = Color.White.copy(alpha = 0.5f),
                                                            shape = CircleShape
                                                        )
                                                        .height(48.dp)
                                                        .width(48.dp)
                                                        .align(Alignment.CenterHorizontally)
                                                ) {
                                                    // backgroundImage is an Optional. When it is absent,
                                                    // getOrDefault supplies the fallback model instead
                                                    // of throwing.
                                                    AsyncImage(
                                                        model = item.backgroundImage.getOrDefault(""),
                                                        contentDescription = null,
                                                        modifier = Modifier
                                                            .fillMaxSize()
                                                            .align(Alignment.Center)
                                                            .clip(CircleShape)
                                                    )
                                                    // Box children draw in order, so this translucent
                                                    // tint covers the background image and sits beneath
                                                    // the white icon drawn next.
                                                    Box(
                                                        modifier = Modifier
                                                            .fillMaxSize()
                                                            .align(Alignment.Center)
                                                            .clip(CircleShape)
                                                            .background(Color(0x26C9740D))
                                                    )
                                                    // The size suffix is only the fallback when no icon is set
                                                    AsyncImage(
                                                        model = item.whiteIcon.getOrDefault("" + AppHelper.pngEndfix48),
                                                        contentDescription = null,
                                                        modifier = Modifier
                                                            .size(24.dp)
                                                            .align(Alignment.Center)
                                                    )
                                                }
                                                Spacer(Modifier.height(10.dp))
                                                Text(
                                                    item.chineseName,
                                                    fontWeight = FontWeight.Medium
                                                )
                                            }
                                            Spacer(Modifier.width(10.dp))
                                        }
                                    }
                                }
                            }
                            // The recipe area is only laid out for devices whose isUseMode is
                            // false.
                            if (!currentDevice.isUseMode) {
                                Spacer(Modifier.height(12.dp))

                                if (1 == 2) {
                                    LazyRow {
                                        items(
                                            recipeListState.value,
                                            contentType = { null }) { item ->
                                            val itemIndex = recipeListState.value.indexOf(item)
                                            if (itemIndex == 0) {
                                                Spacer(modifier = Modifier.width(24.dp))
                                            }
                                            Column(
                                                modifier = Modifier
                                                    .clip(RoundedCornerShape(36.dp))
                                                    .background(color = Color.White.copy(alpha = 0.5f))
                                                    .clickable(
                                                        interactionSource = remember {
                                                            MutableInteractionSource()
                                                        },
                                                        indication = null
                                                    ) {
                                                        this@CookModeAcitivty.startActivity(
                                                            Intent(
                                                                context,
                                                                RallatoWebview::class.java
                                                            ).putExtra(
                                                                "url",
                                                                "${HostConfig.host}smart-menu-detail?deviceId=${deviceId}&id=${item.id}"
                                                            )
                                                                .putExtra(
                                                                    "isFullScreen",
                                                                    true
                                                                )
                                                        )
                                                    }
                                                    .padding(12.dp)

                                                    .background(
                                                        color = Color.White.copy(alpha = 0.5f),
                                                        shape = RoundedCornerShape(36.dp)
                                                    ),
                                                verticalArrangement = Arrangement.Top,
                                                horizontalAlignment = Alignment.Start
                                            ) {
                                                AsyncImage(
                                                    model = item.cover +
                                                            if (item.isHistory) "" else AppHelper.pngEndfix400,
                                                    contentDescription = null,
                                                    modifier = Modifier
                                                        .padding(6.dp)
                                                        .clip(RoundedCornerShape(12.dp))
                                                        .size(102.dp)
                                                )
                                                Spacer(Modifier.height(6.dp))
                                                Row(
                                                    modifier = Modifier.padding(6.dp),
                                                    horizontalArrangement = Arrangement.End,
                                                    verticalAlignment = Alignment.CenterVertically
                                                ) {
                                                    Text(
                                                        item.title,
                                                        style = TextStyle(
                                                            fontFamily = mediumFont,
                                                            fontWeight = FontWeight.Medium,
                                                            color = Color.White,
                                                            fontSize = 12.sp
                                                        )
                                                    )
                                                    Spacer(
                                                        Modifier
                                                            .width(8.dp)
                                                            .fillMaxWidth()
                                                    )
                                                    Image(
                                                        painterResource(id = R.drawable.like_ic),
                                                        null,
                                                        modifier = Modifier
                                                            .padding(12.dp)
                                                            .clickable {
                                                            }
                                                            .size(12.dp),
                                                    )
                                                    Text(
                                                        item.likes.toString(),
                                                        style = TextStyle(
                                                            fontFamily = mediumFont,
                                                            fontWeight = FontWeight.Medium,
                                                            color = Color.White,
                                                            fontSize = 8.sp
                                                        )
                                                    )
                                                }
                                                Spacer(Modifier.height(12.dp))
                                            }
                                            Spacer(Modifier.width(12.dp))
                                        }
                                    }
                                }
                                Spacer(Modifier.height(12.dp))

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Back only finishes this activity. The same method is handed to
     * CommonCompose.backPressAction, so that path also just finishes.
     */
    override fun onBackPressed() {
        finish()
    }
}
