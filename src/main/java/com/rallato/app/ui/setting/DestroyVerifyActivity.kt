/*
 * Verifies a four-character SMS code for a phone number before the account is removed. `onCreate`
 * reads the `phone` extra and hands it to `verifyContent`, which builds the whole Compose screen
 * around the shared `DeviceViewModel`. Verification starts in one of two ways: automatically when
 * the fourth character is typed, or when the confirm button is pressed. On success it opens
 * `LoginWelcomActivity`, clears the session fields in `AppHelper`, finishes and resets the model
 * state. A 60-second countdown controls when the resend link appears, and the model's
 * `loadingState` drives a blocking loading overlay.
 */
package com.rallato.app.ui.setting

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
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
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
import com.rallato.app.ui.login.LoginWelcomActivity
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DestroyVerifyActivity : NoFontScaleActivity() {
    /**
     * All UI state lives in `remember` slots, so it lasts across recompositions but not across a
     * configuration change. By default the model is the shared `DeviceViewModel.INSTANTCE` rather
     * than a per-screen instance.
     */
    @Composable
    fun verifyContent(phone: String, model: DeviceViewModel = DeviceViewModel.INSTANTCE) {

        // Holds the text typed into `CodeTextField`; a length of exactly 4 is what triggers
        // verification.
        val code = remember { mutableStateOf("") }
        val focusRequesters = remember { List(4) { FocusRequester() } }
        val scope = rememberCoroutineScope()
        // `countdown` starts at 60 with `isCountingDown` true, so the resend link stays hidden for
        // the first 60 seconds after the screen opens.
        val countdown = remember { mutableStateOf(60) }
        val isCountingDown = remember { mutableStateOf(true) }
        val context = LocalContext.current

        // `observeAsState` yields null until the LiveData emits, and every check below compares
        // with `== true`, so null counts as not loading.
        val loadingState = model.loadingState.observeAsState()
        val keyboardController = LocalSoftwareKeyboardController.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // Remembered so the same observer instance is reused on every recomposition; it hides the
        // soft keyboard whenever the activity pauses.
        val observer = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_PAUSE) {
                    keyboardController!!.hide()
                }
            }
        }

        // `SideEffect` runs after every successful composition, so `addObserver` is called on each
        // recomposition with the same remembered observer.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(observer)
        }


        // Keyed on both values, so each decrement restarts the effect, and the new launch
        // continues from the current value. Trace: 60 → delay → 59 → relaunch → … → 0; then the
        // loop ends and `isCountingDown` becomes false. A resend sets 60/true, which changes the
        // keys and starts the countdown again.
        LaunchedEffect(isCountingDown.value, countdown.value) {
            // 倒计时任务
            if (isCountingDown.value) {
                while (countdown.value > 0) {
                    delay(1000)
                    countdown.value--
                }
                isCountingDown.value = false
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Empty title; back just finishes the activity, leaving the session untouched.
                TitleBar(
                    title = "",
                    onBackClicked = { finish() }
                )
                Column(
                    modifier = Modifier.padding(horizontal = 24.dp)
                ) {
                    Text(
                        text = "请输入验证码",
                        modifier = Modifier.padding(top = 32.dp),
                        fontSize = 28.sp,
                        color = RustColors.color(JIColor.Black()),
                        fontWeight = FontWeight.Light,
                    )

                    Spacer(modifier = Modifier.height(4.dp))
                    // The phone number is shown through `AppHelper.maskPhoneNumber`, never in raw
                    // form.
                    Text(
                        text = "验证码已发送至手机号${AppHelper.maskPhoneNumber(phone)}",
                        fontSize = 12.sp,
                        color = RustColors.color(JIColor.BlackDesc40()),
                    )

                    // Each change is stored first, and the length check runs on the stored value.
                    // Typing the fourth character starts verification without pressing the button.
                    // Deleting and retyping a fourth character starts it again.
                    CodeTextField(value = code.value, {
                        code.value = it
                        if (code.value.length == 4){
                            scope.launch {
                                scope.launch {
                                    // `async` followed by `await` makes the coroutine wait for
                                    // `verifyCode` to finish before `updateResult` is read. Both
                                    // launches use the composition's scope, which is cancelled
                                    // when the composable leaves.
                                    val deferredToken = async { model.verifyCode(phone, code.value) }
                                    deferredToken.await()

                                    // Only an exact true counts as success; false or null leaves
                                    // the user on this screen and this block shows no message.
                                    if (model.updateResult.value == true) {
                                        // The welcome screen is started first, then the token,
                                        // user id and phone are blanked, and `finish` runs.
                                        // `resetState` comes last, after `finish`, so the shared
                                        // model is cleared once this screen is done with it.
                                        startActivity(Intent(context, LoginWelcomActivity::class.java))
                                        AppHelper.mToken = ""
                                        AppHelper.mUserId = ""
                                        AppHelper.mPhone = ""
                                        finish()
                                        model.resetState()
                                    }
                                }
                            }

                        }
                    })


                    // Four equal-weight dividers sit under the code field, each followed by a 20dp
                    // spacer, the last one included. The 80dp of spacers is taken out first, and
                    // the rest of the width is split evenly among the four lines.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        Divider(
                            modifier = Modifier
                                .weight(1f),
                            color = RustColors.color(JIColor.BlackBack5()),
                            thickness = 1.dp

                        )
                        Spacer(
                            modifier = Modifier.width(20.dp)
                        )


                        Divider(
                            modifier = Modifier
                                .weight(1f),
                            color = RustColors.color(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                        Spacer(
                            modifier = Modifier.width(20.dp)
                        )
                        Divider(
                            modifier = Modifier
                                .weight(1f),
                            color = RustColors.color(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                        Spacer(
                            modifier = Modifier.width(20.dp)
                        )
                        Divider(
                            modifier = Modifier
                                .weight(1f),
                            color = RustColors.color(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                        Spacer(
                            modifier = Modifier.width(20.dp)
                        )
                    }

                    Spacer(modifier = Modifier.height(16.dp))


                    Row {
                        // While seconds remain, the row shows the countdown text; at 0 it shows
                        // the clickable resend link instead.
                        if (countdown.value > 0) {
                            Text(
                                text = " ${countdown.value} S后重新发送",
                                modifier = Modifier.weight(1f),
                                fontSize = 14.sp, // 字体大小
                                color = RustColors.color(JIColor.BlackTip20()), // 字体颜色
                            )
                        } else {

                            // This link is only composed when `countdown` is 0, so the guard
                            // inside `onClick` always passes here.
                            ClickableText(
                                text = AnnotatedString("重新发送"),
                                modifier = Modifier
                                    .weight(1f),
                                //重发
                                onClick = {
                                    if (countdown.value <= 0) {
                                        // The countdown restarts before the request is sent, so it
                                        // runs even if sending fails.
                                        countdown.value = 60
                                        isCountingDown.value = true
                                    }
                                    scope.launch {
                                        // The code is requested with the `"login"` type.
                                        // Afterwards the `Optional` error message in
                                        // `uiState.user` is checked, and if present it is shown as
                                        // a toast.
                                        model.sendVerifyCode(phone, "login")
                                        if (model.uiState.user.error_msg.isPresent){
                                            val message = model.uiState.user.error_msg.get()
                                            ToastHelper.showContextToast(context, message)
                                        }
                                    }
                                },

                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(46.dp))

                    // The confirm button runs the same verify-and-leave sequence as auto-submit
                    // when 4 characters are present, and otherwise shows a toast asking for the
                    // full code. Each press launches its own verification.
                    MainButton(
                        name = "确认注销", modifier = Modifier
                            .fillMaxWidth(),
                        color = Color.White,
                        textColor = RustColors.color(JIColor.RedErrorTextFF6885D()),
                        borderColor = RustColors.color(JIColor.RedErrorTextFF6885D()),
                        onClick = {
                            scope.launch {
                                if (code.value.length == 4) {
                                    scope.launch {
                                        val deferredToken = async { model.verifyCode(phone, code.value) }
                                        deferredToken.await()

                                        if (model.updateResult.value == true) {
                                            startActivity(Intent(context, LoginWelcomActivity::class.java))
                                            AppHelper.mToken = ""
                                            AppHelper.mUserId = ""
                                            AppHelper.mPhone = ""
                                            finish()
                                            model.resetState()
                                        }
                                    }
                                } else {
                                    // Covers 0 to 3 characters, and also any length other than 4.
                                    ToastHelper.showContextToast(context, "请填写完整验证码")
                                }

                            }
                        }
                    )

                }


            }
            // The overlay is composed only while loading is true. `onDismiss` does nothing, so the
            // user cannot close it; it goes away only when the model reports loading has ended.
            if (loadingState.value == true) {
                LoadingHelper(
                    isLoading = loadingState.value == true,
                    onDismiss = { },
                )
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `getStringExtra` returns null when the `phone` extra is missing.
        val phone = intent.getStringExtra("phone")
        setContent {
            // When the extra is absent, the content lambda emits nothing, so the activity shows an
            // empty window and the only way out is the system back action.
            if (phone != null) {
                verifyContent(phone)
            }
        }
    }

}
