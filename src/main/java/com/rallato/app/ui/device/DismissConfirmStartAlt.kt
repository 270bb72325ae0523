/*
 * A no-argument callback whose every invocation passes the held isShowComfirmStart state and false
 * to CookDetailActivity.applyShowTips.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

 class DismissConfirmStartAlt(private val isShowComfirmStart: MutableState<Boolean>) : () -> Unit {
        override fun invoke() {
            CookDetailActivity.applyShowTips(isShowComfirmStart, false)
        }
    }
