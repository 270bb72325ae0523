/*
 * Renders an expandable section of mode cards laid out two per row, animating its height when the
 * section opens or closes. Every card gets the same device, text, color, editing flag, working
 * flag and current mode. Each callback is wrapped so that it is called with that card's own
 * ModeItem. When the section is collapsed nothing is emitted inside the Column, so
 * animateContentSize shrinks it toward zero height.
 */
package com.rallato.app.ui.device

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rallato.app.R
import com.rallato.app.component.ModeItemCard
import com.rallato.app.model.Device2
import com.rallato.app.model.ModeItem

/**
 * 渲染洗衣机某个功能分区下的模式网格内容。
 *
 * @param isExpanded 当前分区是否展开。
 * @param sectionData 需要展示的分区数据。
 * @param currentDevice 当前选中的设备信息。
 * @param showText 卡片中展示的文字。
 * @param showColor 传给模式卡片的颜色。
 * @param isEditing 当前是否处于编辑模式。
 * @param isWorkingFront 传给模式卡片的工作状态标记。
 * @param currentMode 当前选中的模式。
 * @param onShowAppoint 显示预约的回调。
 * @param onShowConfirmDg 显示确认弹窗的回调。
 * @param onItemClick 点击模式项时的回调。
 * @param onLongClick 长按模式项时的回调。
 * @param onItemLeftClick 模式项左侧点击的回调。
 * @param onToTopClick 模式项置顶点击的回调。
 */
@Composable
private fun LazyItemScope.ModeSectionItem2(
    isExpanded: Boolean,
    sectionData: WashModeListActivity.SectionData,
    currentDevice: Device2,
    showText: String,
    showColor: Long,
    isEditing: Boolean,
    isWorkingFront: Boolean,
    currentMode: ModeItem,
    onShowAppoint: () -> Unit,
    onShowConfirmDg: () -> Unit,
    onItemClick: (ModeItem) -> Unit,
    onLongClick: (ModeItem) -> Unit,
    onItemLeftClick: (ModeItem) -> Unit,
    onToTopClick: (ModeItem) -> Unit
) {
    // 用于控制分区的展开/收起（带动画）
    Column(modifier = Modifier.animateContentSize()) {
        // Collapsing removes all children instead of hiding them, which is what lets the animated
        // Column resize smoothly.
        if (isExpanded) {
            // chunked(2) splits the items into rows of two, so 5 items give rows of 2, 2 and 1,
            // and the last row holds a single card. An empty list gives no rows, leaving only the
            // trailing spacer.
            for (chunk in sectionData.items.chunked(2)) {
                // The gap is placed above every row, including the first.
                Spacer(modifier = Modifier.height(16.dp))
                // 内层：每行的水平排布容器
                Row(modifier = Modifier.padding(horizontal = 20.dp)) {
                    // 每行两个模式
                    chunk.forEachIndexed { _, rowItem ->
                        ModeItemCard(
                            currentDevice,
                            rowItem,
                            showText,
                            showColor,
                            isEditing,
                            R.drawable.ic_new_top,
                            showFuture = isWorkingFront,
                            isTop = false,
                            currentMode = currentMode,
                            onClick = { onItemClick(rowItem) },
                            onLongClick = { onLongClick(rowItem) },
                            onLeftClick = { onItemLeftClick(rowItem) },
                            onToTopClick = { onToTopClick(rowItem) },
                            onShowAppoint = { onShowAppoint() },
                            onShowConfirmAction = { onShowConfirmDg() }
                        )
                        // The spacer follows every card, including the last one in a row, so each
                        // row ends with a 16dp trailing gap inside the 20dp horizontal padding.
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }
            }
            // 分隔块
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
