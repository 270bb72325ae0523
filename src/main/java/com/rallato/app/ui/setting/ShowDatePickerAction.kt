/*
 * Opens a system date dialog seeded with the currently selected date; when a date is picked it
 * updates both states and launches an upload of the birthday as an ISO date string.
 */
package com.rallato.app.ui.setting

import com.rallato.app.viewmodel.DeviceViewModel
import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.MobAgent
import java.time.LocalDate
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 显示系统日期选择器，选定后上传生日
class ShowDatePickerAction(
    private val context: Context,
    private val selectedDateState: MutableState<LocalDate>,
    private val coroutineScope: CoroutineScope,
    private val birthdayState: MutableState<Optional<String>>,
    private val activity: UserInfoActivity,
) : () -> Unit {
    override fun invoke() {
        // The month goes into the dialog minus 1 and comes back plus 1, since the dialog counts
        // months from 0; e.g. picking 2000, month 4, day 9 stores 2000-05-09.
        DatePickerDialog(
            context,
            { _, year, month, day ->
                selectedDateState.value = LocalDate.of(year, month + 1, day)
                // Stores the ISO form yyyy-MM-dd, which is also the value uploaded below.
                birthdayState.value = Optional.of(selectedDateState.value.toString())
                coroutineScope.launch {
                    DeviceViewModel.INSTANTCE.updateUserInfo(
                        mapOf("birthday" to birthdayState.value.get()),
                    )
                }
            },
            selectedDateState.value.year,
            selectedDateState.value.monthValue - 1,
            selectedDateState.value.dayOfMonth,
        ).show()
        // The analytics event fires when the dialog is shown, whether or not a date is then
        // picked.
        MobAgent.onEvent("RALLATO_APP_MINE_WDZL_SR")
    }
}
