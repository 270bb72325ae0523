/*
 * Builds the appointment panel for one composer pass. It logs an analytics event, then passes a
 * start-or-end label and an estimated end-time string to b3_2.b. Between them sit a TimeSelector
 * inside a centered container, and it ends with a row holding the cancel and book-now buttons. The
 * duration in showAptime, together with selectedDay, selectedHour and selectedMinute, feeds both
 * the end-time text and the AppointConfirmAction handed to the book-now button. Listener and
 * cancel-action objects are kept in composer slots and rebuilt only when their states report a
 * change.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.layout.i_2
import androidx.compose.foundation.layout.l_2
import androidx.compose.foundation.layout.n1_2
import androidx.compose.foundation.layout.p1_2
import androidx.compose.foundation.layout.q1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.layout.t1_2
import androidx.compose.material.b3_2
import androidx.compose.material.m0_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.f_2
import androidx.compose.runtime.i4_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2
import androidx.compose.ui.c_2
import androidx.compose.ui.node.g_2
import androidx.compose.ui.text.font.a0_2
import androidx.compose.ui.text.o0_2
import androidx.compose.ui.text.style.j
import com.rallato.app.component.CommonButtonKt
import com.rallato.app.component.TimeSelectorKt
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.CookMenu2_New
import com.rallato.app.model.Device2
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Calendar
import kotlin.jvm.internal.g0_2
import kotlinx.coroutines.CoroutineScope
import z0.h_2
import z0.x_2

/**
 * Each call recomputes showAptime, the label and the end-time text from these fields. The instance
 * keeps no values of its own between calls.
 */
