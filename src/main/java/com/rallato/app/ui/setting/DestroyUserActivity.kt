/*
 * Shows an account-deletion warning screen and starts the deletion flow by requesting a
 * verification code for the signed-in user's phone. AboutContent builds the whole UI from two
 * pieces of local Compose state: the agreement checkbox and the consent dialog flag. Confirming
 * sends the code straight away when the box is ticked; otherwise it opens the consent dialog,
 * whose agree action sends the same request. After the request is awaited, success in the model's
 * updateResult opens DestroyVerifyActivity with the phone number, closes this screen and resets
 * the model. Each step is also reported through MobAgent events.
 */
package com.rallato.app.ui.setting

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.component.RallatoConfirmDialog
import com.rallato.app.component.TitleBar
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.MobAgent
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class DestroyUserActivity : NoFontScaleActivity() {

    @Composable
    fun AboutContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        val devices by model.loadingState.observeAsState()
        val result by model.updateResult.observeAsState()

        // Both flags use remember, not rememberSaveable, so a configuration change recreates the
        // activity and clears the tick and any open dialog.
        var isChecked by remember { mutableStateOf(false) }
        var showDialog by remember { mutableStateOf(false) }
        val context = LocalContext.current
        Box(
            modifier = Modifier.fillMaxSize().background(Color.White)
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                TitleBar(title = "", onBackClicked = {
                    finish()
                })
                Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                    Text(
                        text = "注销提醒",
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light,
                        color = RustColors.color(JIColor.Black()),
                        modifier = Modifier.padding(top = 32.dp)
                    )
                    Spacer(modifier = Modifier.height(38.dp))
                    Text(
                        text = "注销账户后，您将：",
                        fontSize = 14.sp,
                        color = RustColors.color(JIColor.Black())
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "1.解除与您名下所有的设备的绑定关系，解绑后将不能看到该设备的所有相关信息。\n" +
                                "2.清空账户下所有的数据。\n" +
                                "3.如果您是主用户，在您注销账户时也将解除该设备下所有从用户与设备的绑定关系。",
                        fontSize = 14.sp,
                        color = RustColors.color(JIColor.BlackDesc40()),
                        lineHeight = 20.sp
                    )
                }
            }

            // Aligned to BottomCenter inside the Box, this block sits at the bottom of the screen
            // on top of the warning text column. It is kept apart from the content above by 48dp
            // of bottom padding and the 24dp side margins.
            Column(
                modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter)
                    .padding(bottom = 48.dp).padding(horizontal = 24.dp)
            ) {
                Text(
                    text = "是否确认注销？",
                    fontSize = 14.sp,
                    color = RustColors.color(JIColor.Black())
                )
                Spacer(modifier = Modifier.height(16.dp))
                Row(modifier = Modifier.fillMaxWidth()) {

                    // Cancel clears the dialog flag and finishes the activity without touching the
                    // model, so nothing is sent.
                    MainButton(
                        modifier = Modifier.weight(1f),
                        name = "取消",
                        onClick = {
                            showDialog = false
                            finish()
                            MobAgent.onEvent("RALLATO_APP_MINE_WDZL_ZXTX_QX")
                        }
                    )

                    Spacer(modifier = Modifier.width(8.dp))
                    MainButton(
                        modifier = Modifier.weight(1f),
                        name = "确认注销",
                        textColor = Color.White,
                        color = RustColors.color(JIColor.RedErrorTextFF6885D()),
                        onClick = {
                            if (!isChecked) {
                                showDialog = true
                            } else {
                                // Request the verification code, then continue on the verification screen
                                scope.launch {
                                    // The request runs in async inside the screen's coroutine
                                    // scope, and the result is read only after await returns.
                                    // Navigation therefore depends on updateResult already holding
                                    // its new value at that point.
                                    val d = async {
                                        val phone = model.uiState.user.user.phone
                                        model.sendVerifyCode(phone, "destory_account")
                                    }
                                    d.await()
                                    // Comparing with == true treats both false and a still-null
                                    // LiveData value as failure. On failure the user stays on this
                                    // screen and nothing is reset.
                                    if (model.updateResult.value == true) {
                                        val intent = Intent(context,DestroyVerifyActivity::class.java)
                                        intent.putExtra("phone",model.uiState.user.user.phone)
                                        // The phone is read again from uiState rather than reusing
                                        // the local value sent with the request. The verification
                                        // screen receives whatever uiState holds at this moment.
                                        startActivity(intent)
                                        // The activity is finished after the next one is started,
                                        // so back navigation from the verification screen skips
                                        // this warning. resetState runs afterwards so the success
                                        // flag does not remain on the model.
                                        finish()
                                        model.resetState()
                                    }
                                }

                                // This event is logged as soon as the coroutine is launched,
                                // before the request finishes, so it counts attempts rather than
                                // successful sends.
                                MobAgent.onEvent("RALLATO_APP_MINE_WDZL_ZXTX_QRZX")
                            }
                        }
                    )
                }
                Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The click target is the padded Box around the checkbox image. indication =
                    // null turns off the ripple, so the only visible feedback is the image swap
                    // below.
                    Box(
                        modifier = Modifier.padding(top = 14.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    isChecked = !isChecked
                                }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(
                                if (isChecked) R.drawable.cb_select else R.drawable.cb_unselect
                            ),
                            contentDescription = if (isChecked) "Checked" else "Unchecked",
                            modifier = Modifier.size(20.dp)
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "已阅读并同意",
                        modifier = Modifier.padding(top = 13.dp),
                        fontSize = 12.sp
                    )
                    // The agreement link opens RallatoWebview with the host string and path joined
                    // as-is. No separator is inserted, so the final URL depends on how
                    // HostConfig.host ends.
                    Text(
                        text = "《用户注销协议》",
                        modifier = Modifier.padding(top = 14.dp).clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            context.startActivity(
                                Intent(context, RallatoWebview::class.java).putExtra(
                                    "url",
                                    HostConfig.host + "cancellation-agreement"
                                )
                            )
                        },
                        fontSize = 12.sp,
                        color = RustColors.color(JIColor.GreenButton64AD92())
                    )
                }

            }

            // The dialog is composed only while showDialog is true, and the same flag is also
            // passed in. Closing it by any route sets the flag back to false, which removes it
            // from the tree.
            if (showDialog) {
                RallatoConfirmDialog(
                    title = "用户注销协议",
                    confirmMsg = "同意",
                    cancelMsg = "不同意",
                    showDialog = showDialog,
                    onDismiss = {
                        showDialog = false
                    },
                    onConfirm = {
                        scope.launch {
                            val d = async {
                                val phone = model.uiState.user.user.phone
                                model.sendVerifyCode(phone, "destory_account")
                            }
                            d.await()
                            if (model.updateResult.value == true) {
                                val intent = Intent(context,DestroyVerifyActivity::class.java)
                                intent.putExtra("phone",model.uiState.user.user.phone)
                                startActivity(intent)
                                finish()
                                model.resetState()
                            }
                        }
                        showDialog = false
                        MobAgent.onEvent("RALLATO_APP_MINE_WDZL_ZXTX_QRZX_TJ")
                    },
                    {
                        showDialog = false
                    },
                    true
                )
            }
        }
    }

    /**
     * onCreate also runs when the activity is recreated, so the screen-view event below is sent
     * again after each recreation, and the screen starts with fresh state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AboutContent()
        }
        MobAgent.onEvent("RALLATO_APP_MINE_WDZL_ZXTX")
    }
}
