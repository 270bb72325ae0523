/*
 * Draws one mode card in a lazy row: a rounded column with a white circular icon and the mode's
 * name. The card is tinted green when its index equals selectedModeIndex. The class holds the
 * shared states and collaborators and passes them unchanged into a ModeSelectHandler, which
 * becomes the card's click callback. The tint is read from selectedModeIndex.value during
 * composition, so any change to that state recomposes the card with the matching colour.
 */
package com.rallato.app.ui.device

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.g0_2

import kotlinx.coroutines.CoroutineScope

// One card of the user mode row; tapping it runs ModeSelectHandler.
class ModeItemContent(
    private val selectedModeIndex: MutableState<Int>,
    private val userModes: MutableState<List<DeviceModeClone>>,
    private val statusEnum: g0_2,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val currentDevice: DeviceAppVO,
    private val activity: ProgramActivity,
    private val isTipsShow: MutableState<Boolean>,
    private val isPreWash: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val currentMode: MutableState<Int>,
    private val isModeChange: MutableState<Boolean>,
) {
    /**
     * ModeRowContent calls this once per item, with the lazy item scope and that item's position.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within userModes.value, or this throws. ModeRowContent keeps it in
        // range by sizing the row from the same list.
        val mode = userModes.value[index]
        val isSelected = index == selectedModeIndex.value
        // Only the first card gets a 20dp leading spacer, so the row starts inset from the edge.
        // Later cards are spaced by the trailing 10dp spacer.
        if (index == 0) Spacer(Modifier.width(20.dp))
        // The click shows no ripple, because indication is null. The interaction source is
        // remembered across recompositions. A new ModeSelectHandler is built on each recomposition
        // with the current index and mode.
        Row(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = ModeSelectHandler(statusEnum, context, index, coroutineScope, mode, selectedModeIndex, currentDevice, activity, isTipsShow, isPreWash, userModes, model, currentMode, isModeChange),
            ),
        ) {
            Column(
                modifier = Modifier
                    .width(100.dp)
                    .height(120.dp)
                    .background(
                        if (isSelected) RustColors.toComposeColor(JIColor.GreenBackC7E2D7()) else RustColors.toComposeColor(JIColor.BlackBack3()),
                        RoundedCornerShape(36.dp),
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(20.dp))
                Box(
                    modifier = Modifier
                        .background(Color.White, CircleShape)
                        .height(48.dp)
                        .width(48.dp)
                        .align(Alignment.CenterHorizontally),
                ) {
                    // The image source is mode.blackIcon with AppHelper.pngEndfix48 appended. It
                    // is drawn at 24dp, centred in the 48dp circle.
                    AsyncImage(
                        model = mode.blackIcon + AppHelper.pngEndfix48,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp).align(Alignment.Center),
                    )
                }
                Spacer(Modifier.height(10.dp))
                Text(text = mode.chineseName, fontWeight = FontWeight.Medium)
            }
            // Every card, including the last, ends with a 10dp gap.
            Spacer(Modifier.width(10.dp))
        }
    }
}
