//! The core's REST API: the table the backend stand-in serves.
//!
//! Every call is `POST {http_host}api/<group>/<path>` with `content-type: application/json` and a JSON object body
//! (the event's fields in lowerCamelCase; an `Option` that is `None` is left out). The session token travels in the
//! `token` header, which the shell sets. Every reply is HTTP 200 with the envelope
//! `{"success": bool, "data": <json|null>, "code": "<string>", "msg": "<string>"}`.
//! - `success == true`: `data` goes into the view slot named below; `error_code` and `error_msg` become "",
//!   `show_error` false.
//! - `success == false`: `error_code = code`, `error_msg = msg`, `show_error = true`, the slots stay as they were;
//!   code "401" (not signed in) also sets `show_login = true`. A status other than 200 or a body that is not the
//!   envelope gives `error_code = "<status>"` (e.g. "500") and `error_msg = "network error"`.
//! - `data` of a model type is a JSON object with the Java model's field names and every non-`Optional` field present;
//!   an `Optional` field may be absent or null.
//!   User = {userId, phone, nickName, gender, birthday?, isBindWeChat, weChatOpenId?, weChatNickName?, isBindPhone,
//!          isNewRegistered, avatar, token}
//!   Message = {id?, icon, type, deviceId?, deviceShareId?, title, content, readOrNot, num?, timeStr, linkUrl?, code?,
//!              dishwasherShowFlag?}
//!   VersionUpgrade = {appVersion, upgradeRemindMode, desc, installPackageUrl}
//!   Authority = {authority, steamOvenFlag?, icon?, linkUrl?}
//!
//! | event                          | path                              | body                              | data          | view slot (AppViewModel) |
//! |--------------------------------|-----------------------------------|-----------------------------------|---------------|--------------------------|
//! | User Login                     | api/user/login                    | phone, captcha                    | User          | user.user (token kept in it) |
//! | User OneClickLogin             | api/user/oneClickLogin            | token (carrier auth token)        | User          | user.user |
//! | User WechatLogin               | api/user/wechatLogin              | code                              | User          | user.user (isBindPhone false until BindPhone) |
//! | User SendCaptcha               | api/user/sendCaptcha              | phone, smsType                    | null          | - (the stand-in logs the code) |
//! | User Logout                    | api/user/logout                   | {}                                | null          | user cleared (also on failure) |
//! | User BindPhone                 | api/user/bindPhone                | phone, captcha, code              | User          | user.user |
//! | User BindWechat                | api/user/bindWechat               | code                              | User          | user.user |
//! | User UnBindWechat              | api/user/unBindWechat             | {}                                | User          | user.user |
//! | User SendOldSmsCaptcha         | api/user/sendOldSmsCaptcha        | phone                             | null          | - |
//! | User VerifyOldSmsCaptcha       | api/user/verifyOldSmsCaptcha      | phone, captcha                    | null          | - |
//! | User SendNewSmsCaptcha         | api/user/sendNewSmsCaptcha        | phone                             | null          | - |
//! | User VerifyNewSmsCaptcha       | api/user/verifyNewSmsCaptcha      | phone, captcha                    | User          | user.user (new phone) |
//! | User PreInit                   | api/user/preInit                  | deviceToken                       | null          | - |
//! | User CheckProtocolVersion      | api/user/checkProtocolVersion     | {}                                | bool          | user.is_protocol_changed |
//! | User AgreeUserProtocol         | api/user/agreeUserProtocol        | {}                                | null          | user.is_protocol_changed = false |
//! | User UpdateProfile             | api/user/updateProfile            | params: {nickName?, gender?, birthday?, avatar?} | User | user.user |
//! | User GetUserProfile            | api/user/getUserProfile           | {}                                | User          | user.user (an empty token keeps the old one) |
//! | User DestroyAccount            | api/user/destroyAccount           | phone, captcha                    | null          | user cleared |
//! | User ProcessingOrderCount      | api/user/processingOrderCount     | {}                                | u64           | user.order_processing_count |
//! | User EditMessageSetting        | api/message/editMessageSetting    | params: {<setting>: "0"/"1"}      | null          | - |
//! | User Message                   | api/message/message               | {}                                | [Message]     | user.message_list (one entry per category; linkUrl = rallato://<route>) |
//! | User MessageListByType         | api/message/messageListByType     | type                              | [Message]     | user.message_list_by_type |
//! | User DeviceMessage             | api/message/deviceMessage         | deviceId                          | [Message]     | user.device_message |
//! | User ClearMessage              | api/message/clearMessage          | type, deviceId?                   | u64 (unread)  | user.unread_count; the list of that type/device emptied |
//! | User SingleRead                | api/message/singleRead            | id                                | u64 (unread)  | user.unread_count; that message readOrNot = true |
//! | User AllRead                   | api/message/allRead               | type, deviceId?                   | u64 (unread)  | user.unread_count; the list of that type/device all read |
//! | User UnreadCount               | api/message/unreadCount           | {}                                | u64           | user.unread_count |
//! | VersionUpgrade                 | api/app/versionUpgrade            | {}                                | VersionUpgrade| version |
//! | FindVersion                    | api/app/findVersion               | {}                                | string        | desc_version (the service version shown in About) |
//! | GetAuthority                   | api/app/getAuthority              | {}                                | Authority     | authority |
//!
//!
//! Device events (group `device`). `Device` is a JSON object with the Java Device field names (deviceCharacterMap with the
//! snake_case DeviceCharacterMap names, e.g. current_status_alias = resting | waiting | working | paused | offline,
//! current_mode, child_lock_status "0"/"1", program_remain_time). DeviceInfo, SNDeviceInfo, ShareInfo, DeviceMode, Recipe,
//! FirmwareUpgradeInfo = {upgradeRemindMode?}, DeviceLegalInfo = {popUpMarker, contentList?: [{contentType, text, url?}]}
//! likewise. A body's `List<Map>` is a JSON array of objects, a `(String, List<Map>)` a two-element array.
//! "current =" replaces device.current with `data`; "current <-" puts `data` into device.current field by field: a field
//! that is null or absent in `data` keeps its old value, unless `data.deviceId` differs from current's (then it replaces).
//! Every command to a deviceId that is not bound to the signed-in user fails (success=false, code "403"); a power_on the
//! device refuses (offline) fails with code "4001", another command to an offline device with "4002". A command that changes a device's state also pushes, on every WebSocket of
//! that user, {"msgType": "deviceStatus", "deviceId": <id>, "deviceMap": "<the new deviceCharacterMap as a JSON string>"}.
//!
//! | event                                  | path                                         | body                                   | data                      | view slot |
//! |----------------------------------------|----------------------------------------------|----------------------------------------|---------------------------|-----------|
//! | Device BindDevice                      | api/device/bindDevice                        | deviceId, deviceModel, skuCode, sn     | [Device] (the bind list)  | device.bind_list |
//! | Device UnbindDevice                    | api/device/unbindDevice                      | deviceId                               | [Device] (the bind list)  | device.bind_list |
//! | Device BindList                        | api/device/bindList                          | {}                                     | [Device]                  | device.bind_list |
//! | Device DeviceSort                      | api/device/deviceSort                        | sortList: [deviceId]                   | [Device] (in that order)  | device.bind_list |
//! | Device DeviceList                      | api/device/deviceList                        | {}                                     | [[series name, [DeviceInfo]]] | device.device_list |
//! | Device DeviceMap                       | api/device/deviceMap                         | {}                                     | {BLE name: DeviceInfo}    | device.device_map |
//! | Device DeviceInfoBySN                  | api/device/deviceInfoBySN                    | sn                                     | SNDeviceInfo              | device.sn_device_info |
//! | Device BindDeviceInfo                  | api/device/bindDeviceInfo                    | deviceId                               | Device                    | current = |
//! | Device FridgeDetail, DishwasherDetail, CookerHoodDetail, WasherDetail | api/device/fridgeDetail, dishwasherDetail, cookerHoodDetail, washerDetail | deviceId | Device | current = |
//! | Device WasherModeStatsList             | api/device/washerModeStatsList               | deviceId, modeId                       | DeviceMode                | device.current.currentDeviceMode |
//! | Device WasherRunningCurrentMode        | api/device/washerRunningCurrentMode          | deviceId                               | DeviceMode                | device.current.currentDeviceMode |
//! | Device DeviceOnlineStatus              | api/device/deviceOnlineStatus                | deviceId                               | bool                      | device.is_online |
//! | Device OldOrNewOnline                  | api/device/oldOrNewOnline                    | deviceId                               | u64 (0 off, 1 new app, 2 old app) | device.in_old_or_new_online |
//! | Device AppointTime                     | api/device/appointTime                       | deviceId, provinceName                 | {String: String}: appointTimeType, appointTimeHourLimit, valleyElectricityTime_provinceName?, valleyElectricityTime_timePeriod? | device.appoint_time_map |
//! | Device AppointTimeSetup                | api/device/appointTimeSetup                  | deviceId, hour, minute, nextDay, userDeviceModeId?, userDeviceModeStatsSimpleList?, deviceModeId?, deviceModeStatsSimpleList?, cookingMode?, recipeId?, customizeRecipe?, recipeModeActivateParamList? | Device | current <- |
//! | Device AppointTimeSetupV2              | api/device/appointTimeSetupV2                | deviceId, deviceType?, hour, minute, nextDay, userDeviceModeId?, userDeviceModeStatsSimpleList? | Device | current <- |
//! | Device AppointRemainTimeQuery          | api/device/appointRemainTimeQuery            | deviceId                               | Device (program_appoint_remain_time) | current <- |
//! | Device ChildLockSetup                  | api/device/childLockSetup                    | deviceId, operateType (open_child_lock / close_child_lock) | Device | current <- |
//! | Device SwitchBasicFunc                 | api/device/switchBasicFunc                   | deviceId, basicFunction, onOff         | Device                    | current <- |
//! | Device SwitchFridgeFunc                | api/device/switchFridgeFunc                  | deviceId, code, onOff                  | Device                    | current <- |
//! | Device SwitchFridgeMode                | api/device/switchFridgeMode                  | deviceId, code, onOff                  | Device                    | current <- |
//! | Device SetupFridgeTemperature          | api/device/setupFridgeTemperature            | deviceId, code, temperature            | Device                    | current <- |
//! | Device SwitchHoodFunc                  | api/device/switchHoodFunc                    | deviceId, code, value                  | Device                    | current <- |
//! | Device SwitchUserStats                 | api/device/switchUserStats                   | deviceId, basicFunction, onOff, statId | Device                    | current <- |
//! | Device DeviceOperate                   | api/device/deviceOperate                     | deviceId, operateType (power_on -> waiting, power_off -> resting, activate -> working with the mode of userDeviceModeId/deviceModeId as currentDeviceMode and current_mode = its chineseName, pause -> paused, restart -> working), userDeviceModeId?, userDeviceModeStatsSimpleList?, deviceModeId?, deviceModeStatsSimpleList?, cookingMode?, recipeId?, customizeRecipe?, recipeModeActivateParamList? | Device | current <- |
//! | Device DeviceOperateV2                 | api/device/deviceOperateV2                   | deviceId, operateType, userDeviceModeId?, userDeviceModeStatsSimpleList? | Device | current <- |
//! | Device Activate                        | api/device/activate                          | deviceId, basicFunction                | Device                    | current <- |
//! | Device RemainTimeSetup                 | api/device/remainTimeSetup                   | deviceId, remainMinute                 | Device                    | current <- |
//! | Device StatsSetup                      | api/device/statsSetup                        | deviceId, userDeviceModeId?, userDeviceModeStatsSimpleList? | Device (predictExecTime) | current <- |
//! | Device ModeSetup                       | api/device/modeSetup                         | deviceId, bid, vid, programNum, userDeviceModeId | Device          | current <- |
//! | Device ModeList, ModeListV2            | api/device/modeList, modeListV2              | deviceId, sortType                     | Device (userModes, modes, modeList, supportModes, chooseModes, functionList, settingList, sortType, ...) | current <- |
//! | Device ModeListUser, ModeListUserV2    | api/device/modeListUser, modeListUserV2      | deviceId                               | Device (userModes)        | current <- |
//! | Device OvenAllModeList                 | api/device/ovenAllModeList                   | deviceId                               | Device (modes, steamRoastModes, intelligentRecipeModes, ...) | current <- |
//! | Device ChooseModeList                  | api/device/chooseModeList                    | deviceId                               | Device (chooseModes)      | current <- |
//! | Device ChangeModeSort                  | api/device/changeModeSort                    | deviceId, sortList: [{id, sort}]       | Device (userModes in the new order) | current <- |
//! | Device CustomizeRecipeSave             | api/device/customizeRecipeSave               | deviceId, name, desc, stageList: [{...}] | [Recipe] (the device's own recipes) | device.current.customizeRecipes |
//! | Device CustomizeRecipeList             | api/device/customizeRecipeList               | deviceId                               | [Recipe]                  | device.current.customizeRecipes |
//! | Device DeleteCustomizeRecipe           | api/device/deleteCustomizeRecipe             | recipeId, deviceId                     | [Recipe]                  | device.current.customizeRecipes |
//! | Device GetRecipe                       | api/device/getRecipe                         | recipeId                               | Recipe                    | device.current.currentRecipe |
//! | Device HandleDeviceSharePhone          | api/device/handleDeviceSharePhone            | deviceShareId, handleType ("1" accept, "2" refuse) | [ShareInfo] (still pending) | device.share_list |
//! | Device ShareAcceptList                 | api/device/shareAcceptList                   | {}                                     | [ShareInfo]               | device.share_list |
//! | Device OldFirmwareUpgrade              | api/device/oldFirmwareUpgrade                | deviceId                               | string (request id)       | device.request_id |
//! | Device OldFirmwareUpgradeStatus        | api/device/oldFirmwareUpgradeStatus          | requestId                              | bool (upgraded)           | device.old_firmware_upgrade_status |
//! | Device DeviceFirmwareUpgradeInfo       | api/device/deviceFirmwareUpgradeInfo         | deviceId                               | FirmwareUpgradeInfo or null | device.firmware_upgrade_map[deviceId] |
//! | Device DeviceFirmwareUpgradeAndProtocolRemind | api/device/deviceFirmwareUpgradeAndProtocolRemind | deviceId              | {firmwareUpgradeInfo: FirmwareUpgradeInfo or null, deviceLegalInfo: DeviceLegalInfo or null} | device.firmware_upgrade_map[deviceId], device.legal_upgrage_map[deviceId] |
//! | Device AgreeDeviceProtocol             | api/device/agreeDeviceProtocol               | deviceId                               | null                      | device.legal_upgrage_map[deviceId] = empty |
//! | Device ConnectFailedSave               | api/device/connectFailedSave                 | deviceId, deviceModel, ssid, linkMode, logUrl, logInfo, connectionLogUrl, faultType | string (log id) | device.log_id |
//! | Device DeviceLocationSetup             | api/device/deviceLocationSetup               | deviceId, provinceCode, provinceName, cityCode, cityName, areaCode, areaName | null | - |
//!
//! Wardrobe (group `wardrobe`), city, pay and warranty. WardrobeLabel = {code?, parentCode?, group?, name?, option?, value?,
//! desc?, type?, data?: [WardrobeLabel]}; groups: classify, wardrobe, color, season, style, fabric. WardrobeClothes =
//! {id?, imageUrl?, aiImageUrl?, primaryClassify?, secondClassify?, wardrobe?, color?, seasonList?, styleList?, fabric?,
//! displayType?}, each classify a WardrobeItem = {code?, desc?, value?, type?, orderIdx?} (code = the label's code,
//! desc = its name). Pay = {params: {String: String}, channel_list: [u64], expire_time, pay_no, pay_amount, result}
//! (the Java names; result 0 = unpaid, 1 = paid; the stand-in answers 0). City info = {provinceCode, provinceName,
//! cityCode, cityName, areaCode, areaName}.
//!
//! | event                          | path                              | body                              | data          | view slot |
//! |--------------------------------|-----------------------------------|-----------------------------------|---------------|-----------|
//! | User WardrobeLabelByGroup      | api/wardrobe/wardrobeLabelByGroup | group, whetherBuy?                | [WardrobeLabel] | user.wardrobe_label_list |
//! | User WardrobeLabelSave         | api/wardrobe/wardrobeLabelSave    | code? (absent = new), parentCode?, group, name, whetherBuy? | [WardrobeLabel] (that group) | user.wardrobe_label_list |
//! | User WardrobeLabelDelete       | api/wardrobe/wardrobeLabelDelete  | code                              | [WardrobeLabel] (its group) | user.wardrobe_label_list |
//! | User WardrobeAllLabel          | api/wardrobe/wardrobeAllLabel     | wardrobeList?                     | {group: [WardrobeLabel]} | user.wardrobe_filter_map |
//! | User WardrobeAddClothes        | api/wardrobe/wardrobeAddClothes   | url, wardrobeCode?, isMatting     | WardrobeClothes (not saved; aiImageUrl set when isMatting) | user.wardrobe_temp_cloth |
//! | User WardrobeClothesSave       | api/wardrobe/wardrobeClothesSave  | clothes: [WardrobeClothesParams] (id absent = new) | null   | - |
//! | User WardrobeClothesMatting    | api/wardrobe/wardrobeClothesMatting | imageUrl                        | string (AI image URL) | user.wardrobe_temp_ai_image |
//! | User WardrobeClothesList       | api/wardrobe/wardrobeClothesList  | wardrobeList?, primaryClassifyList?, secondClassifyList?, seasonList?, colorList?, styleList?, fabricList? (codes; each non-empty list must match the clothes' code, for season/style any of them) | [WardrobeClothes] | user.wardrobe_clothes_list |
//! | User WardrobeClothesDelete     | api/wardrobe/wardrobeClothesDelete | ids?                             | null          | those ids leave user.wardrobe_clothes_list |
//! | CityInfoByCode                 | api/city/cityInfoByCode           | areaCode                          | city info     | city_info |
//! | CityInfoByName                 | api/city/cityInfoByName           | provinceName, cityName, areaName  | city info     | city_info |
//! | WechatPrePay                   | api/pay/wechatPrePay              | orderNo, payType, payAmount       | Pay (params: partnerId, prepayId, packageValue, nonceStr, timeStamp, sign) | pay |
//! | AlipayPrePay                   | api/pay/alipayPrePay              | orderNo, payType, payAmount       | Pay (params: orderInfo) | pay |
//! | QueryPay                       | api/pay/queryPay                  | payNo, payPlatform                | Pay           | pay |
//! | PayBaseInfo                    | api/pay/payBaseInfo               | orderNo, payType                  | Pay (channel_list, expire_time, pay_amount) | pay |
//! | WarrantyCardSubmit             | api/warranty/warrantyCardSubmit   | sn, purchaseChannel, sourceno, invoiceImg, orderImg | SNDeviceInfo | device.sn_device_info |

