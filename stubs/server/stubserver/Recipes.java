/*
 * Server stand-in: the gardens' recipes (list, detail, add or edit with pictures put into the
 * storage bucket) and the gardens under a garden.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URL;
import java.util.List;

public class Recipes {

    static void register(SchoolServer server) {
        server.api.put("GetRecipeList", p -> {
            List<JsonObject> rows = server.rows("recipes", "gid", p.get("gid"));
            rows.sort((a, b) -> b.get("createtime").getAsString().compareTo(a.get("createtime").getAsString()));
            int size = Integer.parseInt(p.get("size"));
            int from = (Integer.parseInt(p.get("page")) - 1) * size;
            JsonArray page = new JsonArray();
            for (JsonObject recipe : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
                JsonArray pics = recipe.getAsJsonArray("imgList");
                JsonObject item = new JsonObject();
                item.add("recipeId", recipe.get("recipeId"));
                item.add("createtime", recipe.get("createtime"));
                item.addProperty("picCount", pics.size());
                item.add("picUrl", pics.size() > 0 ? pics.get(0).getAsJsonObject().get("picurl") : null);
                page.add(item);
            }
            return page;
        });
        server.api.put("GetRecipeInfo", p -> {
            JsonObject recipe = server.find("recipes", "recipeId", p.get("recipeId"));
            if (recipe == null) {
                throw new IllegalArgumentException("no recipe " + p.get("recipeId"));
            }
            return recipe;
        });
        server.api.put("AddOrEditRecipe", p -> {
            JsonArray recipes = server.table("recipes");
            JsonObject recipe = server.find("recipes", "recipeId", p.get("RecipeId"));
            JsonArray added = p.get("ImgAdd").isEmpty() ? new JsonArray() : JsonParser.parseString(p.get("ImgAdd")).getAsJsonArray();
            boolean ok = "0".equals(p.get("RecipeId")) || recipe != null && recipe.get("gid").getAsString().equals(p.get("GardenId"));
            for (JsonElement img : added) {
                ok &= server.files.containsKey(new URL(img.getAsJsonObject().get("ImgUrl").getAsString()).getPath());
            }
            if (ok && recipe == null) {
                recipe = new JsonObject();
                recipe.addProperty("recipeId", nextId(recipes, "recipeId"));
                recipe.addProperty("gid", Integer.parseInt(p.get("GardenId")));
                recipe.addProperty("createtime", now());
                recipe.add("imgList", new JsonArray());
                recipes.add(recipe);
            }
            if (ok) {
                JsonArray pics = recipe.getAsJsonArray("imgList");
                recipe.addProperty("summary", p.get("Summary"));
                recipe.addProperty("personId", p.get("PersonId"));
                if (!p.get("ImgDel").isEmpty()) {
                    for (JsonElement img : JsonParser.parseString(p.get("ImgDel")).getAsJsonArray()) {
                        String id = img.getAsJsonObject().get("ImgId").getAsString();
                        pics.asList().removeIf(pic -> pic.getAsJsonObject().get("attchmentId").getAsString().equals(id));
                    }
                }
                JsonArray all = new JsonArray();
                recipes.forEach(r -> all.addAll(r.getAsJsonObject().getAsJsonArray("imgList")));
                for (JsonElement img : added) {
                    JsonObject pic = new JsonObject();
                    pic.addProperty("attchmentId", nextId(all, "attchmentId"));
                    pic.add("picurl", img.getAsJsonObject().get("ImgUrl"));
                    pic.add("createtime", img.getAsJsonObject().get("ImgCreateTime"));
                    pic.add("Summary", img.getAsJsonObject().get("ImgFileKey"));
                    pics.add(pic);
                    all.add(pic);
                }
            }
            JsonObject commonreturn = new JsonObject();
            commonreturn.addProperty("boolvalue", ok);
            JsonObject reply = new JsonObject();
            reply.add("commonreturn", commonreturn);
            return reply;
        });
        server.api.put("GetChildGardenInfos", p -> {
            JsonArray gardens = new JsonArray();
            server.rows("gardens", "parentGid", p.get("GardenId")).forEach(gardens::add);
            JsonObject reply = new JsonObject();
            reply.add("gardeninfos", gardens);
            return reply;
        });
    }

    private static int nextId(JsonArray rows, String key) {
        int max = 0;
        for (JsonElement row : rows) {
            max = Math.max(max, row.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date());
    }
}
