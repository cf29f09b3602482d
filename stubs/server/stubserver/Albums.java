/*
 * Server stand-in: the class album and the comments on its photos, comments on other items, and
 * the class videos.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Albums {

    static void register(SchoolServer server) {
        server.api.put("GetClassAlbum", p -> {
            JsonObject reply = new JsonObject();
            reply.add("photos", array(server.rows("albumPhotos", "classID", p.get("ClassID"))));
            return reply;
        });
        server.api.put("GetPhotoAlbumForum", p -> {
            List<JsonObject> forums = ofPhoto(server, "photoForums", p);
            forums.sort(Comparator.comparing((JsonObject row) -> row.get("Intime").getAsString()).reversed());
            JsonObject reply = new JsonObject();
            reply.add("forums", array(forums));
            return reply;
        });
        server.api.put("SendPhotoAlbumForum", p -> {
            JsonObject user = server.find("users", "userid", p.get("UserId"));
            String content = p.getOrDefault("Content", "").trim();
            if (user == null || ofPhoto(server, "albumPhotos", p).isEmpty() || content.isEmpty()) {
                return JsonNull.INSTANCE;
            }
            JsonObject row = new JsonObject();
            row.addProperty("AlbumID", Integer.parseInt(p.get("AlbumID")));
            row.addProperty("Fuid", p.get("Fuid"));
            row.addProperty("FromPersonName", user.get("cname").getAsString());
            row.addProperty("Content", content);
            row.addProperty("Intime", now());
            row.add("Logo", user.get("logo"));
            server.table("photoForums").add(row);
            return row;
        });
        server.api.put("PublicComment", p -> {
            JsonObject user = server.find("users", "userid", p.get("UserId"));
            String content = p.getOrDefault("Content", "").trim();
            boolean taken = user != null && !p.getOrDefault("SubId", "").isEmpty() && !content.isEmpty();
            if (taken) {
                JsonObject row = new JsonObject();
                row.addProperty("subId", p.get("SubId"));
                row.add("userid", user.get("userid"));
                row.addProperty("content", content);
                row.addProperty("intime", now());
                server.table("comments").add(row);
            }
            JsonObject commonreturn = new JsonObject();
            commonreturn.addProperty("boolvalue", taken);
            JsonObject reply = new JsonObject();
            reply.add("commonreturn", commonreturn);
            return reply;
        });
        server.api.put("GetClassVideoList", p -> {
            List<JsonObject> videos = server.rows("classVideos", "classID", p.get("ClassID"));
            videos.sort(Comparator.comparing((JsonObject row) -> row.get("indate").getAsString()).reversed());
            int size = Integer.parseInt(p.get("PageSize"));
            int from = Math.min((Integer.parseInt(p.get("PageNo")) - 1) * size, videos.size());
            JsonArray days = new JsonArray();
            JsonObject day = null;
            for (JsonObject video : videos.subList(from, Math.min(from + size, videos.size()))) {
                String date = video.get("indate").getAsString().substring(0, 10);
                if (day == null || !day.get("indatel").getAsString().equals(date)) {
                    day = new JsonObject();
                    day.addProperty("indatel", date);
                    day.add("datas", new JsonArray());
                    days.add(day);
                }
                JsonObject data = new JsonObject();
                data.add("filepath", video.get("filepath"));
                data.add("filename", video.get("filename"));
                day.getAsJsonArray("datas").add(data);
            }
            return days;
        });
    }

    /** The rows of the table about the photo the AlbumID and Fuid parameters name. */
    private static List<JsonObject> ofPhoto(SchoolServer server, String table, Map<String, String> p) {
        List<JsonObject> rows = server.rows(table, "AlbumID", p.get("AlbumID"));
        rows.removeIf(row -> !row.get("Fuid").getAsString().equals(p.get("Fuid")));
        return rows;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }
}
