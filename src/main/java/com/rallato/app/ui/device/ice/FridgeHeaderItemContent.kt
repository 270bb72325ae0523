/*
 * Draws the header of the fridge detail list: a gap of status-bar height, a title bar, an optional
 * tip card, then a row with the device nickname and status icons. The back action finishes the
 * activity, and the menu action opens the web view screen on the device's settings page. The tip
 * card and its dismiss button share isShowIceWaterTips: the card is shown while the flag is true,
 * and the click sets it false so the card is gone on the next recomposition.
 */
package com.rallato.app.ui.device.ice

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.content.Intent
import coil3.compose.AsyncImage
import com.rallato.app.R
import com.rallato.app.component.FaultView
import com.rallato.app.component.TitleBar
import com.rallato.app.helper.HostConfig
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.webview.RallatoWebview
import kotlinx.coroutines.CoroutineScope

internal class FridgeHeaderItemContent(
    private val statusBarHeight: Dp,
    private val currentDevice: DeviceAppVO,
    private val context: Context,
    private val activity: FridgeDetailActivity,
    private val isShowIceWaterTips: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val icon = R.drawable.ic_menu
        Spacer(Modifier.height(statusBarHeight))
        // The menu URL is built by plain concatenation, e.g. deviceId "42" gives HostConfig.host
        // followed by more-setting?deviceId=42. The id is not encoded, so it must already be
        // URL-safe.
        TitleBar(
            0f,
            title = "",
            rightIconId = icon,
            onBackClicked = { activity.finish() },
            onActionClicked = {
                context.startActivity(Intent(context, RallatoWebview::class.java)
                    .putExtra("url", HostConfig.host + "more-setting?deviceId=" + activity.deviceId))
            },
        )
        Spacer(Modifier.height(20.dp))
        // Both conditions must hold: with no power-config text the card stays hidden even while
        // the flag is true.
        if (isShowIceWaterTips.value && currentDevice.powerConfig.content
                .isNotEmpty()
        ) {
            // Dismissal clears the same flag this condition reads.
            FaultView(
                title = currentDevice.powerConfig.content,
                content = "",
                buttonText = "\u6211\u77e5\u9053\u4e86",
                icon = R.drawable.ic_steam,
                onClick = { isShowIceWaterTips.value = false },
            )
        }
        Spacer(Modifier.height(30.dp))
        // Device name on the left, status icons aligned to the bottom on the right
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Kept to one line; longer nicknames end in an ellipsis.
            Text(
                text = currentDevice.nickName,
                modifier = Modifier.padding(horizontal = 24.dp),
                fontSize = 36.sp,
                fontWeight = FontWeight.Light,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // SpaceBetween in the outer row pushes this group to the right edge. Alignment.Bottom
            // lines the 16dp icons up with the bottom of the taller 36sp nickname.
            Row(
                modifier = Modifier
                    .padding(end = 20.dp, bottom = 10.dp)
                    .align(Alignment.Bottom),
                horizontalArrangement = Arrangement.Start,
            ) {
                // Shown whenever the ice-box status string is non-empty, whatever its content;
                // AsyncImage fetches the picture remotely.
                if (currentDevice.iceBoxStatus.value.isNotEmpty()) {
                    AsyncImage(
                        model = "https://oss.example/static_file/20240821/png/ice_box_full.png",
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                    )
                }
                // The 10dp gap comes and goes with the tank icon, so it is there even when no
                // ice-box icon sits before it.
                if (currentDevice.iceWaterTankStatus.value.isNotEmpty()) {
                    Spacer(Modifier.width(10.dp))
                    Image(
                        painter = painterResource(R.drawable.ic_steam_tank),
                        contentDescription = "\u51b0\u7bb1\u7f3a\u6c34",
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }
        Spacer(Modifier.height(20.dp))
    }
}
