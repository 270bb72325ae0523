package com.rallato.app.ui.device.ice

/**
 * Holds no state, so one instance serves every registration.
 */
internal object ActivityResultHandler : androidx.activity.result.b_2<androidx.activity.result.a_2> {

    override fun onActivityResult(result: androidx.activity.result.a_2) {
        result.b()
    }
}
