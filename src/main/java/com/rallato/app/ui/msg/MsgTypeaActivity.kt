/*
 * Shows a notification-centre screen in Compose: a header with back and mark-all-read buttons, a
 * title, and a list of messages taken from the shared DeviceViewModel, or an empty placeholder
 * when there are none. Messages are reloaded when the content first enters composition, on each
 * ON_RESUME of the hosting lifecycle, and after the mark-all-read call. Tapping a message that has
 * a link hands it to Router. Links containing "device" get their route parameters built by hand,
 * and all other links have them parsed from the link. The list reads model.uiState directly, so it
 * redraws only when some observed state causes a recomposition.
 */
package com.rallato.app.ui.msg

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.rallato.app.R
import com.rallato.app.component.MainButton
import com.rallato.app.component.MsgItem
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.helper.Router
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

import java.util.Collections

class MsgTypeaActivity : NoFontScaleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Compose content is set first, and the analytics event is sent once per onCreate
        // after it.
        setContent {
            ConnectSuccessContent()
        }
        //数据埋点
        MobAgent.onEvent("RALLATO_APP_XXZX")
    }

    @Composable
    fun ConnectSuccessContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        // This scope is tied to the composition, so coroutines launched from the lifecycle
        // observer or the button are cancelled when this content leaves composition.
        val coroutineScope = rememberCoroutineScope()
        // Observing these LiveData values subscribes this content, so a change to either one
        // recomposes it and the list below re-reads uiState.
        val messageState by model.loadingState.observeAsState()
        val syncStatus by model.loadingState.observeAsState()


        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // It is remembered so the same observer instance is kept across recompositions. It
        // launches a refresh in the composition scope on every ON_RESUME and ignores all other
        // events.
        val lifecycleEventObserver = remember {
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        coroutineScope.launch { model.refreshMessages() }
                    }
                    else -> {}
                }
            }
        }
        // SideEffect runs after every successful composition and registers the remembered observer
        // with the owner's lifecycle. A newly added observer is brought up to the lifecycle's
        // current state, so it can get ON_RESUME at once, and the first display may refresh both
        // here and in the LaunchedEffect below.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        }


        // 初始加载
        LaunchedEffect(Unit) {
            // The effect is keyed on Unit, so it runs once when the content first enters
            // composition and not on later recompositions.
            model.refreshMessages()
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {

                Row(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // finish() closes this activity and returns to whichever screen started it.
                    IconButton(
                        onClick = {
                            finish()
                        }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }

                    // weight(1f) takes up all free width in the row, which pushes the read-all
                    // button to the right edge, 24dp from it.
                    Spacer(modifier = Modifier.weight(1f))

                    MainButton(
                        name = "全部已读",
                        modifier = Modifier.size(88.dp, 30.dp),
                        color = RustColors.colorOf(JIColor.BlackBack3()),
                        textColor = RustColors.colorOf(JIColor.Black()),
                        fontSize = 12.sp,
                        onClick = {
                            coroutineScope.launch {
                                // Both calls run in order inside one coroutine, so the list reload
                                // starts only after readAllMessages has returned.
                                model.readAllMessages("ALL", "")
                                model.refreshMessages()
                            }
                        })

                    Spacer(modifier = Modifier.width(24.dp))
                }

                Text(
                    "通知中心",
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Light,
                    color = RustColors.colorOf(JIColor.Black()),
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .padding(horizontal = 24.dp)
                )

                // 消息列表
                if (model.uiState.user.message_list.isPresent&&model.uiState.user.message_list.get().size>0) {
                    // This branch runs only when message_list is present and non-empty. It adds a
                    // 46dp gap before the list, and the else branch shows emptyView instead.
                    Spacer(modifier = Modifier.height(46.dp))
                    LazyColumn {
                        // The isPresent test repeats the outer check, so within this branch the
                        // list is always the Optional's value.
                        val kotlinList = if (model.uiState.user.message_list.isPresent) model.uiState.user.message_list.get() else Collections.emptyList()

                        // itemsIndexed gives each row its position, which is passed on to MsgItem
                        // as index.
                        itemsIndexed(kotlinList) { index, item ->

                            MsgItem(
                                item.title,
                                item.content,
                                item.icon,
                                item.timeStr,
                                onItemClick = {
                                    LogHelper.loge("linkUrl = " + item.linkUrl)

                                    if (item.linkUrl.isPresent) {
                                        // This is a case-sensitive substring test on the whole
                                        // link, so a link containing "device" anywhere takes the
                                        // hand-built parameter path.
                                        if (item.linkUrl.get().contains("device")){
                                            val params = mutableMapOf<String, String>()
                                            // The device id is the text between the first and
                                            // second "=" of the link; for "page?id=42" it is "42",
                                            // and for "page?a=1&b=2" it is "1&b".
                                            // It is then cut before the first "&", so that one gives "1";
                                            // a link without "=" gives "".
                                            params["deviceId"] = ""
                                            if (item.linkUrl.get().contains("="))
                                                params["deviceId"] = item.linkUrl.get().split("=")[1]
                                                    .substringBefore("&")
                                            // The message's title and icon are passed as
                                            // deviceName and imgUrl, so the routed screen gets
                                            // them without parsing the link.
                                            params["deviceName"] = item.title
                                            params["imgUrl"] = item.icon
                                            Router.start(
                                                context,
                                                item.linkUrl.get(),
                                                params
                                            )
                                        }else{
                                            // Other links get their parameters from
                                            // Router.parseUrlParams on the same link string.
                                            Router.start(context,item.linkUrl.get(),Router.parseUrlParams(item.linkUrl.get()))
                                        }
                                    }
                                },
                                index = index,
                                type = item.type,
                                deviceId = if (item.deviceId.isPresent) item.deviceId.get() else "",
                                shareId = if (item.deviceShareId.isPresent) item.deviceShareId.get().toString() else "",
                                readOrNot = !item.readOrNot
                            )

                            // A divider follows every row, including the last one, and is inset
                            // 24dp on both sides.
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 24.dp),
                                color = RustColors.colorOf(JIColor.BlackBack5()),
                                thickness = 1.dp,
                            )
                        }
                    }
                }else{
                    // This is reached when message_list is absent or holds no items.
                    emptyView()
                }
            }
        }
    }

    /**
     * Placeholder for an empty message list: an image with a caption below it, placed 60dp down
     * from the title area and centred horizontally.
     */
    @Composable
    fun emptyView() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 60.dp),
            contentAlignment = Alignment.TopCenter
        ){
            Column {
                Image(
                    painter = painterResource(R.drawable.ic_empty_new),
                    contentDescription = "bg_empty",
                    modifier = Modifier.size(200.dp,160.dp)
                )

                Spacer(modifier = Modifier.height(20.dp))

                // align centres the caption under the 200dp-wide image within the Column.
                Text(
                    "暂无内容",
                    color =  RustColors.colorOf(JIColor.BlackDesc40()),
                    fontSize = 16.sp,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }
        }

    }
}
