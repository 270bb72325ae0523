package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

/**
 * Shows the dry picker when auto-day items exist; otherwise shows the dry time picker
 * with the time-day items when there is more than one of them.
 */
class ShowDryPickerAction(
    private val autoDayPickerItemListDelegate: MutableState<*>,
    private val isShowDryPickerDelegate: MutableState<Boolean>,
    private val timeDayPickerItemListDelegate: MutableState<*>,
    private val currentPickerDataDelegate: MutableState<*>,
    private val isShowDryTimePickerDelegate: MutableState<Boolean>) : () -> kotlin.Unit {
  override fun invoke() {
    // Auto-day items take priority; when any exist, the dry time picker is never opened.
    if (com.rallato.app.ui.device.ProgramDetailActivity.getAutoDayPickerItemList(autoDayPickerItemListDelegate).size > 0) {
      com.rallato.app.ui.device.ProgramDetailActivity.setShowDryPicker(isShowDryPickerDelegate, true)
    } else if(com.rallato.app.ui.device.ProgramDetailActivity.getTimeDayPickerItemList(timeDayPickerItemListDelegate).size > 1) {
      // Needs two or more time-day items; with one or none, nothing opens. The data is set before
      // the flag.
      com.rallato.app.ui.device.ProgramDetailActivity.setCurrentPickerData(currentPickerDataDelegate, com.rallato.app.ui.device.ProgramDetailActivity.getTimeDayPickerItemList(timeDayPickerItemListDelegate))
      com.rallato.app.ui.device.ProgramDetailActivity.setShowDryTimePicker(isShowDryTimePickerDelegate, true)
    }
  }
}
