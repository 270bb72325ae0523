/*
 * Rebuilds the label sections for a filter tab and then toggles the bottom sheet. The section list
 * is cleared at once, outside the coroutine. The rest runs in a coroutine on the given scope: it
 * loads clothes for the tab's route, adds one section for each of the user's wardrobe labels,
 * appends an add-category entry and, last, writes the sheet title, current route and sheet flag.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.WardrobeLabel
import com.rallato.app.model.FilterTab
import com.rallato.app.component.LabelSection
import com.rallato.app.viewmodel.ProgramViewModel
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResetSectionsAction(
    private val coroutineScope: CoroutineScope,
    private val tab: FilterTab,
    private val sectionList: MutableState<SnapshotStateList<LabelSection>>,
    private val model: ProgramViewModel,
    private val sheetTitle: MutableState<String>,
    private val currentRoute: MutableState<String>,
    private val openBottomSheet: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        CloakFilterResultActivity.readSnapshotListProxy(sectionList).clear()
        coroutineScope.launch {
            model.loadClothes(tab.route,"bought")

            // With no label list present nothing is added, so the check below also skips the
            // trailing entry and the sheet gets an empty list.
            if (model.appViewModel.user.wardrobe_label_list.isPresent) {
                var index = 0
                val iterable = model.appViewModel.user.wardrobe_label_list.get()
                for (item in iterable) {
                    val wardrobeItem = item as WardrobeLabel
                    // A label without a name gets a fixed placeholder title, and one without data
                    // gets an empty mutable list, so every label still yields a section.
                    CloakFilterResultActivity.readSnapshotListProxy(sectionList).add(
                        LabelSection(
                            if (wardrobeItem.name.isPresent) wardrobeItem.name.get() else "没名字",
                            if (wardrobeItem.data.isPresent) {
                                wardrobeItem.data.get().toMutableList()
                            } else {
                                ArrayList()
                            }
                        )
                    )
                    index++
                }

                CloakFilterResultActivity.readSnapshotListProxy(sectionList).asIterable().forEach { sectionListItem ->
                    LogHelper.loge("sectionListItem ============ ${sectionListItem.title}    ${sectionListItem.labels}")
                }
            }

            // Trailing entry for adding a new category
            if (CloakFilterResultActivity.readSnapshotListProxy(sectionList).isNotEmpty()) {
                // The entry is added after every label section, so it stays last in the list.
                CloakFilterResultActivity.readSnapshotListProxy(sectionList).add(
                    LabelSection(
                        "新增分类",
                        ArrayList()
                    )
                )
            }

            // These writes come after the sections are built, so when the flag flips, the title,
            // route and sections are already in place.
            CloakFilterResultActivity.writeTextProxy(sheetTitle, tab.title)
            CloakFilterResultActivity.writeStringProxy(currentRoute, tab.route)
            CloakFilterResultActivity.writeBooleanProxy(openBottomSheet, !CloakFilterResultActivity.readBooleanProxy(openBottomSheet))
        }

        if (tab.route == "category") {
        } else {
        }
    }
}
