package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.q1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.j
import androidx.compose.ui.node.g_2
import com.rallato.app.R
import com.rallato.app.component.NewModeItem
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

class ModeItemContent(
    private val `$items`: List<Any?>,
    private val `$currentDevice`: DeviceAppVO,
    private val `$isShowConfirmDialogDelegate`: t1_2,
    private val `$currentModeDelegate`: t1_2,
    private val `$showTextDelegate`: t1_2,
    private val `$showColorDelegate`: t1_2,
    private val `$isEditingDelegate`: t1_2,
    private val `$isSmartSortDelegate`: t1_2,
    private val `$isShowTopActionDelegate`: t1_2,
    private val `$context`: Context,
    private val `$model`: DeviceViewModel,
    private val `$isFullParamDelegate`: t1_2,
    private val `$preChangeModeIdDelegate`: t1_2,
    private val `$usermodeListDelegate`: t1_2,
    private val `$preChangeModeStatusDelegate`: t1_2,
    private val `$openBottomSheetDelegate`: t1_2,
    private val `$expandedKeys`: t1_2,
    private val `$currentUIStatusDelegate`: t1_2,
    private val `$modeSwitchValueDelegate`: t1_2,
    private val `$sectionListDelegate`: t1_2,
    private val `$activity`: WashModeListActivity,
    private val `$coroutineScope`: CoroutineScope,
    private val `$isShowAppointDelegate`: t1_2,
) : Function4<c_2, Int, n_2, Int, Unit> {
    override fun invoke(itemScope: c_2, p1: Int, composer: n_2, p3: Int) {
        // Skip recomposition when neither the item scope nor the index changed
        var `$changed` = p3
        // When bits 6 are clear, the scope's bits are worked out here: 4 if composer.T reports the
        // scope, else 2.
        if ((p3 and 6) == 0) {
            `$changed` = p3 or (if (composer.T(itemScope)) 4 else 2)
        }
        // Same for the index in bits 0x30: 32 if composer.i reports it, else 16.
        if ((p3 and 0x30) == 0) {
            `$changed` = `$changed` or (if (composer.i(p1)) 32 else 16)
        }
        // The body is skipped only when the masked bits equal 146 (128 + 16 + 2) and bit 1 is
        // clear. Example: p3 = 0 with both checks false gives 18, and 18 and 0x93 = 18, so the
        // body runs.
        if ((`$changed` and 0x93) == 146 && composer.t()) {
            composer.A()
        } else {
            if (q_2.I()) {
                q_2.R(
                    -632812321,
                    `$changed`,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }
            // Each entry is one row of modes
            val rowItems = `$items`.get(p1) as List<DeviceModeClone>
            val modifier = j.a_5
            val arrangement = androidx.compose.foundation.layout.e_2.a.f()
            val alignmentVertical = androidx.compose.ui.c_2.a.top
            val measurePolicy = n1_2.b(arrangement, alignmentVertical, composer, 0)
            val compositeKeyHash = k_2.a(composer, 0)
            val localMap = composer.F()
            val resolvedModifier = androidx.compose.ui.h_2.e(composer, modifier)
            val nodeCompanion = g_2.f0
            val factory = nodeCompanion.constructor
            // k_2.c() is called when the applier is not an f_2.
            if (composer.w() !is f_2<*>) {
                k_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(factory)
            } else {
                composer.H()
            }
            val composer2 = i4_2.a(composer)
            i4_2.c(composer2, measurePolicy, nodeCompanion.setMeasurePolicy)
            i4_2.c(composer2, localMap, nodeCompanion.setResolvedCompositionLocals)
            val updateCompositeKeyHash = nodeCompanion.setCompositeKeyHash
            // The key hash is written only on the m() branch or when it differs from the stored
            // one.
            if (composer2.m() || composer2.f() != compositeKeyHash) {
                composer2.K(compositeKeyHash)
                composer2.R(compositeKeyHash, updateCompositeKeyHash)
            }
            i4_2.c(composer2, resolvedModifier, nodeCompanion.setModifier)
            val rowScope = q1_2.a
            // Keep the row loop between this call and composer.P(), then composer.Q(); the modes
            // are emitted inside them.
            composer.e(2069574566)
            // The last row holds a single mode when the mode count is odd.
            rowItems.forEachIndexed { modeIndex, mode ->
                val currentMode = WashModeListActivity.getStateModelDelegate(`$currentModeDelegate`)
                val showText = WashModeListActivity.getStateTextDelegate(`$showTextDelegate`)
                val showColor = WashModeListActivity.getStateColorPacked(`$showColorDelegate`)
                val isEditing = WashModeListActivity.getStateBoolMode(`$isEditingDelegate`)
                val isSmartSort = WashModeListActivity.getStateBoolModeDelegate(`$isSmartSortDelegate`)
                val deleteIcon = R.drawable.ic_new_delete
                // A mode is disabled while the device runs or its work status is EXCEPTION or
                // ENDED.
                val isDisabled = `$currentDevice`.running || `$currentDevice`.workStatus.value.equals(DeviceStatus.EXCEPTION) || `$currentDevice`.workStatus.value.equals(DeviceStatus.ENDED)
                val showTopAction = WashModeListActivity.getStateBoolSpinnerDelegate(`$isShowTopActionDelegate`)
                val currentDevice = `$currentDevice`
                // These handlers are built anew on every pass; only onDeleteClick is kept across
                // passes.
                val onEditModeClick = ModeActionHandler(
                    currentDevice,
                    `$context`,
                    mode,
                    `$model`,
                    `$isEditingDelegate`,
                    `$isFullParamDelegate`,
                    `$preChangeModeIdDelegate`,
                    `$currentModeDelegate`,
                    `$usermodeListDelegate`,
                    `$preChangeModeStatusDelegate`,
                    `$openBottomSheetDelegate`,
                )
                val onExpandClick = ExpandSectionHandler(
                    `$currentDevice`,
                    expandedKeys = `$expandedKeys`,
                    currentUIStatusDelegate = `$currentUIStatusDelegate`,
                    modeSwitchValueDelegate = `$modeSwitchValueDelegate`,
                    isEditingDelegate = `$isEditingDelegate`,
                    sectionListDelegate = `$sectionListDelegate`
                )
                val onApplyProgramClick = ModeClickHandler(
                    `$currentDevice`,
                    mode,
                    `$activity`,
                    `$coroutineScope`,
                    `$context`,
                    `$isEditingDelegate`,
                    `$currentModeDelegate`,
                    `$modeSwitchValueDelegate`,
                    `$isShowConfirmDialogDelegate`,
                    `$currentUIStatusDelegate`,
                    `$isShowAppointDelegate`,
                    `$model`,
                    `$isShowTopActionDelegate`,
                )
                // modeIndex counts within this row, so it is 0 or 1, not a position in the full
                // mode list.
                val onDeleteMode = RemoveUserModeHandler(
                    `$context`,
                    modeIndex,
                    `$coroutineScope`,
                    `$usermodeListDelegate`,
                    `$sectionListDelegate`,
                    `$model`,
                    `$activity`,
                )
                val onAppointClick = LaunchAppointAction(
                    `$coroutineScope`,
                    `$activity`,
                    `$isShowAppointDelegate`
                )
                // Remembered action, recreated only when the dialog state holder changes
                val confirmDelegateChanged = composer.T(`$isShowConfirmDialogDelegate`)
                var onDeleteClick = composer.f()
                // The stored value comes back untyped, which is why it is cast to Function0 when
                // passed to NewModeItem.
                if (confirmDelegateChanged || onDeleteClick == n_2.a.empty) {
                    onDeleteClick = ShowConfirmAction(`$isShowConfirmDialogDelegate`)
                    composer.K(onDeleteClick)
                }
                // isRemoving is always false for items in this list.
                NewModeItem(
                    currentDevice = currentDevice,
                    mode = mode,
                    showText = showText,
                    showColor = showColor,
                    isEditing = isEditing,
                    isSmartSort = isSmartSort,
                    deleteIcon = deleteIcon,
                    showTopActionBar = showTopAction,
                    isDisabled = isDisabled,
                    isRemoving = false,
                    currentMode = currentMode,
                    onEditModeClick = onEditModeClick,
                    onExpandClick = onExpandClick,
                    onApplyProgramClick = onApplyProgramClick,
                    onDeleteMode = onDeleteMode,
                    onAppointClick = onAppointClick,
                    onDeleteClick = onDeleteClick as Function0<Unit>,
                    composer = composer,
                    `$changed` = 72,
                    `$changed1` = 8,
                    `$default` = 512
                )
                // A 16f spacer follows every mode, the last one in the row included.
                androidx.compose.foundation.layout.t1_2.a(r1_2.u(j.a_5, z0.h_2.g(16f)), composer, 6)
            }
            composer.P()
            composer.Q()
            // A second 16f spacer follows the whole row.
            androidx.compose.foundation.layout.t1_2.a(r1_2.h(j.a_5, z0.h_2.g(16f)), composer, 6)
            if (q_2.I()) {
                q_2.Q()
            }
        }
    }
}
