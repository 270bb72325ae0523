/*
 * Phone-number login screen for the Android app, built with Compose inside an activity. The user
 * types up to 11 digits and must accept the agreement before tapping code login. That checks the
 * number with SystemUtil, asks DeviceViewModel to send a code, and opens VerifyActivity once the
 * model's updateResult becomes true. The WeChat icon sends a SendAuth request instead. A
 * global-layout listener tracks the soft keyboard and hides the other-login section while it is
 * shown. Two shared dialog flags let the agreement dialog resume whichever action the user first
 * tapped.
 */
package com.rallato.app.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.MainButton
import com.rallato.app.component.RallatoConfirmDialog
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.SystemUtil
import com.rallato.app.helper.WXLoginHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.NormalWebview
import com.rallato.app.viewmodel.DeviceViewModel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Hosts the Compose login content. navigateToVerify and openWechatLogin both finish this activity
 * once they hand off, so it does not stay on the back stack after a successful start.
 */
class LoginPhoneActivity : NoFontScaleActivity() {

    @Composable
    fun KeyboardVisibilityDetector(onKeyboardVisibilityChanged: (Boolean) -> Unit) {
        val view = LocalView.current
        val density = LocalDensity.current

        // Keyed on the view, so the listener is registered again if the host view changes.
        // onDispose removes it so it does not outlive the composition.
        DisposableEffect(view) {
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                val r = Rect()
                view.getWindowVisibleDisplayFrame(r)
                // The root height still includes the area under the keyboard, while r.bottom stops
                // at the keyboard's top edge, so their difference is the covered height.
                val screenHeight = view.rootView.height
                val keypadHeight = screenHeight - r.bottom

                // The keyboard counts as shown once it covers more than 15% of the screen
                val isKeyboardVisible = keypadHeight > screenHeight * 0.15
                onKeyboardVisibilityChanged(isKeyboardVisible)
            }

            view.viewTreeObserver.addOnGlobalLayoutListener(listener)
            onDispose {
                view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
    }

    /**
     * Passes the number under the "phone" extra key, which VerifyActivity has to read with that
     * same key. It starts the activity through this activity rather than the given context, and
     * then finishes, so pressing back on the verify screen does not return here.
     */
    fun navigateToVerify(context: Context, phoneNumber: String) {
        val intent = Intent(context, VerifyActivity::class.java).apply {
            putExtra("phone", phoneNumber) // 带上参数
        }
        startActivity(intent)
        finish()
    }

    /**
     * Sends a WeChat authorization request only when AppHelper reports WeChat is installed.
     * Otherwise it shows a toast and leaves the screen as it is. The activity finishes right after
     * sending, so it never waits for or handles WeChat's reply itself.
     */
    fun openWechatLogin(context: Context){
        if (AppHelper.isWeixinAvilible(this)) {
            try {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                // The state string travels with the request and comes back in the response, so
                // whoever receives the reply can match it to this request.
                req.state = "rallato_wx_login"
                //调用api接口发送数据到微信
                WXLoginHelper.wxApi.sendReq(req)
                // Reached only if sendReq did not throw. On an exception the stack trace is
                // printed and the login screen stays open.
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastHelper.showContextToast(context,"您暂未安装微信")
        }
    }

    @Composable
    fun loginPhoneContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        var phoneNumber by remember { mutableStateOf("") }
        var isChecked by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        // observeAsState starts as null until the LiveData emits, which is why later checks
        // compare with == true.
        val isLoading by model.loadingState.observeAsState()
        val context = LocalContext.current
        // Shows the agreement dialog whenever an action is tapped before the checkbox is ticked.
        val showDialogState = remember { mutableStateOf(false) }
        // Records that the dialog was opened from the WeChat icon, so that confirming opens WeChat
        // instead of sending a code.
        val showWechatDialogState = remember { mutableStateOf(false) }
        // Despite its name, this mirrors keyboard visibility as reported by
        // KeyboardVisibilityDetector, not the text field's focus.
        val focusState = remember { mutableStateOf(false) }
        KeyboardVisibilityDetector { isVisible ->
            focusState.value = isVisible
            LogHelper.loge("isVisible =========$isVisible")
        }


        // Runs once when the content enters composition and clears whatever the model still holds
        // before this screen starts reading updateResult.
        LaunchedEffect(Unit) {
            model.resetState()
        }

        Surface(
            color = MaterialTheme.colors.background, // 设置 Surface 的颜色
        ){
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ){
                    // The back arrow simply finishes the activity.
                    TitleBar(title = "", onBackClicked = {finish()})
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                    ) {
                        Text("您的手机号",
                            modifier = Modifier
                                .padding(top = 32.dp),
                            color = RustColors.toComposeColor(JIColor.Black()),
                            fontSize = 28.sp,
                            fontWeight = FontWeight.Light)

                        Spacer(modifier = Modifier.height(4.dp))
                        Text("未注册手机号验证通过后将自动注册",
                            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                            fontSize = 12.sp
                        )

                        Row (
                            modifier = Modifier
                                .padding(top = 50.dp)
                                .align(Alignment.CenterHorizontally),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ){
                            Text(text = "+86",
                                modifier = Modifier.padding(top = 16.dp, end = 8.dp),
                                color = RustColors.toComposeColor(JIColor.BlackTip20()),
                                fontSize = 18.sp
                            )

                            // Country code and input share a row. The divider below stands in for
                            // the field's indicator, which is made transparent.
                            TextField(
                                value = phoneNumber,
                                onValueChange = { newText ->
                                    // 限制输入为数字且长度不超过 11
                                    if (newText.all { it.isDigit() } && newText.length <= 11) {
                                        // Reached only when the whole new text is digits and at
                                        // most 11 characters long; any other edit is dropped and
                                        // the old value kept. Pasting "138 0013 8000" fails
                                        // because of the spaces, while deleting everything gives
                                        // "" and passes, since all() is true on an empty string.
                                        phoneNumber = newText
                                    }
                                },
                                textStyle = TextStyle(color = Color.Black, fontSize = 18.sp),
                                maxLines = 1,
                                shape = RoundedCornerShape(0.dp),
                                colors = TextFieldDefaults.textFieldColors(
                                    textColor = Color.Black,
                                    backgroundColor = Color.Transparent,
                                    cursorColor = Color.Black,
                                    focusedIndicatorColor = Color.Transparent,
                                    unfocusedIndicatorColor = Color.Transparent
                                ),
                                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                        Divider(
                            color = RustColors.toComposeColor(JIColor.BlackBack5()),
                            thickness = 1.dp, // 设置分隔线的厚度
                            modifier = Modifier.fillMaxWidth()
                        )
                        // Agreement row: a tappable checkbox image followed by links to the two
                        // policy pages.
                        Row(
                            modifier = Modifier.padding(top = 8.dp),
                        ) {
                            // Image representing the checkbox
                            Box(
                                modifier = Modifier
                                    .padding(top = 14.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null // 禁用点击时的视觉反馈
                                    ) { // Clickable to toggle the checkbox
                                        // The only way to tick the box besides confirming the
                                        // dialog, which also sets it to true.
                                        isChecked = !isChecked // Toggle the state when clicked
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // The drawable and content description are both chosen from
                                // isChecked, so the picture and its accessibility text stay in
                                // step.
                                Image(
                                    painter = painterResource(id = if(isChecked) R.drawable.cb_select else R.drawable.cb_unselect),
                                    contentDescription = if(isChecked) "Checked" else "Unchecked",
                                    modifier = Modifier
                                        .size(20.dp) // Size of the image
                                )
                            }
                            Spacer(modifier = Modifier.width(8.dp)) // Adds some space between the image and the text
                            // Text with part of it being clickable
                            Text(
                                text = "已阅读并同意",
                                modifier = Modifier.padding(top = 16.dp),
                                fontSize = 12.sp, // Adjust font size as needed
                            )
                            Text(
                                text = "《用户协议》",
                                color = RustColors.toComposeColor(JIColor.GreenButton64AD92()),
                                fontSize = 12.sp, // Adjust font size as needed
                                modifier = Modifier
                                    .padding(top = 16.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        // Opens NormalWebview with a URL made by appending the
                                        // page path to HostConfig.host.
                                        context.startActivity(
                                            Intent(context, NormalWebview::class.java).putExtra("url", HostConfig.host+"user-treaty")
                                        )
                                    }
                            )
                            Text(
                                text = "《隐私政策》",
                                color = RustColors.toComposeColor(JIColor.GreenButton64AD92()),
                                fontSize = 12.sp, // Adjust font size as needed
                                modifier = Modifier
                                    .padding(top = 16.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        context.startActivity(
                                            Intent(context, NormalWebview::class.java).putExtra("url", HostConfig.host+"privacy-policy")
                                        )
                                    }
                            )
                        }
                    }
                }

                // Pinned to the bottom of the Box, above the 48dp bottom padding, independently of
                // the top column.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(start = 24.dp, end = 24.dp, bottom = 48.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                    ) {
                        // Has three outcomes. An invalid number shows a toast. A valid number
                        // without agreement opens the dialog with the WeChat flag left false, so
                        // confirming sends the code. Otherwise the code is sent right away.
                        MainButton(modifier = Modifier.weight(1f),
                            name = "验证码登录",
                            onClick = {
                                if (!SystemUtil.isValidPhoneNumber(phoneNumber)){
                                    ToastHelper.showContextToast(context,"请输入正确的手机号码")
                                } else if (!isChecked) {
                                    showDialogState.value = true
                                } else{
                                    scope.launch {
                                        // async followed directly by await runs the request in
                                        // sequence inside this coroutine, so updateResult is read
                                        // only after sendVerifyCode has returned.
                                        val job = async { model.sendVerifyCode(phoneNumber,"login") }
                                        job.await()
                                        // 当用户数据变化时，处理数据
                                        if (model.updateResult.value == true) {
                                            // Only an explicit true navigates; false or null
                                            // leaves the user on this screen to try again.
                                            navigateToVerify(context, phoneNumber)
                                            // Clears the model after navigating, so a later screen
                                            // that reads it does not see this attempt's true
                                            // result.
                                            model.resetState()
                                        }
                                    }
                                }
                            })
                    }

                    // The divider, label and WeChat icon are composed only while the keyboard is
                    // hidden.
                    if (!focusState.value){
                        Box(
                            modifier = Modifier
                                .padding(top = 40.dp)
                        )
                        {
                            Divider(
                                color = RustColors.toComposeColor(JIColor.BlackBack5()),
                                thickness = 1.dp, // 设置分隔线的厚度
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 8.dp)
                            )
                            // The fixed-width, white-backed label sits centred over the divider
                            // and masks its middle, so the line looks broken around the text.
                            Text(
                                text = "其他方式登录", // 文本内容
                                color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                                fontSize = 12.sp, // 文本字体大小
                                textAlign = TextAlign.Center, // 文本居中
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .background(Color.White)
                                    .width(90.dp)
                            )
                        }

                        Image(painter = painterResource(id = R.drawable.login_wx),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = 18.dp)
                                .width(40.dp)
                                .height(40.dp)
                                .align(Alignment.CenterHorizontally)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    // Without agreement it raises both flags, so confirming the
                                    // dialog goes on to openWechatLogin rather than sending a
                                    // code.
                                    if (!isChecked) {
                                        showDialogState.value = true
                                        showWechatDialogState.value = true
                                    } else{
                                        openWechatLogin(context)
                                    }
                                })
                    }
                }

                if (showDialogState.value){
                    // Dismiss and cancel both clear the two flags, dropping the pending action.
                    // Confirm ticks the checkbox, resumes the pending action, and then hides the
                    // dialog.
                    RallatoConfirmDialog(title = "用户协议及隐私保护",
                        confirmMsg = "同意",
                        cancelMsg = "不同意",
                        showDialog = showDialogState.value,
                        onDismiss = {
                            showDialogState.value = false
                            showWechatDialogState.value = false
                        },
                        onConfirm = {
                            isChecked = true
                            if (showWechatDialogState.value) {
                                // The WeChat flag is cleared before opening, so a later confirm
                                // from the code-login button does not take the WeChat path.
                                showWechatDialogState.value = false
                                openWechatLogin(context)
                            } else{
                                // Repeats the code-login button's send-and-navigate steps. The two
                                // paths must be kept in step when either one changes.
                                scope.launch {
                                    val job = async {
                                        model.sendVerifyCode(
                                            phoneNumber,
                                            "login"
                                        )
                                    }
                                    job.await()
                                    // 当用户数据变化时，处理数据
                                    if (model.updateResult.value == true) {
                                        navigateToVerify(
                                            context,
                                            phoneNumber
                                        )
                                        // Same reset as the button path, made after navigating
                                        // away.
                                        model.resetState()
                                    }
                                }
                            }
                            showDialogState.value = false
                        },
                        onCancle = {
                            showDialogState.value = false
                            showWechatDialogState.value = false
                        })
                }
                // Draws the loading overlay only while loadingState is true; null and false both
                // hide it. Its empty onDismiss means the overlay cannot be closed by the user.
                if (isLoading == true){
                    LoadingHelper(isLoading = isLoading == true, onDismiss = {})
                }
            }
        }
    }

    /**
     * Sets the Compose content with the default model argument, so the screen uses
     * DeviceViewModel.INSTANTCE.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            loginPhoneContent()
        }
    }
}
