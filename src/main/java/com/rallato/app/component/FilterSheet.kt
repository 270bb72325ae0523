/*
 * Renders a filter sheet as a scrollable list of collapsible sections, each offering options whose
 * child values can be picked as text chips or color swatches, with a cancel, reset and confirm bar
 * below. FilterContentSheet owns the selection state: a snapshot map from code to name plus a
 * plain list of the picked WardrobeLabelClone objects. It hands both by reference to Section for
 * every entry in data. Section mutates that shared map and list directly from its click handlers,
 * so the sheet sees picks without any callback; only chip taps also report through onItemClick.
 * Confirm reads the same map and list and forwards them, while reset clears them.
 */
package com.rallato.app.component

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.AppColor
import com.rallato.app.ui.theme.AppColorProvider

/**
 * The selectedItem argument is read only inside the launched effect, so a different value passed
 * after the first composition does not re-seed the sheet. Header texts from data serve as the
 * expansion keys.
 */
@Composable
fun FilterContentSheet(
    data: List<SectionData>,
    selectedItem: List<WardrobeLabelClone> = mutableListOf(),
    onCancelClick: () -> Unit,
    onConfirmClick: (String, Map<String, String>, List<WardrobeLabelClone>) -> Unit,
    onItemClick: (List<WardrobeLabelClone>) -> Unit,
    onResetClick: () -> Unit
) {
    val context = LocalContext.current
    // Holds the header texts of expanded sections. It is a snapshot list inside a state holder, so
    // replacing the list and adding or removing names both recompose the LazyColumn.
    val expandedKeys = remember { mutableStateOf(mutableStateListOf<String>()) }
    // Maps code to name for every picked child. Because it is a snapshot map, the containsKey
    // reads in Section recompose chips and swatches when entries change. Confirm tests this map to
    // decide whether anything is selected.
    val filterCodeList by remember { mutableStateOf(mutableStateMapOf<String, String>()) }
    // Picked child objects in the order they were chosen. This is a plain list, so changing it
    // alone triggers no recomposition; the selected look comes from the map above.
    val filterItemList by remember { mutableStateOf(mutableListOf<WardrobeLabelClone>()) }

    // Underscore-joined codes of the initial selection, sent back unchanged on confirm. It stays
    // empty when the sheet opens with nothing picked.
    var oldKey by remember { mutableStateOf("") }

    // Keyed on Unit, so this runs once, after the first composition; until it runs, no section is
    // expanded.
    LaunchedEffect(Unit) {
        if (selectedItem.isNotEmpty()) {
            filterItemList.addAll(selectedItem)
            // associate keeps the last name for a repeated code, so two selected items sharing a
            // code leave one map entry while the list still holds both.
            filterCodeList.putAll(filterItemList.associate { it.code to it.name })
            // Joins every code with underscores in the map's key order; for example, two codes A
            // and B give a single string such as A_B.
            oldKey = filterCodeList.keys.joinToString("_")
        }
        // Replaces the list with every header text, so all sections open expanded, including when
        // no selection was passed in.
        expandedKeys.value = data.map { it.headerText }.toMutableStateList()
    }
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) lets the list take all the height left over after the fixed 80dp action row.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .background(Color(0xFFF7F7F7), RoundedCornerShape(16.dp))
        ) {
            // Iterates a copy of data. name reads data[index], which is the same section as
            // sectionData.
            data.toMutableList().forEachIndexed { index, sectionData ->
                val name = data[index].headerText
                // Each call adds two lazy entries, a sticky header and a body item. Header text is
                // the expansion key, so sections with equal header texts open and close together.
                Section(
                    sectionData = sectionData,
                    index = index,
                    isExpanded = expandedKeys.value.contains(name),
                    selctedFilterValue = filterCodeList,
                    selectedItem = filterItemList,
                    onHeaderClick = {
                        if (expandedKeys.value.contains(name)) {
                            // Removal or insertion mutates the snapshot list in place, which
                            // recomposes this block with the new isExpanded.
                            expandedKeys.value.remove(name)
                        } else {
                            expandedKeys.value.add(name)
                        }
                        LogHelper.loge("name ========$name")
                        expandedKeys.value.map {
                            // map is used only to log each expanded key; its result is discarded.
                            LogHelper.loge("expandedKeys ========$it")
                        }
                    },
                    onItemClick = { onItemClick(it) }
                )
            }
        }
        Row(
            modifier = Modifier
                .background(Color.White)
                .height(80.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(24.dp))
            // A 48dp rounded square with a close icon that calls onCancelClick; no selection state
            // is changed here.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(AppColorProvider.getColor(JIColor.BlackBack3()), RoundedCornerShape(12.dp))
                    .composed {
                        // composed lets remember create the interaction source inside the
                        // modifier, and indication null removes the press ripple; the same pattern
                        // is used for every clickable in this file.
                        clickable(
                            enabled = true,
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ) {
                            onCancelClick()
                        }
                    }
            ) {
                Image(
                    painter = painterResource(id = R.drawable.close_back),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center)
                )
            }
            Spacer(modifier = Modifier.width(14.dp))
            // Reset: weight 2f against confirm's 3f splits the space between the spacers two to
            // three. Its click calls onResetClick first, then empties the map and the list; the
            // isChecked flags of options keep their values.
            MainButton(
                modifier = Modifier.weight(2f),
                name = "",
                color = AppColorProvider.getColor(JIColor.BlackBack3()),
                textColor = Color.Black,
                onClick = {
                    onResetClick()
                    filterCodeList.clear()
                    filterItemList.clear()
                }
            )
            Spacer(modifier = Modifier.width(14.dp))
            // Confirm: an empty map shows a toast and skips onConfirmClick.
            MainButton(
                modifier = Modifier.weight(3f),
                name = "",
                color = Color.Black,
                textColor = Color.White,
                onClick = {
                    LogHelper.loge("filterCodeList ====== $filterCodeList    filterItemList ====== $filterItemList")
                    if (filterCodeList.isEmpty()) {
                        ToastHelper.showContextToast(context, "")
                    } else {
                        // The list is copied with toMutableList, but the map is passed as the live
                        // snapshot map, so later edits in the sheet are visible through it.
                        onConfirmClick(oldKey, filterCodeList, filterItemList.toMutableList())
                    }
                }
            )
            Spacer(modifier = Modifier.width(24.dp))
        }
    }
}