use crate::models::{AppViewModel, Message, UserViewModel};
use serde_json::{Map, Value};

fn lower_camel(s: &str) -> String {
    let mut out = String::new();
    let mut up = false;
    for (i, c) in s.chars().enumerate() {
        if c == '_' {
            up = true;
        } else if i == 0 {
            out.extend(c.to_lowercase());
        } else if up {
            out.extend(c.to_uppercase());
            up = false;
        } else {
            out.push(c);
        }
    }
    out
}

/// A variant as serde_json writes it ("Name" or {"Name": fields}) -> (Name, fields).
fn variant(v: Value) -> (String, Value) {
    match v {
        Value::String(name) => (name, Value::Null),
        Value::Object(m) if m.len() == 1 => m.into_iter().next().unwrap(),
        other => (String::new(), other),
    }
}

/// Fields in lowerCamelCase with `None` left out; a value that is not an object becomes {"value": ...}.
fn body(fields: Value) -> Map<String, Value> {
    match fields {
        Value::Null => Map::new(),
        Value::Object(m) => m.into_iter().filter(|(_, v)| !v.is_null()).map(|(k, v)| (lower_camel(&k), v)).collect(),
        other => [("value".to_string(), other)].into_iter().collect(),
    }
}

/// An event -> (variant name, "api/<group>/<path>", JSON body).
pub fn route(event: &crate::models::Event) -> Result<(String, String, Map<String, Value>), String> {
    let (outer, fields) = variant(serde_json::to_value(event).map_err(|e| e.to_string())?);
    let (name, fields) = match outer.as_str() {
        "User" | "Device" => variant(fields),
        _ => (outer.clone(), fields),
    };
    let group = match (outer.as_str(), name.as_str()) {
        ("Device", _) => "device",
        ("User", "EditMessageSetting" | "Message" | "MessageListByType" | "DeviceMessage" | "ClearMessage" | "SingleRead" | "AllRead" | "UnreadCount") => "message",
        ("User", n) if n.starts_with("Wardrobe") => "wardrobe",
        ("User", _) => "user",
        ("VersionUpgrade" | "FindVersion" | "GetAuthority", _) => "app",
        ("CityInfoByCode" | "CityInfoByName", _) => "city",
        ("WarrantyCardSubmit", _) => "warranty",
        _ => "pay",
    };
    let path = format!("api/{}/{}", group, lower_camel(&name));
    Ok((name, path, body(fields)))
}

