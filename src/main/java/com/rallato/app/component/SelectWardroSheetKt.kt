/*
 * Shows a full-screen picker over a list of wardrobe label groups. It has a header with a cancel
 * link and the title, an optional "全部衣橱" row, one section per group, and dialogs for adding,
 * editing and deleting. Local UI state is created with remember and passed as MutableState holders
 * to SectionItemContent and the two coroutine helpers, so they can read and change what this sheet
 * draws. This state covers the checked code, the selection, dialog flags, edit text and code, and
 * the displayed list. A one-time LaunchedEffect copies tempList into the displayed list and works
 * out isBuy; until it runs, the LazyColumn has no rows.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.theme.ThemeColor
import kotlinx.coroutines.launch

/**
 * selectCode seeds the checked code once. isMultiCheck and isShowAllChildLabel are only forwarded
 * to each group section. onConfirmClick receives a title and the list of chosen labels.
 */
@Composable
fun SelectWardroSheet(
    title: String = "",
    tempList: List<WardrobeLabelClone>,
    selectCode: String = "",
    isMultiCheck: Boolean = false,
    isShowAllLabel: Boolean = false,
    isShowAllChildLabel: Boolean = false,
    onEditData: (String) -> Unit,
    onCancelClick: () -> Unit,
    onConfirmClick: (title: String, mutableList: MutableList<WardrobeLabelClone>) -> Unit
) {

    val scope = rememberCoroutineScope()
    // remember keeps the first selectCode, so a later selectCode from the caller does not reset
    // checkCode.
    val checkCodeState = remember {
        mutableStateOf(selectCode)
    }
    var checkCode by checkCodeState

    val selectItem = remember {
        // The selection starts as a WardrobeLabelClone.init() value rather than null.
        mutableStateOf<WardrobeLabelClone?>(WardrobeLabelClone.init())
    }

    val selectItemList = remember {
        // The holder wraps a snapshot list, so callees can either mutate the list in place or
        // replace it through the holder.
        mutableStateOf<MutableList<WardrobeLabelClone>>(mutableStateListOf())
    }

    val isBuyState = remember {
        mutableStateOf(false)
    }
    var isBuy by isBuyState

    val isShowDialogState = remember { mutableStateOf(false) }
    var isShowDialog by isShowDialogState

    val isShowNoticeState = remember { mutableStateOf(false) }
    var isShowNotice by isShowNoticeState

    val editValue = remember {
        mutableStateOf("")
    }

    val editCode = remember {
        mutableStateOf("")
    }

    val dialogTitle = remember {
        mutableStateOf("")
    }

    val dataListState = remember {
        mutableStateOf<List<WardrobeLabelClone>>(mutableStateListOf())
    }
    var dataList by dataListState

    // Keyed on Unit, this runs once each time the sheet enters composition. Later changes to
    // tempList are not copied into dataList.
    LaunchedEffect(Unit) {
        // Drops any labels left in the selection before the groups are marked.
        selectItemList.value.clear()
        LogHelper.loge("checkCode =========$checkCode")

        // Mark every group that contains the first selected code as checked
        if (checkCode.contains(",")){
            // Only the first code is matched. For example, "a12,b7" marks every group that holds a
            // label with code "a12". A code with no comma skips this block, so no group is marked
            // here.
            var tempArr = checkCode.split(",")
            for (item in tempList){
                val label = item.data.firstOrNull { it.code == tempArr[0] }
                if (label != null){
                    item.isChecked.value = true
                }
            }
        }

        // isBuy is true unless the title contains 未; for example, a title without that character
        // gives true. The flag is shared with the sections and the edit coroutine.
        isBuy = !title.contains("未")

        LogHelper.loge("isBuy =======  $isBuy")
        LogHelper.loge("tempList ===== $tempList")

        // Assigning a new list through the state delegate recomposes the LazyColumn with the
        // groups.
        dataList = tempList.toMutableStateList()
    }

    Column(modifier = Modifier
        .fillMaxSize()
        .background(color = RustColors.BlackF7F7F7.toColor())
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp)
                .padding(start = 20.dp, end = 20.dp)
        ) {
            Text(
                text = "取消",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .clickable { onCancelClick() },
                fontSize = 16.sp,
                color = ThemeColor.getColor(JIColor.BlueLink3898FC()),
            )
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                fontSize = 18.sp,
                color = Color.Black,
                fontWeight = FontWeight.W500,
            )
        }
        // 数据列表
        Spacer(modifier = Modifier.height(12.dp))

        LogHelper.loge("selectwardrosheet   ------   tempList ======== " + tempList.size + "   " + isShowAllLabel)

        // The all-wardrobes row appears only when there are at least two groups and the caller
        // asked for it.
        if (tempList.size > 1 && isShowAllLabel) {
            Row(
                modifier = Modifier
                    .padding(start = 24.dp, end = 24.dp)
                    .fillMaxWidth()
                    .height(64.dp)
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .debounceClickable {
                        // A placeholder label from init() is added to the selection and sent with
                        // the fixed title. Clearing checkCode afterwards makes this row's icon
                        // show as checked.
                        selectItemList.value.add(WardrobeLabelClone.init())
                        onConfirmClick("全部衣橱", selectItemList.value)
                        checkCode = ""
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "全部衣橱", fontSize = 15.sp,
                    color = ThemeColor.getColor(JIColor.Black()),
                    fontWeight = FontWeight.W500,
                    modifier = Modifier
                        .padding(start = 20.dp),
                )
                Image(
                    painter = painterResource(id = if (checkCode.isNullOrEmpty()) R.drawable.ic_single_checked else R.drawable.ic_single_uncheck),
                    contentDescription = "",
                    modifier = Modifier
                        .size(width = 38.dp, height = 18.dp)
                        .padding(end = 20.dp)
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
        }

        LazyColumn(modifier = Modifier.padding(horizontal = 20.dp)) {
            // Each group adds two lazy items, its section and a spacer. Items have no keys, so
            // they are matched by position.
            dataList.forEachIndexed { _, label ->
                item {
                    // SectionItemContent returns a function of the item scope, which is invoked
                    // here with this scope. It receives the shared state holders for checking,
                    // selecting and opening the dialogs.
                    SectionItemContent(
                        isShowAllChildLabel, label, onConfirmClick, selectItemList, isMultiCheck,
                        checkCodeState, isBuyState, editValue, dialogTitle, isShowDialogState,
                        selectItem, editCode, isShowNoticeState
                    )(this)
                }
                item {
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
        }

        // 新增,编辑
        AddDialog(
            title = dialogTitle.value,
            currentTextValue = editValue.value,
            showDialog = isShowDialog,
            onDismiss = {
                isShowDialog = false
            },
            onConfirm = { name ->
                scope.launch {
                    // The sheet title and the entered name go to the helper along with the list
                    // and dialog-flag holders. onConfirm itself does not clear isShowDialog.
                    SubmitEditCoroutine(
                        title,
                        name,
                        onEditData,
                        isBuyState,
                        dialogTitle,
                        editCode,
                        dataListState,
                        isShowDialogState
                    )
                }
            },
            onCancle = {
                isShowDialog = false
            }
        )

        // 删除
        if (isShowNotice)
            // The dialog is composed only while isShowNotice is true. Its confirm handler clears
            // the flag before launching the deletion, so the dialog closes straight away.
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
                    scope.launch {
                        // Deletion is handed the original tempList parameter and the shared
                        // dataListState, together with the code of the item chosen for editing.
                        DeleteEditedItemsCoroutine(
                            tempList,
                            onEditData,
                            editCode,
                            dataListState,
                            isShowNoticeState
                        )
                    }
                },
                onCancle = {
                    isShowNotice = false
                },
            )
    }
}
