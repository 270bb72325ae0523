/*
 * Draws a device's mode page as one composable. Every piece of UI state comes in from outside as
 * MutableState holders or a ref, so other composables and the activity read and write the same
 * values. Children of the root Box stack in this order: a blurred background image, the scrolling
 * content list, white masks and a title bar that appear once the list scrolls, the overflow menu
 * and a bottom gradient. Above those come the notice dialog, the stop-confirm and appointment
 * popups, and the detail sheet. Taps only flip shared flags such as isShowMenu, isShowTopAction,
 * isShowConfirmDialog, isShowAppoint, isShowNotice and isFull, and the matching overlay further
 * down the tree reads its flag to decide whether it shows.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.R
import com.rallato.app.component.ClockView
import com.rallato.app.component.RallatoMenu
import com.rallato.app.component.ParamNotice
import com.rallato.app.component.TitleBar
import com.rallato.app.component.WorkingAnimateCornerBox
import com.rallato.app.component.noRippleClickable
import com.rallato.app.component.PopUpBack
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import com.rallato.app.model.DeviceItemModel
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.model.FunctionClone
import android.content.Intent
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ColorMapper
import com.rallato.app.ui.theme.ThemeColor
import com.rallato.app.viewmodel.DeviceViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own: it only reads and writes the holders it was given, so their owner
 * decides how long they live, and invoke() lets an instance be called like a composable function.
 */
