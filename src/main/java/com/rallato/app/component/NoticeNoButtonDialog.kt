/*
 * Shows a modal notice with a centered title and a gray message but no buttons, and only while
 * showDialog is true. Both the dialog's own dismiss request (back press or a tap outside) and a
 * tap on the content call onDismiss. The caller owns the visibility state and must set showDialog
 * to false in onDismiss, because this composable never hides itself.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

@Composable
fun NoticeNoButtonDialog(
    title: String,
    msg: String,
    showDialog: Boolean,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // When showDialog is false nothing is composed, so the Dialog window leaves the screen on the
    // next recomposition.
    if (showDialog) {
        Dialog(onDismissRequest = { onDismiss() }) {
            // remember keeps one interaction source across recompositions instead of giving
            // clickable a new one each time.
            val interactionSource = remember {
                MutableInteractionSource()
            }
            // The whole box is clickable with no indication, so a tap on the title or message
            // dismisses without a ripple. The 16dp top padding followed by a -10dp offset leaves
            // the content 6dp lower overall.
            Box(modifier  = Modifier
                .padding(top = 16.dp)
                .offset(y = (-10).dp)
                .fillMaxWidth()
                .background(Color.Transparent, shape = RoundedCornerShape(8.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onDismiss() }
                ),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier
                        .padding(24.dp)
                        .background(color = Color.White, shape = RoundedCornerShape(8.dp))
                )

                // The Column sits at the top center of the box, and its white rounded background
                // wraps the texts and spacers.
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier
                        .background(color = androidx.compose.ui.graphics.Color.White, shape = RoundedCornerShape(8.dp))
                        .align(Alignment.TopCenter)
                ) {
                    Spacer(modifier = Modifier.height(24.dp))
                    // The title fills the width, so TextAlign.Center centers it across the column.
                    Text(text = title, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center, style = TextStyle(color = androidx.compose.ui.graphics.Color.Black, fontSize = 18.sp, fontWeight = FontWeight.Normal))
                    Spacer(modifier = Modifier.height(16.dp))
                    // The message has no textAlign, so it lines up from the start edge inside 24dp
                    // side padding.
                    Text(text = msg, modifier = Modifier.padding(horizontal = 24.dp), style = TextStyle(color = androidx.compose.ui.graphics.Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.Light))
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }
}
