/*
 * Closes the bottom sheet by setting openBottomSheet to false.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState

class DismissSheetAction(
  private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    openBottomSheet.value = false
  }
}
