/*
 * Shows a firmware update screen in Compose, with a title bar, a heading, a version row with a
 * button-styled box, an auto-update row with a switch, and a loading indicator. The screen reads
 * loadingState from the shared DeviceViewModel.INSTANTCE and observes it as Compose state, so it
 * recomposes whenever that LiveData changes. A loading state set elsewhere on the same instance
 * therefore also shows up here.
 */
package com.rallato.app.ui.device.connect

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.component.LoadingHelper
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

class FirmwareUpdateActivity : NoFontScaleActivity() {

    /**
     * super.onCreate must run before setContent. The composable gets the same shared instance that
     * its default parameter names.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContent {
            ModifyContent(viewModel = DeviceViewModel.INSTANTCE)
        }
    }

    /**
     * Declared as a member of the activity so the back handler can call finish() directly.
     */
    @Composable
    fun ModifyContent(viewModel: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        // observeAsState starts from the LiveData's current value, which can be null before
        // anything has been posted.
        val currentHttpState = viewModel.loadingState.observeAsState()
        // The full-size white Box draws the background behind the whole screen, including any
        // space the Column leaves empty.
        Box(
            modifier = Modifier.fillMaxSize().background(color = Color.White),
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The title is empty, and pressing back ends this activity, returning to whatever
                // screen launched it.
                TitleBar(title = "", onBackClicked = {
                    finish()
                })
                Column(
                    modifier = Modifier.padding(horizontal = 24.dp)
                ) {
                    // The heading text means firmware update and is drawn at 28sp in light weight,
                    // 32dp below the title bar.
                    Text(
                        text = "固件升级",
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light,
                        color = RustColors.toComposeColor(JIColor.Black()),
                        modifier = Modifier.padding(top = 32.dp)
                    )
                    Spacer(modifier = Modifier.height(40.dp))
                    // The fixed 61dp height and Top alignment place the version text and the
                    // button at the top of the row rather than centred in it.
                    Row(
                        modifier = Modifier.height(61.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // weight(1f) gives the text all the width left after the fixed 88dp box,
                        // which pushes the box to the row's end.
                        Text(
                            "Version V1.0",
                            modifier = Modifier.weight(1f),
                            fontSize = 15.sp,
                            color = RustColors.toComposeColor(JIColor.BlackDesc40())
                        )
                        // The black box with 6dp rounded corners and centred text is drawn to look
                        // like a button.
                        Box(
                            modifier = Modifier
                                .size(width = 88.dp, height = 28.dp)
                                .background(
                                    color = Color.Black,
                                    shape = RoundedCornerShape(6.dp),
                                ), contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "检查更新",
                                fontSize = 12.sp,
                                color = Color.White
                            )
                        }
                    }
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp
                    )
                    Row(
                        modifier = Modifier.height(61.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // align(CenterVertically) overrides the Row's Top alignment for this label
                        // only, while the Switch stays at the top.
                        Text(
                            "自动更新",
                            modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
                            fontSize = 15.sp,
                            color = Color.Black
                        )
                        // checked is the constant true, so the switch's drawn position does not
                        // depend on any state.
                        Switch(
                            checked = true,
                            onCheckedChange = {
                            },
                            modifier = Modifier.padding(start = 8.dp)
                        )
                    }
                    // The padding comes after fillMaxWidth in the chain, so the 81dp space is part
                    // of this divider's own measured height.
                    Divider(
                        modifier = Modifier.fillMaxWidth()
                            .padding(bottom = 81.dp),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp
                    )
                }
                // The loader is added only while the state is exactly true, so null counts as not
                // loading. Inside this branch isLoading is therefore always true. It sits last in
                // the Column, below the 81dp gap, rather than over the content.
                if (currentHttpState.value == true) {
                    LoadingHelper(isLoading = currentHttpState.value == true, onDismiss = {})
                }
            }
        }
    }
}
