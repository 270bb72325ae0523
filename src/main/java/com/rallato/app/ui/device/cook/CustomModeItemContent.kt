package com.rallato.app.ui.device.cook

import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.material.b3_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.j
import fc.a_2
import fc.r_2
import kotlin.jvm.internal.q_2
import z0.h_2
import z0.x_2

/**
 * Lazy-list row for the custom-mode section, with a heading and the personal add bar.
 */
internal class CustomModeItemContent(
    private val items: List<*>,
    private val activity: CookModeListActivity,
    private val sheetToggle: a_2<Unit>,
) : q_2(4), r_2<c_2, Int, n_2, Int, Unit> {
    override fun invoke(
        scope: c_2,
        index: Int,
        composer: n_2,
        changed: Int,
    ) {
        var dirty = changed
        // Mask 6 covers the scope argument's bits. When the caller left them at zero they are
        // filled from the composer as 4 or 2.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.T(scope)) 4 else 2)
        }
        // Mask 0x30 covers the index bits, filled as 32 or 16 in the same way.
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
            // The element must be an Int, otherwise this cast throws, even though the value is
            // unused.
            items.get(index) as Int
            // Every element renders this same heading and add bar; the index does not change the
            // output.
            b3_2.b(
                "自定义模式",
                e1_2.m(
                    j.a_5,
                    h_2.g(24f),
                    h_2.g(20f),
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
            // sheetToggle is passed through unchanged; the add bar decides when to invoke it.
            activity.PersonalAddBar(
                sheetToggle,
                composer,
                64
            )
            if (androidx.compose.runtime.q_2.I()) {
                androidx.compose.runtime.q_2.Q()
            }
        } else {
            composer.A()
        }
    }
}
