// Chat media on the stand-in server: voice and message-picture uploads, big files (chunked upload, resumable download), gifts and points.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.raltatec.intalk.network.http.HttpRestHelper.*;
import static stubserver.Api.FAIL;

public class Media {
    /** big files still being uploaded, by the id the app gives (totalFileMd5): the chunks received so far */
    private final Map<String, Part> parts = new ConcurrentHashMap<>();

    static class Part {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        int next = 1;
    }

    Media(StubServer s) {
        Api api = s.api;
        String f = "/1902OZChatServer/";
        s.http.createContext(f + "MsgImageUploader", s.files.uploader("image", null));
        // 语音消息: 以上传的文件名($duration_$md5.wav)保存, 返回该文件名, 接收方用BinaryDownloader?action=voice_d下载
        api.on("Base/Intalk_Index/uploadVoice", r -> {
            if (r.uid == null) throw new Api.Fail(Api.NO_LOGIN, "Please log in");
            byte[] v = r.files.get("file");
            String name = r.fileNames.get("file");
            if (v == null || name == null || name.contains("/")) throw new Api.Fail(FAIL, "No voice");
            s.files.put("voice", name, v);
            return name;
        });
        // 大文件: 按块(chunk 1..chunks)依次上传, 全部到齐后以totalFileMd5保存
        s.http.createContext("/ChatServer/BigFileUploader", ex -> {
            try {
                Api.Req r = Api.parse(ex);
                String id = r.get("totalFileMd5");
                byte[] b = r.files.get("mFile");
                if (id == null || b == null || s.store.uidOfToken(r.get("token")) == null) throw new Api.Fail(400, "bad upload");
                int chunk = Integer.parseInt(r.get("chunk")), chunks = Integer.parseInt(r.get("chunks"));
                Part p = parts.computeIfAbsent(id, k -> new Part());
                synchronized (p) {
                    if (chunk != p.next) throw new Api.Fail(400, "expected chunk " + p.next);
                    p.data.write(b);
                    p.next++;
                    if (chunk == chunks) {
                        s.files.put("bigfile", id, p.data.toByteArray());
                        parts.remove(id);
                    }
                }
                FileStore.send(ex, 200, "1".getBytes(), "text/plain");
            } catch (Exception e) {
                FileStore.send(ex, 400, String.valueOf(e.getMessage()).getBytes(), "text/plain");
            }
        });
        s.http.createContext("/ChatServer/BigFileDownloader", ex -> {
            Map<String, String> q = new HashMap<>();
            Api.form(ex.getRequestURI().getRawQuery(), q);
            byte[] b = s.files.get("bigfile", String.valueOf(q.get("file_md5")));
            long skip = Long.parseLong(q.getOrDefault("skip_length", "0"));
            if (b == null || skip > b.length) FileStore.send(ex, 404, "no such file".getBytes(), "text/plain");
            else FileStore.send(ex, 200, Arrays.copyOfRange(b, (int) skip, b.length), "application/octet-stream");
        });
        s.legacy.on(PROCESSOR_FILE, JOB_DISPATCH_COMMON, ACTION_GET_BIG_FILE_INFO, d -> {
            String id = Legacy.data(d).getString("file_md5");
            Part p = parts.get(id);
            JSONObject o = new JSONObject();
            o.put("retCode", s.files.get("bigfile", id) != null ? "1" : p != null ? "2" : "0");
            o.put("chunkCount", String.valueOf(p == null ? 1 : p.next));
            return o.toJSONString();
        });
    }
}
