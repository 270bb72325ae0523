/*
 * Draws the body of the picker overlay: a close icon at the top right, then two image-and-text
 * rows that open the installation and repair appointment forms, each followed by a divider. The
 * close icon changes only the visibility state passed in. The two rows pass the context and
 * activity on to actions that read the activity's serial number when tapped, so the overlay holds
 * no state of its own.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.R
import com.rallato.app.component.ImageTextItem
import com.rallato.app.component.noRippleClickable
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors

internal class PickerOverlayContent(
    private val isPickerVisible: MutableState<Boolean>,
    private val context: Context,
    private val activity: ScanResultActivity
) {
    @Composable
    operator fun invoke() {
        // A 20 dp top gap comes before the 40 dp close row, where the 32 dp icon is pinned to the
        // top end inside 20 dp of end padding.
        Spacer(
            modifier = Modifier.height(20.dp)
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(end = 20.dp)
        ) {
            // remember, keyed on the state object, keeps one close action across recompositions
            // and builds a new one only if a different state instance is passed.
            Icon(
                painter = painterResource(id = R.drawable.ic_dialog_close),
                contentDescription = "\u5173\u95ed\u6309\u94ae",
                modifier = Modifier
                    .size(32.dp)
                    .align(Alignment.TopEnd)
                    .noRippleClickable(
                        remember(isPickerVisible) { ClosePickerButtonAction(isPickerVisible) }
                    )
            )
        }
        // Unlike the close action, the row actions are created anew on each recomposition.
        ImageTextItem(
            imageUrl = "https://oss.example/static_file/20240717/png/service-installation-x4.png",
            text = "\u5b89\u88c5\u9884\u7ea6",
            onClick = OpenInstallAppointmentAction(
                context = context,
                activity = activity
            )
        )
        // The two dividers differ only in horizontal padding: 20 dp under the first row and 24 dp
        // under the second.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            color = ThemeColors.getColor(JIColor.BlackBack5()),
            thickness = 1.dp
        )
        ImageTextItem(
            imageUrl = "https://oss.example/static_file/20240717/png/service-repair-x4.png",
            text = "\u7ef4\u4fee\u9884\u7ea6",
            onClick = OpenRepairAppointmentAction(
                context = context,
                activity = activity
            )
        )
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            color = ThemeColors.getColor(JIColor.BlackBack5()),
            thickness = 1.dp
        )
        // Leaves 50 dp of space below the last divider.
        Spacer(
            modifier = Modifier.height(50.dp)
        )
    }
}
