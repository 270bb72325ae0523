/*
 * Shows a Compose screen for editing a nickname, which arrives as the launching intent's "name"
 * extra. onCreate reads that extra and passes it to ModifyContent. ModifyContent keeps the edited
 * text in local state and enables the submit button only while the text differs from the starting
 * name. Submitting starts a coroutine that calls the view model's updateUserInfo with one
 * "nickName" entry and then reads updateResult; a true result shows a toast and closes the
 * activity. A loading overlay appears whenever the view model's loadingState is true.
 */
package com.rallato.app.ui.setting

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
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
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.MainButton
import com.rallato.app.component.TitleBar
import com.rallato.app.component.ToastHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

/**
 * Hosts the editing screen; both the title bar's back action and a successful submit end the
 * activity through finish().
 */
class ModifyNameActivity : NoFontScaleActivity() {

    @Composable
    fun ModifyContent(name: String, model: DeviceViewModel = DeviceViewModel.INSTANTCE) {

        // Remembered, so typed text survives recomposition; it is seeded from name only once, so a
        // later different name argument does not reset the field.
        val textState = remember { mutableStateOf(name) }
        val coroutineScope = rememberCoroutineScope()

        // Holds null until loadingState emits a value, and only true counts as loading further
        // down.
        val uiState by model.loadingState.observeAsState()
        model.loadingState.observeAsState()

        // Starts false so the unchanged name cannot be submitted; with name "Tom", typing "Tom1"
        // enables the button and deleting back to "Tom" disables it again.
        var buttonEnable by remember { mutableStateOf(false) }

        val context = LocalContext.current
        val uiController = LocalSoftwareKeyboardController.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // Hide the soft keyboard when the screen is paused
        val observer = remember {
            // Kept in remember so the same observer instance is handed to addObserver on every
            // recomposition.
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_PAUSE) {
                    uiController!!.hide()
                }
            }
        }
        // SideEffect runs after each successful composition; re-adding an observer the lifecycle
        // already holds does not register it a second time.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(observer)
        }

        Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
            Column(modifier = Modifier.fillMaxWidth()) {
               TitleBar(
                    title = "",
                    onBackClicked = { this@ModifyNameActivity.finish() }
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "昵称",
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light,
                        color = RustColors.toComposeColor(JIColor.Black()),
                        modifier = Modifier.padding(top = 32.dp).padding(horizontal = 24.dp)
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "点击修改昵称",
                        fontSize = 12.sp,
                        color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                        modifier = Modifier.padding(horizontal = 24.dp)
                    )
                    // Every edit recomputes buttonEnable from the whole current text rather than
                    // tracking edits, so the button state always matches a plain comparison with
                    // name.
                    TextField(value = textState.value,
                        onValueChange = {
                            textState.value = it
                            buttonEnable = textState.value != name
                        },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().background(Color.Transparent).padding(top = 50.dp).padding(horizontal = 10.dp),
                        textStyle = TextStyle.Default.copy(
                            color = Color.Black,
                            fontSize = 20.sp,
                        ),
                        placeholder = {},
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent
                        )
                        )
                    // The text field's own indicator lines are transparent, so this divider serves
                    // as the visible underline beneath the input.
                    Divider(
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 81.dp)
                            .padding(horizontal = 24.dp),
                        thickness = 1.dp
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    MainButton(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                        name = "提交修改",
                        onClick = {
                            coroutineScope.launch {
                                // Only the nickname is sent, under the key "nickName", using the
                                // raw field text with no trimming.
                                val map = mapOf("nickName" to textState.value)
                                model.updateUserInfo(map)
                                // Read only after updateUserInfo returns; true is the sole success
                                // case, while false or null leave the screen open with no message.
                                if (model.updateResult.value == true) {
                                    ToastHelper.showContextToast(
                                        context = context,
                                        msg = "修改成功"
                                    )
                                    // Refers to the activity's finish(), closing the screen after
                                    // the success toast.
                                    finish()
                                }
                            }
                       },
                        enable = buttonEnable
                    )
                }
                // The overlay is composed only while uiState is true, so the inner isLoading check
                // always receives true here.
                if (uiState == true) {
                    LoadingHelper(isLoading = uiState == true) {
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns null when the launching intent carries no "name" string extra.
        val name = intent.getStringExtra("name")
        setContent {
            // The non-null assertion means launching this activity without the "name" extra throws
            // here.
            ModifyContent(name = name!!)
        }
    }
}
