package com.rallato.app.ui.device.cook

import android.content.Context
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
import androidx.compose.runtime.t1_2
import androidx.compose.ui.graphics.x1_2
import androidx.compose.ui.h_2
import androidx.compose.ui.j
import androidx.compose.ui.node.g_2
import com.rallato.app.component.ModeItem
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import fc.r_2
import kotlin.jvm.internal.q_2
import kotlinx.coroutines.CoroutineScope
import z0.x_2

/**
 * Lazy-list row for the common (user) modes: a section heading with an edit toggle on the first
 * row, then a mode tile and a divider on every row.
 */
internal class CommonModeItemContent(
    private val items: List<*>,
    private val isShowEdit: t1_2,
    private val isEditing: t1_2,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val usermodeList: t1_2,
    private val activity: CookModeListActivity,
    private val context: Context,
    private val modelistData: t1_2,
) : q_2(4), r_2<c_2, Int, n_2, Int, Unit> {
    override fun invoke(
        scope: c_2,
        index: Int,
        composer: n_2,
        changed: Int,
    ) {
        var dirty = changed
        // Scope bits (mask 6) are filled as 4 or 2 when the caller passed none.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.T(scope)) 4 else 2)
        }
        // Index bits (mask 0x30) are filled as 32 or 16 when the caller passed none.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.i(index)) 32 else 16)
        }
        if (((dirty and 147) xor 146) != 0 || !composer.t()) {
            if (androidx.compose.runtime.q_2.I()) {
                androidx.compose.runtime.q_2.R(
                    -1091073711,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)",
                )
            }
            // Elements must be DeviceModeClone; any other type throws here.
            val item = items.get(index) as DeviceModeClone
            // Paired with the P() call after the index-0 block, so both paths leave the same group
            // structure.
            composer.e(1275897589)
            // The heading and edit toggle appear only above the first row, once per section.
            if (index == 0) {
                // A full-width box lets the toggle sit at the end of the heading row.
                val boxModifier = r1_2.g(j.a_5, 0.0f, 1, null)
                val alignment = androidx.compose.ui.c_2.a
                val measurePolicy = i_2.h(
                    alignment.getTopStart(),
                    false
                )
                val currentCompositeKeyHash = k_2.a(composer, 0)
                val localMap = composer.F()
                val materializedModifier = h_2.e(
                    composer,
                    boxModifier
                )
                val factory = g_2.f0
                val update = factory.getConstructor()
                if (composer.w() !is f_2) {
                    k_2.c()
                }
                composer.s()
                if (composer.m()) {
                    composer.o(update)
                } else {
                    composer.H()
                }
                val composer2 = i4_2.a(composer)
                i4_2.c(
                    composer2,
                    measurePolicy,
                    factory.getSetMeasurePolicy()
                )
                i4_2.c(
                    composer2,
                    localMap,
                    factory.getSetResolvedCompositionLocals()
                )
                val compositeKeyHashUpdate = factory.getSetCompositeKeyHash()
                // The key hash is written only when m() reports true or the stored hash differs,
                // so an unchanged node is not rewritten.
                if (composer2.m() || composer2.f() != currentCompositeKeyHash) {
                    composer2.K(currentCompositeKeyHash)
                    composer2.R(currentCompositeKeyHash, compositeKeyHashUpdate)
                }
                i4_2.c(
                    composer2,
                    materializedModifier,
                    factory.getSetModifier()
                )
                val boxScope = l_2.a
                b3_2.b(
                    "常用模式",
                    e1_2.k(
                        e1_2.m(
                            j.a_5,
                            0f,
                            z0.h_2.g(20f),
                            0f,
                            z0.h_2.g(4f),
                            5,
                            null
                        ),
                        z0.h_2.g(24f),
                        0f,
                        2,
                        null
                    ),
                    0L,
                    x_2.g(24),
                    null,
                    null,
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
                    3126,
                    0,
                    131060
                )
                composer.e(1275898072)
                // The toggle shows only while isShowEdit is true.
                if (CookModeListActivity.getIsShowEdit(isShowEdit)) {
                    val modifier = e1_2.m(
                        boxScope.c(j.a_5, alignment.getCenterEnd()),
                        0f,
                        0f,
                        z0.h_2.g(24f),
                        0f,
                        11,
                        null
                    )
                    // The label follows isEditing: "确认" while editing, "编辑" otherwise.
                    b3_2.b(
                        if (CookModeListActivity.getIsEditing(isEditing)) "确认" else "编辑",
                        androidx.compose.foundation.n_2.d(
                            modifier,
                            false,
                            null,
                            null,
                            ToggleEditAction(
                                coroutineScope,
                                isEditing,
                                model,
                                usermodeList,
                                activity
                            ),
                            7,
                            null
                        ),
                        x1_2.b.getBlack_0d7_KjU(),
                        x_2.g(14),
                        null,
                        null,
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
                        3456,
                        0,
                        131056
                    )
                }
                composer.P()
                composer.Q()
            }
            composer.P()
            val item2 = item
            val chineseName = item2.getChineseName()
            val programDesc = item2.getProgramDesc()
            // An absent background image or icon becomes an empty string, so ModeItem never
            // receives a null path.
            val s = if (item2.getBackgroundImage().isPresent()) item2.getBackgroundImage().get() else ""
            val s2 = if (item2.getWhiteIcon().isPresent()) item2.getWhiteIcon().get() else ""
            val composeColor = RustColors.toComposeColor(JIColor.GreenButton64AD92())
            val item3 = item
            // isEditing is passed in two argument slots.
            ModeItem(
                chineseName,
                programDesc,
                s,
                s2,
                item3,
                composeColor,
                CookItemSelectHandler(item3, activity, context, isEditing),
                RemoveUserModeAction(
                    context,
                    index,
                    item3,
                    usermodeList,
                    modelistData
                ),
                index,
                CookModeListActivity.getIsEditing(isEditing),
                CookModeListActivity.getIsEditing(isEditing),
                false,
                EmptyClickAction,
                MoveItemToTopAction(item3, usermodeList),
                CookModeListActivity.getUsermodeList(usermodeList).size == 2,
                false,
                composer,
                ((dirty shl 21) and 234881024) or 32768,
                384,
                34816
            )
            // A 1 dp divider follows every row, including the last.
            m0_2.a(
                e1_2.k(
                    r1_2.g(j.a_5, 0.0f, 1, null),
                    z0.h_2.g(24f),
                    0f,
                    2,
                    null
                ),
                RustColors.toComposeColor(JIColor.BlackBack5()),
                z0.h_2.g(1f),
                0f,
                composer,
                390,
                8
            )
            if (androidx.compose.runtime.q_2.I()) {
                androidx.compose.runtime.q_2.Q()
            }
        } else {
            composer.A()
        }
    }
}
