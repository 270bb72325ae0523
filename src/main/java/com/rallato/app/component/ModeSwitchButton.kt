/*
 * Draws a two-option toggle made of a rounded track, a half-width pill that slides under the
 * selected option, and two tappable labels. The selected index lives in local remembered state. A
 * tap sets that index, which retargets the transition so the pill's offset animates over 300 ms,
 * and then passes the index to onOptionSelected.
 */
package com.rallato.app.component

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * width and height are plain Ints turned into dp. name must hold at least two entries, because
 * name[0] and name[1] are read directly.
 */
@Composable
fun SwitchButton(
    width : Int = 180,
    height : Int = 36,
    padding : Dp = 0.dp,
    forColor : Color = Color.Black,
    isNeedChangeTextColor : Boolean = true,
    backColor : Color = RustColors.toComposeColor(JIColor.BlackSep10()),
    textSize : TextUnit = 12.sp,
    textWeight : FontWeight = FontWeight.W400,
    clickable : Boolean = true,
    selectedItem : Int = 0,
    name : List<String> = listOf("智能排序","手动排序"),
    onOptionSelected : (selectedItem : Int) -> Unit
) {

    // Seeded from selectedItem only on first composition; since remember has no key, a later
    // selectedItem from the caller does not move the pill.
    var selectedIndex by remember { mutableStateOf(selectedItem) }

    // 动画过渡
    val transition = updateTransition(targetState = selectedIndex, label = "SwitchTransition")

    // 为选中项的背景框添加动画偏移
    val animatedOffset by transition.animateDp(
        transitionSpec = {
            tween(durationMillis = 300)
        }, label = ""
    ) { selected ->
        when (selected) {
            // Any index other than 0 maps to the right half. Width 180 gives 90.dp, and odd widths
            // round down through Int division, so 181 also gives 90.dp.
            0 -> 0.dp
            else -> (width/2).dp
        }
    }


    Box(
        modifier = Modifier
            .width(width = width.dp)
            .height(height = height.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The full-size track is drawn first so the pill and labels paint over it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backColor, RoundedCornerShape(36.dp))
        )

        // padding comes after offset and size, so it insets the coloured pill inside its half
        // rather than shifting it.
        Box(
            modifier = Modifier
                .offset(x = animatedOffset)
                .width((width/2).dp)
                .height(height = height.dp)
                .padding(padding)
                .background(forColor, RoundedCornerShape(36.dp))
        )


        // The labels come last so they sit above the pill and receive the taps; each half gets
        // weight 1f.
        Row(
            modifier = Modifier
                .width(width = width.dp)
                .height(height = height.dp)
                .clip(RoundedCornerShape(36.dp))
        ) {

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .noRippleClickable {
                        // When clickable is false the tap is dropped, with no state change and no
                        // callback.
                        if (clickable) {
                            selectedIndex = 0
                            // This fires even when option 0 is already selected.
                            onOptionSelected(selectedIndex)
                        }

                    },
                contentAlignment = Alignment.Center
            ) {
                // Selected text turns white only if isNeedChangeTextColor is set and width is at
                // most 180. With width 200, both labels stay black.
                Text(
                    text = name[0],
                    color = if (isNeedChangeTextColor && width <= 180) if (selectedIndex == 0) Color.White else Color.Black else Color.Black,
                    fontSize = textSize,
                    fontWeight = textWeight,
                    textAlign = TextAlign.Center
                )
            }


            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .noRippleClickable {
                        if (clickable) {
                            selectedIndex = 1
                            // Same flow as the left half, with index 1 driving the pill to
                            // width/2.
                            onOptionSelected(selectedIndex)
                        }

                    },
                contentAlignment = Alignment.Center
            ) {
                // Same colour rule as the left label, but it checks for index 1.
                Text(
                    text = name[1],
                    color = if (isNeedChangeTextColor && width <= 180) if (selectedIndex == 1) Color.White else Color.Black else Color.Black,
                    fontSize = textSize,
                    fontWeight = textWeight,
                    textAlign = TextAlign.Center
                )
            }

        }

    }


}
