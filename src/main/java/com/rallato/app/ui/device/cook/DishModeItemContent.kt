package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight

import coil3.compose.AsyncImageKt

import com.rallato.app.component.ModifierExt
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.FunctionClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Draws one dish-function entry of the lazy row. Index 0 gets a leading 20 gap, and every entry
 * gets a trailing 12 gap, so the list has no doubled gap between entries.
 */
internal class DishModeItemContent(
    private val items: List<FunctionClone>,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
) : kotlin.jvm.functions.Function4<LazyItemScope, Int, Composer, Int, kotlin.Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Starts from the caller's flags. Only parameters whose bits are still zero are compared
        // here.
        var dirty = changed
        // Scope bits: 0x4 marks the scope as changed and 0x2 as unchanged.
        if ((changed and 0x6) == 0) {
            dirty = changed or (if (composer.T(itemScope))
                0x4
            else
                0x2)
        }
        // Index bits: 0x20 marks the index as changed and 0x10 as unchanged.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.i(index))
                0x20
            else
                0x10)
        }
        // Skip only when neither the scope nor the index changed and the composer allows it
        if ((dirty and 0x93) != 0x92 || !composer.t()) {
            // The trace key matches the lambda key given in DishModeRow, so traces line up with
            // that item lambda.
            if (ComposerKt.I()) ComposerKt.R(
                -1091073711,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
            )
            // The index comes from the size of the same list instance, so it stays in range for
            // this list.
            val item = items.get(index)
            composer.e(-1395671941)
            // Leading gap before the first item
            if (index == 0) {
                SpacerKt.a(
                    SizeKt.u(Modifier.Companion, z0.h_2.g(20f)),
                    composer,
                    0x6
                )
            }
            composer.P()
            val modifier = Modifier.Companion
            val contentAlignment = Alignment.TopStart
            val propagateMinConstraints = false
            val measurePolicy = BoxKt.h(
                contentAlignment,
                propagateMinConstraints
            )
            val compositeKeyHash = ComposablesKt.a(
                composer,
                0
            )
            val localMap = composer.F()
            val modifier2 = ComposedModifierKt.e(composer, modifier)
            val factory = ComposeUiNode.Constructor


            if (!(composer.w() is Applier<*>)) ComposablesKt.c()
            composer.s()
            if (composer.m()) {
                composer.o(factory)
            } else {
                composer.H()
            }
            val updater = Updater.a(composer)
            Updater.c(
                updater,
                measurePolicy,
                ComposeUiNode.SetMeasurePolicy
            )
            Updater.c(
                updater,
                localMap,
                ComposeUiNode.SetResolvedCompositionLocals
            )
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (updater.m() || updater.f() != compositeKeyHash) {
                updater.K(compositeKeyHash)
                updater.R(compositeKeyHash, setCompositeKeyHash)
            }
            Updater.c(
                updater,
                modifier2,
                ComposeUiNode.SetModifier
            )
            val boxScope = BoxScopeInstance
            // Only openStatus value 1 counts as chosen: white at 60% alpha, otherwise black at 5%.
            // The icon and text colour use the same test, so all three switch together.
            val background =
                BackgroundKt.c(
                    SizeKt.h(
                        modifier,
                        z0.h_2.g(48f)
                    ), if (item.openStatus.value.toLong() == 1L) Color.r(
                        Color.White,
                        0.6f,
                        0f,
                        0f,
                        0f,
                        14,
                        null
                    ) else Color.r(
                        Color.Black,
                        0.05f,
                        0f,
                        0f,
                        0f,
                        14,
                        null
                    ), u.g_2.c(
                        z0.h_2.g(24f)
                    )
                )
            // The click wraps the background modifier and is applied to the inner row. The whole
            // 48-high pill is the tap target, not the outer box.
            val clickModifier = ModifierExt.debounceClick(
                background,
                0L,
                ItemClickAction(item, context, coroutineScope, model, currentDevice),
                composer,
                0x0,
                0x1
            )

            // Icon and text are centred vertically within the 48 height.
            val contentAlignment2 = Alignment.CenterVertically
            val horizontalArrangement = Arrangement.f()
            val measurePolicy2 =
                RowKt.b(horizontalArrangement, contentAlignment2, composer, 0x30)
            val compositeKeyHash2 = ComposablesKt.a(
                composer,
                0x0
            )
            val localMap2 = composer.F()
            val modifier3 = ComposedModifierKt.e(
                composer,
                clickModifier
            )

            val factory2 = ComposeUiNode.Constructor
            if (!(composer.w() is Applier<*>)) {
                ComposablesKt.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(factory2)
            } else {
                composer.H()
            }
            val rowUpdater = Updater.a(composer)
            Updater.c(
                rowUpdater,
                measurePolicy2,
                ComposeUiNode.SetMeasurePolicy
            )
            Updater.c(
                rowUpdater,
                localMap2,
                ComposeUiNode.SetResolvedCompositionLocals
            )
            val setCompositeKeyHash2 = ComposeUiNode.SetCompositeKeyHash
            if (rowUpdater.m() || rowUpdater.f() != compositeKeyHash2) {
                rowUpdater.K(compositeKeyHash2)
                rowUpdater.R(compositeKeyHash2, setCompositeKeyHash2)
            }
            Updater.c(
                rowUpdater,
                modifier3,
                ComposeUiNode.SetModifier
            )
            val rowScope = RowScopeInstance
            // Row layout is a 16 lead, a 24 icon, a 10 gap, the text, then a 24 trail.
            SpacerKt.a(
                SizeKt.u(
                    modifier,
                    z0.h_2.g(16f)
                ),
                composer,
                0x6
            )

            // Chosen and unchosen states use different icon sources rather than a tint.
            AsyncImageKt.a(
                if (item.openStatus.value.toLong() == 1L) item.chooseIcon else item.noChooseIcon,
                "",
                SizeKt.q(modifier, z0.h_2.g(24f)),
                null,
                null,
                null,
                ContentScale.Crop,
                0.0f,
                null,
                0x0,
                false,
                composer,
                0x1801b0,
                0x0,
                0x7b8
            )
            SpacerKt.a(
                SizeKt.u(
                    modifier,
                    z0.h_2.g(10.0f)
                ), composer, 0x6
            )


            val text = item.name
            // The chosen text is black at 80% alpha. Otherwise the text uses the app's BlackDesc40
            // colour, converted through RustColors.
            val color =
                if (item.openStatus.value.toLong() == 1L) Color.r(
                    Color.Black,
                    0.8f,
                    0f,
                    0f,
                    0f,
                    14,
                    null
                ) else RustColors.toColor(
                    JIColor.BlackDesc40()
                )
            val fontSize =
                z0.x_2.g(15)
            val fontWeight = FontWeight.Medium
            TextKt.b(
                text,
                null,
                color,
                fontSize,
                null,
                fontWeight,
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
                0x30c00,
                0x0,
                0x1ffd2
            )
            SpacerKt.a(
                SizeKt.u(
                    modifier,
                    z0.h_2.g(24.0f)
                ), composer, 0x6
            )
            composer.Q()
            composer.Q()
            // This spacer comes after both nested layouts, so it separates entries instead of
            // padding the pill.
            SpacerKt.a(
                SizeKt.u(
                    modifier,
                    z0.h_2.g(12f)
                ), composer, 0x6
            )

            // Uses the same check as the trace start above. The two must stay paired.
            if (ComposerKt.I()) ComposerKt.Q()
        } else composer.A()
    }
}
