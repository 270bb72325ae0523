package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.q1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.layout.t1_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2
import androidx.compose.ui.j
import androidx.compose.ui.node.g_2

import com.rallato.app.component.washdetail.ModeSettingItems
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceSettingClone
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

import z0.h_2

/**
 * Renders one row of setting items (two per row) inside the lazy column.
 */
class WashDetailItemsContent(
    private val items: List<List<DeviceSettingClone>>,
    private val screenWidth: Float,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val context: Context,
    private val noticeContent: MutableState<String>,
    private val noticeTitle: MutableState<String>,
    private val noticeImg: MutableState<String>,
    private val noticeUrl: MutableState<String>,
    private val noticeCancelable: MutableState<Boolean>,
    private val isShowNotice: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: CookerHoodModeActivity
) : (
    androidx.compose.foundation.lazy.c_2,
    Int,
    n_2,
    Int
) -> kotlin.Unit {

    override fun invoke(scope: androidx.compose.foundation.lazy.c_2, index: Int, composer: n_2, changed: Int) {
        var dirty = changed
        // The 6 bits of changed describe scope; when they are unset, they are filled here with 4
        // or 2.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.T(scope)) 4 else 2)
        }
        // The 48 bits of changed describe index; when they are unset, they are filled here with 32
        // or 16.
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.i(index)) 32 else 16)
        }
        // 147 is 0b10010011 and 146 is 0b10010010, so this matches only when bit 0 is clear and
        // bits 1, 4 and 7 are set.
        if ((dirty and 147) == 146 && composer.t()) {
            composer.A()
            return
        }
        // This check guards both the opening R call and the closing Q call at the end, so keep the
        // two conditions identical.
        if (q_2.I()) {
            q_2.R(
                -632812321,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
            )
        }
        // Each row comes from chunked(2), so it holds two settings, or one in the last row when
        // the count is odd.
        val rowItems = items[index]
        val paddedModifier = e1_2.k(j.a_5, h_2.g(20), 0.0F, 2, null)
        val arrangement = e_2.a.f()
        val top = androidx.compose.ui.c_2.a.getTop()
        val row =
            n1_2.b(
                arrangement,
                top,
                composer,
                0,
            )
        val l = k_2.a(composer, 0)
        val localMap = composer.F()
        val materializedModifier = androidx.compose.ui.h_2.e(composer, paddedModifier)
        val node = g_2.f0
        val constructor = node.getConstructor()
        if (composer.w() !is f_2) {
            k_2.c()
        }
        composer.s()
        if (composer.m()) {
            composer.o(constructor)
        } else {
            composer.H()
        }
        val updater = i4_2.a(composer)
        i4_2.c(
            updater,
            row,
            node.getSetMeasurePolicy(),
        )
        i4_2.c(
            updater,
            localMap,
            node.getSetResolvedCompositionLocals(),
        )
        val setCompositeKeyHash = node.getSetCompositeKeyHash()
        // The key hash l is written again only when this check passes, so an unchanged value is
        // not written twice.
        if (updater.m() || updater.f() != l) {
            updater.K(l)
            updater.R(l, setCompositeKeyHash)
        }
        i4_2.c(
            updater,
            materializedModifier,
            node.getSetModifier(),
        )
        val rowScope = q1_2.a
        composer.e(-471309545)
        // The 16 spacing follows every item, including the last one in the row.
        rowItems.forEachIndexed { _, deviceSettingClone ->
            val dp2 = h_2.g(56)
            ModeSettingItems.ModeSettingItem(
                deviceSettingClone,
                h_2.g(h_2.g(screenWidth - dp2) / 2),
                NoticeClickAction(
                    currentDevice,
                    context,
                    deviceSettingClone,
                    noticeContent,
                    noticeTitle,
                    noticeImg,
                    noticeUrl,
                    noticeCancelable,
                    isShowNotice,
                ),
                SaveStateAction(
                    coroutineScope,
                    model,
                    activity,
                    deviceSettingClone,
                ),
                null,
                composer,
                8,
                16,
            )
            t1_2.a(
                r1_2.u(
                    j.a_5,
                    h_2.g(16),
                ),
                composer,
                6,
            )
        }
        composer.P()
        composer.Q()
        // This is emitted once per row, after all of that row's items.
        t1_2.a(
            r1_2.h(
                j.a_5,
                h_2.g(16),
            ),
            composer,
            6,
        )
        if (q_2.I()) {
            q_2.Q()
        }
    }
}
