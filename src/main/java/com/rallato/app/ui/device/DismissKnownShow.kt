/*
 * A no-argument callback that passes the held isKnownShow state and false to
 * CookDetailActivity.applyCookingActive.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

 class DismissKnownShow(private val isKnownShow: MutableState<Boolean>) : () -> Unit {
        override fun invoke() {
            CookDetailActivity.applyCookingActive(isKnownShow, false)
        }
    }
