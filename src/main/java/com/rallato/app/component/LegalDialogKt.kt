/*
 * Shows a modal legal notice whose body is built from a list of text segments, and, when enabled,
 * opens tapped links in the in-app web view. Segments whose contentType is "normal" become plain
 * text, and every other segment becomes an underlined green span tagged "URL" with its link. A tap
 * on the text looks up the tag at the tapped character and starts the web view activity with that
 * link. The caller owns visibility through showDialog and receives every outcome through the three
 * callbacks, since the dialog keeps no state of its own.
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
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.models.LegalContentInfo
import com.rallato.app.ui.theme.ThemeColorResolver
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.ui.webview.RallatoWebview

/**
 * When isShowSingleButton is true, link taps do nothing and only one button is shown, and that
 * button calls onDismiss rather than onConfirm; so onDismiss must handle both the outside-tap
 * dismissal and the button press.
 */
@Composable
public fun LegalDialog(
    confirmMsg: String="",
    cancelMsg: String = "",
    isShowSingleButton: Boolean = false,
    segments: List<LegalContentInfo>,
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancle: () -> Unit,
) {

    // The context is read here in composable scope because the click lambda below is not
    // composable and cannot read LocalContext itself.
    val context = LocalContext.current

    // Built before the showDialog check and not wrapped in remember, so the string is rebuilt on
    // every recomposition, even while the dialog is hidden.
    val annotatedString = buildAnnotatedString {

        segments.forEach { segment ->
            if (segment.contentType == "normal") {
                withStyle(
                    SpanStyle(color = ThemeColors.BlackP40.color)
                ) {
                    append(segment.text)
                }
            } else {
                // The annotation covers exactly the characters appended before the matching pop,
                // so only the link's own text carries the URL.
                pushStringAnnotation(tag = "URL", annotation = segment.url.get())
                withStyle(
                    SpanStyle(
                        color = ThemeColors.Green64AD92.color,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(segment.text)
                }
                // Closes the annotation; without it, every later segment, normal ones included,
                // would also be tagged with this URL.
                pop()
            }
        }
    }

    // When false, nothing is emitted at all, so hiding the dialog depends on the caller flipping
    // this flag in its callbacks.
    if (showDialog) {
        Dialog(onDismissRequest = onDismiss) {
            Surface(
                modifier = Modifier.padding(16.dp),
                shape = RoundedCornerShape(24.dp)
            ) {
                Column(
                    modifier = Modifier
                        .padding(24.dp),

                    ) {
                    // 标题
                    Text(
                        text = "",
                        style = TextStyle(
                            fontWeight = FontWeight.Normal,
                            fontSize = 24.sp,
                            color = Color.Black
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // The span colors set in annotatedString override the gray base color, so only
                    // the size and line height of this style show for colored text.
                    ClickableText(
                        text = annotatedString,
                        style = TextStyle(
                            color = Color.Gray,
                            fontWeight = FontWeight.Normal,
                            fontSize = 12.sp,
                            lineHeight = 18.sp,
                        ),
                        onClick = { offset ->
                            // 如果不是单按钮，则提供跳转
                            if(!isShowSingleButton){
                                // With start and end both equal to the tapped offset, the query
                                // returns the annotations covering that one character. For
                                // segments "Read " (normal) and "Terms" (link), offsets 0 to 4
                                // give null and offsets 5 to 9 give the link.
                                val annotation = annotatedString.getStringAnnotations(
                                    tag = "URL",
                                    start = offset,
                                    end = offset
                                )
                                    .firstOrNull()
                                // Also logs taps outside links, where the annotation is null.
                                LogHelper.loge("${annotation}")
                                // Open the URL in the in-app web view
                                if(annotation?.item?.isNotEmpty()==true) {
                                    // The web view activity receives the link under the extra key
                                    // "url".
                                    context.startActivity(
                                        Intent(context, RallatoWebview::class.java)
                                            .putExtra("url",annotation?.item.toString())
                                    )
                                }
                            }

                        }
                    )


                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center){
                        // Two-button mode gives fixed 112dp buttons, cancel first and then
                        // confirm.
                        if(!isShowSingleButton){
                            MainButton(
                                modifier = Modifier
                                    .width(112.dp)
                                    .height(40.dp),
                                name = cancelMsg,
                                textColor = ThemeColorResolver.resolve(JIColor.BlackDesc40()),
                                color = ThemeColorResolver.resolve(JIColor.BlackBack3()),
                                borderColor = Color.Transparent,
                                roundCorner = 24.dp,
                                onClick = onCancle
                            )
                            // confirm
                            MainButton(
                                modifier = Modifier
                                    .width(112.dp)
                                    .height(40.dp),
                                name = confirmMsg,
                                roundCorner = 24.dp,
                                onClick = onConfirm
                            )
                        }else{
                            // The single button fills the row and reuses onDismiss.
                            MainButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(40.dp),
                                name = "",
                                roundCorner = 24.dp,
                                onClick = onDismiss
                            )
                        }
                    }


                }
            }
        }
    }

}
