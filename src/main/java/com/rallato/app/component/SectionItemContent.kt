/*
 * Renders one section of a lazy list as a white, rounded card. The card has an optional header row
 * that stands for the whole section, then one 64dp row per entry of sectionData.data, each
 * followed by a divider. None of the state is stored here: every MutableState handle and the
 * onConfirmClick callback come from the caller and are passed on to the action objects built
 * during composition, so those actions and this UI share the same selection, dialog and notice
 * state. Children whose type is "USER" are drawn through SwipeableActionItem with tap, edit and
 * delete callbacks. Every other child is a plain clickable row whose icon reflects either
 * multi-check or single-check state.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * Holds only constructor inputs and has no state of its own; each composition rebuilds its action
 * objects from these same references, so the caller must keep passing the same MutableState
 * instances for selections to survive recomposition.
 */
class SectionItemContent(
    private val isShowAllChildLabel: Boolean,
    private val sectionData: WardrobeLabelClone,
    private val onConfirmClick: (String, MutableList<WardrobeLabelClone>) -> Unit,
    private val selectItemListState: MutableState<MutableList<WardrobeLabelClone>>,
    private val isMultiCheck: Boolean,
    private val checkCodeState: MutableState<String>,
    private val isBuyState: MutableState<Boolean>,
    private val editValueState: MutableState<String>,
    private val dialogTitleState: MutableState<String>,
    private val isShowDialogState: MutableState<Boolean>,
    private val selectItemState: MutableState<WardrobeLabelClone?>,
    private val editCodeState: MutableState<String>,
    private val isShowNoticeState: MutableState<Boolean>
) {

    /**
     * As an operator, invoke lets the caller draw the card with instance(scope) inside a lazy
     * item. Recomposition is driven by the state this body reads, such as
     * sectionData.isChecked.value and checkCodeState.value, so changing those values redraws the
     * icons.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Box(
            Modifier.background(Color.White, RoundedCornerShape(16.dp))
        ) {
            Column(
                Modifier.background(Color.White, RoundedCornerShape(16.dp))
            ) {
                // Optional header row that selects the whole section
                if (isShowAllChildLabel) {
                    // The header is 64dp tall, matching the child rows. The divider is aligned to
                    // the bottom of this Box, so it overlays the row and adds no height.
                    Box(Modifier.fillMaxWidth().height(64.dp)) {
                        Row(
                            Modifier
                                .fillMaxSize()
                                .padding(horizontal = 24.dp, vertical = 20.dp)
                                // Tapping the header passes the whole section and the current
                                // selection list to SectionClickAction.
                                .noRippleClickable(onClick = SectionClickAction(sectionData, onConfirmClick, selectItemListState)),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The title is the section name followed by a fixed suffix; for
                            // example, a section named "Coats" shows "Coats全部".
                            Text(
                                text = sectionData.name + "全部",
                                color = RustColors.toComposeColor(JIColor.Black()),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W500
                            )
                            // The checks run in order. A section name containing "新建" always gets
                            // the add icon, whatever isChecked holds. Only after that does
                            // isChecked.value choose between the checked and unchecked icons.
                            Image(
                                painter = painterResource(
                                    if (sectionData.name.contains("新建")) R.drawable.ic_cloack_add
                                    else if (sectionData.isChecked.value) R.drawable.ic_single_checked
                                    else R.drawable.ic_single_uncheck
                                ),
                                contentDescription = "",
                                modifier = Modifier.size(18.dp)
                            )
                        }
                        // This divider is inset 24dp on both sides, unlike the child dividers,
                        // which use 36dp at the start and 24dp at the end.
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter)
                                .padding(horizontal = 24.dp),
                            color = RustColors.toComposeColor(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                    }
                }
                Column(Modifier) {
                    // Rows follow the order of sectionData.data. The index is passed only to
                    // UserRowContent, and an empty list leaves this Column blank below the header.
                    sectionData.data.forEachIndexed { index, child ->
                        if (child.type == "USER") {
                            // The content lambda builds a UserRowContent from the current index,
                            // child and state and invokes it at once, so the row's look comes from
                            // whatever UserRowContent draws. The tap, edit and delete handlers are
                            // new objects on each recomposition, each holding the same child and
                            // state handles.
                            SwipeableActionItem(
                                Modifier.fillMaxWidth().height(64.dp),
                                { UserRowContent(index, sectionData, child, selectItemListState, isMultiCheck, checkCodeState)() },
                                onContentClick = UserItemAction(
                                    isMultiCheck,
                                    child,
                                    onConfirmClick,
                                    selectItemListState,
                                    isBuyState,
                                    editValueState,
                                    dialogTitleState,
                                    isShowDialogState,
                                    checkCodeState,
                                    selectItemState
                                ),
                                onEdit = UserItemSwipeEnd(
                                    child,
                                    isBuyState,
                                    editCodeState,
                                    editValueState,
                                    dialogTitleState,
                                    isShowDialogState
                                ),
                                onDelete = UserItemSwipeStart(child, editCodeState, isShowNoticeState)
                            )
                        } else {
                            // Children other than "USER" can't be swiped; a tap on the row goes to
                            // UserItemAction.
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .height(64.dp)
                                    .padding(start = 32.dp, end = 20.dp)
                                    .noRippleClickable(
                                        onClick = UserItemAction(
                                            isMultiCheck,
                                            child,
                                            onConfirmClick,
                                            selectItemListState,
                                            isBuyState,
                                            editValueState,
                                            dialogTitleState,
                                            isShowDialogState,
                                            checkCodeState,
                                            selectItemState
                                        )
                                    ),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Non-"USER" rows show only the child's name, 1sp smaller than the
                                // header title.
                                Text(
                                    text = child.name,
                                    color = RustColors.toComposeColor(JIColor.Black()),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.W500
                                )
                                // In multi-check mode the icon has its own CheckToggleAction click
                                // handler, separate from the row's UserItemAction. The icon shown
                                // depends only on child.isChecked.value.
                                if (isMultiCheck) {
                                    Image(
                                        painter = painterResource(
                                            if (child.isChecked.value) R.drawable.ic_single_checked
                                            else R.drawable.ic_single_uncheck
                                        ),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(18.dp)
                                            .noRippleClickable(onClick = CheckToggleAction(child, selectItemListState))
                                    )
                                } else {
                                    // In single-check mode the icon has no click handler of its
                                    // own, so taps reach the row's UserItemAction. An empty code
                                    // shows the add icon before any comparison. Otherwise a child
                                    // counts as selected only when its code equals checkCodeState:
                                    // with checkCodeState "42", the child with code "42" shows
                                    // checked and every other child shows unchecked.
                                    Image(
                                        painter = painterResource(
                                            if (child.code.isEmpty()) R.drawable.ic_cloack_add
                                            else if (checkCodeState.value == child.code) R.drawable.ic_single_checked
                                            else R.drawable.ic_single_uncheck
                                        ),
                                        contentDescription = "",
                                        modifier = Modifier.size(18.dp)
                                    )
                                }
                            }
                        }
                        // This divider is drawn after every child, including the last one, so the
                        // card always ends with a divider line.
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
    }
}
