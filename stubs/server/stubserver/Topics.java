/*
 * Server stand-in: class topics (growth-file tasks) of a garden's classes. A student has done a
 * topic once a topicContents row names the student. Lists by month give num months back from
 * year/month ("0": the newest) and the month the next page starts at ("0": none). Content lists
 * go out as quoted arrays, as the real server sends them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Topics {

    static void register(SchoolServer server) {
        server.api.put("GetTopicList", p -> {
            JsonObject user = user(server, p);
            if (user == null) {
                return reply(false);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.table("topics")) {
                JsonObject topic = e.getAsJsonObject();
                for (JsonElement classId : topic.getAsJsonArray("classIDs")) {
                    if (text(topic, "gid").equals(text(user, "gardenID")) && (text(user, "job").equals("kindergarten")
                            || classId.getAsString().equals(text(user, "classID")))) {
                        rows.add(listInfo(server, topic, classId.getAsString(), text(user, "job")));
                    }
                }
            }
            return months(rows, p);
        });
        server.api.put("GetTopicContentList", p -> {
            JsonObject topic = server.find("topics", "TopicID", p.get("topicId"));
            if (user(server, p) == null || topic == null) {
                return reply(false);
            }
            boolean finished = "true".equals(p.get("finished"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject student : students(server, p.get("classId"))) {
                JsonObject info = info(server, topic, student);
                if (info.has("LastUpdatedDate") == finished) {
                    rows.add(info);
                }
            }
            Collator collator = Collator.getInstance(Locale.CHINA);
            rows.sort(finished ? Comparator.comparing((JsonObject r) -> text(r, "LastUpdatedDate")).reversed()
                    : (a, b) -> collator.compare(text(a, "StudentName"), text(b, "StudentName")));
            int size = Integer.parseInt(p.get("pageSize"));
            int from = (Integer.parseInt(p.get("page")) - 1) * size;
            return reply(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        });
        server.api.put("GetStudentTopicList", p -> {
            JsonObject user = user(server, p);
            JsonObject student = user == null ? null : server.find("students", "studentId", text(user, "memberid"));
            if (student == null) {
                return reply(false);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.table("topics")) {
                JsonObject topic = e.getAsJsonObject();
                JsonObject info = info(server, topic, student);
                if (topic.getAsJsonArray("classIDs").contains(student.get("classID"))
                        && (info.has("LastUpdatedDate") || !"true".equals(p.get("isFinish")))) {
                    info.add("TopicYear", topic.get("TopicYear"));
                    info.add("TopicMonth", topic.get("TopicMonth"));
                    rows.add(info);
                }
            }
            return months(rows, p);
        });
        server.api.put("GetTopicStudentList", p -> {
            JsonObject user = user(server, p);
            JsonObject topic = server.find("topics", "TopicID", p.get("topicId"));
            if (user == null || topic == null) {
                return reply(false);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject student : students(server, text(user, "classID"))) {
                JsonObject info = info(server, topic, student);
                JsonObject row = new JsonObject();
                row.add("StudentID", student.get("studentId"));
                row.add("StudentName", student.get("name"));
                row.add("Logo", student.get("logo"));
                row.addProperty("Finish", info.has("LastUpdatedDate"));
                row.addProperty("PictureUploadSize", JsonParser.parseString(text(info, "ContentList")).getAsJsonArray().size());
                rows.add(row);
            }
            return reply(rows);
        });
        server.api.put("AddTeacherAlert", p -> {
            JsonObject user = user(server, p);
            JsonObject topic = server.find("topics", "TopicID", p.get("topicId"));
            if (user == null || topic == null || !text(user, "job").matches("member|teacherleader")) {
                return reply(false);
            }
            JsonArray students = new JsonArray();
            for (JsonObject student : students(server, text(user, "classID"))) {
                if (!info(server, topic, student).has("LastUpdatedDate")) {
                    students.add(student.get("studentId"));
                }
            }
            if (students.size() == 0) {
                return reply(false);
            }
            JsonObject alert = new JsonObject();
            alert.add("topicId", topic.get("TopicID"));
            alert.add("userid", user.get("userid"));
            alert.add("studentIds", students);
            alert.addProperty("time", now());
            server.table("topicAlerts").add(alert);
            return reply(true);
        });
        server.api.put("AddTopicContent", p -> {
            JsonObject user = user(server, p);
            JsonObject topic = server.find("topics", "TopicID", p.get("topicId"));
            if (user == null || topic == null) {
                return reply(false);
            }
            for (String id : p.get("idList").split(",")) {
                JsonObject student = server.find("students", "studentId", id);
                if (student == null || !topic.getAsJsonArray("classIDs").contains(student.get("classID"))) {
                    return reply(false);
                }
            }
            JsonArray list = new JsonArray();
            String images = p.getOrDefault("images", "");
            for (JsonElement image : JsonParser.parseString(images.isEmpty() ? "[]" : images).getAsJsonArray()) {
                JsonObject item = new JsonObject();
                item.add("IMAGE_URL", image.getAsJsonObject().get("ImgUrl"));
                list.add(item);
            }
            List<String> files = new ArrayList<>(Arrays.asList(p.getOrDefault("voiceUrl", "")));
            for (JsonElement item : list) {
                files.add(text(item.getAsJsonObject(), "IMAGE_URL"));
            }
            for (String url : files) {
                if (!url.isEmpty() && !server.files.containsKey(URI.create(url).getPath())) {
                    return reply(false);
                }
            }
            if (p.getOrDefault("content", "").isEmpty() && files.size() == 1 && files.get(0).isEmpty()) {
                return reply(false);
            }
            JsonArray contents = server.table("topicContents");
            JsonObject row = new JsonObject();
            row.addProperty("id", contents.size() + 1);
            row.add("topicId", topic.get("TopicID"));
            row.add("userid", user.get("userid"));
            row.addProperty("studentIds", p.get("idList"));
            row.add("type", topic.get("TopicType"));
            row.addProperty("Title", p.getOrDefault("content", ""));
            row.addProperty("voiceUrl", p.getOrDefault("voiceUrl", ""));
            row.addProperty("voiceTime", p.getOrDefault("voiceTime", ""));
            row.add("ContentList", list);
            row.addProperty("LastUpdatedDate", now());
            contents.add(row);
            return reply(true);
        });
    }

    private static JsonObject user(SchoolServer server, Map<String, String> p) {
        JsonObject token = server.find("tokens", "token", p.getOrDefault("token", ""));
        return token == null ? null : server.find("users", "userid", text(token, "userid"));
    }

    private static List<JsonObject> students(SchoolServer server, String classId) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonElement e : server.table("students")) {
            if (text(e.getAsJsonObject(), "classID").equals(classId)) {
                students.add(e.getAsJsonObject());
            }
        }
        return students;
    }

    /** The topic as a class has it, with its counts and what the user may do (2 lead, 1 teacher). */
    private static JsonObject listInfo(SchoolServer server, JsonObject topic, String classId, String job) {
        JsonObject row = topic.deepCopy();
        List<JsonObject> students = students(server, classId);
        int done = 0;
        for (JsonObject student : students) {
            done += info(server, topic, student).has("LastUpdatedDate") ? 1 : 0;
        }
        JsonObject cls = server.find("classes", "classid", classId);
        row.addProperty("ClassID", classId);
        row.addProperty("ClassName", cls == null ? "" : text(cls, "classname"));
        row.addProperty("DoneCount", String.valueOf(done));
        row.addProperty("TotalCount", String.valueOf(students.size()));
        row.addProperty("UserType", job.equals("teacherleader") ? 2 : job.equals("member") ? 1 : 0);
        return row;
    }

    /** A student's content for the topic: all its rows' contents, the latest text, voice and date. */
    private static JsonObject info(SchoolServer server, JsonObject topic, JsonObject student) {
        JsonObject info = new JsonObject();
        for (String key : new String[] {"TopicID", "TopicType", "Title", "LIMITX"}) {
            info.add(key, topic.get(key));
        }
        info.add("StudentID", student.get("studentId"));
        info.add("StudentName", student.get("name"));
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("topicContents")) {
            JsonObject row = e.getAsJsonObject();
            if (text(row, "topicId").equals(text(topic, "TopicID"))
                    && Arrays.asList(text(row, "studentIds").split(",")).contains(text(student, "studentId"))) {
                list.addAll(row.getAsJsonArray("ContentList"));
                if (!text(row, "Title").isEmpty()) {
                    info.add("Content", row.get("Title"));
                }
                if (!text(row, "voiceUrl").isEmpty()) {
                    info.add("VoiceUrl", row.get("voiceUrl"));
                    info.add("VoiceTime", row.get("voiceTime"));
                }
                info.add("LastUpdatedDate", row.get("LastUpdatedDate"));
            }
        }
        info.addProperty("ContentList", list.toString());
        return info;
    }

    private static JsonObject months(List<JsonObject> rows, Map<String, String> p) {
        rows.sort(Comparator.comparing(Topics::month).reversed());
        int num = Integer.parseInt(p.get("num"));
        int start = !"0".equals(p.get("year")) ? Integer.parseInt(p.get("year")) * 12 + Integer.parseInt(p.get("month"))
                : rows.isEmpty() ? 0 : month(rows.get(0));
        List<JsonObject> page = new ArrayList<>();
        JsonObject next = null;
        for (JsonObject row : rows) {
            if (month(row) <= start && month(row) > start - num) {
                page.add(row);
            } else if (month(row) <= start - num && next == null) {
                next = row;
            }
        }
        JsonObject reply = reply(page);
        reply.addProperty("Year", next == null ? "0" : text(next, "TopicYear"));
        reply.addProperty("Month", next == null ? "0" : text(next, "TopicMonth"));
        return reply;
    }

    private static int month(JsonObject row) {
        return Integer.parseInt(text(row, "TopicYear")) * 12 + Integer.parseInt(text(row, "TopicMonth"));
    }

    private static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject reply(boolean success) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        return reply;
    }

    private static JsonObject reply(List<JsonObject> rows) {
        JsonObject reply = reply(true);
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        reply.add("data", data);
        return reply;
    }
}
