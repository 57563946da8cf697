// Friends, pending friend requests and group memberships on the stand-in server: the lists the app syncs after its IM login.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.raltatec.intalk.network.http.HttpRestHelper.*;

public class Roster {
    /** A group: its GroupEntity JSON and its members' uids. */
    public static class Group {
        public final JSONObject info = new JSONObject();
        public final List<String> members = new CopyOnWriteArrayList<>();
    }

    final Store st;
    final StubServer s;
    /** uid -> friends' uids */
    final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
    /** uid -> uids that asked to be its friend, latest first */
    final Map<String, List<String>> requests = new ConcurrentHashMap<>();
    /** receiver uid + "|" + requester uid -> what the requester said (ex1) */
    final Map<String, String> said = new ConcurrentHashMap<>();
    public final Map<String, Group> groups = new ConcurrentHashMap<>();
    private int nextGid = 100001;

    Roster(StubServer s) {
        this.s = s;
        st = s.store;
        Legacy lg = s.legacy;
        lg.on(PROCESSOR_USER, JOB_DISPATCH_ROSTER, ACTION_GET_ROSTER, d -> {
            JSONArray a = new JSONArray();
            for (String f : friendsOf(Legacy.data(d).getString("user_uid"))) {
                JSONObject j = st.user(f).json();
                j.put("liveStatus", s.im.isOnline(f) ? 1 : 0);
                a.add(j);
            }
            return a.toJSONString();
        });
        lg.on(PROCESSOR_USER, JOB_DISPATCH_ROSTER, ACTION_GET_OFFLINE_ADD_FRIEND_REQ, d -> {
            JSONArray a = new JSONArray();
            String uid = Legacy.data(d).getString("user_uid");
            for (String f : requests.getOrDefault(uid, List.of())) a.add(st.user(f).json().fluentPut("ex1", said.getOrDefault(uid + "|" + f, "")));
            return a.toJSONString();
        });
        lg.on(PROCESSOR_GROUP, JOB_DISPATCH_COMMON, ACTION_GET_GROUPS, d -> {
            String uid = Legacy.data(d).getString("user_uid");
            JSONArray a = new JSONArray();
            for (Group g : groups.values()) if (g.members.contains(uid)) a.add(g.info);
            return a.toJSONString();
        });
        // 世界频道（gid "-1"）：发给所有在线用户
        s.im.groupMembers = gid -> "-1".equals(gid) ? s.im.onlineUsers() : groups.containsKey(gid) ? groups.get(gid).members : null;
        // 好友上下线通知：typeu 1上线、2下线，内容为其uid
        s.im.onlineChanged = (uid, online) -> {
            for (String f : friendsOf(uid))
                if (s.im.isOnline(f)) s.im.sendFromServer(f, online ? 1 : 2, uid);
        };
    }

    public Set<String> friendsOf(String uid) {
        return friends.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    public boolean areFriends(String a, String b) {
        return friendsOf(a).contains(b);
    }

    /** Makes two accounts friends of each other. */
    public void makeFriends(Store.User a, Store.User b) {
        friendsOf(a.uid).add(b.uid);
        friendsOf(b.uid).add(a.uid);
    }

    /** Keeps a friend request from one account to another until it is answered. */
    public void request(Store.User from, Store.User to) {
        List<String> l = requests.computeIfAbsent(to.uid, k -> new CopyOnWriteArrayList<>());
        l.remove(from.uid);
        l.add(0, from.uid);
    }

    /** Creates a group owned by the first member. */
    public synchronized Group addGroup(String name, Store.User... members) {
        Group g = new Group();
        String gid = String.valueOf(nextGid++);
        g.info.put("g_id", gid);
        g.info.put("g_name", name);
        g.info.put("g_owner_user_uid", members[0].uid);
        g.info.put("g_owner_name", members[0].nickname);
        g.info.put("g_member_count", String.valueOf(members.length));
        for (Store.User u : members) g.members.add(u.uid);
        groups.put(gid, g);
        return g;
    }
}
