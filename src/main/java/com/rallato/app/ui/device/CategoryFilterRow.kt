/*
 * Renders one category row. cate is split on underscores into codes, and the host activity's full
 * filter list is narrowed to the matching items. That narrowed list feeds both the LazyRow of
 * chips and the ClearAndToggleSheetAction handed to b_2 for the row's modifier. The row is one Box
 * layout node holding the LazyRow and a trailing arrow Icon, and every child must be emitted
 * between startReusableNode and endNode to land inside it. Both log lines run on each
 * recomposition.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Icon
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
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.egoriku.animatedbottomsheet.extension.b_2
import com.rallato.app.R
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.FilterItem

class CategoryFilterRow(private val cate: String, private val activity: CloakFilterResultActivity, private val filterSelectItemList: MutableState<MutableList<FilterItem>>, private val openBottomSheet: MutableState<Boolean>) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Composes unless the changed flags mark the input as unchanged and the composer allows
        // skipping; in that case the whole group is skipped.
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1072176676, changed, -1, "com.rallato.app.ui.device.CloakFilterResultActivity.FilterResultContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CloakFilterResultActivity.kt:269)")
            }

            // 'A_B_A' gives {A, B}: repeated codes collapse, and a string without '_' yields a
            // one-code set.
            val set = cate.split("_").toSet()
            val filterAllList = activity.getFilterAllList()
            val destination = ArrayList<FilterItem>()
            // Keeps the full list's order, not cate's: a full list [B, C, A] with cate 'A_B' gives
            // [B, A]. With no match, destination is empty and the row shows no chips.
            for (filterItem in filterAllList) {
                if (set.contains(filterItem.code())) {
                    destination.add(filterItem)
                }
            }

            val modifier = Modifier.fillMaxWidth().height(60.dp).background(Color(4294111986L))
            // The action captures this composition's destination, so it loads exactly the items
            // shown in this row.
            val removeAllAndSwitchBottomSheetAction = ClearAndToggleSheetAction(destination, filterSelectItemList, openBottomSheet)
            val modifier2 = modifier.composed(factory = b_2(true, removeAllAndSwitchBottomSheetAction))
            val category = cate
            val hostActivity = activity
            val boxMeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val currentCompositeKeyHash = composer.compoundKeyHash
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(modifier2)
            val generateNode = ComposeUiNode.Companion
            val constructor = generateNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }

            // Creates the box node on first insertion and reuses it afterwards; it stays open
            // until endNode.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }

            val composer1 = Updater.`constructor-impl`(composer)
            Updater.`set-impl`(composer1, boxMeasurePolicy, generateNode.SetMeasurePolicy)
            Updater.`set-impl`(composer1, currentCompositionLocalMap, generateNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = generateNode.SetCompositeKeyHash
            // The key hash is applied only on insertion or when it differs from the remembered
            // value.
            if (composer1.inserting || composer1.rememberedValue() != currentCompositeKeyHash) {
                composer1.updateRememberedValue(currentCompositeKeyHash)
                composer1.apply(currentCompositeKeyHash, setCompositeKeyHash)
            }

            Updater.`set-impl`(composer1, materialized, generateNode.SetModifier)
            val boxScope: BoxScope = BoxScopeInstance
            val codeSet = set.toList()
            LogHelper.loge("codeSet ======== $category     =====    $codeSet")
            // A second getFilterAllList call, used only to log every known code beside the
            // requested ones.
            val filterAllList2 = hostActivity.getFilterAllList()
            val allCodes = ArrayList<Any?>()
            val iterator = filterAllList2.iterator()
            while (iterator.hasNext()) {
                allCodes.add(iterator.next().code())
            }
            LogHelper.loge("filterAllList ======== $allCodes")
            // One 20dp value insets the LazyRow on both sides and pads the arrow at its end.
            val edgePadding = 20.dp
            val paddedModifier = Modifier.padding(horizontal = edgePadding)
            // Centered and full width in the box; its items come from FilterLazyRowContent over
            // destination, with the other parameters at their defaults.
            LazyRow(with(boxScope) { paddedModifier.align(Alignment.Center) }.fillMaxWidth(), null, null, false, null, null, null, false, FilterLazyRowContent(destination), composer, 0, 254)
            // Emitted after the LazyRow, so the Box draws the arrow over the row's right end.
            Icon(painterResource(R.drawable.arrow_right, composer, 0), "icon", with(boxScope) { Modifier.size(38.dp, 18.dp).align(Alignment.CenterEnd) }.padding(end = edgePadding), 0L, composer, 56, 8)
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
