/*
 * Renders a tip card whose content takes an AnimatedVisibilityScope. It first reports an analytics
 * event tagged with the current mode's Chinese name. It then draws a centered translucent card
 * with a title, a divider and a description taken from two Ref holders. Tapping the card passes
 * isTipsShow to ToggleTipsAction, and an effect built by TipsDisposableEffect is bound to the
 * card's time in composition. All shared state arrives through the constructor and is read through
 * ProgramActivity accessors.
 */
package com.rallato.app.ui.device

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.airbnb.lottie.compose.LottieCompositionResult
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

import java.util.LinkedHashMap

import kotlin.jvm.internal.Ref

class TipsContent(
    private val isTopOrBottom: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModeClone?>,
    private val isTipsShow: MutableState<Boolean>,
    private val composition: LottieCompositionResult,
    private val showText: Ref.ObjectRef<String>,
    private val showDesc: Ref.ObjectRef<String>
) {
    /**
     * Everything here, including the analytics call, runs again on each recomposition of Content,
     * not just once when the card first appears.
     */
    @Composable
    fun Content(animatedVisibilityScope: AnimatedVisibilityScope) {
        ProgramActivity.getIsTopOrBottom(isTopOrBottom)
        // LinkedHashMap keeps keys in insertion order, and it holds at most the single "mode"
        // entry.
        val map: MutableMap<String, String> = LinkedHashMap()
        // The mode is fetched again for each use, so the !! calls assume it stays non-null across
        // these reads. For example, a mode named "X" sends {mode=X}, while a null mode or an empty
        // name sends an empty map.
        if (ProgramActivity.getCurrentMode(currentMode) != null) {
            val currentModeClone: DeviceModeClone = ProgramActivity.getCurrentMode(currentMode)!!
            if (currentModeClone.chineseName.isNotEmpty()) {
                val currentModeClone1: DeviceModeClone = ProgramActivity.getCurrentMode(currentMode)!!
                map.put("mode", currentModeClone1.chineseName.toString())
            }
        }
        MobAgent.onEvent("RALLATO_APP_XHSB_GTH", map)
        // The outer box fills the screen, shifts up by 50dp and pads 24dp, which centers the card
        // slightly above the middle.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .offset(y = (-50).dp)
                .padding(24.dp),
            contentAlignment = Alignment.Center
        ) {
            // The null indication removes the ripple on tap. The click handler is remembered per
            // isTipsShow, so recompositions reuse the same ToggleTipsAction instance.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                    .graphicsLayer(alpha = 0.85f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(isTipsShow) { ToggleTipsAction(isTipsShow) }
                    )
            ) {
                Column {
                    // Ref.ObjectRef is a plain holder, not snapshot state, so a change to element
                    // shows up only when something else triggers a recomposition.
                    val title: String = showText.element
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth(),
                        color = RustColors.getColor(JIColor.Black()),
                        fontSize = 15.sp,
                        textAlign = TextAlign.Justify
                    )
                    // The divider is inset 16dp on each side to line up with the padded text.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        color = RustColors.getColor(JIColor.BlackBack5()),
                        thickness = 1.dp
                    )
                    // The description is read from its Ref at composition time, just like the
                    // title.
                    val text: String = showDesc.element
                    Text(
                        text = text,
                        modifier = Modifier.padding(16.dp),
                        color = RustColors.getColor(JIColor.BlackDesc40()),
                        fontSize = 12.sp
                    )
                }
            }
            // With Unit as the key, the effect starts once when the card enters composition and is
            // disposed when it leaves. Its factory is remembered against isTipsShow and
            // composition.
            DisposableEffect(
                Unit,
                remember(isTipsShow, composition) { TipsDisposableEffect(isTipsShow, composition) }
            )
        }
    }
}
