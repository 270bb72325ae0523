/*
 * Shows a short toast with the given message and context.
 */
package com.rallato.app.component

import android.content.Context
import android.widget.Toast

object ToastHelper {
    fun showContextToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
