package net.dalravo.mobile.service;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.api.Constants;
import net.dalravo.mobile.recipe.RecipeData;
import net.dalravo.mobile.ui.bean.ChildGardenListData;
import net.dalravo.mobile.ui.bean.RecipeListData;
import net.dalravo.mobile.ui.bean.User;

/**
 * The web service's methods for one account: each is a GET of URL_BBCAPI_BASE + method with its
 * parameters, answered with JSON.
 */
public class ApiService {

	private static final Gson GSON = new Gson();

	private final MyApplication application;

	public ApiService(MyApplication application) {
		this.application = application;
	}

	public User login(String userName, String pwd) throws IOException {
		return call(User.class, "Login", "UserName", userName, "Pwd", pwd);
	}

	/** One page of a garden's recipes, newest first. */
	public ArrayList<RecipeListData.RecipeListItem> GetRecipeList(int page, int size, int gid) throws IOException {
		return call(new TypeToken<ArrayList<RecipeListData.RecipeListItem>>() {
		}.getType(), "GetRecipeList", "page", page, "size", size, "gid", gid);
	}

	public RecipeData GetRecipeInfo(int recipeId) throws IOException {
		return call(RecipeData.class, "GetRecipeInfo", "recipeId", recipeId);
	}

	/** The gardens under the account's garden. */
	public ChildGardenListData getChildGardenInfos() throws IOException {
		return call(ChildGardenListData.class, "GetChildGardenInfos", "gid",
				application.getUser_2().getLoginInfo().getGardenID());
	}

	/**
	 * Adds a recipe (recipeId "0") or changes one: its text, the pictures added (JSON list of
	 * ImgInfo) and the pictures deleted (JSON list of their ImgId...). The handler gets the reply
	 * as NetworkResult.OK with the body, or NetworkResult.ERROR; arg1 is req.
	 */
	public static void AddOrEditRecipe(final String recipeId, final String personId, final String classId,
			final String title, final String summary, final String gardenId, final String isKindergarten,
			final String imgAdd, final String imgDel, final Handler handler, final int req) {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(NetworkResult.ERROR, req, 0);
				try {
					JsonElement reply = call(JsonElement.class, "AddOrEditRecipe", "RecipeId", recipeId,
							"PersonId", personId, "ClassId", classId, "Title", title == null ? "" : title,
							"Summary", summary, "GardenId", gardenId, "IsKindergarten", isKindergarten,
							"ImgAdd", imgAdd, "ImgDel", imgDel);
					msg.what = NetworkResult.OK;
					msg.getData().putString(NetworkResult.data, reply.toString());
				} catch (IOException e) {
					msg.getData().putString(NetworkResult.data, String.valueOf(e));
				}
				msg.sendToTarget();
			}
		}.start();
	}

	/**
	 * Parameters come as name, value pairs.
	 */
	static <T> T call(Type type, String method, Object... params) throws IOException {
		StringBuilder url = new StringBuilder(Constants.Http.URL_BBCAPI_BASE).append(method);
		for (int i = 0; i < params.length; i += 2) {
			url.append('&').append(params[i]).append('=')
					.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(method + ": HTTP " + connection.getResponseCode());
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return GSON.fromJson(body.toString("UTF-8"), type);
	}
}
