// Groups on the stand-in server: create, info, members, invite or join, remove or quit, transfer, dismiss, name, notice,
// nicknames, mute, burn-after-reading, the group picture, and the IM notices members receive (typeu 46 to 51).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static com.raltatec.intalk.network.http.HttpRestHelper.*;

public class Groups {
    /** at most this many members; an invitation beyond it is refused with "-1" */
    public static int maxMembers = 500;
    static final int INVITED = 46, INFO = 47, DISMISSED = 48, KICKED = 49, REMOVED = 50, RENAMED = 51;
    final StubServer s;
    final Store st;
    final Map<String, Roster.Group> groups;
    /** gid + "|" + uid -> the member's nickname in the group */
    final Map<String, String> nicks = new ConcurrentHashMap<>();
    /** groups whose owner muted all members */
    public final Set<String> forbidden = ConcurrentHashMap.newKeySet();
    /** uid + "|" + gid -> {"open","time"} */
    final Map<String, JSONObject> burn = new ConcurrentHashMap<>();

    Groups(StubServer s) {
        this.s = s;
        st = s.store;
        groups = s.roster.groups;
        on(ACTION_GET_GROUP_INFO, j -> {
            Roster.Group g = groups.get(j.getString("g_id"));
            return g == null ? null : info(g, j.getString("user_uid")).toJSONString();
        });
        on(ACTION_GET_GROUP_MEMBERS, j -> members(group(j.getString("g_id"))).toJSONString());
        on(ACTION_CREATE_GROUP, j -> create(j));
        on(ACTION_INVITE_TO_GROUP, j -> invite(group(j.getString("g_id")), j.getString("inviter_uid"), j.getString("inviter_nickname"), j.getJSONArray("members")));
        on(ACTION_DELETE_OR_QUIT_GROUP, j -> removeOrQuit(group(j.getString("g_id")), j.getString("user_uid"), j.getJSONArray("members")));
        on(ACTION_TRANSFER_GROUP, j -> {
            Roster.Group g = group(j.getString("g_id"));
            String to = j.getString("new_owner_uid");
            if (!isOwner(g, j.getString("user_uid"))) return "2";
            if (!g.members.contains(to)) return "3";
            g.info.put("g_owner_user_uid", to);
            g.info.put("g_owner_name", name(g, to));
            notify(g, j.getString("user_uid"), INFO, sys(g, "\"" + j.getString("nickname") + "\"已将群主转让给\"" + name(g, to) + "\""));
            return "1";
        });
        on(ACTION_DISMISS_GROUP, j -> {
            Roster.Group g = group(j.getString("g_id"));
            String uid = j.getString("user_uid");
            if (!isOwner(g, uid)) return "2";
            groups.remove(g.info.getString("g_id"));
            for (String m : g.members) if (!m.equals(uid)) s.im.sendFromServer(m, DISMISSED, sys(g, "群主\"" + j.getString("nickname") + "\"已解散本群"));
            return "1";
        });
        on(ACTION_MODIFY_GROUP_NAME, j -> {
            Roster.Group g = group(j.getString("g_id"));
            String name = j.getString("g_name");
            g.info.put("g_name", name);
            JSONObject n = new JSONObject();
            n.put("gid", g.info.getString("g_id"));
            n.put("nnewGroupName", name);
            n.put("notificationContent", "\"" + j.getString("nickname") + "\"将群名称修改为\"" + name + "\"");
            notify(g, j.getString("user_uid"), RENAMED, n.toJSONString());
            return "1";
        });
        on(ACTION_MODIFY_GROUP_NOTICE, j -> {
            Roster.Group g = group(j.getString("g_id"));
            String uid = j.getString("user_uid");
            if (!isOwner(g, uid)) return "2";
            g.info.put("g_notice", j.getString("g_notice"));
            g.info.put("g_notice_updatetime", String.valueOf(System.currentTimeMillis()));
            g.info.put("g_notice_updateuid", uid);
            g.info.put("g_notice_updatenick", name(g, uid));
            return "1";
        });
        on(ACTION_MODIFY_GROUP_NICKNAME, j -> {
            Roster.Group g = group(j.getString("g_id"));
            String uid = j.getString("user_uid");
            if (!g.members.contains(uid)) throw new Api.Fail(Api.FAIL, "Not in the group");
            nicks.put(g.info.getString("g_id") + "|" + uid, j.getString("nickname_ingroup"));
            return "1";
        });
        Api api = s.api;
        api.on("intalk/intalk_groupmembers/getmembers", r -> members(group(r.need("gid"))));
        api.on("intalk/intalk_groupbase/checkForbidden", r -> {
            JSONObject o = new JSONObject();
            o.put("is_forbidden", forbidden.contains(group(r.need("g_id")).info.getString("g_id")) ? "1" : "0");
            return o;
        });
        // ic_forbidden "1": 全员禁言，"0": 解除；仅群主可设
        api.on("intalk/intalk_groupbase/setForbidden", r -> {
            Roster.Group g = group(r.need("g_id"));
            if (!isOwner(g, r.uid)) throw new Api.Fail(Api.FAIL, "Only the group owner can mute the group");
            if ("1".equals(r.get("ic_forbidden"))) forbidden.add(r.get("g_id"));
            else forbidden.remove(r.get("g_id"));
            return "";
        });
        Chat.burnRoutes(api, "Intalk/Intalk_Groupmembers/", "gid", burn);
    }

