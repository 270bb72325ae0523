package com.rallato.app.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import coil3.compose.AsyncImage

import com.google.accompanist.systemuicontroller.rememberSystemUiController

import com.rallato.app.R
import com.rallato.app.component.SettingItem
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.models.JIColor
import com.rallato.app.ui.device.wardro.CloakroomActivity
import com.rallato.app.ui.login.LoginWelcomActivity
import com.rallato.app.ui.msg.MsgTypeaActivity
import com.rallato.app.ui.setting.AboutActivity
import com.rallato.app.ui.setting.SettingActivity
import com.rallato.app.ui.setting.UserInfoActivity
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel

import kotlinx.coroutines.launch

@Preview
@Composable
fun MineScreen() {
    MineFragmentContent();
}

@Composable
fun MineFragmentContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
    val context = LocalContext.current;
    val systemUiController = rememberSystemUiController()
    val coroutineScope = rememberCoroutineScope()
    val scroll = rememberScrollState()
    val nickName = remember { mutableStateOf(model.uiState.user.user.nickName) };

    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is remembered so every SideEffect run hands the same instance to addObserver,
    // and LifecycleRegistry ignores an observer it already holds.
    val lifecycleEventObserver = remember {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    coroutineScope.launch {
                        // The token is checked only after refresh() returns, so the test sees the
                        // refreshed state rather than the one held before this resume.
                        model.refreshUserData()
                        // 登录信息失效时回到登录页
                        if (model.uiState.user.user.token.isNullOrEmpty()) {
                            LogHelper.loge("token : ${model.uiState.user.user.token}")
                            // The screen must be hosted directly by an Activity context; any other
                            // Context makes this cast throw ClassCastException.
                            val parentFragmentActivity = context as Activity;

                            // 清除用户token信息
                            AppHelper.mToken = "";
                            AppHelper.mUserId = "";
                            AppHelper.mPhone = "";
                            // 跳转到登录页面
                            parentFragmentActivity.startActivity(Intent(context, LoginWelcomActivity::class.java))

                            // Finishing the host after starting login keeps Back on the login
                            // screen from returning to this one with no token.
                            parentFragmentActivity.finish();
                        }
                    };
                    // This sits outside the launched coroutine, so the event fires on every resume
                    // right away, before refresh finishes and whether or not the user is then sent
                    // to login.
                    MobAgent.onEvent("RALLATO_APP_MINE")
                };
                else -> {};
            };
        }
    }

    val useDarkIcons = true
    // SideEffect runs after every successful recomposition, so the observer registration and the
    // transparent bars with dark icons are applied again each time.
    SideEffect {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        systemUiController.setSystemBarsColor(
            color = Color.Transparent,
            darkIcons = useDarkIcons
        )
    }
    // The background image fills this box first, so the scrolling body is drawn on top of it.
    Box( // 根布局
        modifier = Modifier
            .fillMaxSize()
    ) {

        Image( // 使用 Image 组件显示图片
            painter = painterResource(id = R.drawable.bg_mine),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Column(  // Body
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp)
                .padding(top = 52.dp)
                .align(Alignment.Center)
                .verticalScroll(scroll)
        ) {


            Spacer(modifier = Modifier.height(4.dp))

            Box( // 用户消息
                modifier = Modifier
                    .fillMaxWidth()
                    .height(28.dp)
            ) {


                val painter = painterResource(id = R.drawable.icon_msg)
                Image(
                    painter = painter,
                    contentDescription = "消息Icon",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .align(Alignment.BottomEnd)
                        .clickable (
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                context.startActivity(Intent(context, MsgTypeaActivity::class.java));
                            }
                        )
                );

                // The dot appears only for a count above zero; zero or a negative count hides it.
                if (model.uiState.user.unread_count > 0) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .width(18.dp)
                            .padding(top = 2.dp)
                            .padding(start = 10.dp)
                    ){
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .size(8.dp)
                                .background(
                                    color = Color(0xFFFF3B30),
                                    shape = RoundedCornerShape(20.dp)
                                )
                        ){

                        };
                    }
                }


            }


            Column( // 用户信息
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .clickable(
                        interactionSource = remember {
                            MutableInteractionSource()
                        },
                        indication = null
                    ) {
                        context.startActivity(Intent(context, UserInfoActivity::class.java));
                        MobAgent.onEvent("RALLATO_APP_MINE_TX")
                    }
            ) {

                AsyncImage(
                    modifier = Modifier
                        .width(80.dp)
                        .height(80.dp)
                        .clip(CircleShape),
                    contentDescription = "默认头像",
                    contentScale = ContentScale.Crop,
                    model = model.uiState.user.user.avatar
                )
                Text(
                    text =  model.uiState.user.user.nickName!!,
                    fontSize = 30.sp,
                    color = RustColors.toComposeColor(
                        JIColor.Black()
                    ),
                );
                // The shown count is one less than the list size, e.g. a bind_list of 3 entries
                // shows "已绑定2个设备".
                Text(
                    text =  "已绑定" + (model.uiState.device.bind_list.size -  1) +"个设备",
                    fontSize = 12.sp,
                    color = RustColors.toComposeColor(
                        JIColor.BlackDesc40()
                    ),
                );

            }



            Spacer(modifier = Modifier.height(40.dp))


            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(color = Color.White)
            ) {

                SettingItem(
                    R.drawable.ic_help,
                    "https://cdn.example/static_file/20240207/png/service-center.png",
                    "服务中心"
                ) {
                    context.startActivity(Intent(context, RallatoWebview::class.java)
                        .putExtra("url", "${HostConfig.Companion.host}service-center?fullScreen=true"))
                    MobAgent.onEvent("RALLATO_APP_MINE_FWZX")
                }

                Divider( // 分隔符
                    color = RustColors.toComposeColor(
                        JIColor.BlackBack5(),
                    ),
                    thickness = 1.dp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                )

                SettingItem(
                    R.drawable.ic_help,
                    "https://cdn.example/static_file/20230717/png/help-and-feedback.png",
                    "意见反馈"
                ) {
                    context.startActivity(Intent(context, RallatoWebview::class.java)
                        .putExtra("url", "${HostConfig.Companion.host}feed-back")
                        .putExtra("title", "意见反馈"));
                    MobAgent.onEvent("RALLATO_APP_MINE_BZYFK")
                }
            }

            // The wardrobe card and the lab entry below share this condition, so both appear or
            // both are hidden together.
            linker@if(model.uiState.authority.linkUrl.isPresent){
                Spacer(modifier = Modifier.height(height = 20.dp))

                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(color = Color.White)
                ) {

                    SettingItem(
                        0,
                        "https://cdn.example/static_file/20241125/png/mine-wardrobe.png",
                        "衣帽间",
                    ) {
                        // Unlike the other entries, this one sends no MobAgent event.
                        context.startActivity(Intent(context, CloakroomActivity::class.java))
                    }
                }
            }

            Spacer(modifier = Modifier.height(height = 20.dp))

            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(color = Color.White)
            ) {

                SettingItem(
                    0,
                    "https://cdn.example/static_file/20230717/png/wechat-official-account-icon.png",
                    "微信公众号"
                ) {
                    AppHelper.openMP("/pages/wechat-official-account/wechat-official-account");
                    MobAgent.onEvent("RALLATO_APP_MINE_WXGZH")
                }

                Divider( // 分隔符
                    color = RustColors.toComposeColor(
                        JIColor.BlackBack5(),
                    ),
                    thickness = 1.dp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                )

                SettingItem(
                    0,
                    "https://cdn.example/static_file/20230717/png/about-us.png",
                    "关于我们"
                ) {
                    context.startActivity(Intent(context, AboutActivity::class.java));
                    MobAgent.onEvent("RALLATO_APP_MINE_GYWM")
                }

                Divider( // 分隔符
                    color = RustColors.toComposeColor(
                        JIColor.BlackBack5(),
                    ),
                    thickness = 1.dp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                )

                SettingItem(
                    0,
                    "https://cdn.example/static_file/20230717/png/0066b08da4564bb9bfd341173c43b100.png",
                    "设置",
                ) {
                    context.startActivity(Intent(context, SettingActivity::class.java))
                    MobAgent.onEvent("RALLATO_APP_MINE_SZ")
                }

                experiment@ if(model.uiState.authority.linkUrl.isPresent){
                    Divider( // 分隔符
                        color = RustColors.toComposeColor(JIColor.BlackBack5()),
                        thickness = 1.dp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp)
                    )

                    // linkUrl being present is the only check, so icon must be present too, or
                    // get() throws NoSuchElementException while the screen draws.
                    SettingItem(
                        0,
                        model.uiState.authority.icon.get(),
                        "实验室",
                    ) {
                        context.startActivity(Intent(
                            context,
                            RallatoWebview::class.java
                        ).putExtra("url", model.uiState.authority.linkUrl.get()))

                        (context as Activity).overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay_in_place);

                        MobAgent.onEvent("RALLATO_APP_MINE_SYS")
                    }
                }
            }

            Spacer(modifier = Modifier.height(60.dp))
        }
    }
}
