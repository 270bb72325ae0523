/*
 * Shows the result screen after a phone number change and signs the user out when they leave it.
 * The number comes from the launching intent's "phone" extra and is displayed masked. Both the
 * exit button and the title bar's back action run the same sign-out sequence. That sequence resets
 * the shared device model, clears the disk cache, blanks the credentials held in AppHelper, ends
 * the analytics profile and closes the socket if it is open. It then opens the login route and
 * finishes this activity.
 */
package com.rallato.app.ui.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import com.rallato.app.bloc.clearDiskCache
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.Router
import com.rallato.app.http.WebSocketClient
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch

class ChangePhoneResultActivity : NoFontScaleActivity() {

    /**
     * onCreate overwrites this before setContent, with an empty string when the extra is absent.
     * It is a plain field rather than Compose state, so a later assignment would not redraw the
     * masked number.
     */
    var phone = "0"

    @Composable
    fun ChangePhoneResultContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        // The scope is tied to this composition, so the sign-out coroutines launched from it are
        // cancelled if the content leaves composition first.
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current
        rememberSystemUiController()
        val statusBarHeight = AppHelper.getStatusBarHeight(context).pxToDp()

        // The Box stacks its children, so the transparent title bar declared after the Column is
        // drawn on top of it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White)
        ) {

            Column(
                modifier = Modifier
                    .fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(modifier = Modifier.height(160.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_pay_success),
                    contentDescription = "结果图标",
                    modifier = Modifier.size(80.dp)
                )
                Spacer(modifier = Modifier.height(18.dp))
                Text(
                    "更换成功",
                    color = Color(0xFF3D3D3D),
                    fontSize = 18.sp
                )
                Spacer(modifier = Modifier.height(10.dp))
                Row {
                    Text(
                        text = "当前绑定新手机号：",
                        color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                        fontSize = 15.sp
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    Text(
                        text = AppHelper.maskPhoneNumber(phone),
                        color = Color.Black,
                        fontSize = 15.sp
                    )
                }
                Spacer(modifier = Modifier.height(180.dp))
                MainButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    name = "退出",
                    color = RustColors.toComposeColor(JIColor.BlackBack3()),
                    textColor = Color.Black,
                    onClick = {
                        // Sign out and return to the login screen
                        coroutineScope.launch {
                            // The model is reset before the credentials are blanked and then reset
                            // again afterwards, so it ends in its reset state after the fields are
                            // cleared.
                            model.resetState()
                            clearDiskCache()

                            // Empty strings are written to the token, user id and phone held in
                            // AppHelper, so anything reading them after this point sees no
                            // signed-in user.
                            AppHelper.mToken = ""
                            AppHelper.mUserId = ""
                            AppHelper.mPhone = ""
                            model.resetState()

                            MobclickAgent.onProfileSignOff();

                            // The socket is closed only when it reports being connected.
                            if (WebSocketClient.getInstance().isConnected) {
                                WebSocketClient.getInstance().close()
                            }

                            val scheme = "rallato://login"
                            // The login screen is opened through its deep-link scheme. Calling
                            // finish afterwards removes this screen, so going back from login
                            // cannot return here.
                            Router.start(context, scheme)
                            finish()

                        }

                    }
                )
            }
            // The full-width background has zero alpha, so the content beneath the title bar stays
            // visible.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color.White.copy(alpha = 0f)
                    )
            ) {

                TitleBar(
                    title = "",
                    onBackClicked = {
                        coroutineScope.launch {
                            model.resetState()
                            clearDiskCache()

                            AppHelper.mToken = ""
                            AppHelper.mUserId = ""
                            AppHelper.mPhone = ""
                            model.resetState()

                            MobclickAgent.onProfileSignOff();

                            if (WebSocketClient.getInstance().isConnected) {
                                WebSocketClient.getInstance().close()
                            }

                            val scheme = "rallato://login"
                            Router.start(context, scheme)
                            finish()

                        }
                    })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContent, because the composable reads phone during its first
        // composition.
        phone = intent.getStringExtra("phone") ?: ""
        setContent {
            ChangePhoneResultContent()
        }
    }
}
