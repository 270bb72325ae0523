/*
 * Phone binding screen reached after a WeChat login. onCreate reads the authCode extra and passes
 * it to the composable, which keeps a digit-only number of at most 11 characters. The button
 * checks the number, asks DeviceViewModel to send a code and, on success, opens BindVerifyActivity
 * with the phone and authCode, resets the model and closes itself. A loading overlay follows the
 * model's loadingState.
 */
package com.rallato.app.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.SystemUtil
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.launch

/**
 * After a WeChat login without a phone: the number to bind gets a code, which BindVerifyActivity
 * takes together with the WeChat auth code.
 */
class BindPhoneActivity : NoFontScaleActivity() {

    /**
     * model defaults to the shared DeviceViewModel instance, the same one the pay and profile
     * screens use, so loadingState and resetState act on shared state.
     */
    @Composable
    fun bindPhoneContent(authCode: String, model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        // Held with plain remember, so the typed number is lost if the activity is recreated.
        var phoneNumber by remember { mutableStateOf("") }
        val scope = rememberCoroutineScope()
        // observeAsState starts from the LiveData's current value, which may be null; the check
        // below treats null as not loading.
        val isLoading by model.loadingState.observeAsState()
        val context = LocalContext.current

        Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Back closes the screen without sending anything.
                TitleBar(title = "", onBackClicked = { finish() })
                Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                    Text("绑定手机号",
                        modifier = Modifier.padding(top = 32.dp),
                        color = RustColors.toComposeColor(JIColor.Black()),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light)
                    Row(modifier = Modifier.padding(top = 50.dp), verticalAlignment = Alignment.Top) {
                        // The prefix is only shown; it is not part of phoneNumber and is not sent.
                        Text(text = "+86",
                            modifier = Modifier.padding(top = 16.dp, end = 8.dp),
                            color = RustColors.toComposeColor(JIColor.BlackTip20()),
                            fontSize = 18.sp)
                        TextField(
                            value = phoneNumber,
                            onValueChange = { newText ->
                                if (newText.all { it.isDigit() } && newText.length <= 11) {
                                    // Rejected edits leave the field as it was: pasting "138a" or
                                    // typing a twelfth digit keeps the old text, while an empty
                                    // string passes, so the field can be cleared.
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
                    Divider(color = RustColors.toComposeColor(JIColor.BlackBack5()), thickness = 1.dp)
                }
            }
            // Placed in the Box rather than the Column, so it stays pinned 48 dp above the bottom
            // edge whatever the form height.
            MainButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp, bottom = 48.dp),
                name = "获取验证码",
                onClick = {
                    if (!SystemUtil.isValidPhoneNumber(phoneNumber)) {
                        // Validity is decided here by SystemUtil.isValidPhoneNumber, not by the
                        // length filter, and an invalid number makes no request.
                        ToastHelper.showContextToast(context, "请输入正确的手机号码")
                    } else {
                        scope.launch {
                            // The code is requested with purpose "login"; on false the screen
                            // stays, with the number intact and no message from this code.
                            if (model.sendVerifyCode(phoneNumber, "login")) {
                                startActivity(Intent(context, BindVerifyActivity::class.java)
                                    .putExtra("phone", phoneNumber)
                                    .putExtra("authCode", authCode))
                                // resetState and finish run only after a successful send, so a
                                // failed send leaves this screen and the model as they were.
                                model.resetState()
                                finish()
                            }
                        }
                    }
                })
            // Drawn last in the Box, so it sits above the form and button; the empty onDismiss
            // makes a dismiss request do nothing here.
            if (isLoading == true) {
                LoadingHelper(isLoading = true, onDismiss = {})
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string rather than null, and that value is forwarded to
        // BindVerifyActivity unchanged.
        val authCode = intent.getStringExtra("authCode") ?: ""
        setContent {
            bindPhoneContent(authCode)
        }
    }
}
