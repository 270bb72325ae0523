//! Rust mirror of the Java models in com.rallato.app.models. bincode bytes are the contract: every struct lists its
//! fields in the order of the Java class's deserialize(), every enum its variants in the Java variant-index order.
//! The same structs read the backend's JSON (field names = Java names; a missing field takes its default).

use serde::{Deserialize, Deserializer, Serialize, Serializer};
use std::collections::BTreeMap;
use std::ops::{Deref, DerefMut};

/// A Java Map<String, V>. The Java bincode reader wants the keys in the order of their encoded bytes (u64 LE length,
/// then UTF-8), so serialize writes them in that order.
#[derive(Clone, Debug, Default, PartialEq, Eq)]
pub struct StrMap<V>(pub BTreeMap<String, V>);

impl<V> Deref for StrMap<V> {
    type Target = BTreeMap<String, V>;
    fn deref(&self) -> &Self::Target {
        &self.0
    }
}

impl<V> DerefMut for StrMap<V> {
    fn deref_mut(&mut self) -> &mut Self::Target {
        &mut self.0
    }
}

impl<V> From<BTreeMap<String, V>> for StrMap<V> {
    fn from(m: BTreeMap<String, V>) -> Self {
        StrMap(m)
    }
}

impl<V> FromIterator<(String, V)> for StrMap<V> {
    fn from_iter<I: IntoIterator<Item = (String, V)>>(iter: I) -> Self {
        StrMap(iter.into_iter().collect())
    }
}

impl<V: Serialize> Serialize for StrMap<V> {
    fn serialize<S: Serializer>(&self, s: S) -> Result<S::Ok, S::Error> {
        let mut entries: Vec<(&String, &V)> = self.0.iter().collect();
        entries
            .sort_by(|a, b| (a.0.len() as u64).to_le_bytes().cmp(&(b.0.len() as u64).to_le_bytes()).then(a.0.cmp(b.0)));
        s.collect_map(entries)
    }
}