fn parse<T: serde::de::DeserializeOwned>(v: Value) -> Result<T, String> {
    serde_json::from_value(v).map_err(|e| e.to_string())
}

/// Applies `f` to each message of the lists.
fn each_message(lists: &mut [&mut Option<Vec<Message>>], f: impl Fn(&mut Message)) {
    for list in lists.iter_mut() {
        list.iter_mut().flatten().for_each(&f);
    }
}

/// The slots of the table above that take `data` as it is: (events, field of `data` or "" for all of it, path of the slot
/// in the view's JSON with `{x}` = the body's field x, merge into the object there instead of replacing it).
const SLOTS: &[(&[&str], &str, &str, bool)] = &[
    (&["BindDevice", "UnbindDevice", "BindList", "DeviceSort"], "", "device/bind_list", false),
    (&["DeviceList"], "", "device/device_list", false),
    (&["DeviceMap"], "", "device/device_map", false),
    (&["DeviceInfoBySN", "WarrantyCardSubmit"], "", "device/sn_device_info", false),
    (&["BindDeviceInfo", "FridgeDetail", "DishwasherDetail", "CookerHoodDetail", "WasherDetail"], "", "device/current", false),
    (&["WasherModeStatsList", "WasherRunningCurrentMode"], "", "device/current/currentDeviceMode", false),
    (&["DeviceOnlineStatus"], "", "device/is_online", false),
    (&["OldOrNewOnline"], "", "device/in_old_or_new_online", false),
    (&["AppointTime"], "", "device/appoint_time_map", false),
    (
        &[
            "AppointTimeSetup", "AppointTimeSetupV2", "AppointRemainTimeQuery", "ChildLockSetup", "SwitchBasicFunc", "SwitchFridgeFunc",
            "SwitchFridgeMode", "SetupFridgeTemperature", "SwitchHoodFunc", "SwitchUserStats", "DeviceOperate", "DeviceOperateV2",
            "Activate", "RemainTimeSetup", "StatsSetup", "ModeSetup", "ModeList", "ModeListV2", "ModeListUser", "ModeListUserV2",
            "OvenAllModeList", "ChooseModeList", "ChangeModeSort",
        ],
        "",
        "device/current",
        true,
    ),
    (&["CustomizeRecipeSave", "CustomizeRecipeList", "DeleteCustomizeRecipe"], "", "device/current/customizeRecipes", false),
    (&["GetRecipe"], "", "device/current/currentRecipe", false),
    (&["HandleDeviceSharePhone", "ShareAcceptList"], "", "device/share_list", false),
    (&["OldFirmwareUpgrade"], "", "device/request_id", false),
    (&["OldFirmwareUpgradeStatus"], "", "device/old_firmware_upgrade_status", false),
    (&["DeviceFirmwareUpgradeInfo"], "", "device/firmware_upgrade_map/{deviceId}", false),
    (&["AgreeDeviceProtocol"], "", "device/legal_upgrage_map/{deviceId}", false),
    (&["DeviceFirmwareUpgradeAndProtocolRemind"], "firmwareUpgradeInfo", "device/firmware_upgrade_map/{deviceId}", false),
    (&["DeviceFirmwareUpgradeAndProtocolRemind"], "deviceLegalInfo", "device/legal_upgrage_map/{deviceId}", false),
    (&["ConnectFailedSave"], "", "device/log_id", false),
    (&["WardrobeLabelByGroup", "WardrobeLabelSave", "WardrobeLabelDelete"], "", "user/wardrobe_label_list", false),
    (&["WardrobeAllLabel"], "", "user/wardrobe_filter_map", false),
    (&["WardrobeAddClothes"], "", "user/wardrobe_temp_cloth", false),
    (&["WardrobeClothesMatting"], "", "user/wardrobe_temp_ai_image", false),
    (&["WardrobeClothesList"], "", "user/wardrobe_clothes_list", false),
    (&["CityInfoByCode", "CityInfoByName"], "", "city_info", false),
    (&["WechatPrePay", "AlipayPrePay", "QueryPay", "PayBaseInfo"], "", "pay", false),
];