    private interface Action {
        Object call(JSONObject newData) throws Exception;
    }

    private void on(int action, Action a) {
        s.legacy.on(PROCESSOR_GROUP, JOB_DISPATCH_COMMON, action, d -> a.call(Legacy.data(d)));
    }

    Roster.Group group(String gid) {
        Roster.Group g = gid == null ? null : groups.get(gid);
        if (g == null) throw new Api.Fail(Api.FAIL, "No such group");
        return g;
    }

    static boolean isOwner(Roster.Group g, String uid) {
        return uid != null && uid.equals(g.info.getString("g_owner_user_uid"));
    }

    /** The member's name in the group: its nickname there, else its own nickname. */
    String name(Roster.Group g, String uid) {
        String n = nicks.get(g.info.getString("g_id") + "|" + uid);
        return n != null && !n.isEmpty() ? n : st.user(uid).nickname;
    }

    /** The group as one account sees it (GroupEntity JSON): whether it is in it and its nickname there. */
    JSONObject info(Roster.Group g, String uid) {
        JSONObject o = new JSONObject(new HashMap<>(g.info));
        o.put("imIsInGroup", g.members.contains(uid) ? "1" : "0");
        o.put("nickname_ingroup", nicks.getOrDefault(g.info.getString("g_id") + "|" + uid, ""));
        return o;
    }

    private static void count(Roster.Group g) {
        g.info.put("g_member_count", String.valueOf(g.members.size()));
    }

    JSONArray members(Roster.Group g) {
        JSONArray a = new JSONArray();
        for (String uid : g.members) {
            Store.User u = st.user(uid);
            JSONObject m = new JSONObject();
            m.put("g_id", g.info.getString("g_id"));
            m.put("user_uid", uid);
            m.put("nickname", u.nickname);
            m.put("nickname_ingroup", nicks.getOrDefault(g.info.getString("g_id") + "|" + uid, ""));
            m.put("userAvatarFileName", u.avatar);
            a.add(m);
        }
        return a;
    }

