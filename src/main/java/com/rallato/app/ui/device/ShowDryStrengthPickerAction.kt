/*
 * Fills the picker states from the strength list and the current dry strength value, then raises
 * the show flag; all state lives in the five delegates passed in.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState

/**
 * Shows the dry strength picker, preselecting the current dry strength value.
 */
class ShowDryStrengthPickerAction(
    private val strengthPickerItemListDelegate: MutableState<*>,
    private val currentPickerDataDelegate: MutableState<*>,
    private val dryStrengthValueDelegate: MutableState<*>, 
    private val list1DefaultValueDelegate: MutableState<*>, 
    private val isShowDryStrengthPickerDelegate: MutableState<Boolean>) : () -> kotlin.Unit {
  override fun invoke() {
    // The current picker data state is also filled by the dry picker action with time-day items,
    // so it must be refilled with strength items each time.
    com.rallato.app.ui.device.ProgramDetailActivity.setCurrentPickerData(currentPickerDataDelegate, com.rallato.app.ui.device.ProgramDetailActivity.getStrengthPickerItemList(strengthPickerItemListDelegate))
    com.rallato.app.ui.device.ProgramDetailActivity.setList1DefaultValue(list1DefaultValueDelegate, com.rallato.app.ui.device.ProgramDetailActivity.getDryStrengthValue(dryStrengthValueDelegate))
    // Set last, after both states above hold strength data, so the picker does not open showing
    // another picker's items.
    com.rallato.app.ui.device.ProgramDetailActivity.setShowDryStrengthPicker(isShowDryStrengthPickerDelegate, true)
  }
}
