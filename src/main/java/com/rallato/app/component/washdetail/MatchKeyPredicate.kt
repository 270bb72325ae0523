/*
 * Reusable predicate that accepts a stats entry only when its code equals the stored key.
 */
package com.rallato.app.component.washdetail

import com.rallato.app.model.UserDeviceModeStatsClone

class MatchKeyPredicate(val key: String) : (UserDeviceModeStatsClone) -> Boolean {
    override fun invoke(it: UserDeviceModeStatsClone): Boolean {
        return it.code == key
    }
}
