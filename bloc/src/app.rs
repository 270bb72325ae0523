//! The core's state and loop: events in, requests out, replies into the view, the view persisted.

use crate::api;
use crate::cache::{Settings, Store};
use crate::models::{AppViewModel, Effect, Event, HttpRequest, HttpResponse, Request, UserViewModel};
use serde_json::{Map, Value};
use std::collections::HashMap;
use std::sync::Mutex;

const MODEL_KEY: &str = "model";

pub struct App {
    pub settings: Settings,
    pub store: Store,
    view: AppViewModel,
    /// uuid of an effect in flight -> the event's variant name and the body it sent.
    pending: HashMap<Vec<u8>, (String, Map<String, Value>)>,
    next_id: u64,
}

static APP: Mutex<Option<App>> = Mutex::new(None);

/// (Re)starts the core from the settings and what the cache holds.
pub fn lazy_init(params: HashMap<String, String>) {
    *APP.lock().unwrap_or_else(|e| e.into_inner()) = Some(App::new(Settings::new(&params)));
}

pub fn with<R>(f: impl FnOnce(&mut App) -> R) -> R {
    let mut app = APP.lock().unwrap_or_else(|e| e.into_inner());
    f(app.get_or_insert_with(|| App::new(Settings::new(&HashMap::new()))))
}

impl App {
    fn new(settings: Settings) -> App {
        let store = Store::new(&settings.cache_dir);
        let mut view: AppViewModel =
            store.read(MODEL_KEY).and_then(|b| bincode::deserialize(&b).ok()).unwrap_or_default();
        view.show_error = false;
        view.error_code.clear();
        view.error_msg.clear();
        App { settings, store, view, pending: HashMap::new(), next_id: 0 }
    }

    pub fn view_bytes(&self) -> Result<Vec<u8>, String> {
        bincode::serialize(&self.view).map_err(|e| e.to_string())
    }

    fn persist(&self) {
        if let Ok(b) = bincode::serialize(&self.view) {
            if let Err(e) = self.store.write(MODEL_KEY, &b) {
                self.store.log(&format!("cache write failed: {}", e));
            }
        }
    }

    fn uuid(&mut self) -> Vec<u8> {
        self.next_id += 1;
        [[0u8; 8], self.next_id.to_be_bytes()].concat()
    }

    pub fn process_event(&mut self, msg: &[u8]) -> Result<Vec<u8>, String> {
        let event: Event = bincode::deserialize(msg).map_err(|e| format!("bad event: {}", e))?;
        let (name, path, body) = api::route(&event)?;
        let host = &self.settings.http_host;
        let url = format!("{}{}{}", host, if host.ends_with('/') { "" } else { "/" }, path);
        let http = HttpRequest {
            method: "POST".into(),
            url,
            headers: vec![],
            body: serde_json::to_vec(&body).map_err(|e| e.to_string())?,
        };
        let uuid = self.uuid();
        self.pending.insert(uuid.clone(), (name, body));
        bincode::serialize(&vec![Request { uuid, effect: Effect::Http(http) }]).map_err(|e| e.to_string())
    }

    pub fn handle_response(&mut self, uuid: &[u8], res: &[u8]) -> Result<Vec<u8>, String> {
        let Some((name, body)) = self.pending.remove(uuid) else {
            return bincode::serialize(&Vec::<Request>::new()).map_err(|e| e.to_string());
        };
        let res: HttpResponse = bincode::deserialize(res).map_err(|e| format!("bad response: {}", e))?;
        let envelope = if res.status == 200 { serde_json::from_slice::<Value>(&res.body).ok() } else { None };
        let outcome = match envelope.as_ref().and_then(|e| e.get("success")).and_then(Value::as_bool) {
            Some(true) => {
                let data = envelope.as_ref().and_then(|e| e.get("data")).cloned().unwrap_or(Value::Null);
                api::apply(&mut self.view, &name, &body, data).map_err(|e| {
                    self.store.log(&format!("{}: {}", name, e));
                    (res.status.to_string(), "network error".to_string())
                })
            }
            Some(false) => {
                let text = |k: &str| match envelope.as_ref().and_then(|e| e.get(k)) {
                    Some(Value::String(s)) => s.clone(),
                    Some(Value::Null) | None => String::new(),
                    Some(v) => v.to_string(),
                };
                Err((text("code"), text("msg")))
            }
            None => Err((res.status.to_string(), "network error".to_string())),
        };
        match outcome {
            Ok(()) => {
                self.view.show_error = false;
                self.view.error_code.clear();
                self.view.error_msg.clear();
                self.view.user.error_msg = None;
            }
            Err((code, msg)) => {
                if name == "Logout" {
                    self.view.user = UserViewModel::default();
                }
                self.view.show_login |= code == "401";
                self.view.show_error = true;
                self.view.user.error_msg = Some(msg.clone());
                self.view.error_code = code;
                self.view.error_msg = msg;
            }
        }
        self.persist();
        bincode::serialize(&vec![Request { uuid: uuid.to_vec(), effect: Effect::Render }]).map_err(|e| e.to_string())
    }

    pub fn clear_disk_cache(&mut self) {
        self.store.clear();
        self.view = AppViewModel::default();
        self.pending.clear();
    }

    pub fn clear_user_disk_cache(&mut self) {
        self.view.user = UserViewModel::default();
        self.persist();
    }
}
