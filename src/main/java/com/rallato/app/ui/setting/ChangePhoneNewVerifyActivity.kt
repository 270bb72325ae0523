/*
 * Runs the screen where the user types the 4-digit code sent to a new phone number to finish
 * changing it. onCreate reads the "phone" extra and renders verifyContent only when it is present.
 * verifyContent holds the typed code and a 60-second resend countdown, and calls changePhone on
 * the shared DeviceViewModel either when the fourth digit is typed or when the submit button is
 * pressed. Success means updateResult is true and the user token is non-empty; openResult then
 * refreshes data, opens the result screen and closes this one.
 */
package com.rallato.app.ui.setting

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.component.CodeTextField
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChangePhoneNewVerifyActivity: NoFontScaleActivity() {
    private val clipboardManager by lazy {
        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Builds the code-entry UI for the given phone, using the singleton DeviceViewModel unless
     * another model is passed in. All screen state lives in remembered Compose state, so it
     * survives recomposition but not recreation of the activity.
     */
    @Composable
    fun verifyContent(phone: String, model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val code = remember { mutableStateOf("") }

        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val codeBoxGap = 20.dp

        val focusRequesters = remember { List(4) { FocusRequester() } }
        val coroutineScope = rememberCoroutineScope()
        // The countdown starts at 60 with counting already on, so the resend link stays hidden for
        // the first minute after the screen opens.
        val countdown = remember { mutableStateOf(60) }
        val isCountingDown = remember { mutableStateOf(true) }
        val context = LocalContext.current
        val isLoading = model.loadingState.observeAsState()

        val controller = LocalSoftwareKeyboardController.current
        // The primary clip is read on every recomposition, but remember below keeps only the first
        // reading, so the prefill effect sees one clipboard value per composition.
        val primaryClip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        val clipContent = remember { mutableStateOf(primaryClip?.getItemAt(0)?.text?.toString()) }
        // Regex.matches needs the whole string to match, so "1234" passes while "12345" or " 1234"
        // does not.
        val pattern = Regex("\\d{4}")

        val keyboardVisible = remember { mutableStateOf(false) }

        val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current

        // Remembered so every recomposition reuses the same observer, which hides the soft
        // keyboard whenever the activity pauses.
        val lifecycleEventObserver = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_PAUSE) {
                    controller!!.hide()
                }
            }
        }

        // Runs after each recomposition; re-adding the one remembered observer instance keeps it a
        // single registration on the lifecycle.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        }


        // Keyed on both values, so each decrement restarts this effect and the loop does one
        // delay-and-decrement per launch. Example: 60 becomes 59 after a second, the effect
        // relaunches, and so on until 0, when the loop is skipped and counting is switched off.
        // Setting 60 and true from the resend link changes the keys and starts it again.
        LaunchedEffect(isCountingDown.value, countdown.value) {
            if (!isCountingDown.value) return@LaunchedEffect
            while (countdown.value > 0) {
                delay(1000)
                countdown.value -= 1
            }
            isCountingDown.value = false
        }

        // 剪贴板内容为4位数字时自动填入验证码
        LaunchedEffect(clipContent.value) {
            // A null clip skips the prefill. A match only sets code.value and does not go through
            // onValueChange, so it does not submit by itself.
            clipContent.value?.let {
                if (pattern.matches(it)) {
                    code.value = it
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Going back only finishes this activity; no request is made.
                TitleBar(
                    title = "",
                    onBackClicked = { finish() }
                )
                Column {
                    Text(
                        "输入新手机号验证码",
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .padding(horizontal = 24.dp),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light,
                        color = RustColors.toColor(JIColor.Black())
                    )
                    // 副标题（手机号）
                    Spacer(Modifier.height(4.dp))
                    // The phone number is shown masked by AppHelper.
                    Text(
                        "验证码已发送至手机号" + AppHelper.maskPhoneNumber(phone),
                        modifier = Modifier.padding(horizontal = 24.dp),
                        fontSize = 12.sp,
                        color = RustColors.toColor(JIColor.BlackDesc40())
                    )
                    Spacer(Modifier.height(32.dp))
                    // Each edit stores the new value; reaching exactly 4 characters starts a
                    // changePhone request with that value, so deleting one digit and retyping it
                    // sends another request. Awaiting the async block only waits for changePhone,
                    // and the success check then reads model state right after it returns.
                    CodeTextField(
                        code.value,
                        onValueChange = {
                            code.value = it
                            if (code.value.length == 4) {
                                coroutineScope.launch {
                                    async { model.changePhone(phone, it) }.await()
                                    if (model.updateResult.value == true &&
                                        !model.uiState.user.user.token.isNullOrEmpty()
                                    ) {
                                        openResult(phone, context)
                                    }
                                }
                            }
                        },
                        modifier = Modifier.padding(start = 20.dp)
                    )


// 4个分隔线
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Draws four equal-weight dividers, each followed by a 20dp gap, including
                        // after the last one.
                        repeat(4) {
                            Divider(
                                modifier = Modifier.weight(1f),
                                color = RustColors.toColor(JIColor.BlackBack5()),
                                thickness = 1.dp
                            )
                            Spacer(modifier = Modifier.width(codeBoxGap))
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                    Row(
                        modifier = Modifier.padding(horizontal = 24.dp)
                    ) {
                        // Shows the remaining seconds while the countdown is above zero; once it
                        // reaches 0 the clickable resend text takes its place.
                        if (countdown.value > 0) {
                            Text(
                                " ${countdown.value} S后重新发送",
                                modifier = Modifier.weight(1f),
                                fontSize = 14.sp,
                                color = RustColors.toColor(JIColor.BlackTip20())
                            )
                        } else {
                            ClickableText(
                                AnnotatedString("重新发送"),
                                modifier = Modifier.weight(1f),
                                style = TextStyle(color = RustColors.toColor(JIColor.GreenButton64AD92())),
                                onClick = {
                                    if (countdown.value <= 0) {
                                        countdown.value = 60
                                        isCountingDown.value = true
                                    }
                                    coroutineScope.launch {
                                        model.checkNewPhone(phone)
                                        if (model.uiState.user.error_msg.isPresent) {
                                            ToastHelper.showContextToast(context, model.uiState.user.error_msg.get())
                                        }
                                    }
                                }
                            )
                        }
                    }
                    // 按钮
                    MainButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 100.dp)
                            .padding(horizontal = 24.dp),
                        name = "提交",
                        onClick = {
                            coroutineScope.launch {
                                // The submit button checks the length itself, because an
                                // incomplete code never triggers the automatic submit.
                                if (code.value.length != 4) {
                                    ToastHelper.showContextToast(context, "请填写完整验证码")
                                    return@launch
                                }
                                // Same request and success check as the automatic path, here with
                                // the current code state.
                                async { model.changePhone(phone, code.value) }.await()
                                if (model.updateResult.value == true &&
                                    !model.uiState.user.user.token.isNullOrEmpty()
                                ) {
                                    openResult(phone, context)
                                }
                            }
                        },
                    )
                }
            }
            // The overlay appears only when loadingState is true; null or false means not loading.
            if (isLoading.value == true) {
                LoadingHelper(isLoading.value == true) {}
            }
        }
    }

    /**
     * Refreshes the shared model's data, starts ChangePhoneResultActivity with the phone as the
     * "phone" extra, reports a profile sign-in with AppHelper.mUserId to Umeng analytics, then
     * finishes so back navigation does not return here. The context is used only to build the
     * intent.
     */
    private fun openResult(phone: String, context: Context) {
        DeviceViewModel.INSTANTCE.refreshData()

        val intent = Intent(context, ChangePhoneResultActivity::class.java)
        intent.putExtra("phone", phone)
        startActivity(intent)

        MobclickAgent.onProfileSignIn(AppHelper.mUserId)

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a "phone" extra, setContent composes nothing and the screen stays empty.
        val receivedData = intent.getStringExtra("phone")

        setContent {
            if (receivedData != null) {
                verifyContent(receivedData)
            }
        }
    }
}
