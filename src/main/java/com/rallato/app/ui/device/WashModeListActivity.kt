/*
 * Builds the header row of a wash-mode section for a lazy list, and defines small function-object
 * classes that wrap a callback, some of them binding it to one ModeItem. modeSectionItem returns a
 * composable lambda for LazyItemScope and branches on isExpanded. Both branches send taps through
 * a remembered wrapper that forwards to onHeaderClick. The item wrappers keep the callback and the
 * item as fields, so a later invoke calls the callback with that stored item.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.component.noRippleClickable
import com.rallato.app.model.ModeItem
import com.rallato.app.ui.theme.AppColors

/**
 * Header item of a mode section: collapsed it shows the title and the number of modes,
 * expanded it shows the title and a collapse icon. Tapping it calls [onHeaderClick].
 */
internal fun modeSectionItem(
    isExpanded: Boolean,
    onHeaderClick: () -> Unit,
    sectionData: WashModeListActivity.ModeSectionData
): @Composable LazyItemScope.() -> Unit = {
    if (!isExpanded) {
        // In the collapsed card, the first 20dp padding lies outside the rounded background and
        // acts as an outer margin, while the second 20dp padding insets the content inside the
        // card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(horizontal = 20.dp)
                .background(AppColors.WhiteP80.color, RoundedCornerShape(24.dp))
                .padding(horizontal = 20.dp)
                .noRippleClickable(remember(onHeaderClick) { HeaderClickAction(onHeaderClick) })
        ) {
            Column(modifier = Modifier.align(Alignment.CenterStart)) {
                Text(
                    text = sectionData.headerText,
                    color = AppColors.Black.color,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The count is items.size joined into the label, so a section with 3 items shows 3
                // and an empty item list shows 0.
                val countText = "共" + sectionData.items.size.toString() + "种洗涤模式"
                Text(
                    text = countText,
                    color = AppColors.BlackP80.color,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400
                )
            }
            // The arrow is aligned to CenterEnd, opposite the Column at CenterStart, within the
            // same 100dp Box.
            Image(
                painter = painterResource(R.drawable.arrow_right),
                contentDescription = "",
                modifier = Modifier
                    .size(18.dp)
                    .align(Alignment.CenterEnd)
            )
        }
    } else {
        // The expanded header is shorter (70dp against 100dp), has no card background and shows
        // only the title, without the count.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(70.dp)
                .padding(horizontal = 20.dp)
                .noRippleClickable(remember(onHeaderClick) { HeaderClickAction2(onHeaderClick) })
        ) {
            Text(
                text = sectionData.headerText,
                modifier = Modifier.align(Alignment.CenterStart),
                color = AppColors.BlackP50.color,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400
            )
            // This 40x32dp rounded pill is the background behind the expanded-state icon, aligned
            // to the end of the row.
            Box(
                modifier = Modifier
                    .size(40.dp, 32.dp)
                    .background(AppColors.WhiteP50.color, RoundedCornerShape(18.dp))
                    .align(Alignment.CenterEnd)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_expanded),
                    contentDescription = "",
                    modifier = Modifier
                        .size(18.dp)
                        .align(Alignment.Center)
                )
            }
        }
    }
}

/**
 * This wrapper is created inside remember keyed on onHeaderClick, so the same instance is reused
 * across recompositions until the callback changes.
 */
private class HeaderClickAction(private val onHeaderClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onHeaderClick()
    }
}

/**
 * This is the expanded-branch counterpart of HeaderClickAction and forwards to the same
 * onHeaderClick.
 */
private class HeaderClickAction2(private val onHeaderClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onHeaderClick()
    }
}

/**
 * It stores the callback and its item; invoke ignores the ModeItem it receives and always passes
 * the stored item.
 */
internal class ItemClickAction(
    private val onItemClick: (ModeItem) -> Unit,
    private val item: ModeItem
) : (ModeItem) -> Unit {
    override fun invoke(it: ModeItem) {
        onItemClick(item)
    }
}

/**
 * This is the no-argument form used for long press, with the item fixed when the wrapper is built.
 */
internal class ItemLongClickAction(
    private val onLongClick: (ModeItem) -> Unit,
    private val item: ModeItem
) : () -> Unit {
    override fun invoke() {
        onLongClick(item)
    }
}

/**
 * Like ItemClickAction, it disregards its argument and calls onItemLeftClick with the stored item.
 */
internal class ItemLeftClickAction(
    private val onItemLeftClick: (ModeItem) -> Unit,
    private val item: ModeItem
) : (ModeItem) -> Unit {
    override fun invoke(it: ModeItem) {
        onItemLeftClick(item)
    }
}

/**
 * It calls onToTopClick with the item captured at construction, whatever ModeItem is passed to
 * invoke.
 */
internal class ItemToTopClickAction(
    private val onToTopClick: (ModeItem) -> Unit,
    private val item: ModeItem
) : (ModeItem) -> Unit {
    override fun invoke(it: ModeItem) {
        onToTopClick(item)
    }
}

/**
 * It wraps a no-argument callback as a function object and simply forwards to it.
 */
internal class ShowAppointAction(private val onShowAppoint: () -> Unit) : () -> Unit {
    override fun invoke() {
        onShowAppoint()
    }
}

/**
 * Same shape as ShowAppointAction; invoking it calls onShowConfirmDg once.
 */
internal class ShowConfirmDialogAction(private val onShowConfirmDg: () -> Unit) : () -> Unit {
    override fun invoke() {
        onShowConfirmDg()
    }
}
