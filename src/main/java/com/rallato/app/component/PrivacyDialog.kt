package com.rallato.app.component

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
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

import com.rallato.app.R
import com.rallato.app.helper.HostConfig
import com.rallato.app.ui.webview.NormalWebview

/**
 * Builds and shows a non-cancelable agreement dialog whose text links to the user agreement and
 * privacy policy pages.
 */
class PrivacyDialog constructor(private val activity: Activity) {
    private var dialog: AlertDialog? = null

    @SuppressLint("InflateParams")
    fun showDialog(
        confirmMsg: String = "同意并继续",
        cancelMsg: String = "不同意",
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {

        var developerSpannableString = SpannableStringBuilder()
        developerSpannableString.append("感谢您使用 ExampleApp ！ \n\n")
        developerSpannableString.append("我们非常重视您的个人信息和隐私保护，根据最新法律要求，我们更新了用户协议和隐私政策，具体改动请详见条款内容，请您仔细阅读")
        developerSpannableString.append("《用户协议》");
        // The 6 is the character count of the bracketed title just appended, so the span covers
        // exactly that title; changing the title text means changing this offset.
        val developerStartA =  developerSpannableString.length -6
        val developerEndA =  developerSpannableString.length
        developerSpannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity.startActivity(
                    Intent(
                        activity,
                        NormalWebview::class.java
                    ).putExtra("url", "${HostConfig.getHost()}user-treaty")
                )
            }

            // Draws the link in the accent color without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(Color.parseColor("#64AD92"));
                ds.setUnderlineText(false);
            }
        }, developerStartA, developerEndA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        developerSpannableString.append("《隐私政策》");
        // Same offset rule as the first link: the 6 characters of the title appended on the line
        // above.
        val developerStartB =  developerSpannableString.length -6
        val developerEndB=  developerSpannableString.length
        developerSpannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity.startActivity(
                    Intent(
                        activity,
                        NormalWebview::class.java
                    ).putExtra("url", "${HostConfig.getHost()}privacy-policy")
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(Color.parseColor("#64AD92"));
                ds.setUnderlineText(false);
            }
        }, developerStartB, developerEndB, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        developerSpannableString.append("的所有条款并充分理解，我们特别针对其中重要的条款进行了字体加粗或下划线标识。如您同意以上协议内容，请点击“同意并继续”，开始使用APP。")

        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null)
        val tvContent: TextView = view.findViewById(R.id.tvContent)
        tvContent.text = developerSpannableString
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.setTextColor(Color.parseColor("#666666"))

        // Not cancelable, so back press and outside taps do nothing; only the two buttons dismiss
        // it.
        dialog = AlertDialog.Builder(activity, R.style.BottomDialogAnimation)
            .setView(view)
            .setCancelable(false)
            .create()

        val window = dialog?.window;
        if (window != null) {
            val displayMetrics = activity.resources.displayMetrics
            // Width is 80% of the screen, e.g. a 1080px wide screen gives 864px; height follows
            // the content.
            window.setLayout(
                (displayMetrics.widthPixels * 0.8).toInt(),
                (ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.DialogAnimation)
        }

        view.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            onCancelClick(onCancel, it)
        }

        view.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            onConfirmClick(onConfirm, it)
        }
        dialog?.show()
    }

    private fun onCancelClick(onCancel: ()-> Unit, view: View) {
        dialog?.dismiss()
        onCancel()
    }

    private fun onConfirmClick(onConfirm: ()-> Unit, view: View) {
        dialog?.dismiss()
        onConfirm()
    }
}
