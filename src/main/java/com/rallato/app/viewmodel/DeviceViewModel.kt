/*
 * Drives a core through bincode-encoded events and exposes the rendered app state to Compose. Each
 * public suspend method wraps its arguments into an Event and hands it to update. update
 * serializes the event, then repeatedly runs the requests the core returns: HTTP effects go
 * through the lazily built Ktor/OkHttp client and platform effects through PlatformAction, with
 * every answer fed back until no requests remain. Any other effect re-reads the view into uiState.
 * loadingState and updateResult report progress and success to observers, and a few loaders also
 * copy results into AppHelper caches afterwards.
 */
package com.rallato.app.viewmodel

import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.novi.bincode.BincodeDeserializer
import com.novi.bincode.BincodeSerializer
import com.novi.serde.Tuple2
import com.rallato.app.bloc.handleResponse
import com.rallato.app.bloc.processEvent
import com.rallato.app.bloc.view
import com.rallato.app.helper.AppHelper
import com.rallato.app.http.CoreMessage
import com.rallato.app.http.Outcome
import com.rallato.app.http.PlatformAction
import com.rallato.app.http.http
import com.rallato.app.model.ClothItem
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.ScanRecord
import com.rallato.app.models.AppViewModel
import com.rallato.app.models.DeviceEvent
import com.rallato.app.models.Effect
import com.rallato.app.models.Event
import com.rallato.app.models.Request
import com.rallato.app.models.UserEvent
import com.rallato.app.models.WardrobeClothesParams

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.http.HttpMethod

import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Optional

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.Dispatchers

import okhttp3.OkHttpClient

class DeviceViewModel : ViewModel() {

    companion object {
        /**
         * lazy without a mode is synchronized, so INSTANTCE is built once;
         * HttpClientViewModelFactory below creates separate instances, each with its own client
         * and uiState.
         */
        val INSTANTCE: DeviceViewModel by lazy { DeviceViewModel() }
    }

    // 使用 lazy 懒加载 HttpClient 配置
    val httpClient: HttpClient by lazy {
        // Created on the first HTTP effect rather than at construction, then reused for every
        // later one of this instance.
        HttpClient(OkHttp) {
            engine {
                // OkHttpEngineConfigurer is an inner class because it calls engineSetting on this
                // instance.
                OkHttpEngineConfigurer().invoke(this)
            }
            // Sets expectSuccess, under which Ktor's response validation throws for non-2xx
            // responses on calls made through this client.
            HttpClientConfigurer(this)

        }
    }

    // OkHttp 引擎配置
    inner class OkHttpEngineConfigurer : (OkHttpConfig) -> Unit {
        override fun invoke(engine: OkHttpConfig) {
            // Engine work runs on a view of the IO dispatcher that allows at most five tasks in
            // parallel.
            engine.dispatcher = Dispatchers.IO.limitedParallelism(5)
            engine.pipelining = true
            // Adds the builder block from engineSetting to the OkHttpClient the engine builds.
            engine.config(engineSetting())
        }
    }

    /**
     * Builds a TLS context whose only trust manager is TrustAllCertsManager, with no key managers
     * and the default random source, and passes its socket factory together with that same trust
     * manager.
     */
    private fun engineSetting(): OkHttpClient.Builder.() -> Unit = {
        val trustManager = TrustAllCertsManager()
        sslSocketFactory(SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory, trustManager)
    }

    /**
     * Every check is delegated to the platform's default X509 trust manager, so trust decisions
     * are the ones that manager makes.
     */
    class TrustAllCertsManager : X509TrustManager {
        /**
         * Built on first use from a factory with the default algorithm, initialized with a null
         * KeyStore so the default trust store is used; first() throws if no X509TrustManager is
         * returned.
         */
        private val platformTrustManager: X509TrustManager by lazy {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String) {
            platformTrustManager.checkClientTrusted(chain, authType)
        }

        /**
         * A rejected chain surfaces as the CertificateException thrown by the platform manager,
         * which aborts the handshake.
         */
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String) {
            platformTrustManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = platformTrustManager.acceptedIssuers
    }

    // 创建 DeviceViewModel 实例
    object HttpClientViewModelFactory : () -> DeviceViewModel {
        /**
         * Returns a new instance on every call, not INSTANTCE.
         */
        override fun invoke(): DeviceViewModel {
            return DeviceViewModel()
        }
    }

