/*
 * Draws one tappable 94 dp white list row holding a 36 dp remote icon, a title with an optional
 * pill-shaped tag, a description line under it, and a right arrow pushed to the far end. A tap
 * anywhere on the row calls onClick, with no ripple. The tag and description colors are JIColor
 * values converted through RustColors.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.R
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

@Composable
fun ScanItem(
    imgUrl: String = "",
    title: String,
    subTitle: String = "",
    desc: String = "",
    onClick: () -> Unit,
) {
    // Background and click handling come before the end padding, so the 24 dp trailing inset is
    // still painted white and still reacts to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(94.dp)
            .background(Color.White)
            .noRippleClickable(onClick = onClick) // 零波纹点击
            .padding(end = 24.dp)
            ,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 32 dp leading gap is a spacer, not padding. imgUrl defaults to an empty string and
        // is passed to AsyncImage unchanged, while the fixed 36 dp size keeps the text aligned
        // either way.
        Spacer(modifier = Modifier.width(32.dp))
        // icon
        AsyncImage(
            model = imgUrl,
            contentDescription = "Icon",
            modifier = Modifier.size(36.dp),
        )

        Spacer(modifier = Modifier.width(20.dp))

        // 主要内容
        Column(
            modifier = Modifier
        ) {
            // The title and tag share one row, so the tag sits right after the title text rather
            // than at the end of the row.
            Row {
                Text(
                    text = title,
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500
                    )
                )

                // The tag shows only when subTitle has at least two characters. An empty or
                // one-character subTitle such as "A" hides both the tag and its 12 dp spacer.
                if (subTitle.length > 1) {
                    Spacer(modifier = Modifier.width(12.dp))
                    // An 18 dp height with a 10 dp corner radius gives the tag rounded ends. Its
                    // width follows the text plus 5 dp on each side, with a light green fill and a
                    // 1 dp border in the same green as the text.
                    Box(
                        modifier = Modifier
                            .height(18.dp)
                            .background(
                                RustColors.toComposeColor(JIColor.GreenBackF3F9F7()),
                                RoundedCornerShape(10.dp)
                            )
                            .border(
                                1.dp,
                                RustColors.toComposeColor(JIColor.GreenText8BBEAB()),
                                RoundedCornerShape(10.dp)
                            ), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = subTitle,
                            modifier = Modifier
                                .padding(horizontal = 5.dp),
                            fontSize = 10.sp, color = RustColors.toComposeColor(JIColor.GreenText8BBEAB())
                        )
                    }
                }
            }

            // 描述文本
            Spacer(modifier = Modifier.height(4.dp))
            // The description and its 4 dp spacer are always laid out, even when desc is empty.
            Text(
                text = desc,
                style = TextStyle(
                    color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400
                )
            )
        }

        // The weighted spacer takes all the leftover width, pushing the arrow to the end of the
        // row.
        Spacer(modifier = Modifier.weight(1f))

        // The arrow has no click handler of its own, so taps on it reach the row's onClick.
        Icon(painterResource(R.drawable.ic_scan_right), contentDescription = "Arrow", modifier = Modifier.size(18.dp))
    }
}
