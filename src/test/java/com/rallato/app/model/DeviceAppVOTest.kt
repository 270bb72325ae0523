/*
 * Tests how DeviceAppVO fills its observable card states. socketDataToVO applies a pushed
 * key-value map to an existing VO. transferRustProgramData builds a VO from a Device record, here
 * a washer. Further tests cover the static time and picker helpers. Device records are made by
 * reflection through their nested Builder classes, so each test sets only the fields it cares
 * about. The last test signs in, binds a device, and checks that a status push makes the model's
 * current device switch to the pushed one.
 */
package com.rallato.app.model

import android.app.Application
import com.rallato.app.helper.AppHelper
import com.rallato.app.models.Device
import com.rallato.app.models.DeviceCharacterMap
import com.rallato.app.models.DeviceMode
import com.rallato.app.ui.setting.Screens
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Optional

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceAppVOTest {

    @Before
    fun setUp() {
        AppHelper.mApp = RuntimeEnvironment.getApplication()
    }

    // Fills a serde Builder with "" for every String and Optional.empty() for every Optional, then the overrides.
    private fun <T> build(type: Class<T>, vararg set: Pair<String, Any>): T {
        // Needs a public no-argument constructor on the nested "$Builder" class. Every public
        // field is set. A field that is neither String nor Optional must be given in set, or
        // Field.set throws.
        val builder = Class.forName(type.name + "\$Builder").getConstructor().newInstance()
        builder.javaClass.fields.forEach { f ->
            f.set(builder, set.toMap()[f.name] ?: if (f.type == String::class.java) "" else Optional.empty<Any>())
        }
        // The builder is reached by reflection, so the result of build() can only be cast
        // unchecked.
        @Suppress("UNCHECKED_CAST")
        return builder.javaClass.getMethod("build").invoke(builder) as T
    }

    /**
     * Uses alias as both current_status_alias and current_status. Extra pairs go into the
     * character map. A null predict, userModes or online leaves that field an empty Optional.
     */
    private fun device(alias: String, vararg map: Pair<String, Any>, predict: Long? = null, userModes: List<DeviceMode>? = null, online: Long? = null) = build(
        Device::class.java,
        "deviceType" to Optional.of(DeviceType.WASHER.type),
        "predictExecTime" to Optional.ofNullable(predict),
        "userModes" to Optional.ofNullable(userModes),
        "newOrOldAppOnlineStatus" to Optional.ofNullable(online),
        "deviceCharacterMap" to Optional.of(
            build(DeviceCharacterMap::class.java, "current_status_alias" to alias, "current_status" to alias, *map)
        ),
    )

    @Test
    fun socketPushWhileWorkingShowsStatusRemainingTimeAndMode() {
        // A working push sets the status, takes the remaining time as given, shows current_mode as
        // the tip, turns the lock on for "open", and marks the VO running.
        val vo = DeviceAppVO(deviceType = DeviceType.WASHER)
        DeviceAppVO.socketDataToVO(
            vo, linkedMapOf(
                "current_status_alias" to "working", "program_remain_time" to "35",
                "current_mode" to "快洗", "child_lock_status" to "open",
            )
        )
        assertEquals(DeviceStatus.WORKING, vo.workState.value)
        assertEquals("35", vo.remainTimeState.value)
        assertEquals("快洗", vo.tipState.value)
        assertTrue(vo.lockedState.value)
        assertTrue(vo.running)
    }

    @Test
    fun socketPushWhileIdleKeepsTheLocalCounterAsRemainingTime() {
        val vo = DeviceAppVO(deviceType = DeviceType.WASHER)
        // While resting, the remaining time shown is the local counter, 90, not the pushed 35.
        vo.counterState.value = 90
        DeviceAppVO.socketDataToVO(vo, linkedMapOf("current_status_alias" to "resting", "program_remain_time" to "35"))
        assertEquals(DeviceStatus.UNUSED, vo.workState.value)
        assertEquals("90", vo.remainTimeState.value)
    }

    @Test
    fun waitingAfterRestingWhileWorkingDropsThePush() {
        val vo = DeviceAppVO(deviceType = DeviceType.WASHER)
        // The VO was last resting but is shown as working. A "waiting" push then changes nothing:
        // the state stays WORKING and the tip stays empty even though the push carries a mode.
        vo.statusState.value = "resting"
        vo.workState.value = DeviceStatus.WORKING
        DeviceAppVO.socketDataToVO(vo, linkedMapOf("current_status_alias" to "waiting", "current_mode" to "快洗"))
        assertEquals(DeviceStatus.WORKING, vo.workState.value)
        assertEquals("", vo.tipState.value)
    }

    @Test
    fun coreStateMapBecomesCardState() {
        // The appointment finish time adds the two remainders: 20 + 30 gives "50".
        val vo = DeviceAppVO.transferRustProgramData(
            device("in_reservation", "program_remain_time" to "20", "program_appoint_remain_time" to "30"), 0
        )
        assertEquals(DeviceStatus.INRESERVATION, vo.workState.value)
        assertTrue(vo.running)
        assertEquals("20", vo.remainTimeState.value)
        assertEquals("50", vo.appointFinishTime.value)

        // When resting, the predicted time 45 is shown instead of program_remain_time 20.
        val idle = DeviceAppVO.transferRustProgramData(device("resting", "program_remain_time" to "20", predict = 45L), 1)
        assertEquals(DeviceStatus.UNUSED, idle.workState.value)
        assertEquals("45", idle.remainTimeState.value)
    }

    @Test
    fun offlineDeviceWithoutStateMapIsShownOffline() {
        // With no character map, online status 3 gives the offline state, and the card stays
        // enabled.
        val vo = DeviceAppVO.transferRustProgramData(
            build(Device::class.java, "deviceType" to Optional.of("washer"), "newOrOldAppOnlineStatus" to Optional.of(3L)), 0
        )
        assertEquals(DeviceStatus.OFFLINE, vo.workState.value)
        assertTrue(vo.offlineFlag.value)
        assertTrue(vo.enabledState.value)
    }

    @Test
    fun deviceWithAnEmptyUserModeListStillGetsItsStateMap() {
        // An empty userModes list leaves currentModeId empty and the card visible, and the status
        // map is still applied.
        val vo = DeviceAppVO.transferRustProgramData(device("working", "program_remain_time" to "35", userModes = emptyList(), online = 2L), 0)
        assertEquals("", vo.currentModeId)
        assertTrue(vo.visible)
        assertEquals(DeviceStatus.WORKING, vo.workState.value)
        assertEquals("35", vo.remainTimeState.value)
    }

    @Test
    fun appointmentTimeAndPickerCalculations() {
        // 135 minutes is 2 hours and 15 minutes. A step of 3 from 0 gives 0, 3, 6 and 9, because
        // 12 is past 10.
        assertEquals("02:15", DeviceAppVO.formatMinutesToHHmm(135))
        assertEquals(listOf(0L, 3L, 6L, 9L), DeviceAppVO.generateArrayWithStep(0, 10, 3).map { it.value })
        // 23:50 plus 20 minutes crosses midnight, so it lands on the next day and shows its date.
        val end = DeviceAppVO.calculateEndTime(true, 20, true, 23, 50)
        // Only the suffix is checked, because the date in front depends on the day the test runs.
        // The whole string is the failure message.
        assertTrue(end, end.endsWith("日 00:10"))
        // Input that is not a number returns this message string rather than throwing.
        assertEquals("输入的持续时间无效", DeviceAppVO.calculateNewEndTime("abc"))
    }

    @Test
    fun appointmentPushWithoutProgramRemainTimeAddsTheRemainingTimeShown() {
        val vo = DeviceAppVO.transferRustProgramData(
            device("in_reservation", "program_remain_time" to "20", "program_appoint_remain_time" to "30"), 0
        )
        // The push carries no program_remain_time, so the 20 already held is added to the new 29,
        // giving "49".
        DeviceAppVO.socketDataToVO(vo, linkedMapOf("program_appoint_remain_time" to "29"))
        assertEquals("49", vo.appointFinishTime.value)
    }

    @Test
    fun statusAliasPushOnANewUiWasherRefreshesTheDevice() {
        // Signs in, binds the device and loads the home data, so the model knows the device before
        // any push arrives.
        val model = Screens.signIn("13800000725")
        val id = "a0c0e0000725"
        runBlocking {
            model.bindDevice(id, "RW-F10", "SKU-RWF10", "")
            model.loadHomeData()
        }
        // Precondition: the current device is another one. This makes the later wait prove that
        // the push caused the switch.
        assertNotEquals(id, model.uiState.device.current.deviceId)
        val vo = DeviceAppVO(deviceType = DeviceType.WASHER)
        vo.deviceId = id
        // Both the new-UI flag and the earlier "waiting" status are set before the push, and the
        // test expects this combination to refresh the device.
        vo.isNewUI = true
        vo.statusState.value = "waiting"
        DeviceAppVO.socketDataToVO(vo, linkedMapOf("current_status_alias" to "working"))
        // The switch is waited for rather than asserted at once, since socketDataToVO returns
        // before the model changes.
        Screens.waitUntil { model.uiState.device.current.deviceId == id }
    }
}
