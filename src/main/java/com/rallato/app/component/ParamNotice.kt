/*
 * Shows a modal notice dialog only while the caller's showDialog flag is true. The composable
 * keeps no visibility state of its own, and the shown code never changes showDialog, so the caller
 * must clear the flag, for example in onDismiss, onConfirm or onCancel, to close it. Inside a
 * rounded card it stacks an optional circular image, a centred title, the body text and a row of
 * buttons. The confirm button is always present, and the cancel button appears only when
 * isShowCancel is set. The cancel button's width share depends on its label.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil3.compose.AsyncImage
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

@Composable
fun ParamNotice(
    title: String = "",
    content: String = "",
    buttonName: String = "我知道了",
    cancelButtonName: String = "忽略",
    isShowCancel: Boolean = false,
    imgUrl: String = "",
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit = {}
) {
    // When showDialog is false nothing below is composed, so the dialog leaves the screen on the
    // next recomposition after the caller clears the flag.
    if (showDialog) {
        // Back presses and taps outside the card only call onDismiss under Compose's default
        // dialog properties, and hiding the dialog is still up to the caller.
        Dialog(
            onDismissRequest = onDismiss
        ) {
            // The negative y offset lifts the card 20dp above the position where the Dialog
            // centres it.
            Surface(
                modifier = Modifier
                    .offset(y = -20.dp),
                shape = RoundedCornerShape(24.dp),
                content = {
                    Column(
                        modifier = Modifier.Companion
                            .padding(24.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        // An empty imgUrl, which is the default, skips both the image badge and
                        // its 12dp spacer, so the title starts directly at the card's 24dp
                        // padding.
                        if (imgUrl.isNotEmpty()) {
                            Box(
                                modifier = Modifier.Companion
                                    .size(48.dp)
                                    .background(RustColors.toComposeColor(JIColor.BlackBack3()), CircleShape)
                            ) {
                                // The image is the same 48dp as the circular background box and is
                                // centred in it, so a loaded image covers the background fill.
                                AsyncImage(
                                    modifier = Modifier.Companion.size(
                                        48.dp
                                    ).align(Alignment.Center), model = imgUrl,
                                    contentDescription = "",
                                )
                            }
                            Spacer(
                                Modifier.size(12.dp)
                            )
                        }


                        // The title fills the card width so that TextAlign.Center centres it,
                        // while the body text below has no width modifier and keeps default
                        // alignment.
                        Text(
                            text = title,
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.W500
                            )
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        // Body text wraps with a 20sp line height, so long content grows the card
                        // vertically.
                        Text(
                            text = content,
                            style = TextStyle(
                                color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W400,
                                lineHeight = 20.sp
                            )
                        )
                        // Buttons
                        Spacer(modifier = Modifier.height(40.dp))
                        // The buttons share the row's width by weight, so their sizes are relative
                        // to each other rather than fixed.
                        Row(
                            verticalAlignment = Alignment.Top
                        ) {
                            // Start Button
                            if (isShowCancel) {
                                // With the special label the widths split 1.3 to 1, giving the
                                // cancel button about 57% of the space left after the 20dp gap.
                                // Any other label splits 0.8 to 1, giving about 44%.
                                val weight = when (cancelButtonName) {
                                    "设置夜间模式" -> 1.3f
                                    else -> 0.8f
                                }
                                // The cancel button uses only the label, colours, corner radius
                                // and callback passed here, and onClick just forwards to onCancel.
                                MainButton(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(weight)
                                        .height(40.dp),
                                    name = cancelButtonName,
                                    color = RustColors.toComposeColor(JIColor.BlackBack3()),
                                    textColor = RustColors.toComposeColor(JIColor.BlackDesc60()),
                                    roundCorner = 24.dp,
                                    onClick = { onCancel() }
                                )
                                // The 20dp gap exists only alongside the cancel button, so without
                                // it the confirm button's weight of 1 takes the whole row.
                                Spacer(modifier = Modifier.width(20.dp))
                            }
                            // Weight Button
                            MainButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f)
                                    .height(40.dp),
                                name = buttonName,
                                roundCorner = 24.dp,
                                onClick = { onConfirm() }
                            )
                        }
                    }
                }
            )
        }
    }

}