    /** newData: owner_uid, owner_nickname, members (GroupMemberEntity, the owner among them); the name is made of the first members' names. */
    private String create(JSONObject j) {
        Store.User owner = st.user(j.getString("owner_uid"));
        List<Store.User> us = new ArrayList<>(List.of(owner));
        for (Object o : j.getJSONArray("members")) {
            Store.User u = st.user(((JSONObject) o).getString("user_uid"));
            if (u != null && !us.contains(u)) us.add(u);
        }
        if (us.size() < 2) throw new Api.Fail(Api.FAIL, "A group needs a member besides its owner");
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < Math.min(3, us.size()); i++) name.append(i > 0 ? "、" : "").append(us.get(i).nickname);
        Roster.Group g = s.roster.addGroup(name.toString(), us.toArray(new Store.User[0]));
        for (Store.User u : us) if (u != owner) invited(g, u.uid, owner.nickname);
        return info(g, owner.uid).toJSONString();
    }

    /** members: rows [gid, uid, nickname]; also a join from an invitation or its QR code (the joiner is the row). */
    private String invite(Roster.Group g, String inviterUid, String inviter, JSONArray rows) {
        List<String> added = new ArrayList<>();
        for (Object o : rows) {
            String uid = ((JSONArray) o).getString(1);
            if (st.user(uid) != null && !g.members.contains(uid) && !added.contains(uid)) added.add(uid);
        }
        if (g.members.size() + added.size() > maxMembers) return "-1";
        for (String uid : added) {
            notify(g, inviterUid, INFO, sys(g, "\"" + inviter + "\"邀请\"" + st.user(uid).nickname + "\"加入了本群"));
            g.members.add(uid);
            count(g);
            invited(g, uid, inviter);
        }
        return "1";
    }

    /** members: rows [gid, uid, nickname]; only the owner removes others, anyone may take itself out. */
    private String removeOrQuit(Roster.Group g, String uid, JSONArray rows) {
        boolean owner = isOwner(g, uid);
        for (Object o : rows) {
            String m = ((JSONArray) o).getString(1);
            if (!m.equals(uid) && !owner) throw new Api.Fail(Api.FAIL, "Only the group owner can remove members");
            if (m.equals(g.info.getString("g_owner_user_uid")) || !g.members.remove(m)) continue;
            count(g);
            String name = name(g, m);
            nicks.remove(g.info.getString("g_id") + "|" + m);
            if (m.equals(uid)) notify(g, null, REMOVED, sys(g, "\"" + name + "\"已退出本群"));
            else {
                s.im.sendFromServer(m, KICKED, sys(g, "你已被群主移出本群"));
                notify(g, uid, REMOVED, sys(g, "\"" + name + "\"已被群主移出本群"));
            }
        }
        return "1";
    }

    /** Tells a new member it is in the group (CMDBody4MyselfBeInvitedGroupResponse). */
    private void invited(Roster.Group g, String uid, String inviter) {
        JSONObject o = info(g, uid);
        o.put("initveBeNickName", inviter);
        s.im.sendFromServer(uid, INVITED, o.toJSONString());
    }

    /** A system message of the group (MsgBody4Group type 90 from "0"). */
    private static String sys(Roster.Group g, String text) {
        JSONObject m = new JSONObject();
        m.put("ty", 90);
        m.put("f", "0");
        m.put("t", g.info.getString("g_id"));
        m.put("m", text);
        return m.toJSONString();
    }

    /** Sends a notice to every member but one (the one who acted). */
    private void notify(Roster.Group g, String except, int typeu, String body) {
        for (String m : g.members) if (!m.equals(except)) s.im.sendFromServer(m, typeu, body);
    }

    /** The group's picture: the first four members' avatars in a square (kept as gavatar/gid.png); null when none has one. */
    String avatarOf(String gid) {
        Roster.Group g = groups.get(gid);
        if (g == null) return null;
        List<BufferedImage> pics = new ArrayList<>();
        for (String uid : g.members) {
            Store.User u = st.user(uid);
            byte[] b = u.avatar == null ? null : s.files.get("avatar", u.avatar);
            try {
                BufferedImage i = b == null ? null : ImageIO.read(new ByteArrayInputStream(b));
                if (i != null && pics.size() < 4) pics.add(i);
            } catch (IOException notAPicture) {
            }
        }
        if (pics.isEmpty()) return null;
        BufferedImage out = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D gr = out.createGraphics();
        gr.setColor(Color.LIGHT_GRAY);
        gr.fillRect(0, 0, 100, 100);
        for (int i = 0; i < pics.size(); i++) gr.drawImage(pics.get(i), i % 2 * 50, i / 2 * 50, 50, 50, null);
        gr.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(out, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.files.put("gavatar", gid + ".png", png.toByteArray());
        return "gavatar/" + gid + ".png";
    }
}
