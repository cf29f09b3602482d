/*
 * Server stand-in: the attendance of a garden's children and teachers, its departments, classes
 * and child gardens, and the teacher's sign-out of the class's children. The card records in the
 * store are today's; a teacher's record is dated by how many days ago it was.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

public class Attendance {

    static void register(SchoolServer server) {
        server.api.put("GetDepartmentList", p -> {
            JsonArray departments = new JsonArray();
            server.rows("departments", "gid", p.get("GardenId")).forEach(departments::add);
            return reply("departments", departments);
        });
        server.api.put("GetTeacherAttendList", p -> {
            LocalDate day = LocalDate.parse(p.get("Date"));
            JsonArray attends = new JsonArray();
            for (JsonObject user : server.rows("users", "gardenID", p.get("GardenId"))) {
                String job = user.get("job").getAsString();
                if (!job.equals("member") && !job.equals("teacherleader")) {
                    continue;
                }
                JsonObject attend = new JsonObject();
                attend.addProperty("departmentid", user.get("departmentID").getAsInt());
                attend.add("tname", user.get("cname"));
                attend.addProperty("intime", "");
                attend.addProperty("leavetime", "");
                for (JsonObject record : server.rows("teacherAttends", "userid", user.get("userid").getAsString())) {
                    if (LocalDate.now().minusDays(record.get("daysAgo").getAsInt()).equals(day)) {
                        attend.add("intime", record.get("intime"));
                        attend.add("leavetime", record.get("leavetime"));
                    }
                }
                attends.add(attend);
            }
            return reply("teacherattends", attends);
        });
        server.api.put("GetClassList", p -> {
            JsonArray classes = new JsonArray();
            for (JsonObject row : server.rows("classes", "gid", p.get("GardenId"))) {
                int all = 0;
                int attend = 0;
                for (JsonObject record : server.rows("cardRecords", "ClassId", row.get("classid").getAsString())) {
                    all++;
                    attend += record.get("InTime").getAsString().isEmpty() ? 0 : 1;
                }
                JsonObject info = row.deepCopy();
                info.addProperty("allnumber", all);
                info.addProperty("attendnumber", attend);
                classes.add(info);
            }
            return reply("classlist", classes);
        });
        server.api.put("GetStudentCardRecords", p -> {
            JsonArray records = new JsonArray();
            int left = 0;
            for (JsonObject row : server.rows("cardRecords", "ClassId", p.get("ClassId"))) {
                JsonObject record = row.deepCopy();
                boolean leave = !row.get("LeaveTime").getAsString().isEmpty();
                record.addProperty("IsRecord", !row.get("InTime").getAsString().isEmpty());
                record.addProperty("IsLeave", leave);
                left += leave ? 1 : 0;
                records.add(record);
            }
            JsonObject reply = reply("cardrecords", records);
            reply.addProperty("signAllNumber", records.size());
            reply.addProperty("signExitNumber", left);
            return reply;
        });
        // Status 3 signs a child out, once.
        server.api.put("UpdateStudentCardRecordNew", p -> {
            JsonObject record = server.find("cardRecords", "Persoid", p.get("Persoid"));
            int code = record == null || !"3".equals(p.get("Status")) ? -1
                    : record.get("LeaveTime").getAsString().isEmpty() ? 0 : -2;
            if (code == 0) {
                record.addProperty("LeaveTime", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errorCode", code);
            return reply;
        });
    }

    private static JsonObject reply(String key, JsonArray rows) {
        JsonObject reply = new JsonObject();
        reply.add(key, rows);
        return reply;
    }
}
