/*
 * A no-argument callback that sets the held isShowComfirmStart state to false through
 * CookDetailActivity.applyShowTips.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

 class DismissConfirmStart(private val isShowComfirmStart: MutableState<Boolean>) : () -> Unit {
        override fun invoke() {
            CookDetailActivity.applyShowTips(isShowComfirmStart, false)
        }
    }
