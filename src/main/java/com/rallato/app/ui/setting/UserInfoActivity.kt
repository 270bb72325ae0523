/*
 * Profile screen of the signed-in user. The activity owns two result launchers, camera and
 * gallery, whose images go to uploadAvatar, which sends the handled image as the avatar field and
 * refreshes the user data. UserInfoContent reads the user from DeviceViewModel's uiState and keeps
 * local copies of gender, birthday and the WeChat binding for immediate display. Each row, panel
 * and dialog is wired to a small action class that receives those states. On every resume it
 * reloads the WeChat nickname and the binding flag.
 */
package com.rallato.app.ui.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import coil3.compose.AsyncImage
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.TitleBar
import com.rallato.app.component.UserInfoItem
import com.rallato.app.component.noRippleClickable
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.PhotoHelper
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import java.time.LocalDate
import kotlinx.coroutines.launch

/**
 * 个人资料: avatar, nickname, gender, birthday, phone and WeChat binding of the signed-in user,
 * and logout.
 */
class UserInfoActivity : NoFontScaleActivity() {

    /**
     * The returned intent is not read; on RESULT_OK the image is taken from the file a new
     * PhotoHelper reports through getPhotoFile.
     */
    private val camera = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) uploadAvatar(Uri.fromFile(PhotoHelper().getPhotoFile(this)))
    }
    /**
     * GetContent gives null when the picker is cancelled, and then nothing is uploaded.
     */
    private val gallery = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { uploadAvatar(it) } }

    fun openCamera(context: Context) = camera.launch(PhotoHelper().createCameraIntent(context))

    fun openGallery(context: Context) = gallery.launch("image/*")

    /**
     * Runs on lifecycleScope, so it is cancelled with the activity, and refreshUserData runs only
     * after updateUserInfo returns.
     */
    private fun uploadAvatar(uri: Uri) {
        lifecycleScope.launch {
            DeviceViewModel.INSTANTCE.updateUserInfo(mapOf("avatar" to ImageUploadHelper.handleImgUri(uri)))
            DeviceViewModel.INSTANTCE.refreshUserData()
        }
    }

    @Composable
    fun UserInfoContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        // Read from uiState on every composition, but the remembered states below take their first
        // values from it only once.
        val user = model.uiState.user.user
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // The codes female and male show as 女 and 男; any other value shows as empty.
        val gender = remember { mutableStateOf(when (user.gender) { "female" -> "女"; "male" -> "男"; else -> "" }) }
        val birthday = remember { mutableStateOf(user.birthday) }
        // A present birthday is parsed with LocalDate.parse and must be in yyyy-MM-dd form or it
        // throws DateTimeParseException; an empty one falls back to today.
        val selectedDate = remember { mutableStateOf(birthday.value.map { LocalDate.parse(it) }.orElse(LocalDate.now())) }
        val isBindWeChat = remember { mutableStateOf(user.isBindWeChat) }
        val weChatNickname = remember { mutableStateOf(user.weChatNickName) }
        val showGenderPanel = remember { mutableStateOf(false) }
        val showPhotoPanel = remember { mutableStateOf(false) }
        val showUnbindDialog = remember { mutableStateOf(false) }
        val showLogoutDialog = remember { mutableStateOf(false) }

        // Back from WeChat authorization (WXEntryActivity binds) or from the edit screens: re-read the profile.
        val lifecycleOwner = LocalLifecycleOwner.current
        val observer = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) scope.launch {
                    // Both steps run in order in one coroutine, so isBindWeChat is read only after
                    // the nickname load returns.
                    LoadWeChatNicknameCoroutine(this@UserInfoActivity, weChatNickname)()
                    // Read from uiState's current user, not from the user captured at first
                    // composition.
                    isBindWeChat.value = model.uiState.user.user.isBindWeChat
                }
            }
        }
        SideEffect(LifecycleObserverRegistrar(lifecycleOwner, observer))

        Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                TitleBar(title = "", onBackClicked = { finish() })
                Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                    Text(
                        text = "个人资料",
                        modifier = Modifier.padding(top = 32.dp),
                        color = RustColors.toComposeColor(JIColor.Black()),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Light,
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // Tapping the avatar only opens the photo source panel; the upload starts
                    // later from the camera or gallery result.
                    AsyncImage(
                        model = user.avatar,
                        contentDescription = "头像",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(64.dp).clip(CircleShape).noRippleClickable { showPhotoPanel.value = true },
                    )
                    UserInfoItem(title = "昵称", value = user.nickName, onCheckedChange = IgnoreBooleanAction) {
                        startActivity(Intent(context, ModifyNameActivity::class.java).putExtra("name", user.nickName))
                    }
                    Divider(color = RustColors.toComposeColor(JIColor.BlackBack5()), thickness = 1.dp)
                    UserInfoItem(title = "性别", value = gender.value, onCheckedChange = IgnoreBooleanAction, onItemClick = ShowPickerAction(showGenderPanel))
                    Divider(color = RustColors.toComposeColor(JIColor.BlackBack5()), thickness = 1.dp)
                    UserInfoItem(title = "生日", value = birthday.value.orElse(""), onCheckedChange = IgnoreBooleanAction,
                        onItemClick = ShowDatePickerAction(context, selectedDate, scope, birthday, this@UserInfoActivity))
                    Divider(color = RustColors.toComposeColor(JIColor.BlackBack5()), thickness = 1.dp)
                    // The row shows the masked number, but ChangePhoneActivity receives the full
                    // one.
                    UserInfoItem(title = "手机号", value = AppHelper.maskPhoneNumber(user.phone), onCheckedChange = IgnoreBooleanAction) {
                        startActivity(Intent(context, ChangePhoneActivity::class.java).putExtra("phone", user.phone))
                    }
                    Divider(color = RustColors.toComposeColor(JIColor.BlackBack5()), thickness = 1.dp)
                    // When bound, an empty nickname shows as an empty value; when unbound the row
                    // shows 未绑定 whatever the nickname holds.
                    UserInfoItem(title = "微信", value = if (isBindWeChat.value) weChatNickname.value.orElse("") else "未绑定",
                        onCheckedChange = IgnoreBooleanAction, onItemClick = WeChatBindClick(showUnbindDialog, isBindWeChat))
                    Divider(color = RustColors.toComposeColor(JIColor.BlackBack5()), thickness = 1.dp)
                }
            }
            // Logout only opens the confirmation dialog; LogoutAction runs when that dialog is
            // confirmed.
            MainButton(
                modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter).padding(start = 24.dp, end = 24.dp, bottom = 48.dp),
                name = "退出登录",
                color = RustColors.toComposeColor(JIColor.BlackBack3()),
                textColor = Color.Black,
                onClick = ShowLogoutDialogClick(showLogoutDialog),
            )
            if (showGenderPanel.value) {
                // Each choice gets its own GenderPickerConfirmAction built with that label, so
                // every row carries the value it shows.
                OptionPanel(listOf("男", "女").map { GenderPickerConfirmAction(scope, it, this@UserInfoActivity, gender, showGenderPanel) to it },
                    CloseGenderPanelClick(showGenderPanel), HidePickerAction(showGenderPanel))
            }
            if (showPhotoPanel.value) {
                // mapIndexed gives each PhotoSourceClick its option's index, 0 for the camera row
                // and 1 for the gallery row, together with the activity.
                OptionPanel(listOf("拍照", "从相册选择").mapIndexed { i, it -> PhotoSourceClick(i, this@UserInfoActivity, context, showPhotoPanel) to it },
                    ClosePhotoPanelClick(showPhotoPanel), ClosePhotoPanelDismiss(showPhotoPanel))
            }
            // Both dialogs are always composed and shown by their flag; dismiss and cancel close
            // the dialog the same way, and only confirm unbinds.
            NoticeDialog(
                title = "解除绑定", msg = "确定解除与微信的绑定吗？", confirmMsg = "确定", cancelMsg = "取消", showDialog = showUnbindDialog.value,
                onDismiss = CloseConfirmDialogClick(showUnbindDialog),
                onConfirm = WeChatUnbindClick(scope, this@UserInfoActivity, showUnbindDialog, isBindWeChat, weChatNickname),
                onCancle = CloseConfirmDialogClick(showUnbindDialog),
            )
            // Only confirm runs LogoutAction, which also receives the context; dismiss and cancel
            // just hide the dialog.
            NoticeDialog(
                title = "退出登录", msg = "确定退出当前账号吗？", confirmMsg = "确定", cancelMsg = "取消", showDialog = showLogoutDialog.value,
                onDismiss = HideLogoutDialogAction(showLogoutDialog),
                onConfirm = LogoutAction(scope, this@UserInfoActivity, showLogoutDialog, context),
                onCancle = HideLogoutDialogAction(showLogoutDialog),
            )
        }
    }

    /**
     * A bottom list of choices with a cancel row; each choice carries its own action.
     */
    @Composable
    private fun OptionPanel(options: List<Pair<() -> Unit, String>>, onCancel: () -> Unit, onDismiss: () -> Unit) {
        // Tapping outside calls onDismiss, which callers pass apart from the cancel row's
        // onCancel.
        Dialog(onDismissRequest = onDismiss) {
            // The cancel row is appended after the given options, so it is always last, and each
            // row is clickable across the full width.
            Column(modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp))) {
                (options + (onCancel to "取消")).forEach { (action, label) ->
                    Text(text = label, fontSize = 16.sp, color = Color.Black,
                        modifier = Modifier.fillMaxWidth().noRippleClickable(onClick = action).padding(vertical = 16.dp, horizontal = 24.dp))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so ImageUploadHelper is set up before any avatar upload can
        // start.
        ImageUploadHelper.init(this)
        setContent {
            UserInfoContent()
        }
    }
}
