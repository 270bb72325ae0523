/*
 * Runs the screen where the user types the four-digit code sent to their current phone number
 * before changing it. The number comes in through the "phone" intent extra and is shown masked.
 * The code can be filled in three ways: typed, prefilled from a four-digit clipboard entry, or
 * entered through the confirm button. Each way calls verifyPhoneCode on the shared DeviceViewModel
 * and then reads its updateResult and user token. On success, openChangeNumber resets that shared
 * model, opens the new-number screen with the same phone and closes this one. A 60-second
 * countdown gates the resend link, which calls sendPhoneCode and shows any error message as a
 * toast.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.component.CodeTextField
import com.rallato.app.component.MainButton
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.noRippleClickable
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChangePhoneVerifyActivity : NoFontScaleActivity() {
    private val clipboardManager by lazy {
        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra leaves receivedData null, so the let below is skipped and the activity
        // shows an empty content area.
        val receivedData = intent.getStringExtra("phone")
        setContent {
            receivedData?.let {
                changePhoneVerifyContent(it)
            }
        }
    }

    /**
     * Builds the whole screen from local Compose state plus the model's loading state, user state
     * and update result. Every verify path depends on the model having set updateResult and the
     * user token by the time verifyPhoneCode returns.
     */
    @Composable
    fun changePhoneVerifyContent(
        phone: String,
        model: DeviceViewModel = DeviceViewModel.INSTANTCE
    ) {
        var code by remember { mutableStateOf("") }
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val focusRequesters = remember { List(4) { FocusRequester() } }
        val coroutineScope = rememberCoroutineScope()
        // Starts at 60 with isCountingDown true, so the resend timer is already running when the
        // screen first appears.
        var countdown by remember { mutableStateOf(60) }
        var isCountingDown by remember { mutableStateOf(true) }
        val context = LocalContext.current
        val isLoading by model.loadingState.observeAsState()
        val controller = LocalSoftwareKeyboardController.current
        // The clipboard is read on every recomposition, but the remember below keeps only the
        // value from the first composition, so later clipboard changes are ignored.
        val primaryClip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        var clipContent by remember {
            mutableStateOf(
                primaryClip?.getItemAt(
                    0
                )?.text?.toString()
            )
        }
        // matches requires the whole string to fit, so "1234" is accepted while "12345" or " 1234"
        // are rejected.
        val pattern = Regex("""\d{4}""")
        val lifecycleOwner = LocalLifecycleOwner.current
        // Hide the soft keyboard whenever the screen is paused
        val lifecycleEventObserver = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_PAUSE) {
                    controller!!.hide()
                }
            }
        }
        // SideEffect runs after every successful recomposition, so addObserver is called each time
        // with the same remembered observer.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        }
        // Because countdown is a key, each decrement restarts this effect. Each run waits one
        // second and lowers the value once, so 60 reaches 0 after about 60 seconds. At 0 the loop
        // is skipped and isCountingDown becomes false, which stops further restarts.
        LaunchedEffect(isCountingDown, countdown) {
            if (isCountingDown) {
                while (countdown > 0) {
                    delay(1000)
                    countdown--
                }
                isCountingDown = false
            }
        }
        // Prefill the code from a four-digit clipboard entry
        LaunchedEffect(clipContent) {
            clipContent?.let {
                if (pattern.matches(it)) {
                    code = it
                }
            }
        }
        Box(Modifier.fillMaxSize().background(color = Color.White)) {
            Column(Modifier.fillMaxWidth()) {
                TitleBar(
                    title = "",
                    onBackClicked = {
                        finish()
                    })
                Column {
                    Text(
                        "输入原手机号验证码",
                        modifier = Modifier.padding(top = 32.dp).padding(horizontal = 24.dp),
                        color = ThemeColors.toColor(JIColor.Black()),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        "验证码已发送至手机号${AppHelper.maskPhoneNumber(phoneNumber = phone)}",
                        modifier = Modifier.padding(horizontal = 24.dp),
                        color = ThemeColors.toColor(JIColor.BlackDesc40()),
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.height(32.dp))
                    // Reaching four characters triggers verification right away, so the user does
                    // not have to press the button.
                    CodeTextField(
                        value = code, onValueChange = {
                            code = it
                            if (code.length == 4) {
                                // Uses it, the new value, instead of code. The launched coroutine
                                // keeps the value that completed the code even if the field
                                // changes afterwards.
                                coroutineScope.launch {
                                    val waitChangePhone =
                                        async { model.verifyPhoneCode(phone = phone, code = it) }
                                    waitChangePhone.await()
                                    // Only true proceeds. False or null leaves the user on this
                                    // screen with no message from this code.
                                    when (model.updateResult.value) {
                                        true -> {
                                            // Navigation also needs a non-empty token on the
                                            // model's user. A true result without a token does
                                            // nothing here.
                                            if (!model.uiState.user.user.token.isNullOrEmpty()) {
                                                openChangeNumber(phone, context)
                                            }
                                        }

                                        else -> {
                                        }
                                    }
                                }
                            }
                        }, Modifier.padding(start = 20.dp)
                    )
                    // Draws four underlines of equal weight separated by 20dp gaps, one under each
                    // code position. The trailing spacer mirrors the 20dp start padding of the
                    // code field.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        Divider(
                            Modifier.weight(1f),
                            color = ThemeColors.toColor(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                        Divider(
                            Modifier.weight(1f),
                            color = ThemeColors.toColor(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                        Divider(
                            Modifier.weight(1f),
                            color = ThemeColors.toColor(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                        Divider(
                            Modifier.weight(1f),
                            color = ThemeColors.toColor(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        Modifier.padding(horizontal = 24.dp)
                    ) {
                        // While the timer runs, the text shows the remaining seconds, for example
                        // " 42 S后重新发送". At 0 it is replaced by the clickable resend link.
                        if (countdown > 0) {
                            Text(
                                text = " $countdown S后重新发送",
                                modifier = Modifier.weight(1f),
                                color = ThemeColors.toColor(JIColor.BlackTip20()),
                                fontSize = 14.sp
                            )
                        } else {
                            ClickableText(
                                text = AnnotatedString("重新发送"),
                                modifier = Modifier.weight(1f),
                                style = TextStyle(
                                    color = ThemeColors.toColor(JIColor.GreenButton64AD92())
                                ),
                                onClick = {
                                    if (countdown <= 0) {
                                        // Setting both keys relaunches the countdown effect from
                                        // 60 before the request is sent, so the link disappears at
                                        // once.
                                        countdown = 60
                                        isCountingDown = true
                                    }
                                    coroutineScope.launch {
                                        model.sendPhoneCode(phone)
                                        // error_msg is checked after sendPhoneCode returns, so any
                                        // message left in the user state at that point is shown as
                                        // a toast.
                                        val error_msg = model.uiState.user.error_msg
                                        if (error_msg.isPresent) {
                                            ToastHelper.showContextToast(
                                                context, error_msg.get()
                                            )
                                        }
                                    }
                                })
                        }
                    }
                    // Offers the same verification as the auto-submit path but runs it on demand
                    // with the current code. It adds a toast for incomplete input and a success
                    // toast before navigating.
                    MainButton(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 100.dp)
                            .padding(horizontal = 24.dp), name = "确认更换手机号",
                        onClick = {
                            coroutineScope.launch {
                                // A code shorter than four characters is rejected locally with a
                                // toast and never reaches the model.
                                if (code.length != 4) {
                                    ToastHelper.showContextToast(
                                        context, "请填写完整验证码"
                                    )
                                } else {
                                    // The result of async is awaited at once, so updateResult is
                                    // read only after verifyPhoneCode has returned.
                                    val waitChangePhone = async {
                                        model.verifyPhoneCode(
                                            phone = phone,
                                            code = code
                                        )
                                    }
                                    waitChangePhone.await()
                                    when (model.updateResult.value) {
                                        true -> {
                                            if (!model.uiState.user.user.token.isNullOrEmpty()
                                            ) {
                                                ToastHelper.showContextToast(
                                                    context, "验证成功"
                                                )
                                                openChangeNumber(phone, context)
                                            }
                                        }

                                        else -> {
                                        }
                                    }
                                }
                            }
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // Offers a reset route for users whose old number no longer works. Tapping it
                    // opens a fixed page path through AppHelper.openMP and records an analytics
                    // event.
                    Row(
                        Modifier.padding(horizontal = 24.dp)
                    ) {
                        Text(
                            text = "手机号已停用？", modifier = Modifier.padding(top = 13.dp), fontSize = 12.sp
                        )
                        Text(
                            text = "去申请重置",
                            modifier = Modifier.padding(top = 14.dp).noRippleClickable {
                                AppHelper.openMP("/pages/wecome/after-sales-qrcode")
                                MobAgent.onEvent("RALLATO_APP_MINE_WXGZH")
                            },
                            color = ThemeColors.toColor(JIColor.GreenButton64AD92()),
                            fontSize = 12.sp
                        )
                    }
                }
            }
            // The overlay appears only while loadingState is exactly true. Its onDismiss does
            // nothing, so this code offers no way to dismiss it.
            if (isLoading == true) {
                LoadingHelper(isLoading == true, onDismiss = {})
            }
        }
    }

    /**
     * Used by both verify paths after a successful check.
     */
    private fun openChangeNumber(
        phoneNumber: String, context: Context
    ) {
        // Clears the shared singleton's state before the next screen starts, so that screen does
        // not begin with this screen's update result or user state.
        DeviceViewModel.INSTANTCE.resetState()
        val first = Intent(context, ChangePhoneNewNumActivity::class.java)
        first.putExtra("phone", phoneNumber)
        startActivity(first)
        // Finishing after startActivity removes the verify screen from the back stack, so going
        // back from the new-number screen skips it.
        finish()
    }
}
