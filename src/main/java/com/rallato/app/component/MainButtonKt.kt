/*
 * Draws a rounded button with a text label and throttles its taps. Fill, border, height and font
 * come from the parameters. A tap calls onClick only while enable is true and the remembered flag
 * is set. The flag is then cleared, and a coroutine in the composition scope sets it again after
 * one second. When enable is false, the fill turns gray and taps do nothing.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The caller's modifier is applied first, so border, height, background and click handling are
 * chained after it.
 */
@Composable
fun MainButton(
    modifier: Modifier = Modifier,
    name: String,
    height: Dp = 48.dp,
    color: Color = RustColors.toComposeColor(JIColor.Black()),
    textColor: Color = Color.White,
    borderColor: Color = Color.Transparent,
    size: ButtonSize = ButtonSize.HALF,
    roundCorner: Dp = 12.dp,
    onClick: () -> Unit,
    fontSize: TextUnit = 15.sp,
    enable: Boolean = true
) {
    // The throttle flag survives recomposition and is separate from enable, which the caller
    // controls.
    val isButtonEnabled = remember { mutableStateOf(true) }
    // This scope is cancelled when the button leaves the composition, and a pending re-enable is
    // cancelled with it.
    val coroutineScope = rememberCoroutineScope()

    // 공통 Modifier 구성
    val baseModifier =
        Modifier
            .then(modifier)
            .border(1.dp, borderColor, RoundedCornerShape(roundCorner))
            .height(height)
            .background(color = if (enable) color else Color.Gray, shape = RoundedCornerShape(roundCorner))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },  // 기본 상호작용 소스 사용
                indication = null,  // 빈 리플을 사용하려면 null로 설정
                onClick = {
                    if (enable) {
                        // Example: taps at 0 ms and 400 ms fire onClick once, and a tap at 1100 ms
                        // fires it again.
                        if (isButtonEnabled.value) {
                            onClick()
                            isButtonEnabled.value = false // 버튼 비활성화

                            // The delay runs in a coroutine, so the click handler returns at once.
                            coroutineScope.launch {
                                delay(1000L) // 1초 지연
                                isButtonEnabled.value = true // 다시 버튼을 누를 수 있도록 상태 변경
                            }
                        }
                    }
                }
            )

    // Both enum values take the same branch, so size does not change the layout.
    when (size) {
        ButtonSize.FULL, ButtonSize.HALF -> {
            Box(
                modifier = baseModifier,
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = name,
                    modifier = Modifier.offset(y = (-1).dp),
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

enum class ButtonSize { FULL, HALF }
