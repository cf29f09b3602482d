/*
 * Server stand-in: the main screen's calls (modes, packages and their orders, the token, the
 * guardians, avatars, mobiles and points).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Home {

    static void register(SchoolServer server) {
        server.asmx.put("GetPersonAppModeList", p -> {
            for (JsonObject row : server.rows("personModes", "PersonId", p.get("PersonId"))) {
                if (row.get("gid").getAsString().equals(p.get("uGardenId"))) {
                    return row;
                }
            }
            if (server.find("users", "userid", p.get("PersonId")) == null) {
                return "";
            }
            JsonObject closed = new JsonObject();
            closed.addProperty("PersonId", Integer.parseInt(p.get("PersonId")));
            closed.addProperty("gid", p.get("uGardenId"));
            closed.addProperty("isOpenMode", 0);
            closed.add("modeList", new JsonArray());
            return closed;
        });
        server.asmx.put("GetUserPackageLeftDays", p -> {
            long end = Long.MIN_VALUE;
            for (JsonObject record : paid(server, p.get("uId"))) {
                end = Math.max(end, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(record.get("EndDate").getAsString()).getTime());
            }
            return common("intvalue", end == Long.MIN_VALUE ? -9999 : (int) Math.floorDiv(end - System.currentTimeMillis(), 86400000L));
        });
        server.asmx.put("GetIsShowGardenExpandInfo", p -> {
            JsonObject info = server.find("gardenExpandInfo", "gid", p.get("gid"));
            JsonObject reply = common("boolvalue", info != null && info.get("show").getAsBoolean());
            reply.getAsJsonObject("commonreturn").addProperty("stringvalue", info == null ? "" : info.get("shareParkUrl").getAsString());
            return reply;
        });
        server.asmx.put("GetUserOrderPackList", p -> {
            JsonArray data = new JsonArray();
            server.rows("orderRecords", "uid", p.get("uId")).forEach(data::add);
            return data(data);
        });
        server.asmx.put("GetPackageListByGid", p -> {
            JsonArray data = new JsonArray();
            server.rows("packages", "Gid", p.get("Gid")).forEach(data::add);
            return data(data);
        });
        server.asmx.put("APRecord", p -> {
            JsonObject record = order(server, p, "AP");
            JsonObject reply = server.store.getAsJsonObject("payAccount").deepCopy();
            reply.addProperty("is_create_order", record != null);
            reply.addProperty("APNo", record == null ? "" : record.get("APNo").getAsString());
            return reply;
        });
        server.asmx.put("WxAPRecord", p -> {
            JsonObject record = order(server, p, "WX");
            JsonObject reply = server.store.getAsJsonObject("payAccount").deepCopy();
            reply.addProperty("is_create_order", record != null);
            if (record != null) {
                reply.addProperty("out_trade_no", record.get("APNo").getAsString());
                reply.addProperty("prepayid", "prepay" + record.get("APNo").getAsString());
                reply.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            }
            return reply;
        });
        server.asmx.put("GetWxPayDetail", p -> {
            JsonObject record = server.find("orderRecords", "APNo", p.get("trade_no"));
            return common("boolvalue", record != null && record.get("uid").getAsString().equals(p.get("uId"))
                    && record.get("APStatus").getAsString().equals("TRADE_SUCCESS"));
        });
        server.api.put("CheckLoginToken", p -> {
            JsonObject user = server.find("users", "userName", p.get("UserName"));
            JsonObject reply = new JsonObject();
            reply.addProperty("success", user != null);
            if (user != null) {
                JsonObject token = new JsonObject();
                token.addProperty("token", UUID.randomUUID().toString());
                token.addProperty("userid", user.get("userid").getAsInt());
                server.table("tokens").add(token);
                reply.add("data", token);
            }
            return reply;
        });
        server.api.put("GetParentList", p -> {
            JsonArray parents = new JsonArray();
            server.rows("guardians", "memberId", p.get("MemberId")).forEach(parents::add);
            JsonObject reply = new JsonObject();
            reply.add("parents", parents);
            return reply;
        });
        server.api.put("UpdatePersonAvatar", p -> {
            JsonObject person = person(server, p);
            String url = "";
            if (person != null) {
                String path = "/files/avatar_" + p.get("Type") + "_" + p.get("UserId") + "_" + server.files.size() + ".jpg";
                server.files.put(path, Base64.getDecoder().decode(p.get("Photo")));
                url = "http://api.example" + path;
                person.addProperty(p.get("Type").equals("0") ? "logo" : "avatar", url);
            }
            return common("stringvalue", url);
        });
        server.api.put("UpdatePersonMobile", p -> {
            JsonObject person = person(server, p);
            boolean ok = person != null && p.get("Mobile").matches("1[3-9]\\d{9}");
            if (ok) {
                person.addProperty(p.get("Type").equals("0") ? "phone" : "tel", p.get("Mobile"));
            }
            return common("boolvalue", ok);
        });
        server.api.put("OperPoint", p -> {
            JsonObject rule = server.find("pointRules", "actionType", p.get("ActionType"));
            int total = 0;
            if (rule != null) {
                JsonObject point = new JsonObject();
                point.addProperty("userid", Integer.parseInt(p.get("UserId")));
                point.addProperty("gid", p.get("Gid"));
                point.addProperty("actionType", rule.get("actionType").getAsInt());
                point.addProperty("point", rule.get("point").getAsInt());
                server.table("points").add(point);
            }
            for (JsonObject point : server.rows("points", "userid", p.get("UserId"))) {
                total += point.get("point").getAsInt();
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("point", rule == null ? 0 : rule.get("point").getAsInt());
            reply.addProperty("total", total);
            return reply;
        });
    }

    /** The user's paid order records. */
    private static List<JsonObject> paid(SchoolServer server, String uid) {
        List<JsonObject> paid = server.rows("orderRecords", "uid", uid);
        paid.removeIf(row -> !row.get("APStatus").getAsString().equals("TRADE_SUCCESS"));
        return paid;
    }

    /** A new unpaid order of the package that recordInfo names, for its user; null when it names none. */
    private static JsonObject order(SchoolServer server, Map<String, String> p, String prefix) {
        JsonObject info = JsonParser.parseString(p.get("recordInfo")).getAsJsonObject();
        JsonObject pack = info.has("PayObjectId") ? server.find("packages", "Id", info.get("PayObjectId").getAsString()) : null;
        if (pack == null || !info.get("APUserId").getAsString().equals(p.get("uid")) || info.get("APValue").getAsFloat() <= 0) {
            return null;
        }
        JsonObject record = new JsonObject();
        record.addProperty("APNo", String.format("%s%04d", prefix, server.table("orderRecords").size() + 1));
        record.addProperty("uid", Integer.parseInt(p.get("uid")));
        record.addProperty("PayObjectId", pack.get("Id").getAsInt());
        record.addProperty("APValue", info.get("APValue").getAsFloat());
        record.addProperty("StartDate", pack.get("startDate").getAsString() + " 00:00:00");
        record.addProperty("EndDate", pack.get("endDate").getAsString() + " 00:00:00");
        record.addProperty("APStatus", "WAIT_BUYER_PAY");
        server.table("orderRecords").add(record);
        return record;
    }

    /** Type 0: the user UserId; 1: the guardian UserId. */
    private static JsonObject person(SchoolServer server, Map<String, String> p) {
        return p.get("Type").equals("0") ? server.find("users", "userid", p.get("UserId"))
                : server.find("guardians", "id", p.get("UserId"));
    }

    private static JsonObject common(String key, Object value) {
        JsonObject commonreturn = new JsonObject();
        if (value instanceof Boolean) {
            commonreturn.addProperty(key, (Boolean) value);
        } else if (value instanceof Number) {
            commonreturn.addProperty(key, (Number) value);
        } else {
            commonreturn.addProperty(key, (String) value);
        }
        JsonObject reply = new JsonObject();
        reply.add("commonreturn", commonreturn);
        return reply;
    }

    private static JsonObject data(JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }
}
