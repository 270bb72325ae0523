/*
 * A no-argument callback that passes false for both boolean flags through CookDetailActivity
 * helpers, puts "今天" (today) back into the day state, and seeds the hour and minute states with
 * the current clock time.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import java.util.Calendar

class ResetAppointAction(
    private val isTipsShow: MutableState<Boolean>,
    private val isShowAppoint: MutableState<Boolean>,
    private val selectedDay: MutableState<String>,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        CookDetailActivity.setBooleanPinned(isTipsShow, false)
        CookDetailActivity.setBooleanSync(isShowAppoint, false)
        CookDetailActivity.setTempText(selectedDay, "今天")
        // HOUR_OF_DAY is on the 24-hour scale, so at 2:05 pm the hour is 14 and the minute is 5.
        CookDetailActivity.setStepValue(selectedHour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
        CookDetailActivity.setSecondTempValue(selectedMinute, Calendar.getInstance().get(Calendar.MINUTE))
    }
}
