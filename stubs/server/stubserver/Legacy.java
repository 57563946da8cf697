// The app's older HTTP calls (eva framework): a Java-serialized DataFromClient in, a DataFromServer out.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class Legacy {
    public interface Action {
        /** Returns the reply's returnValue; an Api.Fail makes an unsuccessful reply carrying its message. */
        Object call(DataFromClient dfc) throws Exception;
    }

    private final Map<String, Action> actions = new HashMap<>();

    public void on(int processor, int job, int action, Action a) {
        actions.put(processor + "/" + job + "/" + action, a);
    }

    /** The request's newData, a JSON object text, as an object. */
    public static JSONObject data(DataFromClient dfc) {
        return dfc.getNewData() == null ? new JSONObject() : JSON.parseObject((String) dfc.getNewData());
    }

    void handle(HttpExchange ex) throws IOException {
        DataFromServer out = new DataFromServer();
        try {
            DataFromClient dfc = (DataFromClient) new ObjectInputStream(ex.getRequestBody()).readObject();
            Action a = actions.get(dfc.getProcessorId() + "/" + dfc.getJobDispatchId() + "/" + dfc.getActionId());
            if (a == null) throw new Api.Fail(404, "no such action");
            out.setReturnValue(a.call(dfc));
            out.setSuccess(true);
        } catch (Api.Fail f) {
            out.setReturnValue(f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out.setReturnValue(String.valueOf(e));
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ObjectOutputStream o = new ObjectOutputStream(b)) {
            o.writeObject(out);
        }
        ex.sendResponseHeaders(200, b.size());
        try (OutputStream os = ex.getResponseBody()) {
            b.writeTo(os);
        }
    }
}
