/*
 * Shows a fixed-height, rounded selector whose centred 36dp band highlights the current row, with
 * a unit label placed beside that band. It finds where defaultKV sits in data by matching value,
 * and passes that start index to one of two picker composables chosen by scrollale. Either picker
 * reports choices through the same lambda, which stores the item locally and then forwards it to
 * onSelected.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.helper.Constans
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.AppColors

/**
 * 烹饪参数选择器, 中间选中行旁显示单位
 */
@Composable
fun CookMultiPicker(
    defaultKV: PickerKV,
    data: List<PickerKV>,
    unIndexItemColorAlpha: Float = 0.3f,
    onSelected: (PickerKV) -> Unit,
    scrollale: Boolean = true,
    unit: String
) {

    // Starts at defaultKV and is replaced on every selection; since remember has no key, a later
    // different defaultKV does not reset it.
    var selectItem by remember { mutableStateOf(defaultKV) }

    // The outer Box centres its children, so the 36dp band and the unit label sit on the vertical
    // middle of the 118dp area; children declared later are drawn on top of earlier ones.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .height(118.dp)
            .background(AppColors.color(JIColor.BrownBackFAF8F7()), RoundedCornerShape(24.dp)),
        contentAlignment = Alignment.Center
    ) {
        // 静态指示器
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .align(Alignment.Center)
        )
        // Filled highlight band; it is declared before the Column, so the picker rows draw over
        // it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .background(AppColors.color(JIColor.BrownBackF4EDEA()), RoundedCornerShape(2.dp))
                .align(Alignment.Center)
        ) {
        }
        // 单位标签
        Text(
            text = unit,
            color = AppColors.color(JIColor.BlackDesc40()),
            fontSize = 14.sp,
            modifier = Modifier
                .padding(start = if (unit == Constans.TEMP_UNIT) 58.dp else 64.dp)
        )

        // 默认项的位置, 找不到时为 0
        val index = kotlin.math.max(data.indexOf(data.firstOrNull { it.value == defaultKV.value }).coerceAtLeast(0), 0)
        // The start index used below falls back to the first item: if no entry's value equals
        // defaultKV.value, firstOrNull gives null, indexOf(null) gives -1, and coerceAtLeast turns
        // it into 0.
        Column {
            Spacer(modifier = Modifier.height(5.dp))
            if (scrollale) {
                // Scrollable path; the lambda updates the local selection before notifying the
                // caller.
                CookPicker(modifier = Modifier.fillMaxWidth(), data, index, unIndexItemColorAlpha, onSelect = {
                    selectItem = it
                    onSelected.invoke(it)
                })
            } else {
                // Non-scrolling path with CookDetailPicker, given the same start index, fade alpha
                // and callback flow.
                CookDetailPicker(modifier = Modifier.fillMaxWidth(), data, kotlin.math.max(index, 0), unIndexItemColorAlpha, onSelect = {
                    selectItem = it
                    onSelected.invoke(it)
                })
            }
        }
    }
}
