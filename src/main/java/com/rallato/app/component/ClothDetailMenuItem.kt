/*
 * Draws a tappable detail row for a clothing item: a panel holding a small title, the value text
 * and, optionally, a round color swatch at the bottom right. Both the panel background and the
 * value's text color depend on whether value is empty or contains the placeholder marker, so
 * callers pass that marker as the value to show an unfilled field. Taps reach onClick through
 * debounceClickable on the inner column.
 */
package com.rallato.app.component

import android.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.JIColorMapper
import com.rallato.app.ui.theme.ThemeColors2

/**
 * color must be a string that Color.parseColor accepts, such as "#FF0000". A non-empty malformed
 * string throws IllegalArgumentException during composition. An empty string draws no swatch.
 */
@Composable
fun ClothDetailMenuItem(
    titleName: String = "",
    value: String = "",
    modifier: Modifier,
    isShowColor: Boolean = false,
    color: String = "",
    onClick: () -> Unit,
    ) {
    Box(
        modifier = Modifier
            .then(modifier)
            // A filled-in value gets a white background, an empty or placeholder one stays grey
            .background(
                if (value.isNotEmpty() && !value.contains("点击录入")) ComposeColor.White
                else ThemeColors2.BlackF7F7F7.color
            )
    ) {
        // The caller's modifier is applied here again, as well as on the outer Box, so any size or
        // padding in it acts on both layers.
        Column(
            modifier = Modifier
                .then(modifier)
                .fillMaxHeight()
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .debounceClickable { onClick() }
        ) {
            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = titleName,
                color = JIColorMapper.toColor(JIColor.BlackTip20()),
                fontSize = 12.sp
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = value,
                color = if (value.contains("点击录入")) ThemeColors2.BlackP20.color else ComposeColor.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500
            )

            if (isShowColor) {
                // This weighted spacer takes all the column height left over, which pushes the
                // swatch box down to the bottom edge. It depends on the fillMaxHeight set on the
                // column.
                Spacer(modifier = Modifier.fillMaxHeight().weight(1f))

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 20.dp)
                ) {
                    // When color is empty, the padded full-width box is still laid out but stays
                    // blank, so the row keeps the same height.
                    if (color.isNotEmpty()) {
                        // White swatches get a thin border so they stay visible
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.CenterEnd)
                                .background(color = ComposeColor(Color.parseColor(color)), shape = CircleShape)
                                .border(
                                    (if (value.contains("白色")) 1 else 0).dp,
                                    ThemeColors2.BlackF2F2F2.color,
                                    CircleShape
                                )
                        )
                    }
                }
            }
        }
    }
}
