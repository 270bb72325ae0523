//! Static tables (colours, routes, BLE names), the QR device id and the BLE provisioning frames.

use crate::models::{JIColor, PlatformPage};
use serde::Serialize;

/// The variant index the Kotlin side reads back as a 4-byte bincode enum.
fn index<T: Serialize>(v: &T) -> u8 {
    bincode::serialize(v).map(|b| b[0]).unwrap_or(0)
}

/// "AARRGGBB" -> JIColor.
pub fn colors() -> Vec<(String, u8)> {
    use JIColor::*;
    [
        ("66000000", BlackDesc40),
        ("FF000000", Black),
        ("0D000000", BlackBack5),
        ("08000000", BlackBack3),
        ("FF64AD92", GreenButton64AD92),
        ("33000000", BlackTip20),
        ("99000000", BlackDesc60),
        ("FFFAF8F7", BrownBackFAF8F7),
        ("FFF3F9F7", GreenBackF3F9F7),
        ("FF8BBEAB", GreenText8BBEAB),
        ("FFFF6885", RedErrorTextFF6885D),
        ("FFE9F3EF", GreenBackE9F3EF),
        ("FF3898FC", BlueLink3898FC),
        ("FFFF7F2F", OrangeAlertTextFF7F2F),
        ("80FFFFFF", WhiteText50),
        ("FFD6CDC8", BrownBackD6CDC8),
        ("1A000000", BlackSep10),
        ("FFF3B446", YellowButtonF3B446),
        ("FFFFFFFF", White),
        ("FFF4EDEA", BrownBackF4EDEA),
        ("FF333333", textBlack),
        ("33FFFFFF", WhiteBack20),
        ("FF999999", HomeTab),
        ("FFC7E2D7", GreenBackC7E2D7),
    ]
    .iter()
    .map(|(k, v)| (k.to_string(), index(v)))
    .collect()
}

/// Route path (what follows "rallato://" up to "?") -> PlatformPage.
pub fn routers() -> Vec<(String, u8)> {
    use PlatformPage::*;
    [
        ("login", Login),
        ("profile", Profile),
        ("settingsAbout", SettingsAbout),
        ("deviceAdd", DeviceAdd),
        ("deviceSort", DeviceSort),
        ("qrScanner", QRScanner),
        ("payResult", PayResult),
        ("messageList", MessageList),
        ("messageListByType", MessageListByType),
        ("messageDevice", MessageDevice),
        ("messageSystem", MessageSystem),
        ("controlDishWasher", ControlDishWasher),
        ("controlFridge", ControlFridge),
        ("controlOven", ControlOven),
        ("controlWasher", ControlWasher),
        ("washerModes", WasherModes),
        ("ovenChooseModes", OvenChooseModes),
        ("ovenModes", OvenModes),
    ]
    .iter()
    .map(|(k, v)| (k.to_string(), index(v)))
    .collect()
}

/// Advertised BLE names of the devices that provision over BLE.
pub fn ble_ids() -> Vec<(String, bool)> {
    ["Rallato-Oven", "Rallato-SteamOven", "Rallato-Washer", "Rallato-Dryer", "Rallato-Dishwasher", "Rallato-Fridge", "Rallato-Hood", "Rallato-Wardrobe"]
        .iter()
        .map(|n| (n.to_string(), true))
        .collect()
}

/// The device id in a QR code's driveid: a 12-digit hex id (lower-cased), or hex-coded printable ASCII; else "".
pub fn device_id(hex: &str) -> String {
    let hex = hex.trim();
    if hex.is_empty() || hex.len() % 2 != 0 || !hex.chars().all(|c| c.is_ascii_hexdigit()) {
        return String::new();
    }
    if hex.len() == 12 {
        return hex.to_ascii_lowercase();
    }
    let bytes: Vec<u8> = (0..hex.len()).step_by(2).map(|i| u8::from_str_radix(&hex[i..i + 2], 16).unwrap()).collect();
    if bytes.iter().all(|b| b.is_ascii_alphanumeric() || b"-_:".contains(b)) {
        String::from_utf8(bytes).unwrap()
    } else {
        String::new()
    }
}

const FRAME_HEAD: u8 = 0xBE;
const FRAME_REGION: u8 = 1;
const FRAME_WIFI: u8 = 2;

/// [0xBE, type, len_hi, len_lo, JSON..., xor of all bytes before it]
fn frame(kind: u8, json: &serde_json::Value) -> Vec<u8> {
    let body = json.to_string().into_bytes();
    let mut out = vec![FRAME_HEAD, kind, (body.len() >> 8) as u8, body.len() as u8];
    out.extend(body);
    out.push(out.iter().fold(0, |a, b| a ^ b));
    out
}

pub fn ble_region_frame(region: &str) -> Vec<u8> {
    frame(FRAME_REGION, &serde_json::json!({ "region": region }))
}

pub fn ble_wifi_frame(ssid: &str, password: &str) -> Vec<u8> {
    frame(FRAME_WIFI, &serde_json::json!({ "essid": ssid, "passwd": password }))
}

/// The device's status frame as key -> text (device_id, connected, ...); empty when the frame is not valid.
pub fn ble_read(b: &[u8]) -> Vec<(String, String)> {
    if b.len() < 5 || b[0] != FRAME_HEAD {
        return vec![];
    }
    let n = ((b[2] as usize) << 8) | b[3] as usize;
    if b.len() < n + 5 || b[..n + 4].iter().fold(0, |a, x| a ^ x) != b[n + 4] {
        return vec![];
    }
    match serde_json::from_slice::<serde_json::Map<String, serde_json::Value>>(&b[4..n + 4]) {
        Ok(m) => m
            .into_iter()
            .map(|(k, v)| {
                let s = match v {
                    serde_json::Value::String(s) => s,
                    v => v.to_string(),
                };
                (k, s)
            })
            .collect(),
        Err(_) => vec![],
    }
}
