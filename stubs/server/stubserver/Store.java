// In-memory state of the stand-in servers: accounts, tokens, SMS codes and the offered app version.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
    /** One account; the JSON names are those of the app's user entity (RosterElementEntity). */
    public static class User {
        public String uid, mobile, area, country, mail, nickname, sex = "1", whatsUp, userDesc, avatar;
        String pwdHash, payPwdHash;

        public JSONObject json() {
            JSONObject j = new JSONObject();
            j.put("user_uid", uid);
            j.put("user_mail", mail);
            j.put("nickname", nickname);
            j.put("user_sex", sex);
            j.put("userAvatarFileName", avatar);
            j.put("whatsUp", whatsUp);
            j.put("userDesc", userDesc);
            j.put("maxFriend", "200");
            return j;
        }

        public boolean hasPayPwd() {
            return payPwdHash != null;
        }
    }

    /** What base/intalk_index/upgradeVersion offers; equal to the app's versionName means "no update". */
    public final JSONObject version = new JSONObject();
    /** Where offered APKs are downloaded from (followed by the file name app-<versionName>.apk). */
    String apkRoot = "http://127.0.0.1/";
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The last SMS code sent to each mobile number (the SMS gateway is an outside service). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The new password mailed to each address by the e-mail password reset. */
    public final Map<String, String> mailedPasswords = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(400001);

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
        version.put("downloadLink", apkRoot + "app-" + versionName + ".apk");
    }

    /** Creates an account that logs in with its mobile number (or uid, or mail) and password. */
    public synchronized User addUser(String mobile, String area, String password) {
        User u = new User();
        u.uid = String.valueOf(nextUid.getAndIncrement());
        u.mobile = mobile;
        u.mail = mobile;
        u.area = area;
        u.country = "1";
        u.nickname = mobile;
        u.pwdHash = hash(password);
        users.put(u.uid, u);
        return u;
    }

    public User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    /** The account a login name names: its mobile number, uid or mail. */
    public User byLoginName(String name) {
        for (User u : users.values())
            if (name.equalsIgnoreCase(u.mobile) || name.equals(u.uid) || name.equalsIgnoreCase(u.mail)) return u;
        return null;
    }

    boolean checkPassword(User u, String password) {
        return u != null && u.pwdHash.equals(hash(password));
    }

    void setPassword(User u, String password) {
        u.pwdHash = hash(password);
    }

    public boolean checkPayPassword(User u, String password) {
        return u.payPwdHash != null && u.payPwdHash.equals(hash(password));
    }

    public void setPayPassword(User u, String password) {
        u.payPwdHash = hash(password);
    }

    /** Issues a login token for an account, as a login does. */
    public String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.uid);
        return t;
    }

    void dropTokens(String uid) {
        tokens.values().removeIf(uid::equals);
    }

    String uidOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public boolean checkToken(String uid, String token) {
        return uid != null && uid.equals(uidOfToken(token));
    }

    static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
