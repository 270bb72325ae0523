/*
 * Drives the app through real activities under Robolectric. A stack of activity controllers is the
 * app's back stack: follow pushes each activity that was started and pops one that finishes.
 * waitFor polls a condition while moving the clock and following, and tap and type find Compose
 * semantics nodes, first in a showing dialog and then on the current screen, and run their actions
 * directly. The Choreographer must be paused and permissions granted before SplashActivity is
 * built.
 */
package com.rallato.app

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.ui.login.SplashActivity
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start (start.sh runs it with -Dtest=Start; the test run leaves it out): the app as Android starts it,
 * RallaToApplication and then the launcher SplashActivity, under Robolectric against the backend stand-in that start.sh
 * runs (the core's hosts come from the BLOC_* variables). Each activity that a screen starts is opened in turn. With
 * -Drallato.phone=NUMBER it signs in on the welcome screen by that number and the SMS code that the stand-in logs to
 * the file -Drallato.log names; -Drallato.models=MODEL,... binds one stand-in device of each model, as adding one ends. What the window shows at the end is written to -Drallato.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    /**
     * The bottom entry is SplashActivity and the last is the screen being shown; current throws if
     * the list is empty, so the splash is added before anything reads it.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()
    private val current get() = screens.last().get()

    /**
     * Moves Robolectric's clock by ms and also lets that much real time pass, so work on other
     * threads, such as requests to the backend, can progress.
     */
    private fun idle(ms: Long = 16) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(ms)
    }

    /** Opens what the current screen started, and goes back to the screen below when it finishes. */
    private fun follow() {
        // nextStartedActivity removes the intent it returns, so each started activity is opened
        // only once.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        if (next != null) {
            // The intent must be explicit; one with no component throws here.
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            screens += Robolectric.buildActivity(type, next).setup()
        } else if (screens.size > 1 && current.isFinishing) {
            screens.removeAt(screens.size - 1).pause().stop().destroy()
            // Pausing and then resuming the screen below runs its onResume again, as when it comes
            // back to the front.
            screens.last().pause().resume()
        }
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is 30 s of wall clock; each pass idles 16 ms and follows, so screens that
        // open during the wait are tracked.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "start: no $what on ${current.javaClass.simpleName}" }
            idle()
            follow()
        }
    }

    /**
     * Recursive walk of the view tree that collects Compose roots, which implement
     * ViewRootForTest, and does not look inside them.
     */
    private fun View.composeRoots(): List<ViewRootForTest> = if (this is ViewRootForTest) listOf(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).composeRoots() } }.orEmpty()

    /**
     * Passing true asks for the merged tree, so a button's child text is merged into the clickable
     * node and says() can match the button by its label.
     */
    private fun View.nodes() = composeRoots().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    /**
     * Only the latest dialog is searched, and only while it is showing; otherwise the list is
     * empty.
     */
    private fun dialogNodes() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.nodes().orEmpty()

    /** The semantics nodes of the dialog on top, if one shows, then of the current screen. */
    private fun nodes(): List<SemanticsNode> = dialogNodes() + current.window.decorView.nodes()

    /**
     * The text must equal the label after trimming, not merely contain it; a content description
     * must match one entry exactly.
     */
    private fun SemanticsNode.says(text: String) =
        config.getOrNull(SemanticsProperties.Text)?.any { it.text.trim() == text } == true ||
            config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true

    /**
     * Dialog nodes come first, so a button in a dialog wins over a button with the same label
     * behind it.
     */
    private fun find(text: String) = nodes().firstOrNull { it.says(text) && SemanticsActions.OnClick in it.config }

    private fun tap(text: String) {
        waitFor("'$text'") { find(text) != null }
        // The node is looked up again after the wait, and its click action is run directly,
        // without a touch event.
        find(text)!!.config[SemanticsActions.OnClick].action!!()
        idle(100)
    }

    private fun type(text: String) {
        waitFor("text field") { nodes().any { SemanticsActions.SetText in it.config } }
        // SetText on the first editable node replaces its whole content with the given text.
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        idle(100)
    }

    /**
     * Rereads the whole log on each try and keeps the last matching line, so a newer code for the
     * same phone wins; for the line "sms 13800000001 1234" the result is "1234".
     */
    private fun smsCode(phone: String): String {
        val log = File(System.getProperty("rallato.log") ?: error("start: -Drallato.log names the stand-in's log"))
        var code: String? = null
        waitFor("SMS code for $phone in $log") {
            code = log.readLines().lastOrNull { it.startsWith("sms $phone ") }?.removePrefix("sms $phone ")
            code != null
        }
        return code!!
    }

    @Test
    fun start() {
        // Frames come only when the clock moves, so a blinking cursor cannot keep the looper busy.
        ShadowChoreographer.setPaused(true)
        // Each frame then comes only when the clock has moved 16 ms, which every idle() call does.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // The user allows the permissions that the app asks for.
        val app = RuntimeEnvironment.getApplication()
        // This throws if the manifest requests no permissions.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        screens += Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The wait ends once the splash has started another activity and follow has opened it.
        waitFor("next screen") { screens.size > 1 }
        val phone = System.getProperty("rallato.phone").orEmpty()
        // Sign-in runs only when a phone number is given and the welcome screen came up; otherwise
        // the screen reached after the splash is kept.
        if (phone.isNotEmpty() && current.javaClass.simpleName == "LoginWelcomActivity") {
            if (AppSession.INSTANTCE.privacyShow) {
                // The privacy dialog's last button agrees.
                waitFor("privacy dialog") { dialogNodes().any { SemanticsActions.OnClick in it.config } }
                dialogNodes().last { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
                idle(100)
            }
            // Labels must equal the screen text after trimming, including the inner space.
            tap("登 录")
            waitFor("phone sign-in") { current.javaClass.simpleName == "LoginPhoneActivity" }
            type(phone)
            // This matches a clickable node whose text or content description is exactly
            // "Unchecked".
            tap("Unchecked")
            tap("验证码登录")
            waitFor("code screen") { current.javaClass.simpleName == "VerifyActivity" }
            type(smsCode(phone))
            waitFor("home") { current.javaClass.simpleName == "MainActivity" }
        }
        // The list is split on commas and blank entries are dropped, so "A,,B" binds two devices,
        // with indices 0 and 1.
        System.getProperty("rallato.models").orEmpty().split(',').filter { it.isNotEmpty() }.forEachIndexed { i, model ->
            runBlocking { DeviceViewModel.INSTANTCE.bindDevice("%010x%02x".format(AppHelper.mPhone.toLong(), i), model, "", "") }
        }
        // 150 rounds move the clock about 2.4 s while following every screen that opens or
        // finishes.
        repeat(150) { idle(); follow() }
        val view = current.window.decorView
        // createBitmap throws on a zero width or height, so the window must have been laid out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // With no -Drallato.png the image goes to rallato.png in the working directory.
        val png = File(System.getProperty("rallato.png") ?: "rallato.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: ${current.javaClass.simpleName} shown, window written to $png")
    }
}
