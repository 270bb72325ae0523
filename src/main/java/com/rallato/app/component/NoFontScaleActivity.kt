/*
 * Pins the activity's font scale to 1.0 so the system font size setting leaves its text unchanged.
 */
package com.rallato.app.component

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity

/**
 * 禁用Activity UI字体变化: 固定字体缩放为1.0
 */
abstract class NoFontScaleActivity  : ComponentActivity() {
    /**
     * Sets fontScale to 1.0 and builds a new context from that configuration.
     */
    fun withNormalFontScale(context: Context): Context {
        return context.resources.configuration.apply {
            fontScale = 1.0F
        }.let { configuration ->
            context.createConfigurationContext(configuration)
        }
    }

    /**
     * Runs before onCreate, so the activity's resources use the fixed scale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(withNormalFontScale(context = newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.myApplicationContext=this.applicationContext //这里得到正确的context
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var myApplicationContext: Context

}
