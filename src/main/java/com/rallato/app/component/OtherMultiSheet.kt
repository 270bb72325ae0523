/*
 * Shows a full-screen picker over tempList with a top bar and a scrolling list of rows. It
 * supports single selection, tracked in selectCodeState and selectItemState, or multi selection,
 * tracked in each entry's isChecked flag. A LaunchedEffect seeds the selection from the selectCode
 * string, and confirm passes the first entry's group and the chosen entries to onConfirmClick.
 * Entries of type "USER" can be edited or deleted, and an entry with an empty code opens a dialog
 * for a new one. Both paths go through DeviceViewModel.INSTANTCE, change tempList locally on
 * success and refresh data before onEdit runs, so the caller shares the mutated entries and list.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.JIColorConverter
import com.rallato.app.ui.theme.ThemeColor
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

/**
 * selectCode is either one code or a comma-separated list of codes. isShowEdit is only forwarded
 * to SwipeableActionItem. group is used only when saving from the dialog; the group reported on
 * confirm comes from tempList.first().
 */
@Composable
fun OtherMultiSheet(
    title: String = "",
    group: String = "",
    tempList: MutableList<WardrobeLabelClone>,
    selectCode: String = "",
    isMultiCheck: Boolean = false,
    isShowEdit: Boolean = true,
    onCancelClick: (() -> Unit),
    onConfirmClick: (String, List<WardrobeLabelClone>) -> Unit,
    onEdit:  () -> Unit
) {
    // Scope for the save and delete calls launched from the dialogs; it is tied to this
    // composition, so those coroutines are cancelled when the sheet leaves it.
    val scope = rememberCoroutineScope()

    // Remembered without a key, so it takes selectCode only on first composition and ignores later
    // values of the parameter. In single mode it is the chosen code; in multi mode it holds the
    // code last toggled and mainly acts as the flag that enables confirm.
    var selectCodeState = remember { mutableStateOf(selectCode) }
    // The entry confirmed in single mode; it holds the placeholder from WardrobeLabelClone.init()
    // until the effect or a click sets it.
    var selectItemState = remember { mutableStateOf(WardrobeLabelClone.init()) }
    // A snapshot list inside a state holder. The same list object is cleared and refilled on each
    // confirm and by the effect, so a list handed to onConfirmClick earlier changes along with it.
    var selectItemListState = remember {  mutableStateOf(mutableStateListOf<WardrobeLabelClone>()) }
    // Visibility flags for AddDialog and for the delete NoticeDialog.
    var isShowDialogState = remember { mutableStateOf(false) }
    var isShowNoticeState = remember { mutableStateOf(false) }

    // Shared inputs of the dialogs: the prefilled text, the code of the entry being edited or
    // deleted, and the title, whose "新" later tells a new entry from an edit when saving.
    var editValueState = remember { mutableStateOf("") }
    var editCodeState = remember { mutableStateOf("") }
    var dialogTitleState = remember { mutableStateOf("") }


    // Runs on first composition and again whenever title changes. It only ever sets isChecked to
    // true and never clears flags, so checks left on entries from an earlier run stay set.
    LaunchedEffect(key1 = title) {
        selectItemListState.value.clear()

        LogHelper.loge("selectCode `=`=========== ${selectCodeState.value}   ")
        // A code without a comma is a single selection. For example "12" checks the entry with
        // code "12" and makes it selectItemState, or leaves the placeholder if no entry matches.
        if (!selectCodeState.value.contains(",")) {
            tempList.find { it.code == selectCodeState.value }?.isChecked?.value = true


            selectItemState.value = tempList.find { it.code == selectCodeState.value } ?: WardrobeLabelClone.init()
        } else {
            // For example "12,15" splits into ["12", "15"], and every entry whose code equals one
            // of them is checked; selectItemState is not touched on this path.
            val selectArr = selectCodeState.value.split(",")

            LogHelper.loge("selectarr `=`=========== $selectArr   ")
            tempList.forEach { item ->
                selectArr.forEach { code ->
                    if (item.code == code) {
                        item.isChecked.value = true
                    }
                }
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeColor.BlackF7F7F7.color)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // 顶部操作栏
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(66.dp)
                .padding(horizontal = 20.dp)) {
                // Cancel only calls onCancelClick; it resets no selection state and leaves
                // isChecked changes on the entries in place.
                Text(text = "取消", color = JIColorConverter.toColor(JIColor.BlueLink3898FC()), fontSize = 16.sp,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .debounceClickable { onCancelClick() }
                )
                Text(text = title, fontWeight = FontWeight.W500, color = Color.Black,
                    fontSize = 18.sp,
                    modifier = Modifier.align(Alignment.Center))

                // The confirm text is blue once selectCodeState is non-empty and grey otherwise,
                // and its click does nothing while the code is empty.
                Text(text = "确认", color =
                    if (selectCodeState.value.isNotEmpty()) JIColorConverter.toColor(JIColor.BlueLink3898FC())
                    else JIColorConverter.toColor(JIColor.BlackTip20()),
                    fontSize = 16.sp,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .debounceClickable {
                            LogHelper.loge("111111111")
                            if (selectCodeState.value.isNotEmpty()) {
                                selectItemListState.value.clear()
                                if (!isMultiCheck) {
                                    LogHelper.loge("2222222222")
                                    // If the stored code matched no entry, the placeholder from
                                    // WardrobeLabelClone.init() is what gets confirmed.
                                    selectItemListState.value.add(selectItemState.value)
                                } else {
                                    // Multi mode confirms each checked entry with a non-empty
                                    // code, so the add row, whose code is empty, is never returned
                                    // even if flagged.
                                    tempList.forEach { item ->
                                        if (item.isChecked.value && item.code.isNotEmpty()) {
                                            selectItemListState.value.add(item)
                                        }
                                    }
                                    LogHelper.loge("3333333333")
                                }
                                // tempList.first() needs a non-empty list and reports that entry's
                                // group, not the group parameter. The list passed is
                                // selectItemListState's own list, not a copy.
                                onConfirmClick(tempList.first().group, selectItemListState.value)
                                LogHelper.loge("onConfirm =====selectItemList ========= ${selectItemListState.value}")
                            }

                        }
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Iterates over a copy of tempList, so changes to tempList during the loop don't
            // disturb it. Each entry yields two lazy items: its row and a 12dp spacer.
            LazyColumn(modifier = Modifier, content = {
                tempList.toMutableList().forEachIndexed { index, item ->
                    item {
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)) {
                            // Only entries of type "USER" get the edit and delete actions of
                            // SwipeableActionItem.
                            if (item.type == "USER") {
                                // The second lambda applies the same selection step as a plain row
                                // click. The last two store the entry's code and open either the
                                // edit dialog or the delete notice.
                                SwipeableActionItem(
                                    Modifier
                                        .fillMaxWidth()
                                        .height(64.dp),
                                    {
                                        Row(modifier = Modifier
                                            .fillMaxWidth()
                                            .background(Color.White, RoundedCornerShape(16.dp))
                                            .height(64.dp)
                                            .padding(start = 24.dp, end = 12.dp),
                                            verticalAlignment = Alignment.CenterVertically,
                                            horizontalArrangement = Arrangement.SpaceBetween) {
                                            Text(text = item.name, fontSize = 14.sp, fontWeight = FontWeight.W500,
                                                color = JIColorConverter.toColor(JIColor.Black()))

                                            // In multi mode the indicator shows isChecked. In
                                            // single mode it compares the entry's code with
                                            // selectCodeState, so only one row can show as
                                            // checked.
                                            if (isMultiCheck) {
                                                Image(painter = painterResource(if (item.isChecked.value) R.drawable.ic_multi_checked else R.drawable.ic_multi_unchecked),
                                                    contentDescription = "",
                                                    modifier = Modifier
                                                        .size(18.dp)
                                                        .debounceClickable {
                                                            // Toggling stores this code in selectCodeState even
                                                            // when unchecking, which keeps confirm enabled.
                                                            item.isChecked.value = item.isChecked.value.not()
                                                            selectCodeState.value = item.code
                                                        })
                                            } else {
                                                Image(painter = painterResource(if (selectCodeState.value == item.code) R.drawable.ic_single_checked else R.drawable.ic_single_uncheck),
                                                    contentDescription = "",
                                                    modifier = Modifier
                                                        .size(18.dp)
                                                        .debounceClickable {
                                                            selectCodeState.value = item.code
                                                            selectItemState.value = item
                                                        })
                                            }
                                        }
                                    },
                                    {
                                        if (isMultiCheck) {
                                            item.isChecked.value = item.isChecked.value.not()
                                        } else {
                                            selectItemState.value = item
                                        }
                                        selectCodeState.value = item.code
                                    },
                                    isShowEdit,
                                    {
                                        // Prepares AddDialog for an edit: the code picks the entry
                                        // to save and rename, and the current name prefills the
                                        // field.
                                        editCodeState.value = item.code
                                        editValueState.value = item.name
                                        dialogTitleState.value = "编辑"
                                        isShowDialogState.value = true
                                        LogHelper.loge("11111editValue ========= ${editValueState.value}")
                                    },
                                    {
                                        // Only the code is recorded here; the notice's confirm
                                        // deletes by this code.
                                        editCodeState.value = item.code
                                        isShowNoticeState.value = true
                                    }
                                )
                            } else {
                                // Rows of other types are plain clickable rows, and a row whose
                                // code is empty acts as an add button instead of a selectable
                                // value.
                                Row(modifier = Modifier
                                    .fillMaxWidth()
                                    .height(64.dp)
                                    .background(Color.White, RoundedCornerShape(16.dp))
                                    .debounceClickable {
                                        if (item.code.isEmpty()) {
                                            // an entry without a code opens the dialog for a new entry
                                            editValueState.value = ""
                                            dialogTitleState.value = "新建"
                                            isShowDialogState.value = true
                                            LogHelper.loge("2222editValue ========= ${editValueState.value}")
                                            // Clears the add row's flag after the tap.
                                            item.isChecked.value = false
                                        } else {
                                            if (isMultiCheck) {
                                                item.isChecked.value = item.isChecked.value.not()
                                            } else {
                                                selectItemState.value = item
                                            }
                                            selectCodeState.value = item.code
                                        }
                                    },
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.SpaceBetween) {
                                    Row(modifier = Modifier.padding(start = 24.dp)) {
                                        // A colour swatch is drawn only when the title contains
                                        // "色" and the entry has a value. The value goes to
                                        // android.graphics.Color.parseColor, which expects forms
                                        // such as "#RRGGBB" and throws on a string it cannot
                                        // parse.
                                        if (title.contains("色") && item.value.isNotEmpty()) {
                                            // Names containing "白色" get a 1dp border so the swatch
                                            // stays visible on the white row background; every
                                            // other swatch gets a zero-width border.
                                            Box(modifier = Modifier
                                                .size(24.dp)
                                                .background(Color(android.graphics.Color.parseColor(item.value)),
                                                    CircleShape)
                                                .border(width = if (item.name.contains("白色")) 1.dp else 0.dp,
                                                    color = ThemeColor.BlackF2F2F2.color,
                                                    CircleShape))

                                            Spacer(modifier = Modifier.width(8.dp))
                                        }
                                        Text(text = item.name, fontSize = 14.sp, fontWeight = FontWeight.W500,
                                            color = JIColorConverter.toColor(JIColor.Black()))
                                    }

                                    Row {
                                        if (isMultiCheck) {
                                            // In multi mode the add icon is chosen by an empty
                                            // type, while the click branches on an empty code. In
                                            // single mode both the icon and the click use the
                                            // code.
                                            Image(painter = painterResource(
                                                if (item.type.isEmpty()) R.drawable.ic_cloack_add else (if (item.isChecked.value) R.drawable.ic_multi_checked else R.drawable.ic_multi_unchecked)),
                                                contentDescription = "",
                                                modifier = Modifier
                                                    .size(18.dp)
                                                    .debounceClickable {
                                                        if (item.code.isEmpty()) {
                                                            editValueState.value = ""
                                                            dialogTitleState.value = "新建"
                                                            isShowDialogState.value = true
                                                            item.isChecked.value = false
                                                        } else {
                                                            item.isChecked.value = item.isChecked.value.not()
                                                            selectCodeState.value = item.code
                                                        }
                                                    })
                                        } else {
                                            Image(painter = painterResource(
                                                if (item.code.isEmpty()) R.drawable.ic_cloack_add else
                                                    (if (selectCodeState.value == item.code) R.drawable.ic_single_checked else R.drawable.ic_single_uncheck)),
                                                contentDescription = "",
                                                modifier = Modifier
                                                    .size(18.dp)
                                                    .debounceClickable {
                                                        if (item.code.isEmpty()) {
                                                            editValueState.value = ""
                                                            dialogTitleState.value = "新建"
                                                            isShowDialogState.value = true
                                                        } else {
                                                            selectCodeState.value = item.code
                                                            selectItemState.value = item
                                                        }
                                                    })
                                        }
                                        Spacer(modifier = Modifier.width(12.dp))
                                    }
                                }
                            }
                        }
                    }
                    item {
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            })
        }
        // AddDialog is always composed and its visibility comes from showDialog; onDismiss and
        // onCancle both only hide it.
        AddDialog(title = dialogTitleState.value,
            currentTextValue = editValueState.value,
            showDialog = isShowDialogState.value,
            onDismiss = {
                isShowDialogState.value = false
            },
            onConfirm = { value ->
                scope.launch {
                    // A title containing "新" sends an empty code for a new entry; otherwise the
                    // stored code of the edited entry is sent. Group and the entered value go in
                    // the third and fourth positions, with empty strings elsewhere.
                    DeviceViewModel.INSTANTCE.saveItem(
                        if (dialogTitleState.value.contains("新")) "" else editCodeState.value,
                        "",
                        group,
                        value,
                    "")

                    // Success is read from updateResult after saveItem returns. On any other value
                    // the dialog stays open, tempList is unchanged and onEdit is not called.
                    if (DeviceViewModel.INSTANTCE.updateResult.value == true) {
                        if (dialogTitleState.value.contains("新")) {
                            // The new entry is inserted before the last element. For example, with
                            // 5 entries it goes to index 4 and the former last entry moves to 5.
                            // This needs a non-empty list, since index -1 would throw.
                            tempList.add(tempList.size - 1, WardrobeLabelClone.init(name = value,
                                group = group,
                                type = "USER"))
                        } else {
                            // An edit renames in place the first entry whose code matches
                            // editCodeState; nothing changes if none matches.
                            val index = tempList.find { it.code == editCodeState.value }
                            index?.name = value
                        }
                        isShowDialogState.value = false

                        // refreshData runs after the local change, and onEdit then lets the caller
                        // react.
                        DeviceViewModel.INSTANTCE.refreshData()

                        onEdit()
                    }
                }
            }, onCancle = {
            isShowDialogState.value = false
        })

        // The notice is composed only while isShowNoticeState is true, and showDialog receives the
        // same flag.
        if (isShowNoticeState.value) {
            NoticeDialog(title = "温馨提示",
                msg = "删除后无法恢复，您确定要删除吗",
                confirmMsg = "确定",
                cancelMsg = "取消",
                showDialog = isShowNoticeState.value,
                onDismiss = {
                    isShowNoticeState.value = false
                }, onConfirm = {
                        scope.launch {
                            // Deletes by the code the swipe action stored in editCodeState.
                            DeviceViewModel.INSTANTCE.deleteItem(editCodeState.value)

                            // When updateResult is not true, the notice stays open and tempList is
                            // unchanged.
                            if (DeviceViewModel.INSTANTCE.updateResult.value == true) {
                                LogHelper.loge("tempList.size `=`===========  ${editCodeState.value}      ${tempList.size}")
                                // For each element of tempList, the entry matching editCodeState
                                // is added again. With 6 entries and one match, the collection
                                // holds that entry 6 times. removeAll then drops every element of
                                // tempList contained in it.
                                val userSettingList = mutableListOf<WardrobeLabelClone>()
                                tempList.forEach { item ->
                                    tempList.find { it.code == editCodeState.value }?.let { item
                                        -> userSettingList.add(item)
                                    }
                                }
                                tempList.removeAll(userSettingList)
                                LogHelper.loge("tempList.size `=`===========  ${tempList.size}")
                                isShowNoticeState.value = false

                                DeviceViewModel.INSTANTCE.refreshData()
                            }

                            // Unlike the save path, onEdit runs after the delete whether or not
                            // updateResult reported success.
                            onEdit()
                        }
                }, onCancle = {
                isShowNoticeState.value = false
            })
        }
    }
}
