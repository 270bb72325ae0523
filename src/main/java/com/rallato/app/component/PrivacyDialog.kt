/*
 * Shows a privacy and user agreement consent prompt in two ways: a View-based AlertDialog built by
 * the PrivacyDialog class, and a Compose dialog that the caller shows or hides with a flag. Both
 * build text with two green, tappable titles. Each title opens NormalWebview with a "url" extra
 * made from HostConfig.host plus a path. In the class, showDialog builds the spannable text,
 * inflates the layout and keeps the created dialog in a field. Each button dismisses that dialog
 * before running its callback. The composable draws nothing unless showDialog is true and leaves
 * hiding it to the caller.
 */
package com.rallato.app.component

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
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
import com.rallato.app.R
import com.rallato.app.helper.HostConfig
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.NormalWebview

/**
 * The Activity is used to inflate the layout, build the dialog, read display metrics and start the
 * web view screen.
 */
class PrivacyDialog constructor(private val activity: Activity) {
    /**
     * It stays null until showDialog runs; the button handlers dismiss whatever dialog it holds.
     */
    private var dialog: AlertDialog? = null

    @SuppressLint("InflateParams")
    fun showDialog(
        confirmMsg: String = "同意并继续",
        cancelMsg: String = "不同意",
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {

        // The text is built piece by piece, so each span's range can be taken from the current
        // length right after its title is appended.
        var developerSpannableString = SpannableStringBuilder()
        developerSpannableString.append("感谢您使用 ExampleApp ！ \n\n")
        developerSpannableString.append("我们非常重视您的个人信息和隐私保护，根据最新法律要求，我们更新了用户协议和隐私政策，具体改动请详见条款内容，请您仔细阅读")
        developerSpannableString.append("《用户协议》");
        // Each bracketed title is six characters long, so length - 6 up to length covers exactly
        // the text just appended.
        val developerStartA =  developerSpannableString.length -6
        val developerEndA =  developerSpannableString.length
        // This span opens the user agreement page at HostConfig.host followed by "user-treaty"
        // when it is tapped.
        developerSpannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity.startActivity(
                    Intent(
                        activity,
                        NormalWebview::class.java
                    ).putExtra("url", "${HostConfig.host}user-treaty")
                )
            }

            // This overrides the default link look, giving the green colour and no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(android.graphics.Color.parseColor("#64AD92"));
                ds.setUnderlineText(false);
            }
        }, developerStartA, developerEndA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same length - 6 range trick is repeated for the privacy policy title.
        developerSpannableString.append("《隐私政策》");
        val developerStartB =  developerSpannableString.length -6
        val developerEndB=  developerSpannableString.length
        developerSpannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity.startActivity(
                    Intent(
                        activity,
                        NormalWebview::class.java
                    ).putExtra("url", "${HostConfig.host}privacy-policy")
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(android.graphics.Color.parseColor("#64AD92"));
                ds.setUnderlineText(false);
            }
        }, developerStartB, developerEndB, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This closing text comes after both spans, so SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
        // joining the second link.
        developerSpannableString.append("的所有条款并充分理解，我们特别针对其中重要的条款进行了字体加粗或下划线标识。如您同意以上协议内容，请点击“同意并继续”，开始使用APP。")

        // The layout is inflated with a null root because the AlertDialog supplies the parent when
        // setView is applied.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null)
        val tvContent = view.findViewById<TextView>(R.id.tvContent)!!
        tvContent.text = developerSpannableString
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.setTextColor(android.graphics.Color.parseColor("#666666"))

        // Because setCancelable is false, back presses and taps outside don't close the dialog, so
        // the two buttons are the only way out.
        dialog = AlertDialog.Builder(activity, R.style.BottomDialogAnimation)
            .setView(view)
            .setCancelable(false)
            .create()

        // The window is sized after create() and before show().
        val window = dialog?.window;
        if (window != null) {
            val displayMetrics = activity.resources.displayMetrics
            // The width is 80% of the screen width, for example 1080 px gives 864 px, and the
            // height wraps the content.
            window.setLayout(
                (displayMetrics.widthPixels * 0.8).toInt(),
                (ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.DialogAnimation)
        }

        // Both button lookups use !!, so the layout must contain btnCancel and btnConfirm.
        view.findViewById<Button>(R.id.btnCancel)!!.setOnClickListener {
            onCancelClick(onCancel, it)
        }

        view.findViewById<Button>(R.id.btnConfirm)!!.setOnClickListener {
            onConfirmClick(onConfirm, it)
        }
        // The safe call means show runs only when the dialog field is set, which the create() call
        // above does.
        dialog?.show()
    }

    /**
     * The dialog is dismissed first, so the callback runs after the dialog has started closing.
     */
    private fun onCancelClick(onCancel: ()-> Unit, view: View) {
        dialog?.dismiss()
        onCancel()
    }

    private fun onConfirmClick(onConfirm: ()-> Unit, view: View) {
        dialog?.dismiss()
        onConfirm()
    }
}

/**
 * Visibility is controlled by the caller: nothing is drawn unless showDialog is true. onDismiss,
 * onConfirm and onCancle have to change that flag to hide it.
 */
@Composable
fun PrivacyDialog(
    confirmMsg: String = "",
    cancelMsg: String = "",
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancle: () -> Unit
) {
    // The composition's context is captured here so the click handler can start activities from
    // it.
    val context: Context = LocalContext.current
    // Each link is wrapped in a "URL" string annotation whose value names the page. The click
    // handler reads that value back.
    val annotatedString = buildAnnotatedString {

        withStyle(style = SpanStyle(color = RustColors.toComposeColor(JIColor.BlackDesc40()))) {
            append("感谢您使用 MINIJ小吉 ！ \n\n我们非常重视您的个人信息和隐私保护，为了更好的保护您的权益，在使用 APP 前，请先仔细阅读")
        }
        // Each pushStringAnnotation must be paired with pop(), or the annotation would also cover
        // the text appended after it.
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
        // Back presses and taps outside call onDismiss and do not change showDialog themselves.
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
                        // Passing the same tapped offset as start and end returns only the
                        // annotations whose range contains that character. Taps on plain text find
                        // none and do nothing.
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
                                            // An agreement tap opens NormalWebview at
                                            // HostConfig.host plus "user-treaty", which is the
                                            // same page the View-based dialog opens.
                                            context.startActivity(
                                                Intent(
                                                    context,
                                                    NormalWebview::class.java
                                                )
                                                    .putExtra("url", HostConfig.host + "user-treaty")
                                            )
                                        } else if (annotation.item == "privacy_policy") {
                                            // A policy tap opens NormalWebview at HostConfig.host
                                            // plus "privacy-policy".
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

                        // SpaceBetween pushes the two 112 dp buttons to opposite edges of the
                        // card's inner width.
                        Row(
                            Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The cancel button uses the muted text and background colours and
                            // only calls onCancle. Hiding the dialog is left to the caller.
                            MainButton(
                                roundCorner = 24.dp,
                                textColor = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                color = RustColors.toComposeColor(JIColor.BlackBack3()),
                                borderColor = Color.Transparent,
                                modifier = Modifier
                                    .width(112.dp)
                                    .height(40.dp),
                                name = cancelMsg,
                                onClick = {
                                    onCancle()
                                },
                            )

                            // The confirm button keeps MainButton's default colours and only calls
                            // onConfirm.
                            MainButton(
                                roundCorner = 24.dp,
                                modifier = Modifier
                                    .width(112.dp)
                                    .height(40.dp),
                                name = confirmMsg,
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
