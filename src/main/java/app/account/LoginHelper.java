/*
 * Posts the user name and password as a form to the login URL and parses the JSON reply. Only a
 * reply with code 200 and a data object counts as success, and its session fields are written to
 * SharedPreferences before the caller is told.
 */
package app.account;

import com.blankj.utilcode.util.SPStaticUtils;

import org.json.JSONObject;

import callback.DataCallback;
import common.UrlConfig;
import network.ApiClient;
import okhttp3.FormBody;

/**
 * Logs an account in on the server. Runs on the caller's background thread; the answer goes to
 * the callback: onResult(message) after the account is stored, else onMessage(message).
 */
public final class LoginHelper {
    private LoginHelper() {
    }

    /** savePwd stores the password too ("remember password"); otherwise the stored one is kept. */
    public static void login(DataCallback callback, String name, String pwd, boolean savePwd) {
        JSONObject json;
        try {
            FormBody form = new FormBody.Builder().add("username", name).add("password", pwd).build();
            // Any failure in sending or in parsing, a non-JSON body included, ends here with the
            // fixed network message.
            json = new JSONObject(ApiClient.postForm(UrlConfig.loginUrl, form));
        } catch (Exception e) {
            callback.onMessage("登录失败，请检查网络后再试");
            return;
        }
        String msg = json.optString("msg");
        JSONObject data = json.optJSONObject("data");
        // A reply with code 200 but no data object is still treated as a failure and reports the
        // server's msg.
        if (json.optInt("code") != 200 || data == null) {
            callback.onMessage(msg);
            return;
        }
        SPStaticUtils.put("token", data.optString("token"));
        // Missing fields default to empty JSON text, an object or an array, rather than an empty
        // string. The token has no default and is stored as an empty string when absent, which
        // CameraLauncher.isLoggedIn treats as logged out.
        SPStaticUtils.put("userInfo", data.optString("userInfo", "{}"));
        SPStaticUtils.put("positionRight", data.optString("positionRight", "[]"));
        SPStaticUtils.put("qyorgInfo", data.optString("qyorgInfo", "{}"));
        SPStaticUtils.put("name", name);
        if (savePwd) {
            SPStaticUtils.put("pwd", pwd);
        }
        // The name is always stored. Success is reported only after every field has been written.
        callback.onResult(msg);
    }
}
