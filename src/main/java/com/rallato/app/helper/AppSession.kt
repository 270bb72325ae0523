/*
 * Keeps app-wide flags, cooldown timestamps and small caches in the default SharedPreferences,
 * behind one lazily created instance. init must run first to bind sharedPreferences; every getter
 * and setter then reads or writes through it. Most per-device entries are stored as a JSON object
 * string handled with fastjson: a setter reads the map, adds or replaces one key, and writes the
 * whole string back with apply, while the matching getter reads the same key and decides. Cooldown
 * getters compare a stored LocalDateTime with now and answer true once 24 whole hours have passed;
 * flag getters answer true until a matching put records the device or parameter. Fresh maps start
 * with an empty-string placeholder key, which the readers skip.
 */
package com.rallato.app.helper

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class AppSession {

    companion object {
        /**
         * Built once on first access, and the SYNCHRONIZED lock makes concurrent first calls get
         * the same object. Calling AppSession() directly gives a separate instance whose
         * sharedPreferences stays unset until its own init runs.
         */
        val INSTANTCE: AppSession by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AppSession()
        }
    }

    /**
     * Preference key names. They are var, so reassigning one at runtime makes later reads and
     * writes use another key, and values stored under the old key are no longer seen.
     */
    var PRIVACY_SHOW = "privacy_show"
    var UPGRADE_CD = "app_upgrade"
    var PERMISSION_CD = "permission_cd"
    var FIR_UPGRADE_CD = "fir_upgrade"
    var SP_WASHER_LACK_CD = "washar_lack_cd"
    var SP_SOFTERN_LACK_CD = "softern_lack_cd"
    var SP_STEAM_LACK_CD = "steam_lack_cd"
    var SP_RING_LACK_CD = "ring_lack_cd"
    var SP_SOFT_LACK_CD = "soft_lack_cd"
    var WIFI_CONNECT_LIST = "wifi_connect_list"
    var SP_OFFLINE_CD = "offline_cd"
    /**
     * Bound by init. As a lateinit property, any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Fixed ISO-8601 local timestamp used as the last time when a cooldown has no stored record,
     * and as the placeholder value in fresh timestamp maps. It goes through LocalDateTime.parse,
     * so it must stay in that format.
     */
    var TIME_STANDARD = "2021-10-20T16:30:45.123456789"
    var SP_MODE_CACHE = "mode_cache"
    var SP_NOTIFICATION_CACHE = "notification"
    var SP_NOTIFICATION_PARAM = "notification_param"
    var SP_FRIDGE_SCROLL_CD = "ice_scroll_cd"
    var SP_ANIMATE_CD = "animate_cd"
    var SP_WARDRO_CODE = "wardro_code"
    var SP_WARDRO_NAME = "wardro_name"
    var SP_DEVICE_CONFIRM_SHOW = "device_confirm_show"

    /**
     * Clears every key in the default preferences, the same store that init binds. All flags and
     * cooldowns therefore fall back to their defaults: the cooldown and show checks return true
     * and wardroCode returns empty text. apply updates the in-memory values at once and writes to
     * disk asynchronously.
     */
    fun clearSharedPreferences(context: Context) {  //清除所有的本地缓存
        val wifiSettingSharePreferences = PreferenceManager.getDefaultSharedPreferences(context)
        with(wifiSettingSharePreferences.edit()) {
            clear()
            apply()
        }
        LogHelper.loge("=====appsession清理完毕")
    }

    fun getAnimateCD(deviceId: String): Boolean {   //用于触发动画
        // With nothing stored, the default is the one-key map {"":false}. Example: that map has
        // size 1, so the placeholder is kept, containsKey("") holds and the result is true. After
        // putAnimateCD("d1") the map is {"":false,"d1":false}; size 2 drops the placeholder, d1 is
        // present, and the result is false.
        val animateString = sharedPreferences.getString(SP_ANIMATE_CD, JSON.toJSONString(mapOf("" to false)))
        val animateMap: Map<String, Boolean>? = try {
            JSON.parseObject(animateString, object : TypeReference<Map<String, Boolean>>() {})
        } catch (e: Exception) {
            // An unparseable stored string becomes an empty map, which makes the result true.
            mutableMapOf()
        }
        var animateList = animateMap!!.toMutableMap()
        if (animateMap.size > 1 && animateMap.containsKey("")) animateList.remove("")
        // Only key presence matters here; the stored Boolean is never read, so a device counts as
        // handled once any value is recorded for it.
        return (animateList.isEmpty() || animateList.containsKey("") || !animateList.containsKey(deviceId.toString()))
    }

    fun getDeviceConfirm(deviceId: String): Boolean {
        // Unlike the other flag maps, the stored value decides here. An absent device returns
        // true, and a present one returns its Boolean, or false if that value is null. Example:
        // the default {"":true} with deviceId d1 gives true; after putDeviceConfirm(d1) it gives
        // false.
        val firString = sharedPreferences.getString(SP_DEVICE_CONFIRM_SHOW, JSON.toJSONString(mapOf("" to true)))
        val firMap: Map<String, Boolean>? = try {
            JSON.parseObject(firString, object : TypeReference<Map<String, Boolean>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        LogHelper.loge("firMap ====== $firMap")
        // A null parse result counts as not yet confirmed and returns true.
        return if (firMap == null) true
        else {
            firMap.containsKey(deviceId).let { contain ->
                if (contain) firMap[deviceId] ?: false
                else true
            }
        }
    }

    fun getFirUpgradeCD(deviceId: String): Boolean {
        // Per-device last-prompt times are stored as ISO strings. A missing device, or an empty
        // string value, leaves lastSync at TIME_STANDARD and so yields true.
        val firString = sharedPreferences.getString(FIR_UPGRADE_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
        val map: Map<String, String>? = try {
            JSON.parseObject(firString, object : TypeReference<Map<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        var lastSync = LocalDateTime.parse(TIME_STANDARD)
        if (map != null && map.containsKey(deviceId)) {
            if (map[deviceId]!!.isNotEmpty())
                lastSync = LocalDateTime.parse(map[deviceId])  //上次的更新时间
        }
        val now = LocalDateTime.now()   //获取当前时间
        // ChronoUnit.HOURS.between counts whole hours only. Example: last 09:00 one day and now
        // 08:59 the next gives 23, so the result is false; at 09:00 it gives 24 and the result is
        // true. A lastSync later than now gives a negative count and false.
        if (ChronoUnit.HOURS.between(lastSync, now) >= 24) {   //距离上次升级大于24小时
            return true
        }
        return false
    }

    /**
     * Stays true until putFridgeScrollFalse runs. The catch covers a value stored under this key
     * with a non-Boolean type, which getBoolean rejects with ClassCastException.
     */
    val fridgeScrollCD: Boolean get() { //冰箱底部滑动条判断
        try {
            return sharedPreferences.getBoolean(SP_FRIDGE_SCROLL_CD, true) //默认显示滑动提醒
        } catch (e: Exception) {
            return true
        }

    }

    /**
     * Returns empty text when the map is empty or holds only the placeholder. Otherwise it returns
     * the value stored for compoId, converted with toString.
     */
    fun getModeCache(compoId: String): String { //按compoId读取模式缓存
        val modeMap = JSON.parseObject(sharedPreferences.getString(SP_MODE_CACHE, JSON.toJSONString(mapOf("" to ""))),
                object : TypeReference<Map<String, String>>() {})
        var modeList = modeMap!!.toMutableMap()
        if (modeList.isEmpty() || modeList.size == 1 && modeList.containsKey("")) return ""
        else return modeMap.get(compoId).toString()
    }

    fun getNotificationCD(): Boolean {  //用于判断是否弹出消息提醒，(每24小时提醒)   跟现有的params的消息提醒分开
        // The catch covers only the read; the parse below runs outside it, so the stored text must
        // be an ISO local date-time, as putNotificationCD is expected to write.
        val notificationCD = try {
            sharedPreferences.getString(SP_NOTIFICATION_CACHE, TIME_STANDARD)
        } catch (e: Exception) {
            TIME_STANDARD
        }
        val lastSync = LocalDateTime.parse(notificationCD)  //上次的更新时间
        val now = LocalDateTime.now()   //获取当前时间
        if (ChronoUnit.HOURS.between(lastSync, now) >= 24) { //距离上次消息提醒大于24小时
            return true
        }
        return false
    }

    /**
     * Runs the same per-device 24-hour check as getFirUpgradeCD on the SP_OFFLINE_CD map, which
     * putOfflineCoolDown fills.
     */
    fun getOfflineCoolDownTile(deviceId: String): Boolean {
        val offlineString = sharedPreferences.getString(SP_OFFLINE_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
        val map: Map<String, String>? = try {
            JSON.parseObject(offlineString, object : TypeReference<Map<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        var lastSync = LocalDateTime.parse(TIME_STANDARD)
        if (map != null && map.containsKey(deviceId)) {
            if (map[deviceId]!!.isNotEmpty())
                lastSync = LocalDateTime.parse(map[deviceId])  //上次的更新时间
        }
        val now = LocalDateTime.now()   //获取当前时间
        if (ChronoUnit.HOURS.between(lastSync, now) >= 24) { //距离上次提醒大于24小时
            return true
        }
        return false
    }

    /**
     * Works like getAnimateCD but keys on device and parameter together. Example: deviceId d1 and
     * paramId p2 are looked up as d1_p2, so the same parameter on two devices is tracked
     * separately.
     */
    fun getParamNotificationCD(deviceId: String, paramId: String): Boolean {
        //设备参数的消息提醒是否可弹出
        val notificationString = sharedPreferences.getString(SP_NOTIFICATION_PARAM, JSON.toJSONString(mapOf("" to false)))
        val notificationMap: Map<String, Boolean>? = try {
            JSON.parseObject(notificationString, object : TypeReference<Map<String, Boolean>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        var notificationList = notificationMap!!.toMutableMap()
        if (notificationMap.size > 1 && notificationMap.containsKey("")) {
            notificationList.remove("")
        }
        LogHelper.loge(notificationString.toString())
        return (notificationList.isEmpty() || notificationList.containsKey("") || !notificationList.containsKey("$deviceId" + "_" + "$paramId"))
    }

    /**
     * Returns the Boolean last written by putPermissionCD, or true when nothing is stored or the
     * stored type is not Boolean.
     */
    fun getPermissionCD(): Boolean {
        try {
            return sharedPreferences.getBoolean(PERMISSION_CD, true)
        } catch (e: Exception) {
            return true
        }
    }

    /**
     * Follows the same default-true rule as getPermissionCD, with its value written by
     * putPrivacyShow.
     */
    val privacyShow: Boolean get() {    //隐私政策显示
        try {
            return sharedPreferences.getBoolean(PRIVACY_SHOW, true) //默认显示隐私政策
        } catch (e: Exception) {
            return true
        }
    }

    /**
     * The ring, soft and softer lack checks share one pattern, each on its own key. A missing or
     * empty entry yields true; otherwise the result is true only once 24 whole hours have passed
     * since the matching put call.
     */
    fun getRingLackCD(deviceId: String): Boolean {
        val ringLackString = sharedPreferences.getString(SP_RING_LACK_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
        val ringLackMap: Map<String, String>? = try {
            JSON.parseObject(ringLackString, object : TypeReference<Map<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        var lastSync = LocalDateTime.parse(TIME_STANDARD)
        if (ringLackMap != null && ringLackMap.containsKey(deviceId)) {
            if (ringLackMap[deviceId]!!.isNotEmpty())
                lastSync = LocalDateTime.parse(ringLackMap[deviceId])  //上次的更新时间
        }
        val now = LocalDateTime.now()   //获取当前时间
        if (ChronoUnit.HOURS.between(lastSync, now) >= 24) {   //距离上次记录大于24小时
            return true
        }
        return false
    }

    /**
     * Reads SP_SOFT_LACK_CD, which putSoftLackCD writes.
     */
    fun getSoftLackCD(deviceId: String): Boolean {
        val softLackString = sharedPreferences.getString(SP_SOFT_LACK_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
        val softerLackMap: Map<String, String>? = try {
            JSON.parseObject(softLackString, object : TypeReference<Map<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        var lastSync = LocalDateTime.parse(TIME_STANDARD)
        if (softerLackMap != null && softerLackMap.containsKey(deviceId)) {
            if (softerLackMap[deviceId]!!.isNotEmpty())
                lastSync = LocalDateTime.parse(softerLackMap[deviceId])  //上次的更新时间
        }
        val now = LocalDateTime.now()   //获取当前时间
        if (ChronoUnit.HOURS.between(lastSync, now) >= 24) {   //距离上次记录大于24小时
            return true
        }
        return false
    }

    /**
     * Reads SP_SOFTERN_LACK_CD, which putSofterLackCD writes. This map is separate from the one
     * getSoftLackCD reads.
     */
    fun getSofterLackCD(deviceId: String): Boolean {
        val softerLackString = sharedPreferences.getString(SP_SOFTERN_LACK_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
        val softerLackMap: Map<String, String>? = try {
            JSON.parseObject(softerLackString, object : TypeReference<Map<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        var lastSync = LocalDateTime.parse(TIME_STANDARD)
        if (softerLackMap != null && softerLackMap.containsKey(deviceId)) {
            if (softerLackMap[deviceId]!!.isNotEmpty())
                lastSync = LocalDateTime.parse(softerLackMap[deviceId])  //上次的更新时间
        }
        val now = LocalDateTime.now()   //获取当前时间
        if (ChronoUnit.HOURS.between(lastSync, now) >= 24) {   //距离上次记录大于24小时
            return true
        }
        return false
    }

    /**
     * Runs the same check on SP_STEAM_LACK_CD, which putSteamLackCD writes.
     */
    fun getSteamLackCD(deviceId: String): Boolean { //蒸箱报警
        val steamLackString = sharedPreferences.getString(SP_STEAM_LACK_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
        val steamLackMap: Map<String, String>? = try {
            JSON.parseObject(steamLackString, object : TypeReference<Map<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        var lastSync = LocalDateTime.parse(TIME_STANDARD)
        if (steamLackMap != null && steamLackMap.containsKey(deviceId)) {
            if (steamLackMap[deviceId]!!.isNotEmpty())
                lastSync = LocalDateTime.parse(steamLackMap[deviceId])  //上次的更新时间
        }
        val now = LocalDateTime.now()   //获取当前时间
        if (ChronoUnit.HOURS.between(lastSync, now) >= 24) {   //距离上次记录大于24小时
            return true
        }
        return false
    }

    fun getUpgradeCD(): Boolean {
        var lastSync: LocalDateTime? = null
        // Both the read and the parse sit inside the try, so a missing or unparseable value falls
        // back to TIME_STANDARD and the result is true.
        try {
            lastSync = LocalDateTime.parse(sharedPreferences.getString(UPGRADE_CD, TIME_STANDARD))
        } catch (e: Exception) {
            lastSync = LocalDateTime.parse(TIME_STANDARD)
        }
        val now = LocalDateTime.now()   //获取当前时间
        if (ChronoUnit.HOURS.between(lastSync, now) >= 24) { //距离上次升级提醒大于24小时
            return true
        }
        return false
    }

    /**
     * Falls back to empty text when nothing is stored or the read throws. putWardroCode sets the
     * value.
     */
    val wardroCode: String get() {
        var code: String? = ""
        try {
            code = sharedPreferences.getString(SP_WARDRO_CODE, "")
        } catch (e: Exception) {
        }
        return code.toString()
    }

    /**
     * Uses the same default literal both as the starting value and as the getString default, so a
     * failed read and a missing key give the same name. putWardroName sets the value.
     */
    val wardroName: String get() {
        var name: String? = "全部衣物"
        try {
            name = sharedPreferences.getString(SP_WARDRO_NAME, "全部衣物")
        } catch (e: Exception) {
        }
        return name.toString()
    }

    fun getWasharLackCD(deviceId: String): Boolean {    //洗衣机报警
        // The whole check sits inside an outer try, so a failure anywhere, such as an unparseable
        // stored time, returns false. This is the opposite of the missing-record default, which
        // returns true.
        try {
            val washarLackString = sharedPreferences.getString(SP_WASHER_LACK_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
            val washarLackMap: Map<String, String>? = try {
                JSON.parseObject(washarLackString, object : TypeReference<Map<String, String>>() {})
            } catch (e: Exception) {
                mutableMapOf()
            }
            var lastSync = LocalDateTime.parse(TIME_STANDARD)
            if (washarLackMap != null && washarLackMap.containsKey(deviceId)) {
                if (washarLackMap[deviceId]!!.isNotEmpty())
                    lastSync = LocalDateTime.parse(washarLackMap[deviceId])  //上次的更新时间
            }
            val now = LocalDateTime.now()   //获取当前时间
            if (ChronoUnit.HOURS.between(lastSync, now) >= 24) {   //距离上次记录大于24小时
                return true
            }
            return false
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Returns an empty map while only the placeholder exists. Example: {"":""} gives an empty map.
     * After putWifiInfo("home","x") the store holds {"":"","home":"x"}; size 2 drops the
     * placeholder, and the result is {"home":"x"}.
     */
    val wifiInfo: Map<String, String> get() {
        val wifisString = sharedPreferences.getString(WIFI_CONNECT_LIST, JSON.toJSONString(mapOf("" to "")))
        val wifisMap: Map<String, String>? = try {
            JSON.parseObject(wifisString, object : TypeReference<Map<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        var wifisList = wifisMap!!.toMutableMap()
        if (wifisMap.size > 1 && wifisMap.containsKey("")) {
            wifisList.remove("")
        }
        if (wifisList.isEmpty() || wifisList.containsKey("")) return mapOf()
        else return wifisList
    }

    /**
     * Must run before any other member touches sharedPreferences. Calling it again rebinds to the
     * default store for the given context.
     */
    fun init(context: Context) {    //初始化sharedPreferences
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Rewrites the whole map each time. The placeholder key is kept, and a repeat call for the
     * same device only writes false again. getAnimateCD checks key presence, so the stored false
     * is what turns it off.
     */
    fun putAnimateCD(deviceId: String) {   //设备触发动画
        val animateString = sharedPreferences.getString(SP_ANIMATE_CD, JSON.toJSONString(mapOf("" to false)))
        val animateMap: MutableMap<String, Boolean>? = try {
            JSON.parseObject(animateString, object : TypeReference<MutableMap<String, Boolean>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        animateMap?.put(deviceId.toString(), false)   //不再显示动画的状态
        with(sharedPreferences.edit()) {
            putString(SP_ANIMATE_CD, JSON.toJSONString(animateMap))
            apply()
        }
    }

    /**
     * Stores false for the device, which getDeviceConfirm then returns.
     */
    fun putDeviceConfirm(deviceId: String) {
        val firString = sharedPreferences.getString(SP_DEVICE_CONFIRM_SHOW, JSON.toJSONString(mapOf("" to true)))
        val firMap: MutableMap<String, Boolean>? = try {
            JSON.parseObject(firString, object : TypeReference<MutableMap<String, Boolean>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        firMap?.put(deviceId, false)   //不再显示确认的状态
        with(sharedPreferences.edit()) {
            putString(SP_DEVICE_CONFIRM_SHOW, JSON.toJSONString(firMap))
            apply()
        }
    }

    fun putFirUpgradeCD(deviceId: String) {
        val firString = sharedPreferences.getString(FIR_UPGRADE_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
        val map: MutableMap<String, String>? = try {
            JSON.parseObject(firString, object : TypeReference<MutableMap<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        // Whether or not a non-empty entry exists, the end result is the current time stored under
        // deviceId and written back. The early return only skips the second, identical write
        // below.
        if (map != null && map.containsKey(deviceId)) {  //map存在该ID
            if (map[deviceId]!!.isNotEmpty()) {   //如果存在，则更换时间
                map.put(deviceId, LocalDateTime.now().toString())   //放入最后一次提示时间
                with(sharedPreferences.edit()) {
                    putString(FIR_UPGRADE_CD, JSON.toJSONString(map))
                    apply()
                }
                return
            }
        }
        map?.put(deviceId, LocalDateTime.now().toString())   //放入最后一次提示时间
        with(sharedPreferences.edit()) {
            putString(FIR_UPGRADE_CD, JSON.toJSONString(map))
            apply()
        }
    }

    /**
     * Works as a one-way switch: in this class only clearSharedPreferences, by removing the key,
     * brings fridgeScrollCD back to true.
     */
    fun putFridgeScrollFalse() {    //去除底部滑动的标识
        with(sharedPreferences.edit()) {
            putBoolean(SP_FRIDGE_SCROLL_CD, false)
            apply()
        }
    }

    /**
     * Stores time as given, and getModeCache returns it as text. When nothing is stored yet, the
     * map starts from the placeholder.
     */
    fun putModeCache(compoId: String, time: String) { //按compoId写入模式缓存
        val modeMap = JSON.parseObject(sharedPreferences.getString(SP_MODE_CACHE, JSON.toJSONString(mapOf("" to ""))),
                object : TypeReference<MutableMap<String, String>>() {})

        modeMap?.put(compoId, time)

        with(sharedPreferences.edit()) {
            putString(SP_MODE_CACHE, JSON.toJSONString(modeMap))
            apply()
        }
    }

    /**
     * The string must be an ISO local date-time, such as LocalDateTime.now().toString(), because
     * getNotificationCD parses it with no fallback.
     */
    fun putNotificationCD(string: String) {   //放入消息提醒时间
        with(sharedPreferences.edit()) {
            putString(SP_NOTIFICATION_CACHE, string)
            apply()
        }
    }

    /**
     * Overwrites the device's time with now on each call, which restarts its 24-hour window in
     * getOfflineCoolDownTile.
     */
    fun putOfflineCoolDown(deviceId: String) {
        val offlineString = sharedPreferences.getString(SP_OFFLINE_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
        val map: MutableMap<String, String>? = try {
            JSON.parseObject(offlineString, object : TypeReference<MutableMap<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        map?.put(deviceId, LocalDateTime.now().toString())   //放入最后一次提示时间
        with(sharedPreferences.edit()) {
            putString(SP_OFFLINE_CD, JSON.toJSONString(map))
            apply()
        }

    }

    /**
     * Builds the same deviceId_paramId key as getParamNotificationCD; if the two ever differ, the
     * reminder never turns off.
     */
    fun putParamNotificationCD(deviceId: String, paramId: String) {
        val notificationString = sharedPreferences.getString(SP_NOTIFICATION_PARAM, JSON.toJSONString(mapOf("" to false)))
        val notificationMap: MutableMap<String, Boolean>? = try {
            JSON.parseObject(notificationString, object : TypeReference<MutableMap<String, Boolean>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }

        notificationMap?.put("$deviceId" + "_" + "$paramId", false)   //不再提醒的状态
        with(sharedPreferences.edit()) {
            putString(SP_NOTIFICATION_PARAM, JSON.toJSONString(notificationMap))
            apply()
        }
    }

    /**
     * The written value is what getPermissionCD returns next.
     */
    fun putPermissionCD(show: Boolean) {
        with(sharedPreferences.edit()) {
            putBoolean(PERMISSION_CD, show)
            apply()
        }
    }

    /**
     * The written value is what privacyShow returns next.
     */
    fun putPrivacyShow(show: Boolean) { //隐私政策显示
        with(sharedPreferences.edit()) {
            putBoolean(PRIVACY_SHOW, show)
            apply()
        }
    }

    /**
     * Starts the 24-hour window for getRingLackCD. The soft, softer, steam and washer setters
     * below do the same on their own keys.
     */
    fun putRingLackCD(deviceId: String) {
        val ringLackString = sharedPreferences.getString(SP_RING_LACK_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
        val map: MutableMap<String, String>? = try {
            JSON.parseObject(ringLackString, object : TypeReference<MutableMap<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        map?.put(deviceId, LocalDateTime.now().toString())   //放入最后一次提示时间
        with(sharedPreferences.edit()) {
            putString(SP_RING_LACK_CD, JSON.toJSONString(map))
            apply()
        }
    }

    fun putSoftLackCD(deviceId: String) {
        val softLackString = sharedPreferences.getString(SP_SOFT_LACK_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
        val map: MutableMap<String, String>? = try {
            JSON.parseObject(softLackString, object : TypeReference<MutableMap<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        map?.put(deviceId, LocalDateTime.now().toString())   //放入最后一次提示时间
        with(sharedPreferences.edit()) {
            putString(SP_SOFT_LACK_CD, JSON.toJSONString(map))
            apply()
        }
    }

    fun putSofterLackCD(deviceId: String) {
        val softerLackString = sharedPreferences.getString(SP_SOFTERN_LACK_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
        val map: MutableMap<String, String>? = try {
            JSON.parseObject(softerLackString, object : TypeReference<MutableMap<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        map?.put(deviceId, LocalDateTime.now().toString())   //放入最后一次提示时间
        with(sharedPreferences.edit()) {
            putString(SP_SOFTERN_LACK_CD, JSON.toJSONString(map))
            apply()
        }
    }

    /**
     * Starts the 24-hour window checked by getSteamLackCD.
     */
    fun putSteamLackCD(deviceId: String) {  //蒸箱报警编辑冷却时间
        val steamLackString = sharedPreferences.getString(SP_STEAM_LACK_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
        val map: MutableMap<String, String>? = try {
            JSON.parseObject(steamLackString, object : TypeReference<MutableMap<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        map?.put(deviceId, LocalDateTime.now().toString())   //放入最后一次提示时间
        with(sharedPreferences.edit()) {
            putString(SP_STEAM_LACK_CD, JSON.toJSONString(map))
            apply()
        }

    }

    /**
     * getUpgradeCD parses this string; if it cannot, it falls back to TIME_STANDARD and returns
     * true.
     */
    fun putUpgradeCD(string: String) {    //放入升级提醒时间
        with(sharedPreferences.edit()) {
            putString(UPGRADE_CD, string)
            apply()
        }
    }

    /**
     * Read back by wardroCode.
     */
    fun putWardroCode(code: String) {
        with(sharedPreferences.edit()) {
            putString(SP_WARDRO_CODE, code)
            apply()
        }
    }

    /**
     * Read back by wardroName.
     */
    fun putWardroName(name: String) {
        with(sharedPreferences.edit()) {
            putString(SP_WARDRO_NAME, name)
            apply()
        }
    }

    /**
     * Starts the 24-hour window checked by getWasharLackCD.
     */
    fun putWasharLackCD(deviceId: String) { //洗衣机报警编辑冷却时间
        val washarLackString = sharedPreferences.getString(SP_WASHER_LACK_CD, JSON.toJSONString(mapOf("" to TIME_STANDARD)))
        val map: MutableMap<String, String>? = try {
            JSON.parseObject(washarLackString, object : TypeReference<MutableMap<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        map?.put(deviceId, LocalDateTime.now().toString())   //放入最后一次提示时间
        with(sharedPreferences.edit()) {
            putString(SP_WASHER_LACK_CD, JSON.toJSONString(map))
            apply()
        }
    }

    /**
     * A second call with the same ssid replaces that entry's value. Other entries and the
     * placeholder stay, and wifiInfo hides the placeholder from callers.
     */
    fun putWifiInfo(ssid: String, psw: String) {    //存储当前的可连接的wifi名以及信息
        val wifisString = sharedPreferences.getString(WIFI_CONNECT_LIST, JSON.toJSONString(mapOf("" to "")))
        val wifisMap: MutableMap<String, String>? = try {
            JSON.parseObject(wifisString, object : TypeReference<MutableMap<String, String>>() {})
        } catch (e: Exception) {
            mutableMapOf()
        }
        wifisMap?.put(ssid, psw)   //存在最新数据
        with(sharedPreferences.edit()) {
            putString(WIFI_CONNECT_LIST, JSON.toJSONString(wifisMap))
            apply()
        }
    }
}
