package com.rallato.app.ui.device.cook

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp

/**
 * Row content of one dropdown entry: a 20dp icon taken from menuIcon[index], a 12dp gap, then the
 * item label.
 */
class MenuItemContent(
    private val menuIcon: List<Int>,
    private val index: Int,
    private val item: String
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(p1: RowScope, composer: Composer, changed: Int) {
        // When the change flags mark nothing as changed and the composer is skipping, the previous
        // output is kept and nothing below runs.
        if ((changed and 0x51 == 16) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // The trace key -1111195137 is the same key MenuContent passes to composableLambda
                // for this content.
                traceEventStart(-1111195137, changed, -1, "com.rallato.app.ui.device.cook.CookDetailActivity.ProgramContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CookDetailActivity.kt:1611)")
            }
            val modifier = Modifier
            // Row layout: icon, spacer and text
            val measurePolicy = rowMeasurePolicy(
                Arrangement.Start,
                Alignment.Top,
                composer,
                0
            )
            // Captured before the node is created or reused, because each is applied to that node
            // below.
            val currentCompositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val modifier1 = composer.materialize(modifier)
            val constructor = ComposeUiNode.Constructor

            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }

            // Opens the row node closed by endNode; it is created on first composition and reused
            // on recomposition.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }

            val updater = Updater<ComposeUiNode>(composer)
            updater.set(
                measurePolicy,
                ComposeUiNode.SetMeasurePolicy
            )

            updater.set(
                localMap,
                ComposeUiNode.SetResolvedCompositionLocals
            )
            val block: ComposeUiNode.(Int) -> Unit = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insert or when it differs from the remembered one,
            // so an unchanged hash costs no node update.
            if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
                composer.updateRememberedValue(currentCompositeKeyHash)
                composer.apply(currentCompositeKeyHash, block)
            }
            updater.set(modifier1, ComposeUiNode.SetModifier)
            val modifier_1 = modifier.size(Dp(20f))
            // menuIcon must have an entry for every menu index, or this lookup throws.
            Icon(
                painterResource(menuIcon[index], composer, 0),
                "icon",
                modifier_1,
                0L,
                composer,
                440,
                8
            )

            val modifier_2 = modifier.width(Dp(12f))
            Spacer(
                modifier_2,
                composer,
                6
            )

            Text(
                item,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )
            // Closes the node opened by startReusableNode; the icon, spacer and text are its
            // children.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