    // HttpClient 配置
    object HttpClientConfigurer : (HttpClientConfig<*>) -> Unit {
        override fun invoke(httpClient: HttpClientConfig<*>) {
            httpClient.expectSuccess = true
        }
    }

    class ModePackageData

    // 核心渲染出的界面状态
    var uiState: AppViewModel by mutableStateOf(readView())
        /**
         * Only refreshData writes it; because it is Compose state, composables that read uiState
         * recompose when it is replaced.
         */
        private set
    // 上一条命令是否成功
    val updateResult = MutableLiveData(false)
    // 命令执行中
    val loadingState = MutableLiveData(false)

    var mBleModel: ScanRecord? = null
    var coolDataSeason: List<Any> = emptyList()
    var coolDataStyle: List<Any> = emptyList()
    var coolDataColor: List<Any> = emptyList()
    var coolDataCloud: List<Any> = emptyList()
    var coolDataType: List<Any> = emptyList()
    val SelectedRemoteWarehouseList = mutableListOf<Any>()
    val cloakroomCloth = mutableListOf<ClothItem>()
    val sectionList = mutableListOf<String>()

    /**
     * Each element of view() is converted to a Byte, and the array is decoded with bincode into
     * AppViewModel.
     */
    private fun readView() = AppViewModel.bincodeDeserialize(view().map { it.toByte() }.toByteArray())
    /**
     * processEvent and handleResponse take List<UByte>, so serializer output is converted here.
     */
    private fun ByteArray.toUBytes() = map { it.toUByte() }
    /**
     * setValue is only allowed on the main thread, so from other threads the value is posted
     * instead; several posts before the main thread runs reach observers only as the last one, so
     * true then false set from IO may be seen as just false.
     */
    private fun MutableLiveData<Boolean>.set(v: Boolean) { if (Looper.myLooper() == Looper.getMainLooper()) value = v else postValue(v) }

    /**
     * Re-decodes the whole view from the core; run also calls it for effects that are neither HTTP
     * nor platform.
     */
    fun refreshData() { uiState = readView() }

    /**
     * Clears the success flag without touching uiState.
     */
    fun resetState() = updateResult.set(false)

    /**
     * Runs one event through the core: every effect it asks for is carried out and answered until
     * none is left. Returns whether the core reports no error afterwards.
     */
    suspend fun update(event: Event): Boolean {
        loadingState.set(true)
        var requests = send(CoreMessage.event(event))
        // Each round runs every request in order and collects their follow-ups into the next
        // round; for example, rounds of 2, then 1, then 0 requests end the loop after two passes.
        while (requests.isNotEmpty()) requests = requests.flatMap { run(it) }
        // No step is wrapped in try, so an exception from the core or an HTTP call propagates to
        // the caller before this reset.
        loadingState.set(false)
        // error_code is read from uiState as last refreshed, and a refresh happens only when a
        // request of another effect kind runs; a non-empty code returns false and stores false in
        // updateResult.
        return uiState.error_code.isEmpty().also { updateResult.set(it) }
    }

    /**
     * Executes one effect and returns the requests the core issues in answer.
     */
    private suspend fun run(request: Request): List<Request> {
        // The request's uuid is sent back together with its answer.
        val uuid = request.uuid.map { it.toUByte() }
        // Http effects are performed with the shared client and their outcome is sent back as a
        // response. Platform effects send the string from PlatformAction.handleAction as a bincode
        // string. Any other effect refreshes uiState and returns no requests, which ends that
        // branch of the loop.
        return when (val effect = request.effect) {
            is Effect.Http -> send(CoreMessage.response(uuid, Outcome.http(
                http(httpClient, HttpMethod.parse(effect.value.method), effect.value.url, effect.value.headers, effect.value.body))))
            is Effect.Platform -> decode(handleResponse(uuid,
                BincodeSerializer().apply { serialize_str(PlatformAction.handleAction(effect.value)) }.get_bytes().toUBytes()))
            else -> { refreshData(); emptyList() }
        }
    }

