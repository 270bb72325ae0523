/*
 * Draws the setting tiles of a wash-device detail screen, picking one of five layouts from a
 * DeviceSettingClone's type, plus a pill-shaped progress switch that the fifth layout uses.
 * ModeSettingItem reads the item's fields to render each tile. For the switch and progress layouts
 * it writes user changes back into the item before calling the caller's callback.
 * AnimatedProgressSwitch keeps only its expanded flag and drag offset locally, while the filled
 * length always comes from the progress argument. A caller must therefore feed each reported value
 * back in, as the type 5 tile does through its remembered switchProgress.
 */
package com.rallato.app.component.washdetail

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.component.noRippleClickable
import com.rallato.app.component.CircleComponent
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.ui.theme.ThemeColors2

/**
 * 带进度变化的动画开关。
 */
@Composable
fun AnimatedProgressSwitch(
    progress: Float,
    onProgressChange: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    // Seeded once from the first progress value. Because remember has no key, later progress
    // changes never expand or collapse the pill on their own; only a tap (expand) or a drag ending
    // near zero (collapse) changes it.
    var isExpanded by remember { mutableStateOf(progress >= 0.01f) }
    // The transition animates between the two pill widths whenever isExpanded flips, taking 300
    // ms. The fill layers below are sized from this width, so they grow and shrink with it.
    val transition = updateTransition(targetState = isExpanded, label = "switch_progress")
    val width by transition.animateDp(
        transitionSpec = {
            tween(durationMillis = 300)
        },
        label = "width"
    ) { expanded ->
        if (expanded) 155.dp else 40.dp
    }
    // Drag position in dp along the 155 dp track. It is only used while expanded and is re-seeded
    // from progress at the start of every drag.
    var dragOffset by remember { mutableStateOf(0f) }
    // 拖动偏移限制在 0..155 之间，并换算为 0..1 的进度
    val draggableState = rememberDraggableState { delta ->
        if (isExpanded) {
            // Clamping keeps the reported value within 0..1. For example, at offset 150 a delta of
            // +20 gives 170, which is clamped to 155 and reports 1.0; any drag past the left edge
            // reports 0.
            dragOffset = (dragOffset + delta).coerceIn(0f, 155f)
            // Progress is the offset as a share of the 155 dp track, so offset 62 reports 0.4. The
            // value is only reported here; the drawn fill moves only once the caller passes it
            // back as progress.
            onProgressChange(dragOffset / 155f)
        }
    }
    // Base modifier for both states: the animated width, and a 40 dp height with 20 dp corners
    // that make a full pill. The background is a dark track when expanded and white when
    // collapsed.
    var switchModifier = modifier
        .width(width)
        .height(40.dp)
        .clip(RoundedCornerShape(20.dp))
        .background(if (isExpanded) ThemeColors2.BlackP3.value else ThemeColors2.White.value)
        .clickable(enabled = !isExpanded) {
            // Tapping works only while collapsed. It expands the pill and reports a midpoint
            // progress of 0.5, so the fill starts half full.
            isExpanded = true
            onProgressChange(0.5f)
        }

    // Dragging is attached only while expanded, so a collapsed pill reacts to taps alone.
    if (isExpanded) {
        // On drag start the offset is set from the current progress, e.g. 0.4 gives 62 dp. A new
        // drag therefore continues from where the fill is drawn rather than from where the last
        // drag ended.
        switchModifier = switchModifier.then(
            Modifier.draggable(
                state = draggableState,
                orientation = Orientation.Horizontal,
                onDragStarted = { dragOffset = progress * 155f },
                onDragStopped = {
                    if (progress < 0.01f) {
                        // A drag that ends with progress below 0.01 collapses the pill back to its
                        // 40 dp switch look. This is the same threshold used to seed isExpanded,
                        // so such a low value counts as off.
                        isExpanded = false
                    }
                }
            )
        )
    }

    // Children stack at the top-start corner of the pill, so both fill layers grow from the left
    // edge.
    Box(modifier = switchModifier) {
        if (isExpanded) {
            // Solid backing of the fill, sized to width times progress: at 155 dp and progress 0.4
            // it is 62 dp wide. While the expand animation runs, width is still growing, so the
            // fill grows along with it.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(width = width * progress)
                    .background(ThemeColors2.BlackP3.value)
            )
            // Gradient layer over the same length, inset 2 dp with 18 dp corners so it sits inside
            // the 20 dp pill rounding. It fades from transparent at the left to orange at the
            // fill's end.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(width = width * progress)
                    .padding(2.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(
                                Color.Transparent,
                                ThemeColors2.OrangeFFA166.value
                            )
                        )
                    )
            )
        } else {
            // The collapsed look is an always-unchecked switch with no handler of its own,
            // centered in the 40 dp pill. Taps on it are handled by the outer clickable, which
            // expands the pill.
            Switch(
                checked = false,
                onCheckedChange = null,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}


// 主组件
@Composable
fun ModeSettingItem(
    item: DeviceSettingClone,
    width: Float,
    onItemClick: () -> Unit,
    onSwitchChanged: () -> Unit = {},
    onProgressChange: (Float) -> Unit = {}
) {
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp.dp
    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()

    // The layout is picked from item.type: 1 switch, 2 circular volume, 3 liquid level, 4
    // temperature unit, 5 progress switch. Any other type draws nothing and takes no space. Types
    // 1, 4 and 5 are 124 dp high and width wide, while types 2 and 3 are width-by-width squares.
    when (item.type) {
        // The tile's click handler is empty, so only the switch inside reacts to input and
        // onItemClick is never called for type 1.
        1L -> {
            // 开关型
            Box(
                modifier = Modifier
                    .height(124.dp) // 固定高度
                    .width(width.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(24.dp)
                    )
                    .noRippleClickable {

                    }
            ) {
                // This inner box carries the 20 dp padding that insets all content, on top of the
                // same white rounded background as the outer tile.
                Box(
                    modifier = Modifier
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(24.dp)
                        )
                        .padding(20.dp)
                ) {
                    Column {
                        // SpaceBetween pushes the name to the left edge and the 24 dp icon to the
                        // right.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // The name is held to one line with an ellipsis so that a long name
                            // cannot wrap and push the rows below down.
                            Text(
                                text = item.name,
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            AsyncImage(
                                model = item.chooseIcon,
                                contentDescription = "",
                                modifier = Modifier
                                    .size(24.dp)
                            )
                        }
                        Spacer(modifier = Modifier.height(2.dp)) // 添加固定高度间隔
                        Text(
                            text = item.desc.toString(),
                            color = Color.Black.copy(alpha = 0.4f),
                            fontSize = 12.sp
                        )
                        // This call runs during composition, so it logs the switch state on every
                        // recomposition of this tile, not only when the switch is toggled.
                        LogHelper.loge("modesetting item switch ========== ${item.switchStatus.value}")


                        // The handler ignores the checked argument and flips
                        // item.switchStatus.value itself, then calls onSwitchChanged, so the
                        // caller sees the item already holding the new state. The offset moves the
                        // switch 8 dp left and 10 dp down from its place in the column.
                        Switch(
                            checked = item.switchStatus.value,
                            onCheckedChange = { checked ->
                                item.switchStatus.value = !item.switchStatus.value
                                onSwitchChanged()
                            },
                            modifier = Modifier.offset(
                                x = (-8).dp,
                                y = 10.dp
                            )
                        )
                    }
                }
            }
        }

        // Square tile: tapping either the tile or the circle calls onItemClick.
        2L -> {
            // 圆形进度型
            Box(
                modifier = Modifier
                    .height(width.dp)
                    .width(width.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(24.dp)
                    )
                    .noRippleClickable { onItemClick() }
            ) {
                // The title is pinned to the top center with 14 dp padding, independent of the
                // centered column below.
                Text(
                    text = item.name,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 14.dp),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Column(
                    modifier = Modifier.align(Alignment.Center)
                ) {
                    // The 30 dp spacer pushes the circle down, away from the title pinned at the
                    // top.
                    Spacer(modifier = Modifier.height(30.dp))
                    CircleComponent(
                        currentNum = item.currentVolume.toInt(),
                        totalNum = item.totalVolume.toInt(),
                        onClick = { onItemClick() }
                    )
                }
            }
        }

        // Liquid-level tile: only the exact string "lack" counts as short of liquid. Any other
        // value, including an unexpected one, shows the enough icon and the normal label.
        3L -> {
            // 液位状态型
            Box(
                modifier = Modifier
                    .height(width.dp)
                    .width(width.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(24.dp)
                    )
                    .noRippleClickable { onItemClick() }
            ) {
                Column(
                    modifier = Modifier.align(Alignment.Center)
                ) {
                    Text(
                        text = item.name,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.height(14.dp))
                    // The 88 dp box holds the 86 dp icon and overlays the status label at its
                    // center.
                    Box(
                        modifier = Modifier
                            .size(88.dp)
                    ) {
                        AsyncImage(
                            model = if (item.liquidStatus == "lack") {
                                item.liquidLackIcon
                            } else {
                                item.liquidEnoughIcon
                            },
                            contentDescription = null,
                            modifier = Modifier
                                .size(86.dp)
                        )
                        // The label and its color follow the same "lack" check as the icon: the
                        // lack case shows 缺液 in gray (BlackP40), and every other case shows 正常 in
                        // orange.
                        Text(
                            text = if (item.liquidStatus == "lack") "缺液" else "正常",
                            modifier = Modifier.align(Alignment.Center),
                            color = if (item.liquidStatus == "lack") {
                                ThemeColors2.BlackP40.value
                            } else {
                                ThemeColors2.OrangeF79172.value
                            },
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                        )
                    }
                }
            }
        }

        // Temperature unit tile: the whole tile calls onItemClick, and the two halves below only
        // show which unit is active, with no handlers of their own.
        4L -> {
            // 温度单位型
            Box(
                modifier = Modifier
                    .height(124.dp) // 固定高度
                    .width(width.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(24.dp)
                    )
                    .noRippleClickable { onItemClick() }
            ) {
                Box(
                    modifier = Modifier
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(24.dp)
                        )
                        .padding(20.dp)
                ) {
                    Column {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = item.name,
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            AsyncImage(
                                model = item.chooseIcon,
                                contentDescription = "",
                                modifier = Modifier
                                    .size(24.dp)
                            )
                        }
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = item.desc.toString(),
                            color = Color.Black.copy(alpha = 0.4f),
                            fontSize = 12.sp
                        )

                        // Two equal-weight halves. When switchStatus is true, the Celsius half
                        // (摄氏度) is blue with darker text; when false, the Fahrenheit half (华氏度)
                        // is. Each half rounds its outer bottom corner to 20 dp and its other
                        // corners to 10 dp.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                        ) {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(75.dp) // Container height
                                    .background(
                                        color = if (item.switchStatus.value) {
                                            ThemeColors2.Blue38C6CB.value
                                        } else {
                                            ThemeColors2.BlackP3.value
                                        },
                                        shape = RoundedCornerShape(
                                            topStart = 10.dp,
                                            topEnd = 10.dp,
                                            bottomEnd = 10.dp,
                                            bottomStart = 20.dp
                                        )
                                    )
                            ) {
                                Text(
                                    text = "摄氏度",
                                    modifier = Modifier.align(Alignment.Center),
                                    color = if (item.switchStatus.value) {
                                        ThemeColors2.BlackP80.value
                                    } else {
                                        ThemeColors2.BlackP50.value
                                    },
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.W400,
                                )
                            }
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(75.dp) // Container height
                                    .background(
                                        color = if (item.switchStatus.value) {
                                            // These colors mirror the left half's, so exactly one
                                            // half is blue at any time.
                                            ThemeColors2.BlackP3.value
                                        } else {
                                            ThemeColors2.Blue38C6CB.value
                                        },
                                        shape = RoundedCornerShape(
                                            topStart = 10.dp,
                                            topEnd = 10.dp,
                                            bottomEnd = 20.dp,
                                            bottomStart = 10.dp
                                        )
                                    )
                            ) {
                                Text(
                                    text = "华氏度",
                                    modifier = Modifier.align(Alignment.Center),
                                    color = if (item.switchStatus.value) {
                                        ThemeColors2.BlackP50.value
                                    } else {
                                        ThemeColors2.BlackP80.value
                                    },
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.W400,
                                )
                            }
                        }
                    }
                }
            }
        }

        // Progress switch tile: tapping the tile area calls onItemClick, while taps and drags on
        // the pill itself go to AnimatedProgressSwitch.
        5L -> {
            // 进度开关型
            Box(
                modifier = Modifier
                    .height(124.dp)
                    .width(width.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(24.dp)
                    )
                    .noRippleClickable { onItemClick() }
            ) {
                // Same header as types 1 and 4 (name and icon, then the description), followed
                // here by the progress pill.
                Box(
                    modifier = Modifier
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(24.dp)
                        )
                        .padding(20.dp)
                ) {
                    Column {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = item.name,
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            AsyncImage(
                                model = item.chooseIcon,
                                contentDescription = "",
                                modifier = Modifier
                                    .size(24.dp)
                            )
                        }
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = item.desc.toString(),
                            color = Color.Black.copy(alpha = 0.4f),
                            fontSize = 12.sp
                        )

                        // 进度条区域
                        var switchProgress by remember(item) { mutableStateOf(item.currentVolume.toFloat()) }
                        // switchProgress is keyed on item, so a new item object restarts from its
                        // own currentVolume. It is fed back as progress, which closes the loop
                        // AnimatedProgressSwitch needs for its fill to move. Each change is also
                        // stored into item.currentVolume via toLong and forwarded to
                        // onProgressChange as the raw 0..1 value.
                        AnimatedProgressSwitch(
                            progress = switchProgress,
                            onProgressChange = {
                                switchProgress = it
                                item.currentVolume = it.toLong()
                                onProgressChange(it)
                            }
                        )
                    }
                }
            }
        }

        else -> {
        }
    }
}
