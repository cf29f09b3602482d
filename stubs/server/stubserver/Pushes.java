/*
 * Server stand-in: what the pushes lead to - the latest app version by app id, the names of the
 * people who write, and the messages sent.
 */
package stubserver;

import com.google.gson.JsonObject;

public class Pushes {

    static void register(SchoolServer server) {
        server.asmx.put("GetAppVersion", p -> {
            JsonObject latest = server.find("appVersions", "appid", p.get("appid"));
            return latest == null ? new JsonObject() : latest;
        });
        server.api.put("GetPersonName", p -> {
            JsonObject user = server.find("users", "userid", p.get("PersonId"));
            boolean ok = user != null && user.has("cname");
            return reply(ok, ok ? user.get("cname").getAsString() : null);
        });
        server.api.put("SendMessage", p -> {
            String content = p.get("Content");
            boolean ok = server.find("users", "userid", p.get("SendId")) != null && content != null
                    && !content.trim().isEmpty();
            for (String id : String.valueOf(p.get("ReceiverIds")).split("\\|")) {
                ok &= server.find("users", "userid", id) != null;
            }
            if (ok) {
                JsonObject message = new JsonObject();
                message.addProperty("id", server.table("messages").size() + 1);
                message.addProperty("parentId", p.get("ParentId"));
                message.addProperty("sendId", p.get("SendId"));
                message.addProperty("receiverIds", p.get("ReceiverIds"));
                message.addProperty("content", content);
                server.table("messages").add(message);
            }
            return reply(ok, null);
        });
    }

    private static JsonObject reply(boolean ok, String text) {
        JsonObject commonreturn = new JsonObject();
        commonreturn.addProperty("boolvalue", ok);
        commonreturn.addProperty("stringvalue", text);
        JsonObject reply = new JsonObject();
        reply.add("commonreturn", commonreturn);
        return reply;
    }
}
