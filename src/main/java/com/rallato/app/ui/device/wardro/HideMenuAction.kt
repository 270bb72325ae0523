/*
 * Hides the menu by writing false into isShowMenu through UploadClothActivity.writeLoadingState
 * when invoked.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class HideMenuAction(
    private val isShowMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        UploadClothActivity.writeLoadingState(
            loadingEnabled = isShowMenu,
            nextValue = false
        )
    }
}
