//! The core behind com.rallato.app.bloc: UniFFI-style exports over the C ABI that _UniFFILib.kt binds through JNA.

pub mod models;
mod api;
mod app;
mod cache;
mod tables;

use std::collections::HashMap;
use std::panic::{catch_unwind, UnwindSafe};

#[repr(C)]
pub struct RustBuffer {
    capacity: i32,
    len: i32,
    data: *mut u8,
}

#[repr(C)]
pub struct ForeignBytes {
    len: i32,
    data: *const u8,
}

#[repr(C)]
pub struct RustCallStatus {
    code: i8,
    error_buf: RustBuffer,
}

impl RustBuffer {
    fn from_vec(v: Vec<u8>) -> RustBuffer {
        let mut v = v;
        if v.capacity() == 0 {
            v.reserve(1);
        }
        let mut v = std::mem::ManuallyDrop::new(v);
        RustBuffer { capacity: v.capacity() as i32, len: v.len() as i32, data: v.as_mut_ptr() }
    }

    fn into_vec(self) -> Vec<u8> {
        if self.data.is_null() {
            return Vec::new();
        }
        unsafe { Vec::from_raw_parts(self.data, self.len as usize, self.capacity as usize) }
    }

    fn empty() -> RustBuffer {
        RustBuffer { capacity: 0, len: 0, data: std::ptr::null_mut() }
    }
}

/// Runs f with panics caught: code 0 and the value, 1 and the error text, 2 and the panic text.
fn call<R, F>(status: &mut RustCallStatus, default: R, f: F) -> R
where
    F: FnOnce() -> Result<R, String> + UnwindSafe,
{
    match catch_unwind(f) {
        Ok(Ok(r)) => {
            status.code = 0;
            r
        }
        Ok(Err(e)) => {
            status.code = 1;
            status.error_buf = RustBuffer::from_vec(e.into_bytes());
            default
        }
        Err(p) => {
            let msg = p
                .downcast_ref::<String>()
                .cloned()
                .or_else(|| p.downcast_ref::<&str>().map(|s| s.to_string()))
                .unwrap_or_default();
            status.code = 2;
            status.error_buf = RustBuffer::from_vec(msg.into_bytes());
            default
        }
    }
}

fn call_buf<F>(status: &mut RustCallStatus, f: F) -> RustBuffer
where
    F: FnOnce() -> Result<Vec<u8>, String> + UnwindSafe,
{
    call(status, RustBuffer::empty(), || f().map(RustBuffer::from_vec))
}

// UniFFI's own encoding of values inside a buffer: big-endian, i32 lengths.
struct Reader {
    buf: Vec<u8>,
    pos: usize,
}

impl Reader {
    fn take(&mut self, n: usize) -> Result<&[u8], String> {
        if self.pos + n > self.buf.len() {
            return Err("buffer too short".into());
        }
        self.pos += n;
        Ok(&self.buf[self.pos - n..self.pos])
    }
    fn i32(&mut self) -> Result<usize, String> {
        let b = self.take(4)?;
        Ok(i32::from_be_bytes([b[0], b[1], b[2], b[3]]).max(0) as usize)
    }
    fn bytes(&mut self) -> Result<Vec<u8>, String> {
        let n = self.i32()?;
        Ok(self.take(n)?.to_vec())
    }
    fn string(&mut self) -> Result<String, String> {
        String::from_utf8(self.bytes()?).map_err(|e| e.to_string())
    }
}

fn put_bytes(out: &mut Vec<u8>, b: &[u8]) {
    out.extend_from_slice(&(b.len() as i32).to_be_bytes());
    out.extend_from_slice(b);
}

fn lift_string(b: RustBuffer) -> Result<String, String> {
    String::from_utf8(b.into_vec()).map_err(|e| e.to_string())
}

fn lift_bytes(b: RustBuffer) -> Result<Vec<u8>, String> {
    Reader { buf: b.into_vec(), pos: 0 }.bytes()
}

fn lift_map(b: RustBuffer) -> Result<HashMap<String, String>, String> {
    let mut r = Reader { buf: b.into_vec(), pos: 0 };
    let n = r.i32()?;
    let mut m = HashMap::new();
    for _ in 0..n {
        let k = r.string()?;
        m.insert(k, r.string()?);
    }
    Ok(m)
}

fn lower_bytes(b: &[u8]) -> Vec<u8> {
    let mut out = Vec::with_capacity(b.len() + 4);
    put_bytes(&mut out, b);
    out
}

/// A map as UniFFI writes Map<String, V>; `value` appends one V.
fn lower_map<V>(m: &[(String, V)], value: impl Fn(&mut Vec<u8>, &V)) -> Vec<u8> {
    let mut out = Vec::new();
    out.extend_from_slice(&(m.len() as i32).to_be_bytes());
    for (k, v) in m {
        put_bytes(&mut out, k.as_bytes());
        value(&mut out, v);
    }
    out
}

#[no_mangle]
pub extern "C" fn ffi_bloc_99e7_rustbuffer_alloc(size: i32, status: &mut RustCallStatus) -> RustBuffer {
    call(status, RustBuffer::empty(), || Ok(RustBuffer::from_vec(vec![0; size.max(0) as usize])))
}

