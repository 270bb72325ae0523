/*
 * Builds the body of an appointment panel for a device program: it sends an analytics event with
 * the current mode, shows a start-or-end title and an optional valley electricity period, then a
 * time picker, an estimated-time label and a row with Cancel and Reserve Now buttons. The device's
 * titleState chooses between start-time wording with a picker seeded from the clock and end-time
 * wording with a picker seeded from the show-time delegate. Selected hour, minute and day are
 * MutableState delegates shared with ProgramActivity. The picker listeners, the cancel action and
 * ReserveLauncher are all built around them.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material.DividerKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import com.rallato.app.component.AppointPickers
import com.rallato.app.component.MainButton
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Calendar

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

import z0.h_2
import z0.x_2

/**
 * Holds every input as a constructor field, and most of them are MutableState delegates that
 * ProgramActivity reads and writes through its forward accessors. statusEnum, activity,
 * coroutineScope, currentUIStatusDelegate, isShowLoadingDelegate and isShowPowerOnFailDelegate are
 * used here only to build ReserveLauncher. isTipsShowDelegate is used only for the cancel action.
 */
class ProgramContentSlot(
    private val currentDevice: DeviceAppVO,
    private val model: DeviceViewModel,
    private val currentModeDelegate: MutableState<DeviceModeClone?>,
    private val selectedHourDelegate: MutableState<Int>,
    private val selectedMinuteDelegate: MutableState<Int>,
    private val selectedDayDelegate: MutableState<String>,
    private val showTimeDelegate: MutableState<String>,
    private val isTipsShowDelegate: MutableState<Boolean>,
    private val isAppointShowDelegate: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val statusEnum: Ref.ObjectRef<*>,
    private val activity: ProgramActivity,
    private val currentUIStatusDelegate: MutableState<String>,
    private val isShowLoadingDelegate: MutableState<Boolean>,
    private val isShowPowerOnFailDelegate: MutableState<Boolean>,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    /**
     * Takes the composer and the changed flags supplied by the caller. Once past the check below,
     * everything runs in one straight pass with no early return: analytics, header texts, picker
     * box, estimated-time label, button row and trailing spacer.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // When the masked changed flags equal 2 and composer.t() returns true, only composer.A()
        // runs, so no analytics event is sent and nothing below is emitted. Any other combination,
        // such as a mask result of 0 or composer.t() returning false, takes the full path.
        if ((changed and 0xB) == 2 && composer.t()) {
            composer.A()
        } else {
            // ComposerKt.R here and ComposerKt.Q at the very end both run only when ComposerKt.I()
            // is true. Adding an early exit between them would leave R without its matching Q.
            if (ComposerKt.I()) {
                ComposerKt.R(
                    -1114623194,
                    changed,
                    -1,
                    "com.rallato.app.ui.device.ProgramActivity.ProgramContent.<anonymous>.<anonymous> (ProgramActivity.kt:1653)"
                )
            }

            // Collects analytics properties. "mode" maps to the current mode's chineseName only
            // when a mode is set and that name is non-empty; a null mode or a chineseName of ""
            // leaves the map empty, and MobAgent.onEvent is still called with it. Because this
            // sits directly in the body with no caching, the event is sent on every full pass, not
            // only the first. The delegate is read up to three times, each time through
            // ProgramActivity.forwardReadProgramItem.
            LinkedHashMap<String, String>().apply {
                if (ProgramActivity.forwardReadProgramItem(currentModeDelegate) != null &&
                    ProgramActivity.forwardReadProgramItem(currentModeDelegate)!!.chineseName.isNotEmpty()
                ) {
                    // The map is created fresh on each full pass, so it holds either zero entries
                    // or this one entry, never anything left over from an earlier pass.
                    this.put(
                        "mode",
                        ProgramActivity.forwardReadProgramItem(currentModeDelegate)!!.chineseName
                            .toString()
                    )
                }
            }.also { buryData ->
                MobAgent.onEvent("RALLATO_APP_XHSB_YY", buryData)
            }

            // This is the single switch for the panel's mode: it is true only when
            // titleState.value is exactly "appointmentStartTime". It selects the title, the
            // picker's starting hour and minute, the status string passed to the picker and the
            // label prefix. Any other value, including a differently spelled one, gets the
            // end-time wording.
            val isAppointmentTime = currentDevice.titleState.value == "appointmentStartTime"
            // Produces an untyped hour limit: the map entry converted with toString(), with an
            // empty string replaced by the Int 24, or 24 when the key is absent. For example, "12"
            // stays "12", "" becomes 24 and a missing key gives 24. Later code turns it back into
            // a number with Integer.parseInt(appointTimeHourLimit.toString()), so non-numeric text
            // there throws NumberFormatException. The device state is fetched twice here through
            // model.getDeviceState().
            val appointTimeHourLimit = if (model.getDeviceState().device.appoint_time_map.containsKey("appointTimeHourLimit")) {
                model.getDeviceState().device.appoint_time_map["appointTimeHourLimit"].toString().ifEmpty { 24 }
            } else {
                24
            }
            // The title is "预约开始时间" (appointment start time) when isAppointmentTime is true,
            // otherwise "预约结束时间" (appointment end time).
            val title_time = if (isAppointmentTime) "预约开始时间" else "预约结束时间"
            // Passes the title to TextKt.b with centered TextAlign, a modifier from SizeKt.g and
            // PaddingKt.m with h_2.g(24f) and h_2.g(10f), and a TextStyle built with x_2.g(16).
            // The later TextKt.b calls repeat this argument pattern with other values.
            TextKt.b(
                title_time,
                PaddingKt.m(
                    SizeKt.g(Modifier.a_5, 0.0f, 1, null),
                    0.0f,
                    h_2.g(24f),
                    0.0f,
                    h_2.g(10f),
                    5,
                    null
                ),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlign.h(TextAlign.b.getCenter_e0LSkKk()),
                0L,
                0,
                false,
                0,
                0,
                null,
                TextStyle(0L, x_2.g(16), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777213, null),
                composer,
                48,
                1572864,
                65020
            )

            // The text is "谷电时间: " (valley electricity time) followed by the
            // valleyElectricityTime_timePeriod entry converted with toString(), in the
            // GreenButton64AD92 color and with x_2.g(12). When the key is absent, the call still
            // runs, with the empty string. An entry that is present but null would produce the
            // text "null", since toString() on a null value gives that string.
            TextKt.b(
                if (model.getDeviceState().device.appoint_time_map.containsKey("valleyElectricityTime_timePeriod")) "谷电时间: ${
                    model.getDeviceState().device.appoint_time_map["valleyElectricityTime_timePeriod"].toString()
                }" else "",
                SizeKt.g(Modifier.a_5, 0.0f, 1, null),
                RustColors.toComposeColor(JIColor.GreenButton64AD92()),
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlign.h(TextAlign.b.getCenter_e0LSkKk()),
                0L,
                0,
                false,
                0,
                0,
                null,
                TextStyle(0L, x_2.g(12), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777213, null),
                composer,
                48,
                1572864,
                65016
            )

            // Between the valley line and the picker box come, in this order, a spacer from
            // h_2.g(16f), a divider colored BlackBack5 and a spacer from h_2.g(6f).
            SpacerKt.a(
                SizeKt.h(Modifier.a_5, h_2.g(16f)),
                composer,
                6
            )

            // The h_2.g(1f) value is bound to it only so it can be passed as DividerKt.a's third
            // argument, between the BlackBack5 color and 0.0f.
            h_2.g(1f).let { it ->
                DividerKt.a(
                    null,
                    RustColors.toComposeColor(JIColor.BlackBack5()),
                    it,
                    0.0f,
                    composer,
                    384,
                    9
                )
            }

            SpacerKt.a(
                SizeKt.h(Modifier.a_5, h_2.g(6f)),
                composer,
                6
            )

            // Builds the box's modifier from SizeKt.g and then PaddingKt.k with h_2.g(24f). The
            // button row further down uses the same pattern with h_2.g(20f).
            Modifier.a_5.let { modifier ->
                val boxModifier =
                    PaddingKt.k(
                        SizeKt.g(
                            modifier,
                            0.0f,
                            1,
                            null
                        ), h_2.g(24f), 0.0f, 2, null
                    )
                // The box layout comes from BoxKt.h with Alignment.a's center and false. It is
                // used only as the value that Updater.c applies with the measure-policy setter.
                Alignment.a.let { it ->
                    val boxLayout = BoxKt.h(
                        it.getCenter(), false
                    )
                    // The node setup needs three inputs, and all of them are gathered before any
                    // node call: the composite key hash from ComposablesKt.a, the locals map from
                    // composer.F(), and boxContent from ComposedModifierKt.e applied to
                    // boxModifier.
                    ComposablesKt.a(
                        composer,
                        0
                    ).let { compositeKeyHash ->
                        composer.F().let { localMap ->
                            ComposedModifierKt.e(
                                composer,
                                boxModifier
                            ).let { boxContent ->
                                ComposeUiNode.f0.let { Companion ->
                                    Companion.getConstructor().let {
                                        // When composer.w() is not an Applier, ComposablesKt.c()
                                        // is called. This check comes before every other node call
                                        // on the composer in this sequence.
                                        if (composer.w() !is Applier<*>) {
                                            ComposablesKt.c()
                                        }
                                        // composer.s() comes first in the box's node sequence.
                                        // Then composer.m() decides between passing the
                                        // ComposeUiNode constructor to composer.o(it) and calling
                                        // composer.H(), so exactly one of the two runs per pass.
                                        composer.s()
                                        if (composer.m()) {
                                            composer.o(it)
                                        } else {
                                            composer.H()
                                        }
                                        // Updater.a(composer) yields block, and four values are
                                        // applied to it in a fixed order: boxLayout with the
                                        // measure-policy setter, localMap with the
                                        // resolved-composition-locals setter, the composite key
                                        // hash, and boxContent with the modifier setter.
                                        Updater.a(composer).also { block ->
                                            Updater.c(
                                                block,
                                                boxLayout,
                                                Companion.getSetMeasurePolicy(),
                                            )
                                            Updater.c(
                                                block,
                                                localMap,
                                                Companion.getSetResolvedCompositionLocals(),
                                            )
                                            Companion.getSetCompositeKeyHash().let { composerkey ->
                                                if (block.m() || block.f() != compositeKeyHash) {
                                                    block.K(compositeKeyHash)
                                                    block.R(
                                                        compositeKeyHash,
                                                        composerkey
                                                    )
                                                }
                                            }
                                            Updater.c(
                                                block,
                                                boxContent,
                                                Companion.getSetModifier(),
                                            )
                                            // Sets the picker's starting values. In start mode
                                            // both come from the device clock through two separate
                                            // Calendar.getInstance() calls; at 14:05, for example,
                                            // they are 14 and 5. In end mode
                                            // DeviceAppVO.calculateEndTime is called once for each
                                            // value over the show-time delegate parsed as an Int,
                                            // and .e() is passed as the hour and .f() as the
                                            // minute. A show-time string that is not a decimal
                                            // integer makes Integer.parseInt throw
                                            // NumberFormatException.
                                            BoxScopeInstance.a.let { boxScope ->
                                                val currentHour = if (isAppointmentTime) Calendar.getInstance()
                                                    .get(Calendar.HOUR_OF_DAY) else DeviceAppVO.calculateEndTime(
                                                    Integer.parseInt(ProgramActivity.forwardReadShowTime(showTimeDelegate))
                                                ).e()
                                                val currentMinute = if (isAppointmentTime) Calendar.getInstance()
                                                    .get(Calendar.MINUTE) else DeviceAppVO.calculateEndTime(
                                                    Integer.parseInt(ProgramActivity.forwardReadShowTime(showTimeDelegate))
                                                ).f()
                                                // hasSchedules is false for an empty schedule list.
                                                // Both the flag and the list itself are passed to
                                                // the picker.
                                                val hasSchedules = currentDevice.schedules.isNotEmpty()
                                                val schedules = currentDevice.schedules
                                                // This is the picker's first argument: "运行"
                                                // (running) in start mode, "完成" (complete)
                                                // otherwise. It is separate from
                                                // currentUIStatusDelegate, which only
                                                // ReserveLauncher receives.
                                                val currentUIStatus = if (isAppointmentTime) "运行" else "完成"
                                                // Sets the latest hour for the picker. A limit below
                                                // 24 goes to DeviceAppVO.latesLimit and its .e() is
                                                // used, while 24 or more gives 24. Traced cases:
                                                // "12" parses to 12, so the result is
                                                // latesLimit(12).e(). A missing key gives the Int
                                                // 24, whose toString() "24" parses to 24, so the
                                                // result is 24. "30" also gives 24. A negative value
                                                // such as "-1" is below 24 and also goes to
                                                // latesLimit.
                                                val latesLimitHour = if (Integer.parseInt(appointTimeHourLimit.toString()) < 24) DeviceAppVO.latesLimit(
                                                    Integer.parseInt(appointTimeHourLimit.toString())
                                                ).e() else 24
                                                // GreenBackE9F3EF is the picker's last content
                                                // argument, after the three listeners.
                                                val appointmentColor = RustColors.toComposeColor(
                                                    JIColor.GreenBackE9F3EF()
                                                )
                                                // Listeners are cached in the composition and only rebuilt when their state changes
                                                var onHourChange = composer.f()
                                                // A new HourChangeListener is made only when
                                                // composer.T reports a change for
                                                // selectedHourDelegate or the cached value equals
                                                // Composer.a.getEmpty(). Otherwise the instance read
                                                // by composer.f() is reused. The minute and day
                                                // listeners follow the same rule, each keyed only to
                                                // its own delegate.
                                                if (composer.T(selectedHourDelegate) || onHourChange == Composer.a.getEmpty()) {
                                                    onHourChange = HourChangeListener(selectedHourDelegate)
                                                    composer.K(onHourChange)
                                                }
                                                // The three f()/K() pairs run one after another in
                                                // the same order on every full pass. The cached
                                                // values are matched to listeners only by that
                                                // order, so keep the pairs unconditional and in this
                                                // sequence.
                                                var onMinuteChange = composer.f()
                                                if (composer.T(selectedMinuteDelegate) || onMinuteChange == Composer.a.getEmpty()) {
                                                    onMinuteChange = MinuteChangeListener(selectedMinuteDelegate)
                                                    composer.K(onMinuteChange)
                                                }
                                                var onDayChange = composer.f()
                                                if (composer.T(selectedDayDelegate) || onDayChange == Composer.a.getEmpty()) {
                                                    onDayChange = DayChangeListener(selectedDayDelegate)
                                                    composer.K(onDayChange)
                                                }
                                                // The picker's arguments are, in order: status
                                                // string, false, starting hour and minute, schedule
                                                // flag and list, latest hour, the hour, minute and
                                                // day listeners cast to their function types, and
                                                // the background color. The listeners are built from
                                                // the same hour, minute and day delegates that the
                                                // estimated-time label below reads.
                                                AppointPickers.AppointPicker(
                                                    currentUIStatus,
                                                    false,
                                                    currentHour,
                                                    currentMinute,
                                                    hasSchedules,
                                                    schedules,
                                                    latesLimitHour,
                                                    onHourChange as (Int) -> Unit,
                                                    onMinuteChange as (Int) -> Unit,
                                                    onDayChange as (String) -> Unit,
                                                    appointmentColor,
                                                    composer,
                                                    262144,
                                                    0,
                                                    2,
                                                )
                                                // This composer.Q() follows the picker as the last
                                                // call of the box's node sequence, so anything meant
                                                // for the box must go before it. The spacer, label
                                                // and button row that follow come after it in call
                                                // order, even though they stay lexically inside the
                                                // box's let blocks.
                                                composer.Q()
                                                SpacerKt.a(
                                                    SizeKt.h(
                                                        Modifier.a_5,
                                                        h_2.g(6f),
                                                    ),
                                                    composer,
                                                    6
                                                )
                                                // In start mode the label reads "预计结束时间" (expected
                                                // end time), in end mode "预计开始时间" (expected start
                                                // time), followed by a full-width colon and the
                                                // result of DeviceAppVO.calculateEndTime. That call
                                                // receives the mode flag, the parsed show time,
                                                // whether the selected day is exactly "今天" (today),
                                                // and the selected hour and minute. Any other day
                                                // string passes false. As with the starting values,
                                                // a non-numeric show time makes parseInt throw.
                                                TextKt.b(
                                                    "${
                                                        if (isAppointmentTime) "预计结束时间" else "预计开始时间"
                                                    }：${
                                                        DeviceAppVO.calculateEndTime(
                                                            isAppointmentTime,
                                                            Integer.parseInt(
                                                                ProgramActivity.forwardReadShowTime(showTimeDelegate)
                                                            ),
                                                            ProgramActivity.forwardReadSelectedDay(
                                                                selectedDayDelegate
                                                            ) == "今天",
                                                            ProgramActivity.forwardReadSelectedHour(
                                                                selectedHourDelegate
                                                            ),
                                                            ProgramActivity.forwardReadSelectedMinute(
                                                                selectedMinuteDelegate
                                                            ),
                                                        )
                                                    }",
                                                    PaddingKt.k(
                                                        SizeKt.g(
                                                            Modifier.a_5,
                                                            0.0f,
                                                            1,
                                                            null
                                                        ), 0.0f, h_2.g(14f), 1, null
                                                    ),
                                                    0L,
                                                    0L,
                                                    null,
                                                    null,
                                                    null,
                                                    0L,
                                                    null,
                                                    TextAlign.h(TextAlign.b.getCenter_e0LSkKk()),
                                                    0L,
                                                    0,
                                                    false,
                                                    0,
                                                    0,
                                                    null,
                                                    TextStyle(
                                                        0L,
                                                        x_2.g(16),
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        0L,
                                                        null,
                                                        null,
                                                        null,
                                                        0L,
                                                        null,
                                                        null,
                                                        null,
                                                        0,
                                                        0,
                                                        0L,
                                                        null,
                                                        null,
                                                        null,
                                                        0,
                                                        0,
                                                        null,
                                                        16777213,
                                                        null,
                                                    ),
                                                    composer,
                                                    48,
                                                    1572864,
                                                    65020
                                                )
                                                // The label sits between two spacers: h_2.g(6f)
                                                // after the box and h_2.g(10f) before the button
                                                // row.
                                                SpacerKt.a(
                                                    SizeKt.h(
                                                        Modifier.a_5,
                                                        h_2.g(10f),
                                                    ),
                                                    composer,
                                                    6
                                                )
                                                // The button row's modifier repeats the box pattern
                                                // with h_2.g(20f). Its layout comes from RowKt.b,
                                                // which takes Arrangement.a.f(), Alignment.a's top
                                                // and the composer.
                                                Modifier.a_5.let { modifier ->
                                                    val dialogButtonsModifier =
                                                        PaddingKt.k(
                                                            SizeKt.g(
                                                                modifier,
                                                                0.0f,
                                                                1,
                                                                null
                                                            ), h_2.g(20f), 0.0f, 2, null
                                                        )
                                                    Alignment.a.let { it ->
                                                        val buttonRowLayout =
                                                            RowKt.b(
                                                                Arrangement.a.f(),
                                                                it.getTop(),
                                                                composer,
                                                                0,
                                                            )
                                                        ComposablesKt.a(
                                                            composer,
                                                            0
                                                        ).let { compositeKeyHash ->
                                                            composer.F().let { localMap ->
                                                                ComposedModifierKt.e(
                                                                    composer,
                                                                    dialogButtonsModifier,
                                                                ).let { buttonRowContent ->
                                                                    ComposeUiNode.f0
                                                                        .let { Companion ->
                                                                            Companion.getConstructor()
                                                                                .let {
                                                                                    // This node sequence mirrors the box's: the Applier
                                                                                    // check, composer.s(), then o(it) or H() depending
                                                                                    // on composer.m(), then the four Updater steps with
                                                                                    // buttonRowLayout, localMap, the key hash and
                                                                                    // buttonRowContent.
                                                                                    if (composer.w() !is Applier<*>) {
                                                                                        ComposablesKt.c()
                                                                                    }
                                                                                    composer.s()
                                                                                    if (composer.m()) {
                                                                                        composer.o(it)
                                                                                    } else {
                                                                                        composer.H()
                                                                                    }
                                                                                    Updater.a(composer)
                                                                                        .also { block ->
                                                                                            Updater.c(
                                                                                                block,
                                                                                                buttonRowLayout,
                                                                                                Companion.getSetMeasurePolicy(),
                                                                                            )
                                                                                            Updater.c(
                                                                                                block,
                                                                                                localMap,
                                                                                                Companion.getSetResolvedCompositionLocals(),
                                                                                            )
                                                                                            Companion.getSetCompositeKeyHash()
                                                                                                .let { composerkey ->
                                                                                                    if (block.m() || block.f() != compositeKeyHash) {
                                                                                                        block.K(
                                                                                                            compositeKeyHash
                                                                                                        )
                                                                                                        block.R(
                                                                                                            compositeKeyHash,
                                                                                                            composerkey,
                                                                                                        )
                                                                                                    }
                                                                                                }
                                                                                            Updater.c(
                                                                                                block,
                                                                                                buttonRowContent,
                                                                                                Companion.getSetModifier(),
                                                                                            )
                                                                                            RowScopeInstance.a.let { rowScope ->
                                                                                                val cancelModifier = RowScope.b(
                                                                                                    rowScope,
                                                                                                    Modifier.a_5,
                                                                                                    1.0f,
                                                                                                    false,
                                                                                                    2,
                                                                                                    null
                                                                                                )
                                                                                                // The cancel button passes BlackBack3 and Black into
                                                                                                // two color slots of MainButton. The reserve button
                                                                                                // passes 0L in those same slots.
                                                                                                val cancelTextColor = RustColors.toComposeColor(
                                                                                                    JIColor.Black()
                                                                                                )
                                                                                                val cancelButtonColor = RustColors.toComposeColor(
                                                                                                    JIColor.BlackBack3()
                                                                                                )
                                                                                                // The dismiss action is rebuilt only when one of its captured states changes
                                                                                                var invalid = false
                                                                                                // The loop uses the non-short-circuit Boolean or, so
                                                                                                // composer.T is called for all five delegates on
                                                                                                // every full pass, even after one has reported a
                                                                                                // change. Switching to || would skip the later calls
                                                                                                // once invalid is true.
                                                                                                for (state in arrayOf(
                                                                                                    isTipsShowDelegate,
                                                                                                    isAppointShowDelegate,
                                                                                                    selectedDayDelegate,
                                                                                                    selectedHourDelegate,
                                                                                                    selectedMinuteDelegate
                                                                                                )) {
                                                                                                    invalid = invalid or composer.T(state)
                                                                                                }
                                                                                                var onCancel = composer.f()
                                                                                                // On the first pass the cached value is
                                                                                                // Composer.a.getEmpty(), so a DismissAppointDialog
                                                                                                // is built then; later passes reuse the stored one
                                                                                                // unless invalid is set. It captures the tips and
                                                                                                // appointment visibility delegates plus the selected
                                                                                                // day, hour and minute delegates.
                                                                                                if (invalid || onCancel == Composer.a.getEmpty()) {
                                                                                                    onCancel = DismissAppointDialog(
                                                                                                        isTipsShowDelegate, isAppointShowDelegate,
                                                                                                        selectedDayDelegate,
                                                                                                        selectedHourDelegate,
                                                                                                        selectedMinuteDelegate
                                                                                                    )
                                                                                                    composer.K(onCancel)
                                                                                                }
                                                                                                // The cancel button is labelled "取消" (Cancel), and
                                                                                                // its action is the cached onCancel cast to () ->
                                                                                                // Unit.
                                                                                                MainButton(
                                                                                                    cancelModifier,
                                                                                                    "取消",
                                                                                                    0.0f,
                                                                                                    cancelButtonColor,
                                                                                                    cancelTextColor,
                                                                                                    0L,
                                                                                                    null,
                                                                                                    0.0f,
                                                                                                    onCancel as () -> Unit,
                                                                                                    0L,
                                                                                                    false,
                                                                                                    composer,
                                                                                                    48,
                                                                                                    0,
                                                                                                    1764,
                                                                                                )
                                                                                                // The gap between the two buttons uses SizeKt.u with
                                                                                                // h_2.g(10f), whereas every other spacer here uses
                                                                                                // SizeKt.h.
                                                                                                SpacerKt.a(
                                                                                                    SizeKt.u(
                                                                                                        Modifier.a_5,
                                                                                                        h_2.g(
                                                                                                            10f
                                                                                                        )
                                                                                                    ),
                                                                                                    composer,
                                                                                                    6
                                                                                                )
                                                                                                // The reserve button is labelled "立即预约" (reserve
                                                                                                // now). Unlike onCancel, its ReserveLauncher is
                                                                                                // constructed anew on every full pass and never goes
                                                                                                // through composer.f() or K(). The launcher receives
                                                                                                // the coroutine scope, view model, device,
                                                                                                // statusEnum and activity, along with the UI-status,
                                                                                                // loading, appointment-visibility, selected hour,
                                                                                                // minute and day, current-mode and power-on-failure
                                                                                                // delegates. It is therefore given the same
                                                                                                // selection delegates that the label reads.
                                                                                                Modifier.a_5.let { modifier ->
                                                                                                    RowScope.b(
                                                                                                        rowScope,
                                                                                                        modifier,
                                                                                                        1.0f,
                                                                                                        false,
                                                                                                        2,
                                                                                                        null
                                                                                                    )
                                                                                                }.let { modifier ->
                                                                                                    MainButton(
                                                                                                        modifier,
                                                                                                        "立即预约",
                                                                                                        0.0f,
                                                                                                        0L,
                                                                                                        0L,
                                                                                                        0L,
                                                                                                        null,
                                                                                                        0.0f,
                                                                                                        ReserveLauncher(
                                                                                                            coroutineScope,
                                                                                                            model,
                                                                                                            currentDevice,
                                                                                                            statusEnum,
                                                                                                            activity,
                                                                                                            currentUIStatusDelegate,
                                                                                                            isShowLoadingDelegate,
                                                                                                            isAppointShowDelegate,
                                                                                                            selectedHourDelegate,
                                                                                                            selectedMinuteDelegate,
                                                                                                            selectedDayDelegate,
                                                                                                            currentModeDelegate,
                                                                                                            isShowPowerOnFailDelegate
                                                                                                        ),
                                                                                                        0L,
                                                                                                        false,
                                                                                                        composer,
                                                                                                        48,
                                                                                                        0,
                                                                                                        1788,
                                                                                                    )
                                                                                                }
                                                                                                // This composer.Q() comes after both buttons and
                                                                                                // ends the row's node sequence. The h_2.g(40f)
                                                                                                // spacer after it follows the row in call order.
                                                                                                composer.Q()
                                                                                                SpacerKt.a(
                                                                                                    SizeKt.h(
                                                                                                        Modifier.a_5,
                                                                                                        h_2.g(
                                                                                                            40f
                                                                                                        ),
                                                                                                    ),
                                                                                                    composer,
                                                                                                    6
                                                                                                )
                                                                                                // This is the last call of the full path, and it
                                                                                                // pairs with the ComposerKt.R call at the top
                                                                                                // because both depend on ComposerKt.I().
                                                                                                if (ComposerKt.I()) {
                                                                                                    ComposerKt.Q()
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
