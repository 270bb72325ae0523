/*
 * Shows the idle oven screen: four horizontal lists of steam-roast modes, recipes, helper modes
 * and cleaning modes, plus a top-end menu that sends power-off, restart and mute commands through
 * DeviceViewModel. onCreate reads deviceId from the intent. CookModeContent then uses it to pick a
 * device from AppHelper.deviceList, to build navigation extras and to address commands. On each
 * ON_RESUME a lifecycle observer calls LoadModes to fill the four lists. While the device is not
 * resting, it then polls refreshDevice up to six times, and a status of "0" or "working" marks the
 * device running and opens CookDetailActivity. onResume finishes this screen once that running
 * flag is set, so coming back after the detail screen has opened closes it too.
 */
package com.rallato.app.ui.device.cook

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import coil3.compose.AsyncImage
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import androidx.compose.runtime.MutableState
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.ui.msg.DeviceMsgActivity
import com.rallato.app.component.ToastHelper
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.RallatoMenu
import com.rallato.app.component.TitleBar
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.RecipeData
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.optionals.getOrDefault
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch


/**
 * Oven screen while idle: steam-roast modes, recipes, helper and cleaning modes, each opening
 * CookDetailActivity, and the device menu.
 */
class CookModeAcitivty : NoFontScaleActivity() {
    /**
     * Id of the device this screen controls, assigned in onCreate before the content is set. It
     * drives the device lookup, the navigation extras and every sendCommand call.
     */
    var deviceId = ""

    /**
     * Resolves a device without using deviceId: the shared device when deviceList is empty,
     * otherwise the entry at currentHomeIndex, which must be a valid index into deviceList or the
     * access throws.
     */
    val currentDevice: DeviceAppVO
        get() {
            if (AppHelper.deviceList.isEmpty()) {
                return AppHelper.sharedDevice
            } else {
                return AppHelper.deviceList[AppHelper.currentHomeIndex]
            }
        }

