/*
 * Turns JSON commands from web-page JavaScript into native navigation, dialing, map and app-store
 * actions for the hosting page. The constructor reads the token, user, organization and rights
 * values from shared preferences once, and every later call reuses that snapshot. call()
 * throttles, builds a shared context object, then dispatches on "action". Most branches turn that
 * context into a URL-encoded obj query parameter and post page launches to the main handler. Only
 * call() reads or updates lastCallTime, so sendInfoToAndroid() is never throttled.
 */
package app.web2;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import ui.PageRunnable;
import ui.AppRunnable;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import camera.CameraLauncher;
import common.AppUtils;
import common.UrlConfig;
import executor.AppExecutors;
import kotlin.text.StringsKt;
import ui.TaskRunnable;

public final class JsBridge {
    /**
     * Stored untyped: most actions cast it to Fragment and throw ClassCastException otherwise,
     * while h5refresh and ocr only act when it implements EventListener or OcrCallback.
     */
    public final Object host;
    public final String token;
    public final JSONObject userInfo;
    public final JSONObject orgInfo;
    /**
     * Kept as raw text, defaulting to "{}", because hasRight() does a plain substring search on it
     * rather than parsing it.
     */
    public final String positionRight;
    /**
     * Starts at zero, so the first call always passes the throttle; only the end of call() writes
     * it.
     */
    public long lastCallTime;
    public final long throttleMillis = 900L;

    public JsBridge(Object host) {
        try {
            // Every field is final and filled here, so later changes to the stored preferences are
            // not seen by this instance.
            this.host = host;
            this.token = SPStaticUtils.getString("token", "");
            this.userInfo = new JSONObject(SPStaticUtils.getString("userInfo", "{}"));
            this.orgInfo = new JSONObject(SPStaticUtils.getString("qyorgInfo", "{}"));
            this.positionRight = SPStaticUtils.getString("positionRight", "{}");
        } catch (JSONException e) {
            // The JSONException from a malformed stored userInfo or qyorgInfo is rethrown
            // unchecked; the throw keyword tells the compiler the constructor ends here, which the
            // final fields need.
            throw sneakyThrow(e);
        }
    }
    /**
     * Posts a FragmentLauncher with mode 0 to the main handler, so the launch runs on the UI
     * thread even when requested from the JavaScript bridge thread.
     */
    public final void loadUrl(Fragment page, String url) {
        AppExecutors.mainHandler().post(new FragmentLauncher(url, page, 0));
    }
    /**
     * Same as loadUrl() but with mode 1; the hw2, cTrack and cPlayVideo branches use it.
     */
    public final void loadTraceUrl(Fragment page, String url) {
        AppExecutors.mainHandler().post(new FragmentLauncher(url, page, 1));
    }

