/*
 * Handles the sheet's confirm action. It starts hiding the sheet in a coroutine and, without
 * waiting for that to finish, puts the chosen labels into the shared AppHelper.firstFilterList and
 * starts CloakFilterResultActivity. The open flag is cleared only after the hide finishes with the
 * sheet invisible.
 */
package com.rallato.app.ui.device.wardro

import android.content.Intent

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.WardrobeLabelClone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class ConfirmClickHandler(
    private val scope: CoroutineScope,
    private val activity: CloakroomActivity,
    private val sheetState: SheetState,
    openBottomSheetState: MutableState<Boolean>,
) : (String, Map<String, String>, List<WardrobeLabelClone>) -> Unit {

    private var openBottomSheet by openBottomSheetState

    override fun invoke(
        oldKey: String,
        map: Map<String, String>,
        list: List<WardrobeLabelClone>
    ) {
        LogHelper.loge("onConfirmClick =====map==== ${map.map { it.key }}")
        LogHelper.loge("onConfirmClick =====list==== $list")
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            if (!sheetState.isVisible) {
                openBottomSheet = false
            }
        }
        val mIntent = Intent(activity, CloakFilterResultActivity::class.java)
        // Clearing first means the shared list holds only this confirmation's labels, not earlier
        // ones. It is filled before startActivity runs.
        AppHelper.firstFilterList.clear()
        AppHelper.firstFilterList.addAll(list)
        activity.startActivity(mIntent)
    }
}
