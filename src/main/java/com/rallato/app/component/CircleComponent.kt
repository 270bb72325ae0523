package com.rallato.app.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

/**
 * The arc is filled in steps of a tenth: 20/30 gives 6.67, rounded to 7, so 0.7. totalNum 0 with
 * currentNum 0 gives NaN, which roundToInt rejects with an exception.
 * That case is checked first and shows an empty arc.
 */
@Composable
fun CircleComponent(
    currentNum: Int = 20,
    totalNum: Int = 30,
    textColor: Color = Color.Black.copy(alpha = 0.6f),
    progressBarColor: Color = Color(0xFF59C788),
    backgroundProgressBarColor: Color = Color(0xFFF3F3F3),
    onClick: () -> Unit
){
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier.debounceClickable { onClick() }
    ){
        CircularProgress(
            progress = if (currentNum == 0 && totalNum == 0) 0f else minOf((currentNum.toFloat() / totalNum * 10).roundToInt() / 10f, 0.9f), // 设置 1 超过圆弧之后无法显示完全
            modifier = Modifier.size(100.dp),
            strokeWidth = 12.dp,
            padding = 0.dp
        )
        Text(text = "${currentNum}/$totalNum", fontSize = 15.sp, color = textColor)
    }
}
