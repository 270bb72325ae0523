/*
 * Stores a code from the caller in the shared editCode state and turns on the notice flag.
 */
package com.rallato.app.component

import androidx.compose.runtime.MutableState

/**
 * 编辑 code 回调：更新编辑 code 并显示提示。
 */
internal class EditCodeChangeHandler(
    private val editCode: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(code: String) {
        editCode.value = code
        isShowNotice.value = true
    }
}
