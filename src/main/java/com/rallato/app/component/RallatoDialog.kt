/*
 * Shows a modal confirmation card with a title, a consent line holding tappable agreement links
 * and two buttons, each link opening a page under HostConfig.host in NormalWebview. The caller
 * owns visibility: showDialog decides whether anything renders, and onDismiss, onConfirm and
 * onCancle only report events. The annotated consent text is built first, and its click handler
 * reads the same string's annotations to pick which page to open.
 */
package com.rallato.app.component

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.rallato.app.helper.HostConfig
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.NormalWebview

/**
 * isDestroy changes three things together: the link label, the page opened for the
 * "service_agreement" annotation, and whether the "privacy_policy" annotation is added. Neither
 * button closes the dialog itself, so the callbacks must clear showDialog.
 */
@Composable
fun RallatoConfirmDialog(
    title: String,
    confirmMsg: String = "",
    cancelMsg: String = "",
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancle: () -> Unit,
    isDestroy : Boolean = false
){
    // Read here in composable scope because LocalContext.current cannot be read inside the
    // non-composable click lambda, which later uses this context to start activities.
    val context = LocalContext.current
    val color = RustColors
    // Rebuilt on every recomposition, even while showDialog is false, because it sits outside the
    // visibility check.
    val annotatedString = buildAnnotatedString {
        withStyle(style = SpanStyle(color = color.toComposeColor(JIColor.BlackDesc40()))){
            append("为了更好地保障您的合法权益，请您阅读并同意以下协议")
        }
        // Every character appended until the matching pop() carries tag "URL" with item
        // "service_agreement", so a tap on any of them resolves to that item in the click handler.
        pushStringAnnotation("URL", "service_agreement")
        withStyle(style = SpanStyle(color = color.toComposeColor(JIColor.GreenButton64AD92()))) {
            append(if(isDestroy) " 《用户注销协议》" else "《用户协议》")
        }
        // Closing the annotation here keeps later text from inheriting the "service_agreement"
        // item.
        pop()
        // The "privacy_policy" annotation is pushed only when isDestroy is false.
        if(!isDestroy){
            pushStringAnnotation("URL", "privacy_policy")
            withStyle(style = SpanStyle(color = color.toComposeColor(JIColor.GreenButton64AD92()))) {
                append("")
            }
            pop()
        }
    }
    // With showDialog false nothing is composed, and the Dialog never appears.
    if (showDialog) {
        // A back press or an outside tap calls onDismiss; showDialog does not change unless the
        // caller updates it.
        Dialog(onDismissRequest = onDismiss) {
            Card(
                modifier = Modifier.padding(16.dp),
                shape = RoundedCornerShape(24.dp),
            ) {
                Column(
                    modifier = Modifier
                        .padding(24.dp)
                ) {
                    Text(
                        text = title,
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Normal,
                        ),
                        modifier = Modifier
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )

                    Spacer(modifier = Modifier.height(16.dp))
                    // onClick receives a character offset, and getStringAnnotations(offset,
                    // offset) returns the "URL" annotations covering that character. A tap on the
                    // untagged intro text returns an empty list, so firstOrNull() yields null and
                    // nothing happens. An item that matches no branch is ignored.
                    ClickableText(
                        text = annotatedString,
                        style = TextStyle(
                            color = Color.Gray,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 18.sp,
                        ),
                        onClick = { offset ->
                            annotatedString.getStringAnnotations("URL", offset, offset)
                                .firstOrNull()?.let { annotation ->
                                    when (annotation.item) {
                                        "service_agreement" -> {
                                            // The path is concatenated straight onto
                                            // HostConfig.host with no separator. With isDestroy
                                            // true the URL is host + "cancellation-agreement",
                                            // otherwise host + "user-treaty".
                                            val intent = Intent(
                                                context,
                                                NormalWebview::class.java
                                            ).putExtra("url", if(isDestroy) "${HostConfig.host}cancellation-agreement" else "${HostConfig.host}user-treaty")
                                            context.startActivity(intent)
                                        }

                                        "privacy_policy" -> {
                                            val intent = Intent(
                                                context,
                                                NormalWebview::class.java
                                            ).putExtra("url", "${HostConfig.host}privacy-policy")
                                            context.startActivity(intent)
                                        }
                                    }
                                }
                        })
                    Spacer(modifier = Modifier.height(16.dp))
                    // Each of the two buttons is a fixed 112 dp wide, and SpaceEvenly shares the
                    // leftover row width equally around them.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // With the default empty cancelMsg, this button still renders but shows an
                        // empty label.
                        MainButton(
                            name = cancelMsg,
                            color = Color.White,
                            textColor = Color.Black,
                            borderColor = Color.Black,
                            roundCorner = 24.dp,
                            modifier =
                            Modifier
                                .width(112.dp)
                                .height(40.dp),
                            onClick = { onCancle() }
                        )
                        // The confirm button passes no colours, so it takes MainButton's defaults,
                        // unlike the explicitly white, black-bordered cancel button.
                        MainButton(
                            name = confirmMsg,
                            roundCorner = 24.dp,
                            modifier =
                            Modifier
                                .width(112.dp)
                                .height(40.dp),
                            onClick = { onConfirm() }
                        )
                    }
                }
            }
        }
    }
}
