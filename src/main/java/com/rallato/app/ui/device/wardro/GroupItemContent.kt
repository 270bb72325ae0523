package com.rallato.app.ui.device.wardro

import android.content.Context

import androidx.compose.foundation.e_2
import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.l_2
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.runtime.d4_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.graphics.o2_2
import androidx.compose.ui.j

import coil3.compose.t_2

import com.rallato.app.R
import com.rallato.app.model.ClothItem
import com.rallato.app.ui.theme.ThemeColors2

/**
 * Renders one lazy-list row: the cloth items of items[index] side by side, then empty placeholder
 * cells. index must be within items, which holds one list per row.
 */
class GroupItemContent(private val items: List<List<ClothItem>>, private val activity: CloakroomActivity, private val screenWidth: Float, private val animatedColumns: d4_2<Float>, private val animatedScale: d4_2<Float>, private val columns: t1_2<Int>, private val isMultiCheck: t1_2<Boolean>, private val alphaAnim: d4_2<Float>,
    private val context : Context, private val isShowMenu : t1_2<Boolean>, private val isScaling : t1_2<Boolean>, private val selectedClothCount:t1_2<Int>): (c_2, Int, n_2, Int) -> Unit {

    override fun invoke(itemScope: c_2, index: Int, composer: n_2, changed: Int) {
        // Change flags for the item scope and index arguments
        var dirty = changed
        // The item scope's change state lives in the two low bits: 4 marks it changed and 2
        // unchanged, asked of the composer only when the caller left them unset.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.T(itemScope)) 4 else 2)
        }
        // The index uses the next bits in the same way, with 32 for changed and 16 for unchanged.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.i(index)) 32 else 16)
        }
        // Under the 0x93 mask, 146 means both arguments are reported unchanged. Only then is the
        // early return considered.
        if ((dirty and 0x93) == 146 && composer.t()) {
            composer.A()
            return
        }
        // This trace start and the check near the end of invoke sit under the same q_2.I() test,
        // so they stay paired.
        if (q_2.I()) {
            q_2.R(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        val rowItems = items[index]
        val rowModifier = c_2.c(itemScope, e_2.d(r1_2.g(j.a_5, 0.0f, 1, null), ThemeColors2.BlackF2F2F2.color, null, 2, null), null, 1, null)
        val rowMeasurePolicy = n1_2.b(androidx.compose.foundation.layout.e_2.a.f(), androidx.compose.ui.c_2.a.getTop(), composer, 0)
        val rowKeyHash = k_2.a(composer, 0)
        val rowLocals = composer.F()
        val rowMaterialized = androidx.compose.ui.h_2.e(composer, rowModifier)
        val rowNode = androidx.compose.ui.node.g_2.f0
        val rowConstructor = rowNode.getConstructor()
        if (composer.w() !is androidx.compose.runtime.f_2<*>) {
            k_2.c()
        }
        composer.s()
        if (composer.m()) {
            composer.o(rowConstructor)
        } else {
            composer.H()
        }
        val rowUpdater = i4_2.a(composer)
        i4_2.c(rowUpdater, rowMeasurePolicy, rowNode.getSetMeasurePolicy())
        i4_2.c(rowUpdater, rowLocals, rowNode.getSetResolvedCompositionLocals())
        val rowSetKeyHash = rowNode.getSetCompositeKeyHash()
        if (rowUpdater.m() || rowUpdater.f() != rowKeyHash) {
            rowUpdater.K(rowKeyHash)
            rowUpdater.R(rowKeyHash, rowSetKeyHash)
        }
        i4_2.c(rowUpdater, rowMaterialized, rowNode.getSetModifier())
        val count = rowItems.size
        composer.e(-1041221982)
        for (position in 0 until count) {
            val clothItem = rowItems[position]
            val modifierCompanion = j.a_5
            val cellBackground = e_2.d(e1_2.k(modifierCompanion, 0.0f, z0.h_2.g(1f), 1, null), ThemeColors2.BlackF7F7F7.color, null, 2, null)
            // Cells are joined by 2 dp spacers, so the gap is (columns - 1) * 2. For example, 4
            // columns give 6 dp. The animated value is truncated, so 3.7 counts as 3.
            val gap = z0.h_2.g(((CloakroomContent.readAnimatedColumns(animatedColumns).toInt() - 1) * 2).toFloat())
            // Each cell gets an equal share of the width left after the gaps. For example, (360 -
            // 6) / 4 = 88.5 dp. The truncated column count must be at least 1.
            val cellModifier = o2_2.c(androidx.compose.foundation.layout.f_2.b(r1_2.q(cellBackground, z0.h_2.g(z0.h_2.g(screenWidth - gap) / CloakroomContent.readAnimatedColumns(animatedColumns).toInt())), 1.0f, false, 2, null),
                CloakroomContent.readAnimatedScale(animatedScale), CloakroomContent.readAnimatedScale(animatedScale),
                0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0L, null, false, null, 0L, 0L, 0, 131068, null)
            val alignmentCompanion = androidx.compose.ui.c_2.a
            val boxMeasurePolicy = androidx.compose.foundation.layout.i_2.h(alignmentCompanion.getTopStart(), false)
            val boxKeyHash = k_2.a(composer, 0)
            val boxLocals = composer.F()
            val boxMaterialized = androidx.compose.ui.h_2.e(composer, cellModifier)
            val boxNode = androidx.compose.ui.node.g_2.f0
            val boxConstructor = boxNode.getConstructor()
            if (composer.w() !is androidx.compose.runtime.f_2<*>) {
                k_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(boxConstructor)
            } else {
                composer.H()
            }
            val boxUpdater = i4_2.a(composer)
            i4_2.c(boxUpdater, boxMeasurePolicy, boxNode.getSetMeasurePolicy())
            i4_2.c(boxUpdater, boxLocals, boxNode.getSetResolvedCompositionLocals())
            val boxSetKeyHash = boxNode.getSetCompositeKeyHash()
            if (boxUpdater.m() || boxUpdater.f() != boxKeyHash) {
                boxUpdater.K(boxKeyHash)
                boxUpdater.R(boxKeyHash, boxSetKeyHash)
            }
            i4_2.c(boxUpdater, boxMaterialized, boxNode.getSetModifier())
            val boxScope = l_2.a
            val thumbUrl: String
            // An item with serverId 0 loads from its localPath. Any other item loads from
            // imageUrl.
            if (clothItem.serverId == 0L) {
                thumbUrl = clothItem.localPath
            } else {
                thumbUrl = clothItem.imageUrl
            }
            val scroll = androidx.compose.ui.layout.k_2.a.getCrop()
            val imageModifier = c_2.c(itemScope, o2_2.c(androidx.compose.ui.draw.a_2.a(r1_2.e(modifierCompanion, 0.0f, 1, null), CloakroomContent.readAlpha(alphaAnim)),
                CloakroomContent.readAnimatedScale(animatedScale), CloakroomContent.readAnimatedScale(animatedScale),
                0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0L, null, false, null, 0L, 0L, 0, 131068, null), null, 1, null)
            // Long-press action is remembered while the column and multi-check states are unchanged
            val invalid = composer.T(columns) or composer.T(isMultiCheck)
            var longClickAction = composer.f()
            if (invalid || longClickAction == n_2.a.getEmpty()) {
                longClickAction = EnableMultiCheckAction(columns, isMultiCheck)
                composer.K(longClickAction)
            }
            @Suppress("UNCHECKED_CAST")
            t_2.a(thumbUrl, null, androidx.compose.foundation.n_2.h(imageModifier, false, null, null, null, longClickAction as () -> Unit, null, ItemClickAction(clothItem, activity, context, isShowMenu, isScaling, isMultiCheck, selectedClothCount), 47, null), null, null, null, scroll, 0.0f, null, 0, false, composer, 1572912, 0, 1976)
            composer.e(-1041217548)
            // The checked or unchecked badge appears only in multi-check mode and follows
            // clothItem.isChecked. It is 34 dp and sits at the cell's bottom-end corner.
            if (CloakroomActivity.readFlagStateFetch(isMultiCheck)) {
                val painter = t0.c_2.c(if (clothItem.isChecked) R.drawable.ic_cloth_checked else R.drawable.ic_cloth_uncheck, composer, 0)
                val badgeModifier = boxScope.c(r1_2.q(modifierCompanion, z0.h_2.g(34f)), alignmentCompanion.getBottomEnd())
                val badgePadding = 10f
                val bottomPadding = z0.h_2.g(badgePadding)
                androidx.compose.foundation.n0_2.a(painter, "", e1_2.m(badgeModifier, 0.0f, 0.0f, z0.h_2.g(badgePadding), bottomPadding, 3, null), null, null, 0.0f, null, composer, 56, 120)
            }
            composer.P()
            composer.Q()
            // A 2 dp spacer follows every cell except the one in the last column position, which
            // matches the gap subtracted above.
            if (position < CloakroomActivity.readIntStateWrapper(columns) - 1) {
                androidx.compose.foundation.layout.t1_2.a(r1_2.u(modifierCompanion, z0.h_2.g(2f)), composer, 6)
            }
        }
        var emptyIndex = 0
        composer.P()
        // Pads the row with empty cells
        val emptyCells = CloakroomActivity.readIntStateWrapper(columns) - rowItems.size % CloakroomActivity.readIntStateWrapper(columns)
        composer.e(-1998331803)
        if (emptyCells > 0 && emptyCells >= 0) {
            while (true) {
                // Placeholders receive the same width, column and scale inputs as real cells, so
                // they line up with them.
                activity.drawEmptyCloth(screenWidth, CloakroomContent.readAnimatedColumns(animatedColumns), CloakroomContent.readAnimatedScale(animatedScale), composer, 4096)
                composer.e(-1041215702)
                // This uses the same spacer rule as real cells, so the placeholder spacing
                // matches.
                if (emptyIndex < CloakroomActivity.readIntStateWrapper(columns) - 1) {
                    androidx.compose.foundation.layout.t1_2.a(r1_2.u(j.a_5, z0.h_2.g(2f)), composer, 6)
                }
                composer.P()
                if (emptyIndex == emptyCells) {
                    break
                } else {
                    emptyIndex++
                }
            }
        }
        composer.P()
        composer.Q()
        if (q_2.I()) {
            q_2.Q()
        }
    }
}