/// Puts `data` into the slots that SLOTS names for the event; the view stays as it was if `data` does not fit.
fn fill(view: &mut AppViewModel, name: &str, body: &Map<String, Value>, data: Value) -> Result<(), String> {
    let slots: Vec<_> = SLOTS.iter().filter(|s| s.0.contains(&name)).collect();
    if slots.is_empty() {
        return Ok(());
    }
    let mut root = serde_json::to_value(&*view).map_err(|e| e.to_string())?;
    for (_, field, path, merge) in slots {
        let value = if field.is_empty() { data.clone() } else { data.get(*field).cloned().unwrap_or(Value::Null) };
        let keys: Vec<String> = path
            .split('/')
            .map(|k| match k.strip_prefix('{').and_then(|k| k.strip_suffix('}')) {
                Some(f) => body.get(f).and_then(Value::as_str).unwrap_or_default().to_string(),
                None => k.to_string(),
            })
            .collect();
        let (last, parents) = keys.split_last().unwrap();
        let mut slot = &mut root;
        for k in parents {
            slot = slot.get_mut(k.as_str()).ok_or_else(|| format!("no slot {}", path))?;
        }
        let slot = slot.as_object_mut().ok_or_else(|| format!("no slot {}", path))?;
        match (slot.get_mut(last.as_str()), value) {
            (Some(Value::Object(old)), Value::Object(new)) if *merge && new.get("deviceId").map_or(true, |id| Some(id) == old.get("deviceId")) => {
                old.extend(new.into_iter().filter(|(_, v)| !v.is_null()))
            }
            (_, value) => {
                slot.insert(last.clone(), value);
            }
        }
    }
    *view = serde_json::from_value(root).map_err(|e| e.to_string())?;
    Ok(())
}

