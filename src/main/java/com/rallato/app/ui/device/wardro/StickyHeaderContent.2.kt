package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.i_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.material.b3_2
import androidx.compose.material.m1_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.z_2
import androidx.compose.ui.j
import androidx.compose.ui.layout.n0_2
import androidx.compose.ui.text.o0_2

import coil3.compose.t_2

import com.rallato.app.R.drawable

import z0.h_2

/** Renders one grouped header section of the cloakroom lazy grid. */
class StickyHeaderContent(
    private val cate: CloakroomActivity.TitleSection,
) : (c_2, n_2, Int) -> Unit {
    override fun invoke(
        nestedCate: c_2,
        composer: n_2,
        changed: Int,
    ) {
        // 0x51 masks bits 0, 4 and 6. The body is skipped only when just bit 4 is set among them
        // and composer.t() is true. For example, changed 18 gives 18 and 0x51 = 16.
        if ((changed and 0x51) == 16 && composer.t()) {
            composer.A()
        } else {
            // This guard matches the one at the end, so the opening and closing q_2 calls stay
            // paired.
            if (androidx.compose.runtime.q_2.I()) {
                androidx.compose.runtime.q_2.R(
                    -1160186507,
                    changed,
                    -1,
                    "com.rallato.app.ui.device.wardro.CloakroomActivity.CkloaroomContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CloakroomActivity.kt:835)",
                )
            }
            val modifierCompanion = j.a_5
            // One height is shared by the container and the background image so both stay the same
            // size.
            val headerHeight = 60f
            val headerModifier = r1_2.h(r1_2.g(modifierCompanion, 0f, 1, null), h_2.g(headerHeight))
            // Box layout: measure policy, node creation and modifier applied by hand
            val measurePolicy: n0_2 = i_2.h(androidx.compose.ui.c_2.a.getTopStart(), false)
            val compositeKeyHash = k_2.a(composer, 0)
            val localMap: z_2 = composer.F()
            val materializedModifier = androidx.compose.ui.h_2.e(composer, headerModifier)
            val nodeFactory = androidx.compose.ui.node.g_2.f0
            val constructor = nodeFactory.getConstructor()
            // k_2.c() runs before any node is started whenever composer.w() is not an f_2.
            if (composer.w() !is androidx.compose.runtime.f_2) {
                k_2.c()
            }
            composer.s()
            // composer.m() decides whether a new node is built from the constructor or the
            // existing one is reused with H().
            if (composer.m()) {
                composer.o(constructor)
            } else {
                composer.H()
            }
            val updater = i4_2.a(composer)
            i4_2.c(updater, measurePolicy, nodeFactory.getSetMeasurePolicy())
            i4_2.c(updater, localMap, nodeFactory.getSetResolvedCompositionLocals())
            val setCompositeKeyHash = nodeFactory.getSetCompositeKeyHash()
            // The key hash is written only on the m() path or when the stored value differs from
            // the current hash.
            if (updater.m() || updater.f() != compositeKeyHash) {
                updater.K(compositeKeyHash)
                updater.R(compositeKeyHash, setCompositeKeyHash)
            }
            i4_2.c(updater, materializedModifier, nodeFactory.getSetModifier())
            // Background image stretched across the full header at alpha 0.95, drawn first so the
            // text sits on top of it.
            t_2.a(
                drawable.white,
                "毛玻璃",
                androidx.compose.ui.draw.h_2.b(
                    androidx.compose.ui.draw.a_2.a(
                        r1_2.h(r1_2.g(modifierCompanion, 0f, 1, null), h_2.g(headerHeight)),
                        0.95f,
                    ),
                ),
                null,
                null,
                null,
                androidx.compose.ui.layout.k_2.a.getCrop(),
                0f,
                null,
                0,
                false,
                composer,
                1573296,
                0,
                1976,
            )
            // The header text is padded by 16 and drawn after the image, so it appears above it.
            val headerText = cate.headerText
            val textStyle: o0_2 = m1_2.a.c(composer, m1_2.b).e()
            b3_2.b(
                headerText,
                e1_2.i(modifierCompanion, h_2.g(16f)),
                0L,
                0L,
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
                textStyle,
                composer,
                48,
                0,
                65532,
            )
            // This pairs with composer.s() above. The image and text are emitted between the two
            // calls.
            composer.Q()
            if (androidx.compose.runtime.q_2.I()) {
                androidx.compose.runtime.q_2.Q()
            }
        }
    }
}