class ModeContentLambda (
    val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    val statusBarHeight: Dp,
    val lazyListState: LazyListState,
    val isShowNotice: MutableState<Boolean>,
    val isShowConfirmDialog: MutableState<Boolean>,
    val isShowAppoint: MutableState<Boolean>,
    val isFull: MutableState<Boolean>,
    val activity: CookerHoodModeActivity,
    val context: Context,
    val coroutineScope: CoroutineScope,
    val model: DeviceViewModel,
    val isNeedOpenDevice: MutableState<Boolean>,
    val isLinked: MutableState<Boolean>,
    val swtichFunctionList: MutableState<out List<FunctionClone>>,
    val noticeContent: MutableState<String>,
    val noticeTitle: MutableState<String>,
    val noticeImg: MutableState<String>,
    val noticeUrl: MutableState<String>,
    val windControlList: MutableState<out List<DeviceFuncItemClone>>,
    val isRotating: MutableState<Boolean>,
    val showColor: MutableState<Color>,
    val isShowTopAction: MutableState<Boolean>,
    val currentFunc: MutableState<DeviceFuncItemClone>,
    val currentUIStatus: MutableState<Int>,
    val otherModeList: MutableState<out List<DeviceFuncItemClone>>,
    val screenWidth: Float,
    val modeName: MutableState<String>,
    val modeDesc: MutableState<String>,
    val paramStatsList: MutableState<SnapshotStateList<DeviceItemModel>>,
    val showText: MutableState<String>,
    val openBottomSheet: MutableState<Boolean>,
    val settingList : MutableState<out List<DeviceSettingClone>>,
    val noticeCancelable: MutableState<Boolean>,

    val menuItem : MutableList<String>,
    val isShowMenu:  MutableState<Boolean>,
    val titleIcon:  MutableState<Int>,
    val selecMenuItem:  MutableState<Int>,
    val menuIcon:  List<Int>

) {
    @Composable
    operator fun invoke() {
        // The root Box paints a fixed background colour first, which shows wherever the async
        // image has drawn nothing.
        Box(modifier = Modifier.fillMaxSize().background(ColorMapper.toColor(JIColor.BrownBackD6CDC8()))) { // 背景图（最底层）
            // A 40dp blur with clipToBounds keeps the blurred edge inside the screen, and Crop
            // fills the whole box whatever the image's aspect ratio.
            AsyncImage(
                model = currentDevice.element.backgroundImageUrl,
                contentDescription = "背景图",
                modifier = Modifier.fillMaxSize().blur(40.dp).clipToBounds(),
                contentScale = ContentScale.Crop
            )
            // Top padding of 48dp plus the status bar height places the first item below the title
            // area. The same lazyListState is read by the masks and the title bar below to decide
            // when they appear.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(top = 48.dp + statusBarHeight),
                state = lazyListState
            ) {
                // LazyColumnContent is built from the shared holders and then applied to this
                // LazyListScope to emit the list items. It receives the notice, confirm,
                // appointment and isFull flags, so list items can raise overlays that are drawn
                // later in this Box.
                LazyColumnContent(currentDevice,activity, context, coroutineScope,model,isNeedOpenDevice, isLinked,swtichFunctionList,noticeContent,noticeTitle,noticeImg,noticeUrl,isShowNotice,windControlList,isShowConfirmDialog,isRotating,showColor,isShowTopAction, currentFunc, currentUIStatus, otherModeList, screenWidth,isFull, modeName, modeDesc,paramStatsList,showText, openBottomSheet,isShowAppoint,settingList,noticeCancelable)(this)
            }
            // 白色遮罩随列表滚动显示
            Box(modifier = Modifier.height(statusBarHeight).fillMaxWidth().graphicsLayer {
                // Alpha is a hard switch, not a fade. At first index 0 with offset 0 the mask is
                // invisible, while an offset of 1 or any first index above 0 makes it fully
                // opaque. The scroll state is read inside the graphicsLayer block, so only the
                // layer updates as the list moves.
                alpha = if (lazyListState.firstVisibleItemIndex > 0 || lazyListState.firstVisibleItemScrollOffset > 0) 1f else 0f
            }.background(Color.White))
            Box(modifier = Modifier.height(statusBarHeight).fillMaxWidth().graphicsLayer {
                alpha = if (lazyListState.firstVisibleItemIndex > 0 || lazyListState.firstVisibleItemScrollOffset > 0) 1f else 0f
            }.background(Color.White))
            // The title area is pushed down by the status bar height and stays transparent, so
            // before any scroll the list and background show through behind it.
            Box(modifier = Modifier.fillMaxWidth().padding(top = statusBarHeight).background(Color.Transparent)) {
                // A 54dp white backing behind the title bar uses the same scroll rule.
                Box(modifier = Modifier.height(54.dp).fillMaxWidth().graphicsLayer {
                    alpha = if (lazyListState.firstVisibleItemIndex > 0 || lazyListState.firstVisibleItemScrollOffset > 0) 1f else 0f
                }.background(Color.White))
                // The title shows the nickname only when the device is not running and is neither
                // in EXCEPTION nor ENDED. Otherwise it is empty, because the centred status pill
                // below takes that spot under exactly the opposite condition.
                TitleBar(
                    title = if (!currentDevice.element.running && currentDevice.element.workState.value != DeviceStatus.EXCEPTION && currentDevice.element.workState.value != DeviceStatus.ENDED) currentDevice.element.nickName else "",
                    rightIconId = R.drawable.ic_menu,
                    isShowLiq = (!currentDevice.element.running && currentDevice.element.workState.value != DeviceStatus.EXCEPTION && currentDevice.element.addressState.value.isNotEmpty()),
                    isShowSteam = (!currentDevice.element.running && currentDevice.element.workState.value != DeviceStatus.EXCEPTION && currentDevice.element.dataVersion.isNotEmpty()),
                    onBackClicked = {
                        activity.finish()
                    },
                    onActionClicked = {
                        isShowMenu.value = true
                    },
                    modifier = Modifier.graphicsLayer {
                        // The whole title bar, back and menu icons included, is faded out until
                        // the list scrolls, but alpha alone does not remove its click handlers.
                        alpha = if (lazyListState.firstVisibleItemIndex > 0 || lazyListState.firstVisibleItemScrollOffset > 0) 1f else 0f
                    }
                )
                // The status pill appears while the device is running, in EXCEPTION or ENDED.
                // Tapping its collapsed form sets isShowTopAction, which switches it to the
                // expanded action row.
                if (currentDevice.element.running || currentDevice.element.workState.value == DeviceStatus.EXCEPTION || currentDevice.element.workState.value == DeviceStatus.ENDED) {
                    Box(modifier = Modifier.align(Alignment.Center).graphicsLayer {
                        alpha = if (lazyListState.firstVisibleItemIndex > 0 || lazyListState.firstVisibleItemScrollOffset > 0) 1f else 0f
                    }.noRippleClickable { isShowTopAction.value = true }) {
                        // The expanded form is a 240x48dp black rounded row with the status text,
                        // an optional clock and a stop button. Tapping the row clears
                        // isShowTopAction and collapses it again.
                        if (isShowTopAction.value) {
                            Row(
                                modifier = Modifier.size(240.dp, 48.dp).background(Color.Black, RoundedCornerShape(24.dp)).padding(start = 20.dp, end = 4.dp).noRippleClickable { isShowTopAction.value = false },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(text = currentDevice.element.statusText.value, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.W500)
                                Spacer(modifier = Modifier.weight(1.0f))
                                // The clock is drawn only while the device is INRESERVATION, and
                                // its time is parsed from reserverTime.
                                if (currentDevice.element.workState.value == DeviceStatus.INRESERVATION) {
                                    // 去掉汉字和空格后按 "时:分" 拆分预约时间
                                    val timeParts = Regex("[\u4e00-\u9fa5]").replace(currentDevice.element.reserverTime, "")
                                        .replace(" ", "")
                                        .split(":")
                                    // At least one colon is needed. For example, "20:05" splits
                                    // into [20, 05], giving hour 20 and minute 5. With "20:05:00",
                                    // only the first and last parts are used, giving hour 20 and
                                    // minute 0.
                                    if (timeParts.size > 1) {
                                        val hour = timeParts.first().trim().toInt()
                                        val minute = timeParts.last().toInt()
                                        // The clock is drawn at size 40, green with white lines.
                                        // Tapping it sets isShowAppoint, which opens the
                                        // appointment popup further down.
                                        ClockView(
                                            hour,
                                            minute,
                                            40,
                                            bgColor = ThemeColor.Green64AD92.color,
                                            lineColor = ThemeColor.White.color,
                                            onClick = { isShowAppoint.value = true }
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.width(10.dp))
                                // No stop button is shown once the run has ENDED. Otherwise
                                // tapping the icon sets isShowConfirmDialog, which the confirm
                                // popup below reads.
                                if (currentDevice.element.workState.value != DeviceStatus.ENDED) {
                                    Box(modifier = Modifier.size(40.dp).background(ThemeColor.WhiteP50.color, CircleShape)) {
                                        Image(
                                            painter = painterResource(R.drawable.ic_newui_small_stop),
                                            contentDescription = null,
                                            modifier = Modifier.size(20.dp).align(Alignment.Center).noRippleClickable { isShowConfirmDialog.value = true },
                                            contentScale = ContentScale.Crop
                                        )
                                    }
                                }
                            }
                        } else {
                            // The collapsed form is a 118x40dp frame in showColor that animates
                            // only while the state is WORKING, with the icon and text centred on
                            // top of it.
                            WorkingAnimateCornerBox(
                                width = 118.dp,
                                height = 40.dp,
                                color = showColor.value,
                                isAniStart = (currentDevice.element.workState.value == DeviceStatus.WORKING)
                            )
                            Row(modifier = Modifier.align(Alignment.Center)) {
                                // titleIcon holds a drawable resource id, and a value of 0 or
                                // below means no icon is drawn.
                                if (titleIcon.value > 0) {
                                    Image(painter = painterResource(titleIcon.value), contentDescription = null, modifier = Modifier.size(16.dp))
                                }
                                // ENDED greys the text with BlackP40, while every other state uses
                                // the same showColor as the frame.
                                Text(
                                    text = showText.value,
                                    modifier = Modifier.padding(start = 4.dp),
                                    color = if (currentDevice.element.workState.value == DeviceStatus.ENDED) ThemeColor.BlackP40.color else showColor.value,
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                }
            }
            // The menu anchors to the top-end corner with offsets of 20dp and 80dp and is visible
            // while isShowMenu is true. RallatoMenuContent is applied to the menu's scope and
            // receives isShowMenu and selecMenuItem.
            RallatoMenu(visible = isShowMenu.value, offsetX = 20.dp,
                offsetY = 80.dp, modifier = Modifier.align(Alignment.TopEnd), content = {
                    RallatoMenuContent(menuItem, currentDevice, coroutineScope, context, activity, selecMenuItem, isShowMenu, model, isNeedOpenDevice, menuIcon)(this)
                })
            // 底部渐变区域，拦截点击
            Box(
                modifier = Modifier
                    .height(106.dp)
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Brush.verticalGradient(listOf(Color(0x00D6DADF), Color(0xFFD6DADF))))
                    .noRippleClickable { }
            )
            // The button label depends on two things. A non-cancelable notice gets the acknowledge
            // label. A cancelable one gets the tutorial label, or the start-cleaning label when
            // the title contains the keyword tested here.
            var noticeBtn = ""
            if (noticeCancelable.value) {
                noticeBtn = "查看教程"
                if (noticeTitle.value.contains("清洁")) {
                    noticeBtn = "启动清洁"
                }
            } else {
                noticeBtn = "我知道了"
            }
            // onConfirm repeats the same keyword test, so the label and the action stay matched.
            // The tutorial case opens RallatoWebview with noticeUrl in the "url" extra and leaves
            // the dialog open.
            ParamNotice(
                title = noticeTitle.value,
                content = noticeContent.value,
                buttonName = noticeBtn,
                isShowCancel = noticeCancelable.value,
                imgUrl = noticeImg.value,
                showDialog = isShowNotice.value,
                onCancel = {
                    isShowNotice.value = false
                },
                onConfirm = {
                    if (noticeCancelable.value && !noticeTitle.value.contains("清洁")) {
                        //观看提示内容
                        activity.startActivity(Intent(activity, RallatoWebview::class.java)
                            .putExtra("url", noticeUrl.value))
                    } else {
                        // A cancelable notice with the keyword sends highTemperCleaning with value
                        // "1" for activity.deviceId in a coroutine and then closes. A
                        // non-cancelable notice only closes.
                        if (noticeCancelable.value) {
                            coroutineScope.launch {
                                model.sendFunc(activity.deviceId, "highTemperCleaning", "1")
                            }
                        }
                        //关闭弹窗
                        isShowNotice.value = false
                    }
                },
                onDismiss = {
                    isShowNotice.value = false
                }
            )
            // Logs isFull each time this block recomposes.
            LogHelper.loge("isFull ======= ${isFull.value}  ")
            // The stop confirmation popup is raised by the stop icon in the status pill and
            // dismissed by clearing isShowConfirmDialog. ConfirmDialogContent also gets
            // currentFunc, isRotating and currentUIStatus, and is invoked with no scope.
            PopUpBack(isShow = isShowConfirmDialog.value, onDismiss = { isShowConfirmDialog.value = false }, content = {
                ConfirmDialogContent(activity, currentDevice, isShowConfirmDialog, currentFunc, coroutineScope, isRotating, currentUIStatus)()
            })
            // The appointment popup is raised by tapping the clock and closed by clearing
            // isShowAppoint. AppointPanelContent also receives currentUIStatus and currentFunc.
            PopUpBack(isShow = isShowAppoint.value, onDismiss = { isShowAppoint.value = false }, content = {
                AppointPanelContent(currentDevice, isShowAppoint, currentUIStatus, currentFunc)()
            })
            // The detail sheet sits at the bottom, shows while isFull is true and clears isFull on
            // close. It receives the workState code rather than the state itself, and
            // currentFunc's desc as its mode icon.
            HookDetailContent(
                isShow = isFull.value,
                modeName = modeName.value,
                deviceId = currentDevice.element.deviceId,
                modeDesc = modeDesc.value,
                currentFuncIn = currentFunc.value,
                status = currentDevice.element.workState.value.code,
                modeIcon = currentFunc.value.desc,
                paramStatsList = paramStatsList.value,
                modifier = Modifier.align(Alignment.BottomCenter),
                onClose = { isFull.value = false }
            )
        }
    }
}
