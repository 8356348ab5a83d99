/*
 * Static address constants all built from one base string, so changing server_url moves every
 * endpoint; the two maps are mutable and shared across the whole app.
 */
package common;

import com.blankj.utilcode.util.Utils;
import com.melmeno.yfgd.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses, the extra request headers of page loads (none) and the home tab keys. The
 * server comes from the settings resource res/values/settings.xml (server_url), which points at
 * this machine.
 */
public final class UrlConfig {
    /**
     * Read when UrlConfig is first used, so the application must already be set up for
     * Utils.getApp(). The fields below are declared after this one so they can build on it.
     */
    public static final String BASE_URL = Utils.getApp().getString(R.string.server_url);
    public static final String webBaseUrl = BASE_URL + "/web";
    public static final String appBaseUrl = BASE_URL + "/app";
    public static final String loginUrl = BASE_URL + "/api/login";
    public static final String initUrl = BASE_URL + "/api/push/init";
    public static final String listUrl = BASE_URL + "/api/list";
    public static final String versionListUrl = BASE_URL + "/api/builds";
    public static final Map<String, String> HEADERS = new HashMap<>();
    public static final Map<String, String> homeTabs = new HashMap<>();

    static {
        homeTabs.put("垃圾分类", "1");
        homeTabs.put("餐厨收运", "2");
    }

    private UrlConfig() {
    }
}
