/*
 * Draws the lazy-row item at a given index of items: a text chip for any item whose type() is not
 * COLOR, or a round color swatch for COLOR items, each followed by a 12dp Spacer. The changed
 * flags are first widened into dirty by asking the composer whether itemScope and index changed.
 * The body is skipped when dirty reports no change and the composer allows skipping. Each branch
 * sits in its own replaceable group with its own key and emits one layout node, so an item whose
 * type flips swaps its node rather than reusing the other shape's.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.egoriku.animatedbottomsheet.extension.b_2
import com.rallato.app.model.FilterItem

/**
 * items must be the same list whose size was given to the lazy row, so every index handed in is
 * within bounds.
 */
internal class FilterItemContent(private val items: List<FilterItem>) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller passed no flags for itemScope, dirty records 4 if the composer sees it
        // as changed and 2 if not; for example, changed 0 with an unchanged scope gives dirty 2.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
        }

        // Same for index with 32 and 16: an index that moved from 3 to 4 adds 32.
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }

        if ((dirty and 147) != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }

            // Only index picks the item; itemScope takes part solely in the skip check.
            val filterItem = items[index]
            // null or any value other than exactly "COLOR", including other casing, takes the text
            // chip branch.
            if (filterItem.type() != "COLOR") {
                composer.startReplaceableGroup(-2103224219)
                val modifier = Modifier
                // The chip is 32dp tall with a fixed-color background rounded at 6dp; its width
                // follows the text plus the text's 12dp side padding.
                val chipModifier = modifier.height(32.dp).background(Color(4292272095L), RoundedCornerShape(6.dp))
                val emptyChipClickAction = EmptyChipClickAction
                val modifier3 = chipModifier.composed(factory = b_2(true, emptyChipClickAction))
                val companion = Alignment
                val measurePolicy = maybeCachedBoxMeasurePolicy(companion.TopStart, false)
                val currentCompositeKeyHash = composer.compoundKeyHash
                val currentCompositionLocalMap = composer.currentCompositionLocalMap
                val materialized = composer.materializeModifier(modifier3)
                val generateNode = ComposeUiNode.Companion
                val constructor = generateNode.Constructor
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }

                composer.startReusableNode()
                // Creates the chip's node on first insertion and reuses it afterwards; endNode
                // below closes it.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }

                val composer1 = Updater.`constructor-impl`(composer)
                Updater.`set-impl`(composer1, measurePolicy, generateNode.SetMeasurePolicy)
                Updater.`set-impl`(composer1, currentCompositionLocalMap, generateNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = generateNode.SetCompositeKeyHash
                if (composer1.inserting || composer1.rememberedValue() != currentCompositeKeyHash) {
                    composer1.updateRememberedValue(currentCompositeKeyHash)
                    composer1.apply(currentCompositeKeyHash, setCompositeKeyHash)
                }

                Updater.`set-impl`(composer1, materialized, generateNode.SetModifier)
                val boxScope: BoxScope = BoxScopeInstance
                val fontSize = 12.sp
                val textColor = Color.Black
                // The label uses the plain Modifier aligned to the box center, so the chip's
                // height and background apply only to the box.
                Text(filterItem.name, with(boxScope) { modifier.align(companion.Center) }.padding(horizontal = 12.dp), textColor, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131056)
                composer.endNode()
                composer.endReplaceableGroup()
            } else {
                // Color branch: a Column node, arranged top and start, holding one swatch.
                composer.startReplaceableGroup(-2103223099)
                val modifier = Modifier
                val emptyColorClickAction = EmptyColorClickAction
                val modifier6 = modifier.composed(factory = b_2(true, emptyColorClickAction))
                val arrangement = Arrangement.Top
                val alignment2 = Alignment.Start
                val columnPolicy = columnMeasurePolicy(arrangement, alignment2, composer, 0)
                val compositeKeyHash = composer.compoundKeyHash

                val localMap = composer.currentCompositionLocalMap
                val modifier7 = composer.materializeModifier(modifier6)
                val generateNode2 = ComposeUiNode.Companion
                val constructor2 = generateNode2.Constructor
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }

                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor2)
                } else {
                    composer.useNode()
                }

                val composer2 = Updater.`constructor-impl`(composer)
                Updater.`set-impl`(composer2, columnPolicy, generateNode2.SetMeasurePolicy)
                Updater.`set-impl`(composer2, localMap, generateNode2.SetResolvedCompositionLocals)
                val setCompositeKeyHash2 = generateNode2.SetCompositeKeyHash
                if (composer2.inserting || composer2.rememberedValue() != compositeKeyHash) {
                    composer2.updateRememberedValue(compositeKeyHash)
                    composer2.apply(compositeKeyHash, setCompositeKeyHash2)
                }

                Updater.`set-impl`(composer2, modifier7, generateNode2.SetModifier)
                val columnScope: ColumnScope = ColumnScopeInstance
                // colorHex() must be a string android.graphics.Color.parseColor accepts, such as
                // '#FF0000'; any other string makes parseColor throw IllegalArgumentException
                // during composition.
                val swatchColor = Color(android.graphics.Color.parseColor(filterItem.colorHex()))
                val cornerShape = CircleShape
                // CircleShape with the 32dp size below gives a 32dp disc, the same height as the
                // text chips.
                val background = modifier.background(swatchColor, cornerShape)
                val size = 32.dp
                Box(background.size(size), composer, 0)
                composer.endNode()
                composer.endReplaceableGroup()
            }

            // Emitted after either branch and outside its node, so every item, the last included,
            // ends with a 12dp gap.
            Spacer(Modifier.width(12.dp), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
