/*
 * Draws the fridge detail screen as a callable object that takes padding values. It builds a
 * full-size box with a brown fill and the device's blurred background image. A lazy list built by
 * LazyColumnContent sits over the image, and an ice-making notice dialog sits over both. The box
 * stacks its children in the order they are declared, which gives this layering. The state holders
 * passed in at construction are handed unchanged to the list content and to the notice actions. A
 * write through one of these holders, such as isShowNotice, is therefore seen by every part that
 * was given the same holder.
 */
package com.rallato.app.ui.device.ice

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.rallato.app.component.ParamNotice
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.model.FunctionClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own; the caller creates and owns every MutableState passed here, and this
 * class only forwards them.
 */
internal class FridgeContentLambda(
    private val currentDevice: DeviceAppVO,
    private val isShowNotice: MutableState<Boolean>,
    private val statusBarHeight: Dp,
    private val context: Context,
    private val activity: FridgeDetailActivity,
    private val isShowIceWaterTips: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val offsetX: MutableState<Float>,
    private val listState: LazyListState,
    private val fridgeFunctionList: MutableState<SnapshotStateList<FunctionClone>>,
    private val model: DeviceViewModel,
    private val noticeContent: MutableState<String>,
    private val fridgeWareHouseList: MutableState<SnapshotStateList<FridgeWarehouseModel>>,
    private val screenWidth: Float,
    private val currentHouse: MutableState<FridgeWarehouseModel>,
    private val isBottomVisible: MutableState<Boolean>
) {

    /**
     * Must run inside composition; taking PaddingValues lets the object be passed wherever a
     * composable lambda with that parameter is expected.
     */
    @Composable
    operator fun invoke(it: PaddingValues) {
        // The bare Modifier starts every chain below, and each call returns a new chain, so the
        // image, the list and the box do not share modifiers.
        val companion = Modifier
        Box(companion.fillMaxSize().background(RustColors.toComposeColor(JIColor.BrownBackD6CDC8()))) {
            // Background image: the device's background picture, cropped to fill the whole box,
            // with a 30 blur applied.
            AsyncImage(
                currentDevice.backgroundImageUrl,
                "背景图",
                companion.fillMaxSize().blur(30.dp).clipToBounds(),
                contentScale = ContentScale.Crop
            )
            // Declared after the image so it draws above it; it receives the same state holders
            // the notice uses, including isShowNotice and noticeContent.
            LazyColumn(
                companion.fillMaxSize(),
                content = LazyColumnContent(
                    statusBarHeight,
                    currentDevice,
                    context,
                    activity,
                    isShowIceWaterTips,
                    coroutineScope,
                    offsetX,
                    listState,
                    fridgeFunctionList,
                    model,
                    noticeContent,
                    isShowNotice,
                    fridgeWareHouseList,
                    screenWidth,
                    currentHouse,
                    isBottomVisible
                )
            )
            // The flag and the text are read from their holders here and passed to ParamNotice as
            // plain values.
            val showNotice = FridgeDetailActivity.readBoolViaFlag(isShowNotice)
            val noticeText = FridgeDetailActivity.readStringViaState(noticeContent)
            // Arguments are the title, the text read above, two button labels, further flags,
            // visibility and three actions, and every action is given isShowNotice, the holder
            // that also decides visibility.
            ParamNotice(
                "制冰功能启动",
                noticeText,
                "我知道了",
                "设置夜间模式",
                true,
                "",
                showNotice,
                DismissNoticeAction(isShowNotice),
                ConfirmNoticeAction(activity, isShowNotice),
                NightModeAction(context, activity, isShowNotice),
            )
        }
    }
}
