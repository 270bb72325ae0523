/*
 * Tests the sign-in screens against a backend that the test class starts itself as a separate Java
 * process. Its stdout is read line by line into a queue, from which expect pulls the port it
 * listens on and the verification codes it reports. Before each test the core is reinitialised
 * against that host with a fresh cache directory and no token, and frame timing is paused. After
 * each test, every screen opened through open is torn down. Tests drive Compose screens through
 * their semantics nodes and wait by advancing the main looper, while two shadows turn the
 * analytics SDK's setup and sign-in calls into no-ops.
 */
package com.rallato.app.ui.login

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import com.rallato.app.bloc.lazyInit
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Analytics stay off the network in tests. */
@Implements(className = "com.umeng.commonsdk.UMConfigure")
class ShadowUMConfigure {
    companion object {
        @JvmStatic @Implementation fun submitPolicyGrantResult(context: Context, granted: Boolean) {}
        @JvmStatic @Implementation fun init(context: Context, appKey: String?, channel: String?, type: Int, secret: String?) {}
    }
}

@Implements(className = "com.umeng.analytics.MobclickAgent")
class ShadowMobclickAgent {
    companion object {
        /**
         * Sign-in reports its user id through this call, so it is shadowed as well.
         */
        @JvmStatic @Implementation fun onProfileSignIn(userId: String?) {}
    }
}

/** The sign-in screens through DeviceViewModel and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowUMConfigure::class, ShadowMobclickAgent::class], instrumentedPackages = ["com.umeng"])
class SignInTest {
    companion object {
        private val root = File(System.getProperty("rallato.root") ?: ".").absoluteFile
        private lateinit var backend: Process
        /**
         * Filled by the reader thread and drained by expect; any line that expect skips is gone
         * for good.
         */
        private val lines = LinkedBlockingQueue<String>()
        private lateinit var host: String

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            val java = File(System.getProperty("java.home"), "bin/java").path
            backend = ProcessBuilder(java, File(root, "stubs/backend/Backend.java").path, "--port", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start()
            // A daemon thread, so a blocked read never keeps the JVM alive after the tests.
            Thread { backend.inputStream.bufferedReader().forEachLine { lines.put(it) } }.apply { isDaemon = true }.start()
            host = "http://127.0.0.1:${expect("listening on 127.0.0.1:")}/"
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend.destroy()
        }

        /**
         * Returns what follows the prefix in the first matching line, discarding earlier lines.
         * Each poll waits up to 60 seconds, so it fails only after a full minute with no new
         * output.
         */
        private fun expect(prefix: String): String {
            while (true) {
                val line = lines.poll(60, TimeUnit.SECONDS) ?: throw AssertionError("no line starting with '$prefix'")
                if (line.startsWith(prefix)) return line.removePrefix(prefix)
            }
        }
    }

    private val model = DeviceViewModel.INSTANTCE
    /**
     * Every controller opened in a test, kept so closeScreens can tear them all down.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    @Before
    fun freshCore() {
        lazyInit(mapOf("http_host" to host, "ws_host" to "ws://127.0.0.1:1", "web_host" to host,
            "cache_dir" to Files.createTempDirectory("bloc").toString()))
        model.refreshData()
        AppHelper.mApp = RuntimeEnvironment.getApplication()
        // Cleared so the splash test finds no token, and so the verify test can tell a failed
        // attempt by the token staying empty.
        AppHelper.mToken = ""
        // Frames come only when the clock moves, so the blinking cursor cannot keep the looper busy.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    /** Compose keeps one UI dispatcher per thread across tests: close the screens and let it drain. */
    @After
    fun closeScreens() {
        // Each screen goes through pause, stop and destroy in that order, then the looper drains
        // for 100 ms.
        screens.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Gives up after 20 seconds with an IllegalStateException. Each round advances the main
        // looper by one 16 ms frame, then sleeps 10 ms so the backend and background threads can
        // answer.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    private fun View.composeRoot(): ViewRootForTest? =
        this as? ViewRootForTest ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }

    @Test
    fun splashWithoutStoredTokenOpensWelcome() {
        val splash = open(SplashActivity::class.java)
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(LoginWelcomActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun oneTapWithTheSimsNumberSignsInAndOpensHome() {
        System.setProperty("rallato.sim.phone", "13800000012")
        AppSession.INSTANTCE.init(RuntimeEnvironment.getApplication())
        AppSession.INSTANTCE.putPrivacyShow(false)
        val welcome = open(LoginWelcomActivity::class.java)
        // Merged semantics put the button's text on its clickable node, so one node carries both
        // OnClick and the label.
        fun button() = welcome.window.decorView.composeRoot()?.semanticsOwner?.getAllSemanticsNodes(true)
            ?.firstOrNull { n -> SemanticsActions.OnClick in n.config && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "登 录" } == true }
        waitUntil { button() != null }
        button()!!.config[SemanticsActions.OnClick].action!!()
        // The one-tap page: agree to the terms, then sign in with the SIM's number.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val page = ShadowDialog.getLatestDialog().window!!.decorView
        fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
        page.all().filterIsInstance<CheckBox>().first().isChecked = true
        // CheckBox is itself a Button through CompoundButton, so excluding CompoundButton keeps
        // the tap off the checkbox.
        page.all().first { it is Button && it !is CompoundButton }.performClick()
        waitUntil { shadowOf(welcome).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component?.className)
        assertEquals("13800000012", AppHelper.mPhone)
        System.clearProperty("rallato.sim.phone")
    }

    @Test
    fun verifySignsInOnlyWithTheSentCode() {
        val phone = "13800000011"
        runBlocking { model.sendVerifyCode(phone, "login") }
        val code = expect("sms $phone ")
        val intent = Intent(Intent.ACTION_MAIN).putExtra("phone", phone)
        val verify = open(VerifyActivity::class.java, intent)
        // Unmerged nodes are searched so that the text field's own SetText action is found.
        fun field() = verify.window.decorView.composeRoot()?.semanticsOwner?.getAllSemanticsNodes(false)
            ?.firstOrNull { SemanticsActions.SetText in it.config }
        fun enter(text: String) {
            waitUntil { field() != null }
            field()!!.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        }

        // Any value other than the real code will do: if the code is 0000 the test types 0001,
        // otherwise 0000.
        enter(if (code == "0000") "0001" else "0000")
        // Waits for an error message and the end of loading; after that the screen must still be
        // open and the token still empty.
        waitUntil { model.uiState.error_msg.isNotEmpty() && model.loadingState.value == false }
        assertFalse(verify.isFinishing)
        assertEquals("", AppHelper.mToken)

        enter(code)
        waitUntil { verify.isFinishing }
        assertTrue(AppHelper.mToken.isNotEmpty())
        assertEquals(phone, AppHelper.mPhone)
    }
}
