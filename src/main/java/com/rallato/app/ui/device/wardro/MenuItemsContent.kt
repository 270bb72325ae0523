/*
 * Composable column content that emits one entry for each string in menuItem, passing e_2.a a
 * per-entry click handler and a composable lambda that builds a layout node for that string. Each
 * handler is a MenuClickCallback built from the entry's index and the shared states. It is kept in
 * the composer's remembered slot and rebuilt only when one of those values changes or nothing is
 * stored yet. Both the outer function and the inner lambda skip their work when their changed
 * flags and the composer allow it. Both also wrap that work in trace events while tracing is
 * active.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.layout.t1_2
import androidx.compose.material.b3_2
import androidx.compose.material.e_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.k_2
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

class MenuItemsContent(
    private val menuItem: List<String>,
    private val selecMenuItem: MutableState<Int>,
    private val isShowMenu: MutableState<Boolean>,
    private val isShowNotice: MutableState<Boolean>,
    private val groupedPhotos: MutableState<Any>
) : Function3<ColumnScope, Composer, Int, kotlin.Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int): kotlin.Unit {
        // 0x51 masks bits 0, 4 and 6, and the result equals 16 only when bit 4 is set and the
        // other two are clear; for example, changed = 16 gives 16 and skips if the composer is
        // skipping, while changed = 17 gives 17 and composes.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-1477770434, changed, -1, "com.rallato.app.ui.device.wardro.UploadClothActivity.UploadClothContent.<anonymous>.<anonymous>.<anonymous> (UploadClothActivity.kt:602)")
        }
        val items = menuItem
        // The index goes into the click handler and the string into the inner lambda, so each
        // entry reports its own position.
        for ((index, s) in items.withIndex()) {
            // Reuse the remembered click handler unless one of its captured values changed
            val keys = arrayOf<Any?>(selecMenuItem, index, isShowMenu, isShowNotice, groupedPhotos)
            var invalid = false
            for (key in keys) {
                // The non-short-circuit or calls composer.changed for every key, so each key is
                // compared and recorded even after an earlier one has reported a change.
                invalid = invalid or composer.changed(key)
            }
            var onClick = composer.rememberedValue()
            // Composer.Empty means nothing has been remembered in this slot yet, as on the first
            // composition.
            if (invalid || onClick === Composer.Empty) {
                onClick = MenuClickCallback(index, selecMenuItem, isShowMenu, isShowNotice, groupedPhotos)
                composer.updateRememberedValue(onClick)
            }
            e_2.a(
                onClick as () -> Unit,
                null,
                false,
                null,
                null,
                composableLambda(composer, 764939553, true) { itemScope: RowScope, itemComposer: Composer, itemChanged: Int ->
                    if ((itemChanged and 0x51) == 16 && itemComposer.skipping) {
                        itemComposer.skipToGroupEnd()
                        return@composableLambda kotlin.Unit
                    }
                    if (isTraceInProgress()) {
                        traceEventStart(764939553, itemChanged, -1, "com.rallato.app.ui.device.wardro.UploadClothActivity.UploadClothContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UploadClothActivity.kt:631)")
                    }

                    // Row layout node holding a spacer and the item text
                    val modifier = Modifier
                    val measurePolicy = n1_2.b(androidx.compose.foundation.layout.e_2.a.f(), Alignment.Top, itemComposer, 0)
                    val compositeKeyHash = k_2.a(itemComposer, 0)
                    val localMap = itemComposer.currentCompositionLocalMap
                    val materialized = materializeModifier(itemComposer, modifier)
                    val uiNode = ComposeUiNode
                    val constructor = uiNode.Constructor
                    if (itemComposer.applier !is Applier<*>) {
                        k_2.c()
                    }
                    itemComposer.startReusableNode()
                    // When inserting, a fresh node is created with ComposeUiNode's constructor;
                    // otherwise the node already in the composition is reused and its setters
                    // below update it.
                    if (itemComposer.inserting) {
                        itemComposer.createNode(constructor)
                    } else {
                        itemComposer.useNode()
                    }
                    val nodeComposer = i4_2.a(itemComposer)
                    i4_2.c(nodeComposer, measurePolicy, uiNode.SetMeasurePolicy)
                    i4_2.c(nodeComposer, localMap, uiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = uiNode.SetCompositeKeyHash
                    // The key hash is applied only on insert or when it differs from the
                    // remembered one, so an unchanged hash is not set on the node again.
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                        nodeComposer.updateRememberedValue(compositeKeyHash)
                        nodeComposer.apply(compositeKeyHash, setCompositeKeyHash)
                    }
                    i4_2.c(nodeComposer, materialized, uiNode.SetModifier)

                    t1_2.a(r1_2.u(modifier, z0.h_2.g(12)), itemComposer, 6)
                    b3_2.b(
                        s,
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
                        itemComposer,
                        0,
                        0,
                        131070
                    )
                    // Closes the node opened by startReusableNode; the two calls must stay paired.
                    itemComposer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                },
                composer,
                196608,
                30
            )
        }

        // Ends the trace section started at the top of the function.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return kotlin.Unit
    }

}
