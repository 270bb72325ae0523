/*
 * Draws one mode icon inside a 40 dp box, as a composable body called with a composer and
 * changed-flags. It skips when the flags say nothing changed and the composer allows it. Otherwise
 * it emits the box node and sets its policy, locals, key hash and modifier. It then places a
 * cropped, centred 24 dp image loaded from the item's iconUrl, and closes the node. The image is
 * dimmed only when both the front-working flag and the item's own dimming flag are set.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

/**
 * item supplies the image address and the dimming flag; isWorkingFrontState is passed to
 * readSpeedFlagProxy each time the body runs.
 */
class ModeIconContent(
    private val item: CookerHoodModeItem,
    private val isWorkingFrontState: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer2: Composer, i: Int) {
        // The body runs unless the changed-flags masked with 11 equal 2 while the composer is
        // skipping; in that case skipToGroupEnd keeps the previous output.
        if ((i and 11) != 2 || !composer2.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    360075402,
                    i,
                    -1,
                    "com.rallato.app.ui.device.CookerHoodModeActivity.CookerHoodModeContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CookerHoodModeActivity.kt:492)"
                )
            }

            val iconBoxModifier = Modifier.size(40.dp)
            val center = Alignment.Center
            // A centre-aligned box policy, so the 24 dp image sits in the middle of the 40 dp box.
            val boxPolicy = maybeCachedBoxMeasurePolicy(center, false)
            val boxKeyHash = composer2.compoundKeyHash
            val boxLocals = composer2.currentCompositionLocalMap
            val boxModifier = composer2.materialize(iconBoxModifier)
            val boxConstructor = ComposeUiNode.Constructor
            if (composer2.applier !is Applier<*>) {
                invalidApplier()
            }
            composer2.startReusableNode()
            if (composer2.inserting) {
                composer2.createNode(boxConstructor)
            } else {
                composer2.useNode()
            }
            val boxUpdater = Updater<ComposeUiNode>(composer2)
            boxUpdater.set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
            boxUpdater.set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is pushed only on insertion or when it differs from the remembered one.
            if (composer2.inserting || composer2.rememberedValue() != boxKeyHash) {
                composer2.updateRememberedValue(boxKeyHash)
                composer2.apply(boxKeyHash, setCompositeKeyHash)
            }
            boxUpdater.set(boxModifier, ComposeUiNode.SetModifier)
            val boxScope = BoxScopeInstance
            // iconUrl is used as is, without the suffix the row cards append.
            val iconUrl = item.iconUrl
            val crop = ContentScale.Crop
            // Coil loads the image from iconUrl with an empty content description; Crop scaling
            // fills its 24 dp square.
            AsyncImage(
                iconUrl,
                "",
                with(boxScope) {
                    Modifier
                        .size(24.dp)
                        .align(Alignment.Center)
                }.alpha(
                    // Dimmed while the front is working and the mode is marked for it
                    if (CookerHoodModeActivity.readSpeedFlagProxy(isWorkingFrontState)) {
                        // Worked cases: a true flag with isDimmedWhenFrontWorking true gives 0.4;
                        // a true flag with the item not marked gives 1.0; a false flag gives 1.0
                        // whatever the item says.
                        if (item.isDimmedWhenFrontWorking) {
                            0.4f
                        } else {
                            1.0f
                        }
                    } else {
                        1.0f
                    }
                ),
                null,
                null,
                null,
                crop,
                0.0f,
                null,
                0,
                false,
                composer2,
                1572912,
                0,
                1976
            )
            // Closes the box node opened above, before the trace end that pairs with this branch's
            // trace start.
            composer2.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer2.skipToGroupEnd()
        }
    }
}
