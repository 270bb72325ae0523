package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

import coil3.compose.AsyncImage

import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceModeClone

/**
 * Content for one cell of the clear-list lazy row. `items` is the snapshot the row was built from
 * and is indexed by position. `clearList` is read again only to decide which cell is first.
 * Clicking a cell runs ClearListItemClick for that cell's item.
 */
class ClearListItemContent(
    private val items: List<DeviceModeClone>,
    private val clearList: MutableState<List<DeviceModeClone>>,
    private val activity: CookModeAcitivty,
    private val context: Context
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty: Int
        // When the caller left the scope bits (mask 6) unset, the composer is asked: 4 marks the
        // scope as changed, 2 as unchanged.
        if ((changed and 6) == 0) dirty =
            changed or (if (composer.changed(itemScope)) 4 else 2) else dirty = changed
        // The same check for index under mask 48: 32 means changed, 16 means unchanged.
        if ((changed and 48) == 0) dirty =
            dirty or (if (composer.changed(index)) 32 else 16)
        // Skip when neither the item scope nor the index changed
        if ((dirty and 147) != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Started only while tracing. The matching traceEventEnd below sits on the same
                // path, so the two always pair up.
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }
            // Throws if index is outside items. The row passes this same snapshot's size as the
            // count, so indices stay in range.
            val item = items[index]
            // Looked up in the current state value, not in items, and by equality. indexOf returns
            // the first match, so with duplicates only the first copy counts as position 0. An
            // item no longer in the list gives -1 and gets no spacer.
            val selfIndex = CookModeAcitivty.readClearList(clearList).indexOf(item)
            // The group wraps the optional spacer so the slots after it line up whether or not the
            // spacer is emitted.
            composer.startReplaceableGroup(1930819436)
            // A 24 dp leading inset goes before the first card only.
            if (selfIndex == 0) Spacer(
                Modifier.width(
                    Dp(24f)
                ), composer, 6
            )
            composer.endReplaceableGroup()
            val modifier = Modifier

            // Remembered per item slot. Composer.Empty is seen only on the first composition, so
            // the same interaction source survives recompositions.
            var interactionSource = composer.rememberedValue()
            if (interactionSource === Composer.Empty) {
                val created = MutableInteractionSource()
                composer.updateRememberedValue(created)
                interactionSource = created
            }
            // A null indication means clicks show no ripple. A new click handler is built on every
            // composition.
            val clickModifier = modifier.clickable(
                interactionSource as MutableInteractionSource?,
                null,
                onClick = ClearListItemClick(item, activity, context)
            )
            val arrangement = Arrangement
            val alignment = Alignment
            val node = ComposeUiNode

            // Row node
            val rowPolicy: MeasurePolicy =
                rowMeasurePolicy(arrangement.Start, alignment.Top, composer, 0)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowModifier = composer.materialize(clickModifier)
            val rowFactory = node.Constructor
            if (composer.applier !is Applier<*>) invalidApplier()
            // Each startReusableNode in this method is closed by an endNode further down,
            // innermost first: row, then card column, then icon box.
            composer.startReusableNode()
            // On first insertion a new node is created. Otherwise the existing node is reused and
            // only the values below are updated.
            if (composer.inserting) composer.createNode(rowFactory) else composer.useNode()
            val rowUpdater = Updater<ComposeUiNode>(composer)
            rowUpdater.set(rowPolicy, node.SetMeasurePolicy)
            rowUpdater.set(rowLocals, node.SetResolvedCompositionLocals)
            val setRowKeyHash = node.SetCompositeKeyHash
            // The key hash is applied only on insertion or when it differs from the remembered
            // one, which avoids redundant node updates.
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                composer.updateRememberedValue(rowKeyHash)
                composer.apply(rowKeyHash, setRowKeyHash)
            }
            rowUpdater.set(rowModifier, node.SetModifier)

            // Card column
            val cardModifier = modifier.width(Dp(100f)).height(Dp(120f))
                .background(
                    Color.White.copy(0.5f),
                    RoundedCornerShape(Dp(36f))
                )
            // The card is 100 x 120 dp, with a white background at 0.5 alpha and 36 dp rounded
            // corners. Its children stack from the top and are centered horizontally.
            val columnPolicy: MeasurePolicy =
                columnMeasurePolicy(arrangement.Top, alignment.CenterHorizontally, composer, 48)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = composer.materialize(cardModifier)
            val columnFactory = node.Constructor
            if (composer.applier !is Applier<*>) invalidApplier()
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(columnFactory) else composer.useNode()
            val columnUpdater = Updater<ComposeUiNode>(composer)
            columnUpdater.set(columnPolicy, node.SetMeasurePolicy)
            columnUpdater.set(columnLocals, node.SetResolvedCompositionLocals)
            val setColumnKeyHash = node.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                composer.updateRememberedValue(columnKeyHash)
                composer.apply(columnKeyHash, setColumnKeyHash)
            }
            columnUpdater.set(columnModifier, node.SetModifier)
            val columnScope: ColumnScope = ColumnScopeInstance
            Spacer(
                modifier.height(
                    Dp(20f)
                ), composer, 6
            )
            var circleModifier =
                modifier.background(
                    Color.White.copy(0.5f),
                    CircleShape
                )
            // align is available only with ColumnScope as receiver. It centers the 48 dp
            // translucent circle within the card.
            circleModifier = with(columnScope) {
                circleModifier.height(Dp(48f)).width(Dp(48f))
                    .align(alignment.CenterHorizontally)
            }

            // Circular icon box
            val boxPolicy: MeasurePolicy = maybeCachedBoxMeasurePolicy(alignment.TopStart, false)
            val boxKeyHash = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocalMap
            val boxModifier = composer.materialize(circleModifier)
            val boxFactory = node.Constructor
            if (composer.applier !is Applier<*>) invalidApplier()
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(boxFactory) else composer.useNode()
            val boxUpdater = Updater<ComposeUiNode>(composer)
            boxUpdater.set(boxPolicy, node.SetMeasurePolicy)
            boxUpdater.set(boxLocals, node.SetResolvedCompositionLocals)
            val setBoxKeyHash = node.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                composer.updateRememberedValue(boxKeyHash)
                composer.apply(boxKeyHash, setBoxKeyHash)
            }
            boxUpdater.set(boxModifier, node.SetModifier)
            val boxScope: BoxScope = BoxScopeInstance
            // imageUrl is an Optional. When it is absent, an empty string is used instead.
            var iconstr: Any =
                if (item.imageUrl()
                        .isPresent
                ) item.imageUrl().get() else ""
            // The full-size image is clipped to the circle and composed first. The 24 dp icon
            // composed after it therefore draws on top, and both are centered.
            AsyncImage(
                iconstr,
                null,
                with(boxScope) {
                    modifier.fillMaxSize().align(alignment.Center)
                }.clip(CircleShape),
                null,
                null,
                null,
                null,
                0.0f,
                null,
                0,
                false,
                composer,
                48,
                0,
                2040
            )
            // The PNG suffix is only used when no icon name is present
            iconstr =
                if (item.iconName()
                        .isPresent
                ) item.iconName().get() else "" + AppHelper.pngEndfix48
            AsyncImage(
                iconstr,
                null,
                with(boxScope) {
                    // The icon is fixed at 24 dp, half the 48 dp circle.
                    modifier.size(Dp(24f)).align(alignment.Center)
                },
                null,
                null,
                null,
                null,
                0.0f,
                null,
                0,
                false,
                composer,
                48,
                0,
                2040
            )
            // Closes the icon box.
            composer.endNode()
            // Leaves a 10 dp gap between the circle and the label.
            Spacer(
                modifier.height(
                    Dp(10f)
                ), composer, 6
            )
            Text(
                item.displayName(),
                null,
                0L,
                0L,
                null,
                FontWeight.Medium,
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
                196608,
                0,
                131038
            )
            // Closes the card column.
            composer.endNode()
            // A trailing 10 dp gap follows every card, including the last one, and spaces
            // neighbouring cards apart.
            Spacer(
                modifier.width(
                    Dp(10f)
                ), composer, 6
            )
            // Closes the row node, which was opened first.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Both parameters are unchanged and skipping is allowed, so the previous output is
            // kept as it is.
            composer.skipToGroupEnd()
        }
    }
}
