/*
 * Shows the user's label groups as collapsible sections, lets the user pick one label or several,
 * and lets them add, rename or delete labels through dialogs. EditContentSheet holds the
 * selection, expansion and dialog state. For each SectionData2 it calls Section, which emits that
 * section's list items and reports taps back through callbacks. Those callbacks set the dialog
 * fields and open AddDialog or NoticeDialog. The save and delete helpers then run in a coroutine,
 * followed by onEditData. The confirm button hands the chosen group and the picked items to
 * onConfirmClick.
 */
package com.rallato.app.component

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.JIColor
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.ui.theme.AppColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.launch

/**
 * Full-height sheet with a header bar (cancel, title, confirm) above a scrolling list of sections.
 * The dialogs are composed after that column. Primary-label edit and delete look up the label in
 * the user's wardrobe_label_list by section index, so data is expected to list sections in the
 * same order as those labels.
 */
@Composable
fun EditContentSheet(
    title: String = "",
    data: SnapshotStateList<SectionData2>,
    selectParentTitle: String = "",
    selectCode: String = "",
    isMultiCheck: Boolean = false,
    onEditData: (String) -> Unit,
    onCancelClick: () -> Unit,
    onConfirmClick: (String, List<WardrobeLabelClone>?) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // Holds the header texts of the open sections; only the list inside is mutated, never the
    // state object itself. Two sections with the same header text would open and close together.
    val expandedKeys = remember { mutableStateOf(SnapshotStateList<String>()) }
    // Seeded once from selectCode. remember has no key, so a later change to selectCode is not
    // picked up while this sheet stays composed.
    var checkCode by remember { mutableStateOf(selectCode) }
    // Starting at "未分类" keeps confirm disabled until a child is picked or the initial lookup below
    // finds one.
    var selectChildName by remember { mutableStateOf("未分类") }
    var selectItem by remember { mutableStateOf(WardrobeLabelClone.init()) }
    // The items passed to onConfirmClick. In single mode it holds at most the one current pick; in
    // multi mode it grows and shrinks through onMultiClick.
    val selectItemList by remember { mutableStateOf(SnapshotStateList<WardrobeLabelClone>()) }
    var isShowDialog by remember { mutableStateOf(false) }
    // Tells the save helper whether the dialog acts on a child label (true) or a top-level label
    // (false).
    var isSecondeClass by remember { mutableStateOf(false) }
    var isShowNotice by remember { mutableStateOf(false) }
    var editValue by remember { mutableStateOf("") }
    var editCode by remember { mutableStateOf("") }
    var dialogTitle by remember { mutableStateOf("") }
    var parentName by remember { mutableStateOf("") }
    var parentCode by remember { mutableStateOf("") }
    // Read again on every recomposition, so tempList is a fresh list of clones each time. Primary
    // edit and delete read from whichever copy exists at that moment.
    val wardrobeLabel = DeviceViewModel.INSTANTCE.uiState.user.wardrobe_label_list.orElse(emptyList())
    val tempList = wardrobeLabel.map { WardrobeLabelClone.transform(it) }

    // Side effect to reset selectItemList
    LaunchedEffect(title) {
        // Runs on first composition and again whenever title changes, so a sheet reused under a
        // new title starts with no collected picks.
        selectItemList.clear()
    }

    // Side effect to handle checkCode and selectParentTitle
    LaunchedEffect(Unit) {
        LogHelper.loge("checkCode =========$checkCode")
        // Scans every group for a child whose code equals the initial checkCode. On a match it
        // stores that child as selectItem and flags the group as checked. If several groups match,
        // the last match wins.
        for (item in tempList) {
            val target = item.data.find { clone -> clone.code == checkCode }
            if (target != null) {
                selectItem = target
                item.isChecked.value = true
            }
        }
        // When a parent title is given, that section is opened and the child name is looked up
        // only inside that group. For example, parent "A" with a child of code "c1" named "B" and
        // checkCode "c1" sets selectChildName to "B", which enables confirm.
        if (selectParentTitle.isNotEmpty()) {
            expandedKeys.value.add(selectParentTitle)
            val parentItem = tempList.find { label -> label.name == selectParentTitle }
            val target = parentItem?.data?.find { clone -> clone.code == checkCode }
            // Becomes the text "null" when nothing matches, which blocks confirming
            selectChildName = target?.name.toString()
            LogHelper.loge("selectChildName ======== $selectChildName")
        }
    }

    // A 66dp header, then the list taking the remaining height, then a 20dp bottom gap.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.BlackF7F7F7.color)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp)
                .padding(horizontal = 20.dp)
        ) {
            Text(
                text = "取消",
                color = RustColors.toComposeColor(JIColor.BlueLink3898FC()),
                fontSize = 16.sp,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .debounceClickable { onCancelClick() }
            )
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = title,
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500
            )
            // Grey when confirm is disabled, blue otherwise, using the same three checks as the
            // tap guard below.
            Text(
                text = "确认",
                color = if (selectChildName.isEmpty() || selectChildName.contains("null") || selectChildName.contains("未分类")) {
                    RustColors.toComposeColor(JIColor.BlackTip20())
                } else {
                    RustColors.toComposeColor(JIColor.BlueLink3898FC())
                },
                fontSize = 16.sp,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .debounceClickable {
                        // A tap does nothing if the name is empty or contains "null" or "未分类"
                        // anywhere in it. These are substring checks, so a label name that merely
                        // contains either text also keeps confirm disabled.
                        if (selectChildName.isNotEmpty() && !selectChildName.contains("null") && !selectChildName.contains("未分类")) {
                            // Single mode rebuilds the list from selectItem so it holds exactly
                            // the current pick.
                            if (!isMultiCheck) {
                                selectItemList.clear()
                                selectItemList.add(selectItem)
                            }
                            // The category comes from the first picked item, or from selectItem
                            // when nothing has been collected.
                            onConfirmClick(selectItemList.firstOrNull()?.group ?: selectItem.group, selectItemList)
                            LogHelper.loge("onConfirm =====selectItemList ========= $selectItemList")
                        }
                    }
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // weight(1f) makes the list fill the space between the header and the bottom gap and
        // scroll inside it.
        LazyColumn(modifier = Modifier.padding(horizontal = 20.dp).weight(1f)) {
            // Iterates over a copy of data taken at this composition. index is the position in
            // data and is also the lookup key into tempList for primary edit and delete.
            data.toList().forEachIndexed { index, sectionData ->
                Section(
                    sectionData = sectionData,
                    type = if (sectionData.items.isNotEmpty()) {
                        // The section type is the first item's parentCode. A section with no items
                        // counts as "USER", so its header still offers swipe edit and delete.
                        sectionData.items.first().parentCode
                    } else {
                        "USER"
                    },
                    index = index,
                    isMultiCheck = isMultiCheck,
                    isExpanded = expandedKeys.value.contains(data[index].headerText),
                    selectValue = checkCode,
                    onHeaderClick = { headerText ->
                        if (headerText.contains("新建")) {
                            // A header whose text contains 新建 is the create entry: it opens the
                            // dialog for a new top-level label with an empty field. Any other
                            // header toggles its key in expandedKeys.
                            isSecondeClass = false
                            parentName = ""
                            editValue = ""
                            dialogTitle = headerText
                            isShowDialog = true
                        } else if (expandedKeys.value.contains(headerText)) {
                            expandedKeys.value.remove(headerText)
                        } else {
                            expandedKeys.value.add(headerText)
                        }
                    },
                    onPrimaryItemDeleted = {
                        tempList.getOrNull(index)?.let { item -> editCode = item.code }
                        isShowNotice = true
                    },
                    onPrimaryItemEdit = {
                        tempList.getOrNull(index)?.let { item ->
                            parentName = item.name
                            // Name and code come from the label at this section's index in
                            // tempList. getOrNull means an index past its end leaves every field
                            // unchanged, the same as in delete above.
                            editValue = item.name
                            editCode = item.code
                            dialogTitle = item.name
                            isShowDialog = true
                        }
                    },
                    onChildItemDeleted = { item ->
                        editCode = item.code
                        isShowNotice = true
                    },
                    onChildItemEdit = { item ->
                        isSecondeClass = true
                        parentName = item.name
                        parentCode = item.parentCode
                        editValue = item.name
                        editCode = item.code
                        dialogTitle = item.name
                        isShowDialog = true
                    },
                    onChildItemAdd = { item ->
                        parentCode = item.parentCode
                        parentName = item.name
                        isSecondeClass = true
                        editValue = ""
                        dialogTitle = item.name
                        isShowDialog = true
                    },
                    onOtherAddClick = { _ ->
                    },
                    onItemClick = { item ->
                        if (item.code.isEmpty()) {
                            // An item with no code is treated as an add entry, not a selection:
                            // the dialog opens titled with its name and an empty text field.
                            parentName = item.name
                            editValue = ""
                            dialogTitle = item.name
                            isShowDialog = true
                        } else {
                            // checkCode drives the check icons through selectValue.
                            // selectChildName decides whether confirm is enabled, and selectItem
                            // is what single-mode confirm sends.
                            checkCode = item.code
                            selectChildName = item.name
                            selectItem = item
                            // Single mode keeps selectItemList at exactly this one item.
                            if (!isMultiCheck) {
                                selectItemList.clear()
                                selectItemList.add(item)
                            }
                        }
                    },
                    onMultiClick = { item ->
                        item.isChecked.value = !item.isChecked.value
                        if (item.isChecked.value) {
                            // The flag is flipped first and the list is then synced to it. Removal
                            // takes out the first element equal to item under WardrobeLabelClone's
                            // equality.
                            selectItemList.add(item)
                        } else {
                            selectItemList.remove(item)
                        }
                    }
                )
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
    // Always composed and shown only while isShowDialog is true. Its title and starting text come
    // from whichever callback last set dialogTitle and editValue.
    AddDialog(
        title = dialogTitle,
        currentTextValue = editValue,
        showDialog = isShowDialog,
        onDismiss = {
            isShowDialog = false
        },
        onConfirm = { name ->
            LogHelper.loge("isSecondeClass =======$isSecondeClass  parentCode ===== $parentCode  $editCode  $parentName ")
            coroutineScope.launch {
                // The label is saved (new when the title holds 新) and data updated here; onEditData
                // below has the caller reload its labels, so the helper's own call is left out.
                SaveItemCoroutine(data, name, {}, mutableStateOf(dialogTitle), mutableStateOf(editCode), mutableStateOf(isSecondeClass),
                    mutableStateOf(parentCode), mutableStateOf(editValue), mutableStateOf(parentName), mutableStateOf(isShowDialog))(this)
                // This runs after the save call returns, in the same coroutine. The helper
                // received new state holders seeded with the current values, so its writes never
                // reach this sheet's variables; the dialog is therefore closed here.
                onEditData(name)
                isShowDialog = false
            }
        },
        onCancle = {
            isShowDialog = false
        }
    )
    // Composed only while a delete is pending. editCode, set by the primary or child delete
    // callback, names the label to remove.
    if (isShowNotice) {
        NoticeDialog(
            title = "温馨提示",
            msg = "删除后无法恢复，您确定要删除吗",
            confirmMsg = "确定",
            cancelMsg = "取消",
            showDialog = isShowNotice,
            onDismiss = {
                isShowNotice = false
            },
            onConfirm = {
                isShowNotice = false
                coroutineScope.launch {
                    // The label is deleted and data pruned here; onEditData below has the caller
                    // reload its labels.
                    deleteEditedItemAction(tempList.toMutableList(), data, {}, mutableStateOf(editCode))
                    // onEditData receives the deleted code rather than a name. It runs after the
                    // delete call returns, while the notice has already been hidden before the
                    // coroutine started.
                    onEditData(editCode)
                }
            },
            onCancle = {
                isShowNotice = false
            }
        )
    }
}

/**
 * Adds three list items for one section: a header, a body that lists the children only while
 * isExpanded is true, and a 12dp spacer. It keeps no selection state of its own; every tap goes
 * out through a callback, and selection is read from selectValue or each item's isChecked.
 */
fun LazyListScope.Section(
    sectionData: SectionData2,
    type: String,
    index: Int,
    isMultiCheck: Boolean,
    isExpanded: Boolean,
    selectValue: String,
    onHeaderClick: (String) -> Unit,
    onPrimaryItemDeleted: () -> Unit,
    onPrimaryItemEdit: () -> Unit,
    onChildItemDeleted: (WardrobeLabelClone) -> Unit,
    onChildItemEdit: (WardrobeLabelClone) -> Unit,
    onChildItemAdd: (WardrobeLabelClone) -> Unit,
    onOtherAddClick: (WardrobeLabelClone) -> Unit,
    onItemClick: (WardrobeLabelClone) -> Unit,
    onMultiClick: (WardrobeLabelClone) -> Unit
) {
    item {
        // Lives inside the header item and flips on every header tap, separately from isExpanded.
        // The arrow therefore follows taps, so a section opened through selectParentTitle still
        // shows its arrow at 0°.
        var isRotated by remember { mutableStateOf(false) }
        // Turns between 0° and 180° over 500 ms with no delay.
        val rotationAngle by animateFloatAsState(targetValue = if (isRotated) 180f else 0f, animationSpec = tween(500, 0))

        // When expanded, the bottom corners become square so the header joins the body below,
        // whose own bottom corners are rounded.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .background(
                    Color.White,
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = if (isExpanded) 0.dp else 16.dp,
                        bottomStart = if (isExpanded) 0.dp else 16.dp
                    )
                )
        ) {
            // User sections, and sections with an empty type, get a swipeable header whose edit
            // and delete actions call the primary-label callbacks. Other types get a plain row.
            if (type == "USER" || type.isEmpty()) {
                SwipeableActionItem(
                    modifier = Modifier,
                    content = {
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 24.dp, vertical = 20.dp)
                                .debounceClickable {
                                    isRotated = !isRotated
                                    onHeaderClick(sectionData.headerText)
                                },
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = sectionData.headerText,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W500,
                                color = RustColors.toComposeColor(JIColor.Black())
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_classify_expand),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(18.dp)
                                    .rotate(rotationAngle)
                            )
                        }
                    },
                    onContentClick = {
                        isRotated = !isRotated
                        onHeaderClick(sectionData.headerText)
                    },
                    onEdit = {
                        onPrimaryItemEdit()
                    },
                    onDelete = {
                        onPrimaryItemDeleted()
                    }
                )
            } else {
                // Non-user header with no swipe actions. A header containing 新建 shows the add icon
                // instead of the arrow, and that icon still rotates on tap.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 24.dp, vertical = 20.dp)
                        .background(Color.White, RoundedCornerShape(16.dp))
                        .debounceClickable {
                            isRotated = !isRotated
                            onHeaderClick(sectionData.headerText)
                        },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = sectionData.headerText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                        color = RustColors.toComposeColor(JIColor.Black())
                    )
                    Image(
                        painter = painterResource(if (sectionData.headerText.contains("新建")) R.drawable.ic_cloack_add else R.drawable.ic_classify_expand),
                        contentDescription = "",
                        modifier = Modifier
                            .size(18.dp)
                            .rotate(rotationAngle)
                    )
                }
            }
        }
    }

    item {
        // Always emitted, even when collapsed, as an empty column. animateContentSize animates the
        // height change when isExpanded toggles.
        Column(
            modifier = Modifier
                .animateContentSize()
                .background(Color.White, RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp))
        ) {
            if (isExpanded) {
                sectionData.items.forEach { item ->
                    if (item.parentCode == "USER") {
                        LogHelper.loge("2222222222222")
                        SwipeableActionItem(
                            modifier = Modifier.height(64.dp),
                            content = {
                                val isChecked = if (isMultiCheck) item.isChecked.value else selectValue == item.code
                                Row(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(start = 32.dp, end = 20.dp),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = item.name,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.W500,
                                        color = RustColors.toComposeColor(JIColor.Black())
                                    )
                                    Image(
                                        painter = painterResource(if (isChecked) R.drawable.ic_single_checked else R.drawable.ic_single_uncheck),
                                        contentDescription = "",
                                        modifier = Modifier.size(18.dp)
                                    )
                                }
                            },
                            onContentClick = {
                                if (isMultiCheck) {
                                    onMultiClick(item)
                                } else {
                                    onItemClick(item)
                                }
                            },
                            onEdit = {
                                onChildItemEdit(item)
                            },
                            onDelete = {
                                onChildItemDeleted(item)
                            }
                        )
                    } else {
                        // A tap is routed in this order: multi mode first, then an empty code as
                        // an add request, then a plain selection. In multi mode, a codeless add
                        // entry therefore also goes to onMultiClick.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(64.dp)
                                .padding(start = 32.dp, end = 20.dp)
                                .debounceClickable {
                                    if (isMultiCheck) {
                                        onMultiClick(item)
                                    } else if (item.code.isEmpty()) {
                                        onChildItemAdd(item)
                                    } else {
                                        onItemClick(item)
                                    }
                                },
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = item.name,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W500,
                                color = RustColors.toComposeColor(JIColor.Black())
                            )
                            // In multi mode the icon reflects isChecked and flips that flag
                            // directly when tapped.
                            if (isMultiCheck) {
                                Image(
                                    painter = painterResource(if (item.isChecked.value) R.drawable.ic_single_checked else R.drawable.ic_single_uncheck),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(18.dp)
                                        .debounceClickable { item.isChecked.value = !item.isChecked.value }
                                )
                            } else {
                                // An item without a code is the "add" entry of the section
                                val icon = if (item.code.isEmpty()) {
                                    R.drawable.ic_cloack_add
                                } else if (selectValue == item.code) {
                                    R.drawable.ic_single_checked
                                } else {
                                    R.drawable.ic_single_uncheck
                                }
                                Image(
                                    painter = painterResource(icon),
                                    contentDescription = "",
                                    modifier = Modifier.size(18.dp)
                                )
                            }
                        }
                    }
                    // Drawn after every child, the last one included, inset 36dp from the start
                    // and 24dp from the end.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 36.dp, end = 24.dp),
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp
                    )
                }
            }
        }
    }

    item {
        // Separates this section from the next one.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
