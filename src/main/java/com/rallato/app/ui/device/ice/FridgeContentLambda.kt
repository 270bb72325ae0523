package com.rallato.app.ui.device.ice

import android.content.Context

import androidx.compose.foundation.e_2
import androidx.compose.foundation.layout.g1_2
import androidx.compose.foundation.layout.i_2
import androidx.compose.foundation.layout.l_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.lazy.b0_2
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.c_2
import androidx.compose.ui.j
import androidx.compose.ui.node.g_2

import coil3.compose.t_2

import com.rallato.app.component.NoticeComponents
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Screen body for the fridge detail page. Children are emitted into one top-start box in this
 * order: background image, list, notice. Later children draw over earlier ones. Every constructor
 * value is only passed on, mostly to LazyColumnContent, so new screen state must be threaded
 * through both.
 */
internal class FridgeContentLambda(
    private val currentDevice: DeviceAppVO,
    private val isShowNotice: t1_2,
    private val statusBarHeight: Float,
    private val context: Context,
    private val activity: FridgeDetailActivity,
    private val isShowIceWaterTips: t1_2,
    private val coroutineScope: CoroutineScope,
    private val offsetX: t1_2,
    private val listState: b0_2,
    private val fridgeFunctionList: t1_2,
    private val model: DeviceViewModel,
    private val noticeContent: t1_2,
    private val fridgeWareHouseList: t1_2,
    private val screenWidth: Float,
    private val currentHouse: t1_2,
    private val isBottomVisible: t1_2
) : Function3<g1_2, n_2, Int, Unit> {

    override fun invoke(it: g1_2, composer: n_2, changed: Int) {
        // When this early exit is taken, nothing below runs, including the notice reads and the
        // cached dismiss action.
        if ((changed and 0x51) == 16 && composer.t()) {
            composer.A()
            return
        }
        // The trace section opened here is closed at the end under the same check; keep both
        // conditions identical.
        if (androidx.compose.runtime.q_2.I()) {
            androidx.compose.runtime.q_2.R(
                -806622416,
                changed, -1,
                "com.rallato.app.ui.device.ice.FridgeDetailActivity.FridgeContent.<anonymous> (FridgeDetailActivity.kt:414)"
            )
        }
        val companion = j.a_5
        val modifier = e_2.d(
            r1_2.e(companion, 0.0f, 1, null),
            RustColors.toComposeColor(JIColor.BrownBackD6CDC8()),
            null,
            2,
            null
        )
        // Top-start aligned box emitted as its own layout node
        val measurePolicy = i_2.h(c_2.a.getTopStart(), false)
        val compositeKeyHash = k_2.a(composer, 0)
        val localMap = composer.F()
        val materializedModifier = androidx.compose.ui.h_2.e(composer, modifier)
        val nodeCompanion = g_2.f0
        val constructor = nodeCompanion.getConstructor()
        // k_2.c() is called whenever the composer's w() is not an f_2, before the node is started.
        if (composer.w() !is f_2) {
            k_2.c()
        }
        composer.s()
        // Chooses between building the node with the constructor and calling H(); both paths then
        // get the same updater writes.
        if (composer.m()) {
            composer.o(constructor)
        } else {
            composer.H()
        }
        val updater = i4_2.a(composer)
        i4_2.c(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy())
        i4_2.c(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals())
        val setCompositeKeyHash = nodeCompanion.getSetCompositeKeyHash()
        // The key hash is rewritten only when the updater reports m() or the stored value differs,
        // so an unchanged hash costs no write.
        if (updater.m() || updater.f() != compositeKeyHash) {
            updater.K(compositeKeyHash)
            updater.R(compositeKeyHash, setCompositeKeyHash)
        }
        i4_2.c(updater, materializedModifier, nodeCompanion.getSetModifier())
        val boxScope = l_2.a
        // Background image: the model is the product name, cropped to fill the whole box, with a
        // 30 modifier applied.
        t_2.a(
            currentDevice.getProductName(),
            "背景图",
            androidx.compose.ui.draw.h_2.b(
                androidx.compose.ui.draw.b_2.c(
                    r1_2.e(companion, 0.0f, 1, null),
                    z0.h_2.g(30),
                    null,
                    2,
                    null
                )
            ),
            null,
            null,
            null,
            androidx.compose.ui.layout.k_2.a.getCrop(),
            0.0f,
            null,
            0,
            false,
            composer,
            1573296,
            0,
            1976
        )
        // Emitted after the image so the list draws over it; it also fills the box.
        androidx.compose.foundation.lazy.b_2.a(
            r1_2.e(companion, 0.0f, 1, null),
            null,
            null,
            false,
            null,
            null,
            null,
            false,
            LazyColumnContent(
                statusBarHeight,
                currentDevice,
                context,
                activity,
                isShowIceWaterTips,
                coroutineScope,
                offsetX,
                listState,
                fridgeFunctionList,
                model,
                noticeContent,
                isShowNotice,
                fridgeWareHouseList,
                screenWidth,
                currentHouse,
                isBottomVisible
            ),
            composer,
            6,
            254
        )
        // Read after the list so the notice is emitted last and sits above everything.
        val showNotice = FridgeDetailActivity.readBoolViaFlag(isShowNotice)
        val noticeText = FridgeDetailActivity.readStringViaState(noticeContent)
        // A new DismissNoticeAction is built and stored only when isShowNotice changed or nothing
        // is stored yet; otherwise the stored one is reused. Confirm and night-mode actions below
        // are rebuilt on every pass.
        val noticeStateChanged = composer.T(isShowNotice)
        var dismissAction = composer.f()
        if (noticeStateChanged || dismissAction === n_2.a.getEmpty()) {
            dismissAction = DismissNoticeAction(isShowNotice)
            composer.K(dismissAction)
        }
        NoticeComponents.ParamNotice(
            "制冰功能启动",
            noticeText,
            null,
            "设置夜间模式",
            true,
            null,
            showNotice,
            dismissAction as Function0<Unit>,
            ConfirmNoticeAction(activity, isShowNotice),
            NightModeAction(context, activity, isShowNotice),
            composer,
            27654,
            36
        )
        // Closes the node started by s(); it must stay after the notice so the notice is a child
        // of the box.
        composer.Q()
        if (androidx.compose.runtime.q_2.I()) {
            androidx.compose.runtime.q_2.Q()
        }
    }
}
