// Finding and adding friends on the stand-in server: search, random users, friend requests over the IM, deleting, aliases, people nearby, mail invitations.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.raltatec.intalk.network.http.HttpRestHelper.*;

public class Friends {
    /** how far people nearby may be, in metres; how many random users one search returns */
    static final int NEAR = 50000, RANDOM = 10;
    /** the mails the invitations went to (the mail gateway is an outside service): [to, from uid] */
    public final List<String[]> invitations = new CopyOnWriteArrayList<>();
    /** uid -> friend uid -> alias */
    private final Map<String, Map<String, String>> aliases = new ConcurrentHashMap<>();
    /** uid -> [lat, lng] last reported */
    private final Map<String, double[]> positions = new ConcurrentHashMap<>();
    private final StubServer s;
    private final Roster ro;

    Friends(StubServer s) {
        this.s = s;
        ro = s.roster;
        Store st = s.store;
        Api api = s.api;
        api.on("Intalk/Intalk_Roster/search", r -> {
            r.login();
            String k = r.get("username") == null ? "" : r.get("username").trim();
            JSONArray a = new JSONArray();
            if (!k.isEmpty())
                for (Store.User u : st.users.values())
                    if (k.equals(u.uid) || k.equalsIgnoreCase(u.mobile) || k.equalsIgnoreCase(u.mail) || u.nickname != null && u.nickname.contains(k)) a.add(info(u));
            return a;
        });
        api.on("Intalk/Intalk_Roster/frined", r -> {
            r.login();
            Store.User u = st.user(r.get("uid"));
            return u == null ? null : info(u);
        });
        api.on("Intalk/Intalk_Roster/memo", r -> {
            String uid = r.login(), fid = r.need("fid");
            if (!ro.areFriends(uid, fid)) throw new Api.Fail(Api.FAIL, "Not your friend");
            String name = r.get("name") == null ? "" : r.get("name").trim();
            if (name.isEmpty()) aliasesOf(uid).remove(fid);
            else aliasesOf(uid).put(fid, name);
            return "";
        });
        api.on("intalk/intalk_roster/getfriendsmemo", r -> {
            JSONArray a = new JSONArray();
            aliasesOf(r.login()).forEach((f, n) -> a.add(new JSONObject().fluentPut("friend_user_uid", f).fluentPut("memo_name", n)));
            return a;
        });
        api.on("user/intalk_user/findnear", r -> {
            String uid = r.login();
            double[] me = {Double.parseDouble(r.need("lat")), Double.parseDouble(r.need("lng"))};
            positions.put(uid, me);
            List<JSONObject> near = new ArrayList<>();
            positions.forEach((u, p) -> {
                int d = (int) Math.round(metres(me, p));
                if (!u.equals(uid) && d <= NEAR) {
                    Store.User x = st.user(u);
                    near.add(new JSONObject().fluentPut("user_uid", u).fluentPut("nickname", x.nickname).fluentPut("whatsUp", x.whatsUp)
                            .fluentPut("userAvatarFileName", x.avatar).fluentPut("distince", d));
                }
            });
            near.sort(Comparator.comparingInt(j -> j.getIntValue("distince")));
            return near;
        });

        Legacy lg = s.legacy;
        lg.on(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_GET_FRIEND_INFO, d -> {
            JSONObject j = Legacy.data(d);
            Store.User u = j.getBooleanValue("use_mail") ? st.byLoginName(String.valueOf(j.getString("user_mail"))) : st.user(j.getString("user_uid"));
            return u == null ? null : info(u).toJSONString();
        });
        lg.on(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_RANDOM_FIND_FRIENDS, d -> {
            JSONObject j = Legacy.data(d);
            String uid = j.getString("user_uid"), online = j.getString("is_online"), male = j.getString("is_male");
            List<Store.User> l = new ArrayList<>(st.users.values());
            l.removeIf(u -> u.uid.equals(uid) || ro.areFriends(uid, u.uid)
                    || !"-1".equals(online) && s.im.isOnline(u.uid) != "1".equals(online) || !"-1".equals(male) && "1".equals(u.sex) != "1".equals(male));
            Collections.shuffle(l);
            JSONArray a = new JSONArray();
            for (Store.User u : l.subList(0, Math.min(RANDOM, l.size()))) a.add(info(u));
            return a.toJSONString();
        });
        lg.on(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_INVITE_FRIEND, d -> {
            JSONObject j = Legacy.data(d);
            invitations.add(new String[]{j.getString("to_mail"), j.getString("user_uid")});
            return "1";
        });
        lg.on(PROCESSOR_USER, JOB_DISPATCH_ROSTER, ACTION_DELETE_FRIEND, d -> {
            JSONObject j = Legacy.data(d);
            String a = j.getString("user_uid"), b = j.getString("friend_user_uid");
            ro.friendsOf(a).remove(b);
            ro.friendsOf(b).remove(a);
            aliasesOf(a).remove(b);
            aliasesOf(b).remove(a);
            return "1";
        });
        s.im.serverCommands = this::command;
    }

    /** typeu 5 add-friend request (to B as 7, errors to A as 6), 8 accept (both get 10 with the other), 9 reject (A gets 12) */
    private void command(Protocal p) {
        JSONObject b = JSON.parseObject(p.getDataContent());
        String from = p.getFrom();
        Store.User me = s.store.user(from);
        if (p.getTypeu() == 5) {
            Store.User to = s.store.user(b.getString("friendUserUid"));
            String err = to == null ? "No such user" : to == me ? "You cannot add yourself" : ro.areFriends(from, to.uid) ? to.nickname + " is already your friend" : null;
            if (err != null) {
                s.im.sendFromServer(from, 6, err);
                return;
            }
            ro.request(me, to);
            String desc = b.getString("desc") == null ? "" : b.getString("desc");
            ro.said.put(to.uid + "|" + from, desc);
            s.im.sendFromServer(to.uid, 7, info(me).fluentPut("ex1", desc).toJSONString());
        } else if (p.getTypeu() == 8 || p.getTypeu() == 9) {
            String src = b.getString("srcUserUid");
            List<String> l = ro.requests.get(from);
            if (l == null || !l.remove(src)) return;
            ro.said.remove(from + "|" + src);
            if (p.getTypeu() == 9) {
                s.im.sendFromServer(src, 12, info(me).toJSONString());
                return;
            }
            ro.makeFriends(me, s.store.user(src));
            ro.requests.getOrDefault(src, new ArrayList<>()).remove(from);
            s.im.sendFromServer(src, 10, info(me).toJSONString());
            s.im.sendFromServer(from, 10, info(s.store.user(src)).toJSONString());
        }
    }

    private JSONObject info(Store.User u) {
        return u.json().fluentPut("liveStatus", s.im.isOnline(u.uid) ? 1 : 0);
    }

    private Map<String, String> aliasesOf(String uid) {
        return aliases.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    static double metres(double[] a, double[] b) {
        double la = Math.toRadians(a[0]), lb = Math.toRadians(b[0]), dl = Math.toRadians(b[1] - a[1]);
        return 6371000 * Math.acos(Math.min(1, Math.sin(la) * Math.sin(lb) + Math.cos(la) * Math.cos(lb) * Math.cos(dl)));
    }
}
