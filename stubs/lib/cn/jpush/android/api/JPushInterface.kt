// Stand-in for the JPush Android SDK (cn.jpush.android.api): no push server is reached. init gives this install a
// registration id (made once, kept in the app's preferences) and hands it to the app's JPushMessageService (the
// service the manifest declares for ACTION_SERVICE_MESSAGE) through onRegister and onConnected(true), on a
// background thread.
package cn.jpush.android.api

import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.service.JPushMessageService
import java.security.SecureRandom

object JPushInterface {
    const val ACTION_SERVICE_MESSAGE = "cn.jpush.android.intent.SERVICE_MESSAGE"
    private const val PREFS = "jpush_stand_in"
    private const val KEY_REGISTRATION_ID = "registration_id"
    private var debug = false

    @JvmStatic
    fun setDebugMode(enable: Boolean) {
        debug = enable
    }

    @JvmStatic
    fun init(context: Context) {
        val app = context.applicationContext
        val prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val id = prefs.getString(KEY_REGISTRATION_ID, null) ?: ByteArray(10).let { bytes ->
            SecureRandom().nextBytes(bytes)
            bytes.joinToString("") { "%02x".format(it) }.also { prefs.edit().putString(KEY_REGISTRATION_ID, it).apply() }
        }
        if (debug) Log.d("JPush", "registration id $id")
        val service = messageService(app) ?: return
        // Callbacks arrive off the main thread, as from a push connection.
        Thread {
            service.onRegister(app, id)
            service.onConnected(app, true)
        }.start()
    }

    @JvmStatic
    fun getRegistrationID(context: Context): String =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "")!!

    private fun messageService(context: Context): JPushMessageService? {
        val intent = Intent(ACTION_SERVICE_MESSAGE).setPackage(context.packageName)
        val name = context.packageManager.queryIntentServices(intent, 0).firstOrNull()?.serviceInfo?.name ?: return null
        // Unlike the SDK, where Android starts this service, here it is only constructed: it gets
        // no onCreate or base context, so callbacks must use their Context argument.
        return Class.forName(name).getDeclaredConstructor().newInstance() as JPushMessageService
    }
}
