/*
 * Shows a four-digit verification screen that binds a phone number, using an auth code passed in
 * by the launching Intent. onCreate reads the "phone" and "authCode" extras and renders
 * verifyContent only when both are present. The composable keeps the typed code and a 60-second
 * resend countdown in Compose state. Typing the fourth digit, or pressing the next-step button,
 * calls DeviceViewModel.bindPhone. When updateResult is true and the token is non-empty, the user
 * fields are copied into AppHelper, and finishBinding refreshes the shared view model and closes
 * the activity.
 */
package com.rallato.app.ui.login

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

import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.MainButton
import com.rallato.app.component.CodeTextField
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.models.JIColor
import com.rallato.app.viewmodel.DeviceViewModel
import com.rallato.app.ui.theme.RustColors

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BindVerifyActivity : NoFontScaleActivity() {

    /**
     * Builds the whole screen. The defaults allow a call with no arguments, but onCreate always
     * passes phone and authCode. The model defaults to DeviceViewModel.INSTANTCE, the same
     * instance that finishBinding refreshes.
     */
    @Composable
    fun verifyContent(
        phone: String = "",
        authCode: String = "",
        model: DeviceViewModel = DeviceViewModel.INSTANTCE,
    ) {
        // Holds the digits typed so far. Both submit paths read it, and only a length of exactly 4
        // triggers binding.
        var verifyCode by remember { mutableStateOf("") }
        val focusRequesters = remember { List(4) { FocusRequester() } }
        val coroutineScope = rememberCoroutineScope()

        // Starts at 60 with counting switched on, so the resend link stays hidden for the first
        // minute after the screen opens.
        var countdown by remember { mutableStateOf(60) }
        var isCountingDown by remember { mutableStateOf(true) }

        val context = LocalContext.current

        // Nullable because observeAsState starts from the LiveData's current value; only an
        // explicit true shows the loading overlay at the bottom of the Box.
        val isSubmitting by model.loadingState.observeAsState()

        val controller = LocalSoftwareKeyboardController.current
        val lifecycleOwner = LocalLifecycleOwner.current

        // 页面暂停时收起软键盘
        val lifecycleEventObserver = remember {
            // Created once through remember, so the same observer instance is handed to
            // addObserver on every pass.
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_PAUSE) {
                    controller!!.hide()
                }
            }
        }
        // Registers the pause observer from a SideEffect, which runs after every successful
        // recomposition rather than once.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        }

        // Keyed on both values, so each decrement of countdown cancels this effect and starts it
        // again; the new run sees the lowered value and carries on. Starting from 60 it takes
        // about 60 one-second steps to reach 0, after which isCountingDown becomes false and the
        // effect does nothing until a resend resets both keys.
        LaunchedEffect(isCountingDown, countdown) {
            if (isCountingDown) {
                while (countdown > 0) {
                    delay(1000L) // 每秒减1
                    countdown -= 1
                }
                isCountingDown = false // 倒计时结束
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {


                // The back action closes the activity without binding anything.
                TitleBar(title = "", onBackClicked = { finish() })

                Column(
                    modifier = Modifier
                ) {
                    Text(
                        text = "请输入验证码",
                        fontWeight = FontWeight.Light,
                        color = RustColors.colorOf(JIColor.Black()),
                        fontSize = 28.sp,
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .padding(horizontal = 24.dp)
                    )

                    Spacer(androidx.compose.ui.Modifier.height(4.dp))

                    // The phone number is shown through AppHelper.maskPhoneNumber rather than in
                    // full.
                    Text(
                        text = "验证码已发送至手机号${AppHelper.maskPhoneNumber(phone)}",
                        color = RustColors.colorOf(JIColor.BlackDesc40()),
                        fontSize = 12.sp,
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                    )
                    Spacer(androidx.compose.ui.Modifier.height(32.dp))

                    // Each change is stored first so the length check sees the new value; reaching
                    // four characters submits at once, with no button press needed.
                    CodeTextField(
                        value = verifyCode,
                        onValueChange = { newValue ->
                            verifyCode=newValue
                            // 处理输入验证码逻辑
                            if (verifyCode.length == 4) {
                                // Calling async and then await right away simply waits for
                                // bindPhone to finish inside this coroutine, so updateResult is
                                // read only after the call returns.
                                coroutineScope.launch {
                                    async {
                                        model.bindPhone(phone, verifyCode, authCode)
                                    }.await()
                                    // Only an explicit true counts as success; false or null
                                    // leaves the screen open with the typed code still in place.
                                    if (model.updateResult.value == true) {
                                        var token = model.uiState.user.user.token
                                        // A success without a token is handled like a failure:
                                        // nothing is stored and the activity stays open.
                                        if (!token.isNullOrEmpty()) {
                                            AppHelper.mToken = model.uiState.user.user.token
                                            AppHelper.mUserId = model.uiState.user.user.userId
                                            AppHelper.mPhone = model.uiState.user.user.phone
                                            // AppHelper is updated before finishBinding refreshes
                                            // the view model and finishes the activity; the toast
                                            // uses the context captured from the composition.
                                            finishBinding()
                                            ToastHelper.showContextToast(context, "绑定成功")
                                        }
                                    }
                                }
                            }
                        },
                        modifier = Modifier
                            .padding(start = 20.dp)
                    )

                    // Draws four equal-weight 1dp lines separated by 20dp gaps, matching the
                    // four-digit code length, with a trailing spacer after the last line.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // 左侧横线
                        Divider(
                            thickness = 1.dp,
                            color = RustColors.colorOf(JIColor.BlackBack5()),
                            modifier = Modifier
                                .weight(1f)
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                        Divider(
                            thickness = 1.dp,
                            color = RustColors.colorOf(JIColor.BlackBack5()),
                            modifier = Modifier
                                .weight(1f)
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                        Divider(
                            thickness = 1.dp,
                            color = RustColors.colorOf(JIColor.BlackBack5()),
                            modifier = Modifier
                                .weight(1f)
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                        Divider(
                            thickness = 1.dp,
                            color = RustColors.colorOf(JIColor.BlackBack5()),
                            modifier = Modifier
                                .weight(1f)
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                    }

                    Spacer(androidx.compose.ui.Modifier.height(16.dp))

                    Row(
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                    ) {
                        // The choice between the text and the link depends only on countdown. For
                        // example, at 37 it reads " 37 S后重新发送", and at 0 the clickable "重新发送" link
                        // takes its place.
                        if (countdown > 0) {
                            Text(
                                text = " ${countdown} S后重新发送",
                                fontSize = 14.sp,
                                color = RustColors.colorOf(JIColor.BlackTip20()),
                                modifier = Modifier.weight(1f)
                            )
                        } else {
                            ClickableText(
                                text = AnnotatedString("重新发送"),
                                onClick = {
                                    // 重发验证码逻辑
                                    if (countdown <= 0) {
                                        countdown = 60
                                        isCountingDown = true
                                    }
                                    coroutineScope.launch {
                                        model.sendVerifyCode(phone, "login")
                                        model.refreshData()
                                    }
                                },
                                modifier = Modifier.weight(1f)
                            )
                        }

                    }
                    // Runs the same bind sequence as the auto-submit in onValueChange, but a code
                    // shorter than four digits shows a toast instead of submitting.
                    MainButton(
                        name = "下一步",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 100.dp)
                            .padding(horizontal = 24.dp),
                        onClick = {
                            coroutineScope.launch {
                                if (verifyCode.length == 4) {
                                    // This inner launch starts a second coroutine on the same
                                    // scope, and the outer coroutine ends right after starting it.
                                    coroutineScope.launch {
                                        async {
                                            model.bindPhone(phone, verifyCode, authCode)
                                        }.await()
                                        if (model.updateResult.value == true) {
                                            var token = model.uiState.user.user.token
                                            if (!token.isNullOrEmpty()) {
                                                AppHelper.mToken = model.uiState.user.user.token
                                                AppHelper.mUserId = model.uiState.user.user.userId
                                                AppHelper.mPhone = model.uiState.user.user.phone
                                                finishBinding()
                                                ToastHelper.showContextToast(context, "绑定成功")
                                            }
                                        }
                                    }

                                } else {
                                    // Reached when fewer or more than four characters are present,
                                    // since the check is for exact length.
                                    ToastHelper.showContextToast( context, "请填写完整验证码")
                                }
                            }
                        })
                }

            }

            // Drawn last in the Box so that it sits above the form while the model reports
            // loading; its onDismiss does nothing.
            if (isSubmitting == true) {
                LoadingHelper(
                    isLoading = true,
                    onDismiss = { },
                )
            }
        }

    }

    /**
     * Refreshes the singleton view model and then closes the screen. It is called only after a
     * successful bind that returned a non-empty token.
     */
    private fun finishBinding() {
        DeviceViewModel.INSTANTCE.refreshData()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Either extra may be missing; getStringExtra returns null in that case, and both values
        // are checked before any form is shown.
        val phone = intent.getStringExtra("phone")
        val authCode = intent.getStringExtra("authCode")

        setContent {
            // If either extra is null nothing is composed, so the activity opens without the form.
            if (phone != null && authCode != null) {
                verifyContent(phone, authCode)
            }
        }
    }
}
