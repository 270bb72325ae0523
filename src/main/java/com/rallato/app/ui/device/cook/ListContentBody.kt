package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.foundation.e_2
import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.g1_2
import androidx.compose.foundation.layout.i_2
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.p1_2
import androidx.compose.foundation.layout.q1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.lazy.b0_2
import androidx.compose.foundation.lazy.b_2
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.c_2
import androidx.compose.ui.graphics.x1_2
import androidx.compose.ui.h_2
import androidx.compose.ui.j
import androidx.compose.ui.node.g_2

import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.SwitchButton
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Body of the cook-mode list screen, run with the column scope, the composer and the change bits.
 * The header, list and dialog must all get the same state holder instances, so a write in one part
 * is seen by the others.
 */
class ListContentBody(
    private val showLogoutConfirmDialog: t1_2<Boolean>,
    private val listState: b0_2,
    private val activity: CookModeListActivity,
    private val isEditingDelegate: t1_2<Boolean>,
    private val selectedModeDelegate: t1_2<Int>,
    private val coroutineScope: CoroutineScope,
    private val isShowEditDelegate: t1_2<Boolean>,
    private val model: DeviceViewModel,
    private val usermodeListDelegate: t1_2<*>,
    private val modelistDataDelegate: t1_2<*>,
    private val context: Context,
    private val personalDataDelegate: t1_2<*>,
    private val sheetToggle: () -> Unit,
    private val expandedDelegate: t1_2<Boolean>,
    private val dropdownPositionDelegate: t1_2<*>,
    private val longPressedIndexDelegate: t1_2<Int>
) : Function3<g1_2, n_2, Int, Unit> {
    override fun invoke(
        column: g1_2,
        composer: n_2,
        changed: Int
    ) {
        // When the masked bits equal 16 and composer.t() holds, composer.A() runs instead and none
        // of the child handlers below are rebuilt.
        if ((changed and 0x51) == 16 && composer.t()) {
            composer.A()
            return
        }
        // The q_2.R call here and q_2.Q at the end sit under the same q_2.I() check and must stay
        // paired.
        if (q_2.I()) {
            q_2.R(
                590405369,
                changed,
                -1,
                "com.rallato.app.ui.device.cook.CookModeListActivity.CookModeListContent.<anonymous> (CookModeListActivity.kt:321)"
            )
        }
        // Outer box: full size, white background
        val box_mainModifier = e_2.d(
            r1_2.e(j.a_5, 0.0f, 1, null),
            x1_2.b.getWhite_0d7_KjU(),
            null,
            2,
            null
        )
        val box_contentAlignment = c_2.a.getTopStart()
        val measurePolicy = i_2.h(box_contentAlignment, false)
        // The box, column and row are each emitted in the same order: read hash and locals,
        // composer.s(), then o() or H() depending on composer.m(), then set policy, locals, hash
        // and modifier. Each one is closed by its own composer.Q() further down.
        val compositeKeyHash = k_2.a(composer, 0)
        val currentLocals = composer.F()
        val modifier = h_2.e(composer, box_mainModifier)
        val node_applier = g_2.f0
        val verticalFactory = node_applier.getConstructor()
        if (composer.w() !is f_2) {
            k_2.c()
        }
        composer.s()
        if (composer.m()) {
            composer.o(verticalFactory)
        } else {
            composer.H()
        }
        val verticalParams_p = i4_2.a(composer)
        i4_2.c(verticalParams_p, measurePolicy, node_applier.getSetMeasurePolicy())
        i4_2.c(verticalParams_p, currentLocals, node_applier.getSetResolvedCompositionLocals())
        val node_set2 = node_applier.getSetCompositeKeyHash()
        // The key hash is written only for a fresh node or when the stored value differs, so an
        // unchanged hash causes no write.
        if (verticalParams_p.m() || !(verticalParams_p.f() == compositeKeyHash)) {
            verticalParams_p.K(compositeKeyHash)
            verticalParams_p.R(compositeKeyHash, node_set2)
        }
        i4_2.c(verticalParams_p, modifier, node_applier.getSetModifier())
        // Column: header row followed by the mode list
        val vertical_mainFillModifier = r1_2.g(j.a_5, 0.0f, 1, null)
        val vertical_arrangement = androidx.compose.foundation.layout.e_2.a
        val vertical_placement = vertical_arrangement.g()
        val vertical_alignment = c_2.a.getStart()
        val measurePolicy2 = androidx.compose.foundation.layout.p_2.a(
            vertical_placement,
            vertical_alignment,
            composer,
            0
        )
        val compositeKeyHash_p = k_2.a(composer, 0)
        val currentLocals_p = composer.F()
        val modifier_p = h_2.e(composer, vertical_mainFillModifier)
        val node_applier_p = g_2.f0
        val horizontalFactory = node_applier_p.getConstructor()
        if (composer.w() !is f_2) {
            k_2.c()
        }
        composer.s()
        if (composer.m()) {
            composer.o(horizontalFactory)
        } else {
            composer.H()
        }
        val horizontalParams_p = i4_2.a(composer)
        i4_2.c(horizontalParams_p, measurePolicy2, node_applier_p.getSetMeasurePolicy())
        i4_2.c(horizontalParams_p, currentLocals_p, node_applier_p.getSetResolvedCompositionLocals())
        val node_set2_p = node_applier_p.getSetCompositeKeyHash()
        if (horizontalParams_p.m() || !(horizontalParams_p.f() == compositeKeyHash_p)) {
            horizontalParams_p.K(compositeKeyHash_p)
            horizontalParams_p.R(compositeKeyHash_p, node_set2_p)
        }
        i4_2.c(horizontalParams_p, modifier_p, node_applier_p.getSetModifier())
        // Header row: 48dp high, 16dp end padding
        val row_mainFillModifier = r1_2.g(
            e1_2.m(
                r1_2.h(j.a_5, z0.h_2.g(48)),
                0.0f,
                0.0f,
                z0.h_2.g(16),
                0.0f,
                11,
                null
            ),
            0.0f,
            1,
            null
        )
        val row_placement = vertical_arrangement.f()
        val arrangement_iconaliment = c_2.a.getCenterVertically()
        val measurePolicy_row = n1_2.b(
            row_placement,
            arrangement_iconaliment,
            composer,
            48
        )
        val compositeKeyHash_row = k_2.a(composer, 0)
        val currentLocals_row = composer.F()
        val node_modififer_p2 = h_2.e(composer, row_mainFillModifier)
        val node_applier_col = g_2.f0
        val constructor2 = node_applier_col.getConstructor()
        if (composer.w() !is f_2) {
            k_2.c()
        }
        composer.s()
        if (composer.m()) {
            composer.o(constructor2)
        } else {
            composer.H()
        }
        val params_p3 = i4_2.a(composer)
        i4_2.c(params_p3, measurePolicy_row, node_applier_col.getSetMeasurePolicy())
        i4_2.c(params_p3, currentLocals_row, node_applier_col.getSetResolvedCompositionLocals())
        val node_set4_p4 = node_applier_col.getSetCompositeKeyHash()
        if (params_p3.m() || !(params_p3.f() == compositeKeyHash_row)) {
            params_p3.K(compositeKeyHash_row)
            params_p3.R(compositeKeyHash_row, node_set4_p4)
        }
        i4_2.c(params_p3, node_modififer_p2, node_applier_col.getSetModifier())
        val row_scope = q1_2.a
        // The header back button goes through BackPressedAction, so it asks for confirmation only
        // while editing.
        androidx.compose.material.g1_2.a(
            BackPressedAction(showLogoutConfirmDialog, activity, isEditingDelegate),
            null,
            false,
            null,
            CookModeListComposables.lambda_1,
            composer,
            24576,
            14
        )
        androidx.compose.foundation.layout.t1_2.a(
            p1_2.b(row_scope, j.a_5, 0.5f, false, 2, null),
            composer,
            0
        )
        // SwitchButton takes a zero-based index, hence the minus one, which
        // SortModeSelectedHandler adds back. For example, mode 1 is drawn as index 0.
        SwitchButton(
            0,
            0,
            0.0f,
            0L,
            false,
            0L,
            0L,
            null,
            false,
            CookModeListActivity.getSelectedMode(selectedModeDelegate) - 1,
            null,
            SortModeSelectedHandler(
                coroutineScope,
                selectedModeDelegate,
                isShowEditDelegate,
                isEditingDelegate,
                model,
                activity,
                usermodeListDelegate,
                modelistDataDelegate
            ),
            composer,
            0,
            0,
            1535
        )
        // Closes the header row; the list below is its sibling inside the column.
        composer.Q()
        // All list items come from CookModeListLazyContent, which gets the same holders as the
        // header and the dialog.
        b_2.a(
            null,
            listState,
            null,
            false,
            null,
            null,
            null,
            false,
            CookModeListLazyContent(
                usermodeListDelegate,
                isShowEditDelegate,
                isEditingDelegate,
                coroutineScope,
                model,
                activity,
                context,
                modelistDataDelegate,
                personalDataDelegate,
                sheetToggle,
                expandedDelegate,
                dropdownPositionDelegate,
                longPressedIndexDelegate
            ),
            composer,
            0,
            253
        )
        // Closes the column; the dialog group below is emitted inside the outer box.
        composer.Q()
        // The group opened here is closed by composer.P() whether or not the dialog is shown, so
        // both branches stay balanced.
        composer.e(350174432)
        if (showLogoutConfirmDialog.value) {
            val showExitComfirm = showLogoutConfirmDialog.value
            // The dismiss callback is rebuilt only when the state holder changes or nothing has
            // been stored yet, so recomposition reuses one instance.
            val changed7 = composer.T(showLogoutConfirmDialog)
            var rememberedLogoutDismiss_f = composer.f()
            if (changed7 || rememberedLogoutDismiss_f == n_2.a.getEmpty()) {
                rememberedLogoutDismiss_f = LogoutDialogDismiss(showLogoutConfirmDialog)
                composer.K(rememberedLogoutDismiss_f)
            }
            // This runs only while the flag is true, so showExitComfirm is always true here. The
            // confirm action and the exit action both clear the flag, and the exit action also
            // finishes the activity.
            NoticeDialog(
                "排序已修改，请确认",
                "",
                "保存",
                "不保存",
                showExitComfirm,
                false,
                rememberedLogoutDismiss_f as () -> Unit,
                LogoutConfirmAction(
                    coroutineScope,
                    model,
                    showLogoutConfirmDialog,
                    activity,
                    usermodeListDelegate
                ),
                ExitAction(activity, showLogoutConfirmDialog),
                composer,
                3510,
                32
            )
        }
        composer.P()
        // Closes the outer box opened at the top.
        composer.Q()
        if (q_2.I()) {
            q_2.Q()
        }
    }
}