    @JavascriptInterface
    public final void call(String args) throws JSONException {
        // 节流：距上次调用不足 throttleMillis 时直接忽略
        long currentTime = System.currentTimeMillis();
        // Calls less than 900 ms apart are dropped: with lastCallTime 1000, a call at 1500 gives
        // 500 < 900 and returns, while one at 1900 runs. The window is measured from the end of
        // the previous call.
        if (currentTime - lastCallTime < throttleMillis) {
            return;
        }

        // A missing "action" key makes json.get throw JSONException out of call(), and
        // lastCallTime then stays unchanged.
        LogUtils.log(LogUtils.V, "result-->", args);
        JSONObject json = new JSONObject(args);

        JSONObject addressObj;
        try {
            AMapLocation location = CameraLauncher.lastLocation;
            // org.json get() throws when a key is absent, so one missing organization field sends
            // control to the catch block, which keeps only the location fields. A null
            // lastLocation turns into the text "null", not into a missing key.
            addressObj = new JSONObject().put("latitude", String.valueOf(location == null ? null : location.getLatitude())).put("longitude", String.valueOf(location == null ? null : location.getLongitude())).put("address", String.valueOf(location == null ? null : location.getAddress())).put("organName", String.valueOf(orgInfo.get("orgShortName"))).put("companyid", String.valueOf(orgInfo.get("orgCompany"))).put("areaId", String.valueOf(orgInfo.get("regionid"))).put("projectid", String.valueOf(orgInfo.get("projectid"))).put("areaName", String.valueOf(orgInfo.get("regionname"))).put("projectName", String.valueOf(orgInfo.get("projectname")));
        } catch (Exception e) {
            AMapLocation location = CameraLauncher.lastLocation;
            addressObj = new JSONObject().put("latitude", String.valueOf(location == null ? null : location.getLatitude())).put("longitude", String.valueOf(location == null ? null : location.getLongitude())).put("address", String.valueOf(location == null ? null : location.getAddress()));
        }

        // Parsed from text that accepts single quotes: token and rights go in as strings, userInfo
        // and addressObj as nested objects. It is rebuilt on every call, so later put and remove
        // calls on it never leak into another call.
        JSONObject obj = new JSONObject("{'token':'" + token + "','userInfo':" + userInfo + ",'rights':'" + positionRight + "','addressObj':" + addressObj + ",'logintype':0,'isInApp':true,'isAndroid':true}");
        String url;
        String queryValue;
        Boolean isback;

        dispatch:
        switch (String.valueOf(json.get("action"))) {
            case "selectFunctionButton":
                // Shares the login gate with hw2 and hw2trans; without a login it only calls
                // toLogin() and loads nothing.
                if (!CameraLauncher.isLoggedIn()) {
                    CameraLauncher.toLogin();
                    break;
                }
                Fragment fragment = (Fragment) host;
                Object cmd = json.get("cmd");
                // A cmd that is not a JSON string, or a command matching no case below, does
                // nothing but still refreshes lastCallTime.
                if (!(cmd instanceof String)) break;
                String command = (String) cmd;
                switch (command) {
                    case "F0_F0":
                        url = UrlConfig.webBaseUrl + "/home/garbage/facility-manager?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                    case "F0_F1":
                        url = UrlConfig.webBaseUrl + "/home/collector/work-route?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                    case "F0_F2":
                        url = UrlConfig.webBaseUrl + "/enterprise/location-monitor?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                    case "F0_F3":
                        url = UrlConfig.webBaseUrl + "/home/collector/work-process?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                    case "F0_F4":
                        // F0_F4 and F1_F4 open the same page and differ only in the homeTabs key
                        // used for the hometab parameter.
                        url = UrlConfig.webBaseUrl + "/fun/event/index?obj=" + EncodeUtils.urlEncode(obj.toString()) + "&hometab=" + UrlConfig.homeTabs.get("垃圾分类");
                        loadUrl(fragment, url);
                        break;
                    case "F0_F5":
                        url = UrlConfig.webBaseUrl + "/fun/ledger/index?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                    case "F1_F0":
                        url = UrlConfig.webBaseUrl + "/home/collector/enterprise-map?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                    case "F1_F1":
                        url = UrlConfig.webBaseUrl + "/home/collector/work-route?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                    case "F1_F2":
                        url = UrlConfig.webBaseUrl + "/enterprise/location-monitor?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                    case "F1_F3":
                        url = UrlConfig.webBaseUrl + "/home/collector/work-process?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                    case "F1_F4":
                        url = UrlConfig.webBaseUrl + "/fun/event/index?obj=" + EncodeUtils.urlEncode(obj.toString()) + "&hometab=" + UrlConfig.homeTabs.get("餐厨收运");
                        loadUrl(fragment, url);
                        break;
                    case "F1_F5":
                        url = UrlConfig.webBaseUrl + "/home/collector/enterprise-manager?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                    case "F1_F6":
                        url = UrlConfig.webBaseUrl + "/home/collector/equipment-provider?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                    case "F1_F7":
                        // The only command built on appBaseUrl rather than webBaseUrl.
                        url = UrlConfig.appBaseUrl + "/pages/home/add-station-app?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                    case "F5_F0":
                        url = UrlConfig.webBaseUrl + "/video/monitoring?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                    case "F5_F1":
                        url = UrlConfig.webBaseUrl + "/video/playback?obj=" + EncodeUtils.urlEncode(obj.toString());
                        loadUrl(fragment, url);
                        break;
                }
                break;
            case "popCurrentPage":
            case "finish":
                // Both action names post PageRunnable code 9 with the untyped host; jumpToAboutUs
                // casts host to Fragment first.
                AppExecutors.mainHandler().post(new PageRunnable(host, 9));
                break;
            case "userLogout":
                // PopupDismissTask code 0 is used here; the appstore branch posts code 1 instead.
                AppExecutors.mainHandler().post(new PopupDismissTask(host, 0));
                break;
            case "jumpToAboutUs":
                AppExecutors.mainHandler().post(new PageRunnable((Fragment) host, 10));
                break;
            case "h5refresh":
                // Unlike most branches, onEvent() runs directly on the calling thread and is not
                // posted to the main handler.
                if (host instanceof EventListener) {
                    ((EventListener) host).onEvent();
                }
                break;
            case "hw2":
                if (!CameraLauncher.isLoggedIn()) {
                    CameraLauncher.toLogin();
                    break;
                }
                Object params = json.get("params");
                if (params instanceof JSONObject) {
                    JSONObject paramsObj = (JSONObject) params;
                    // A missing "right" key throws JSONException here and leaves the throttle
                    // timestamp unchanged.
                    String right = paramsObj.get("right").toString();

                    switch (right) {
                        case "director_attendance":
                            // Attendance first needs the right and a known location; with no
                            // location it asks for one and opens nothing. On success it falls
                            // through into the shared URL building below, which checks the right
                            // again.
                            if (!hasRight(positionRight, right)) {
                                ToastUtils.showShort("权限不足");
                                break dispatch;
                            } else if (CameraLauncher.lastLocation == null) {
                                ToastUtils.showShort("未获取到定位，请同意定位权限或稍后再试");
                                AppUtils.requestLocation();
                                break dispatch;
                            }
                            // 已有定位，继续拼接下方的地址
                        case "App_inspection":
                        case "ask_for_leave":
                        case "Functions_statistics":
                        case "App_abarbeitung":
                        case "QualityFeedBack":
                            if (!hasRight(positionRight, right)) {
                                ToastUtils.showShort("权限不足");
                                break dispatch;
                            }
                            AMapLocation location = CameraLauncher.lastLocation;
                            // Query values are concatenated without URL encoding, and missing
                            // userInfo or orgInfo keys throw JSONException. A null location gives
                            // the text "null" for lon, lat and address.
                            url = "https://www.portal.example" + paramsObj.get("url") + "?userid=" + this.userInfo.get("id") + "&pid=" + this.userInfo.get("organId") + "&lon=" + (location == null ? null : location.getLongitude()) + "&lat=" + (location == null ? null : location.getLatitude()) + "&address=" + (location == null ? null : location.getAddress()) + "&username=" + this.userInfo.get("nickName") + "&companyid=" + this.orgInfo.get("orgCompany") + "&areaId=" + this.orgInfo.get("regionid") + "&projectid=" + this.orgInfo.get("projectid") + "&areaName=" + this.orgInfo.get("regionname") + "&projectName=" + this.orgInfo.get("projectname");
                            break;
                        case "todopermission":
                            // The only hw2 case that skips the rights check. It opens through
                            // loadUrl() and jumps out of the dispatch switch, so the
                            // loadTraceUrl() call after the inner switch never runs for it.
                            url = UrlConfig.webBaseUrl + paramsObj.get("url") + "?obj=" + EncodeUtils.urlEncode(obj.toString()) + "&" + paramsObj.get("query") + "=" + paramsObj.get("arg");
                            loadUrl((Fragment) host, url);
                            break dispatch;
                        default:
                            // Any unlisted right is rejected with the same toast as a failed
                            // rights check.
                            ToastUtils.showShort("权限不足");
                            break dispatch;
                    }
                    // url is definitely assigned here because every case that does not assign it
                    // leaves through break dispatch.
                    loadTraceUrl((Fragment) host, url);
                }
                break;
            case "hw2trans":
                if (!CameraLauncher.isLoggedIn()) {
                    CameraLauncher.toLogin();
                    break;
                }
                Object paramsTrans = json.get("params");
                if (paramsTrans instanceof JSONObject) {
                    JSONObject paramsObj = (JSONObject) paramsTrans;
                    // Converts the status bar height from pixels to rounded density-independent
                    // units: 63 px at density 2.75 gives 22.9 + 0.5 = 23.4, cast to 23.
                    obj.put("statusBarHeight", (int) (BarUtils.getStatusBarHeight() / Resources.getSystem().getDisplayMetrics().density + 0.5F));
                    url = UrlConfig.webBaseUrl + paramsObj.get("url") + "?obj=" + EncodeUtils.urlEncode(obj.toString()) + "&" + paramsObj.get("query") + "=" + paramsObj.get("arg");
                    // Launched through TaskRunnable mode 5 instead of loadUrl(), with the
                    // statusBarHeight value included in obj.
                    AppExecutors.mainHandler().post(new TaskRunnable(url, (Fragment) host, 5));
                }
                break;
            case "fragjumpTo":
                Object paramsFrag = json.get("params");
                if (paramsFrag instanceof JSONObject) {
                    JSONObject paramsObj = (JSONObject) paramsFrag;
                    url = UrlConfig.webBaseUrl + paramsObj.get("url") + "?obj=" + EncodeUtils.urlEncode(obj.toString()) + "&" + paramsObj.get("query") + "=" + paramsObj.get("arg");
                    // Objects.equals matches only when arg is the JSON string "xcx"; the
                    // webBaseUrl URL built just above is then replaced by the appBaseUrl form.
                    if (Objects.equals(paramsObj.get("arg"), "xcx")) {
                        url = UrlConfig.appBaseUrl + paramsObj.get("url") + "?obj=" + EncodeUtils.urlEncode(obj.toString()) + "&" + paramsObj.get("query") + "=" + paramsObj.get("arg");
                    }
                    loadUrl((Fragment) host, url);
                }
                break;
            case "fragjumpToNoper":
                Object paramsNoPer = json.get("params");
                if (paramsNoPer instanceof JSONObject) {
                    JSONObject paramsObj = (JSONObject) paramsNoPer;
                    // This branch has no login check, and the rights string is left out of obj.
                    obj.remove("rights");
                    url = UrlConfig.webBaseUrl + paramsObj.get("url") + "?obj=" + EncodeUtils.urlEncode(obj.toString()) + "&" + paramsObj.get("query") + "=" + paramsObj.get("arg");
                    loadUrl((Fragment) host, url);
                }
                break;
            case "enterprise-info-report":
                // Forwards the caller's own obj value unchanged and ignores the context object
                // built above.
                queryValue = String.valueOf(json.get("obj"));
                url = UrlConfig.appBaseUrl + "/pages/home/enterprise-info-report?obj=" + EncodeUtils.urlEncode(queryValue);
                loadUrl((Fragment) host, url);
                break;
            case "cTrack":
            case "cPlayVideo":
                Object paramsVideo = json.get("params");
                if (paramsVideo instanceof JSONObject) {
                    // The URL from the page is used as given, with nothing added.
                    url = String.valueOf(((JSONObject) paramsVideo).get("url"));
                    loadTraceUrl((Fragment) host, url);
                }
                break;
            case "jumpToDestPage":
                Object paramsDest = json.get("params");
                if (paramsDest instanceof JSONObject) {
                    JSONObject paramsObj = (JSONObject) paramsDest;
                    // messageType is appended without URL encoding and no context object is sent.
                    url = UrlConfig.webBaseUrl + paramsObj.get("url") + "?messageType=" + paramsObj.get("messageType");
                    loadUrl((Fragment) host, url);
                }
                break;
            case "actjumpTo":
                Object paramsAct = json.get("params");
                if (paramsAct instanceof JSONObject) {
                    JSONObject paramsObj = (JSONObject) paramsAct;
                    url = UrlConfig.webBaseUrl + paramsObj.get("url") + "?obj=" + EncodeUtils.urlEncode(obj.toString()) + "&" + paramsObj.get("query") + "=" + paramsObj.get("arg");
                    loadUrl((Fragment) host, url);
                }
                break;
            case "shijxq":
                Object paramsIncident = json.get("params");
                if (paramsIncident instanceof JSONObject) {
                    JSONObject paramsObj = (JSONObject) paramsIncident;
                    url = UrlConfig.webBaseUrl + paramsObj.get("url") + "?item=" + paramsObj.get("item");
                    loadUrl((Fragment) host, url);
                }
                break;
            case "shijsb":
                Object paramsReport = json.get("params");
                if (paramsReport instanceof JSONObject) {
                    JSONObject paramsObj = (JSONObject) paramsReport;
                    url = UrlConfig.webBaseUrl + paramsObj.get("url") + "?obj=" + EncodeUtils.urlEncode(obj.toString());
                    loadUrl((Fragment) host, url);
                }
                break;
            case "daoh":
                Object paramsMap = json.get("params");
                if (paramsMap instanceof JSONObject) {
                    JSONObject paramsObj = (JSONObject) paramsMap;
                    Uri uri;

                    if (paramsObj.has("start")) {
                        Object startLat = paramsObj.opt("startLat");
                        Object startLng = paramsObj.opt("startLng");
                        Object start = paramsObj.get("start");
                        // opt() returns null for absent keys, so missing startLat or startLng fall
                        // back to 39.0 and 116.0. "start" must exist to reach here, so it becomes
                        // sname.
                        uri = Uri.parse("amapuri://route/plan/?sid=&slat=" + (startLat == null ? Double.valueOf(39.0) : startLat) + "&slon=" + (startLng == null ? Double.valueOf(116.0) : startLng) + "&sname=" + (start != null ? start : "") + "&did=&dlat=" + paramsObj.get("lat") + "&dlon=" + paramsObj.get("lng") + "&dname=" + paramsObj.get("registrationNO") + "&dev=0&t=0");
                    } else {
                        AMapLocation location = CameraLauncher.lastLocation;
                        // With no "start" key, the origin comes from the last fix, with the same
                        // fallback values when no location is known.
                        uri = Uri.parse("amapuri://route/plan/?sid=&slat=" + (location != null ? location.getLatitude() : 39.0) + "&slon=" + (location == null ? 116.0 : location.getLongitude()) + "&sname=" + (location != null && location.getAddress() != null ? location.getAddress() : "") + "&did=&dlat=" + paramsObj.get("lat") + "&dlon=" + paramsObj.get("lng") + "&dname=" + paramsObj.get("registrationNO") + "&dev=0&t=0");
                    }

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Restricting the intent to one package makes startActivity throw when
                        // that app is missing, and the catch below turns this into a toast.
                        intent.setPackage("com.autonavi.minimap");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        ((Fragment) host).startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showShort("打开高德地图失败，请检查是否拒绝了定位权限，或未下载高德地图");
                    }
                }
                break;
            case "ocr":
                // Only "addCar" and "addOil" are handled; other types, or a host without
                // OcrCallback, do nothing.
                if (host instanceof OcrCallback) {
                    Object paramsOcr = json.get("params");
                    if (paramsOcr instanceof JSONObject) {
                        String type = ((JSONObject) paramsOcr).get("type").toString();
                        if (Objects.equals(type, "addCar")) {
                            ((OcrCallback) host).onAddCar();
                        } else if (Objects.equals(type, "addOil")) {
                            ((OcrCallback) host).onAddOil();
                        }
                    }
                }
                break;
            case "phoneCall":
                Object paramsPhone = json.get("params");
                if (paramsPhone instanceof JSONObject) {
                    Object phone = ((JSONObject) paramsPhone).get("tel");
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call. Nothing catches a failure here.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    ((Fragment) host).startActivity(intent);
                }
                break;
            case "appstore":
                Object paramsStore = json.get("params");
                if (paramsStore instanceof JSONObject) {
                    JSONObject paramsObj = (JSONObject) paramsStore;
                    String key = paramsObj.get("key").toString();
                    String arg = paramsObj.get("arg").toString();
                    paramsObj.get("arg1");
                    // Only a real JSON boolean counts; a string "true" leaves isback null, so the
                    // popup is not dismissed.
                    isback = paramsObj.get("isback") instanceof Boolean ? (Boolean) paramsObj.get("isback") : null;
                    AppUtils.openAppStore(key, arg);
                    if (Boolean.TRUE.equals(isback)) {
                        AppExecutors.mainHandler().post(new PopupDismissTask(host, 1));
                    }
                }
                break;
        }

        // Written after dispatch, including branches that did nothing, so any completed call
        // starts a new 900 ms window.
        lastCallTime = System.currentTimeMillis();
    }

    public final boolean hasRight(String rights, String right) {
        // Case-sensitive substring search, so a right also matches when it appears inside a longer
        // name in the rights text.
        return StringsKt.contains(rights, right, false);
    }

    @JavascriptInterface
    public final void sendInfoToAndroid(String args) throws JSONException {
        LogUtils.log(LogUtils.V, "result-->", args);
        JSONObject json = new JSONObject(args);
        // Objects.equals compares against Integer 2, so a JSON number 2 matches, but a string "2"
        // or 2.0 does not.
        if (Objects.equals(json.get("type"), 2)) {
            // Posts AppRunnable code 5 with this bridge itself, not the host, as its argument.
            AppExecutors.mainHandler().post(new AppRunnable(this, 5));
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased at run time, so this cast is never checked and the original checked
        // exception propagates unchanged. The RuntimeException return type exists only so callers
        // can write throw.
        throw (T) thrown;
    }
}
