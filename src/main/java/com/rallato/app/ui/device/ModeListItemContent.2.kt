/*
 * Renders one entry of a lazy list of dish functions as a rounded, clickable chip holding an image
 * and the item's name. The background, image source and text colour all depend on whether the
 * item's selected state is exactly 1L. Clicks go to an ItemClickAction built from the same screen
 * state this class receives. The body opens an outer node and a row node nested inside it, and the
 * two Q() calls near the end must close them in reverse order.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.foundation.layout.i_2
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.layout.t1_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.b3_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.q_2
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.h_2
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.t_2
import com.rallato.app.component.ClickModifier
import com.rallato.app.model.Device2
import com.rallato.app.model.DishFunction
import com.rallato.app.model.ModeItem
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import z0.x_2

/**
 * Every constructor argument except items is passed unchanged to ItemClickAction, so each rendered
 * chip gets its own action over shared state.
 */
class ModeListItemContent(
    private val items: List<DishFunction>,
    private val context: Context,
    private val currentDevice: Device2,
    private val activity: WashModeListActivity,
    private val coroutineScope: CoroutineScope,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val usermodeList: MutableState<List<ModeItem>>,
    private val modelistData: MutableState<List<ModeItem>>,
    private val modePackageData: MutableState<List<ModeItem>>,
    private val sectionList: MutableState<List<WashModeListActivity.SectionData>>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // Bits 6 of changed cover itemScope and bits 0x30 cover index; when those bits are unset,
        // T() and i() choose 4 or 2 and 0x20 or 0x10.
        if ((changed and 6) == 0) dirty = changed or (if (composer.T(itemScope)) 4 else 2)

        if ((changed and 0x30) == 0) dirty = dirty or (if (composer.i(index)) 0x20 else 0x10)
        // The body is skipped only when the masked value equals 146 (0x92), which also needs bit
        // 0x80. For example, changed = 0 with both checks false gives dirty = 0x12, and 0x12 and
        // 0x93 is 0x12, so the content is emitted.
        if ((dirty and 0x93) == 146 && composer.t()) composer.A()
        else {
            // The tracing call runs only when q_2.I() is true; the matching q_2.Q() at the end is
            // guarded the same way.
            if (q_2.I()) q_2.R(-1091073711, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")

            // Index stays below items.size because the owning list registers exactly items.size
            // entries over this same list.
            val item = items[index]

            composer.e(1226851723)


            // Only index 0 emits this extra element built from 20f, ahead of the chip; it sits
            // between the e(1226851723) and P() calls whether or not it runs.
            if (index == 0) t1_2.a(r1_2.v(Modifier, z0.h_2.g(20f)), composer, 6)



            composer.P()

            val modifier = Modifier
            val alignment = Alignment
            val measurePolicy = i_2.h(alignment.TopStart, false)

            val currentCompositeKeyHash = k_2.a(composer, 0)
            val compositionLocalMap = composer.F()
            val modifier1 = h_2.e(composer, modifier)


            val composeUiNode = ComposeUiNode
            val factory = composeUiNode.Constructor
            // If w() is not an Applier, k_2.c() is called before any node is started.
            if (composer.w() !is Applier<*>) k_2.c()

            composer.s()

            // m() chooses between o() with the node constructor and H(); the row node below
            // repeats the same choice.
            if (composer.m()) composer.o(factory)
            else composer.H()

            val composer1 = i4_2.a(composer)

            i4_2.c(composer1, measurePolicy, composeUiNode.SetMeasurePolicy)
            i4_2.c(composer1, compositionLocalMap, composeUiNode.SetResolvedCompositionLocals)
            val block = composeUiNode.SetCompositeKeyHash
            // The composite key hash is written only when m() is true or f() differs from the hash
            // read for this node.
            if (composer1.m() || composer1.f() != currentCompositeKeyHash) {
                composer1.K(currentCompositeKeyHash)
                composer1.R(currentCompositeKeyHash, block)
            }


            i4_2.c(composer1, modifier1, composeUiNode.SetModifier)



            // A selected state of 1L gives a white background at 0.6 alpha; any other value,
            // including 0, gives black at 0.05 alpha.
            val color = if (item.selectedState().value == 1L) {
                Color.White
            } else {
                Color.Black
            }

            val alpha = if (item.selectedState().value == 1L) {
                0.6f
            } else {
                0.05f
            }

            // This single value sets the corner radius, the image modifier size and the trailing
            // element's size, so changing it changes all three.
            val cornerSize = 24f

            // Rounded, clickable chip background for the row
            val rowModifier = ClickModifier.clickable(
                androidx.compose.foundation.e_2.c(r1_2.h(modifier, z0.h_2.g(48f)), color.copy(alpha = alpha), u.g_2.c(z0.h_2.g(cornerSize))),
                ItemClickAction(item, context, currentDevice, activity, coroutineScope, noticeContent, isShowNotice, model, usermodeList, modelistData, modePackageData, sectionList),
                composer,
                0,
            )

            // The row's children are aligned with CenterVertically, so the image and name share
            // one vertical centre inside the 48f-high chip.
            val rowMeasurePolicy = n1_2.b(androidx.compose.foundation.layout.e_2.a.f(), alignment.CenterVertically, composer, 48)
            val rowCompositeKeyHash = k_2.a(composer, 0)
            val rowCompositionLocalMap = composer.F()
            val rowModifier1 = h_2.e(composer, rowModifier)
            val rowFactory = composeUiNode.Constructor
            if (composer.w() !is Applier<*>) k_2.c()

            composer.s()

            if (composer.m()) composer.o(rowFactory)
            else composer.H()

            val composer2 = i4_2.a(composer)

            i4_2.c(composer2, rowMeasurePolicy, composeUiNode.SetMeasurePolicy)
            i4_2.c(composer2, rowCompositionLocalMap, composeUiNode.SetResolvedCompositionLocals)
            val rowBlock = composeUiNode.SetCompositeKeyHash
            if (composer2.m() || composer2.f() != rowCompositeKeyHash) {
                composer2.K(rowCompositeKeyHash)
                composer2.R(rowCompositeKeyHash, rowBlock)
            }

            i4_2.c(composer2, rowModifier1, composeUiNode.SetModifier)

            t1_2.a(r1_2.v(modifier, z0.h_2.g(16f)), composer, 6)
            // The selected icon is used only when the selected state is exactly 1L; otherwise the
            // plain icon URL is loaded.
            val imageUrl = if (item.selectedState().value == 1L) item.selectedIcon() else item.icon()
            t_2.a(imageUrl, "", r1_2.q(modifier, z0.h_2.g(cornerSize)), null, null, null, ContentScale.Crop, 0f, null, 0, false, composer, 1573296, 0, 1976)
            t1_2.a(r1_2.v(modifier, z0.h_2.g(10f)), composer, 6)
            // The name uses black at 0.8 alpha when selected, otherwise the theme's BlackDesc40
            // colour, with size 15 and Medium weight.
            b3_2.b(
                item.name(), null,
                if (item.selectedState().value == 1L) {
                    Color.Black.copy(alpha = 0.8f)
                } else {
                    ThemeColors.color(JIColor.BlackDesc40())
                },
                x_2.g(15), null, FontWeight.Medium, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026,
            )

            t1_2.a(r1_2.v(modifier, z0.h_2.g(cornerSize)), composer, 6)

            // Close the row node, then the surrounding box node
            composer.Q()
            composer.Q()
            // This 12f element follows every chip after both nodes are closed, so it lies outside
            // the clickable background.
            t1_2.a(r1_2.v(modifier, z0.h_2.g(12f)), composer, 6)

            if (q_2.I()) q_2.Q()


        }
    }

}
