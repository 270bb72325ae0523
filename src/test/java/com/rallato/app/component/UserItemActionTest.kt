/*
 * Calls UserItemAction directly with state holders the test owns and checks which of them change.
 * A single-check tap on a plain label selects and confirms it. A tap on the entry built by
 * WardrobeLabelClone.init with parentCode "bought" opens the create dialog instead. Multi-check
 * taps add an item to the selected list or take it out, and never confirm. Robolectric supplies
 * the Application that AppHelper.mApp holds.
 */
package com.rallato.app.component

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.WardrobeLabelClone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserItemActionTest {
    private val selected = mutableStateOf<MutableList<WardrobeLabelClone>>(ArrayList())
    private val isBuy = mutableStateOf(false)
    private val editValue = mutableStateOf("old")
    private val dialogTitle = mutableStateOf("")
    private val isShowDialog = mutableStateOf(false)
    private val checkCode = mutableStateOf("")
    private val selectItem = mutableStateOf<WardrobeLabelClone?>(null)
    /**
     * Keeps the last confirm call, with the list copied by toList, so later changes to selected
     * cannot alter what was recorded.
     */
    private var confirmed: Pair<String, List<WardrobeLabelClone>>? = null

    @Before
    fun setUp() {
        // Set before every test because AppHelper keeps the application in one shared field.
        AppHelper.mApp = RuntimeEnvironment.getApplication()
    }

    private fun tap(item: WardrobeLabelClone, multi: Boolean) = UserItemAction(
        multi, item, { name, list -> confirmed = name to list.toList() }, selected, isBuy, editValue,
        dialogTitle, isShowDialog, checkCode, selectItem
    )()

    @Test
    fun singleCheckPicksTheLabelAndConfirmsIt() {
        // A label with a code goes down the plain selection path rather than the create dialog.
        val shirt = WardrobeLabelClone(code = "c1", name = "衬衫")
        tap(shirt, multi = false)
        assertEquals("c1", checkCode.value)
        assertEquals(shirt, selectItem.value)
        assertEquals("衬衫" to listOf(shirt), confirmed)
    }

    @Test
    fun newEntryOpensTheCreateDialogInsteadOfSelecting() {
        tap(WardrobeLabelClone.init(name = "新建", parentCode = "bought"), multi = false)
        assertTrue(isShowDialog.value)
        assertEquals("新建", dialogTitle.value)
        // The edit field is cleared for the new label, and isBuy is set for this entry whose
        // parentCode is "bought".
        assertEquals("", editValue.value)
        assertTrue(isBuy.value)
        assertNull(confirmed)
    }

    @Test
    fun multiCheckKeepsTheSelectionInStepWithTheFlag() {
        val coat = WardrobeLabelClone(code = "c2", name = "外套")
        tap(coat, multi = true)
        assertEquals(listOf(coat), selected.value)
        // A second tap on the same item removes it, so the selection tracks an on/off state per
        // item.
        tap(coat, multi = true)
        assertEquals(emptyList<WardrobeLabelClone>(), selected.value)
        assertNull(confirmed)
    }
}
