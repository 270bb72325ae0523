/*
 * Collects a new mobile number, checks it through DeviceViewModel and passes it to
 * ChangePhoneNewVerifyActivity. onCreate reads a "phone" extra and renders the Compose screen only
 * when that extra is present. The text field accepts at most 11 digits. The next button first
 * checks the format with SystemUtil, then runs model.checkNewPhone in a coroutine and reads
 * model.updateResult. Only a result of true calls navigateToVerify, which forwards the number and
 * closes this activity. The model's loadingState drives a loading overlay, and resetState is
 * called on first composition and after a successful check.
 */
package com.rallato.app.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.MainButton
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.SystemUtil
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ChangePhoneNewNumActivity : NoFontScaleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra returns null when the extra is missing. In that case setContent below
        // composes nothing, so the activity shows an empty window.
        val receivedData = this.intent.getStringExtra("phone")

        setContent {
            if (receivedData != null) {
                changePhoneNewNumContent(receivedData)
            }
        }
    }

    /**
     * Builds the whole screen. The model defaults to DeviceViewModel.INSTANTCE, so callers
     * normally pass only the phone string. The screen keeps two pieces of local state: the
     * accepted number and the button enable flag.
     */
    @Composable
    fun changePhoneNewNumContent(
        phone: String,
        model: DeviceViewModel = DeviceViewModel.INSTANTCE
    ) {
        val activity= this

        // Holds the last input accepted by onValueChange, not every keystroke. Because it uses
        // remember rather than rememberSaveable, the value is lost when the activity is recreated.
        val phoneNumber = remember { mutableStateOf("") }
        val coroutineScope = rememberCoroutineScope()
        // observeAsState yields null until the LiveData emits a value. This is why the checks
        // below compare against true instead of reading the value as a Boolean.
        val loading = model.loadingState.observeAsState()
        val context = LocalContext.current
        val buttonEnable = remember { mutableStateOf(false) }

        // The Unit key makes this run once, when the content first enters composition, and not on
        // later recompositions.
        LaunchedEffect(Unit) {
            model.resetState()
        }

        Surface(
            color = MaterialTheme.colors.background
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.White)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // The empty title leaves only the back action. That action finishes this
                    // activity without touching the model.
                    TitleBar(
                        title = "",
                        onBackClicked = { activity.finish() }
                    )

                    Column(
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                    ) {

                        // text
                        Text(
                            text = "请输入新手机号",
                            modifier = Modifier
                                .padding(top = 32.dp),
                            color = RustColors.toComposeColor(JIColor.Black()),
                            fontSize = 28.sp,
                            fontWeight = FontWeight.Light
                        )

                        // space
                        Spacer(
                            modifier = Modifier.height(4.dp)
                        )

                        // text
                        Text(
                            text = "新手机号需未注册，如已注册请先进行注销",
                            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                            fontSize = 12.sp
                        )

                        // content
                        Row(
                            modifier = Modifier
                                .padding(top = 50.dp)
                                .align(Alignment.CenterHorizontally)
                        ) {

                            // text
                            Text(
                                text = "+86",
                                modifier = Modifier
                                    .padding(top = 16.dp, end = 8.dp),
                                color = RustColors.toComposeColor(JIColor.BlackTip20()),
                                fontSize = 18.sp
                            )


                            // 输入框
                            val fieldValue = phoneNumber.value

                            // The field shows phoneNumber.value, so any input that onValueChange
                            // rejects never appears on screen.
                            TextField(
                                value = fieldValue,
                                onValueChange = { input: String ->
                                    when {
                                        // Any input under 11 characters first clears the enable
                                        // flag. The acceptance check below can set it back to true
                                        // in the same call.
                                        input.length < 11 -> {
                                            buttonEnable.value = false
                                        }
                                    }

                                    val allDigits = input.all { it.isDigit() }

                                    if (allDigits && input.length <= 11) {
                                        // The empty string is accepted, because all() is true when
                                        // there are no characters, so the field can be cleared.
                                        // Input with 12 digits, or with a letter, leaves the
                                        // stored number unchanged. A rejected input shorter than
                                        // 11 characters, such as "13a", still ends with the button
                                        // disabled because of the branch above.
                                        phoneNumber.value = input
                                        buttonEnable.value = true
                                    }
                                },
                                modifier = Modifier.fillMaxWidth(),

                                textStyle = TextStyle(
                                    color = Color.Black,
                                    fontSize = 18.sp
                                ),
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                maxLines = 1,
                                shape = RoundedCornerShape(0.dp),
                                colors = TextFieldDefaults.textFieldColors(
                                    textColor = Color.Black,
                                    backgroundColor = Color.Transparent,
                                    cursorColor = Color.Black,
                                    focusedIndicatorColor = Color.Transparent,
                                    unfocusedIndicatorColor = Color.Transparent
                                )
                            )
                        }

                        // 间隔线
                        Divider(
                            modifier = Modifier.fillMaxWidth(),
                            color = RustColors.toComposeColor(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )

                    }

                    // margin space
                    Spacer(
                        modifier = Modifier.height(80.dp)
                    )

                    // The button is clickable only while buttonEnable is true. Its click handler
                    // is the only path to the new-number check.
                    MainButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                        "下一步",
                        onClick = {
                            if (!SystemUtil.isValidPhoneNumber(phoneNumber.value)) {
                                // The format check uses the stored number, not the latest
                                // keystroke. A failure only shows a toast and starts no request.
                                ToastHelper.showContextToast(context, "请输入正确的手机号码")
                            } else {
                                // The coroutine is tied to this composition through
                                // rememberCoroutineScope, so it is cancelled if the content leaves
                                // composition.
                                coroutineScope.launch {
                                    async {
                                        // Because async is awaited at once, updateResult is read
                                        // only after checkNewPhone returns.
                                        model.checkNewPhone(phoneNumber.value)
                                    }.await()

                                    // 获取操作的结果状态
                                    val success = model.updateResult.value
                                    // Both null and false keep the user on this screen. The model
                                    // is not reset in that case.
                                    if (success == true) {
                                        // navigateToVerify finishes this activity. resetState
                                        // still runs right after it in the same coroutine.
                                        activity.navigateToVerify(context, phoneNumber.value)
                                        model.resetState()
                                    }
                                }
                            }
                        },
                        enable = buttonEnable.value
                    )
                }

                // 状态弹窗
                if (loading.value == true) {
                    // The overlay is composed only while loadingState is true. Its onDismiss is
                    // empty, so a dismiss request does nothing on this screen.
                    LoadingHelper(//显示Loading
                        isLoading = loading.value == true,
                        onDismiss = {
                        },
                    )
                }
            }
        }
    }

    /**
     * Sends the number under the "phone" key, the same key this activity reads on entry. finish()
     * removes this screen from the back stack, so pressing back on the verify screen does not
     * return here.
     */
    fun navigateToVerify(context: Context, phoneNumber: String) {
        val intent = Intent(context, ChangePhoneNewVerifyActivity::class.java)
        intent.putExtra("phone", phoneNumber)
        startActivity(intent)
        finish()
    }
}
