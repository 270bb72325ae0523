/*
 * Builds the bottom-sheet content for a filter screen: depending on a multi-check flag it shows
 * either a multi-select sheet or a filter list. Every dismissal path hides the sheet in a
 * coroutine, then clears the open flag only once the sheet is no longer visible. Choosing a filter
 * opens a result activity with the chosen and full lists as extras, while binding a list turns it
 * into up to six parameter groups for the view model. All state arrives as Compose MutableState
 * from the caller, so writes here recompose whatever reads it.
 */
package com.rallato.app.ui.device

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rallato.app.component.FilterListContent
import com.rallato.app.component.MultiCheckSheet
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.FilterItem
import com.rallato.app.model.FilterParamUtils
import com.rallato.app.viewmodel.ProgramViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Has no body here; it serves as the Context used to start the result screen.
 */
class CloakroomActivity : ComponentActivity()


/**
 * Singleton observer that matches ON_RESUME but takes no action for any event.
 */
object ResumeLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // 页面恢复时暂无处理
        when (event) {
            Lifecycle.Event.ON_RESUME -> {}
            else -> Unit
        }
    }
}

/**
 * Gathers the state one composable needs so the instance itself can be called as a composable;
 * sheetState must belong to the sheet whose visibility openBottomSheet controls.
 */
class CloakroomContentLambda(
    private val isMultiCheck: MutableState<Boolean>,
    private val sheetTitle: MutableState<String>,
    private val sectionList: MutableState<List<List<FilterItem>>>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>,
    private val filterList: MutableState<List<FilterItem>>,
    private val activity: CloakroomActivity,
    private val filterAllDataList: MutableState<List<FilterItem>>,
    private val model: ProgramViewModel,
) {
    @Composable
    operator fun invoke() {
        // Reading the value inside a composable subscribes to it, so flipping the flag swaps which
        // content is shown.
        if (isMultiCheck.value) {
            MultiCheckSheet(
                sheetTitle.value,
                sectionList.value,
                {
                    // hide() suspends until the animation ends; the completion handler runs even
                    // on cancellation, and the visibility check keeps the flag set if the sheet is
                    // still showing.
                    coroutineScope
                        .launch { sheetState.hide() }
                        .invokeOnCompletion {
                            if (!sheetState.isVisible) {
                                openBottomSheet.value = false
                            }
                        }
                },
                { value: String ->
                    coroutineScope
                        .launch { sheetState.hide() }
                        .invokeOnCompletion {
                            if (!sheetState.isVisible) {
                                openBottomSheet.value = false
                            }
                        }
                }
            )
        } else {
            FilterListContent(
                filterList.value,
                dismissClick = {
                    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                        if (!sheetState.isVisible) {
                            openBottomSheet.value = false
                        }
                    }
                },
                onSelectChange = { filterMpa: Map<String, String>, list: List<FilterItem> ->
                    LogHelper.loge("filterMpa ========= ${filterMpa.keys}")
                    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                        // The flag clears only after the hide coroutine ends, but the intent below
                        // is built and started immediately, so navigation does not wait for the
                        // animation; both lists are copied into ArrayList, which selects the
                        // Serializable putExtra overload.
                        if (!sheetState.isVisible) {
                            openBottomSheet.value = false
                        }
                    }
                    // 跳转到结果页面
                    val intent =
                        Intent(
                            activity,
                            CloakFilterResultActivity::class.java
                        )
                    intent.putExtra("filterList", ArrayList(list))
                    intent.putExtra(
                        "filterAllList",
                        ArrayList(filterAllDataList.value)
                    )
                    activity.startActivity(intent)
                },
                bindP = { list: List<FilterItem> ->
                    // 组装筛选参数后交给 ViewModel
                    coroutineScope.launch {
                        // The result is read by position: 0 date, 1 state, 2 pro, 3 type, 4 grade,
                        // 5 price; index 0 is read without a check, so assembleParam must return
                        // at least one entry.
                        val assembledParams = FilterParamUtils.assembleParam(list)
                        val date = assembledParams[0]
                        // Each later slot falls back to empty when the result is shorter; a result
                        // of size 3 has lastIndex 2, so date, state and pro come from it while
                        // type, grade and price are empty.
                        val state = if (1 <= assembledParams.lastIndex) {
                            assembledParams[1]
                        } else {
                            emptyList()
                        }
                        val pro = if (2 <= assembledParams.lastIndex) {
                            assembledParams[2]
                        } else {
                            emptyList()
                        }
                        val type = if (3 <= assembledParams.lastIndex) {
                            assembledParams[3]
                        } else {
                            emptyList()
                        }
                        val grade = if (4 <= assembledParams.lastIndex) {
                            assembledParams[4]
                        } else {
                            emptyList()
                        }
                        val price = if (5 <= assembledParams.lastIndex) {
                            assembledParams[5]
                        } else {
                            emptyList()
                        }
                        // Runs inside the launched coroutine, after all six groups are resolved,
                        // in the same fixed order.
                        model.applyFilterLists(
                            date,
                            state,
                            pro,
                            type,
                            grade,
                            price
                        )
                    }

                },
                cancelClick = {

                }
            )
        }
    }
}


/**
 * A () -> MutableState<Boolean> whose every call returns a new flag starting at false, so callers
 * never share one instance.
 */
object BottomSheetVisibilityState : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}

/**
 * Behaves the same as BottomSheetVisibilityState: each call yields an independent flag set to
 * false.
 */
object SheetOpenStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
