/*
 * Shows a splash screen with a centered animated image while user data loads, then routes to the
 * main screen or the login screen. onCreate locks portrait and sets the SplashScreen composable.
 * Its one-shot effect waits for both a two-second delay and the data refresh, and starts location
 * when logged in. It then either copies the token, user id and phone into AppHelper and opens
 * MainActivity, or opens LoginWelcomActivity when the token is null or empty. Both redirects
 * finish this activity, so going back does not return to the splash.
 */
package com.rallato.app.ui.login

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.rallato.app.R
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LocationHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.async

class SplashActivity : NoFontScaleActivity() {
    @Composable
    fun SplashScreen(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val context = LocalContext.current
        // Keyed on Unit, so the effect starts once when the composable enters composition and
        // recomposition does not restart it.
        LaunchedEffect(Unit) {
            // User info loads alongside the delay; the token check reads the loaded response.
            val refresh = async { model.refreshUserData() }
            // 延迟 2 秒后检查 token
            delay(2000)
            // The total wait is the longer of the delay and the refresh. For example, a 3-second
            // refresh gives about 3 seconds, and a 1-second refresh still gives 2.
            refresh.await()
            // Location start depends on AppHelper.isLogined(), which is checked separately from
            // the token test below.
            if (AppHelper.isLogined()) {
                LocationHelper.INSTANTCE.startLocation(context)
            }
            if (model.uiState.user.user.token == null || model.uiState.user.user.token.isEmpty()) {
                LogHelper.loge(model.uiState.user.user.token.orEmpty())
                redirectToLogin()
            } else {
                // These globals are set only on the main-screen path. The login path leaves them
                // as they were.
                AppHelper.mToken = model.uiState.user.user.token
                AppHelper.mUserId = model.uiState.user.user.userId
                AppHelper.mPhone = model.uiState.user.user.phone
                redirectToMain()
            }
        }
        // 全屏 Box
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // 设置 GIF 图片显示在中间，并设置宽高
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(R.drawable.ani_splash)
                    .build(),
                contentDescription = "GIF",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(120.dp) // 设置宽高大小
            )
        }
    }

    private fun redirectToMain() {
        val mainActivityIntent = Intent(this, MainActivity::class.java)
        startActivity(mainActivityIntent)
        finish()
    }

    private fun redirectToLogin() {
        val intent = Intent(this, LoginWelcomActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the activity to portrait before the splash content is set.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContent {
            SplashScreen()
        }
    }
}
