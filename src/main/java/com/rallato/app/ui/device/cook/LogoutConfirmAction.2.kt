/*
 * Confirm action for the dialog that only hides it by clearing the shared flag. The scope, view
 * model, activity and user mode list it holds are not read here.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.t1_2

import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope

class LogoutConfirmAction(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val showLogoutConfirmDialog: t1_2<Boolean>,
    private val activity: CookModeListActivity,
    private val usermodeListDelegate: t1_2<*>
) : Function0<Unit> {
    override fun invoke() {
        showLogoutConfirmDialog.value = false
    }
}
