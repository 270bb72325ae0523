/*
 * Shows a modal notice with a centered title, a gray message and one or two buttons on a rounded
 * surface, and is composed only while showDialog is true. The caller owns that flag. onDismiss,
 * onConfirm and onCancle only report events, so each handler must set showDialog to false for the
 * dialog to close.
 */
package com.rallato.app.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

@Composable
fun NoticeDialog(
    title: String,
    msg: String,
    confirmMsg: String = "",
    cancelMsg: String = "",
    showDialog: Boolean,
    isShowCancel: Boolean = true,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancle: () -> Unit,
) {
    val ctx = LocalContext.current
    if (showDialog) {
        // Dialog calls onDismissRequest on a back press or a tap outside the surface. These paths
        // skip onCancle, so any cleanup placed only in onCancle does not run for them.
        Dialog(onDismissRequest = onDismiss) {
            Surface(
                modifier = Modifier.padding(16.dp),
                shape = RoundedCornerShape(24.dp),
            ) {
                // The 24dp inner padding sits inside the Surface's 16dp outer margin, so the
                // content is inset 40dp from the dialog window edge.
                Column(modifier = Modifier.padding(24.dp)) {
                    Text(
                        title,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = TextStyle(color = Color.Black, fontSize = 18.sp, fontWeight = FontWeight.Normal),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        msg,
                        style = TextStyle(color = Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.Light),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // SpaceBetween puts the cancel button at the left edge and the confirm button
                    // at the right. When only one button is present, it sits at the start.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // When isShowCancel is false, no cancel button is composed and the confirm
                        // button is alone in the row.
                        if (isShowCancel)
                            MainButton(
                                modifier = Modifier.width(112.dp).height(40.dp),
                                name = cancelMsg,
                                color = RustColors.toComposeColor(JIColor.BlackBack3()),
                                textColor = Color.Black,
                                borderColor = Color.Transparent,
                                roundCorner = 24.dp,
                                onClick = { onCancle() },
                            )
                        // The width switches so that a lone button spans about as much as the
                        // pair: 112 + 112 = 224dp with cancel shown, or 240dp without it.
                        MainButton(
                            modifier = Modifier.width(if (isShowCancel) 112.dp else 240.dp).height(40.dp),
                            name = confirmMsg,
                            roundCorner = 24.dp,
                            onClick = { onConfirm() },
                        )
                    }
                }
            }
        }
    }
}
