/*
 * Builds a scheduling wheel with day, hour and minute columns and optional one-tap shortcut times,
 * along with the generic snapping wheel used for each column. NewAppointPicker keeps the chosen
 * hour, minute and day in remembered state. It derives the hour and minute option lists from the
 * initial time, the hour limit and the wall clock, and reports changes through its three
 * callbacks. Each ApCommonPicker column is driven by its firstIndex: when the parent changes the
 * selected state, the index changes, the column scrolls there and calls onSelect again, so parent
 * handlers also run after programmatic moves. isBeforeNow decides whether a chosen time falls
 * today or tomorrow.
 */
package com.rallato.app.component

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.PickerKVFactory
import com.rallato.app.models.JIColor
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.theme.ThemeColors

import java.time.LocalDateTime
import java.util.Calendar
import java.util.Optional

import kotlinx.coroutines.launch

/**
 * Reports hour and minute as wheel values and the day as its today or tomorrow label. A maxHour
 * below 24 puts a limit hour at the end of the hour list, and both the limit hour and the current
 * hour then offer shortened minute ranges.
 */
@Composable
fun NewAppointPicker(
    showAction: String = "运行",
    isShowShadow : Boolean = true,
    initHour : Int,
    initMinut : Int,
    isShowRecommend : Boolean = false,
    recommendTimeList : List<Map<String, Long>> = emptyList(),
    maxHour : Int = 24,
    onHourSelected : (Int) -> Unit,
    onMinuteSelected : (Int) -> Unit,
    onDaySelected : (String) -> Unit,
    selectBackColor : Color = RustColors.colorOf(JIColor.GreenBackF3F9F7()),
) {
    //小时
    val currentHour by remember {
        // Remembered once and never set, so later changes to initHour do not move it; it stays the
        // start of the hour range for the picker's life.
        mutableStateOf(initHour)
    }

    //分钟
    val currentMinute by remember {
        // Fixed initial minute; the current-hour branches compare against it, while Calendar
        // readings below give the wall-clock minute at the moment of a click.
        mutableStateOf(initMinut)
    }

    // hours from the current one up to 23, followed by 0 up to maxHour (or up to the current hour)
    var hours = (currentHour..23).map { value ->
        PickerKVFactory.createPickerKV(value.toString(), value.toLong())
    } + (0..(if (maxHour < 24) maxHour else currentHour)).map { value ->
        PickerKVFactory.createPickerKV(value.toString(), value.toLong())
    }

    // Minute options sit in remembered state so the click and hour handlers can swap in a shorter
    // range and the minute column recomposes with it; it starts as 0 to 59.
    var minutes = remember {
        val minuteList = mutableStateListOf<PickerKV>()
        minuteList.addAll((0..59).map { value ->
            PickerKVFactory.createPickerKV(value.toString(), value.toLong())
        })
        mutableStateOf(minuteList)
    }

    //天数类型list
    val dayList = listOf(
        PickerKVFactory.createPickerKV("今天", 0L),
        PickerKVFactory.createPickerKV("明天", 1L)
    )

    // Toasts cast this to Activity, so the picker must be hosted where LocalContext is an
    // Activity.
    val context = LocalContext.current

    // Example: currentHour 22 and maxHour 3 give hours 22, 23, 0, 1, 2, 3; with the default
    // maxHour 24 the second run ends at 22, so 22 appears twice and indexOf, which compares with
    // equals, finds the first.
    var hourstate by remember {
        mutableStateOf(hours[hours.indexOf(PickerKVFactory.createPickerKV(currentHour.toString(), currentHour.toLong()))])
    }

    var minstate by remember {
        // Looked up in the full 0 to 59 list, so any initMinut in that range is found; outside it
        // indexOf gives -1 and the index access throws.
        mutableStateOf(minutes.value[minutes.value.indexOf(PickerKVFactory.createPickerKV(currentMinute.toString(), currentMinute.toLong()))])
    }

    var daystate by remember {
        // Starts at today; the hour and minute handlers replace it with a new today or tomorrow
        // entry, and the day column finds that entry with indexOf.
        mutableStateOf(dayList[0])
    }

    // Under an hour limit the last hour offers only the minutes up to now. A shortcut minute past
    // that is capped to the last minute offered, with a toast.
    val capLastHour = { hourIndex: Int, minute: Int ->
        if (maxHour < 24 && hourIndex == hours.size - 1) {
            // The range ends at the wall-clock minute at click time, not at initMinut.
            minutes.value = (0..Calendar.getInstance().get(Calendar.MINUTE)).map { value ->
                PickerKVFactory.createPickerKV(value.toString(), value.toLong())
            }.toMutableStateList()
            minstate = minutes.value[minOf(minute, minutes.value.size - 1)]
            // Example: wall-clock minute 25 and shortcut minute 40 give options 0 to 25 and
            // minstate 25, and the toast shows because 40 is above 25.
            if (minute > minstate.value.toInt()) {
                ToastHelper.showContextToast(context as Activity, "您选择的时间超过最大可预约时间")
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
    ) {
        // Shortcut row on top, then the wheel block.
        Column {
            if (isShowRecommend) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "快捷选择：",
                        color = RustColors.colorOf(JIColor.GreenButton64AD92()),
                        fontSize = 15.sp,
                    )
                    // recommendTimeList must hold at least one map whenever isShowRecommend is
                    // true, because first() is read during composition; its "hour" and "minutes"
                    // keys feed both the click and the label.
                    val first = recommendTimeList.first()
                    Box(
                        modifier = Modifier
                            .size(72.dp, 32.dp)
                            .background(
                                color = RustColors.colorOf(JIColor.GreenBackE9F3EF()),
                                shape = RoundedCornerShape(20.dp)
                            )
                            .noRippleClickable {
                                // Missing keys fall back to the initial hour and minute. hourIndex
                                // is the first matching position in hours: 0 means the current
                                // hour, the last index the limit hour, and -1 an hour not offered,
                                // in which case the wheel moves to the last hour and maxHour is
                                // reported.
                                val hour = first["hour"]?.toInt() ?: currentHour
                                val hourIndex = hours.indexOf(PickerKVFactory.createPickerKV(hour.toString(), hour.toLong()))
                                hourstate = hours[if (hourIndex >= 0) hourIndex else hours.size - 1]
                                LogHelper.loge("=========hindex = $hourIndex   ${hourstate.value}")
                                onHourSelected(if (hourIndex < 0) maxHour else hour)
                                val minute = first["minutes"]?.toInt() ?: currentMinute
                                // Later hours open all minutes first, then capLastHour trims them
                                // if this is the limit hour.
                                if (hourIndex > 0) {
                                    minutes.value = (0..59).map { value ->
                                        PickerKVFactory.createPickerKV(value.toString(), value.toLong())
                                    }.toMutableStateList()
                                    // minstate is built fresh rather than taken from the list; the
                                    // minute column locates it through indexOf.
                                    minstate = PickerKVFactory.createPickerKV(minute.toString(), minute.toLong())
                                    capLastHour(hourIndex, minute)
                                } else if (hourIndex == 0) {
                                    // Under a limit, a shortcut minute after initMinut keeps the
                                    // current hour and offers minutes from the wall-clock minute
                                    // on; otherwise the time counts as passed and the selection
                                    // jumps to the last hour and its last allowed minute.
                                    if (maxHour < 24) {
                                        if (currentMinute < minute) {
                                            minutes.value = (Calendar.getInstance().get(Calendar.MINUTE)..59).map { value ->
                                                PickerKVFactory.createPickerKV(value.toString(), value.toLong())
                                            }.toMutableStateList()
                                            // Example: initMinut 10, wall-clock minute 20 and
                                            // shortcut minute 15 give options 20 to 59; 15 is
                                            // absent, so minute 20 is used.
                                            val minuteIndex = minutes.value.indexOf(PickerKVFactory.createPickerKV(minute.toString(), minute.toLong()))
                                            // Once the wall clock has passed the shortcut minute,
                                            // the first minute offered is taken.
                                            if (minuteIndex < 0) {
                                                minstate = minutes.value[0]
                                            } else {
                                                minstate = minutes.value[minuteIndex]
                                            }
                                        } else {
                                            minutes.value = (0..Calendar.getInstance().get(Calendar.MINUTE)).map { value ->
                                                PickerKVFactory.createPickerKV(value.toString(), value.toLong())
                                            }.toMutableStateList()
                                            // onHourSelected was already called with the shortcut
                                            // hour; this second call replaces it with the last
                                            // hour.
                                            hourstate = hours[hours.size - 1]
                                            onHourSelected(hourstate.value.toInt())
                                            minstate = minutes.value[minutes.value.size - 1]
                                        }
                                    } else {
                                        // Without a limit, a shortcut minute before initMinut
                                        // offers 0 up to the wall-clock minute, and one at or
                                        // after it offers 0 to 59; the minute is then picked from
                                        // that list by indexOf.
                                        minutes.value = (0..(if (currentMinute > minute) Calendar.getInstance().get(Calendar.MINUTE) else 59)).map { value ->
                                            PickerKVFactory.createPickerKV(value.toString(), value.toLong())
                                        }.toMutableStateList()
                                        val minuteIndex = minutes.value.indexOf(PickerKVFactory.createPickerKV(minute.toString(), minute.toLong()))
                                        minstate = minutes.value[minuteIndex]
                                    }
                                } else {
                                    // Hour not in the wheel: minutes run up to the wall-clock
                                    // minute and the latest one is chosen, matching the move to
                                    // the last hour.
                                    minutes.value = (0..Calendar.getInstance().get(Calendar.MINUTE)).map { value ->
                                        PickerKVFactory.createPickerKV(value.toString(), value.toLong())
                                    }.toMutableStateList()
                                    minstate = minutes.value[minutes.value.size - 1]
                                }
                                // Reported after every branch, so the parent receives the minute
                                // minstate ends on.
                                onMinuteSelected(minstate.value.toInt())
                                // Toasts only under an hour limit: for an hour not offered, or for
                                // a current-hour minute strictly before initMinut. A minute equal
                                // to initMinut is moved to the last hour without a toast.
                                if (hourIndex < 0 && maxHour < 24) {
                                    ToastHelper.showContextToast(context as Activity, "您选择的时间超过最大可预约时间")
                                }
                                if (hourIndex == 0 && minute < currentMinute && maxHour < 24) {
                                    ToastHelper.showContextToast(context as Activity, "您选择的时间超过最大可预约时间")
                                }
                            },
                    ) {
                        // Shows the hour and zero-padded minutes, e.g. hour 9 and minutes 5 give
                        // 9:05.
                        Text(
                            text = "${first["hour"]}:${if (first["minutes"].toString().length == 1) "0${first["minutes"]}" else first["minutes"]}",
                            modifier = Modifier.align(Alignment.Center),
                            color = RustColors.colorOf(JIColor.GreenButton64AD92()),
                            fontSize = 15.sp,
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))

                    // The second shortcut appears only when a second entry exists.
                    if (recommendTimeList.size > 1) {
                        val second = recommendTimeList[1]
                        Box(
                            modifier = Modifier
                                .size(72.dp, 32.dp)
                                .background(
                                    color = RustColors.colorOf(JIColor.GreenBackE9F3EF()),
                                    shape = RoundedCornerShape(20.dp)
                                )
                                .noRippleClickable {
                                    val hour = second["hour"]?.toInt() ?: currentHour
                                    val hourIndex = hours.indexOf(PickerKVFactory.createPickerKV(hour.toString(), hour.toLong()))
                                    // Unlike the first shortcut, index 0 is not kept: both the
                                    // current hour and an hour not offered move the wheel to the
                                    // last hour.
                                    hourstate = hours[if (hourIndex > 0) hourIndex else hours.size - 1]
                                    onHourSelected(if (hourIndex < 0) maxHour else hour)
                                    val minute = second["minutes"]?.toInt() ?: currentMinute
                                    // Later hours follow the same path as the first shortcut.
                                    if (hourIndex > 0) {
                                        minutes.value = (0..59).map { value ->
                                            PickerKVFactory.createPickerKV(value.toString(), value.toLong())
                                        }.toMutableStateList()
                                        minstate = PickerKVFactory.createPickerKV(minute.toString(), minute.toLong())
                                        capLastHour(hourIndex, minute)
                                    } else {
                                        // Every other case, including the current hour, offers
                                        // minutes up to the wall-clock minute and picks the
                                        // latest.
                                        minutes.value = (0..Calendar.getInstance().get(Calendar.MINUTE)).map { value ->
                                            PickerKVFactory.createPickerKV(value.toString(), value.toLong(), Optional.empty())
                                        }.toMutableStateList()
                                        // The wheel shows the last hour entry, so that hour is reported.
                                        onHourSelected(hourstate.value.toInt())
                                        minstate = minutes.value[minutes.value.size - 1]
                                    }
                                    onMinuteSelected(minstate.value.toInt())
                                    // This toast is shown for an hour not offered whatever maxHour
                                    // is.
                                    if (hourIndex < 0) {
                                        ToastHelper.showContextToast(context as Activity, "您选择的时间超过最大可预约时间")
                                    }
                                },
                        ) {
                            if (recommendTimeList.size > 1) {
                                Text(
                                    text = "${second["hour"]}:${if (second["minutes"].toString().length == 1) "0${second["minutes"]}" else second["minutes"]}",
                                    modifier = Modifier.align(Alignment.Center),
                                    color = RustColors.colorOf(JIColor.GreenButton64AD92()),
                                    fontSize = 15.sp,
                                )
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
            // Layers: the highlight band sits behind the wheels, centred so it lines up with their
            // middle row.
            Box {
                //中线
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .align(Alignment.Center)
                        .background(
                            color = selectBackColor.copy(alpha = 0.9f),
                            shape = RoundedCornerShape(12.dp)
                        ),
                )

                // Four equal-weight columns: day, hour, minute and the action label.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent)
                        .height(140.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The day column cannot be dragged; it moves only when daystate changes, which
                    // changes firstIndex and scrolls it.
                    ApCommonPicker(
                        isShowShadow = isShowShadow,
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        list = dayList,
                        firstIndex = dayList.indexOf(daystate),
                        selectedFontSize = 16.sp,
                        scrollable = false,
                        onSelect = {
                            LogHelper.loge(
                                "--------daystate = " + daystate.label +
                                        "  hourstate = " + hourstate.value + "  minstate = " + minstate.value
                            )
                        },
                    )

                    // firstIndex follows hourstate, so shortcut clicks that set hourstate scroll
                    // this wheel and rerun the onSelect below, which rebuilds the minute list and
                    // the day again.
                    ApCommonPicker(
                        isShowShadow = isShowShadow,
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        list = hours,
                        firstIndex = hours.indexOf(hourstate),
                        onSelect = {
                            LogHelper.loge(" -----------onHourSelected--------- = ${it.value}    ")
                            hourstate = it
                            onHourSelected(it.value.toInt())
                            if (maxHour < 24) {
                                // Example with current hour 22 and maxHour 3: choosing 3 trims
                                // minutes to the wall clock, 22 starts the minutes at initMinut,
                                // and any other hour offers all 60.
                                if (hours.indexOf(PickerKVFactory.createPickerKV(hourstate.value.toString(), hourstate.value, Optional.empty()))
                                    == hours.size - 1
                                ) {
                                    // last selectable hour: minutes only up to now
                                    minutes.value = (0..Calendar.getInstance().get(Calendar.MINUTE)).map { value ->
                                        PickerKVFactory.createPickerKV(value.toString(), value.toLong(), Optional.empty())
                                    }.toMutableStateList()
                                    LogHelper.loge("---------111111currentminute -------- $currentMinute")
                                    // Caps the minute to the last one offered and reports the minute shown on the
                                    // wheel.
                                    minstate = minutes.value[minOf(minstate.value.toInt(), minutes.value.size - 1)]
                                    onMinuteSelected(minstate.value.toInt())
                                } else if (hours.indexOf(PickerKVFactory.createPickerKV(hourstate.value.toString(), hourstate.value, Optional.empty())) == 0) {
                                    // current hour: minutes from the initial minute on
                                    minutes.value = (currentMinute..59).map { value ->
                                        PickerKVFactory.createPickerKV(value.toString(), value.toLong(), Optional.empty())
                                    }.toMutableStateList()
                                    LogHelper.loge("---------222222currentminute -------- $currentMinute")
                                    // Reports initMinut, the first minute offered, while minstate
                                    // itself is left as it was.
                                    onMinuteSelected(currentMinute)
                                } else {
                                    LogHelper.loge("---------333333currentminute -------- $currentMinute")
                                    minutes.value = (0..59).map { value ->
                                        PickerKVFactory.createPickerKV(value.toString(), value.toLong(), Optional.empty())
                                    }.toMutableStateList()
                                }
                            } else {
                                // Without a limit every hour offers all 60 minutes.
                                minutes.value = (0..59).map { value ->
                                    PickerKVFactory.createPickerKV(value.toString(), value.toLong(), Optional.empty())
                                }.toMutableStateList()
                            }
                            if (isBeforeNow(hourstate.value.toInt(), minstate.value.toInt())) {
                                // Example: at 22:30, choosing 1:00 is already past today, so the
                                // day becomes tomorrow; choosing 23:00 keeps today.
                                daystate = PickerKVFactory.createPickerKV("明天", 1L)
                                onDaySelected(daystate.label)
                            } else {
                                daystate = PickerKVFactory.createPickerKV("今天", 0L)
                                onDaySelected(daystate.label)
                            }
                        }
                    )

                    // Both the list and firstIndex follow state, so swapping minutes.value or
                    // minstate moves this wheel; an index of -1 is treated as 0 by the column's
                    // effect.
                    ApCommonPicker(
                        isShowShadow = isShowShadow,
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        list = minutes.value,
                        firstIndex = minutes.value.indexOf(minstate),
                        onSelect = {
                            minstate = it
                            onMinuteSelected(it.value.toInt())
                            if (isBeforeNow(hourstate.value.toInt(), minstate.value.toInt())) {
                                // Same today or tomorrow rule as the hour column, checked with the
                                // new minute.
                                daystate = PickerKVFactory.createPickerKV("明天", 1L)
                                onDaySelected(daystate.label)
                            } else {
                                daystate = PickerKVFactory.createPickerKV("今天", 0L)
                                onDaySelected(daystate.label)
                            }
                        }
                    )

                    // Fourth column shows showAction centred beside the wheels.
                    Text(
                        showAction,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(Color.Transparent)
                            .align(Alignment.CenterVertically),
                        color = RustColors.colorOf(JIColor.BlackDesc40()),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/** True when the given time of today is already past (compared to the minute). */
fun isBeforeNow(hour: Int, minute: Int): Boolean {
    // Seconds and nanos are zeroed so the comparison works by minute: at 10:15:40, isBeforeNow(10,
    // 15) is false and isBeforeNow(10, 14) is true.
    val now = LocalDateTime.now().withSecond(0).withNano(0)
    // Keeps today's date from now; withHour and withMinute throw DateTimeException for an hour
    // outside 0 to 23 or a minute outside 0 to 59.
    val targetTimeToday = now
        .withHour(hour)
        .withMinute(minute)
        .withSecond(0)
        .withNano(0)
    LogHelper.loge("====== now = $now  targetTimeToday = $targetTimeToday")
    // Strictly greater, so the current minute still counts as today.
    return now > targetTimeToday
}


/**
 * Vertical wheel of 46dp rows in a 138dp box, three rows visible, with the middle row as the
 * selection. onSelect fires when a settled scroll changes the value, and each time firstIndex
 * changes, including the first composition.
 */
@Composable
fun ApCommonPicker(
    isShowShadow : Boolean = true,
    modifier: Modifier = Modifier,
    list: List<PickerKV>,
    firstIndex: Int,
    selectedFontSize: TextUnit = 20.sp,
    scrollable: Boolean = true,
    onSelect: (PickerKV) -> Unit,
) {
    // The state indexes extendedList: first visible item i puts extendedList[i + 1], that is
    // list[i], in the middle row. Example: firstIndex 2 shows list[1], list[2] and list[3], with
    // list[2] in the middle.
    val listState = rememberLazyListState(firstIndex)
    // Scope tied to the composition, so a snap launched in it keeps running when the scroll effect
    // below restarts.
    val coroutineScope = rememberCoroutineScope()
    // an empty item before and after the list, so the first and last entries can reach the middle row
    val extendedList =
        listOf(PickerKVFactory.createPickerKV()) + list + listOf(PickerKVFactory.createPickerKV())
    //当前选中的选项状态
    var currentValue by remember {
        // Read only at first composition; firstIndex must be a valid index then, since this access
        // is not clamped.
        mutableStateOf(list[firstIndex])
    }
    val lastSelectedValue = remember {
        // Last reported value, so a settled scroll that lands on the same value sends no callback.
        mutableStateOf(currentValue.value)
    }
    val fitststateIndex = remember {
        // Derived so readers observe only changes in the first visible index.
        derivedStateOf { listState.firstVisibleItemIndex }
    }
    // Reruns whenever firstIndex changes and reports currentValue, which is the item last set by
    // this effect: list[firstIndex], the item now in the middle row.
    LaunchedEffect(firstIndex) {
        LogHelper.loge("firstIndex = $firstIndex  ")
        // A negative firstIndex, as from a failed indexOf, is treated as 0.
        listState.scrollToItem(if (firstIndex < 0) 0 else firstIndex)
        currentValue = list[if (firstIndex < 0) 0 else firstIndex]
        lastSelectedValue.value = currentValue.value
        // Called even when the value is unchanged, so the parent handler runs on every index
        // change.
        onSelect(currentValue)
    }
    // The key flips when scrolling starts and when it stops; only the stop case does work.
    LaunchedEffect(!listState.isScrollInProgress) {
        coroutineScope.launch {
            // once scrolling stops, snap to the item and report the middle one if it changed
            if (!listState.isScrollInProgress) {
                // Snaps so the first visible item is fully aligned, then reads the middle entry
                // with the one-item offset.
                listState.animateScrollToItem(fitststateIndex.value)
                currentValue = extendedList[fitststateIndex.value + 1]
                // Compares the value field, so two entries with the same value but different
                // labels count as unchanged.
                if (lastSelectedValue.value != currentValue.value) {
                    lastSelectedValue.value = currentValue.value
                    onSelect(currentValue)
                }
            }
        }
    }

    Box(
        modifier = Modifier.height(138.dp).then(modifier)
    ) {
        LazyColumn(
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Padding entries have the same height as real ones, so the first and last entries can
            // still sit in the middle row.
            items(extendedList.size) { index ->
                val item = extendedList[index]
                // Uses equals against currentValue, so every entry equal to it is drawn as
                // selected.
                val isSelected = item == currentValue
                Box(
                    modifier = modifier.height(46.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = item.label,
                        color = if (isSelected) RustColors.colorOf(JIColor.GreenButton64AD92()) else RustColors.colorOf(JIColor.BlackDesc40()),
                        fontSize = if (isSelected) selectedFontSize else 14.sp,
                    )
                }
            }
        }

        // Gradient overlay drawn over the top of the column.
        if (isShowShadow) {
            Spacer(
                modifier = modifier
                    .background(brush = ThemeColors.gradientBrush)
                    .height(60.dp)
                    .width(120.dp)
            )
        }
        // Programmatic scrolls from the firstIndex effect still move the list, so such a column
        // changes only when its firstIndex changes.
        if (!scrollable) {
            // transparent overlay that swallows the scroll gestures
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
            }
        }
    }
}