    /**
     * Serializes the message with bincode and hands it to the core, events through processEvent
     * and HTTP outcomes through handleResponse with the request uuid; the core's reply is decoded
     * into requests.
     */
    private fun send(message: CoreMessage): List<Request> = decode(when (message) {
        is CoreMessage.event -> processEvent(message.event.bincodeSerialize().toUBytes())
        is CoreMessage.response -> handleResponse(message.uuid, when (val outcome = message.outcome) {
            is Outcome.http -> outcome.res.bincodeSerialize().toUBytes()
        })
    })

    /**
     * The reply is a bincode length prefix followed by that many Request records; a prefix of 0
     * gives an empty list, which ends the loop in update.
     */
    private fun decode(bytes: List<UByte>): List<Request> {
        val deserializer = BincodeDeserializer(bytes.map { it.toByte() }.toByteArray())
        return List(deserializer.deserialize_len().toInt()) { Request.deserialize(deserializer) }
    }

    /**
     * device and user wrap a domain event into Event and return update's success flag.
     */
    private suspend fun device(event: DeviceEvent) = update(Event.Device(event))
    private suspend fun user(event: UserEvent) = update(Event.User(event))
    /**
     * map runs every event to completion, one after another, before all checks the results, so a
     * failure does not stop later events; the result is true only if each event succeeded.
     */
    private suspend fun updateAll(vararg events: Event) = events.map { update(it) }.all { it }
    /**
     * Null and empty both become an absent Optional: opt("") and opt(null) are empty, while
     * opt("a") holds "a"; the list overload treats an empty list the same way.
     */
    private fun opt(value: String?): Optional<String> = Optional.ofNullable(value?.ifEmpty { null })
    private fun <T> opt(list: List<T>?): Optional<List<T>> = Optional.ofNullable(list?.ifEmpty { null })

