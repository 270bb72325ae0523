/*
 * FilterItemContent passes this to b_2 for every COLOR swatch.
 */
package com.rallato.app.ui.device

// 空点击回调（颜色筛选项）
internal object EmptyColorClickAction : () -> Unit {
    override fun invoke() {}
}
