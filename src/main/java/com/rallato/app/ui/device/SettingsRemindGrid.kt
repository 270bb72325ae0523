/*
 * Fills a lazy grid with one white rounded card per mode item, showing the item's name above a
 * RemindProgress bar built from its current and total values. The three MutableState holders are
 * shared with the code that shows the notice: tapping a bar writes that item's notice text, then
 * flips the show flag.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.component.RemindProgress

internal class SettingsRemindGrid(
    private val settingsRemindListDelegate: MutableState<List<CookerHoodModeItem>>,
    private val noticeContentDelegate: MutableState<String>,
    private val isShowNoticeDelegate: MutableState<Boolean>,
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        // The list is read once, so the item count and every index lookup below come from the same
        // list.
        val modeList = settingsRemindListDelegate.value
        // No keys or spans are given, and ModeKeyLookup reports a null content type for every
        // index.
        lazyVerticalGrid.items(modeList.size, null, null, ModeKeyLookup(modeList)) { index ->
            val modeItem = modeList[index]
            Box(
                modifier = Modifier
                    .height(168.dp)
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(24.dp)),
            ) {
                Column(modifier = Modifier.align(Alignment.Center)) {
                    Text(
                        text = modeItem.name,
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(modifier = Modifier.height(14.dp))
                    RemindProgress(modeItem.currentValue.toInt(), modeItem.totalValue.toInt()) {
                        noticeContentDelegate.value = modeItem.notice.toString()
                        // The content is written before the flag flips. Because the flag is
                        // toggled rather than set, a tap while the notice is showing hides it,
                        // even when the tap comes from a different item.
                        isShowNoticeDelegate.value = !isShowNoticeDelegate.value
                    }
                }
            }
        }
    }
}