    // 设备
    suspend fun sendCommand(deviceId: String, operation: String, modeId: String = "", stats: Optional<out List<Map<String, String>>> = Optional.empty(),
                            modeCode: String? = null, operationMap: List<Map<String, String>>? = null, cookingMode: Boolean? = null, recipeId: String? = null,
                            recipeOperationMap: List<Tuple2<String, List<Map<String, String>>>>? = null, customizeRecipe: Boolean? = null) =
        device(DeviceEvent.DeviceOperate(deviceId, operation, opt(modeId), stats.map { it }, opt(modeCode), opt(operationMap),
            Optional.ofNullable(cookingMode), opt(recipeId), Optional.ofNullable(customizeRecipe), opt(recipeOperationMap)))
    /**
     * Each of these forwards its arguments unchanged into one DeviceEvent.
     */
    suspend fun sendFunc(deviceId: String, code: String, value: String) = device(DeviceEvent.SwitchHoodFunc(deviceId, code, value))
    suspend fun setChildLock(deviceId: String, operateType: String) = device(DeviceEvent.ChildLockSetup(deviceId, operateType))
    suspend fun switchFunction(deviceId: String, code: String, on: Boolean) = device(DeviceEvent.SwitchBasicFunc(deviceId, code, on))
    suspend fun setFunctionStatus(deviceId: String, code: String, on: Boolean) = device(DeviceEvent.SwitchFridgeFunc(deviceId, code, on))
    suspend fun sendFunction(deviceId: String, code: String, on: Boolean) = device(DeviceEvent.SwitchFridgeMode(deviceId, code, on))
    suspend fun sendTemperature(deviceId: String, code: String, temperature: String) = device(DeviceEvent.SetupFridgeTemperature(deviceId, code, temperature))
    suspend fun updateDeviceParam(deviceId: String, code: String, value: Boolean, paramId: String) = device(DeviceEvent.SwitchUserStats(deviceId, code, value, paramId))
    /**
     * The default deviceId is read from the current device at call time. The type is looked up in
     * bind_list: "fridge", "dishwasher" and "cooker"/"smoking_stove" pick their detail events,
     * while any other type, a missing type or an id not in bind_list falls to WasherDetail.
     */
    suspend fun refreshDevice(deviceId: String = uiState.device.current.deviceId) =
        device(when (uiState.device.bind_list.firstOrNull { it.deviceId == deviceId }?.deviceType?.orElse("")) {
            "fridge" -> DeviceEvent.FridgeDetail(deviceId)
            "dishwasher" -> DeviceEvent.DishwasherDetail(deviceId)
            "cooker", "smoking_stove" -> DeviceEvent.CookerHoodDetail(deviceId)
            else -> DeviceEvent.WasherDetail(deviceId)
        })
    suspend fun loadCurrentMode(deviceId: String) = device(DeviceEvent.WasherRunningCurrentMode(deviceId))
    suspend fun loadDeviceMode(deviceId: String, modeId: String) = device(DeviceEvent.WasherModeStatsList(deviceId, modeId))
    /**
     * The AppHelper device list is rebuilt from transferRustHomeData after all five events,
     * whether or not they succeeded.
     */
    suspend fun loadHomeData() = updateAll(Event.Device(DeviceEvent.BindList()), Event.Device(DeviceEvent.ShareAcceptList()),
        Event.User(UserEvent.UnreadCount()), Event.VersionUpgrade(), Event.GetAuthority()).also { AppHelper.deviceList = com.rallato.app.model.DeviceAppVO.transferRustHomeData() }
    /**
     * Both AppHelper maps are copied from uiState after the events, regardless of the result.
     */
    suspend fun loadDeviceList() = updateAll(Event.Device(DeviceEvent.DeviceList()), Event.Device(DeviceEvent.DeviceMap())).also {
        AppHelper.deviceMap = uiState.device.device_map
        // associateBy keeps the last device for a repeated model, and devices without a model
        // share the key "".
        AppHelper.deviceMapForModId = uiState.device.device_map.values.associateBy { it.deviceModel.orElse("") }
    }
    suspend fun saveDeviceSort(sortList: List<String>) = device(DeviceEvent.DeviceSort(sortList))
    suspend fun submitShare(deviceShareId: String, handleType: String) = device(DeviceEvent.HandleDeviceSharePhone(deviceShareId, handleType))
    suspend fun bindDevice(deviceId: String, deviceModel: String, skuCode: String, sn: String) = device(DeviceEvent.BindDevice(deviceId, deviceModel, skuCode, sn))
    suspend fun queryOnlineStatus(deviceId: String) = device(DeviceEvent.OldOrNewOnline(deviceId))
    suspend fun fetchDeviceInfo(deviceId: String) = device(DeviceEvent.BindDeviceInfo(deviceId))
    suspend fun loadSnDeviceInfo(sn: String) = device(DeviceEvent.DeviceInfoBySN(sn))
    suspend fun reportDeviceLog(deviceId: String, deviceModel: String, ssid: String, linkMode: String, logUrl: String, logInfo: String, connectionLogUrl: String, faultType: String) =
        device(DeviceEvent.ConnectFailedSave(deviceId, deviceModel, ssid, linkMode, logUrl, logInfo, connectionLogUrl, faultType))
    suspend fun updateDeviceArea(deviceId: String, provinceCode: String, provinceName: String, cityCode: String, cityName: String, areaCode: String, areaName: String) =
        device(DeviceEvent.DeviceLocationSetup(deviceId, provinceCode, provinceName, cityCode, cityName, areaCode, areaName))
    suspend fun submitWarranty(sn: String, purchaseChannel: String, sourceNo: String, invoiceImg: String, orderImg: String) =
        update(Event.WarrantyCardSubmit(sn, purchaseChannel, sourceNo, invoiceImg, orderImg))
    suspend fun upgradeFirmware(deviceId: String) = device(DeviceEvent.OldFirmwareUpgrade(deviceId))
    suspend fun queryUpgradeResult(requestId: String) = device(DeviceEvent.OldFirmwareUpgradeStatus(requestId))
    suspend fun deviceFirmwareUpgradeInfo(deviceId: String) = device(DeviceEvent.DeviceFirmwareUpgradeInfo(deviceId))
    suspend fun confirmLegalUpgrade(deviceId: String) = device(DeviceEvent.AgreeDeviceProtocol(deviceId))
    suspend fun updateRegion(provinceName: String, cityName: String, areaName: String) = update(Event.CityInfoByName(provinceName, cityName, areaName))

