/*
 * Starts MsgTypeaActivity from the given context whenever the action is invoked.
 */
package com.rallato.app.ui.main

import android.content.Context
import android.content.Intent
import com.rallato.app.ui.msg.MsgTypeaActivity

class OpenMsgTypeaAction(private val context: Context) : () -> Unit {

    override fun invoke() {
        context.startActivity(Intent(context, MsgTypeaActivity::class.java))
    }
}