impl<'de, V: Deserialize<'de>> Deserialize<'de> for StrMap<V> {
    fn deserialize<D: Deserializer<'de>>(d: D) -> Result<Self, D::Error> {
        BTreeMap::deserialize(d).map(StrMap)
    }
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
pub struct AppViewModel {
    pub show_login: bool,
    pub show_error: bool,
    pub error_msg: String,
    pub error_code: String,
    pub device: DeviceViewModel,
    pub user: UserViewModel,
    pub version: VersionUpgrade,
    pub authority: Authority,
    pub desc_version: String,
    pub city_info: StrMap<String>,
    pub pay: Pay,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct Authority {
    pub authority: bool,
    pub steamOvenFlag: Option<bool>,
    pub icon: Option<String>,
    pub linkUrl: Option<String>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct CookerHoodState {
    pub delayShutdownCountdown: Option<u64>,
    pub isDelayShutdown: Option<bool>,
    pub linkageSmokeStoveStatus: Option<bool>,
    pub linkageSmokeStoveJumpUrl: Option<String>,
    pub switchBarList: Option<Vec<DeviceFuncItem>>,
    pub windControlList: Option<Vec<DeviceFuncItem>>,
    pub otherProgramList: Option<Vec<DeviceFuncItem>>,
    pub settingsRemindList: Option<Vec<DeviceFuncItem>>,
    pub settingsSwitchList: Option<Vec<DeviceFuncItem>>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct Device {
    pub deviceId: String,
    pub deviceType: Option<String>,
    pub imageUrl: String,
    pub coverUrl: Option<String>,
    pub deviceName: String,
    pub deviceNickName: Option<String>,
    pub deviceModel: String,
    pub deviceSerial: String,
    pub deviceSerialId: String,
    pub backgroundImageUrl: Option<String>,
    pub firmwareVersion: Option<String>,
    pub wifiVersion: Option<String>,
    pub newOrOldAppOnlineStatus: Option<u64>,
    pub appointTimeType: Option<String>,
    pub deviceModeCode: String,
    pub currentDeviceMode: Option<DeviceMode>,
    pub runCurrentUserDeviceMode: Option<DeviceMode>,
    pub runCurrentDeviceMode: Option<DeviceMode>,
    pub runCurrentDeviceCustomizeRecipe: Option<Recipe>,
    pub runCurrentDeviceIntelligentRecipe: Option<Recipe>,
    pub predictExecTime: Option<u64>,
    pub specificFile: Option<String>,
    pub deviceCharacterMap: Option<DeviceCharacterMap>,
    pub sortType: Option<u64>,
    pub modes: Option<Vec<DeviceMode>>,
    pub userModes: Option<Vec<DeviceMode>>,
    pub modeList: Option<Vec<DeviceMode>>,
    pub steamRoastModes: Option<Vec<DeviceMode>>,
    pub intelligentRecipeModes: Option<Vec<Recipe>>,
    pub supportModes: Option<Vec<DeviceMode>>,
    pub cleanModes: Option<Vec<DeviceMode>>,
    pub chooseModes: Option<Vec<DeviceMode>>,
    pub customizeRecipes: Option<Vec<Recipe>>,
    pub currentRecipe: Option<Recipe>,
    pub fridgeWarehouseList: Option<Vec<FridgeWarehouse>>,
    pub functionList: Option<Vec<DeviceFunction>>,
    pub settingList: Option<Vec<DeviceSetting>>,
    pub cookerHoodState: Option<CookerHoodState>,
    pub deviceColor: Option<String>,
    pub userDeviceBindRelationId: Option<String>,
    pub valleyElectricityTime: Option<ValleyElectricityTime>,
    pub recommendTimeList: Option<Vec<StrMap<u64>>>,
    pub uvRemainingTimeVO: Option<StrMap<String>>,
    pub headTips: Option<Popup>,
    pub sn: Option<String>,
    pub skuCode: Option<String>,
    pub matchSn: Option<String>,
    pub matchSkuCode: Option<String>,
    pub warrantyCardRelationStatus: Option<u64>,
    pub showApplyWarrantyCard: Option<bool>,
    pub switchColor: Option<bool>,
    pub testLinkUrl: Option<String>,
    pub uiType: Option<u64>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct DeviceCharacterMap {
    pub current_mode: String,
    pub current_mode_code: Option<String>,
    pub current_process: String,
    pub current_status: String,
    pub current_status_alias: String,
    pub total_process: String,
    pub current_mode_desc: Option<String>,
    pub child_lock_status: String,
    pub wash_temperature: String,
    pub dry_status: Option<String>,
    pub mute_dry_status: Option<String>,
    pub dryer_drying: Option<String>,
    pub dryingTemperature: Option<String>,
    pub vaporStrength: Option<String>,
    pub rinse_times: String,
    pub program_appoint_remain_time: String,
    pub program_remain_time: String,
    pub program_total_time: String,
    pub fault_code: Option<String>,
    pub laundry_detergent_liquid_status: Option<String>,
    pub softener_liquid_status: Option<String>,
    pub current_process_alias: Option<String>,
    pub laundry_detergent_put_status: Option<String>,
    pub steam_tank_liquid_status: Option<String>,
    pub water_tank_liquid_status: Option<String>,
    pub current_temperature: String,
    pub light_status: String,
    pub current_stage: Option<String>,
    pub customize_recipe_first_stage: String,
    pub customize_recipe_second_stage: String,
    pub first_stage_target_temperature: String,
    pub first_stage_target_duration: String,
    pub second_stage_target_temperature: String,
    pub second_stage_target_duration: String,
    pub target_temperature: String,
    pub current_recipe: String,
    pub current_recipe_desc: Option<String>,
    pub water_box_position_status: String,
    pub soft_water_liquid_status: Option<String>,
    pub rinse_agent_liquid_status: Option<String>,
    pub UVCDownlights: Option<String>,
    pub ice_box_status: Option<String>,
    pub ice_making_water_tank_status: Option<String>,
    pub before_status_in_exception: Option<String>,
    pub isDelayShutdown: Option<String>,
    pub delay_shutdown_countdown: Option<String>,
    pub smokeStovePopUp: Option<String>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct DeviceChildBle {
    pub bleNum: String,
    pub deviceModel: String,
    pub deviceModelCode: String,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct DeviceColor {
    pub deviceColor: String,
    pub deviceModelCode: String,
    pub deviceSerialId: String,
    pub imageUrl: String,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct DeviceFuncItem {
    pub name: String,
    pub code: String,
    pub isChoose: Option<bool>,
    pub desc: Option<String>,
    pub whiteIcon: Option<String>,
    pub whiteSubIcon: Option<String>,
    pub blackIcon: Option<String>,
    pub blackSubIcon: Option<String>,
    pub predictExecTime: Option<u64>,
    pub items: Option<Vec<DeviceItemProperties>>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct DeviceFunction {
    pub name: String,
    pub code: String,
    pub deviceCharacterCode: Option<String>,
    pub desc: Option<String>,
    pub openStatus: u64,
    pub chooseIcon: Option<String>,
    pub noChooseIcon: Option<String>,
    pub affectPredictExecTime: Option<bool>,
    pub childLockSettable: Option<bool>,
    pub runningSettable: Option<bool>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct DeviceInfo {
    pub deviceId: String,
    pub deviceName: String,
    pub imageUrl: String,
    pub deviceModel: Option<String>,
    pub deviceSerial: String,
    pub deviceSerialId: String,
    pub resetDesc: Option<String>,
    pub wifiName: String,
    pub sampleGraph: Option<String>,
    pub blueNum: Option<String>,
    pub deviceChildList: Option<Vec<DeviceChildBle>>,
    pub supportConnectNetwork: Option<u8>,
    pub deviceAddress: String,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct DeviceItemProperties {
    pub name: String,
    pub code: String,
    pub r#type: String,
    pub value: u64,
    pub defaultValue: u64,
    pub desc: Option<String>,
    pub optionalValueList: Option<Vec<PickerKV>>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct DeviceLegalInfo {
    pub popUpMarker: bool,
    pub contentList: Option<Vec<LegalContentInfo>>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct DeviceMode {
    pub id: String,
    pub bid: u8,
    pub vid: u8,
    pub sort: u8,
    pub modeSort: Option<u64>,
    pub chineseName: String,
    pub englishName: String,
    pub blackIcon: String,
    pub whiteIcon: Option<String>,
    pub backgroundImage: Option<String>,
    pub programDesc: String,
    pub programNum: u8,
    pub userDeviceModeStatsList: Option<Vec<UserDeviceModeStats>>,
    pub modeStatsList1: Vec<UserDeviceModeStats>,
    pub modeStatsList2: Vec<UserDeviceModeStats>,
    pub deviceModeStatsVOList: Vec<UserDeviceModeStats>,
    pub modeStatsList: Vec<Vec<UserDeviceModeStats>>,
    pub modePackageName: Option<String>,
    pub modePackageSort: Option<u64>,
    pub modePackageBackgroundColor: Option<String>,
    pub defaultDuration: Option<u64>,
    pub predictExecTime: Option<u64>,
    pub modeStatsChanged: Option<bool>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
pub struct DeviceModel {
    pub device_list: Vec<(String, Vec<DeviceInfo>)>,
    pub device_map: StrMap<DeviceInfo>,
    pub device_map_model: StrMap<DeviceInfo>,
    pub sn_device_info: SNDeviceInfo,
    pub bind_list: Vec<Device>,
    pub share_list: Vec<ShareInfo>,
    pub current_device: Device,
    pub current_id: String,
    pub is_online: bool,
    pub in_old_or_new_online: u64,
    pub request_id: String,
    pub log_id: String,
    pub old_firmware_upgrade_status: bool,
    pub firmware_upgrade_map: StrMap<Option<FirmwareUpgradeInfo>>,
    pub legal_upgrage_map: StrMap<Option<DeviceLegalInfo>>,
    pub appoint_time_map: StrMap<String>,
    pub is_success: bool,
    pub error_msg: String,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
pub struct DeviceProperty {
    pub name: String,
    pub value: u64,
    pub desc: Option<String>,
    pub time: Option<u64>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct DeviceSetting {
    pub name: String,
    pub code: Option<String>,
    pub r#type: u64,
    pub deviceCharacterCode: Option<String>,
    pub desc: Option<String>,
    pub switchStatus: Option<u64>,
    pub linkUrl: Option<String>,
    pub icon: Option<String>,
    pub chooseIcon: Option<String>,
    pub noChooseIcon: Option<String>,
    pub liquidStatus: Option<String>,
    pub liquidEnoughIcon: Option<String>,
    pub liquidLackIcon: Option<String>,
    pub currentVolume: Option<u64>,
    pub totalVolume: Option<u64>,
    pub childLockSettable: Option<bool>,
    pub runningSettable: Option<bool>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
pub struct DeviceViewModel {
    pub device_list: Vec<(String, Vec<DeviceInfo>)>,
    pub device_map: StrMap<DeviceInfo>,
    pub sn_device_info: SNDeviceInfo,
    pub bind_list: Vec<Device>,
    pub share_list: Vec<ShareInfo>,
    pub current: Device,
    pub is_online: bool,
    pub in_old_or_new_online: u64,
    pub request_id: String,
    pub log_id: String,
    pub old_firmware_upgrade_status: bool,
    pub firmware_upgrade_map: StrMap<Option<FirmwareUpgradeInfo>>,
    pub legal_upgrage_map: StrMap<Option<DeviceLegalInfo>>,
    pub appoint_time_map: StrMap<String>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct FirmwareUpgradeInfo {
    pub upgradeRemindMode: Option<u64>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct FridgeWarehouse {
    pub r#type: String,
    pub name: String,
    pub modeName: String,
    pub modeNameDesc: String,
    pub highlight: Option<bool>,
    pub desc: Option<String>,
    pub temperature: i64,
    pub temperatureRange: Vec<i64>,
    pub brightIcon: Option<String>,
    pub darkIcon: Option<String>,
    pub functionList: Option<Vec<FridgeWarehouseModeFunction>>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct FridgeWarehouseModeFunction {
    pub name: String,
    pub code: Option<String>,
    pub choose: bool,
    pub value: Option<i64>,
    pub valueDesc: Option<String>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
pub struct HttpHeader {
    pub name: String,
    pub value: String,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
pub struct HttpRequest {
    pub method: String,
    pub url: String,
    pub headers: Vec<HttpHeader>,
    pub body: Vec<u8>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
pub struct HttpResponse {
    pub status: u16,
    pub body: Vec<u8>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct LegalContentInfo {
    pub contentType: String,
    pub text: String,
    pub url: Option<String>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
pub struct Limit {
    pub code: String,
    pub values: Option<Vec<PickerKV>>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct Message {
    pub id: Option<String>,
    pub icon: String,
    pub r#type: String,
    pub deviceId: Option<String>,
    pub deviceShareId: Option<u64>,
    pub title: String,
    pub content: String,
    pub readOrNot: bool,
    pub num: Option<u64>,
    pub timeStr: String,
    pub linkUrl: Option<String>,
    pub code: Option<String>,
    pub dishwasherShowFlag: Option<bool>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
pub struct Pay {
    pub params: StrMap<String>,
    pub channel_list: Vec<u64>,
    pub expire_time: u64,
    pub pay_no: String,
    pub pay_amount: u64,
    pub result: u64,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct PickerKV {
    pub label: String,
    pub value: u64,
    pub explain: Option<String>,
    pub time: Option<u64>,
    pub limitList: Option<Vec<Limit>>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct Popup {
    pub id: String,
    pub title: Option<String>,
    pub iconUrl: Option<String>,
    pub content: Option<String>,
    pub code: Option<String>,
    pub displayType: u64,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct Recipe {
    pub id: String,
    pub backgroundImage: Option<String>,
    pub chineseName: String,
    pub duration: u64,
    pub operateTemperature: u64,
    pub programDesc: String,
    pub recipeType: String,
    pub programNum: Option<u64>,
    pub bid: u8,
    pub vid: u8,
    pub value: u8,
    pub name: String,
    pub desc: Option<String>,
    pub deviceModeVOList: Vec<DeviceMode>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
pub struct Request {
    pub uuid: Vec<u8>,
    pub effect: Effect,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct SNDeviceInfo {
    pub sn: String,
    pub skuCode: String,
    pub deviceId: Option<String>,
    pub deviceBindStatus: bool,
    pub warrantyCardBindStatus: u64,
    pub warrantyExpiryDate: Option<String>,
    pub warrantyStatus: Option<bool>,
    pub hasSingleSourceno: bool,
    pub deviceSerial: Option<DeviceInfo>,
    pub penddingServiceOrderCount: Option<u64>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct ShareInfo {
    pub deviceShareId: String,
    pub deviceId: String,
    pub deviceName: String,
    pub deviceImgUrl: String,
    pub srcUserName: String,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct User {
    pub userId: String,
    pub phone: String,
    pub nickName: String,
    pub gender: String,
    pub birthday: Option<String>,
    pub isBindWeChat: bool,
    pub weChatOpenId: Option<String>,
    pub weChatNickName: Option<String>,
    pub isBindPhone: bool,
    pub isNewRegistered: bool,
    pub avatar: String,
    pub token: String,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct UserDeviceModeStats {
    pub id: u64,
    pub deviceModeStatsId: Option<String>,
    pub name: String,
    pub bid: u8,
    pub vid: u8,
    pub r#type: String,
    pub defaultValue: u64,
    pub optionalValueList: Vec<PickerKV>,
    pub value: u64,
    pub code: String,
    pub level: u64,
    pub aggregateDeviceModeStatsList: Option<Vec<UserDeviceModeStats>>,
    pub upperLimitOfRange: Option<u64>,
    pub lowerLimitOfRange: Option<u64>,
    pub stepSize: Option<u64>,
    pub explanatoryCopy: Option<String>,
    pub runningMark: Option<bool>,
    pub deviceId: Option<String>,
    pub warmReminder: Option<String>,
    pub runningModifiable: Option<bool>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
pub struct UserModel {
    pub user: User,
    pub message_list: Option<Vec<Message>>,
    pub message_list_by_type: Option<Vec<Message>>,
    pub device_message: Option<Vec<Message>>,
    pub error_msg: Option<String>,
    pub unread_count: u64,
    pub order_processing_count: Option<u64>,
    pub wardrobe_label_list: Option<Vec<WardrobeLabel>>,
    pub wardrobe_filter_map: Option<StrMap<Vec<WardrobeLabel>>>,
    pub wardrobe_clothes_list: Option<Vec<WardrobeClothes>>,
    pub wardrobe_temp_cloth: Option<WardrobeClothes>,
    pub wardrobe_temp_ai_image: Option<String>,
    pub is_protocol_changed: bool,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
pub struct UserViewModel {
    pub user: User,
    pub error_msg: Option<String>,
    pub message_list: Option<Vec<Message>>,
    pub message_list_by_type: Option<Vec<Message>>,
    pub device_message: Option<Vec<Message>>,
    pub unread_count: u64,
    pub order_processing_count: Option<u64>,
    pub is_protocol_changed: bool,
    pub wardrobe_label_list: Option<Vec<WardrobeLabel>>,
    pub wardrobe_filter_map: Option<StrMap<Vec<WardrobeLabel>>>,
    pub wardrobe_clothes_list: Option<Vec<WardrobeClothes>>,
    pub wardrobe_temp_cloth: Option<WardrobeClothes>,
    pub wardrobe_temp_ai_image: Option<String>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct ValleyElectricityTime {
    pub provinceName: String,
    pub timePeriod: String,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct VersionUpgrade {
    pub appVersion: String,
    pub upgradeRemindMode: u64,
    pub desc: String,
    pub installPackageUrl: String,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct WardrobeClothes {
    pub id: Option<String>,
    pub imageUrl: Option<String>,
    pub aiImageUrl: Option<String>,
    pub primaryClassify: Option<WardrobeItem>,
    pub secondClassify: Option<WardrobeItem>,
    pub wardrobe: Option<WardrobeItem>,
    pub color: Option<WardrobeItem>,
    pub seasonList: Option<Vec<WardrobeItem>>,
    pub styleList: Option<Vec<WardrobeItem>>,
    pub fabric: Option<WardrobeItem>,
    pub displayType: Option<u64>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct WardrobeClothesParams {
    pub id: Option<String>,
    pub imageUrl: Option<String>,
    pub aiImageUrl: Option<String>,
    pub originalImageUrl: Option<String>,
    pub primaryClassify: Option<String>,
    pub secondClassify: Option<String>,
    pub wardrobe: Option<String>,
    pub color: Option<String>,
    pub seasonList: Option<Vec<String>>,
    pub styleList: Option<Vec<String>>,
    pub fabric: Option<String>,
    pub displayType: Option<u64>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct WardrobeItem {
    pub code: Option<String>,
    pub desc: Option<String>,
    pub value: Option<String>,
    pub r#type: Option<String>,
    pub orderIdx: Option<u64>,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[serde(default)]
#[allow(non_snake_case)]
pub struct WardrobeLabel {
    pub code: Option<String>,
    pub parentCode: Option<String>,
    pub group: Option<String>,
    pub name: Option<String>,
    pub option: Option<bool>,
    pub value: Option<String>,
    pub desc: Option<String>,
    pub r#type: Option<String>,
    pub data: Option<Vec<WardrobeLabel>>,
}

#[derive(Serialize, Deserialize, Clone, Debug, PartialEq)]
pub enum DeviceEvent {
    BindDevice {
        device_id: String,
        device_model: String,
        sku_code: String,
        sn: String,
    },
    UnbindDevice {
        device_id: String,
    },
    DeviceList,
    DeviceMap,
    DeviceInfoBySN {
        sn: String,
    },
    BindDeviceInfo {
        device_id: String,
    },
    DeviceSort {
        sort_list: Vec<String>,
    },
    FridgeDetail {
        device_id: String,
    },
    DishwasherDetail {
        device_id: String,
    },
    CookerHoodDetail {
        device_id: String,
    },
    WasherDetail {
        device_id: String,
    },
    WasherModeStatsList {
        device_id: String,
        mode_id: String,
    },
    WasherRunningCurrentMode {
        device_id: String,
    },
    BindList,
    DeviceOnlineStatus {
        device_id: String,
    },
    AppointTime {
        device_id: String,
        province_name: String,
    },
    AppointTimeSetup {
        device_id: String,
        hour: String,
        minute: String,
        next_day: bool,
        user_device_mode_id: Option<String>,
        user_device_mode_stats_simple_list: Option<Vec<StrMap<String>>>,
        device_mode_id: Option<String>,
        device_mode_stats_simple_list: Option<Vec<StrMap<String>>>,
        cooking_mode: Option<bool>,
        recipe_id: Option<String>,
        customize_recipe: Option<bool>,
        recipe_mode_activate_param_list: Option<Vec<(String, Vec<StrMap<String>>)>>,
    },
    AppointTimeSetupV2 {
        device_id: String,
        device_type: Option<String>,
        hour: String,
        minute: String,
        next_day: bool,
        user_device_mode_id: Option<String>,
        user_device_mode_stats_simple_list: Option<Vec<StrMap<String>>>,
    },
    AppointRemainTimeQuery {
        device_id: String,
    },
    ChildLockSetup {
        device_id: String,
        operate_type: String,
    },
    SwitchBasicFunc {
        device_id: String,
        basic_function: String,
        on_off: bool,
    },
    SwitchFridgeFunc {
        device_id: String,
        code: String,
        on_off: bool,
    },
    SwitchFridgeMode {
        device_id: String,
        code: String,
        on_off: bool,
    },
    SetupFridgeTemperature {
        device_id: String,
        code: String,
        temperature: String,
    },
    SwitchHoodFunc {
        device_id: String,
        code: String,
        value: String,
    },
    SwitchUserStats {
        device_id: String,
        basic_function: String,
        on_off: bool,
        stat_id: String,
    },
    DeviceOperate {
        device_id: String,
        operate_type: String,
        user_device_mode_id: Option<String>,
        user_device_mode_stats_simple_list: Option<Vec<StrMap<String>>>,
        device_mode_id: Option<String>,
        device_mode_stats_simple_list: Option<Vec<StrMap<String>>>,
        cooking_mode: Option<bool>,
        recipe_id: Option<String>,
        customize_recipe: Option<bool>,
        recipe_mode_activate_param_list: Option<Vec<(String, Vec<StrMap<String>>)>>,
    },
    DeviceOperateV2 {
        device_id: String,
        operate_type: String,
        user_device_mode_id: Option<String>,
        user_device_mode_stats_simple_list: Option<Vec<StrMap<String>>>,
    },
    Activate {
        device_id: String,
        basic_function: String,
    },
    RemainTimeSetup {
        device_id: String,
        remain_minute: String,
    },
    StatsSetup {
        device_id: String,
        user_device_mode_id: Option<String>,
        user_device_mode_stats_simple_list: Option<Vec<StrMap<String>>>,
    },
    ModeSetup {
        device_id: String,
        bid: u8,
        vid: u8,
        program_num: u8,
        user_device_mode_id: String,
    },
    HandleDeviceSharePhone {
        device_share_id: String,
        handle_type: String,
    },
    ChangeModeSort {
        device_id: String,
        sort_list: Vec<StrMap<String>>,
    },
    ModeListUser {
        device_id: String,
    },
    ModeListUserV2 {
        device_id: String,
    },
    ModeList {
        device_id: String,
        sort_type: String,
    },
    ModeListV2 {
        device_id: String,
        sort_type: String,
    },
    OvenAllModeList {
        device_id: String,
    },
    ChooseModeList {
        device_id: String,
    },
    CustomizeRecipeSave {
        device_id: String,
        name: String,
        desc: String,
        stage_list: Vec<StrMap<String>>,
    },
    CustomizeRecipeList {
        device_id: String,
    },
    GetRecipe {
        recipe_id: String,
    },
    DeleteCustomizeRecipe {
        recipe_id: String,
        device_id: String,
    },
    OldOrNewOnline {
        device_id: String,
    },
    OldFirmwareUpgrade {
        device_id: String,
    },
    OldFirmwareUpgradeStatus {
        request_id: String,
    },
    DeviceFirmwareUpgradeInfo {
        device_id: String,
    },
    DeviceFirmwareUpgradeAndProtocolRemind {
        device_id: String,
    },
    AgreeDeviceProtocol {
        device_id: String,
    },
    ConnectFailedSave {
        device_id: String,
        device_model: String,
        ssid: String,
        link_mode: String,
        log_url: String,
        log_info: String,
        connection_log_url: String,
        fault_type: String,
    },
    DeviceLocationSetup {
        device_id: String,
        province_code: String,
        province_name: String,
        city_code: String,
        city_name: String,
        area_code: String,
        area_name: String,
    },
    ShareAcceptList,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
pub enum Effect {
    #[default]
    Render,
    Http(HttpRequest),
    Platform(String),
}

#[derive(Serialize, Deserialize, Clone, Debug, PartialEq)]
#[allow(non_snake_case)]
pub enum Event {
    User(UserEvent),
    Device(DeviceEvent),
    VersionUpgrade,
    FindVersion,
    GetAuthority,
    CityInfoByCode { area_code: String },
    CityInfoByName { province_name: String, city_name: String, area_name: String },
    WechatPrePay { orderNo: String, payType: String, payAmount: String },
    AlipayPrePay { orderNo: String, payType: String, payAmount: String },
    QueryPay { payNo: String, payPlatform: String },
    PayBaseInfo { orderNo: String, payType: String },
    WarrantyCardSubmit { sn: String, purchaseChannel: String, sourceno: String, invoiceImg: String, orderImg: String },
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
#[allow(non_camel_case_types)]
pub enum JIColor {
    #[default]
    BlackDesc40,
    Black,
    BlackBack5,
    BlackBack3,
    GreenButton64AD92,
    BlackTip20,
    BlackDesc60,
    BrownBackFAF8F7,
    GreenBackF3F9F7,
    GreenText8BBEAB,
    RedErrorTextFF6885D,
    GreenBackE9F3EF,
    BlueLink3898FC,
    OrangeAlertTextFF7F2F,
    WhiteText50,
    BrownBackD6CDC8,
    BlackSep10,
    YellowButtonF3B446,
    White,
    BrownBackF4EDEA,
    textBlack,
    WhiteBack20,
    HomeTab,
    GreenBackC7E2D7,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
pub enum PantsWasher {
    #[default]
    RallatoPantsWasherX1,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
pub enum PlatformPage {
    #[default]
    NotFound,
    Login,
    Profile,
    SettingsAbout,
    DeviceAdd,
    DeviceSort,
    QRScanner,
    PayResult,
    MessageList,
    MessageListByType,
    MessageDevice,
    MessageSystem,
    ControlDishWasher,
    ControlFridge,
    ControlOven,
    ControlWasher,
    WasherModes,
    OvenChooseModes,
    OvenModes,
}

#[derive(Serialize, Deserialize, Clone, Debug, Default, PartialEq)]
pub enum SocksWasher {
    #[default]
    RallatoSocksWasherX1,
}

#[derive(Serialize, Deserialize, Clone, Debug, PartialEq)]
pub enum UserEvent {
    Login {
        phone: String,
        captcha: String,
    },
    OneClickLogin {
        token: String,
    },
    WechatLogin {
        code: String,
    },
    SendCaptcha {
        phone: String,
        sms_type: String,
    },
    Logout,
    BindPhone {
        phone: String,
        captcha: String,
        code: String,
    },
    BindWechat {
        code: String,
    },
    SendOldSmsCaptcha {
        phone: String,
    },
    VerifyOldSmsCaptcha {
        phone: String,
        captcha: String,
    },
    SendNewSmsCaptcha {
        phone: String,
    },
    VerifyNewSmsCaptcha {
        phone: String,
        captcha: String,
    },
    PreInit {
        device_token: String,
    },
    CheckProtocolVersion,
    AgreeUserProtocol,
    UpdateProfile {
        params: StrMap<String>,
    },
    GetUserProfile,
    UnBindWechat,
    DestroyAccount {
        phone: String,
        captcha: String,
    },
    EditMessageSetting {
        params: StrMap<String>,
    },
    Message,
    MessageListByType {
        r#type: String,
    },
    DeviceMessage {
        device_id: String,
    },
    ClearMessage {
        r#type: String,
        device_id: Option<String>,
    },
    SingleRead {
        id: String,
    },
    AllRead {
        r#type: String,
        device_id: Option<String>,
    },
    UnreadCount,
    ProcessingOrderCount,
    WardrobeLabelByGroup {
        group: String,
        whether_buy: Option<String>,
    },
    WardrobeLabelSave {
        code: Option<String>,
        parent_code: Option<String>,
        group: String,
        name: String,
        whether_buy: Option<String>,
    },
    WardrobeLabelDelete {
        code: String,
    },
    WardrobeAllLabel {
        wardrobe_list: Option<Vec<String>>,
    },
    WardrobeAddClothes {
        url: String,
        wardrobe_code: Option<String>,
        is_matting: bool,
    },
    WardrobeClothesSave {
        clothes: Vec<WardrobeClothesParams>,
    },
    WardrobeClothesMatting {
        image_url: String,
    },
    WardrobeClothesList {
        wardrobe_list: Option<Vec<String>>,
        primary_classify_list: Option<Vec<String>>,
        second_classify_list: Option<Vec<String>>,
        season_list: Option<Vec<String>>,
        color_list: Option<Vec<String>>,
        style_list: Option<Vec<String>>,
        fabric_list: Option<Vec<String>>,
    },
    WardrobeClothesDelete {
        ids: Option<Vec<String>>,
    },
}
