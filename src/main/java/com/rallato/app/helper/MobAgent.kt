/*
 * Wraps Umeng event reporting so each event also carries the current user id and push registration
 * id read from AppHelper. The overloads differ in whether a context is passed, whether caller
 * parameters are merged in, and which MobclickAgent call is made.
 */
package com.rallato.app.helper

import android.content.Context
import com.umeng.analytics.MobclickAgent
import java.util.LinkedHashMap

class MobAgent {
    companion object {

        fun onEvent(context: Context, eventID: String, params: Map<String, String>) {
            // Copied into a mutable map so the two identity keys can be added; they overwrite any
            // caller entries with the same names.
            val newParams: MutableMap<String, Any> = params.toMutableMap()
            newParams["userId"] = AppHelper.mUserId
            newParams["jpushId"] = AppHelper.registrationID
            MobclickAgent.onEventObject(context, eventID, newParams)
        }

        fun onEvent(eventID: String, params: Map<String, String>) {
            val newParams: MutableMap<String, Any> = params.toMutableMap()
            newParams["userId"] = AppHelper.mUserId
            newParams["jpushId"] = AppHelper.registrationID
            // Uses AppHelper.mApp in place of a caller context.
            MobclickAgent.onEventObject(AppHelper.mApp, eventID, newParams)
        }

        fun onEvent(eventID: String, params: String) {
            val map: MutableMap<String, String> = LinkedHashMap()
            map["userId"] = AppHelper.mUserId
            map["jpushId"] = AppHelper.registrationID
            MobclickAgent.onEvent(AppHelper.mApp, eventID, map)
        }

        fun onEvent(eventID: String) {
            val map: MutableMap<String, String> = LinkedHashMap()
            map["userId"] = AppHelper.mUserId
            map["jpushId"] = AppHelper.registrationID
            MobclickAgent.onEvent(AppHelper.mApp, eventID, map)
        }
    }
}
