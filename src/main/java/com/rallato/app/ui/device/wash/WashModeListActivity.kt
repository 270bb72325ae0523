package com.rallato.app.ui.device.wash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R.drawable
import com.rallato.app.component.throttleClick
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.ui.theme.AppColor

class WashModeListActivity {

    class SectionData(val headerText: String, val items: List<DeviceModeClone>)

    /**
     * Adds entries to the enclosing lazy list rather than drawing on its own: one header entry
     * always, plus one entry per mode only while expanded.
     */
    fun LazyListScope.ModeSection(
        sectionData: SectionData,
        isExpanded: Boolean,
        onHeaderClick: () -> Unit,
        onItemClick: (DeviceModeClone) -> Unit,
        onLongClick: (DeviceModeClone) -> Unit,
        onItemLeftClick: (DeviceModeClone) -> Unit,
        onToTopClick: (DeviceModeClone) -> Unit,
        onShowAppoint: () -> Unit,
        onShowConfirmDg: () -> Unit,
    ) {
        /**
         * The header is a single list entry in both states, so toggling isExpanded swaps its
         * layout without shifting the header's position in the list.
         */
        item {
            if (!isExpanded) {
                // 收起状态：标题、模式数量和右箭头
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                        .padding(horizontal = 20.dp)
                        .background(AppColor.WhiteP80.color, RoundedCornerShape(24.dp))
                        .padding(horizontal = 20.dp)
                        .throttleClick { onHeaderClick() }
                ) {
                    Column(modifier = Modifier.align(Alignment.CenterStart)) {
                        Text(
                            text = sectionData.headerText,
                            color = AppColor.Black.color,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = "共${sectionData.items.size}种洗涤模式",
                            color = AppColor.BlackP80.color,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400
                        )
                    }
                    Image(
                        painter = painterResource(drawable.arrow_right),
                        contentDescription = "",
                        modifier = Modifier
                            .size(18.dp)
                            .align(Alignment.CenterEnd)
                    )
                }
            } else {
                // 展开状态：标题和收起按钮
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(70.dp)
                        .padding(horizontal = 20.dp)
                        .throttleClick { onHeaderClick() }
                ) {
                    Text(
                        text = sectionData.headerText,
                        modifier = Modifier.align(Alignment.CenterStart),
                        color = AppColor.BlackP50.color,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400
                    )
                    Box(
                        modifier = Modifier
                            .size(40.dp, 32.dp)
                            .background(AppColor.WhiteP50.color, RoundedCornerShape(18.dp))
                            .align(Alignment.CenterEnd)
                    ) {
                        Image(
                            painter = painterResource(drawable.ic_expanded),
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
         * A collapsed section adds only its header, and an expanded empty section adds no rows.
         */
        if (isExpanded) {
            items(sectionData.items) { item ->
                ModeItem(
                    item = item,
                    onItemClick = { onItemClick(item) },
                    onLongClick = { onLongClick(item) },
                    onItemLeftClick = { onItemLeftClick(item) },
                    onToTopClick = { onToTopClick(item) },
                    onShowAppoint = { onShowAppoint() },
                    onShowConfirmDg = { onShowConfirmDg() }
                )
            }
        }
    }
}
