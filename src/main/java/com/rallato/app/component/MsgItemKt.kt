/*
 * Draws one notification row for a message list. The row holds an icon loaded from a URL, a
 * one-line title, a time, a description and an optional red dot. Device-share or dishwasher
 * messages also get a pair of action buttons, and tapping the row or either button calls
 * onItemClick with an empty string. The buttons launch work on a composition-bound coroutine scope
 * that calls the shared DeviceViewModel.INSTANTCE. For share messages, the outcome is judged from
 * that singleton's uiState.error_msg after the call returns, and local isAccept or isIgnore state
 * then swaps the buttons for a status label.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

/**
 * 通知条目组合组件
 * 功能：
 * 1) 根据消息类型（普通消息/共享讯息）展示不同操作区
 * 2) 共享讯息支持接受/忽略操作
 * 3) 支持点击条目回调
 *
 * @param name 消息标题
 * @param desc 消息概要描述
 * @param icon 消息图标地址
 * @param time 消息时间
 * @param id 通知/事件ID
 * @param code 设备编码
 * @param onItemClick 点击条目回调
 * @param index 消息索引（当前UI未使用）
 * @param type 消息类型：DEVICE_SHARE 等
 * @param dishwasherShowFlag 是否为洗碗机消息
 * @param deviceId 设备ID
 * @param shareId 共享记录ID
 * @param readOrNot 为 true 时显示红点
 */
