/*
 * Predicate that keeps a mode stat only when its code equals key exactly, so it can be used with
 * filter or find.
 */
package com.rallato.app.ui.device.wash

import com.rallato.app.model.UserDeviceModeStatsClone

class MatchKeyPredicate(val key: String): (UserDeviceModeStatsClone) -> Boolean {

    override fun invoke(it: UserDeviceModeStatsClone): Boolean {
        return it.code == key
    }

}
