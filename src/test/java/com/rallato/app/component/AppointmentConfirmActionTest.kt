/*
 * Builds an AppointmentConfirmAction over fresh Compose state holders, invokes it at once and
 * checks how it changes the device status, the start-time text, the expanded flag and the callback
 * arguments. The status holder chooses the branch: UNUSED starts a reservation and INRESERVATION
 * cancels it.
 */
package com.rallato.app.component

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import com.rallato.app.model.DeviceStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class AppointmentConfirmActionTest {
    private val expanded = mutableStateOf(true)
    private val status = mutableStateOf(DeviceStatus.UNUSED.code)
    private val startTime = mutableStateOf("")
    private var sent: List<Any>? = null

    /**
     * Hour 9 and minute 5 are fixed. The callback records the state, hour, minute and tomorrow
     * flag, and the tests expect the flag to be true only for the day "明天".
     */
    private fun confirm(day: String) = AppointmentConfirmAction(
        { state, hour, minute, tomorrow -> sent = listOf(state, hour, minute, tomorrow) },
        expanded, mutableStateOf(true), mutableStateOf(true), mutableStateOf(300.dp), status,
        mutableStateOf(day), mutableStateOf(9), mutableStateOf(5), startTime
    )()

    @Test
    fun confirmOnIdleDeviceStartsReservationForTomorrow() {
        confirm("明天")
        assertEquals(DeviceStatus.INRESERVATION.code, status.value)
        assertEquals("明天 9 : 5", startTime.value)
        assertEquals(listOf(DeviceStatus.INRESERVATION.code, "9", "5", true), sent)
        assertFalse(expanded.value)
    }

    @Test
    fun confirmWhileReservedCancelsBackToUnused() {
        status.value = DeviceStatus.INRESERVATION.code
        confirm("今天")
        assertEquals(DeviceStatus.UNUSED.code, status.value)
        assertEquals("", startTime.value)
        assertEquals(listOf(DeviceStatus.UNUSED.code, "9", "5", false), sent)
    }
}
