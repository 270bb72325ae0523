/*
 * Shows a screen where the user types a four-digit SMS code for the phone number passed in the
 * intent, then logs in with it. onCreate reads the "phone" extra, sets up the analytics SDK, and
 * composes verifyContent only when that extra is present. verifyContent keeps the typed code, a
 * 60-second resend countdown and a clipboard prefill as Compose state, and calls the shared
 * DeviceViewModel to send codes and to log in. Login starts either when the fourth digit is typed
 * or from the button. Both paths read updateResult and uiState after loginByCode returns, copy
 * token, user id and phone into AppHelper, then call onLoginSuccess.
 */
package com.rallato.app.ui.login

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.component.CodeTextField
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.MainButton
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VerifyActivity : NoFontScaleActivity() {
    private val clipboardManager by lazy { getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }

    /**
     * Callers set AppHelper.mUserId before calling this, so the analytics sign-in gets the new
     * user's id. resetState is called on the shared instance before finish, so the next screen
     * using the same instance starts after the reset.
     */
    private fun onLoginSuccess() {
        val instance = DeviceViewModel.INSTANTCE
        instance.resetState()
        MobclickAgent.onProfileSignIn(AppHelper.mUserId)
        finish()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun verifyContent(
        phone: String,
        model: DeviceViewModel = DeviceViewModel.INSTANTCE
    ) {
        // Single holder of the typed digits, read by CodeTextField, by the clipboard prefill and
        // by the button handler.
        var code by remember { mutableStateOf("") }
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val focusRequesters = remember { List(4) { FocusRequester() } }
        val coroutineScope = rememberCoroutineScope()
        // Starts at 60, so the resend link stays hidden for the first 60 seconds after the screen
        // opens.
        var countdown by remember { mutableStateOf(60) }
        var isCountingDown by remember { mutableStateOf(true) } // 状态变量来表示是否正在倒计时
        val context = LocalContext.current
        // Follows the view model's loadingState LiveData; while it is true, the overlay at the end
        // of the Box is drawn.
        val loginFlag = model.loadingState.observeAsState()
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard is read again on every recomposition, but clipContent below keeps only the
        // first composition's value, because remember ignores later reads.
        val clip: ClipData? = clipboardManager.getPrimaryClip()
        var clipContent by remember {
            mutableStateOf(
                clip?.getItemAt(0)?.text?.toString()
            )
        } // 这里是剪切板的内容
        // matches needs the whole string to fit, so "1234" qualifies while "12345" or " 1234" does
        // not.
        val pattern = "\\d{4}".toRegex()
        val lifecycleOwner = LocalLifecycleOwner.current
        val controller = LocalSoftwareKeyboardController.current

        // 页面暂停时隐藏键盘
        val lifecycleEventObserver = remember {
            // Hides the soft keyboard whenever the activity reaches ON_PAUSE.
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_PAUSE) {
                    controller!!.hide()
                }
            }
        }
        // SideEffect runs after every recomposition, so addObserver is called many times with the
        // same remembered observer. LifecycleRegistry ignores an observer it already holds, so the
        // observer is registered only once.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        }

        // Keyed on clipContent, which is never reassigned, so this runs once. Setting code here
        // skips onValueChange, so a prefilled code does not log in on its own; the user must press
        // the button.
        LaunchedEffect(clipContent) {
            clipContent?.let {
                if (it.matches(pattern)) {
                    code = it
                }
            }
        }

        // Keyed on countdown too, so each decrement restarts the effect: the old loop is cancelled
        // at its delay and a new one waits another second. For example, 60 becomes 59 after one
        // second, the effect restarts, and 58 follows a second later. At 0 the loop is skipped and
        // isCountingDown becomes false.
        LaunchedEffect(isCountingDown, countdown) {
            if (isCountingDown) {
                while (countdown > 0) {
                    delay(1000L)
                    countdown -= 1
                }
                isCountingDown = false // 倒计时结束，设置状态为 false，按钮可以按了
            }
        }

        // A Box is used so the loading overlay added last can draw on top of the whole form.
        Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Back only finishes the activity; no view model state is reset on this path.
                TitleBar(title = "", onBackClicked = { finish() })
                Column {
                    Text(
                        text = "请输入验证码",
                        modifier = Modifier.padding(top = 32.dp).padding(horizontal = 24.dp),
                        color = RustColors.colorOf(JIColor.Black()),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "验证码已发送至手机号${AppHelper.maskPhoneNumber(phone)}",
                        modifier = Modifier.padding(horizontal = 24.dp),
                        color = RustColors.colorOf(JIColor.BlackDesc40()),
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.height(32.dp))
                    CodeTextField(
                        value = code,
                        onValueChange = {
                            //更新code
                            code = it
                            when (code.length) {
                                // Login fires only when the new text is exactly four characters
                                // long. Shorter input just updates state.
                                4 -> {
                                    // async followed at once by await makes this coroutine wait
                                    // for loginByCode. updateResult is read afterwards, so the
                                    // check relies on loginByCode having set it before returning.
                                    coroutineScope.launch {
                                        async {
                                            model.loginByCode(phone, it)
                                        }.await()
                                        val loginSuccess = model.updateResult.value

                                        // updateResult holds a nullable Boolean. Null or false
                                        // leaves the user on the screen, and this path shows no
                                        // message.
                                        if (loginSuccess == true) {
                                            val token = model.uiState.user.user.token
                                            // A success result with a null or empty token is
                                            // treated like a failure, with no toast.
                                            if (token != null && token.isNotEmpty()) {
                                                ToastHelper.showContextToast(context, "登录成功")
                                                // The AppHelper fields are filled before
                                                // onLoginSuccess so that mUserId already holds the
                                                // new id when the sign-in is reported.
                                                AppHelper.mToken= token
                                                AppHelper.mUserId= model.uiState.user.user.userId
                                                AppHelper.mPhone= model.uiState.user.user.phone
                                                onLoginSuccess()

                                            }
                                        }
                                    }
                                }
                            }
                        },
                        modifier = Modifier.padding(start = 20.dp)
                    )
                    // Four dividers with weight 1 underline the digit slots. Each one gets a
                    // quarter of the width left after the 24dp start padding and the four 20dp
                    // spacers.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        Divider(
                            modifier = Modifier.weight(1f),
                            color = RustColors.colorOf(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                        Divider(
                            modifier = Modifier.weight(1f),
                            color = RustColors.colorOf(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                        Divider(
                            modifier = Modifier.weight(1f),
                            color = RustColors.colorOf(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                        Divider(
                            modifier = Modifier.weight(1f),
                            color = RustColors.colorOf(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                    }
                    Spacer(modifier = Modifier.height(16.dp))

                    // 显示倒计时
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                    ) {
                        // The displayed state depends on countdown, not isCountingDown; both reach
                        // their end state when the countdown effect finishes.
                        if (countdown > 0) {
                            Text(
                                text = " $countdown S后重新发送",
                                modifier = Modifier.weight(1f),
                                color = RustColors.colorOf(JIColor.BlackTip20()),
                                fontSize = 14.sp
                            )
                        } else {
                            ClickableText(
                                text = AnnotatedString("重新发送"),
                                modifier = Modifier.weight(1f),
                                onClick = {
                                    if (countdown <= 0) { // 检查是否可以重新发送验证码
                                        // Setting countdown back to 60 and isCountingDown to true
                                        // changes the effect keys, which starts a new 60-second
                                        // countdown.
                                        countdown = 60 // 开始倒计时
                                        isCountingDown = true
                                    }
                                    coroutineScope.launch {
                                        // error_msg is read after sendVerifyCode returns. If it
                                        // holds a message, that text is shown as a toast; a
                                        // successful send shows nothing.
                                        model.sendVerifyCode(phone, "login")
                                        val error_msg = model.uiState.user.error_msg
                                        if (error_msg.isPresent) {
                                            ToastHelper.showContextToast(context,error_msg.get())
                                        }
                                    }
                                }
                            )
                        }
                    }
                    MainButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 100.dp)
                            .padding(horizontal = 24.dp),
                        name = "下一步",
                        onClick = {
                            coroutineScope.launch {
                                // The button needs exactly four characters; for example, "123"
                                // shows this toast and stops. This is the only way to log in with
                                // a clipboard-prefilled code.
                                if (code.length != 4) {
                                    // 提示用户输入完整的验证码
                                    ToastHelper.showContextToast(context,"请填写完整验证码")
                                    return@launch
                                }
                                async {
                                    model.loginByCode(phone, code)
                                }.await()
                                // Uses the same success check and AppHelper updates as the
                                // auto-login path in onValueChange.
                                val loginSuccess = model.updateResult.value
                                if (loginSuccess == true) {
                                    val token = model.uiState.user.user.token
                                    if (token != null && token.isNotEmpty()) {
                                        // 显示登录成功的提示
                                        ToastHelper.showContextToast(context,"登录成功")
                                        AppHelper.mToken= token
                                        AppHelper.mUserId= model.uiState.user.user.userId
                                        AppHelper.mPhone= model.uiState.user.user.phone
                                        onLoginSuccess()
                                    }
                                }
                            }
                        }
                    )
                }
            }
            if(loginFlag.value == true){
                // The overlay is given an empty dismiss callback, so it goes away only when
                // loadingState becomes false.
                LoadingHelper(loginFlag.value == true, {})
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the "phone" extra is missing, setContent composes nothing and the screen stays blank.
        val receivedData = intent.getStringExtra("phone")
        // Policy consent is reported as granted before UMConfigure.init is called.
        UMConfigure.submitPolicyGrantResult(this, true)
        UMConfigure.init(
            this,"YOUR_UMENG_APP_KEY","rallato", UMConfigure.DEVICE_TYPE_PHONE, ""
        )
        setContent {
            if (receivedData != null) {
                verifyContent(phone = receivedData)
            }
        }
    }
}
