package com.rallato.app.component

import android.content.Context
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

@Composable
fun PrivacyDialog(
    confirmMsg: String = "",
    cancelMsg: String = "",
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancle: () -> Unit
) {
    val context: Context = LocalContext.current
    val annotatedString = buildAnnotatedString {

        withStyle(style = SpanStyle(color = RustColors.toComposeColor(JIColor.BlackDesc40()))) {
            append("感谢您使用 MINIJ小吉 ！ \n\n我们非常重视您的个人信息和隐私保护，为了更好的保护您的权益，在使用 APP 前，请先仔细阅读")
        }
        pushStringAnnotation(tag = "URL", annotation = "service_agreement")
        withStyle(style = SpanStyle(color = RustColors.toComposeColor(JIColor.GreenButton64AD92()))) {
            append("《用户协议》")
        }
        pop()
        pushStringAnnotation(tag = "URL", annotation = "privacy_policy")
        withStyle(style = SpanStyle(color = RustColors.toComposeColor(JIColor.GreenButton64AD92()))) {
            append("")
        }
        pop()
        withStyle(style = SpanStyle(color = RustColors.toComposeColor(JIColor.BlackDesc40()))) {
            append("的所有条款并充分理解，我们特别针对其中重要的条款进行了字体加粗或下划线标识。如您同意以上协议内容，请点击“同意并继续”，开始使用APP。")
        }
    }

    if (showDialog) {
        Dialog(
            onDismissRequest = onDismiss,
            content = {
                Card(
                    modifier = Modifier
                        .padding(16.dp),
                    shape = RoundedCornerShape(24.dp),
                ) {
                    Column (modifier = Modifier
                        .padding(24.dp)) {
                        Text(
                            text = "",
                            modifier = Modifier
                                .fillMaxWidth(),
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Normal
                            ),
                            textAlign = TextAlign.Center,
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        ClickableText(
                            onClick = { offset ->
                                // 处理链接点击事件
                                annotatedString.getStringAnnotations(
                                    tag = "URL",
                                    start = offset,
                                    end = offset
                                )
                                    .firstOrNull()?.let { annotation ->
                                        // 根据链接标签打开相应页面
                                        if (annotation.item == "service_agreement") {
                                            context.startActivity(
                                                Intent(
                                                    context,
                                                    NormalWebview::class.java
                                                )
                                                    .putExtra("url", HostConfig.host + "user-treaty")
                                            )
                                        } else if (annotation.item == "privacy_policy") {
                                            context.startActivity(
                                                Intent(
                                                    context,
                                                    NormalWebview::class.java
                                                )
                                                    .putExtra("url", HostConfig.host + "privacy-policy")
                                            )
                                        }

                                    }
                            },
                            style = TextStyle(
                                color = Color.Gray,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 18.sp
                            ),
                            text = annotatedString,
                        )
                        Spacer(modifier = Modifier.height(24.dp))

                        Row(
                            Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            DialogButton(
                                width = 24.dp,
                                fontColor = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                textColor = RustColors.toComposeColor(JIColor.BlackBack3()),
                                bgColor = Color.Transparent,
                                modifier = Modifier
                                    .width(112.dp)
                                    .height(40.dp),
                                text = cancelMsg,
                                onClick = {
                                    onCancle()
                                },
                            )

                            DialogButton(
                                width = 24.dp,
                                modifier = Modifier
                                    .width(112.dp)
                                    .height(40.dp),
                                text = confirmMsg,
                                onClick = {
                                    onConfirm()
                                },
                            )
                        }
                    }
                }

            }
        )
    }


}
