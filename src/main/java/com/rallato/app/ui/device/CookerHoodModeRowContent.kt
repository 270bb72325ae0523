/*
 * Fills a horizontal lazy list with one tappable card for each cooker hood mode in the filtered
 * list state. invoke registers one item per entry. Each item body keeps a remembered Boolean state
 * and a remembered interaction source, and feeds the Boolean to animateRotation and to a
 * WindListItemClick click handler. It then emits a Row holding a translucent rounded Column card
 * and a trailing gap; the card stacks a round icon box above the mode name. Remembered values are
 * read back by position, so the order of remember calls and groups inside the item body has to
 * stay fixed.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.rallato.app.component.animateRotation
import com.rallato.app.helper.AppHelper

/**
 * Serves as the content block of a lazy row; it holds windControlListState so each item can read
 * the filtered list again when it composes.
 */
class CookerHoodModeRowContent(
    private val windControlListState: MutableState<List<CookerHoodModeItem>>
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRowScope: LazyListScope) {
        // The filtered list read here sets the item count and backs the list[index] lookup in
        // every item.
        val list = CookerHoodModeActivity.getFilterState(windControlListState)
        val windControlState = windControlListState
        // Returns null for every mode, so the lazy list treats all items as one content type.
        val itemContentType: (CookerHoodModeItem) -> Any? = { null }
        // The arguments are count, key, contentType and item content. With a null key each item is
        // keyed by its position, so after a mode is inserted or removed earlier in the list, the
        // remembered state at a position belongs to whichever mode now sits there.
        lazyRowScope.items(
            list.size,
            null,
            { index -> itemContentType(list[index]) },
            composableLambdaInstance(-632812321, true,
                object : Function4<LazyItemScope, Int, Composer, Int, Unit> {
                    // The lazy list calls this item body with the item scope, the item's index and
                    // the composer's changed-flags in i; the body either skips or emits this
                    // item's whole subtree.
                    override fun invoke(scope: LazyItemScope, index: Int, composer2: Composer, i: Int) {
                        // Changed-flags for the item scope and the index
                        var i2: Int
                        // When the caller left the scope bits empty, the composer is asked: 4
                        // marks the scope as changed and 2 as unchanged; otherwise the caller's
                        // bits are kept.
                        if ((i and 6) == 0) {
                            i2 = i or (if (composer2.changed(scope)) 4 else 2)
                        } else {
                            i2 = i
                        }
                        // Same check for index, with 32 for changed and 16 for unchanged.
                        if ((i and 48) == 0) {
                            i2 = i2 or (if (composer2.changed(index)) 32 else 16)
                        }
                        // The whole body is skipped only when the merged flags report both
                        // arguments unchanged and the composer allows skipping; any changed
                        // argument recomposes all of it.
                        if ((i2 and 147) == 146 && composer2.skipping) {
                            composer2.skipToGroupEnd()
                        } else {
                            // This trace start and the traceEventEnd at the end of the same branch
                            // must stay paired.
                            if (isTraceInProgress()) {
                                traceEventStart(
                                    -632812321,
                                    i2,
                                    -1,
                                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                                )
                            }
                            // index is always within list's size, because the item count came from
                            // this same list.
                            val cookerHoodModeItem = list[index]
                            // Finds the mode's position in a freshly read filtered list. For the
                            // item at index 0 this gives 0 and the 24 dp spacer is drawn; indexOf
                            // returns the first equal entry, or -1 when the mode is absent, and -1
                            // never draws the spacer.
                            val itemPosition = CookerHoodModeActivity.getFilterState(windControlState).indexOf(cookerHoodModeItem)
                            // First remembered slot of the item: a Boolean state, created as false
                            // on first composition and returned unchanged on later ones, so it
                            // survives recomposition of this item.
                            var rememberedPressed = composer2.rememberedValue()
                            if (rememberedPressed == Composer.Empty) {
                                rememberedPressed = mutableStateOf(false)
                                composer2.updateRememberedValue(rememberedPressed)
                            }
                            // The cast holds only while this slot keeps the mutableStateOf value
                            // stored just above.
                            @Suppress("UNCHECKED_CAST")
                            val mutableState = rememberedPressed as MutableState<Boolean>

                            // The result is applied below as the main icon's rotationZ. The
                            // Boolean is read in composition through readExpandedState, so writing
                            // that state recomposes this item with a new input for
                            // animateRotation.
                            val rotation = animateRotation(
                                readExpandedState(mutableState),
                                3000,
                                composer2,
                                48,
                                0
                            )

                            // Leading space before the first item only
                            composer2.startReplaceableGroup(-13598148)
                            if (itemPosition == 0) {
                                // The spacer is emitted before the Row node, directly in the lazy
                                // item, so it adds 24 dp ahead of the first card and lies outside
                                // the clickable area.
                                Spacer(
                                    Modifier.width(24.dp),
                                    composer2,
                                    6
                                )
                            }
                            // The replaceable group keeps the remembered slots that follow in the
                            // same place whether the spacer was emitted or not; dropping the group
                            // pair would shift them.
                            composer2.endReplaceableGroup()

                            // Second remembered slot: one interaction source per item, passed to
                            // clickable so press interactions are tracked across recompositions.
                            var rememberedInteraction = composer2.rememberedValue()
                            if (rememberedInteraction == Composer.Empty) {
                                rememberedInteraction = MutableInteractionSource()
                                composer2.updateRememberedValue(rememberedInteraction)
                            }
                            val interactionSource = rememberedInteraction as MutableInteractionSource

                            // The click handler is rebuilt only on first composition or when the
                            // Boolean state object changes; otherwise the remembered
                            // WindListItemClick is reused, and clickable sees the same lambda.
                            val changed = composer2.changed(mutableState)
                            var f = composer2.rememberedValue()
                            if (changed || f == Composer.Empty) {
                                f = WindListItemClick(
                                    mutableState
                                )
                                composer2.updateRememberedValue(f)
                            }

                            // A null indication gives no visual press feedback; the whole Row,
                            // trailing 10 dp gap included, receives the taps.
                            @Suppress("UNCHECKED_CAST")
                            val clickableModifier = Modifier.clickable(interactionSource, null, onClick = f as () -> Unit)

                            // Row
                            val rowPolicy = rowMeasurePolicy(
                                Arrangement.Start,
                                Alignment.Top,
                                composer2,
                                0
                            )
                            // Each layout node here follows the same sequence. It reads the key
                            // hash and locals, materializes the modifier, starts a reusable node,
                            // and creates the node when inserting or reuses the existing one
                            // otherwise. It then sets measure policy, locals, key hash and
                            // modifier, and its matching endNode closes it.
                            val rowKeyHash = composer2.compoundKeyHash
                            val rowLocals = composer2.currentCompositionLocalMap
                            val rowModifier = composer2.materialize(clickableModifier)
                            val rowConstructor = ComposeUiNode.Constructor
                            if (composer2.applier !is Applier<*>) {
                                invalidApplier()
                            }
                            composer2.startReusableNode()
                            if (composer2.inserting) {
                                composer2.createNode(rowConstructor)
                            } else {
                                composer2.useNode()
                            }
                            val rowUpdater = Updater<ComposeUiNode>(composer2)
                            rowUpdater.set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                            rowUpdater.set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                            // The key hash is stored and pushed to the node only on insertion or
                            // when it differs from the remembered one, so an unchanged hash causes
                            // no node update.
                            if (composer2.inserting || composer2.rememberedValue() != rowKeyHash) {
                                composer2.updateRememberedValue(rowKeyHash)
                                composer2.apply(rowKeyHash, setCompositeKeyHash)
                            }
                            rowUpdater.set(rowModifier, ComposeUiNode.SetModifier)

                            // Column card
                            val h = Modifier.width(100.dp).height(120.dp)
                            // A card of 100 by 120 dp filled with half-transparent white and
                            // clipped to 36 dp corners.
                            val backgroundCard = h.background(
                                Color.White.copy(alpha = 0.5f),
                                RoundedCornerShape(36.dp)
                            )
                            val centerHorizontally = Alignment.CenterHorizontally
                            // Children stack from the top and are centred horizontally: a 20 dp
                            // gap, the 48 dp icon circle, a 10 dp gap, then the name, which leaves
                            // 42 dp of the 120 dp height for the text.
                            val columnPolicy = columnMeasurePolicy(
                                Arrangement.Top,
                                centerHorizontally,
                                composer2,
                                48
                            )
                            val columnKeyHash = composer2.compoundKeyHash
                            val columnLocals = composer2.currentCompositionLocalMap
                            val columnModifier = composer2.materialize(backgroundCard)
                            val columnConstructor = ComposeUiNode.Constructor
                            if (composer2.applier !is Applier<*>) {
                                invalidApplier()
                            }
                            composer2.startReusableNode()
                            if (composer2.inserting) {
                                composer2.createNode(columnConstructor)
                            } else {
                                composer2.useNode()
                            }
                            val columnUpdater = Updater<ComposeUiNode>(composer2)
                            columnUpdater.set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                            columnUpdater.set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
                            val setCompositeKeyHash2 = ComposeUiNode.SetCompositeKeyHash
                            if (composer2.inserting || composer2.rememberedValue() != columnKeyHash) {
                                composer2.updateRememberedValue(columnKeyHash)
                                composer2.apply(columnKeyHash, setCompositeKeyHash2)
                            }
                            columnUpdater.set(columnModifier, ComposeUiNode.SetModifier)
                            val columnScope = ColumnScopeInstance
                            Spacer(
                                Modifier.height(20.dp),
                                composer2,
                                6
                            )
                            // Half-transparent black circle behind the icons; the size modifiers
                            // after it in the chain make it 48 dp across.
                            val backgroundDrawElse = Modifier.background(
                                Color.Black.copy(alpha = 0.5f),
                                CircleShape
                            )
                            // align on the column scope repeats the column's own horizontal
                            // centring for this box.
                            val b = with(columnScope) {
                                backgroundDrawElse
                                    .height(48.dp)
                                    .width(48.dp)
                                    .align(Alignment.CenterHorizontally)
                            }

                            // Icon box
                            val boxPolicy = maybeCachedBoxMeasurePolicy(
                                Alignment.TopStart,
                                false
                            )
                            val boxKeyHash = composer2.compoundKeyHash
                            val boxLocals = composer2.currentCompositionLocalMap
                            val boxModifier = composer2.materialize(b)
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
                            val setCompositeKeyHash3 = ComposeUiNode.SetCompositeKeyHash
                            if (composer2.inserting || composer2.rememberedValue() != boxKeyHash) {
                                composer2.updateRememberedValue(boxKeyHash)
                                composer2.apply(boxKeyHash, setCompositeKeyHash3)
                            }
                            boxUpdater.set(boxModifier, ComposeUiNode.SetModifier)
                            // The box policy aligns to the top start, so each icon sets
                            // align(Center) itself to sit in the middle of the 48 dp circle.
                            val box = BoxScopeInstance
                            // The icon address is the item's iconUrl with AppHelper.pngEndfix48
                            // appended.
                            val path = "${cookerHoodModeItem.iconUrl}${AppHelper.pngEndfix48}"
                            // Coil loads the main icon from path with no content description; it
                            // is 24 dp and turned by the animated rotation.
                            AsyncImage(
                                path,
                                null,
                                with(box) {
                                    Modifier
                                        .size(24.dp)
                                        .graphicsLayer(rotationZ = rotation)
                                        .align(Alignment.Center)
                                },
                                null,
                                null,
                                null,
                                null,
                                0.0f,
                                null,
                                0,
                                false,
                                composer2,
                                48,
                                0,
                                2040
                            )
                            // Like the leading-spacer group, this group keeps the optional overlay
                            // from shifting the slots of later content.
                            composer2.startReplaceableGroup(703891911)
                            // overlayIconUrl is an optional value. When it holds a URL, the
                            // overlay is drawn after the main icon, so it sits on top at the same
                            // centred 24 dp spot, but without rotation.
                            if (cookerHoodModeItem.overlayIconUrl.isPresent) {
                                val path2 =
                                    "${cookerHoodModeItem.overlayIconUrl.get()}${AppHelper.pngEndfix48}"
                                AsyncImage(
                                    path2,
                                    null,
                                    with(box) {
                                        Modifier
                                            .size(24.dp)
                                            .align(Alignment.Center)
                                    },
                                    null,
                                    null,
                                    null,
                                    null,
                                    0.0f,
                                    null,
                                    0,
                                    false,
                                    composer2,
                                    48,
                                    0,
                                    2040
                                )
                            }
                            composer2.endReplaceableGroup()
                            // Closes the icon box node; the next endNode closes the column card
                            // and the last one closes the row.
                            composer2.endNode()

                            Spacer(
                                Modifier.height(10.dp),
                                composer2,
                                6
                            )
                            // The mode name, in medium weight, under the icon circle inside the
                            // card.
                            Text(
                                cookerHoodModeItem.name,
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
                                composer2,
                                196608,
                                0,
                                131038
                            )
                            composer2.endNode()

                            // A gap after the card inside the Row, so consecutive cards sit 10 dp
                            // apart and the gap is clickable too.
                            Spacer(
                                Modifier.width(10.dp),
                                composer2,
                                6
                            )
                            // Closes the Row node opened before the card; every startReusableNode
                            // in the body has its endNode by here.
                            composer2.endNode()
                            if (isTraceInProgress()) {
                                traceEventEnd()
                            }
                        }
                    }
                }
            )
        )
    }

    companion object {
        /**
         * Plain read of the Boolean state's value; reading it during composition subscribes the
         * caller to later writes.
         */
        fun readExpandedState(state: MutableState<Boolean>): Boolean {
            return state.value;
        }

        /**
         * Writing the value recomposes composables that read it, such as the item body through
         * readExpandedState.
         */
        fun writeExpandedState(state: MutableState<Boolean>, value: Boolean) {
            state.value = value;
        }
    }
}