/// Puts a successful reply's `data` into the view slot of the table above.
pub fn apply(view: &mut AppViewModel, name: &str, body: &Map<String, Value>, data: Value) -> Result<(), String> {
    let user = &mut view.user;
    let device_list = body.contains_key("deviceId");
    match name {
        "Login" | "OneClickLogin" | "WechatLogin" | "BindPhone" | "BindWechat" | "UnBindWechat" | "VerifyNewSmsCaptcha" | "UpdateProfile"
        | "GetUserProfile" => {
            let mut u: crate::models::User = parse(data)?;
            if u.token.is_empty() {
                u.token = std::mem::take(&mut user.user.token);
            }
            user.user = u;
            view.show_login = false;
        }
        "Logout" | "DestroyAccount" => *user = UserViewModel::default(),
        "CheckProtocolVersion" => user.is_protocol_changed = parse(data)?,
        "AgreeUserProtocol" => user.is_protocol_changed = false,
        "ProcessingOrderCount" => user.order_processing_count = Some(parse(data)?),
        "Message" => user.message_list = Some(parse(data)?),
        "MessageListByType" => user.message_list_by_type = Some(parse(data)?),
        "DeviceMessage" => user.device_message = Some(parse(data)?),
        "UnreadCount" => user.unread_count = parse(data)?,
        "ClearMessage" => {
            user.unread_count = parse(data)?;
            *(if device_list { &mut user.device_message } else { &mut user.message_list_by_type }) = Some(vec![]);
        }
        "AllRead" => {
            user.unread_count = parse(data)?;
            each_message(&mut [if device_list { &mut user.device_message } else { &mut user.message_list_by_type }], |m| m.readOrNot = true);
        }
        "SingleRead" => {
            user.unread_count = parse(data)?;
            let id = body.get("id").and_then(Value::as_str).map(str::to_string);
            each_message(&mut [&mut user.message_list, &mut user.message_list_by_type, &mut user.device_message], |m| {
                if m.id == id {
                    m.readOrNot = true
                }
            });
        }
        "VersionUpgrade" => view.version = parse(data)?,
        "FindVersion" => view.desc_version = parse(data)?,
        "GetAuthority" => view.authority = parse(data)?,
        "WardrobeClothesDelete" => {
            let ids: Vec<String> = body.get("ids").cloned().map(parse).transpose()?.unwrap_or_default();
            if let Some(list) = &mut user.wardrobe_clothes_list {
                list.retain(|c| c.id.as_ref().map_or(true, |id| !ids.contains(id)));
            }
        }
        _ => fill(view, name, body, data)?,
    }
    Ok(())
}
