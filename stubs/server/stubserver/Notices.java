/*
 * Server stand-in: notices. The receivers a garden's notices can go to, sending one (kept with its
 * receivers) and the garden's class notices, newest first, by page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Notices {

    static void register(SchoolServer server) {
        server.api.put("GetNoticeReceivers", p -> {
            JsonArray receivers = new JsonArray();
            server.rows("noticeReceivers", "gid", p.get("gid")).forEach(receivers::add);
            return receivers;
        });
        server.api.put("SendNotice", p -> {
            JsonObject user = server.find("users", "userName", p.get("userName"));
            String content = p.get("content");
            JsonArray object;
            try {
                object = JsonParser.parseString(p.get("object")).getAsJsonArray();
            } catch (RuntimeException e) {
                return false;
            }
            if (user == null || content == null || content.trim().isEmpty() || object.size() == 0) {
                return false;
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("gid", user.get("gardenID").getAsString());
            notice.addProperty("content", content);
            notice.add("object", object);
            notice.addProperty("tag", p.get("tag"));
            notice.addProperty("userName", p.get("userName"));
            notice.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.table("notices").add(notice);
            return true;
        });
        server.api.put("GetClassNotify", p -> {
            JsonArray all = new JsonArray();
            JsonArray notices = server.table("notices");
            for (int i = notices.size() - 1; i >= 0; i--) {
                JsonObject notice = notices.get(i).getAsJsonObject();
                String classes = "";
                for (JsonElement receiver : notice.getAsJsonArray("object")) {
                    JsonObject to = receiver.getAsJsonObject();
                    if (to.get("typeID").getAsInt() == 6) {
                        JsonObject row = receiver(server, to.get("typeValue").getAsString());
                        classes += (classes.isEmpty() ? "" : ",") + (row == null ? "" : row.get("title").getAsString());
                    }
                }
                if (notice.get("gid").getAsString().equals(p.get("gid")) && !classes.isEmpty()) {
                    JsonObject sender = server.find("users", "userName", notice.get("userName").getAsString());
                    JsonObject item = new JsonObject();
                    item.addProperty("content", notice.get("content").getAsString());
                    item.addProperty("className", classes);
                    item.addProperty("sender", sender == null ? "" : sender.get("cname").getAsString());
                    item.addProperty("createtime", notice.get("createtime").getAsString());
                    all.add(item);
                }
            }
            int size = Integer.parseInt(p.get("pageSize"));
            int from = (Integer.parseInt(p.get("page")) - 1) * size;
            JsonArray data = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
                data.add(all.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            reply.addProperty("totalcount", all.size());
            return reply;
        });
    }

    private static JsonObject receiver(SchoolServer server, String classId) {
        for (JsonObject receiver : server.rows("noticeReceivers", "typeValue", classId)) {
            if (receiver.get("typeId").getAsInt() == 6) {
                return receiver;
            }
        }
        return null;
    }
}
