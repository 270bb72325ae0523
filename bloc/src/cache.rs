//! Settings from lazyInit (else the environment, else the defaults) and the key/value file store under cache_dir.

use std::collections::HashMap;
use std::fs;
use std::io::Write;
use std::path::PathBuf;

pub struct Settings {
    pub cache_dir: String,
    pub http_host: String,
    pub ws_host: String,
    pub web_host: String,
    pub env: String,
}

impl Settings {
    pub fn new(params: &HashMap<String, String>) -> Settings {
        let get = |key: &str, default: String| {
            params
                .get(key)
                .cloned()
                .or_else(|| std::env::var(format!("BLOC_{}", key.to_uppercase())).ok())
                .filter(|v| !v.is_empty())
                .unwrap_or(default)
        };
        let tmp = std::env::temp_dir().join("bloc").to_string_lossy().into_owned();
        Settings {
            cache_dir: get("cache_dir", tmp),
            http_host: get("http_host", "https://backend.example/".into()),
            ws_host: get("ws_host", "wss://backend.example".into()),
            web_host: get("web_host", "https://portal.example/".into()),
            env: get("env", "prod".into()),
        }
    }
}

pub struct Store {
    dir: PathBuf,
}

impl Store {
    pub fn new(dir: &str) -> Store {
        Store { dir: PathBuf::from(dir) }
    }

    /// Keys become file names; characters other than [A-Za-z0-9._-] are hex-escaped.
    fn path(&self, key: &str) -> PathBuf {
        let name: String = key
            .chars()
            .map(|c| if c.is_ascii_alphanumeric() || "._-".contains(c) { c.to_string() } else { format!("%{:x}", c as u32) })
            .collect();
        self.dir.join("kv").join(name)
    }

    pub fn read(&self, key: &str) -> Option<Vec<u8>> {
        fs::read(self.path(key)).ok()
    }

    pub fn write(&self, key: &str, value: &[u8]) -> std::io::Result<()> {
        let p = self.path(key);
        fs::create_dir_all(p.parent().unwrap())?;
        let tmp = p.with_extension("tmp");
        fs::write(&tmp, value)?;
        fs::rename(tmp, p)
    }

    /// Wipes every cached file, the log included.
    pub fn clear(&self) {
        let _ = fs::remove_dir_all(self.dir.join("kv"));
        let _ = fs::remove_file(self.dir.join("bloc.log"));
    }

    pub fn log(&self, line: &str) {
        let _ = fs::create_dir_all(&self.dir);
        if let Ok(mut f) = fs::OpenOptions::new().create(true).append(true).open(self.dir.join("bloc.log")) {
            let _ = writeln!(f, "{}", line);
        }
    }
}
