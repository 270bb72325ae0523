// Stand-in for DSBridge-Android (wendu.dsbridge): an X5 WebView with a JavaScript bridge to the app's handler objects.
//
// Page to app: the page calls window._dsbridge.call("namespace.method" or "method", JSON.stringify({data: arg,
// _dscbstub: "callbackName"})). The public @JavascriptInterface method of that name on the object added for the
// namespace runs: a method (Object, CompletionHandler) runs on the main thread and answers through the handler, which
// calls window[callbackName](value) for each setProgressData and once for complete, which then drops the callback;
// a method (Object) or () answers at once. call() returns JSON {"code": 0, "data": value}, or code -1 when there is
// no such method.
// App to page: callHandler(name, args, onReturn) runs window._dsbridgeHandlers[name](...args) in the page and passes
// its result to onReturn.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue<Object>> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callID = 0;

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Only call and returnValue are offered to the page here; DSBridge also registers its own
        // internal namespace for calls such as hasNativeMethod and dsinit.
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = ++callID;
        if (handler != null) {
            handlerMap.put(id, (OnReturnValue<Object>) handler);
        }
        JSONArray arguments = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                arguments.put(arg);
            }
        }
        evaluate("(function(){var h=window._dsbridgeHandlers&&window._dsbridgeHandlers[" + JSONObject.quote(method)
                + "];var r=h?h.apply(null," + arguments + "):undefined;" + BRIDGE_NAME + ".returnValue(" + id
                + ",JSON.stringify(r===undefined?null:r));})()");
    }

    private void evaluate(final String script) {
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    private final class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argJson) {
            JSONObject result = new JSONObject();
            try {
                JSONObject args = argJson == null || argJson.isEmpty() ? new JSONObject() : new JSONObject(argJson);
                Object data = args.opt("data");
                final Object arg = data == null ? JSONObject.NULL : data;
                final String callback = args.optString("_dscbstub", null);
                int dot = methodName.lastIndexOf('.');
                Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
                final Method method = target == null ? null : find(target, methodName.substring(dot + 1));
                if (method == null) {
                    result.put("code", -1).put("data", "method " + methodName + " is not defined");
                    return result.toString();
                }
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    final Object receiver = target;
                    mainHandler.post(() -> {
                        try {
                            method.invoke(receiver, arg, new PageCallback(callback));
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    });
                    result.put("code", 0);
                } else {
                    Object value = types.length == 0 ? method.invoke(target) : method.invoke(target, arg);
                    result.put("code", 0).put("data", value == null ? JSONObject.NULL : value);
                }
            } catch (JSONException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                return "{\"code\":-1,\"data\":" + JSONObject.quote(String.valueOf(e)) + "}";
            }
            return result.toString();
        }

        @JavascriptInterface
        public void returnValue(final int id, final String valueJson) {
            // Each id is answered once here and its handler is dropped; DSBridge keeps the handler
            // for further values until the page marks the return as complete.
            final OnReturnValue<Object> handler = handlerMap.remove(id);
            if (handler == null) {
                return;
            }
            mainHandler.post(() -> {
                Object value = null;
                try {
                    value = valueJson == null ? null : new JSONTokener(valueJson).nextValue();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.onValue(value == JSONObject.NULL ? null : value);
            });
        }
    }

    private static Method find(Object target, String name) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                    && method.getParameterTypes().length <= 2) {
                return method;
            }
        }
        return null;
    }

    private final class PageCallback implements CompletionHandler<Object> {
        private final String callback;

        PageCallback(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        private void send(Object value, boolean done) {
            if (callback == null) {
                return;
            }
            String name = JSONObject.quote(callback);
            String json = new JSONArray().put(JSONObject.wrap(value)).toString();
            evaluate("(function(){var f=window[" + name + "];if(f){f(" + json + "[0]);" + (done ? "delete window[" + name
                    + "];" : "") + "}})()");
        }
    }
}
