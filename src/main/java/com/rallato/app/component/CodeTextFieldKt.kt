/*
 * Shows a fixed-length verification code entry as a row of character boxes, with a blinking cursor
 * in the next empty box. CodeTextField wraps a BasicTextField whose own caret is transparent. It
 * trims each edit to the allowed length, reports only real text changes through onValueChange, and
 * tracks focus. Its decorationBox renders CodeText, which gives each position its own box,
 * optionally masks filled characters, and hands the box at index value.length to the cursor
 * modifier. That modifier draws a vertical line whose alpha follows CursorBlinkSpec while the
 * field is focused. Box width comes from the screen width, so a 400dp screen gives (400 - 100) / 4
 * = 75dp per box.
 */
package com.rallato.app.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.isUnspecified
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 验证码文本框
 *
 * @param value [String] 验证码
 * @param modifier [Modifier]
 * @param textColor [Color] 文字颜色
 * @param hasFocus [Boolean] 是否获取焦点
 * @param length [Int] 验证码长度
 * @param boxWidth [Dp] 验证码框宽度
 * @param boxHeight [Dp] 验证码框高度
 * @param boxMargin [Dp] 验证码框距离
 * @param boxShape [Shape] 验证码框形状
 * @param boxBackgroundColor [Color] 验证码背景颜色
 * @param boxBorderStroke [BorderStroke] 验证码边框
 * @param boxFocusedBorderStroke [BorderStroke] 验证码边框（获取焦点）
 * @param textStyle [TextStyle] 文字样式
 * @param horizontalArrangement [Arrangement.Horizontal] 水平位置
 * @param cursorBrush [Brush] 游标样式
 * @param cipherMask [String] 字符用什么替代
 */
@Composable
private fun CodeText(
    value: String,
    modifier: Modifier = Modifier,
    textColor: Color = Color.Black,
    hasFocus: Boolean = false,
    length: Int = 4,
    boxWidth: Dp = 48.dp,
    boxHeight: Dp = 72.dp,
    boxMargin: Dp = 10.dp,
    boxShape: Shape = RectangleShape,
    boxBackgroundColor: Color = Color.Transparent,
    boxBorderStroke: BorderStroke = BorderStroke(0.dp, Color.Transparent),
    boxFocusedBorderStroke: BorderStroke = boxBorderStroke,
    textStyle: TextStyle = TextStyle.Default,
    cursorBrush: Brush = SolidColor(Color.Transparent),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    cipherMask: String = "",
) {
    //行
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement
    ) {
        // One box is drawn per position even when value is shorter. A Spacer of boxMargin goes
        // before every box except the first, so 4 boxes with a 20dp margin add 3 spacers, or 60dp.
        repeat(length) { index ->
            if (boxMargin > 0.dp && index != 0) Spacer(modifier = Modifier.width(boxMargin))
            // The cursor box is the first empty one: with value "12" and length 4, box index 2
            // gets it. When value fills every box, no index equals value.length and no cursor is
            // drawn.
            val isCursor = index == value.length
            // 验证码框
            Box(
                modifier = Modifier.size(width = boxWidth, height = boxHeight),
                contentAlignment = Alignment.Center
            ) {
                // Boxes past the typed text show an empty string, so value[index] is only read
                // where the index is in range.
                var entry = if (index < value.length) {
                    value[index].toString()
                } else {
                    ""
                }
                // Holds the caret rectangle reported by this box's text layout. It starts as a
                // zero rectangle and is replaced in onTextLayout; that state change recomposes the
                // box so the cursor modifier receives the measured rectangle.
                val cursorRectState = remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }
                // Masking applies only to filled positions, so empty boxes stay blank; with
                // cipherMask "*", the value "12" shows an asterisk in each of the first two boxes.
                // The whole mask string replaces the character, so a longer mask appears in full
                // in every filled box.
                if (cipherMask.isNotEmpty() && entry.isNotEmpty()) {
                    entry = cipherMask
                }
                // hasFocus reaches the cursor modifier as true only for the cursor box of a
                // focused field. getCursorRect(0) is the caret position before the first
                // character, which in an empty box is the start of the empty text.
                Text(
                    text = entry,
                    modifier = Modifier.cursor(
                        cursorBrush = cursorBrush,
                        cursorRect = cursorRectState.value,
                        hasFocus = hasFocus && isCursor,
                    ),
                    color = textColor,
                    onTextLayout = { textLayoutResult ->
                        cursorRectState.value = textLayoutResult.getCursorRect(0)
                    },
                    style = textStyle,
                )
            }
        }
    }
}

