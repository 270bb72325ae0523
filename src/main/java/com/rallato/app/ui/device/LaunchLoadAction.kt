/*
 * Toggles the drawer from a coroutine in the given scope. If it is open, it only closes. Otherwise
 * it waits for the drawer to open, then has the view model load the device's custom recipes, and
 * on success rebuilds the personal recipe list from the app state and clears the request flag.
 */
package com.rallato.app.ui.device

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.rallato.app.helper.LogHelper
import com.rallato.app.model.CookRecipe
import com.rallato.app.viewmodel.DeviceViewModel

import kotlin.collections.x_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 切换抽屉：已打开则关闭；否则打开抽屉，加载自定义菜谱并刷新个人数据列表
 */
internal class LaunchLoadAction(
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState,
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val personalData: MutableState<SnapshotStateList<CookRecipe>>
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            if (scaffoldState.drawerState.isOpen) {
                scaffoldState.drawerState.close()
            } else {
                scaffoldState.drawerState.open()

                val s = activity.getDeviceId()

                model.loadCustomizeRecipes(s)


                // Only an exact true passes, so on any other result the list keeps its old
                // contents and the flag stays as it is.
                if (model.requestResult().value==true){

                    // The list is cleared and refilled in place, so anything observing this same
                    // SnapshotStateList sees the new recipes.
                    CookModeListActivity.getPersonalData(personalData).clear()
                    CookModeListActivity.getPersonalData(personalData).addAll(model.getAppState().device.current.customizeRecipes.get().map { recipe ->
                        CookRecipe.transfer(recipe)
                    })

                    x_2.L(CookModeListActivity.getPersonalData(personalData))

                    LogHelper.loge("2222222222personalData.size =  ${CookModeListActivity.getPersonalData(personalData).size}")

                    model.resetRequestResult()

                }

            }
        }
    }

}
