/*
 * FilterItemContent passes this to b_2 for every non-COLOR chip.
 */
package com.rallato.app.ui.device

// 空点击回调（文字筛选项）
internal object EmptyChipClickAction : () -> Unit {
    override fun invoke() {}
}
