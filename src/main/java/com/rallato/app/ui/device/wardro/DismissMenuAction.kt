/*
 * Closes the menu by setting isShowMenu to false.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class DismissMenuAction(
  private val isShowMenu: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    isShowMenu.value = false
  }
}
