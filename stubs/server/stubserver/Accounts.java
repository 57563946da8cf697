// Accounts on the stand-in server: SMS codes, register, log in, password reset and change, log out, areas.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

import static com.raltatec.intalk.network.http.HttpRestHelper.*;
import static stubserver.Api.FAIL;

class Accounts {
    private final Random random = new Random();

    Accounts(StubServer s) {
        Store st = s.store;
        Api api = s.api;
        api.on("Base/Intalk_Index/sendCode", r -> {
            String mobile = r.need("mobile");
            boolean exists = st.byLoginName(mobile) != null;
            if ("1".equals(r.get("send")) && exists) throw new Api.Fail(FAIL, "This number is already registered");
            if ("2".equals(r.get("send")) && !exists) throw new Api.Fail(FAIL, "No account with this number");
            String code = String.format("%06d", random.nextInt(1000000));
            st.smsCodes.put(mobile, code);
            return "";
        });
        api.on("user/intalk_user/register", r -> {
            String mobile = r.need("username");
            checkCode(st, mobile, r.get("code"));
            if (!r.need("pwd").equals(r.get("re_pwd"))) throw new Api.Fail(FAIL, "The passwords differ");
            if (st.byLoginName(mobile) != null) throw new Api.Fail(FAIL, "This number is already registered");
            Store.User u = st.addUser(mobile, r.get("area"), r.get("pwd"));
            u.country = r.get("country");
            return u.uid;
        });
        api.on("user/intalk_user/login", r -> {
            Store.User u = st.byLoginName(r.need("loginName"));
            if (u == null) throw new Api.Fail(FAIL, "No such account");
            if (!st.checkPassword(u, r.get("loginPsw"))) throw new Api.Fail(FAIL, "Wrong password");
            String token = st.newToken(u);
            JSONObject authed = u.json();
            authed.put("token", token);
            JSONObject update = new JSONObject();
            update.put("needUpdate", false);
            JSONObject o = new JSONObject();
            o.put("authed_info", authed);
            o.put("update_info", update);
            o.put("token", token);
            o.put("mobile", u.mobile);
            o.put("country", u.country);
            o.put("sec_pwd", u.hasPayPwd());
            return o;
        });
        api.on("base/Intalk_Index/doFindPwd", r -> {
            String mobile = r.need("mobile");
            Store.User u = st.byLoginName(mobile);
            if (u == null) throw new Api.Fail(FAIL, "No account with this number");
            checkCode(st, mobile, r.get("code"));
            if (!r.need("pwd").equals(r.get("re_pwd"))) throw new Api.Fail(FAIL, "The passwords differ");
            if ("1".equals(r.get("type"))) st.setPayPassword(u, r.get("pwd"));
            else st.setPassword(u, r.get("pwd"));
            return "";
        });
        api.on("user/intalk_user/dopwd", r -> {
            Store.User u = st.user(r.uid);
            if (u == null) throw new Api.Fail(Api.NO_LOGIN, "Please log in");
            if (!r.need("pwd").equals(r.get("repwd"))) throw new Api.Fail(FAIL, "The passwords differ");
            boolean pay = "secpwd".equals(r.get("action"));
            if (pay ? !st.checkPayPassword(u, r.get("o_pwd")) : !st.checkPassword(u, r.get("o_pwd")))
                throw new Api.Fail(FAIL, "Wrong old password");
            if (pay) st.setPayPassword(u, r.get("pwd"));
            else st.setPassword(u, r.get("pwd"));
            return "";
        });
        api.on("base/Intalk_index/getcountries", r -> AREAS);

        Legacy lg = s.legacy;
        lg.on(PROCESSOR_LOGIN, JOB_DISPATCH_COMMON, ACTION_REGISTER, d -> {
            JSONObject j = Legacy.data(d);
            if (st.byLoginName(j.getString("user_mail")) != null) return "0";
            Store.User u = st.addUser(j.getString("user_mail"), "86", j.getString("user_psw"));
            u.nickname = j.getString("nickname");
            u.sex = j.getString("user_sex");
            return u.uid;
        });
        lg.on(PROCESSOR_LOGIN, JOB_DISPATCH_COMMON, ACTION_FORGOT_PASSWORD, d -> {
            Store.User u = st.byLoginName(Legacy.data(d).getString("user_mail"));
            if (u == null) return "0";
            st.mailedPasswords.put(u.mail, String.format("%08d", random.nextInt(100000000)));
            st.setPassword(u, st.mailedPasswords.get(u.mail));
            return "1";
        });
        lg.on(PROCESSOR_LOGIN, JOB_DISPATCH_COMMON, ACTION_LOGOUT, d -> {
            st.dropTokens(Legacy.data(d).getString("uid"));
            return "1";
        });
        lg.on(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_MODIFY_PASSWORD, d -> {
            JSONObject j = Legacy.data(d);
            Store.User u = st.user(j.getString("user_uid"));
            if (!st.checkPassword(u, j.getString("old_psw"))) return "2";
            st.setPassword(u, j.getString("psw"));
            return "1";
        });
    }

    private static void checkCode(Store st, String mobile, String code) {
        if (code == null || !code.equals(st.smsCodes.get(mobile))) throw new Api.Fail(FAIL, "Wrong verification code");
        st.smsCodes.remove(mobile);
    }

    /** Countries by the app's ids: "1" is China (UserIdentifyAct's domestic case). */
    static final JSONArray AREAS = JSONArray.parseArray("[{\"id\":\"1\",\"code\":\"86\",\"name\":\"China\",\"chinese\":\"中国\"},"
            + "{\"id\":\"2\",\"code\":\"852\",\"name\":\"Hong Kong\",\"chinese\":\"香港\"},{\"id\":\"3\",\"code\":\"81\",\"name\":\"Japan\",\"chinese\":\"日本\"},"
            + "{\"id\":\"4\",\"code\":\"82\",\"name\":\"Korea\",\"chinese\":\"韩国\"},{\"id\":\"5\",\"code\":\"1\",\"name\":\"United States\",\"chinese\":\"美国\"}]");
}