/**
 * 验证码输入框
 *
 * @param value [String] 验证码
 * @param onValueChange [String] 验证码改变
 * @param modifier [Modifier]
 * @param textColor [Color] 文字颜色
 * @param length [Int] 验证码长度
 * @param boxWidth [Dp] 验证码框宽度
 * @param boxHeight [Dp] 验证码框高度
 * @param boxMargin [Dp] 验证码框距离
 * @param boxShape [Shape] 验证码框形状
 * @param boxBackgroundColor [Color] 验证码背景颜色
 * @param boxBorderStroke [BorderStroke] 验证码边框
 * @param boxFocusedBorderStroke [BorderStroke] 验证码边框（获取焦点）
 * @param enabled [Boolean] 是否可用
 * @param textStyle [TextStyle] 文字样式
 * @param horizontalArrangement [Arrangement.Horizontal] 水平位置
 * @param keyboardOptions [KeyboardOptions] 键盘选项
 * @param keyboardActions [KeyboardActions] 键盘事件
 * @param cursorBrush [Brush] 游标样式
 * @param cipherMask [String] 字符用什么替代
 */
@Composable
fun CodeTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier.padding(10.dp),
    textColor: Color = Color.Black,
    length: Int = 4,
    boxWidth: Dp = 48.dp,
    boxHeight: Dp = 72.dp,
    boxMargin: Dp = 20.dp,
    boxShape: Shape = RectangleShape,
    boxBackgroundColor: Color = Color.Transparent,
    boxBorderStroke: BorderStroke = BorderStroke(
        width = TextFieldDefaults.UnfocusedBorderThickness,
        color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled),
    ),
    boxFocusedBorderStroke: BorderStroke = BorderStroke(
        width = TextFieldDefaults.FocusedBorderThickness,
        color = MaterialTheme.colors.primary.copy(alpha = ContentAlpha.high),
    ),
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle(
        fontSize = 20.sp
    ),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number,
    ),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    cursorBrush: Brush = SolidColor(Color.Black),
    cipherMask: String = "",
) {
    //螢幕寬度
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    //獲取處理器
    val focusRequester = remember { FocusRequester() }
    //鍵盤管理
    val keyboardController = LocalSoftwareKeyboardController.current
    //焦點狀態
    val focusState = remember { mutableStateOf(false) }
    //當前輸入值
    val textFieldValue = TextFieldValue(
        text = value,
        selection = TextRange(value.length)
    )
    //最後一次數據
    var lastTextValue by remember { mutableStateOf(value) }
    //獲取焦點並顯示鍵盤
    LaunchedEffect(Unit) {
        // Runs once when the field enters composition, so the code can be typed without a tap. The
        // keyboard controller can be null, in which case only focus is requested.
        focusRequester.requestFocus()
        keyboardController?.show()
    }
    //文本值改變
    val onTextChange: (TextFieldValue) -> Unit = {
        // 限制輸入的驗證碼長度
        val text = if (it.text.length <= length) {
            it.text
        } else {
            // Extra input is cut to the first length characters: with length 4, pasting "123456"
            // yields "1234".
            it.text.substring(0, length)
        }
        // 更新最後一次輸入的數據
        if (lastTextValue != text) {
            // Comparing with the last reported text suppresses redundant callbacks. For example,
            // typing a fifth digit into a full 4-digit code trims back to the same text, and a
            // selection-only change keeps the text too, so neither calls onValueChange. The field
            // is updated before the callback so the next edit compares against the new text.
            lastTextValue = text
            // The caller owns the value and passes it back in. Because the selection is rebuilt at
            // the end of the text on every composition, typing appends and backspace removes the
            // last character.
            onValueChange(text)
        }
    }
    //Render
    BasicTextField(
        value = textFieldValue,
        onValueChange = onTextChange,
        modifier = Modifier
            .onFocusChanged {
                // This flag drives the visible cursor: CodeText draws it only while this field is
                // focused.
                focusState.value = it.isFocused
            }
            .focusRequester(focusRequester),
        enabled = enabled,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        cursorBrush = SolidColor(Color.Transparent),
        decorationBox = {
            CodeText(
                value = textFieldValue.text,
                modifier = modifier,
                textColor = textColor,
                hasFocus = focusState.value,
                length = length,
                boxWidth = ((screenWidth.value - 100) / 4).dp,
                boxHeight = boxHeight,
                boxMargin = boxMargin,
                boxShape = boxShape,
                boxBackgroundColor = boxBackgroundColor,
                boxBorderStroke = boxBorderStroke,
                boxFocusedBorderStroke = boxFocusedBorderStroke,
                textStyle = textStyle,
                cursorBrush = cursorBrush,
                horizontalArrangement = horizontalArrangement,
                cipherMask = cipherMask,
            )
        },
    )
}

