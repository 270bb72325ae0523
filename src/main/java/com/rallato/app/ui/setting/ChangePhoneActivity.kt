/*
 * Shows the phone number passed in under the "phone" extra and lets the user start changing it.
 * onCreate reads the extra and composes changePhoneContent with it. The button asks the view model
 * to send a code to that number, waits for the call, then checks the model's updateResult. Only if
 * it is true does navigateToVerify open ChangePhoneVerifyActivity with the same number and close
 * this screen. The model's state is reset on entry and again after a successful hand-off.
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
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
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
import com.rallato.app.ui.theme.ColorMapper
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ChangePhoneActivity : NoFontScaleActivity() {

    /**
     * Builds the whole screen from the given number and a view model, which defaults to
     * DeviceViewModel.INSTANTCE. A loading overlay is drawn while the model's loadingState is
     * true.
     */
    @Composable
    fun changePhoneContent(phone: String,
                            model: DeviceViewModel = DeviceViewModel.INSTANTCE) {

        // remember has no key, so the first phone value is kept across recompositions even if a
        // different phone is passed in later.
        var phoneNumber by remember {
            mutableStateOf(phone) }

        val coroutineScope = rememberCoroutineScope()
        // observeAsState yields null until the LiveData emits, so later checks compare with true
        // and treat null as not loading.
        val isLoading by model.loadingState.observeAsState()
        val context = LocalContext.current
        // 当前未使用
        var flag by remember { mutableStateOf(false) }
        // Starts enabled because the incoming number is shown as is, without being re-checked on
        // entry.
        var buttonEnable  by remember { mutableStateOf(true) }

        // 进入页面时清除黏性事件
        LaunchedEffect(Unit) {
            model.resetState()
        }

        Surface(color = MaterialTheme.colors.background) {
            // The Box lets the button column be pinned to the bottom and the loading overlay be
            // stacked on top of the content.
            Box(modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White)) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    //顶部标题栏
                    TitleBar(
                        title = "",
                        onBackClicked = { finish() }
                    )

                    Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                        Text(text = "\u5f53\u524d\u7ed1\u5b9a\u624b\u673a\u53f7", fontWeight = FontWeight.Light, color = ColorMapper.toComposeColor(JIColor.Black()),
                            fontSize = 28.sp, modifier = Modifier.padding(top = 32.dp))

                        Spacer(modifier = Modifier.height(4.dp))

                        Text(text = "\u70b9\u51fb\u4e0b\u65b9\u6309\u94ae\u53ef\u66f4\u6362\u624b\u673a\u53f7", color = ColorMapper.toComposeColor(JIColor.BlackDesc40()),
                            fontSize = 12.sp)

                        Row(modifier = Modifier
                            .padding(top = 50.dp)
                            .align(Alignment.CenterHorizontally)) {
                            Text(text = "+86", color = ColorMapper.toComposeColor(JIColor.BlackTip20()), fontSize = 18.sp,
                                modifier = Modifier.padding(top = 16.dp, end = 8.dp))
                            // The field is read-only, so the number it shows is the one from the
                            // extra unless onValueChange accepts a new value.
                            OutlinedTextField(
                                value = phoneNumber,
                                onValueChange = {
                                    if(it.all { char -> char.isDigit() } && it.length <= 11) {
                                        phoneNumber = it
                                        buttonEnable = true
                                    } else {
                                        buttonEnable = false
                                    }
                                },
                                modifier = Modifier.fillMaxWidth(),
                                readOnly = true,
                                textStyle = TextStyle(color = Color.Black, fontSize = 18.sp),
                                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                                maxLines = 1,
                                shape = RoundedCornerShape(0.dp),
                                colors = TextFieldDefaults.outlinedTextFieldColors(
                                    textColor = Color.Black,
                                    backgroundColor = Color.Transparent,
                                    cursorColor = Color.Black,
                                    focusedBorderColor = Color.Transparent,
                                    unfocusedBorderColor = Color.Transparent
                                ))
                        }

                        Divider(modifier = Modifier.fillMaxWidth(),
                            color = ColorMapper.toComposeColor(JIColor.BlackBack5()),
                            thickness = 1.dp)
                    }
                }

                Column(modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 24.dp, end = 24.dp, bottom = 48.dp)) {
                    MainButton(modifier = Modifier.fillMaxWidth(),
                        name = "\u66f4\u6362\u624b\u673a\u53f7",
                        color = ColorMapper.toComposeColor(JIColor.BlackBack3()),
                        textColor = Color.Black,
                        onClick = {
                            if(SystemUtil.isValidPhoneNumber(phoneNumber)) {
                                coroutineScope.launch {
                                    // The request runs in the composition's scope, so it is
                                    // cancelled if this content leaves the composition.
                                    val deferred = async {
                                        model.sendPhoneCode(phoneNumber)
                                    }

                                    // 等待 verifyPhone 完成
                                    deferred.await()
                                    // 观察 success 状态
                                    if (model.updateResult.value == true) {
                                        navigateToVerify(context, phoneNumber)
                                        // Cleared after navigating so the true result does not
                                        // stay in the model for the next screen or the next visit.
                                        model.resetState()
                                    }
                                }
                            } else {
                                ToastHelper.showContextToast(context, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801")
                            }

                        }, enable = buttonEnable)

                    Spacer(modifier = Modifier.height(160.dp))
                }
                // The overlay is only composed while loading. Its dismiss callback is empty, so it
                // can't be closed by the user.
                if(isLoading == true) {
                    LoadingHelper(isLoading = isLoading == true , onDismiss = {

                    })
                }
            }
        }
    }

    /**
     * Passes the number under the same "phone" key that onCreate reads. It then finishes this
     * activity, so going back from the verify screen does not return here.
     */
    fun navigateToVerify(context: Context, phoneNumber: String) {
        val intent = Intent(context, ChangePhoneVerifyActivity::class.java)
        intent.putExtra("phone", phoneNumber)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the extra is missing this is null and the let below composes nothing, which leaves an
        // empty window.
        val receivedData = intent.getStringExtra("phone")
        // 使用setContent来设置Composable作为布局
        setContent {
            receivedData?.let { changePhoneContent(it) }
        }
    }
}
