/*
 * Callback that, when invoked, passes the isKnownShow state and false to
 * CookDetailActivity.setBooleanFavorite.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState

class KnownDialogDismiss(
    private val isKnownShow: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        CookDetailActivity.setBooleanFavorite(isKnownShow, false)
    }
}
