/*
 * Renders a bottom-sheet panel for one fridge compartment: a blurred backdrop, the compartment's
 * icon and texts, a vertical drag track whose fill height maps to a temperature, and a row of
 * tappable functions. SheetCollapsed, SheetExpanded and FridgeHouseContent each derive an alpha
 * from the BottomSheetState's expanded flag and progress, plus currentFraction and oldPregress, so
 * the collapsed row and the expanded panel cross-fade. Inside FridgeHouseContent, sliderPosition,
 * stepLength, showTemp and preShowTemp are remembered state linked by keyed LaunchedEffects. A
 * compartment change sets the step and position, a position change picks showTemp, a showTemp
 * change vibrates and updates the mode text, and a reported temperature moves the slider back.
 * Drag ends and function taps send showTemp through DeviceViewModel.sendTemperature.
 */
package com.rallato.app.ui.device.ice

import android.annotation.SuppressLint
import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import coil3.compose.AsyncImage

import com.esatgozcu.rollingnumber.RollingNumber
import com.esatgozcu.rollingnumber.RollingNumberConfig
import com.rallato.app.R
import com.rallato.app.component.dropShadow
import com.rallato.app.helper.Constans
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

import kotlin.math.roundToInt

/**
 * Fills the full width and heightFraction of the available height, so the default 1f takes all of
 * it, and hosts the given content in a Box.
 */
@SuppressLint("UseOfNonLambdaOffsetOverload")
@Composable
fun SheetContent(
    heightFraction: Float = 1f,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(heightFraction),
        content = content
    )
}

/**
 * Collapsed-sheet row whose alpha follows the sheet progress, and which only accepts taps while
 * isCollapsed is true.
 */
