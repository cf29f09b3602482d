/*
 * Server stand-in: the topic video that the upload list submits once its files are in the bucket.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Uploads {

    static void register(SchoolServer server) {
        server.api.put("AddTopicVideo", p -> {
            JsonObject token = server.find("tokens", "token", p.get("token"));
            if (token == null) {
                return reply(false, "登录已过期");
            }
            if (p.getOrDefault("topicId", "").isEmpty() || p.getOrDefault("videoUrl", "").isEmpty()) {
                return reply(false, "缺少主题或视频");
            }
            for (String name : new String[] {"videoUrl", "imageUrl", "voiceUrl"}) {
                String url = p.getOrDefault(name, "");
                if (!url.isEmpty() && !server.files.containsKey(URI.create(url).getPath())) {
                    return reply(false, "文件未上传");
                }
            }
            JsonArray contents = server.table("topicContents");
            JsonObject file = new JsonObject();
            file.addProperty("VIDEO_URL", p.get("videoUrl"));
            file.addProperty("IMAGE_URL", p.getOrDefault("imageUrl", ""));
            JsonArray list = new JsonArray();
            list.add(file);
            JsonObject row = new JsonObject();
            row.addProperty("id", contents.size() + 1);
            row.addProperty("topicId", p.get("topicId"));
            row.add("userid", token.get("userid"));
            row.addProperty("studentIds", p.getOrDefault("idList", ""));
            row.addProperty("type", "Video");
            row.addProperty("Title", p.getOrDefault("content", ""));
            row.addProperty("voiceUrl", p.getOrDefault("voiceUrl", ""));
            row.addProperty("voiceTime", p.getOrDefault("voiceTime", ""));
            row.add("ContentList", list);
            row.addProperty("LastUpdatedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            contents.add(row);
            JsonObject reply = reply(true, "");
            reply.add("data", row);
            return reply;
        });
    }

    private static JsonObject reply(boolean success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        return reply;
    }
}