class AppointContent(
    private val model: DeviceViewModel,
    private val currentMode: MutableState<CookMenu2_New?>,
    private val selectedTimePickerKV: MutableState<*>,
    private val currentDevice: Device2,
    private val selectedHour: MutableState<Int>,
    private val selectedMinute: MutableState<Int>,
    private val selectedDay: MutableState<String>,
    private val isTipsShow: MutableState<Boolean>,
    private val isShowAppoint: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val currentUIStatus: MutableState<Int>,
    private val statusEnum: g0_2,
    private val activity: CookDetailActivity,
    private val isExpanded: MutableState<Boolean>,
) : (n_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: n_2,
        changed: Int
    ) {
        // When changed masked with 11 equals 2 and composer.t() is true, composer.A() is the only
        // call made. On such a pass no event is sent and nothing below is recomputed.
        if ((changed and 11) == 2 && composer.t()) {
            composer.A()
        } else {
            // q_2.R runs only under q_2.I(), and the matching q_2.Q() at the end is guarded the
            // same way, so both checks must change together.
            if (q_2.I()) {
                q_2.R(
                    -805270477,
                    changed,
                    -1,
                    "com.rallato.app.ui.device.CookDetailActivity.ProgramContent.<anonymous>.<anonymous> (CookDetailActivity.kt:1705)"
                )
            }
            // The parameters go in an insertion-ordered map. It stays empty when there is no
            // current mode or its modeName() is empty, and the event is still sent in that case.
            val initor = kotlin.collections.linkedMapOf<String, String>()
            if (CookDetailActivity.getCurrentMode(currentMode) != null) {
                if (CookDetailActivity.getCurrentMode(currentMode)!!.modeName().length > 0) {
                    initor["mode"] = CookDetailActivity.getCurrentMode(currentMode)!!.modeName().toString()
                }
            }
            // This fires on every pass that gets past the check above, not once per opening of the
            // panel.
            MobAgent.onEvent("RALLATO_APP_XHSB_YY", initor)

            // When AppHelper.deviceModeVOList has entries, Device2.ovenAppointTargetTIme is used
            // and the filter picker is ignored; otherwise the picker value is turned into a
            // string. Either way it must be an integer string, because the end-time text and the
            // confirm action both call toInt() on it.
            val showAptime =
                if (AppHelper.deviceModeVOList.isNotEmpty()) Device2.ovenAppointTargetTIme else CookDetailActivity.readFilterPicker(
                    selectedTimePickerKV
                ).value.toString()
            // Only the exact value "appointmentStartTime" selects the start-time label (预约开始时间).
            // Any other value, or a missing key, gives the end-time label (预约结束时间).
            var appointTimeType =
                if (model.detailData().device.appoint_time_map["appointTimeType"] == "appointmentStartTime") {
                    "预约开始时间"
                } else {
                    "预约结束时间"
                }
            val textAlignCenter = j.b.getCenter_e0LSkKk()
            val titleStyle = o0_2(
                0L, x_2.g(16), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null,
                0, 0, 0L, null, null, null, 0, 0, null, 16777213, null
            )
            val fontWeight = a0_2.b.getMedium()
            val baseModifier = androidx.compose.ui.j.a_5
            // appointTimeType goes to b3_2.b with the medium font weight, the centered alignment
            // and titleStyle.
            b3_2.b(
                appointTimeType,
                e1_2.l(
                    r1_2.g(baseModifier, 0.0f, 1, null),
                    h_2.g(24f),
                    h_2.g(24f),
                    h_2.g(24f),
                    h_2.g(10f)
                ),
                0L,
                0L,
                null,
                fontWeight,
                null,
                0L,
                null,
                j.h(textAlignCenter),
                0L,
                0,
                false,
                0,
                0,
                null,
                titleStyle,
                composer,
                196608,
                1572864,
                64988
            )

            t1_2.a(
                r1_2.h(baseModifier, h_2.g(16f)),
                composer,
                6
            )
            val dividerColor = ThemeColors.colorOf(JIColor.BlackBack5())
            m0_2.a(
                e1_2.k(baseModifier, h_2.g(20f), 0.0f, 2, null),
                dividerColor,
                h_2.g(1f),
                0.0f,
                composer,
                390,
                8
            )
            t1_2.a(
                r1_2.h(baseModifier, h_2.g(6f)),
                composer,
                6
            )
            // 预约时间选择区域（Box 布局）
            val boxModifier = e1_2.k(
                r1_2.g(baseModifier, 0.0f, 1, null),
                h_2.g(24f),
                0.0f,
                2,
                null
            )
            // This opens the picker container. The centered measure policy, the resolved
            // composition locals, the composite key hash and the materialized boxModifier are
            // written through the updater. The hash is rewritten only when the updater reports m()
            // or holds a different hash. The composer.Q() after TimeSelector ends this section, so
            // the two must stay paired.
            val alignment = c_2.a
            val center = alignment.getCenter()
            val boxMeasurePolicy = i_2.h(center, false)
            val currentCompositeKeyHash = k_2.a(composer, 0)
            val currentCompositeLocalMap = composer.F()
            val materialize = androidx.compose.ui.h_2.e(composer, boxModifier)
            val constructor = g_2.f0.getConstructor()
            if (composer.w() !is f_2) {
                k_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(constructor)
            } else {
                composer.H()
            }
            val boxUpdater = i4_2.a(composer)
            i4_2.c(boxUpdater, boxMeasurePolicy, g_2.f0.getSetMeasurePolicy())
            i4_2.c(boxUpdater, currentCompositeLocalMap, g_2.f0.getSetResolvedCompositionLocals())
            val setCompositeKeyHash = g_2.f0.getSetCompositeKeyHash()
            if (boxUpdater.m() || boxUpdater.f() != currentCompositeKeyHash) {
                boxUpdater.K(currentCompositeKeyHash)
                boxUpdater.R(currentCompositeKeyHash, setCompositeKeyHash)
            }
            i4_2.c(boxUpdater, materialize, g_2.f0.getSetModifier())
            val boxScope = l_2.a
            // Calendar field 11 is HOUR_OF_DAY (0 to 23) and 12 is MINUTE. They are read from two
            // separate instances on every pass and become the selector's initial hour and minute.
            var defaultHour = Calendar.getInstance().get(11)
            var defaultMinute = Calendar.getInstance().get(12)
            val mainColor = ThemeColors.colorOf(JIColor.BrownBackFAF8F7())
            // Both values come from appointPickerVOList(). An empty list gives hasPickerList false
            // and passes an empty modeList to TimeSelector.
            val hasPickerList = currentDevice.appointPickerVOList().isNotEmpty()
            val modeList = currentDevice.appointPickerVOList()

            // Each listener is created only when composer.T reports its state as changed or
            // composer.f() returns the Empty sentinel, and is then stored with composer.K;
            // otherwise the stored object is reused. The unchecked casts in the TimeSelector call
            // rely on each slot holding the listener built here, so the three blocks must keep
            // this order.
            val hourChanged = composer.T(selectedHour)
            var rememberedValue = composer.f()
            if (hourChanged || rememberedValue == n_2.a.getEmpty()) {
                rememberedValue = HourChangeListener(selectedHour)
                composer.K(rememberedValue)
            }
            val minuteChanged = composer.T(selectedMinute)
            var rememberedValue2 = composer.f()
            if (minuteChanged || rememberedValue2 == n_2.a.getEmpty()) {
                rememberedValue2 = MinuteChangeListener(selectedMinute)
                composer.K(rememberedValue2)
            }
            val dayChanged = composer.T(selectedDay)
            var rememberedValue3 = composer.f()
            if (dayChanged || rememberedValue3 == n_2.a.getEmpty()) {
                rememberedValue3 = DayChangeListener(selectedDay)
                composer.K(rememberedValue3)
            }

            // The three listeners are built around selectedHour, selectedMinute and selectedDay,
            // which are the same states the end-time text and AppointConfirmAction read.
            TimeSelectorKt.TimeSelector(
                null,
                false,
                defaultHour,
                defaultMinute,
                hasPickerList,
                modeList,
                0,
                rememberedValue as (Int) -> Unit,
                rememberedValue2 as (Int) -> Unit,
                rememberedValue3 as (String) -> Unit,
                mainColor,
                composer,
                262144,
                0,
                67
            )
            // This ends the picker section begun by the setup sequence above.
            composer.Q()
            t1_2.a(
                r1_2.h(baseModifier, h_2.g(6f)),
                composer,
                6
            )
            // It uses the same five arguments as AppointConfirmAction, so this preview and the
            // countdown started on confirm come from one calculation. The today flag is true only
            // when the day label equals 今天 (today) exactly; any other label passes false with the
            // same hour and minute.
            val endTimeText = "预计结束时间：" + Device2.calculateEndTime(
                true,
                showAptime.toInt(),
                CookDetailActivity.getTempLabel(selectedDay) == "今天",
                CookDetailActivity.getTempStep(selectedHour),
                CookDetailActivity.getTimeStep(selectedMinute)
            )
            val endTimeAlign = j.b.getCenter_e0LSkKk()
            val endTimeStyle = o0_2(
                0L, x_2.g(16), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null,
                0, 0, 0L, null, null, null, 0, 0, null, 16777213, null
            )
            b3_2.b(
                endTimeText,
                e1_2.k(
                    e1_2.k(
                        r1_2.g(baseModifier, 0.0f, 1, null),
                        0.0f,
                        h_2.g(14f),
                        1,
                        null
                    ),
                    h_2.g(24f), 0.0f, 2, null
                ),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                j.h(endTimeAlign),
                0L,
                0,
                false,
                0,
                0,
                null,
                endTimeStyle,
                composer,
                48,
                1572864,
                65020
            )
            t1_2.a(
                r1_2.h(baseModifier, h_2.g(10f)),
                composer,
                6
            )
            // 取消 / 立即预约 按钮行（Row 布局）
            val rowModifier = e1_2.k(
                r1_2.g(baseModifier, 0.0f, 1, null),
                h_2.g(24f),
                0.0f,
                2,
                null
            )
            // This repeats the container setup for the button row, with rowMeasurePolicy built
            // from e_2.a.f() and top alignment. The composer.Q() after the second button ends it.
            val rowMeasurePolicy = n1_2.b(e_2.a.f(), alignment.getTop(), composer, 0)
            val rowCompositeKeyHash = k_2.a(composer, 0)
            val rowCompositeLocalMap = composer.F()
            val materialize2 = androidx.compose.ui.h_2.e(composer, rowModifier)
            val constructor2 = g_2.f0.getConstructor()
            if (composer.w() !is f_2) {
                k_2.c()
            }
            composer.s()
            if (composer.m()) {
                composer.o(constructor2)
            } else {
                composer.H()
            }
            val rowUpdater = i4_2.a(composer)
            i4_2.c(rowUpdater, rowMeasurePolicy, g_2.f0.getSetMeasurePolicy())
            i4_2.c(rowUpdater, rowCompositeLocalMap, g_2.f0.getSetResolvedCompositionLocals())
            val setCompositeKeyHash2 = g_2.f0.getSetCompositeKeyHash()
            if (rowUpdater.m() || rowUpdater.f() != rowCompositeKeyHash) {
                rowUpdater.K(rowCompositeKeyHash)
                rowUpdater.R(rowCompositeKeyHash, setCompositeKeyHash2)
            }
            i4_2.c(rowUpdater, materialize2, g_2.f0.getSetModifier())
            val rowScope = q1_2.a
            // Boolean `or` does not short-circuit, so composer.T is called for all five keys on
            // every pass, even after one returns true. If any key reports a change, a new
            // ResetAppointAction is built over the five states and stored.
            var cancelInvalid = false
            val cancelModifier = p1_2.b(rowScope, baseModifier, 1.0f, false, 2, null)
            val cancelTextColor = ThemeColors.colorOf(JIColor.Black())
            val cancelBackground = ThemeColors.colorOf(JIColor.BlackBack3())
            val cancelKeys = arrayOf<Any>(isTipsShow, isShowAppoint, selectedDay, selectedHour, selectedMinute)
            for (key in cancelKeys) {
                cancelInvalid = cancelInvalid or composer.T(key)
            }
            var cancelAction = composer.f()
            if (cancelInvalid || cancelAction == n_2.a.getEmpty()) {
                cancelAction = ResetAppointAction(
                    isTipsShow,
                    isShowAppoint,
                    selectedDay,
                    selectedHour,
                    selectedMinute
                )
                composer.K(cancelAction)
            }
            // This is the cancel (取消) button, and it uses the cached cancelAction. Both buttons
            // get their modifier from p1_2.b with 1.0f.
            CommonButtonKt.CommonButton(
                cancelModifier,
                "取消",
                0.0f,
                cancelBackground,
                cancelTextColor,
                0L,
                null,
                0.0f,
                cancelAction as () -> Unit,
                0L,
                false,
                composer,
                48,
                0,
                1764
            )
            t1_2.a(
                r1_2.v(baseModifier, h_2.g(10f)),
                composer,
                6
            )
            // This is the book-now (立即预约) button. Unlike the cancel action, AppointConfirmAction
            // is built anew on every pass and captures the current showAptime. Nothing runs until
            // the button invokes it.
            CommonButtonKt.CommonButton(
                p1_2.b(rowScope, baseModifier, 1.0f, false, 2, null),
                "立即预约",
                0.0f,
                0L,
                0L,
                0L,
                null,
                0.0f,
                AppointConfirmAction(
                    currentDevice,
                    showAptime,
                    coroutineScope,
                    currentUIStatus,
                    isShowAppoint,
                    selectedDay,
                    selectedHour,
                    selectedMinute,
                    model,
                    statusEnum,
                    activity,
                    currentMode,
                    isExpanded
                ),
                0L,
                false,
                composer,
                48,
                0,
                1788
            )
            // This ends the button row begun by the second setup sequence.
            composer.Q()
            t1_2.a(
                r1_2.h(baseModifier, h_2.g(40f)),
                composer,
                6
            )
            // This matches the guarded q_2.R call at the start.
            if (q_2.I()) {
                q_2.Q()
            }
        }
    }
}
