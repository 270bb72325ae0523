/*
 * Tests two click handlers of the wash detail screen by calling them directly on plain Compose
 * state objects, with no screen drawn. Each test builds a handler from its long list of state
 * arguments and invokes it once. It then reads back the few states that matter: whether the picker
 * opened, which options it offered, and which default it chose. The four fields are the states
 * those assertions read. JUnit makes a new test instance for each test, so every test starts with
 * an empty limit map and a closed picker. setUp puts the Robolectric application into AppHelper
 * before each test.
 */
package com.rallato.app.component.washdetail

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceState2
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.PickerKV
import com.rallato.app.models.UserDeviceModeStats
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class WashItemClickHandlerTest {
    /**
     * Keyed by an item's code: a list stored under that code narrows the options the handler
     * offers for that item, as the second test shows with washTemperature.
     */
    private val limitMap = mutableStateOf<MutableMap<String, List<PickerKV>>>(LinkedHashMap())
    private val pickerData = mutableStateOf<List<PickerKV>?>(null)
    private val isShowPicker = mutableStateOf(false)
    /**
     * Receives the default the handler picks: 40 for the temperature item, and the index 1 for the
     * aggregation item.
     */
    private val defaultValue = mutableStateOf(0)

    @Before
    fun setUp() {
        AppHelper.mApp = RuntimeEnvironment.getApplication()
    }

    /**
     * Builds a picker option from a label and a numeric value, using the factory the production
     * code uses.
     */
    private fun kv(label: String, value: Long) = PickerKVFactory.createPickerKV(label, value)

    /**
     * Builds the handler for one item with 2 as its third argument and calls it at once through
     * the trailing (). Only the shared fields are read afterwards. Every other state is created
     * fresh per call, so nothing carries over from one test to the next through them.
     */
    private fun click(item: UserDeviceModeStatsClone) = WashItemClickHandler(
        false, item, 2, mutableStateOf(true), mutableStateOf<List<UserDeviceModeStats>>(emptyList()), mutableStateOf(false),
        mutableStateOf(false), mutableStateOf(true), mutableStateOf(0), mutableStateOf(0), defaultValue, mutableStateOf(false),
        mutableStateOf(0), mutableStateOf(0), mutableStateOf(kv("", 0)), mutableStateOf(kv("", 0)),
        mutableStateOf<MutableList<PickerKV>>(ArrayList()), limitMap, pickerData, mutableStateOf(""), mutableStateOf(""), isShowPicker
    )()

    /**
     * An "optional" item whose current value, 40, is the middle of three options. Its code,
     * washTemperature, matches the key the second test stores in limitMap.
     */
    private fun temperature() = UserDeviceModeStatsClone(
        1, "", "温度", 0, 0, "optional", 40, listOf(kv("20℃", 20), kv("40℃", 40), kv("60℃", 60)), 40, "washTemperature", 0,
        mutableStateOf(false), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), "", false, "", "", false
    )

    @Test
    fun clickOpensPickerWithAllOptionsAndCurrentValue() {
        // With no limit stored, all three options are offered, and the current value 40 becomes
        // the default.
        click(temperature())
        assertTrue(isShowPicker.value)
        assertEquals(listOf(20L, 40L, 60L), pickerData.value!!.map { it.value })
        assertEquals(40, defaultValue.value)
    }

    @Test
    fun limitFromAnotherPickNarrowsOptionsAndOneChoiceKeepsPickerClosed() {
        // Only the 20 option is left, so there is nothing to choose. The picker stays closed while
        // pickerData still holds that single option.
        limitMap.value["washTemperature"] = listOf(kv("20℃", 20))
        click(temperature())
        assertEquals(listOf(20L), pickerData.value!!.map { it.value })
        assertFalse(isShowPicker.value)
    }

    @Test
    fun aggregateClickCopiesTheDefaultIndexOfThisItemNotOfTheLastOne() {
        // An "enum" stat whose only option, current value and default are all dflt.
        fun stats(dflt: Long) = UserDeviceModeStats(
            0L, Optional.empty(), "", 0, 0, "enum", dflt, listOf(kv("", dflt)), dflt, "", 0L, Optional.empty(),
            Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty()
        )
        // Aggregation item wrapping two sub-stats, with defaults 255 and 3. It is passed with true
        // as the first argument and 1 as the third.
        val dryAggregation = UserDeviceModeStatsClone(
            2, "", "烘干", 0, 0, "aggregation", 0, emptyList(), 0, "dryAggregation", 0,
            mutableStateOf(false), Optional.of(listOf(stats(255), stats(3))), Optional.empty(), Optional.empty(), Optional.empty(), "", false, "", "", false
        )
        // The last item opened left its index 0 behind; this item's default sits at index 1.
        val aggregateDefault = mutableStateOf(0)
        // aggregateDefault goes in as the tenth argument. The handler must overwrite the stale 0
        // with this item's index 1.
        WashItemClickHandler(
            true, dryAggregation, 1, mutableStateOf(true), mutableStateOf<List<UserDeviceModeStats>>(emptyList()), mutableStateOf(false),
            mutableStateOf(false), mutableStateOf(true), mutableStateOf(0), aggregateDefault, defaultValue, mutableStateOf(false),
            mutableStateOf(0), mutableStateOf(0), mutableStateOf(kv("", 0)), mutableStateOf(kv("", 0)),
            mutableStateOf<MutableList<PickerKV>>(ArrayList()), limitMap, pickerData, mutableStateOf(""), mutableStateOf(""), isShowPicker
        )()
        assertEquals(1, aggregateDefault.value)
        assertEquals(1, defaultValue.value)
    }

    @Test
    fun silenceOnWithNoAutoDryOptionShowsNoneForDrying() {
        // Resets the current device so the handler reads a fresh device state.
        AppHelper.currentDevice = DeviceState2.init()
        // An "optional" switch item with two options, values 0 and 1, that starts at 0.
        fun switchStat(code: String) = UserDeviceModeStatsClone(
            1, "", code, 0, 0, "optional", 0, listOf(kv("关", 0), kv("开", 1)), 0, code, 0,
            mutableStateOf(false), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), "", false, "", "", false
        )
        // Silence sits at index 0 and the drying time at index 1. The same list is used both as
        // the mode's stats and as its own state argument.
        val list2 = mutableStateListOf(switchStat("silence"), switchStat("dryingTime"))
        val mode = DeviceModeClone.FACTORY.empty("标准洗").apply { modeStatsList2 = list2 }
        val silence = mutableStateOf(false)
        // Starts with a minute label so the assertion can see that the handler replaced it.
        val dryLabel = mutableStateOf("30分钟")
        // The upload that follows the switch is left out: its scope is cancelled.
        SilenceDrySwitchHandler(
            CoroutineScope(Job().apply { cancel() }), mutableStateOf(true), mutableStateOf(mode), mutableStateOf(0), mutableStateOf(1), silence,
            mutableStateOf(list2), mutableStateOf(true), mutableStateOf<MutableList<PickerKV>>(ArrayList()), dryLabel,
            mutableStateOf(kv("", 0)), mutableStateOf(kv("", 0)), mutableStateOf(mutableStateListOf<UserDeviceModeStatsClone>()), mutableStateOf(true),
            Ref.ObjectRef<List<UserDeviceModeStatsClone>>(), DeviceViewModel.INSTANTCE, "", mutableStateOf(false)
        )(true)
        // Invoking the handler with true turns silence on, sets its stat's value from 0 to 1, and
        // sets the drying label to "无".
        assertTrue(silence.value)
        assertEquals(1L, list2[0].value)
        assertEquals("无", dryLabel.value)
    }
}
