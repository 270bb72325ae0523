/*
 * Shows the notification messages of one device and lets the user clear them, mark them all as
 * read, or open a message's link. onCreate copies the device id, image URL, name and series name
 * from the launching intent into fields, then sets DeviceMsgContent as the screen, which reads
 * those fields. Every refresh path (first composition, each resume, both buttons and each tapped
 * message) calls getList on the shared DeviceViewModel for this device id. The list itself is
 * drawn from the model's uiState user device_message, and EmptyView replaces it when that list is
 * absent or empty.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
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

import coil3.compose.AsyncImage

import com.rallato.app.R
import com.rallato.app.component.MainButton
import com.rallato.app.component.MsgItem
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.Router
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

class DeviceMsgActivity : NoFontScaleActivity() {
    var imgUrl: String = ""
        private set
    /**
     * lateinit: reading it before onCreate assigns it throws UninitializedPropertyAccessException.
     * The resume observer, the initial load, both buttons and every message tap all depend on it.
     */
    lateinit var deviceId: String
    var deviceName: String = ""
        private set
    /**
     * Unlike imgUrl and deviceName, seriesName keeps a public setter, and the resume observer
     * overwrites it with the bound device's deviceModeCode. It is a plain field, not Compose
     * state, so a new value shows in the card only when something else recomposes it.
     */
    var seriesName: String = ""


    @Composable
    fun DeviceMsgContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val scope = rememberCoroutineScope()
        // observeAsState subscribes this composable to loadingState, so each new value recomposes
        // it and rereads model.uiState below; the returned value itself is not used further.
        val uiState = model.loadingState.observeAsState()
        val uiModifyState = model.loadingState.observeAsState()
        val context = LocalContext.current
        //监听生命周期
        val lifecycleOwner = LocalLifecycleOwner.current
        //返回app时强制刷新
        var observer = remember {
            // On each ON_RESUME the observer reloads the list in a new coroutine and, without
            // waiting for it, scans bind_list as currently loaded. When several entries share
            // deviceId, the last one's deviceModeCode wins. All other lifecycle events are
            // ignored.
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        scope.launch { model.getList(deviceId) }
                        for (i in model.uiState.device.bind_list) {
                            if (deviceId == i.deviceId) {
                                seriesName = i.deviceModeCode

                            }
                        }

                    }
                    else->{

                    }
                }
            }
        }
        // SideEffect runs after every successful recomposition, so addObserver is called
        // repeatedly. Because of remember, each call passes the same observer instance.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(observer)
        }
        //首次及返回刷新之前刷新
        LaunchedEffect(Unit){
            // Keyed on Unit, this runs once when the composable enters composition, not on each
            // recomposition.
            model.getList(deviceId)
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The weighted Spacer takes all free width, pushing the two buttons to the end of
                // the row.
                Row(
                    modifier = Modifier
                        .height(48.dp)
                        .padding(end = 24.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Closes the activity without setting a result.
                    IconButton(onClick = { finish() }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                    Spacer(Modifier.weight(1f))
                    MainButton(
                        modifier = Modifier.size(64.dp, 30.dp),
                        name = "清空",
                        color = RustColors.getColor(JIColor.BlackBack3()),
                        textColor = RustColors.getColor(JIColor.Black()),
                        roundCorner = 20.dp,
                        onClick = {
                            scope.launch {
                                // Both calls run in order inside one coroutine, so the reload
                                // starts only after clearMessages returns. The
                                // "DEVICE_NOTIFICATION" type and deviceId scope the request.
                                model.clearMessages("DEVICE_NOTIFICATION", deviceId)
                                model.getList(deviceId)
                            }
                        },
                        fontSize = 12.sp
                    )
                    Spacer(Modifier.width(16.dp))
                    MainButton(
                        modifier = Modifier.size(88.dp, 30.dp),
                        name = "全部已读",
                        color = RustColors.getColor(JIColor.BlackBack3()),
                        textColor = RustColors.getColor(JIColor.Black()),
                        roundCorner = 20.dp,
                        onClick = {
                            scope.launch {
                                // Same pattern as clearing: readAllMessages for this type and
                                // device, then a reload once it returns.
                                model.readAllMessages("DEVICE_NOTIFICATION", deviceId)
                                model.getList(deviceId)
                            }
                        },
                        fontSize = 12.sp
                    )
                }
                Text(
                    "设备消息",
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .padding(horizontal = 24.dp),
                    color = RustColors.getColor(JIColor.Black()),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Light
                )
                // An absent Optional and an empty list both lead to EmptyView. The device card
                // below depends on index 0, so it is shown only when there is at least one
                // message.
                if (model.uiState.user.device_message.isPresent && model.uiState.user.device_message.get().size > 0) {
                    Spacer(Modifier.height(24.dp))
                    LazyColumn() {
                        // The isPresent check repeats the guard above, so the emptyList fallback
                        // is never reached on this path.
                        val list= if (model.uiState.user.device_message.isPresent) model.uiState.user.device_message.get() else emptyList()
                        itemsIndexed(list) { index, item ->
                            // The first item is preceded by a card describing the device
                            if(index==0){
                                Column(modifier = Modifier.fillMaxWidth()) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(88.dp)
                                            .padding(horizontal = 24.dp)
                                            .background(
                                                RustColors.getColor(JIColor.BlackBack3()),
                                                RoundedCornerShape(12.dp)
                                            ),
                                        contentAlignment = Alignment.CenterStart
                                    ) {
                                        Row {
                                            // The image address is imgUrl with
                                            // AppHelper.pngEndfix100 appended. If the imgUrl extra
                                            // was missing, the address starts with the text
                                            // "null".
                                            AsyncImage(
                                                model = imgUrl + AppHelper.pngEndfix100,
                                                contentDescription = null,
                                                modifier = Modifier
                                                    .size(72.dp, 48.dp)
                                                    .padding(start = 24.dp)
                                            )
                                            Column(modifier = Modifier.padding(start = 8.dp)) {
                                                // Name and series come from the activity fields, not
                                                // from the model.
                                                Text(deviceName, color = Color.Black, fontSize = 15.sp)
                                                Spacer(Modifier.height(4.dp))
                                                Text(
                                                    seriesName,
                                                    color = RustColors.getColor(JIColor.BlackDesc40()),
                                                    fontSize = 12.sp
                                                )
                                            }
                                        }
                                    }
                                    Spacer(Modifier.height(24.dp))
                                }
                            }
                            // Absent Optional values are unwrapped to defaults before MsgItem gets
                            // them: "" for id, code and deviceId, and false for
                            // dishwasherShowFlag. readOrNot receives the negation of the item's
                            // own flag. The lambda is the tap handler.
                            MsgItem(
                                item.title,
                                item.content,
                                item.icon,
                                item.timeStr,
                                if (item.id.isPresent) item.id.get() else "",
                                if (item.code.isPresent) item.code.get() else "",
                                {
                                    // A message without linkUrl skips navigation and only runs the
                                    // read-and-reload step below.
                                    if (item.linkUrl.isPresent){
                                        LogHelper.loge("linkUrl = ${item.linkUrl}")
                                        val linkUrl= item.linkUrl.get()
                                        if (linkUrl.contains("deviceId=")){
                                            // Takes the text after the first "deviceId=" as the
                                            // device id, so "page?deviceId=42" gives "42"; the
                                            // same id is passed on to the router as the "deviceId"
                                            // query argument.
                                            // The id ends before the next "&", if any.
                                            val deviceIdC=linkUrl.substringAfter("deviceId=").substringBefore("&")
                                            // LinkedHashMap keeps insertion order for the query
                                            // arguments; here it holds only the one deviceId
                                            // entry.
                                            val queryArgs: MutableMap<String, String> = LinkedHashMap()
                                            queryArgs["deviceId"]=deviceIdC
                                            val list = AppHelper.deviceList
                                            // currentHomeIndex becomes the position of the first
                                            // device in AppHelper.deviceList whose deviceId equals
                                            // the parsed id. For example, with devices [A, B] and
                                            // an id matching B, the index is 1. With no match,
                                            // firstOrNull gives null and indexOf then gives -1,
                                            // unless the list holds a null entry.
                                            AppHelper.currentHomeIndex =
                                                list.indexOf(AppHelper.deviceList.firstOrNull { it.deviceId == deviceIdC })
                                            LogHelper.loge("AppHelper.currentHomeIndex = ${AppHelper.currentHomeIndex}")
                                            Router.start(context, item.linkUrl.get(), queryArgs)

                                        }else{
                                            // Links without "deviceId=" go to the router with no
                                            // extra arguments and leave currentHomeIndex
                                            // unchanged.
                                            Router.start(context, item.linkUrl.get())
                                        }
                                    }
                                    // Tapping a message always deletes it and reloads the list,
                                    // whether or not it carried a link, so an opened message drops
                                    // out of the list.
                                    // A message without an id has nothing to delete.
                                    scope.launch {
                                        if (item.id.isPresent)
                                            model.readMessage(item.id.get())
                                        model.getList(deviceId)
                                    }
                                },
                                index,
                                item.type,
                                if (item.dishwasherShowFlag.isPresent) item.dishwasherShowFlag.get() else false,
                                if (item.deviceId.isPresent) item.deviceId.get() else "",
                                readOrNot = !item.readOrNot
                            )
                            // A 1 dp divider, inset 24 dp like the header card, follows every
                            // message, including the last.
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 24.dp),
                                color = RustColors.getColor(JIColor.BlackBack5()),
                                thickness = 1.dp
                            )
                        }

                    }
                } else {
                    // Shown below the title and buttons, which stay usable even with nothing
                    // listed.
                    EmptyView()
                }
            }
        }
    }

    /**
     * Placeholder for a device with no messages: a fixed image with a caption beneath it, centred
     * horizontally and placed 60 dp below the top of the remaining space.
     */
    @Composable
    fun EmptyView() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 60.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            Column {
                Image(
                    painter = painterResource(R.drawable.ic_empty_new),
                    contentDescription = "bg_empty",
                    modifier = Modifier.size(200.dp, 160.dp)
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = "暂无内容",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = RustColors.getColor(JIColor.BlackDesc40()),
                    fontSize = 16.sp
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each extra goes through a string template, so a missing extra becomes the four-letter
        // text "null" rather than a Kotlin null. This also guarantees deviceId is assigned before
        // the content is set.
        deviceId = "${intent.getStringExtra("deviceId")}"
        imgUrl = "${intent.getStringExtra("imgUrl")}"
        deviceName = "${intent.getStringExtra("deviceName")}"
        // The key read is "serieseName", not "seriesName". A sender using the field's spelling
        // leaves this as the text "null" until a resume finds a matching bound device.
        seriesName = "${intent.getStringExtra("serieseName")}"
        // setContent runs last so that every field is filled before DeviceMsgContent first reads
        // it.
        setContent {
            DeviceMsgContent()
        }
    }


}
