// Chat media on the stand-in server: voice and video uploads, message pictures, big files, gifts and points.
package stubserver;

import static stubserver.Api.FAIL;

public class Media {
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
    }
}
