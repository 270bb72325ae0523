/*
 * Captures one list position. When run, it copies that item's code into editCode and raises the
 * notice flag. The index must be valid at call time.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState
import com.rallato.app.model.WardrobeLabelClone

/**
 * 记录当前项的 code 并显示提示。
 */
internal class EditCodeNoticeAction(
    private val tempList: List<WardrobeLabelClone>,
    private val index: Int,
    private val editCode: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        editCode.value = tempList[index].code
        isShowNotice.value = true
    }
}
