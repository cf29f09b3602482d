/*
 * Server stand-in: logging in, and the garden facts asked right after.
 */
package stubserver;

import com.google.gson.JsonObject;

public class Accounts {

    static void register(SchoolServer server) {
        server.api.put("Login", p -> {
            JsonObject user = server.find("users", "userName", p.get("UserName"));
            if (user == null || !user.get("password").getAsString().equals(p.get("Pwd"))) {
                return error(-1, "用户名或密码错误");
            }
            return login(user);
        });
        server.api.put("DirectLoginByUser", p -> {
            JsonObject user = server.find("users", "userid", p.get("UserId"));
            return user == null ? error(-1, "用户不存在") : login(user);
        });
        server.asmx.put("GetProvinceByGid", p -> {
            JsonObject garden = server.find("gardens", "gid", p.get("gid"));
            JsonObject commonreturn = new JsonObject();
            commonreturn.addProperty("intvalue", garden == null ? 0 : garden.get("provinceId").getAsInt());
            JsonObject reply = new JsonObject();
            reply.add("commonreturn", commonreturn);
            return reply;
        });
    }

    private static JsonObject login(JsonObject user) {
        if (user.has("opened") && !user.get("opened").getAsBoolean()) {
            return error(-6, "服务未开通");
        }
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.remove("opened");
        JsonObject reply = error(0, "");
        reply.add("LoginInfo", info);
        return reply;
    }

    private static JsonObject error(int code, String info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ErrorCode", code);
        reply.addProperty("ErrorInfo", info);
        return reply;
    }
}