    // 模式、食谱、预约
    suspend fun loadModes(deviceId: String, sortType: String = AppHelper.swtichSort.toString()) = device(DeviceEvent.ModeList(deviceId, sortType))
    /**
     * Only when the refreshed current device has userModes are they transformed and cached under
     * deviceId; otherwise the cached entry is left as it is.
     */
    suspend fun loadUserModes(deviceId: String) = device(DeviceEvent.ModeListUser(deviceId)).also {
        uiState.device.current.userModes.ifPresent { modes -> AppHelper.modeCacheList[deviceId] = modes.map { DeviceModeClone.FACTORY.transform(it) } } }
    suspend fun fetchChooseModes(deviceId: String) = device(DeviceEvent.ChooseModeList(deviceId))
    suspend fun saveSort(deviceId: String, sortList: List<Map<String, String>>) = device(DeviceEvent.ChangeModeSort(deviceId, sortList))
    suspend fun updateMode(deviceId: String, bid: Byte, vid: Byte, programNum: Byte, modeId: String) = device(DeviceEvent.ModeSetup(deviceId, bid, vid, programNum, modeId))
    /**
     * The defaults are evaluated on each call. The mode id comes from the current device mode, or
     * is "" which opt turns into absent, and the stats are rebuilt by operationMapProcess.
     */
    suspend fun fetchPredictExecTime(deviceId: String, modeId: String = AppHelper.currentDevice.currentDeviceMode.map { it.id }.orElse(""),
                                     stats: Optional<out List<Map<String, String>>> = Optional.of(DeviceAppVO.operationMapProcess())) =
        device(DeviceEvent.StatsSetup(deviceId, opt(modeId), stats.map { it }))
    suspend fun saveCustomizeRecipe(deviceId: String, name: String, desc: String, stageList: List<Map<String, String>>) =
        device(DeviceEvent.CustomizeRecipeSave(deviceId, name, desc, stageList))
    suspend fun loadCustomizeRecipes(deviceId: String) = device(DeviceEvent.CustomizeRecipeList(deviceId))
    suspend fun loadRecipe(recipeId: String) = device(DeviceEvent.GetRecipe(recipeId))
    suspend fun deletePersonalRecipe(recipeId: String, deviceId: String) = device(DeviceEvent.DeleteCustomizeRecipe(recipeId, deviceId))
    suspend fun refreshProvince(deviceId: String, provinceName: String) = device(DeviceEvent.AppointTime(deviceId, provinceName))
    suspend fun appointDevice(deviceId: String, hour: String, minute: String, nextDay: Boolean, modeId: String = "", stats: List<Map<String, String>>? = null,
                              modeCode: String? = null, operationMap: List<Map<String, String>>? = null, cookingMode: Boolean? = null, recipeId: String? = null,
                              recipeOperationMap: List<Tuple2<String, List<Map<String, String>>>>? = null, customizeRecipe: Boolean? = null) =
        device(DeviceEvent.AppointTimeSetup(deviceId, hour, minute, nextDay, opt(modeId), opt(stats), opt(modeCode), opt(operationMap),
            Optional.ofNullable(cookingMode), opt(recipeId), Optional.ofNullable(customizeRecipe), opt(recipeOperationMap)))
    /**
     * deviceType, modeId and stats pass through opt, so empty values are sent as absent.
     */
    suspend fun appointFuncDevice(deviceId: String, deviceType: String, hour: String, minute: String, nextDay: Boolean, modeId: String, stats: List<Map<String, String>>) =
        device(DeviceEvent.AppointTimeSetupV2(deviceId, opt(deviceType), hour, minute, nextDay, opt(modeId), opt(stats)))
    suspend fun loadReservation(deviceId: String) = device(DeviceEvent.AppointRemainTimeQuery(deviceId))
    suspend fun saveTimerSetting(deviceId: String, remainMinute: String) = device(DeviceEvent.RemainTimeSetup(deviceId, remainMinute))