    /**
     * Builds the whole screen and wires its side effects. It expects AppHelper.deviceList to hold
     * at least one device, because the device lookup below falls back to index 0.
     */
    @Composable
    fun CookModeContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE
    ) {
        // The power-off, restart and mute taps also launch on this scope, so a command still
        // suspended when the composition leaves is cancelled with it.
        val scope = rememberCoroutineScope()
        model.loadingState.observeAsState()
        model.loadingState.observeAsState()
        // Flipped by the title bar action and set false after power-off is tapped or after a
        // restart or mute command returns; RallatoMenu reads it for its visibility.
        val showMenu = remember {
            mutableStateOf(false)
        }
        val owner = LocalLifecycleOwner.current
        val context = LocalContext.current
        // Pixels per dp, used below to turn the real display metrics into dp.
        val density = LocalDensity.current.density
        // 屏幕真实宽高（dp）
        val (screenWidth, screenHeight) = remember(context) {
            // Keyed on context, so the size is measured once per context rather than on every
            // recomposition.
            val metrics = DisplayMetrics()
            // Real metrics are read through context.display only from API 30 on; below that, or
            // when display is null, the fields keep the values of a freshly constructed
            // DisplayMetrics.
            if (Build.VERSION.SDK_INT >= 30) {
                context.display?.getRealMetrics(metrics)
            }
            // Pixels are divided by density to get dp: 1080 by 2400 px at density 2.75 gives about
            // 392.7 by 872.7 dp.
            Pair(metrics.widthPixels / density, metrics.heightPixels / density)
        }
        // Screen width less 164 dp in total; a 392 dp wide screen gives 228 dp.
        val menuWidth = screenWidth.dp - 140.dp - 24.dp
        // Negative offset equal to 80 dp minus the screen height: a screen 873 dp high gives -793
        // dp.
        val menuPadding = -screenHeight.dp + 80.dp
        //菜单列表
        val titleList = listOf("关机", "设备消息", "更多设置")
        // Icons matched to titleList by index; menuResIds[i] is read for row i, so both lists must
        // keep the same length and order.
        val menuResIds = listOf(R.drawable.ic_power, R.drawable.ic_dmsg, R.drawable.ic_new_setting)
        // Starts at 0 and is only ever set to 2, by the third menu row. Once it is 2, the restart
        // and mute panel appears and the arrow icon is drawn in the rows.
        val selectedIndex = remember {
            mutableStateOf(0)
        }
        // Matches on deviceId and otherwise takes the first device, so an unknown id, including
        // the text "null", targets deviceList[0]. On an empty list the index access throws.
        val device = AppHelper.deviceList.find { it.deviceId == deviceId }
            ?: AppHelper.deviceList[0]
        // Read from statusState once, on first composition; later status changes do not update it,
        // and only a successful power-off sets it true. While it is true, the resume loop skips
        // polling, leaves status empty and never opens the detail screen.
        val isResting =
            remember { mutableStateOf(device.statusState.value == "resting") }
        /**==========预览列表==========*/
        val modeList by remember {
            // Steam-roast modes for the first row. The remembered state holds a SnapshotStateList
            // that LoadModes fills in place; the val delegate is never reassigned, so one list
            // instance lives for the whole composition.
            mutableStateOf(
                mutableStateListOf<DeviceModeClone>()
            )
        }
        // Recipes for the smart-recipe row, filled by LoadModes in the same way as modeList.
        val mixList by remember {
            mutableStateOf(
                mutableStateListOf<RecipeData>()
            )
        }

        // Helper modes, drawn with the same HelpListRow builder as modeList.
        val helpList by remember {
            mutableStateOf(
                mutableStateListOf<DeviceModeClone>()
            )
        }
        // Cleaning modes, drawn through ClearListRow.
        val clearList by remember {
            mutableStateOf(
                mutableStateListOf<DeviceModeClone>()
            )
        }
        // Status bar height converted from px to dp. It is used as the top spacer because onCreate
        // lets the layout draw under the status bar.
        val statusBarHeight = AppHelper.getStatusBarHeight(context).pxToDp()
        //设置生命周期监听处理
        val lifecycleObserver = remember {
            // Created once by remember, so the same observer instance is added and later removed
            // by the DisposableEffect below; it reacts to ON_RESUME alone.
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Each list is cleared before it is refilled, so repeated resumes do not stack
                    // duplicate entries.
                    // This scope belongs to the composition, so leaving the composition cancels
                    // the polling loop, even during its delay.
                    scope.launch {
                        // LoadModes is called first in this coroutine, before any polling, with
                        // the activity and all four lists.
                        LoadModes(model, this@CookModeAcitivty, modeList, clearList, helpList, mixList)
                        // Budget in milliseconds. Each failed refresh costs 500, so six failures
                        // bring it to 0 and end the loop, giving at most six refresh calls and
                        // about 3 s of waiting.
                        var timeout = 3000
                        // Stays empty unless a refresh succeeds, and an empty status never matches
                        // the check below.
                        var status = ""
                        // If power-off sets isResting while this loop is waiting, the next check
                        // stops polling.
                        while (!isResting.value) {
                            // A failed refresh is retried.
                            if (model.refreshDevice(device.deviceId)) {
                                // Reads the status alias from the view model's refreshed state;
                                // when no value is present the result is an empty string.
                                status = model.uiState.device.current.deviceCharacterMap.map { it.current_status_alias }.orElse("")
                                break
                            } else {
                                delay(500)
                                timeout -= 500
                            }
                            // Reached only after a failure, since a success has already left the
                            // loop.
                            if (timeout <= 0) {
                                break
                            }
                        }
                        // Only "0" or "working" count as a running device; any other status,
                        // including empty, keeps this screen open.
                        if (status == "0" ||
                            status == "working"
                        ) {
                            // Set before the detail screen starts, so when this activity resumes
                            // later, onResume sees the flag and finishes it.
                            device.running = true
                            startActivity(
                                Intent(this@CookModeAcitivty, CookDetailActivity::class.java)
                                    .putExtra("deviceId", deviceId)
                            )
                        }
                    }
                }
            }
        }
        LaunchedEffect(Unit) {}
        // Used once in the DisposableEffect to make the status bar transparent with dark icons.
        val systemUiController = rememberSystemUiController()
        val darkIcons =
            true //图标颜色，true为黑色，false为白色
        // Keyed on Unit, so registration happens once per composition and is undone when the
        // content leaves.
        DisposableEffect(Unit) {
            // A newly added observer is brought up to the owner's current state, so ON_RESUME
            // still arrives if the activity is already resumed when this runs.
            owner.lifecycle.addObserver(lifecycleObserver)
            systemUiController.setStatusBarColor(Color.Transparent, darkIcons)//状态栏颜色以及字体颜色
            // Removing the observer stops further resume reloads; coroutines already on scope are
            // cancelled separately when the composition ends.
            onDispose {
                owner.lifecycle.removeObserver(lifecycleObserver)
            }
        }
        // Black at 10 % alpha under a cropped background image fills the screen. The menu is drawn
        // last in this Box, so it sits on top of the lists.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.1f))
        ) {
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(R.drawable.ic_cook_list_bg),
                contentDescription = "列表背景图",
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(statusBarHeight))
                // Back finishes the activity. The right icon flips showMenu, so a second tap
                // closes the menu.
                TitleBar(
                    title = "",
                    rightIconId = R.drawable.ic_menu,
                    onBackClicked = {
                        finish()
                    },
                    onActionClicked = {//切换显示隐藏
                    showMenu.value = !showMenu.value
                })
                // Only this inner column scrolls, so the title bar stays fixed while the four
                // sections move.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Column(modifier = Modifier) {
                        Spacer(modifier = Modifier.height(32.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Text(
                                text = "选择蒸烤模式",
                                modifier = Modifier
                                    .weight(1f),
                                fontSize = 24.sp,
                                color = RustColors.toComposeColor(JIColor.Black()),
                                fontWeight = FontWeight.Normal
                            )
                            // Opens the full mode list for the same deviceId and leaves this
                            // screen in the back stack.
                            MainButton(
                                modifier = Modifier
                                    .size(88.dp, 40.dp)
                                    .align(alignment = Alignment.CenterVertically),
                                name = "全部模式",
                                textColor = RustColors.toComposeColor(JIColor.Black()),
                                color = Color.White.copy(alpha = 0.5f),
                                fontSize = 14.sp,
                                onClick = {
                                startActivity(
                                    Intent(context, CookModeListActivity::class.java)
                                        .putExtra("deviceId", deviceId)
                                )
                            })
                        }
                        Spacer(modifier = Modifier.height(20.dp))
                        // The wrapper is remembered once and holds the same list instance that
                        // LoadModes fills, so the row sees the entries added after the first
                        // composition.
                        LazyRow(content = HelpListRow(remember { mutableStateOf<List<DeviceModeClone>>(modeList) }, this@CookModeAcitivty, context))
                        Spacer(modifier = Modifier.height(40.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Text(
                                text = "智能菜谱",
                                modifier = Modifier
                                    .weight(1f),
                                fontSize = 24.sp,
                                color = RustColors.toComposeColor(JIColor.Black()),
                                fontWeight = FontWeight.Normal
                            )
                            // HostConfig.host is joined to the smart-menu path with no separator
                            // added, and deviceId is appended as the query value.
                            MainButton(
                                modifier = Modifier
                                    .size(88.dp, 40.dp)
                                    .align(alignment = Alignment.CenterVertically),
                                name = "全部菜谱",
                                textColor = RustColors.toComposeColor(JIColor.Black()),
                                color = Color.White.copy(alpha = 0.5f),
                                fontSize = 14.sp,
                                onClick = {
                                startActivity(
                                    Intent(context, RallatoWebview::class.java)
                                        .putExtra(
                                            "url",
                                            "${HostConfig.host}smart-menu?deviceId=$deviceId"
                                        )
                                )
                            })
                        }
                        Spacer(modifier = Modifier.height(20.dp))
                        // Recipe row, wrapped around mixList in the same way as the mode row.
                        LazyRow(content = RecipeListContent(remember { mutableStateOf<List<RecipeData>>(mixList) }, this@CookModeAcitivty, context))
                        Spacer(modifier = Modifier.height(40.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Text(
                                text = "辅助模式",
                                modifier = Modifier
                                    .weight(1f),
                                fontSize = 24.sp,
                                color = RustColors.toComposeColor(JIColor.Black()),
                                fontWeight = FontWeight.Normal
                            )
                        }
                        Spacer(modifier = Modifier.height(20.dp))
                        // Helper modes reuse the row builder of the first row.
                        LazyRow(content = HelpListRow(remember { mutableStateOf<List<DeviceModeClone>>(helpList) }, this@CookModeAcitivty, context))
                        Spacer(modifier = Modifier.height(40.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Text(
                                text = "清洁模式",
                                modifier = Modifier
                                    .weight(1f),
                                fontSize = 24.sp,
                                color = RustColors.toComposeColor(JIColor.Black()),
                                fontWeight = FontWeight.Normal
                            )
                        }
                        Spacer(modifier = Modifier.height(20.dp))
                        // Cleaning modes use their own row builder, ClearListRow.
                        LazyRow(content = ClearListRow(remember { mutableStateOf<List<DeviceModeClone>>(clearList) }, this@CookModeAcitivty, context))
                    }
                    Spacer(modifier = Modifier.height(35.dp))
                }
            }
            // Overlay menu anchored to the top end; its visibility follows showMenu.
            RallatoMenu(
                showMenu.value,
                20.dp,
                80.dp,
                modifier = Modifier
                    .align(Alignment.TopEnd)
            ) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 16.dp)
                ) {
                    // Starts MainActivity without finishing this screen or closing the menu.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                //返回首页
                                startActivity(
                                    Intent(context, MainActivity::class.java)
                                )
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            modifier = Modifier
                                .size(16.dp),
                            painter = painterResource(R.drawable.ic_home),
                            contentDescription = "返回首页"
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "返回首页",
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Normal,
                            color = RustColors.toComposeColor(JIColor.Black())
                        )
                    }
                    // One 56 dp white row per title. The tap handler below switches on the index
                    // i, so reordering titleList changes which action a row runs.
                    titleList.forEachIndexed { i, str ->
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .height(56.dp)
                                .clip(
                                    shape = if ((i - 1) / 2 == 0) {
                                        // (i - 1) / 2 uses integer division that truncates toward
                                        // zero: i = 0 gives -1 / 2 = 0, i = 1 gives 0 / 2 = 0, and
                                        // i = 2 gives 1 / 2 = 0, so each of the three rows takes
                                        // this top-rounded shape.
                                        RoundedCornerShape(
                                            topStart = 16.dp,
                                            topEnd = 16.dp,
                                            bottomStart = 0.dp,
                                            bottomEnd = 0.dp
                                        )
                                    } else if ((i - 1) / 2 == titleList.size - 1) {
                                        RoundedCornerShape(
                                            topStart = 0.dp,
                                            topEnd = 0.dp,
                                            bottomStart = 16.dp,
                                            bottomEnd = 16.dp
                                        )
                                    } else {
                                        RectangleShape
                                    }
                                )
                                .background(Color.White)
                                .clickable {
                                    // Row 0 powers off, row 1 opens device messages, and row 2
                                    // reveals the restart and mute panel.
                                    when (i) {
                                        0 -> {//关机
                                            // The menu closes before the command is sent, so it
                                            // stays closed whether or not power-off succeeds.
                                            showMenu.value = false
                                            scope.launch {
                                                // Suspends until the view model reports the outcome
                                                // as a Boolean.
                                                val shutdown = model.sendCommand(deviceId, "power_off")
                                                if (shutdown) {
                                                    // Marks the device resting first, so a resume loop
                                                    // still polling stops at its next check.
                                                    isResting.value = true
                                                    // Builds a new list without this device and stores
                                                    // it back, so later readers of AppHelper.deviceList
                                                    // no longer see it; minus removes the first element
                                                    // equal to device.
                                                    AppHelper.deviceList = AppHelper.deviceList - device
                                                    finish()
                                                } else {
                                                    // On failure the screen stays open with the menu
                                                    // closed, and the user can reopen the menu to try
                                                    // again.
                                                    ToastHelper.showContextToast(context, "关机未成功")
                                                }
                                            }
                                        }

                                        1 -> {//设备消息
                                            startActivity(
                                                Intent(
                                                    context,
                                                    DeviceMsgActivity::class.java
                                                ).putExtra(
                                                    "deviceId",
                                                    deviceId
                                                )
                                            )
                                        }

                                        2 -> {//更多设置
                                            // Does not close the menu, so the restart and mute
                                            // entries appear inside it at once.
                                            selectedIndex.value = 2
                                        }
                                    }
                                },
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // Icon chosen by the same index as the title.
                                Image(
                                    modifier = Modifier
                                        .size(16.dp),
                                    painter = painterResource(menuResIds[i]),
                                    contentDescription = str
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = str,
                                    fontSize = 16.sp,
                                    textAlign = TextAlign.Center,
                                    fontWeight = FontWeight.Normal,
                                    color = RustColors.toComposeColor(JIColor.Black())
                                )
                                Spacer(modifier = Modifier.weight(1f))
                                if (selectedIndex.value == 2) {
                                    Image(
                                        modifier = Modifier
                                            .size(10.dp),
                                        painter = painterResource(R.drawable.ic_arrow_right),
                                        contentDescription = "选中"
                                    )
                                }
                            }
                        }
                        // Extra gap only after the power-off row, setting it apart from the
                        // messages and settings rows.
                        if (i == 0) {
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                    // Restart and mute appear only after the third row has been tapped. Nothing
                    // resets selectedIndex, so they stay visible each time the menu reopens during
                    // this composition.
                    if (selectedIndex.value == 2) {
                        Spacer(modifier = Modifier.height(16.dp))
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(
                                    RoundedCornerShape(16.dp)
                                )
                                .background(Color.White)
                                .clickable {
                                    // The menu closes after sendCommand returns, whatever its
                                    // result.
                                    scope.launch {
                                        model.sendCommand(
                                            deviceId, "restart"
                                        )
                                        showMenu.value = false
                                    }
                                }
                                .padding(
                                    horizontal = 16.dp,
                                    vertical = 5.dp
                                ),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier,
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.ic_restart),
                                    contentDescription = "重启"
                                )
                                Spacer(modifier = Modifier.width(10.dp))
                                Text(
                                    text = "重启",
                                    fontSize = 16.sp,
                                    color = RustColors.toComposeColor(JIColor.textBlack()),
                                    fontStyle = FontStyle.Normal,
                                    fontWeight = FontWeight.Normal
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(
                                    RoundedCornerShape(16.dp)
                                )
                                .background(Color.White)
                                .clickable {
                                    // Same flow as restart, sending the mute command instead.
                                    scope.launch {
                                        model.sendCommand(
                                            deviceId, "mute"
                                        )
                                        showMenu.value = false
                                    }
                                }
                                .padding(
                                    horizontal = 16.dp,
                                    vertical = 5.dp
                                ),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier,
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.ic_slience),
                                    contentDescription = "静音"
                                )
                                Spacer(modifier = Modifier.width(10.dp))
                                Text(
                                    text = "静音",
                                    fontSize = 16.sp,
                                    color = RustColors.toComposeColor(JIColor.textBlack()),
                                    fontStyle = FontStyle.Normal,
                                    fontWeight = FontWeight.Normal
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields the text "null", because the string template renders a null value
        // that way; the device lookup then falls back to the first device.
        deviceId = "${intent.getStringExtra("deviceId")}"
        // Lets content draw behind the status bar with stable insets; the Compose layout adds
        // statusBarHeight to make up for it.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        // ORed into the flags set just above so they are kept, adding dark status bar icons.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Locks the screen to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // deviceId is already assigned here, so the first composition uses the intent value.
        setContent {
            CookModeContent()
        }
    }

    /**
     * The lifecycle dispatches ON_RESUME only after this method returns, so this check runs before
     * the observer reloads and polls.
     */
    override fun onResume() {
        super.onResume()
        // Visits every device; map serves only for its side effect here.
        AppHelper.deviceList.map {
            if (it.deviceId == deviceId && it.running) {
                // Finishing once a device is marked running means that coming back from
                // CookDetailActivity leaves this screen as well.
                finish()
            }
        }
    }

    /**
     * Back only finishes this activity.
     */
    override fun onBackPressed() {
        finish()
    }

    companion object {
        @JvmStatic fun readHelpList(state: MutableState<List<DeviceModeClone>>) = state.value
        @JvmStatic fun readClearList(state: MutableState<List<DeviceModeClone>>) = state.value
    }
}
