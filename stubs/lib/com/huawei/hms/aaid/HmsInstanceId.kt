// Stand-in for HMS Push (com.huawei.hms.aaid): no push server is reached; the push token for an app id and scope is
// made once on this install and kept in the app's preferences.
package com.huawei.hms.aaid

import android.content.Context
import java.util.UUID

class HmsInstanceId private constructor(private val context: Context) {
    /**
     * HMS's getToken blocks and throws ApiException; this one returns at once.
     */
    fun getToken(appId: String, scope: String): String {
        val prefs = context.getSharedPreferences("hms_stand_in", Context.MODE_PRIVATE)
        val key = "token:$appId:$scope"
        return prefs.getString(key, null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString(key, it).apply() }
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): HmsInstanceId = HmsInstanceId(context.applicationContext)
    }
}
