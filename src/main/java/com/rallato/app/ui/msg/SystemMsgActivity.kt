/*
 * Shows one type of message, whose name comes from the launching intent's "type" extra, as a
 * scrolling list with a header of actions. onCreate stores that type in messageType before calling
 * setContent, and the composable reads it to load, clear, mark read and title the list. Messages
 * are loaded through the DeviceViewModel when the screen first composes and on every ON_RESUME.
 * The rows come from model.uiState.user.message_list_by_type. Every action (clear, read all, tap a
 * row) changes state through the model and then calls loadMessages again so the list shows the
 * result.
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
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
import com.rallato.app.helper.Router
import com.rallato.app.models.JIColor
import com.rallato.app.models.Message
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SystemMsgActivity: NoFontScaleActivity() {

    /**
     * Holds the message type used for every model call and for the title. It stays empty until
     * onCreate assigns it, which happens before setContent, so the composable never runs with the
     * empty value.
     */
    var messageType: String = ""

    @Composable
    fun SystemMsgContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        // Coroutines launched from this scope are tied to the composition and are cancelled when
        // SystemMsgContent leaves it.
        val coroutineScope: CoroutineScope = rememberCoroutineScope()
        val messageUn = model.loadingState.observeAsState()
        val messageList = model.loadingState.observeAsState()
        val context = LocalContext.current
        val owner = LocalLifecycleOwner.current

        // Reload the messages whenever the screen comes back to the foreground
        val onLifecycleEvent = remember {
            // The remember keeps one observer instance across recompositions, so each SideEffect
            // run passes the same object to addObserver.
            LifecycleEventObserver { _, event ->
                when(event) {
                    Lifecycle.Event.ON_RESUME -> {
                        coroutineScope.launch { model.loadMessages(messageType) }
                    }
                    else -> {}
                }
            }
        }
        // SideEffect runs after every successful recomposition. When the observer is added while
        // the lifecycle is already resumed, the lifecycle replays the events up to ON_RESUME to
        // it, which also starts a load.
        SideEffect {
            owner.lifecycle.addObserver(onLifecycleEvent)
        }

        // The Unit key makes this run once each time the composable enters the composition, not on
        // recomposition.
        LaunchedEffect (Unit) {
            model.loadMessages(messageType)
        }

        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.White)) {
            Column(modifier = Modifier
                .fillMaxWidth()) {
                    Row(
                        modifier = Modifier
                            .height(48.dp)
                            .padding(end = 24.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The back arrow closes this activity with finish().
                        IconButton(onClick = {
                            finish()
                        }) {
                            Icon(painter = painterResource(id = R.drawable.icon_arrow_left_back), contentDescription = null)
                        }

                        Spacer(modifier = Modifier.weight(1f))

                        // Clears the messages of messageType and then reloads them. Both calls run
                        // in order in one coroutine, so the reload starts only after clearMessages
                        // returns.
                        MainButton(modifier = Modifier.width(64.dp).height(30.dp), name = "清空",
                            color = RustColors.toComposeColor(JIColor.BlackBack3()),
                            textColor = RustColors.toComposeColor(JIColor.Black()),
                            roundCorner = 20.dp,
                            onClick = {
                                coroutineScope.launch {
                                    model.clearMessages(messageType, "")
                                    model.loadMessages(messageType)
                                }
                            },
                            fontSize = 12.sp)
                        Spacer(modifier = Modifier
                            .width(16.dp))
                        // Marks every message of messageType as read, passing an empty string as
                        // the second argument, then reloads so each row's read state is updated.
                        MainButton(modifier = Modifier.width(88.dp).height(30.dp), name = "全部已读",
                            color = RustColors.toComposeColor(JIColor.BlackBack3()),
                            textColor = RustColors.toComposeColor(JIColor.Black()),
                            roundCorner = 20.dp,
                            onClick = {
                                coroutineScope.launch {
                                    model.readAllMessages(messageType, "")
                                    model.loadMessages(messageType)
                                }
                            },
                            fontSize = 12.sp)
                    }

                    // Only the exact string "SYSTEM_NOTIFICATION" selects the first title. Any
                    // other type gets the second one.
                    val title = if (messageType == "SYSTEM_NOTIFICATION") "系统消息" else "交易通知"
                    Text(text = title,
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .padding(horizontal = 24.dp),
                        color = RustColors.toComposeColor(JIColor.Black()),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light)

                    // message_list_by_type is an Optional. The list is drawn only when it is
                    // present and holds at least one message. An absent or empty list falls
                    // through to emptyView.
                    if (model.uiState.user.message_list_by_type.isPresent && model.uiState.user.message_list_by_type.get().size > 0) {
                        Spacer(modifier = Modifier
                            .height(46.dp))

                        LazyColumn {
                            val list = if(model.uiState.user.message_list_by_type.isPresent) model.uiState.user.message_list_by_type.get() else ArrayList<Message>()
                            // itemsIndexed passes each row's position, which is forwarded to
                            // MsgItem as index.
                            itemsIndexed(list) { index, message ->
                                val title = message.title
                                val desc = message.content
                                val icon = message.icon
                                val timestr = message.timeStr
                                val type = message.type
                                // An absent deviceId is passed to MsgItem as an empty string.
                                val deviceId = if (message.deviceId.isPresent) message.deviceId.get() else ""
                                val status = message.readOrNot
                                // MsgItem receives the negation of readOrNot as its readOrNot
                                // flag.
                                val isRead = !status
                                // A tap first navigates if the message has a linkUrl, then marks
                                // the message read by id and reloads. message.id.get() requires
                                // the id to be present. An empty Optional throws there, after any
                                // navigation has already started.
                                MsgItem(name = title, desc = desc, icon = icon, time = timestr, onItemClick = {
                                    coroutineScope.launch {
                                        if (message.linkUrl.isPresent) {
                                            LogHelper.loge("linkUrl = " + message.linkUrl)
                                            if (message.linkUrl.get().contains("deviceId=")) {
                                                // Takes the text between the first and second
                                                // "deviceId=" as the id, so "page?deviceId=A7"
                                                // yields "A7" and is also passed to Router as the
                                                // "deviceId" entry.
                                                // It ends before the next "&", so "page?deviceId=A7&x=1" yields "A7" too.
                                                val deviceId = message.linkUrl.get().substringAfter("deviceId=").substringBefore("&")
                                                val map = mutableMapOf("deviceId" to deviceId)
                                                // Router gets the full URL plus a map whose only
                                                // entry, "deviceId", holds the id cut from it.
                                                Router.start(context, message.linkUrl.get(), map)
                                            } else {
                                                // URLs without "deviceId=" are routed with no extra
                                                // map.
                                                Router.start(context, message.linkUrl.get())
                                            }
                                        }
                                        model.readMessage(message.id.get())
                                        model.loadMessages(messageType)
                                    }
                                }, index = index, type = type, deviceId = deviceId, readOrNot = isRead)
                                // A divider follows every row, including the last one.
                                Divider(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 24.dp),
                                    color = RustColors.toComposeColor(JIColor.BlackBack5()),
                                    thickness = 1.dp)
                            }
                        }
                    } else {
                        emptyView()
                    }
            }
        }
    }

    /**
     * Drawn in place of the list when there is nothing to show: an image above a centred "暂无内容"
     * label, starting 60dp from the top.
     */
    @Composable
    fun emptyView() {
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(top = 60.dp), contentAlignment = Alignment.TopCenter) {
            Column {
                Image(painter = painterResource(id = R.drawable.ic_empty_new), contentDescription = "bg_empty", modifier = Modifier.size(width = 200.dp, height = 160.dp))
                Spacer(modifier = Modifier.height(20.dp))
                Text(text = "暂无内容",
                    color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                    fontSize = 16.sp,
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the "type" extra is missing, the type falls back to "SYSTEM_NOTIFICATION", which
        // also selects the system-message title.
        val type = intent.getStringExtra("type") ?: "SYSTEM_NOTIFICATION"
        messageType = type
        LogHelper.loge("type ==== $type")
        // SystemMsgContent is called without arguments, so it uses its default model,
        // DeviceViewModel.INSTANTCE.
        setContent {
            SystemMsgContent()
        }
    }
}