    // 用户
    suspend fun sendVerifyCode(phone: String, smsType: String) = user(UserEvent.SendCaptcha(phone, smsType))
    suspend fun loginByCode(phone: String, captcha: String) = user(UserEvent.Login(phone, captcha))
    suspend fun loginPhone(token: String) = user(UserEvent.OneClickLogin(token))
    suspend fun wxLogin(authCode: String) = user(UserEvent.WechatLogin(authCode))
    suspend fun bindWx(authCode: String) = user(UserEvent.BindWechat(authCode))
    suspend fun bindPhone(phone: String, captcha: String, code: String) = user(UserEvent.BindPhone(phone, captcha, code))
    suspend fun sendPhoneCode(phone: String) = user(UserEvent.SendOldSmsCaptcha(phone))
    suspend fun verifyPhoneCode(phone: String, code: String) = user(UserEvent.VerifyOldSmsCaptcha(phone, code))
    suspend fun checkNewPhone(phone: String) = user(UserEvent.SendNewSmsCaptcha(phone))
    suspend fun changePhone(phone: String, captcha: String) = user(UserEvent.VerifyNewSmsCaptcha(phone, captcha))
    suspend fun verifyCode(phone: String, captcha: String) = user(UserEvent.DestroyAccount(phone, captcha))
    suspend fun logout() = user(UserEvent.Logout())
    suspend fun refreshUserData() = user(UserEvent.GetUserProfile())
    suspend fun updateUserInfo(params: Map<String, String>) = user(UserEvent.UpdateProfile(params))
    suspend fun checkProtocolChanged() = user(UserEvent.CheckProtocolVersion())
    suspend fun agreeProtocol() = user(UserEvent.AgreeUserProtocol())
    suspend fun bindRegistrationId(deviceToken: String) = user(UserEvent.PreInit(deviceToken))
    /**
     * These are top-level Event values rather than user or device events, so update is called
     * directly.
     */
    suspend fun loadServiceVersion() = update(Event.FindVersion())
    suspend fun requestAppVersion() = update(Event.VersionUpgrade())

    // 消息
    suspend fun refreshMessages() = user(UserEvent.Message())
    suspend fun loadMessages(type: String) = user(UserEvent.MessageListByType(type))
    suspend fun getList(deviceId: String) = user(UserEvent.DeviceMessage(deviceId))
    suspend fun readMessage(id: String) = user(UserEvent.SingleRead(id))
    /**
     * Here and in clearMessages, an empty deviceId is sent as absent.
     */
    suspend fun readAllMessages(type: String, deviceId: String) = user(UserEvent.AllRead(type, opt(deviceId)))
    suspend fun clearMessages(type: String, deviceId: String) = user(UserEvent.ClearMessage(type, opt(deviceId)))

    // 衣橱
    suspend fun loadWardrobeLabels(group: String, whetherBuy: String) = user(UserEvent.WardrobeLabelByGroup(group, opt(whetherBuy)))
    /**
     * code, parentCode and from go through opt, so "" is sent as absent; group and name are sent
     * as given.
     */
    suspend fun saveItem(code: String, parentCode: String, group: String, name: String, from: String) =
        user(UserEvent.WardrobeLabelSave(opt(code), opt(parentCode), group, name, opt(from)))
    suspend fun deleteItem(code: String) = user(UserEvent.WardrobeLabelDelete(code))
    /**
     * The default empty list is sent as absent.
     */
    suspend fun loadWardrobeFilterMap(wardrobeList: List<String> = emptyList()) = user(UserEvent.WardrobeAllLabel(opt(wardrobeList)))
    suspend fun recognizeCloth(url: String, wardrobeCode: String, matting: Boolean) = user(UserEvent.WardrobeAddClothes(url, opt(wardrobeCode), matting))
    suspend fun saveClothes(clothes: List<WardrobeClothesParams>) = user(UserEvent.WardrobeClothesSave(clothes))
    suspend fun generateAiImage(imageUrl: String) = user(UserEvent.WardrobeClothesMatting(imageUrl))
    /**
     * Every filter list goes through opt, so an empty filter is absent. The field after wardrobe
     * is always opt(emptyList()), which is always absent. After classify the event takes season,
     * color, style and fabric, in a different order from the parameters.
     */
    suspend fun loadWardrobeClothes(wardrobe: List<String>, classify: List<String> = emptyList(), style: List<String> = emptyList(),
                                    color: List<String> = emptyList(), season: List<String> = emptyList(), fabric: List<String> = emptyList()) =
        user(UserEvent.WardrobeClothesList(opt(wardrobe), opt(emptyList()), opt(classify), opt(season), opt(color), opt(style), opt(fabric)))
    /**
     * An empty ids list is sent as absent.
     */
    suspend fun deleteClothes(ids: List<String>) = user(UserEvent.WardrobeClothesDelete(opt(ids)))
}
