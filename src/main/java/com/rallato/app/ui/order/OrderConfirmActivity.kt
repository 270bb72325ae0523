/*
 * Shows an order confirmation screen built entirely in Jetpack Compose. The activity sets its
 * content once in onCreate, and one composable draws a full-screen background box. That box holds
 * a header with a back button and, drawn over it, a column with an address card and a white panel
 * below it. Every text and image shown is fixed in the code, and nothing is loaded or passed in.
 * Colours come from JIColor values converted through RustColors, mixed with plain Compose colours.
 */
package com.rallato.app.ui.order

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * Inherits from NoFontScaleActivity and keeps no state of its own, so everything the screen shows
 * is decided by OrderConfirmContent.
 */
class OrderConfirmActivity : NoFontScaleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The composition is set once here, and the back callback below calls finish(), so leaving
        // the screen needs no other navigation code.
        setContent { OrderConfirmContent() }
    }

    @Composable
    fun OrderConfirmContent() {
        rememberCoroutineScope()
        // The status bar height is read in pixels from the current context and converted to dp
        // through pxToDp.
        val headH = pxToDp(AppHelper.getStatusBarHeight(LocalContext.current))
        LaunchedEffect(Unit) { }
        // Children of this root Box are stacked in declaration order, so the Column declared after
        // the header is drawn on top of it, and both start at the top-left corner.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = RustColors.toComposeColor(JIColor.BlackBack3())),
        ) {
            // Transparent header: title bar with the page title drawn centered over it
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color.White.copy(alpha = 0.0f),
                    ),
            ) {
                // TitleBar receives 0f as its first argument along with the title text, and its
                // back callback ends the activity.
                TitleBar(
                    0f,
                    title = "确认订单",
                    onBackClicked = { finish() },
                )
                Text(
                    modifier = Modifier
                        .align(Alignment.Center),
                    text = "确认订单",
                    fontSize = 18.sp,
                    color = Color.Black.copy(alpha = 0f),
                    fontWeight = FontWeight.W400,
                )
            }
            // The content column fills the whole screen with 20dp side margins, so each card
            // inside is the screen width minus 40dp.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // The column starts at the top of the screen under the header, so this 68dp gap
                // keeps the address card below the header area.
                Spacer(modifier = Modifier.height(68.dp))
                // Address card: a white row fixed at 132dp high with 16dp rounded corners, holding
                // the icon, the address lines and an arrow at the right.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(132.dp)
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(16.dp),
                        ),
                ) {
                    // This Box fills the card height and adds top padding, so the 32dp icon sits
                    // 20dp from the card's left and top edges instead of being centred.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = 20.dp, top = 20.dp),
                    ) {
                        Image(
                            contentDescription = "地址",
                            painter = painterResource(id = R.drawable.ic_location),
                            modifier = Modifier.size(32.dp),
                        )
                    }
                    // Uses the same 20dp top padding as the icon so the first text line lines up
                    // with it, and the 16dp start padding separates the text from the icon.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = 16.dp, top = 20.dp),
                    ) {
                        Text(
                            text = "示例省 示例市 示例区",
                            color = RustColors.toComposeColor(JIColor.BlackDesc60()),
                            fontSize = 14.sp,
                        )
                        Spacer(modifier = Modifier.height(1.dp))
                        Text(
                            text = "示例路 示例园区 1-101",
                            color = Color.Black,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // Places the second region line and the badge side by side, with 10dp
                        // between them.
                        Row(
                            modifier = Modifier,
                        ) {
                            Text(
                                text = "示例省 示例市 示例区",
                                color = Color.Black,
                                fontSize = 14.sp,
                            )
                            Spacer(
                                modifier = Modifier
                                    .width(10.dp),
                            )

                            // Badge fixed at 30 by 16dp. The background is drawn first and the 1dp
                            // border on top of it, both using the same rounded shape.
                            Box(
                                modifier = Modifier
                                    .size(width = 30.dp, height = 16.dp)
                                    .background(
                                        color = RustColors.toComposeColor(JIColor.GreenBackE9F3EF()),
                                        shape = RoundedCornerShape(10.dp),
                                    )
                                    .border(
                                        width = 1.dp,
                                        color = RustColors.toComposeColor(JIColor.GreenText8BBEAB()),
                                        shape = RoundedCornerShape(10.dp),
                                    ),
                            ) {
                                // The label is centred inside the fixed-size badge box.
                                Text(
                                    text = "默认",
                                    modifier = Modifier.align(Alignment.Center),
                                    color = RustColors.toComposeColor(JIColor.GreenText8BBEAB()),
                                    fontSize = 10.sp,
                                )
                            }
                        }
                    }
                    // This is the only weighted child in the row, so it takes all the width left
                    // after the other children whatever its 0.5f value, which pushes the arrow to
                    // the right end.
                    Spacer(modifier = Modifier.weight(0.5f))
                    // Centred vertically in the 132dp row, unlike the icon and texts, which hang
                    // from their top padding.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_right_gray),
                        contentDescription = "Arrow",
                        modifier = Modifier
                            .size(18.dp)
                            .align(Alignment.CenterVertically),
                    )
                    // Keeps the arrow 20dp in from the card's right edge, matching the icon's 20dp
                    // left inset.
                    Spacer(modifier = Modifier.width(20.dp))
                }
                // This second white panel follows the address card directly with no gap. Only its
                // width is filled, so its height comes from its content.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(16.dp),
                        ),
                ) {
                    LazyColumn {

                    }
                }
            }
        }
    }
}
