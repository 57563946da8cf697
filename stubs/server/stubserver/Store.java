// In-memory state of the stand-in servers: accounts, tokens and the offered app version.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    /** What base/intalk_index/upgradeVersion offers; equal to the app's versionName means "no update". */
    public final JSONObject version = new JSONObject();
    final Map<String, String> tokens = new ConcurrentHashMap<>();

    Store() {
        offerVersion("1.0", false);
    }

    /** Sets the version the server offers to the app. */
    public void offerVersion(String versionName, boolean constraint) {
        version.put("versionControl", true);
        version.put("versionName", versionName);
        version.put("changeLog", "Version " + versionName);
        version.put("size", "1024");
        version.put("constraint", constraint);
        version.put("downloadLink", "http://127.0.0.1/app-" + versionName + ".apk");
    }

    String uidOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    boolean checkToken(String uid, String token) {
        return uid != null && uid.equals(uidOfToken(token));
    }
}
