/*
 * Shows a modal dialog with a title, one single-line text field and a confirm button (plus an
 * optional cancel button), and hands the typed text to the caller. Visibility belongs to the
 * caller through showDialog. The dialog never hides itself, so the handlers for onConfirm,
 * onCancle and onDismiss must change that flag. The text lives in state remembered outside the
 * visibility check, and two effects reload it from currentTextValue. The confirm button's enabled
 * flag changes only when the user edits the field.
 */
package com.rallato.app.component

import androidx.compose.foundation.border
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
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * onDismiss is what Dialog calls on a back press or a tap outside the dialog. onCancle is called
 * only from the cancel button, which exists only when isShowCancel is true.
 */
@Composable
fun AddDialog(
    title: String,
    confirmMsg: String = "",
    cancelMsg: String = "",
    currentTextValue: String = "",
    showDialog: Boolean,
    isShowCancel: Boolean = true,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    onCancle: () -> Unit
) {
    // Remembered above the showDialog check, so this state lasts as long as AddDialog stays in the
    // composition, not only while the dialog is open.
    val textState = remember { mutableStateOf("") }
    // Set only in onValueChange, so text loaded by the effects below leaves it unchanged. For
    // example, a prefilled "abc" appears with Confirm still disabled until the user types, and
    // clearing the field to "" disables Confirm again.
    var buttonEnable by remember { mutableStateOf(false) }

    // Reset the field to the given text whenever it or the dialog visibility changes
    LaunchedEffect(currentTextValue) {
        LogHelper.loge("$currentTextValue")
        // Runs on first composition and whenever currentTextValue changes, replacing anything the
        // user had typed.
        textState.value = currentTextValue
    }

    // Keyed on visibility, so both opening and closing reload currentTextValue. Text typed and
    // then cancelled is gone when the dialog reopens.
    LaunchedEffect(showDialog) {
        LogHelper.loge("$currentTextValue")
        textState.value = currentTextValue
    }

    if (showDialog) {
        Dialog(
            onDismissRequest = onDismiss
        ) {
            val customShape = RoundedCornerShape(24.dp)
            Surface(
                modifier = Modifier.padding(16.dp),
                shape = customShape
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        title,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // The border comes before the padding in the modifier chain, so the 10dp
                    // horizontal inset sits inside the 16dp-rounded outline. Both indicator
                    // colours are transparent, which leaves that border as the field's only
                    // outline.
                    TextField(
                        value = textState.value,
                        onValueChange = {
                            textState.value = it
                            buttonEnable = textState.value.isNotEmpty()
                        },
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .border(
                                1.dp,
                                RustColors.toComposeColor(
                                    JIColor.BlackTip20()
                                ),
                                shape = RoundedCornerShape(16.dp)
                            )
                            .padding(horizontal = 10.dp),
                        textStyle = TextStyle.Default.copy(color = Color.Black, fontSize = 16.sp),
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // With isShowCancel false, only the confirm button is placed in the
                        // centred row.
                        if (isShowCancel) {
                            MainButton(
                                modifier = Modifier
                                    .width(112.dp)
                                    .height(40.dp),
                                name = cancelMsg,
                                textColor = Color.Black,
                                roundCorner = 24.dp,
                                color = RustColors.toComposeColor(
                                    JIColor.BlackBack3()
                                ),
                                borderColor = Color.Transparent,
                                onClick = {
                                    onCancle()
                                }
                            )
                        }
                        // When the cancel button is hidden, this button widens from 112dp to 240dp
                        // and fills the row alone. It passes the field's current text to onConfirm
                        // but does not close the dialog.
                        MainButton(
                            modifier = Modifier
                                .width(if (isShowCancel) 112.dp else 240.dp)
                                .height(40.dp),
                            name = confirmMsg,
                            roundCorner = 24.dp,
                            enable = buttonEnable,
                            onClick = {
                                onConfirm(textState.value)
                            }
                        )
                    }
                }
            }
        }
    }
}
