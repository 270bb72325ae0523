/*
 * Composable body for the expanded bottom sheet. It emits one layout node by hand, with a white
 * background and top-start alignment, and places the activity's expanded mode list inside it. The
 * node is created on first insertion and reused afterwards. Its measure policy, composition
 * locals, key hash and modifier are pushed through an Updater. A scroll-enabled callback is
 * remembered, so the list gets the same callback object across recompositions.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.i_2
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.h_2
import androidx.compose.ui.node.ComposeUiNode

/**
 * BottomSheet 展开状态下的内容。
 */
class SheetExpandedContent(
    private val activity: CookModeListActivity,
    private val sheetToggle: () -> Unit,
    private val bottomSheetScrollEnabled: MutableState<Boolean>
) : (k_2, Composer, Int) -> Unit {
    override fun invoke(sheetExpanded: k_2, composer: Composer, changed: Int) {
        // The body is skipped only when the masked change flags equal 16 and the composer is
        // skipping; otherwise the node is emitted again.
        if (changed and 81 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1645859824, changed, -1, "com.rallato.app.ui.device.CookModeListActivity.CookModeListContent.<anonymous>.<anonymous>.<anonymous> (CookModeListActivity.kt:293)")
            }

            // 白色背景、内容左上对齐的 Box 布局
            val modifier = r1_2.e(Modifier, 0f, 1, null).background(Color.White)
            val measurePolicy = i_2.h(Alignment.TopStart, false)
            val keyHash = androidx.compose.runtime.k_2.a(composer, 0)
            val localMap = composer.currentCompositionLocalMap
            val materialized = h_2.e(composer, modifier)
            val constructor = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                androidx.compose.runtime.k_2.c()
            }
            // Content emitted between here and endNode becomes a child of this node, so this call
            // order must be kept.
            composer.startReusableNode()
            // Inserting means no node exists yet at this position, so one is built from the
            // constructor; otherwise the existing node is reused.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written on insertion, or when it differs from the remembered value,
            // rather than on every recomposition.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                composer.updateRememberedValue(keyHash)
                composer.apply(keyHash, setCompositeKeyHash)
            }
            updater.set(materialized, ComposeUiNode.SetModifier)

            // Reading the value here subscribes this body to the flag, so a scroll change
            // recomposes it and passes the new value down.
            val scrollEnabled = bottomSheetScrollEnabled.value
            // changed compares the state object, not its value. A new setter is made only for a
            // different state object, or when nothing is remembered yet.
            val stateChanged = composer.changed(bottomSheetScrollEnabled)
            var onScrollEnabledChange = composer.rememberedValue()
            if (stateChanged || onScrollEnabledChange == Composer.Empty) {
                onScrollEnabledChange = ScrollEnabledSetter(bottomSheetScrollEnabled)
                composer.updateRememberedValue(onScrollEnabledChange)
            }
            // rememberedValue returns an untyped value, hence the cast back to the callback type.
            @Suppress("UNCHECKED_CAST")
            activity.ExpandedModeList(
                sheetToggle,
                scrollEnabled,
                onScrollEnabledChange as (Boolean) -> Unit,
                null,
                composer,
                32768,
                8
            )
            // Closes the node opened above, after its child has been emitted.
            composer.endNode()

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