/**
 * Adds one section to the enclosing lazy list: a sticky header that stays pinned while its body
 * scrolls, and a body item listing options and their child values. Section is not a composable
 * itself; its content lambdas are, which is why remember works inside them. selctedFilterValue and
 * selectedItem are the sheet's own map and list, mutated in place.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
fun LazyListScope.Section(
    sectionData: SectionData,
    index: Int,
    isExpanded: Boolean,
    selctedFilterValue: MutableMap<String, String>,
    selectedItem: MutableList<WardrobeLabelClone>,
    onHeaderClick: () -> Unit,
    onItemClick: (List<WardrobeLabelClone>) -> Unit
) {
    stickyHeader {
        // Arrow rotation is kept in the header's own remembered state and flips on each click; it
        // is not derived from isExpanded.
        var isRotated by remember { mutableStateOf(false) }
        // Animates between 0 and 180 degrees over 500 ms whenever isRotated changes.
        val rotation by animateFloatAsState(
            targetValue = if (isRotated) 180f else 0f,
            animationSpec = tween(durationMillis = 500)
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(Color.White)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp, vertical = 20.dp)
                    .composed {
                        clickable(
                            enabled = true,
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ) {
                            // Flips the arrow first, then lets the sheet toggle this section's
                            // key.
                            isRotated = !isRotated
                            onHeaderClick()
                        }
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "" + sectionData.headerText + "",
                    color = AppColorProvider.getColor(JIColor.Black()),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_cloack_filter_expand),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(rotation)
                )
            }
            // Aligned to the bottom of the 60dp box, so the line sits under the header row with
            // 24dp side insets.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 24.dp),
                color = AppColorProvider.getColor(JIColor.BlackBack5()),
                thickness = 1.dp
            )
        }
    }
    // The body is added as one item even when collapsed; expanding only changes what it contains.
    item {
        // animateContentSize animates the body's height as it grows from nothing to the option
        // list and shrinks back.
        Column(
            modifier = Modifier
                .animateContentSize()
                .background(Color(0xFFF7F7F7))
        ) {
            // Only WardrobeLabelClone entries in items are shown; elements of any other type are
            // dropped.
            val options = sectionData.items.filterIsInstance<WardrobeLabelClone>()
            // A collapsed section, or one without such entries, renders an empty column.
            if (isExpanded && options.size > 0) {
                options.forEachIndexed { _, item ->
                    if (options.size > 1) {
                        // The name row with its toggle appears only when the section has two or
                        // more options; a single option shows just its children.
                        Spacer(modifier = Modifier.height(20.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(28.dp)
                                .padding(end = 20.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = item.name,
                                modifier = Modifier.padding(start = 20.dp),
                                color = Color.Black.copy(alpha = 0.8f),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W500
                            )
                            Box(
                                modifier = Modifier
                                    .size(48.dp, 28.dp)
                                    .background(Color.White, RoundedCornerShape(14.dp))
                                    .composed {
                                        clickable(
                                            enabled = true,
                                            indication = null,
                                            interactionSource = remember { MutableInteractionSource() }
                                        ) {
                                            // Group toggle: flipping isChecked selects or clears
                                            // all children of this option at once. Unlike chip
                                            // taps, this path does not call onItemClick.
                                            item.isChecked.value = !item.isChecked.value
                                            if (item.isChecked.value) {
                                                item.data.forEach {
                                                    // Removing an already selected child before
                                                    // re-adding it keeps the map and the list from
                                                    // holding it twice. For example, with children X and
                                                    // Y where X is already picked, checking leaves map
                                                    // {X, Y} and X once in the list, provided the stored
                                                    // X equals this one.
                                                    if (selctedFilterValue.containsKey(it.code)) {
                                                        selctedFilterValue.remove(it.code)
                                                        selectedItem.remove(it)
                                                    }
                                                    selctedFilterValue[it.code] = it.name
                                                    selectedItem.add(it)
                                                }
                                            } else {
                                                // Unchecking removes every child code of this
                                                // option, including codes that were picked
                                                // individually beforehand.
                                                item.data.forEach {
                                                    selctedFilterValue.remove(it.code)
                                                    selectedItem.remove(it)
                                                }
                                            }
                                            LogHelper.loge("selectedItem -==========  $selectedItem")
                                        }
                                    }
                            ) {
                                Text(
                                    text = "",
                                    modifier = Modifier.align(Alignment.Center),
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                    // Options with no children show no chip row, only their name row when there
                    // are several options, plus the trailing spacing.
                    if (item.data.isNotEmpty()) {
                        // The first child's group decides the look of the whole row; only the
                        // exact value COLOR switches every child to a swatch.
                        val group = item.data.first().group
                        // FlowRow wraps children onto new lines when the row width runs out.
                        FlowRow(modifier = Modifier.padding(12.dp)) {
                            item.data.forEach { child ->
                                Column {
                                    Row(modifier = Modifier.padding(start = 4.dp)) {
                                        if (group != "COLOR") {
                                            // Text chip 40dp high and between 10dp and 106dp wide;
                                            // a selected code paints it light gray.
                                            Box(
                                                modifier = Modifier
                                                    .height(40.dp)
                                                    .widthIn(min = 10.dp, max = 106.dp)
                                                    .background(
                                                        if (selctedFilterValue.containsKey(child.code)) Color.LightGray else Color.White,
                                                        RoundedCornerShape(8.dp)
                                                    )
                                                    .composed {
                                                        clickable(
                                                            enabled = true,
                                                            indication = null,
                                                            interactionSource = remember { MutableInteractionSource() }
                                                        ) {
                                                            LogHelper.loge("it.code =======" + child.code)
                                                            LogHelper.loge("before -------- selectedItem =======$selectedItem")
                                                            LogHelper.loge("before -------- selctedFilterValue =======$selctedFilterValue")
                                                            // Membership is checked in the map by code, and the
                                                            // list entry is also looked up by code. A stored
                                                            // object that differs from child but shares its code
                                                            // is therefore still removed, and if none matches,
                                                            // the list is left unchanged.
                                                            if (selctedFilterValue.containsKey(child.code)) {
                                                                selctedFilterValue.remove(child.code)
                                                                selectedItem.remove(selectedItem.find { it.code == child.code })
                                                            } else {
                                                                selctedFilterValue[child.code] = child.name
                                                                // Adds the first instance in item.data with this
                                                                // code, which is child itself unless the option
                                                                // repeats a code.
                                                                item.data.find { it.code == child.code }?.let {
                                                                    selectedItem.add(it)
                                                                }
                                                            }
                                                            // The option counts as checked when any of its
                                                            // children is in the list. For example, with
                                                            // children A and B, picking A checks it and
                                                            // deselecting A unchecks it again, while B alone
                                                            // would keep it checked.
                                                            item.isChecked.value = selectedItem.any { item.data.contains(it) }
                                                            LogHelper.loge("selectedItem ====== $selectedItem")
                                                            // Passes the live list, not a copy, to the sheet's
                                                            // onItemClick.
                                                            onItemClick(selectedItem)
                                                        }
                                                    }
                                            ) {
                                                Text(
                                                    text = child.name,
                                                    modifier = Modifier
                                                        .align(Alignment.Center)
                                                        .padding(10.dp),
                                                    color = Color.Black,
                                                    fontSize = 14.sp,
                                                    maxLines = 1
                                                )
                                            }
                                        } else {
                                            // Swatch path: the same add and remove logic by code
                                            // as the chips, but it neither updates isChecked nor
                                            // calls onItemClick.
                                            Column(
                                                modifier = Modifier.composed {
                                                    clickable(
                                                        enabled = true,
                                                        indication = null,
                                                        interactionSource = remember { MutableInteractionSource() }
                                                    ) {
                                                        if (selctedFilterValue.containsKey(child.code)) {
                                                            selctedFilterValue.remove(child.code)
                                                            selectedItem.remove(selectedItem.find { it.code == child.code })
                                                        } else {
                                                            selctedFilterValue[child.code] = child.name
                                                            item.data.find { it.code == child.code }?.let {
                                                                selectedItem.add(it)
                                                            }
                                                        }
                                                    }
                                                }
                                            ) {
                                                Box(
                                                    modifier = Modifier
                                                        .size(40.dp)
                                                        .align(Alignment.CenterHorizontally)
                                                ) {
                                                    // A selected swatch gets a 40dp ring around the
                                                    // centered 32dp circle, leaving 4dp between the
                                                    // ring's outer edge and the swatch on each side.
                                                    if (selctedFilterValue.containsKey(child.code)) {
                                                        Box(
                                                            modifier = Modifier
                                                                .size(40.dp)
                                                                .border(1.dp, AppColor.BlackP20.color, CircleShape)
                                                        )
                                                    }
                                                    // parseColor accepts strings such as #RRGGBB or
                                                    // #AARRGGBB and throws IllegalArgumentException for
                                                    // anything it cannot parse, so each child.value in a
                                                    // COLOR group must be such a string.
                                                    Box(
                                                        modifier = Modifier
                                                            .background(
                                                                Color(android.graphics.Color.parseColor(child.value)),
                                                                CircleShape
                                                            )
                                                            .size(32.dp)
                                                            .align(Alignment.Center)
                                                    )
                                                }
                                                Spacer(modifier = Modifier.height(4.dp))
                                                // Selected swatches also get a heavier label, W500
                                                // instead of Normal.
                                                Text(
                                                    text = child.name,
                                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                                    color = Color.Black,
                                                    fontSize = 14.sp,
                                                    fontWeight = if (selctedFilterValue.containsKey(child.code)) FontWeight.W500 else FontWeight.Normal
                                                )
                                            }
                                        }
                                        // The trailing 16dp gap after each chip or swatch sets the
                                        // horizontal spacing within the FlowRow, and the 16dp
                                        // spacer below sets the spacing between wrapped lines.
                                        Spacer(modifier = Modifier.width(16.dp))
                                    }
                                    Spacer(modifier = Modifier.height(16.dp))
                                }
                            }
                        }
                    }
                    // Separates consecutive options in the body.
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }
        }
    }
}