@Composable
fun MsgItem(
    name: String,
    desc: String,
    icon: String,
    time: String,
    id: String = "",
    code: String = "",
    onItemClick: (String) -> Unit,
    index: Int,
    type: String,
    dishwasherShowFlag: Boolean = false,
    deviceId: String,
    shareId: String = "",
    readOrNot: Boolean = false,
) {
    // 协程作用域：用于在点击后异步执行 Accept/Ignore 逻辑
    val scope = rememberCoroutineScope()

    // 接受状态与忽略状态
    var isAccept by remember { mutableStateOf(false) }
    // Both flags are only remembered locally and never derived from the arguments. They survive
    // recompositions and start false each time this item enters composition.
    var isIgnore by remember { mutableStateOf(false) }

    // 高度状态：共享讯息时设为 120dp（未被读取）
    var height by remember { mutableStateOf(88.dp) }

    // The Column puts the action row below the content Box, outside the row's clickable area, so
    // the buttons handle their own taps.
    Column(modifier = Modifier.fillMaxWidth()) {
        // The Box stacks the red dot on top of the content row, since both are drawn at the Box's
        // top-start corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(androidx.compose.ui.graphics.Color.White)
        ) {
            // 顶部通知行：图标+标题+时间+描述
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(top = 20.dp, bottom = 20.dp)
                    .padding(horizontal = 24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onItemClick("") }
            ) {
                Spacer(modifier = Modifier.height(4.dp))
                // Horizontally this is 24dp padding, then the 48dp icon box, then a 10dp gap, so
                // the text column starts at 82dp. The 4dp Spacer above adds no width in a Row.
                Box(
                    modifier = Modifier
                        .height(48.dp)
                        .width(48.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // 主图标加载
                    AsyncImage(
                        modifier = Modifier
                            .size(44.dp)
                            .align(Alignment.Center),
                        model = icon + AppHelper.pngEndfix100,
                        contentDescription = null,
                    )
                }
                // 图标与文本间距
                Spacer(modifier = Modifier.width(10.dp))
                Column {
                    // The title takes its width first and ellipsizes at one line, and the time is
                    // laid out after it in the same line.
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // 标题：单行，超出省略
                        Text(
                            text = name,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            color = RustColors.toComposeColor(JIColor.Black()),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // This is the only weighted child, so it absorbs all leftover width and
                        // pushes the time to the right edge; the 0.8 value has no effect on its
                        // own.
                        Spacer(modifier = Modifier.weight(0.8f))
                        // 时间
                        Text(
                            modifier = Modifier,
                            text = time,
                            fontSize = 12.sp,
                            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                            maxLines = 1,
                        )
                    }
                    // 描述
                    Spacer(modifier = Modifier.height(4.dp))
                    // The description has no maxLines, so long text wraps and makes the row
                    // taller.
                    Text(
                        modifier = Modifier,
                        text = desc,
                        fontSize = 12.sp,
                        color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                    )
                }
            }

            // 小红点：readOrNot 为 true 时显示
            if (readOrNot) {
                // Offsets of 18dp top and 66dp start put the 8dp dot over the icon's top-right
                // corner. The icon box spans 24–72dp horizontally and the icon row begins at 20dp,
                // so the dot covers 66–74dp by 18–26dp.
                Box(
                    modifier = Modifier
                        .padding(top = 18.dp, start = 66.dp)
                ) {
                    // A 20dp corner radius on an 8dp box clips it to a circle.
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .background(
                                shape = RoundedCornerShape(20.dp),
                                color = Color(0xFFFF3B30),
                            ),
                        contentAlignment = Alignment.Center,
                    ) {}
                }
            }
        }
        // 底部操作区：仅在设备共享消息或洗碗机消息时显示
        if (type == "DEVICE_SHARE" || dishwasherShowFlag) {
            height = 120.dp
            // 操作栏容器
            Row(
                modifier = Modifier
                    .padding(
                        start = 82.dp,
                        bottom = 20.dp
                    ),
            ) {
                // 未接受且未忽略时展示"忽略/接受"按钮组
                if (!isAccept && !isIgnore) {
                    // 忽略按钮：背景与边框颜色根据洗碗机标志切换
                    MainButton(
                        modifier = Modifier
                            .size(width = 64.dp, height = 28.dp),
                        name = "忽略",
                        color = if (dishwasherShowFlag) {
                            // Dishwasher messages get a filled ignore button with a transparent
                            // border, while share messages get a white button with a black border.
                            RustColors.toComposeColor(JIColor.BlackBack3())
                        } else {
                            Color.White
                        },
                        textColor = Color.Black,
                        borderColor = if (dishwasherShowFlag) Color.Transparent else Color.Black,
                        fontSize = 12.sp,
                        roundCorner = 6.dp,
                        onClick = {
                            scope.launch {
                                // For dishwasher messages, ignoring only marks message id as read.
                                // isIgnore stays false and no event is logged, so the buttons keep
                                // showing.
                                if (dishwasherShowFlag) {
                                    DeviceViewModel.INSTANTCE.readMessage(id)
                                    return@launch
                                }
                                // Share replies pass "2" to submitShare for ignore, while the
                                // accept button passes "1".
                                DeviceViewModel.INSTANTCE.submitShare(shareId, "2")
                                // The result is read only after submitShare returns, so the
                                // check runs after the reply has been sent.
                                val errorMsg = DeviceViewModel.INSTANTCE.uiState.error_msg
                                // Any null, empty or one-character error_msg counts as success.
                                // For example, null or "" sets isIgnore, while a message of two or
                                // more characters leaves the buttons in place.
                                if (errorMsg == null || errorMsg.length <= 1) {
                                    isIgnore = true
                                }
                                // The event is logged after the check whether or not it passed.
                                MobAgent.onEvent("RALLATO_APP_XXZX_SBGX_HL")
                            }
                            onItemClick("")
                        },
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    // Dishwasher messages relabel the second button and turn it green, while share
                    // messages keep a black accept button.
                    val btnText = if (dishwasherShowFlag) "启动" else "接受"
                    MainButton(
                        modifier = Modifier
                            .size(width = 64.dp, height = 28.dp),
                        name = btnText,
                        color = RustColors.toComposeColor(if (dishwasherShowFlag) JIColor.GreenButton64AD92() else JIColor.Black()),
                        textColor = Color.White,
                        fontSize = 12.sp,
                        roundCorner = 6.dp,
                        onClick = {
                            scope.launch {
                                // As with ignore, the onItemClick("") below runs as soon as launch
                                // returns, without waiting for these requests to finish.
                                if (!dishwasherShowFlag) {
                                    // Share accept mirrors the ignore path with reply "1" and
                                    // falls through to the same error check.
                                    DeviceViewModel.INSTANTCE.submitShare(shareId, "1")
                                } else {
                                    // sendCommand and readMessage run one after the other
                                    // in the same coroutine, and no result is checked before the
                                    // message is marked.
                                    DeviceViewModel.INSTANTCE.sendCommand(deviceId, code)
                                    DeviceViewModel.INSTANTCE.readMessage(id)
                                    // Returning here skips the error check, so isAccept stays
                                    // false and no event is logged when a dishwasher is started.
                                    return@launch
                                }
                                // The result comes from the singleton's shared uiState rather than
                                // from a return value of submitShare.
                                val errorMsg = DeviceViewModel.INSTANTCE.uiState.error_msg
                                // The same rule as ignore applies: null, "" or one character marks
                                // the share accepted, and anything longer keeps both buttons.
                                if (errorMsg == null || errorMsg.length <= 1) {
                                    isAccept = true
                                }
                                // This event is also logged whether or not the share was marked
                                // accepted.
                                MobAgent.onEvent("RALLATO_APP_XXZX_SBGX_JS")
                            }
                            onItemClick("")
                        },
                    )
                }
                // 已接受状态文案
                if (isAccept) {
                    // The label is shown in place of the buttons, since they render only while
                    // both flags are false. It stays for as long as this item remains composed.
                    Text(text = "已接受", fontSize = 12.sp, color = RustColors.toComposeColor(JIColor.GreenText8BBEAB()))
                }
                // 已忽略状态文案
                if (isIgnore) {
                    // The same rule applies to an ignored share message; the dishwasher ignore
                    // path never sets this flag.
                    Text(text = "已忽略", fontSize = 12.sp, color = RustColors.toComposeColor(JIColor.GreenText8BBEAB()))
                }
            }
        }
    }
}