#[no_mangle]
pub extern "C" fn ffi_bloc_99e7_rustbuffer_from_bytes(bytes: ForeignBytes, status: &mut RustCallStatus) -> RustBuffer {
    call(status, RustBuffer::empty(), || {
        let v = if bytes.data.is_null() || bytes.len <= 0 {
            Vec::new()
        } else {
            unsafe { std::slice::from_raw_parts(bytes.data, bytes.len as usize) }.to_vec()
        };
        Ok(RustBuffer::from_vec(v))
    })
}

#[no_mangle]
pub extern "C" fn ffi_bloc_99e7_rustbuffer_free(buf: RustBuffer, status: &mut RustCallStatus) {
    call(status, (), || {
        drop(buf.into_vec());
        Ok(())
    })
}

#[no_mangle]
pub extern "C" fn ffi_bloc_99e7_rustbuffer_reserve(buf: RustBuffer, additional: i32, status: &mut RustCallStatus) -> RustBuffer {
    call(status, RustBuffer::empty(), || {
        let mut v = buf.into_vec();
        v.reserve(additional.max(0) as usize);
        Ok(RustBuffer::from_vec(v))
    })
}

#[no_mangle]
pub extern "C" fn bloc_99e7_lazy_init(ev: RustBuffer, status: &mut RustCallStatus) {
    call(status, (), || Ok(app::lazy_init(lift_map(ev)?)))
}

#[no_mangle]
pub extern "C" fn bloc_99e7_process_event(ev: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || Ok(lower_bytes(&app::with(|a| a.process_event(&lift_bytes(ev)?))?)))
}

#[no_mangle]
pub extern "C" fn bloc_99e7_handle_response(id: RustBuffer, data: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || {
        let (id, data) = (lift_bytes(id)?, lift_bytes(data)?);
        Ok(lower_bytes(&app::with(|a| a.handle_response(&id, &data))?))
    })
}

#[no_mangle]
pub extern "C" fn bloc_99e7_view(status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || Ok(lower_bytes(&app::with(|a| a.view_bytes())?)))
}

#[no_mangle]
pub extern "C" fn bloc_99e7_clear_disk_cache(status: &mut RustCallStatus) {
    call(status, (), || Ok(app::with(|a| a.clear_disk_cache())))
}

#[no_mangle]
pub extern "C" fn bloc_99e7_clear_user_disk_cache(status: &mut RustCallStatus) {
    call(status, (), || Ok(app::with(|a| a.clear_user_disk_cache())))
}

#[no_mangle]
pub extern "C" fn bloc_99e7_get_cache(v: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || {
        let key = lift_string(v)?;
        Ok(match app::with(|a| a.store.read(&key)) {
            Some(b) => [vec![1], lower_bytes(&b)].concat(),
            None => vec![0],
        })
    })
}

#[no_mangle]
pub extern "C" fn bloc_99e7_write_cache(k: RustBuffer, v: RustBuffer, status: &mut RustCallStatus) {
    call(status, (), || {
        let (k, v) = (lift_string(k)?, lift_bytes(v)?);
        app::with(|a| a.store.write(&k, &v)).map_err(|e| e.to_string())
    })
}

#[no_mangle]
pub extern "C" fn bloc_99e7_log(info: RustBuffer, status: &mut RustCallStatus) {
    call(status, (), || {
        let s = lift_string(info)?;
        Ok(app::with(|a| a.store.log(&s)))
    })
}

#[no_mangle]
pub extern "C" fn bloc_99e7_init_colors(status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || Ok(lower_map(&tables::colors(), |o, v| o.push(*v))))
}

#[no_mangle]
pub extern "C" fn bloc_99e7_init_routers(status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || Ok(lower_map(&tables::routers(), |o, v| o.push(*v))))
}

#[no_mangle]
pub extern "C" fn bloc_99e7_ble_id_map(status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || Ok(lower_map(&tables::ble_ids(), |o, v| o.push(*v as u8))))
}

#[no_mangle]
pub extern "C" fn bloc_99e7_get_device_id(view: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || Ok(tables::device_id(&lift_string(view)?).into_bytes()))
}

#[no_mangle]
pub extern "C" fn bloc_99e7_get_ble_write_region_buffer(ptr: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || Ok(lower_bytes(&tables::ble_region_frame(&lift_string(ptr)?))))
}

#[no_mangle]
pub extern "C" fn bloc_99e7_get_ble_write_buffer(view: RustBuffer, ptr: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || {
        let (ssid, password) = (lift_string(view)?, lift_string(ptr)?);
        Ok(lower_bytes(&tables::ble_wifi_frame(&ssid, &password)))
    })
}

#[no_mangle]
pub extern "C" fn bloc_99e7_get_ble_read_buffer(view: RustBuffer, status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || {
        let m = tables::ble_read(&lift_bytes(view)?);
        Ok(lower_map(&m, |o, v: &String| put_bytes(o, v.as_bytes())))
    })
}

#[no_mangle]
pub extern "C" fn bloc_99e7_env(status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || Ok(app::with(|a| a.settings.env.clone()).into_bytes()))
}

#[no_mangle]
pub extern "C" fn bloc_99e7_http_host(status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || Ok(app::with(|a| a.settings.http_host.clone()).into_bytes()))
}

#[no_mangle]
pub extern "C" fn bloc_99e7_ws_host(status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || Ok(app::with(|a| a.settings.ws_host.clone()).into_bytes()))
}

#[no_mangle]
pub extern "C" fn bloc_99e7_web_host(status: &mut RustCallStatus) -> RustBuffer {
    call_buf(status, || Ok(app::with(|a| a.settings.web_host.clone()).into_bytes()))
}
