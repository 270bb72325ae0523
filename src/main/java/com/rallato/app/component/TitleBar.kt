/*
 * Draws a 48dp top bar with a white background whose opacity comes from alpha, a centered
 * single-line title with optional small badge images, a left back or close button, and an optional
 * right icon or text action. No state is held here: the left button calls onBackClicked and the
 * right action calls onActionClicked. Some flags take priority over others. Close mode beats the
 * back flag, and a right icon beats the right text.
 */
package com.rallato.app.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

//返回左侧
//中间文字（可显示图标）
//点击响应
//如果为退出关闭模式  左侧显示叉
//可选择分享等图标 或者只是文字
@Composable
fun TitleBar(
    alpha: Float = 1f,
    title: String,
    titleSize: TextUnit = 18.sp,
    rightTitle: String? = null,
    @DrawableRes rightIconId: Int? = 0, // 初始默认值为 0
    isShowBackIcon: Boolean = true,
    isCloseStack: Boolean = false,
    isShowLiq: Boolean = false,
    isShowSteam: Boolean = false,
    isShowSoft: Boolean = false,
    onBackClicked: () -> Unit,
    onActionClicked: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // The alpha is applied to white only, so 1f gives opaque white and 0f a fully transparent bar.
    // Title text keeps its own colour either way.
    val borderColor = Color.White.copy(alpha = alpha)
    // The caller's modifier goes onto the inner title Box, after fillMaxWidth, not onto the
    // TopAppBar. The bar's own height stays fixed at 48dp.
    TopAppBar(
        title = {
            Box(modifier = Modifier.fillMaxWidth().then(modifier)) {
                // Centering the Row inside the full-width Box keeps the title and badges centred
                // even when the navigation slot or the actions slot is empty.
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    verticalAlignment = Alignment.Top
                ) {
                    // Width is capped at 200dp, so a long title is cut to one line with an
                    // ellipsis rather than pushing the badges out. The -6dp offset shifts only the
                    // drawn text, not its layout slot.
                    Text(
                        text = title,
                        modifier = Modifier
                            .widthIn(0.dp, 200.dp)
                            .offset(x = -6.dp),
                        fontSize = titleSize,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // isShowLiq and isShowSoft both draw the same ic_soft image. Because of the
                    // else-if, it appears once even when both flags are true.
                    if (isShowLiq) {
                        Image(
                            painterResource(id = R.drawable.ic_soft),
                            null,
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.CenterVertically)
                        )
                    } else if (isShowSoft) {
                        Image(
                            painterResource(id = R.drawable.ic_soft),
                            null,
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.CenterVertically)
                        )
                    }
                    // The steam badge is independent of the soft badge, so the title can carry two
                    // badges at once.
                    if (isShowSteam) {
                        Image(
                            painterResource(id = R.drawable.ic_steam),
                            null,
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.CenterVertically)
                        )
                    }
                }
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        navigationIcon = {
            // 导航返回按钮
            IconButton(onClick = onBackClicked) {
                // Close mode takes priority over isShowBackIcon and draws close_back even when
                // that flag is false.
                if (isCloseStack) {
                    Icon(
                        painter = painterResource(id = R.drawable.close_back),
                        contentDescription = "Back",
                        modifier = Modifier.size(24.dp)
                    )
                } else {
                    // When this flag is false, the IconButton stays in place with empty content,
                    // so tapping that area still calls onBackClicked.
                    if (isShowBackIcon) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_back_atr),
                            contentDescription = "Back",
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }

            }
        },
        actions = {
            if (rightIconId != null&&rightIconId != 0) { // 显示右侧图标
                // The icon is used only when rightIconId is neither null nor the default 0. In
                // that case rightTitle is ignored. Color.Unspecified keeps the drawable's own
                // colours.
                IconButton(onClick = onActionClicked) {
                    Icon(
                        painter = painterResource(id = rightIconId),
                        contentDescription = "TitleRightAction",
                        modifier = Modifier.size(24.dp),
                        tint = Color.Unspecified, // 要显示图标的原始颜色则设为Unspecified
                    )
                }
            } else if (rightTitle != null) { // 显示右侧标题
                // The text action fires the same onActionClicked as the icon would. Its 24dp end
                // padding keeps it clear of the bar's right edge.
                Text(
                    text = rightTitle,
                    modifier = Modifier
                        .padding(end = 24.dp)
                        .clickable { onActionClicked() },
                    color = RustColors.toComposeColor(JIColor.BlueLink3898FC())
                )
            }
        },
        // 白色背景，透明度由 alpha 控制
        backgroundColor = borderColor,
        elevation = 0.dp
    )
}
