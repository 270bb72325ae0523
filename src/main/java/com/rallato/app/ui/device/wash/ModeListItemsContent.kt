package com.rallato.app.ui.device.wash

import android.content.Context

import androidx.compose.foundation.interaction.m_2
import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.i_2
import androidx.compose.foundation.layout.l_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.material.b3_2
import androidx.compose.material.m0_2
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.graphics.x1_2
import androidx.compose.ui.j
import androidx.compose.ui.node.g_2

import com.rallato.app.component.ModeItem
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope

import z0.x_2

/**
 * Row content for the user-mode list. Row 0 also draws the section header with the edit toggle,
 * and the last user mode also draws the "other modes" header.
 */
class ModeListItemsContent(
    private val items: List<Any>,
    private val isShowEditState: t1_2<Boolean>,
    private val isEditingState: t1_2<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: DeviceModeListActivity,
    private val usermodeListState: t1_2<MutableList<DeviceModeClone>>,
    private val context: Context,
    private val sectionListState: t1_2<*>
) : Lambda<Unit>(4), (c_2, Int, n_2, Int) -> Unit {

    override fun invoke(
        lazyItemScope: c_2,
        index: Int,
        composer: n_2,
        changedFlags: Int
    ) {
        // These are Compose change flags: bits 1-2 describe lazyItemScope and bits 4-5 describe
        // index. When the caller left a field at 0, it is filled here, with 4 or 32 meaning
        // changed and 2 or 16 meaning unchanged.
        var stateIdx = changedFlags
        if (changedFlags and 6 == 0) {
            stateIdx = stateIdx or if (composer.T(lazyItemScope)) 4 else 2
        }
        if (changedFlags and 0x30 == 0) {
            stateIdx = stateIdx or if (composer.i(index)) 32 else 16
        }
        // 0x93 masks both parameter fields plus bit 0. 146 (0x92) means both parameters are
        // unchanged and nothing is forced, so the row is skipped if the composer allows skipping.
        if (stateIdx and 0x93 == 146 && composer.t()) {
            composer.A()
        } else {
            // Tracing runs only when it is enabled. It is ended by the matching check at the
            // bottom.
            if (q_2.I()) {
                q_2.R(-1091073711, stateIdx, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
            }
            val item = items[index]
            // Keeps only the scope field (14 = 0b1110) and the index field (112 = 0b1110000).
            val itemIdx = stateIdx and 14 or (stateIdx and 112)
            // Throws ClassCastException if the list holds anything other than DeviceModeClone.
            item as DeviceModeClone

            // This group is opened for every row and closed by the P() after the header block, so
            // the start and end calls stay balanced whether or not the header is drawn.
            composer.e(-1544844825)
            // The first row is preceded by the section header with the edit toggle.
            if (index == 0) {
                val modifier = j.a_5
                val linePaddingModifier = r1_2.g(modifier, 0f, 1, null)
                val alignment = androidx.compose.ui.c_2.a
                val boxMeasurePolicy = i_2.h(alignment.topStart, false)
                val currentKey = k_2.a(composer, 0)
                val currentCompositionLocalScope = composer.F()
                val boxContentModifier = androidx.compose.ui.h_2.e(composer, linePaddingModifier)

                val nodeCompanion = g_2.f0
                val constructor = nodeCompanion.constructor
                if (composer.w() !is f_2<*>) {
                    k_2.c()
                }
                composer.s()
                // On first insertion the box node is created from constructor. Otherwise the
                // existing node is reused.
                if (composer.m()) {
                    composer.o(constructor)
                } else {
                    composer.H()
                }
                val currentComposer = i4_2.a(composer)

                i4_2.c(currentComposer, boxMeasurePolicy, nodeCompanion.setMeasurePolicy)

                i4_2.c(
                    currentComposer,
                    currentCompositionLocalScope,
                    nodeCompanion.setResolvedCompositionLocals
                )

                val setCompositeKeyHash = nodeCompanion.setCompositeKeyHash
                // The composite key hash is written only on insertion or when it has changed.
                if (currentComposer.m() || currentComposer.f() != currentKey) {
                    currentComposer.K(currentKey)
                    currentComposer.R(
                        currentKey,
                        setCompositeKeyHash
                    )
                }

                i4_2.c(currentComposer, boxContentModifier, nodeCompanion.setModifier)
                val boxScope = l_2.a

                val titleFontSize = x_2.g(24)
                val sectionTitleModifier = e1_2.m(
                    modifier, 0f, z0.h_2.g(20f), 0f, z0.h_2.g(4f), 5, null)
                val horizontalPadding = 24f

                b3_2.b(
                    "常用模式",
                    e1_2.k(sectionTitleModifier, z0.h_2.g(horizontalPadding), 0f, 2, null),
                    0L, titleFontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 3126, 0, 131060
                )

                // This group wraps the optional edit label. It is closed by the P() below, and the
                // Q() then ends the box node.
                composer.e(-1544844398)
                if (DeviceModeListActivity.readIsShowEdit(isShowEditState)) {
                    val label = if (DeviceModeListActivity.delegateReadBooleanC(isEditingState)) {
                        "确认"
                    } else {
                        "编辑"
                    }

                    val labelFontSize = x_2.g(14)
                    val labelColor = x1_2.b.black_0d7_KjU
                    val labelModifier = e1_2.m(
                        boxScope.c(modifier, alignment.centerEnd),
                        0f,
                        0f,
                        z0.h_2.g(horizontalPadding),
                        0f,
                        11,
                        null
                    )
                    // Remembered interaction source for the clickable label.
                    var interactionSource = composer.f()
                    // The slot is empty only on first composition, so one interaction source is
                    // created and stored, then reused on later recompositions.
                    if (interactionSource == n_2.a.empty) {
                        interactionSource = androidx.compose.foundation.interaction.l_2.a()
                        composer.K(interactionSource)
                    }
                    b3_2.b(
                        label,
                        androidx.compose.foundation.n_2.b(
                            labelModifier,
                            interactionSource as m_2,
                            null,
                            false,
                            null,
                            null,
                            EditToggleAction(
                                coroutineScope,
                                isEditingState,
                                model,
                                activity,
                                usermodeListState
                            ),
                            28,
                            null
                        ),
                        labelColor, labelFontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3456, 0, 131056
                    )
                }

                composer.P()
                composer.Q()
            }

            composer.P()
            val m = item.chineseName
            val n = item.programDesc
            // A missing optional icon or background becomes an empty string.
            val o = if (item.whiteIcon.isPresent) item.whiteIcon.get() as String else ""
            val p = if (item.backgroundImage.isPresent) item.backgroundImage.get() as String else ""

            val r = RustColors.toComposeColor(JIColor.GreenButton64AD92())
            // resultActionText and isEditing both follow the same editing state.
            val t = DeviceModeListActivity.delegateReadBooleanC(isEditingState)
            val u = DeviceModeListActivity.delegateReadBooleanC(isEditingState)
            // Remove is offered only when the user list holds exactly two modes.
            val w = DeviceModeListActivity.readUsermodeList(usermodeListState).size == 2
            // The flag expression moves the index field into ModeItem's flag slot: 112 shl 21 =
            // 0xE000000, while the scope bits land outside that mask and are dropped.
            ModeItem(
                modeTitle = m,
                modeDesc = n,
                imageUrl = p,
                rightIcon = o,
                item = item,
                buttonColor = r,
                onItemClick = ModeSelectAction(index, activity, isEditingState),
                onDeleteClick = RemoveUserModeAction(
                    context,
                    index,
                    item,
                    usermodeListState,
                    sectionListState
                ),
                index = index,
                resultActionText = t,
                isEditing = u,
                enableEditing = false,
                rightIconClick = NoOpAction,
                topButtonClick = MoveModeToTopAction(
                    item,
                    usermodeListState
                ),
                canRemove = w,
                isFullMode = false,
                composer,
                (itemIdx shl 21) and 0xe000000 or 0x8000,
                384,
                34816
            )

            // A 1dp divider follows every row, inset 24 on both sides.
            val lineColor = RustColors.toComposeColor(JIColor.BlackBack5())
            val lineThickness = z0.h_2.g(1f)
            m0_2.a(
                e1_2.k(r1_2.g(j.a_5, 0f, 1, null), z0.h_2.g(24f), 0f, 2, null),
                lineColor,
                lineThickness,
                0f,
                composer,
                390,
                8
            )

            // The last user mode is followed by the header of the remaining modes.
            if (index == DeviceModeListActivity.readUsermodeList(usermodeListState).size - 1) {
                val moduleFontSize = x_2.g(14)
                val moduleTopPadding = z0.h_2.g(20f)
                b3_2.b(
                    "其他模式",
                    e1_2.m(j.a_5, z0.h_2.g(24f), moduleTopPadding, 0f, 0f, 12, null),
                    0L, moduleFontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 3078, 0, 131060
                )
            }

            // Ends the trace section opened above.
            if (q_2.I()) {
                q_2.Q()
            }
        }
    }
}
