/*
 * Handles the left back button: the first press leaves multi-select mode, and the next press
 * finishes the activity.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

//左边返回按钮事件
class CloseAction(val activity: CloakFilterResultActivity, val isMultiCheck: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        if (isMultiCheck.value) {
            isMultiCheck.value = false
        } else {
            activity.finish()
        }
    }

}