@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("SuspiciousIndentation")
@Composable
internal fun SheetCollapsed(
    isCollapsed: Boolean,
    currentFraction: Float,
    oldPregress: Float,
    onSheetClick: () -> Unit,
    bottomSheetState: BottomSheetState,
    content: @Composable RowScope.() -> Unit,
) {
    // While expanded and still moving, alpha is 1 - progress, so progress 0.3 gives 0.7. Once
    // progress reaches 1, the row hides at 0 when progress equals currentFraction or oldPregress
    // lies strictly between 0.9 and 1, and otherwise shows at 1.
    val alpha = if (bottomSheetState.isExpanded) {
        if (bottomSheetState.progress < 1f) {
            1 - bottomSheetState.progress
        } else if (bottomSheetState.progress == currentFraction || oldPregress > 0.9 && oldPregress < 1f) {
            0f
        } else {
            1f
        }
    } else {
        // While collapsed and still moving, alpha equals the progress, so 0.4 gives 0.4. At
        // progress 1 it is 0 only when both currentFraction and oldPregress equal the progress;
        // otherwise it is 0.999.
        if (bottomSheetState.progress < 1f) {
            bottomSheetState.progress
        } else if (bottomSheetState.progress == currentFraction && oldPregress == bottomSheetState.progress) {
            0f
        } else {
            0.999f
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .graphicsLayer(alpha = alpha)
            .composed {
                // The enabled flag ties tap handling to isCollapsed, so onSheetClick cannot fire
                // from this row while the sheet counts as expanded.
                clickable(enabled = isCollapsed, onClick = onSheetClick)
            },
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

/**
 * Expanded-sheet body whose alpha mirrors SheetCollapsed, so that one fades in as the other fades
 * out.
 */
@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("SuspiciousIndentation")
@Composable
internal fun SheetExpanded(
    isCollapsed: Boolean,
    currentFraction: Float,
    oldPregress: Float,
    onSheetClick: () -> Unit,
    bottomSheetState: BottomSheetState,
    content: @Composable BoxScope.() -> Unit,
) {
    // While expanded and moving, alpha equals the progress. At progress 1 it is 0 only when
    // currentFraction and oldPregress both equal the progress, and otherwise 0.999.
    val alpha = if (bottomSheetState.isExpanded) {
        if (bottomSheetState.progress < 1f) {
            bottomSheetState.progress
        } else if (bottomSheetState.progress == currentFraction && oldPregress == bottomSheetState.progress) {
            0f
        } else {
            0.999f
        }
    } else {
        if (bottomSheetState.progress < 1f) {
            // While collapsed and moving, alpha is 0.2 + (1 - progress): progress 0.5 gives 0.7
            // and progress 0.1 gives 1.1.
            0.2f + (1 - bottomSheetState.progress)
        } else if (bottomSheetState.progress == currentFraction) {
            1f
        } else {
            // At full progress with a currentFraction that differs, the body hides only when
            // oldPregress lies strictly between 0.9 and 1.
            if (oldPregress > 0.9 && oldPregress < 1f) {
                LogHelper.loge("66666666666")
                0f
            } else {
                LogHelper.loge("77777777777777")
                1f
            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer(alpha = alpha),
        content = content
    )
}


/**
 * Full control panel for one compartment; every branch checks whether currentFridgeHouse's name
 * contains 变温 and uses a different slider layout and index mapping for it.
 */
@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("CoroutineCreationDuringComposition", "RememberReturnType")
@Composable
fun FridgeHouseContent(
    onToggle: () -> Unit,
    bottomSheetScrollEnabled: Boolean,
    onValueChange: (String) -> Unit,
    deviceId: String = "xxx",
    currentFridgeHouse: MutableState<FridgeWarehouseModel> = mutableStateOf(FridgeWarehouseModel.init()),
    onClose: () -> Unit,
    bottomSheetState: BottomSheetState,
    currentFraction: Float,
    oldPregress: Float,
    fridgeHouse: FridgeWarehouseModel,
    model: DeviceViewModel = DeviceViewModel.INSTANTCE,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Last showTemp settled by the slider effect. The reported-temperature effect skips when the
    // device value equals it, and the slider effect compares against it to detect an upward move
    // onto the top of the range.
    var preShowTemp by remember {
        mutableStateOf(0L)
    }
    // Drives speedCoolAlpha, which fades the blue overlay over the backdrop in or out over 1000
    // ms.
    var isSpeedCool by remember {
        mutableStateOf(false)
    }
    // 滑块高度
    val sliderHeightValue = screenHeight.value * 0.4265
    val sliderMaxHeight = sliderHeightValue.dp

    // Track dp per temperature step, set when the compartment changes. For 341.2 dp and five
    // temperatures it is 341.2 / 4 = 85.3 outside 变温, and 341.2 / 5 = 68.24 for 变温.
    var stepLength by remember {
        mutableStateOf(1f)
    }

    // 滑块位置
    var sliderPosition by remember {
        mutableStateOf(1f)
    }
    // Copy of the compartment's temperature range; only its size is read, when computing
    // stepLength.
    var tempRange by remember { mutableStateOf(mutableStateListOf<Long>()) }
    // Temperature shown in the rolling number and sent to the device. The slider, the function
    // taps and the reported-temperature effect all write it.
    var showTemp by remember { mutableStateOf(fridgeHouse.temperature.value) }
    // Fill animation length in ms: 0 while dragging so the fill tracks the finger, 200 after a 变温
    // drag ends, and 500 when a reported temperature moves the slider.
    var durationTimes by remember { mutableStateOf(200) }
    val selectedModeCode = remember { mutableStateOf("") }
    // Pixels per dp. Drag amounts arrive in pixels and are divided by it before being added to
    // sliderPosition.
    val density = LocalDensity.current.density
    // 过渡阴影显示
    val isShowShadow = remember {
        mutableStateOf(false)
    }
    val speedCoolAlpha by animateFloatAsState(
        targetValue = if (isSpeedCool) 1f else 0f,
        animationSpec = tween(durationMillis = 1000)
    )
    val animatedSliderHeight by animateDpAsState(
        targetValue = sliderPosition.dp,
        animationSpec = tween(durationMillis = durationTimes)
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // On ON_RESUME, compartments not named with 变温 re-derive isSpeedCool from whether any function
    // is currently chosen.
    val observer = remember {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // 回到前台时根据已选功能刷新速冷状态
                    coroutineScope.launch {
                        if (!currentFridgeHouse.value.name.contains("变温")) {
                            isSpeedCool = currentFridgeHouse.value.functionList.any { it.choose.value }
                        }
                    }
                }

                else -> {}
            }
        }
    }
    // Runs after every successful composition and hands the same remembered observer to the
    // current lifecycle.
    SideEffect {
        lifecycleOwner.lifecycle.addObserver(observer)
    }
    LaunchedEffect(Unit) {
    }
    // 背景透明度随底部弹窗的展开进度变化
    val backgroundAlpha = if (bottomSheetState.isExpanded) {
        if (bottomSheetState.progress < 1f) {
            bottomSheetState.progress
        } else if (bottomSheetState.progress == currentFraction && oldPregress == bottomSheetState.progress) {
            0f
        } else {
            0.999f
        }
    } else {
        if (bottomSheetState.progress < 1f) {
            (1 - bottomSheetState.progress) + 0.2f
        } else if (bottomSheetState.progress == currentFraction) {
            1f
        } else {
            if (oldPregress > 0.9 && oldPregress < 1f) {
                LogHelper.loge("66666666666")
                0f
            } else {
                LogHelper.loge("77777777777777")
                1f
            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White.copy(alpha = if (backgroundAlpha > 1f) 1f else backgroundAlpha))
    ) {
        Image(
            painter = painterResource(R.drawable.bg_fridge_control),
            contentDescription = "背景图",
            modifier = Modifier
                .fillMaxSize()
                .blur(30.dp),
            contentScale = ContentScale.Crop
        )
        // Blue tint over the blurred backdrop, visible only as far as speedCoolAlpha has faded in.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF297395).copy(alpha = speedCoolAlpha))
        )
        //关闭
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White.copy(alpha = 0f))
                .blur(40.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    onClose()
                }
        )

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Ratio of width to height in dp. Above 0.55 the top gap is 2.368% of the height
            // rather than 11.84%, so an 800 dp screen gives about 18.9 dp instead of 94.7 dp.
            val currentScreenRatio = screenWidth / screenHeight

            Spacer(modifier = Modifier.height(((if (currentScreenRatio > 0.55) 0.023680000000000003 else 0.1184) * screenHeight.value).dp))
            AsyncImage(
                model = currentFridgeHouse.value.brightIcon,
                contentDescription = "",
                modifier = Modifier.size(40.dp),
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = currentFridgeHouse.value.name,
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.W500
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = currentFridgeHouse.value.modeNameDesc.value,
                color = RustColors.getColor(JIColor.WhiteText50()),
                fontSize = 18.sp,
                fontWeight = FontWeight.W500
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = currentFridgeHouse.value.desc.value,
                color = RustColors.getColor(JIColor.WhiteText50()),
                fontSize = 15.sp,
                fontWeight = FontWeight.W500
            )
            // The gap below the texts likewise shrinks from 5% to 1% of the screen height on
            // screens with a ratio above 0.55.
            Spacer(modifier = Modifier.height(((if (currentScreenRatio > 0.55) 0.010000000000000002 else 0.05) * screenHeight.value).dp))
            // The 变温 layout uses a track 25.64% of the screen wide with a drag area 22.56% wide
            // and 41.32% high. The number is drawn 40 dp below the top.
            if (currentFridgeHouse.value.name.contains("变温")) {
                Spacer(modifier = Modifier.height(24.dp))
                // 设置显示范围
                Box(
                    modifier = Modifier
                        .size((0.2564 * screenWidth.value).dp, sliderMaxHeight)
                        .background(
                            Color.Black.copy(alpha = 0.1f),
                            RoundedCornerShape(28.dp)
                        )
                ) {
                    Box(
                        modifier = Modifier
                            .size((screenWidth.value * 0.2256).dp, (0.4132 * screenHeight.value).dp)
                            .align(Alignment.Center)
                            .background(
                                Color.Black.copy(alpha = 0f),
                                RoundedCornerShape(20.dp)
                            )
                            .pointerInput(Unit) {
                                // Each drag adds the movement in dp, clamped to 0 through the
                                // track height: at density 3, a 30 px drag moves 110 to 120.
                                // Ending the drag restores the 200 ms animation and sends the
                                // current showTemp.
                                detectVerticalDragGestures(
                                    onDragEnd = {
                                        durationTimes = 200
                                        coroutineScope.launch {
                                            model.sendTemperature(deviceId, currentFridgeHouse.value.type, "$showTemp")
                                        }
                                    },
                                    onVerticalDrag = { _, dragAmount ->
                                        durationTimes = 0
                                        sliderPosition = (sliderPosition + dragAmount / density)
                                            .coerceIn(0f, sliderMaxHeight.value)
                                    }
                                )
                            }
                            .clip(RoundedCornerShape(26.dp))
                            .clipToBounds()
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(animatedSliderHeight)
                                .background(
                                    brush = Brush.verticalGradient(
                                        listOf(
                                            Color(0xFF68DEA1),
                                            Color(0xFF14D4EA)
                                        )
                                    ),
                                    shape = RoundedCornerShape(20.dp)
                                )
                                .clipToBounds()
                        )
                    }
                    // The Row sits inside the outer track box after the drag area, so the rolling
                    // number draws over the fill.
                    Row(
                        modifier = Modifier
                            .padding(top = 40.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        RollingNumber(
                            RollingNumberConfig(
                                number = showTemp.toString() + Constans.TEMP_UNIT,
                                textStyle = TextStyle(
                                    color = Color.White,
                                    fontSize = 26.sp,
                                    fontWeight = FontWeight.W400,
                                    fontFamily = FontFamily(Font(R.font.fridgetpro))
                                )
                            )
                        )
                    }
                }
            } else {
                // Outer box is 124 dp wide and 24 dp taller than the track, which leaves room for
                // the glow around the 100 dp track.
                Box(
                    modifier = Modifier
                        .size(124.dp, (sliderHeightValue + 24).dp)
                        .clip(RoundedCornerShape(28.dp))
                ) {
                    if (isShowShadow.value) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(100.dp, sliderMaxHeight)
                                .dropShadow(Color(0xFF00FFE6).copy(alpha = 0.6f), 28.dp, 10.dp)
                        )
                    }
                    // The 100 dp track holds three stacked layers: the drag surface, the gradient
                    // fill and the number.
                    Box(
                        modifier = Modifier
                            .size(100.dp, sliderMaxHeight)
                            .background(Color.Black.copy(alpha = 0f))
                            .clip(RoundedCornerShape(28.dp))
                            .clipToBounds()
                            .align(Alignment.Center)
                    ) {
                        Box(
                            modifier = Modifier
                                .size(100.dp, sliderMaxHeight)
                                .background(
                                    Color.Black.copy(alpha = 0.1f),
                                    RoundedCornerShape(28.dp)
                                )
                                .pointerInput(Unit) {
                                    // Runs when the gesture coroutine starts, not on every drag,
                                    // because detectVerticalDragGestures keeps looping over
                                    // gestures after it begins.
                                    isSpeedCool = false
                                    detectVerticalDragGestures(
                                        onDragEnd = {
                                            coroutineScope.launch {
                                                // Ending the drag here sends showTemp but leaves
                                                // durationTimes at 0 until the reported-temperature
                                                // effect sets 500.
                                                model.sendTemperature(deviceId, currentFridgeHouse.value.type, "$showTemp")
                                            }
                                        },
                                        onVerticalDrag = { _, dragAmount ->
                                            durationTimes = 0
                                            sliderPosition = (sliderPosition + dragAmount / density)
                                                .coerceIn(0f, sliderMaxHeight.value)
                                        }
                                    )
                                }
                                .clipToBounds()
                        )
                        // The fill has no gesture handling of its own; drags are read by the
                        // surface box beneath it.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(animatedSliderHeight)
                                .background(
                                    brush = Brush.verticalGradient(
                                        listOf(
                                            Color(0xFF68DEA1),
                                            Color(0xFF14D4EA)
                                        )
                                    )
                                )
                                .clipToBounds()
                        )
                        Row(
                            modifier = Modifier
                                .padding(top = 40.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            RollingNumber(
                                RollingNumberConfig(
                                    number = showTemp.toString() + Constans.TEMP_UNIT,
                                    textStyle = TextStyle(
                                        color = Color.White,
                                        fontSize = 26.sp,
                                        fontWeight = FontWeight.W400,
                                        fontFamily = FontFamily(Font(R.font.fridgetpro))
                                    )
                                )
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height((0.0568 * screenHeight.value).dp))
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LazyRow {
                    // Items are read by index from the live functionList, so each label's colour
                    // recomposes when its choose state changes.
                    items(currentFridgeHouse.value.functionList.size) { index ->
                        val function = currentFridgeHouse.value.functionList[index]
                        Text(
                            text = function.name,
                            modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .clickable {
                                    // Choosing is exclusive: every function is cleared, then the
                                    // tapped one takes the inverse of its old state, so at most
                                    // one stays chosen.
                                    val selected = !function.choose.value
                                    currentFridgeHouse.value.functionList.forEach { it.choose.value = false }
                                    function.choose.value = selected
                                    isShowShadow.value = selected
                                    isSpeedCool = selected
                                    // Only a newly chosen function moves showTemp to its own
                                    // value. Unchoosing keeps the current showTemp, which is still
                                    // sent to the device.
                                    if (selected) {
                                        showTemp = function.value.value
                                    }
                                    coroutineScope.launch {
                                        model.sendTemperature(deviceId, currentFridgeHouse.value.type, "$showTemp")
                                    }
                                },
                            color = if (function.choose.value) Color.White else RustColors.getColor(JIColor.WhiteText50()),
                            fontSize = 14.sp
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height((screenHeight.value * 0.0556).dp))
            // 切换仓室时重新计算温度范围、步长和滑块位置
            LaunchedEffect(currentFridgeHouse.value) {
                if (!currentFridgeHouse.value.name.contains("变温")) {
                    currentFridgeHouse.value.functionList.map {
                        if (it.choose.value) {
                            isSpeedCool = true
                        }
                    }
                }
                tempRange = currentFridgeHouse.value.temperatureRange.toMutableStateList()
                if (currentFridgeHouse.value.name.contains("变温")) {
                    // For 变温 the track is split into size steps; otherwise into size - 1 gaps, so
                    // the top index lands exactly at the track height.
                    stepLength = (sliderMaxHeight / tempRange.size).value
                } else {
                    stepLength = (sliderMaxHeight / (tempRange.size - 1)).value
                }
                // Holds the first chosen function's code as a string; when none is chosen, calling
                // toString on null yields "null".
                selectedModeCode.value =
                    currentFridgeHouse.value.functionList.firstOrNull { it.choose.value }?.code.toString()
                showTemp = currentFridgeHouse.value.temperature.value
                var divisor = 2
                val baseIndex: Int
                if (currentFridgeHouse.value.name.contains("变温")) {
                    // For 变温 the index counts from 1 in the ascending sorted range. In [-18, -16,
                    // -14], a temperature of -16 gives 2, so the fill is two steps tall.
                    baseIndex = currentFridgeHouse.value.temperatureRange.sorted().indexOf(showTemp) + 1
                    divisor = 1
                } else {
                    // Otherwise the index is counted back from the end of the unsorted range. In
                    // [2, 4, 6, 8], a temperature of 4 sits at index 1, giving 4 - 2 = 2.
                    baseIndex = currentFridgeHouse.value.temperatureRange.size -
                            (currentFridgeHouse.value.temperatureRange.indexOf(showTemp) + 1)
                }
                LogHelper.loge("---- baseIndex = $baseIndex  ")
                sliderPosition = baseIndex * stepLength
                // A position under one step is lifted to half a step outside 变温, or to one full
                // step for 变温.
                if (sliderPosition < stepLength) {
                    sliderPosition = stepLength / divisor
                }
                LogHelper.loge("LaunchedEffect  =  temperature =    ${currentFridgeHouse.value.temperature.value}  showTemp = $showTemp   sliderPosition = $sliderPosition  lenght = $stepLength")
            }
            // 滑块位置变化时换算出显示温度
            LaunchedEffect(sliderPosition) {
                LogHelper.loge("launched   start  sliderPosition = $sliderPosition")
                // An empty range leaves showTemp untouched, and the code skips straight to the
                // preShowTemp check.
                if (currentFridgeHouse.value.temperatureRange.size > 0) {
                    val lastTemp = currentFridgeHouse.value.temperatureRange.last()
                    val isVariable = currentFridgeHouse.value.name.contains("变温")
                    val sortedRange = currentFridgeHouse.value.temperatureRange.sorted()
                    val index: Int
                    val isClosedLast: Boolean
                    if (isVariable) {
                        // For 变温, index is the rounded step count minus 1: at step 68.24, a
                        // position of 150 gives round(2.198) - 1 = 1, which is sortedRange[1].
                        if (sliderPosition <= stepLength) {
                            showTemp = lastTemp
                            index = 0
                            isClosedLast = false
                        } else {
                            index = ((sliderPosition / stepLength).roundToInt() - 1)
                                .coerceIn(0, currentFridgeHouse.value.temperatureRange.size - 1)
                            isClosedLast = false
                        }
                    } else if (sliderPosition < stepLength) {
                        showTemp = lastTemp
                        index = 0
                        isClosedLast = false
                    } else {
                        // Outside 变温, index is the whole number of steps, and isClosedLast records
                        // whether the fraction passes 0.5. With four values and step 100, 230
                        // gives sortedRange[2]. A position of 260 reaches index 2 = size - 2 with
                        // fraction 0.6, so the highest value is chosen.
                        index = (sliderPosition / stepLength).toInt()
                            .coerceIn(0, currentFridgeHouse.value.temperatureRange.size - 1)
                        isClosedLast = sliderPosition / stepLength - (sliderPosition / stepLength).toInt() > 0.5f
                        if (index == currentFridgeHouse.value.temperatureRange.size - 2 && isClosedLast) {
                            showTemp = sortedRange.last()
                        }
                        LogHelper.loge("isClosedLast = $isClosedLast  showTemp = $showTemp")
                    }
                    // When isClosedLast is false, showTemp is the sorted value at index. That
                    // includes the first-step case, so the earlier lastTemp assignment is replaced
                    // by sortedRange[0]. When isClosedLast is true and index is not size - 2,
                    // showTemp keeps its previous value.
                    if (!isClosedLast && index < currentFridgeHouse.value.temperatureRange.size) {
                        showTemp = sortedRange[index]
                    }
                    LogHelper.loge("sliderPosition = ${sliderPosition / stepLength}  index = $index size = ${currentFridgeHouse.value.temperatureRange.size}  ")
                }
                // An upward move that lands on the highest value in the range is replaced by the
                // compartment's current temperature.
                if (preShowTemp < showTemp && showTemp == currentFridgeHouse.value.temperatureRange.sorted().lastOrNull()) {
                    LogHelper.loge("launched ---slider ---- showTemp = $showTemp   preShowTemp = $preShowTemp  currentFridgeHouse.value.temperature = ${currentFridgeHouse.value.temperature.value}")
                    showTemp = currentFridgeHouse.value.temperature.value
                }
                preShowTemp = showTemp
                LogHelper.loge("launched ---slider ---- preShowTemp = $preShowTemp")
                // Outside 变温, while the fill is short of the track height and showTemp differs
                // from the first function's value, each visited function is unchosen and speed
                // cool goes off. A still-chosen function whose value does not exceed the range's
                // first element turns the glow on, pins showTemp and ends the loop.
                if (!currentFridgeHouse.value.name.contains("变温")) {
                    for (function in currentFridgeHouse.value.functionList) {
                        if (sliderPosition < sliderMaxHeight.value &&
                            showTemp != currentFridgeHouse.value.functionList.first().value.value
                        ) {
                            function.choose.value = false
                            isSpeedCool = false
                        }
                        if (function.choose.value &&
                            function.value.value <= currentFridgeHouse.value.temperatureRange.first()
                        ) {
                            isShowShadow.value = true
                            showTemp = function.value.value
                            break
                        }
                        if (!function.choose.value) {
                            isShowShadow.value = false
                        }
                    }
                } else {
                    isShowShadow.value = false
                }
                // For 变温, each function is chosen exactly when its value equals a showTemp found
                // in the range.
                if (currentFridgeHouse.value.name.contains("变温") &&
                    currentFridgeHouse.value.temperatureRange.contains(showTemp)
                ) {
                    currentFridgeHouse.value.functionList.map {
                        it.choose.value = it.value.value == showTemp
                    }
                }
            }
            // 显示温度变化时震动提示并同步模式描述
            LaunchedEffect(showTemp) {
                LogHelper.loge("launched ----showTemp = $showTemp  currentFridgeHouse.temperature. = ${currentFridgeHouse.value.temperature.value}  ${showTemp != currentFridgeHouse.value.temperature.value}")
                // Vibrates for 50 ms at the default amplitude (-1) whenever the shown value
                // differs from the compartment's stored temperature.
                if (showTemp != currentFridgeHouse.value.temperature.value) {
                    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(VibrationEffect.createOneShot(50L, -1))
                }
                if (currentFridgeHouse.value.name.contains("变温") &&
                    currentFridgeHouse.value.temperatureRange.contains(showTemp)
                ) {
                    // Picks the function at the same position in the value-sorted function list as
                    // showTemp holds in the unsorted range, and shows its name as the mode
                    // description.
                    val function = currentFridgeHouse.value.functionList.sortedBy { it.value.value }[
                        currentFridgeHouse.value.temperatureRange.indexOf(showTemp)
                    ]
                    currentFridgeHouse.value.modeNameDesc.value = function.name
                }
            }
            // 设备上报的温度变化时同步滑块位置
            LaunchedEffect(fridgeHouse.temperature.value) {
                LogHelper.loge("allways ------ ${fridgeHouse.temperature.value}   $preShowTemp")
                // Equal to the last settled showTemp means the slider already shows this value, so
                // the effect does nothing.
                if (preShowTemp == fridgeHouse.temperature.value) {
                    return@LaunchedEffect
                }
                durationTimes = 500
                LogHelper.loge("------launched  fridgeHouse temp  = $fridgeHouse")
                val index: Int
                val divisor: Int
                if (!currentFridgeHouse.value.name.contains("变温")) {
                    // Uses the same index rules as the compartment effect, but on fridgeHouse's
                    // range, with the stepLength computed there. A temperature missing from the
                    // range gives index size outside 变温 and 0 for 变温.
                    index = fridgeHouse.temperatureRange.size -
                            (fridgeHouse.temperatureRange.indexOf(fridgeHouse.temperature.value) + 1)
                    divisor = 2
                } else {
                    index = fridgeHouse.temperatureRange.sorted().indexOf(fridgeHouse.temperature.value) + 1
                    divisor = 1
                }
                sliderPosition = index * stepLength
                if (sliderPosition < stepLength) {
                    sliderPosition = stepLength / divisor
                }
                LogHelper.loge("----- always ----- $sliderPosition  $stepLength  $index")
                if (!currentFridgeHouse.value.name.contains("变温")) {
                    // The loop stops at the first chosen function, which re-enables glow and speed
                    // cool and pins both showTemp and preShowTemp to its value. Functions visited
                    // before it have choose set to false.
                    for (function in currentFridgeHouse.value.functionList) {
                        if (function.choose.value) {
                            isShowShadow.value = true
                            isSpeedCool = true
                            showTemp = function.value.value
                            preShowTemp = function.value.value
                            LogHelper.loge("1111 showTemp = $showTemp  it.choose = ${function.choose.value}  preShowTemp = $preShowTemp")
                            break
                        }
                        function.choose.value = false
                        LogHelper.loge("22222  showTemp = $showTemp  it.choose = ${function.choose.value}")
                    }
                }
            }
        }
    }
    // While this panel is composed, the system back action closes it through onClose instead of
    // passing back further.
    BackHandler(true) {
        onClose()
    }
}

/**
 * Draws a full-width white box of zero height, so it takes no vertical space and shows nothing.
 */
@Composable
internal fun PersonalAddBar(onToggle: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(0.dp)
            .background(Color.White)
    ) {
    }
}
