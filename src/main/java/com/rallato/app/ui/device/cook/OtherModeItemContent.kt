package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.material.b3_2
import androidx.compose.material.m0_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.j
import com.rallato.app.component.ModeItem
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import fc.r_2
import kotlin.jvm.internal.q_2
import z0.h_2
import z0.x_2

/**
 * Lazy-list row for the remaining modes: the heading sits on the first row, and each tile can be
 * moved into the user list.
 */
internal class OtherModeItemContent(
    private val items: List<*>,
    private val isEditing: t1_2,
    private val activity: CookModeListActivity,
    private val context: Context,
    private val usermodeList: t1_2,
    private val modelistData: t1_2,
) : q_2(4), r_2<c_2, Int, n_2, Int, Unit> {
    override fun invoke(
        scope: c_2,
        index: Int,
        composer: n_2,
        changed: Int,
    ) {
        var dirty = changed
        // Scope bits (mask 6) are filled as 4 or 2 when they are absent.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.T(scope)) 4 else 2)
        }
        // Index bits (mask 0x30) are filled as 32 or 16 when they are absent.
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
            // Elements must be DeviceModeClone; anything else throws here.
            val item = items.get(index) as DeviceModeClone
            composer.e(1275902627)
            // Only the first row draws the heading, with 30 dp top padding.
            if (index == 0) {
                b3_2.b(
                    "其他模式",
                    e1_2.m(
                        j.a_5,
                        h_2.g(24f),
                        h_2.g(30f),
                        0f,
                        0f,
                        12,
                        null
                    ),
                    0L,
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
                    3078,
                    0,
                    131060
                )
            }
            // Closes the group opened before the index-0 check on both paths.
            composer.P()
            val item2 = item
            val chineseName = item2.getChineseName()
            val programDesc = item2.getProgramDesc()
            // s holds the icon and s2 the background, each falling back to an empty string when
            // absent.
            val s = if (item2.getWhiteIcon().isPresent()) item2.getWhiteIcon().get() else ""
            val s2 = if (item2.getBackgroundImage().isPresent()) item2.getBackgroundImage().get() else ""
            val composeColor = RustColors.toComposeColor(JIColor.Black())
            val isEditingValue = CookModeListActivity.getIsEditing(isEditing)
            // Passing s2 before s gives the same background-then-icon order as the common list.
            ModeItem(
                chineseName,
                programDesc,
                s2,
                s,
                item2,
                composeColor,
                CookItemSelectHandlerAlt(item2, activity, context, isEditing),
                EmptyIndexAction,
                index,
                false,
                isEditingValue,
                false,
                MoveToUserListAction(item2, usermodeList, modelistData),
                EmptyNoArgAction,
                false,
                false,
                composer,
                12615680 or ((dirty shl 21) and 234881024),
                3072,
                51712
            )
            // A 1 dp divider follows every row.
            m0_2.a(
                e1_2.k(
                    r1_2.g(j.a_5, 0.0f, 1, null),
                    h_2.g(24f),
                    0f,
                    2,
                    null
                ),
                RustColors.toComposeColor(JIColor.BlackBack5()),
                h_2.g(1f),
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