// 驗證碼框游標寬度
private val CursorWidth = 2.dp

/**
 * 創建游標呼吸燈動畫規格（1s）
 *
 * @return [AnimationSpec]<[Float]>
 */
private val CursorBlinkSpec: AnimationSpec<Float>
    get() = infiniteRepeatable(
        animation = keyframes {
            // One cycle lasts 1000ms and repeats forever, half with the cursor shown and half
            // hidden.
            durationMillis = 1000
            1f at 0
            1f at 499
            // The step from 1 at 499ms to 0 at 500ms makes the cursor switch off almost at once
            // instead of fading.
            0f at 500
            0f at 999
        }
    )

/**
 * 游標動畫
 *
 * @param cursorBrush [Brush] 游標顏色
 * @param cursorRect [Rect] 游標位置
 * @param hasFocus [Boolean] 是否獲取焦點
 * @receiver [Modifier]
 * @return [Modifier] 游標Modifier
 */
private fun Modifier.cursor(
    cursorBrush: Brush,
    cursorRect: Rect,
    hasFocus: Boolean,
): Modifier {
    // 是否獲取焦點
    if (hasFocus) {
        // The composed block gives each modifier instance its own Animatable, so every focused
        // cursor box keeps its own blink state. The animation leaves composition when hasFocus
        // turns false.
        return composed {
            // Animate from 1f to 0f and restart
            val cursorAlpha = remember { Animatable(1f) }
            // 顏色已指定才會做動畫
            if (!(cursorBrush is SolidColor && cursorBrush.value.isUnspecified)) {
                // A SolidColor with an unspecified color means there is no cursor color, so
                // neither the animation nor the drawing is set up. The effect is keyed on the
                // brush, so a new brush restarts the blink from alpha 1.
                LaunchedEffect(cursorBrush) {
                    // animateTo with an infinite spec never returns on its own. It runs until the
                    // effect is cancelled by a brush change or by leaving composition.
                    cursorAlpha.animateTo(0f, CursorBlinkSpec)
                }
                drawWithContent {
                    // draw TextField's input first
                    drawContent()
                    // The alpha is clamped to 0..1 before it reaches drawLine. At 0 the line is
                    // skipped entirely, which covers the hidden half of each cycle.
                    val cursorAlphaValue = cursorAlpha.value.coerceIn(0f, 1f)
                    // 不可见則放棄繪製
                    if (cursorAlphaValue == 0f) return@drawWithContent
                    // Get current cursor width in px
                    val cursorWidth = CursorWidth.toPx()
                    // Get current cursor x position
                    val cursorX = cursorRect.left
                    // Get center of cursor in px
                    val centerXShift = cursorWidth / 2
                    // 确保中心阴影可以不超过整个文字大小
                    val x = (cursorX + centerXShift).coerceAtMost(size.width - centerXShift)
                    // x shifts the caret's left edge by half the stroke so the stroke starts at
                    // the caret, but it is capped so the stroke stays inside the text's right
                    // edge. With a 4px stroke (half is 2px), a caret at 30px and a text 31px wide:
                    // min(32, 29) gives x = 29.
                    drawLine(
                        brush = cursorBrush,
                        start = Offset(x, cursorRect.top),
                        end = Offset(x, cursorRect.bottom),
                        strokeWidth = cursorWidth,
                        alpha = cursorAlphaValue,
                    )
                }
            } else {
                // With an unspecified cursor color, a plain Modifier is returned and the focused
                // box draws only its text.
                Modifier
            }
        }
    }
    // Without focus the receiver is returned unchanged, so no animation runs and nothing extra is
    // drawn.
    return this
}
