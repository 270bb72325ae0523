/*
 * Draws an image above a line of text in a centered column that acts as one button and calls
 * onClick on tap with no ripple. The caller's modifier comes first in the chain, then the click
 * handler, then the padding. imageResId is loaded through ImageBitmap.imageResource, so it must
 * name a bitmap image.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 图标在上、文字在下的可点击按钮，点击无水波纹效果。
 */
@Composable
fun TextIconButton(
    text: String,
    textColor: Color = Color.Gray,  // 默认颜色为灰色
    fontSize: TextUnit = 12.sp,  // 默认文字大小为12sp
    imageResId: Int,  // 必传的图标资源
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    imageWidth: Dp = 24.dp,
    imageHeight: Dp = 24.dp
) {
    // Because clickable comes before padding, the 16dp by 8dp padding is part of the touch target,
    // which makes the hit area larger than the icon and text alone.
    Column(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),  // 设置内边距
        horizontalAlignment = Alignment.CenterHorizontally  // 水平居中对齐
    ) {
        // Icon
        Image(
            bitmap = ImageBitmap.imageResource(imageResId),
            contentDescription = null,
            modifier = Modifier.size(width = imageWidth, height = imageHeight)  // 设置icon大小
        )
        Spacer(modifier = Modifier.height(8.dp))  // icon和文字之间的间距
        // Text
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize
        )
    }
}
