/*
 * Plays one media URL in full screen. onCreate reads the required "url" extra, builds an
 * ExoPlayer, attaches it to the layout's PlayerView and starts playback at once. The player is
 * released when the back image is tapped and again in onDestroy.
 */
package com.rallato.app.ui.webview

import android.os.Bundle
import android.widget.ImageView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.rallato.app.R
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.helper.LogHelper

class VideoActivity:NoFontScaleActivity() {
    lateinit var player:ExoPlayer
    lateinit var  imgback:ImageView

    lateinit var  url:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_content)
        // The !! makes a missing "url" extra throw here, so callers such as WebJsBridge.video must
        // always put it.
        url = intent.getStringExtra("url")!!



        val playerView = findViewById<PlayerView>(R.id.player_view)!!
        imgback = findViewById(R.id.img_vback)!!
        imgback.setOnClickListener{
            finish()
            player.release()
        }
        // Create an ExoPlayer and set it as the player for content playback.
        player = ExoPlayer.Builder(this).build()

        val mediaItem = MediaItem.fromUri(url)
        playerView.player = player
        player.setMediaItem(mediaItem)
        player.prepare()
        player.play()


        LogHelper.loge( "url = " + url)
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }
}
