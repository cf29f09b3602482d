/*
 * Each public method names a remote method and its parameters, and call or post builds the query
 * URL, runs the HTTP request and turns the JSON reply into the asked-for type with one shared
 * Gson. Instance methods read the user id, garden id, class id or token from the MyApplication
 * they were built with, so they need a logged-in user; the static methods take every value as an
 * argument. Every method blocks on the network, so it must run off the main thread, except
 * AddOrEditRecipe, which starts its own thread and replies through a Handler.
 */
package net.dalravo.mobile.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.album.VideoListData;
import net.dalravo.mobile.api.Constants;
import net.dalravo.mobile.ui.bean.ClassNotifyData;
import net.dalravo.mobile.ui.bean.ItemData;
import net.dalravo.mobile.ui.bean.AlbumPhotoData;
import net.dalravo.mobile.ui.bean.AlbumPhotoData.AlbumPhoto;
import net.dalravo.mobile.ui.bean.PhotoForumInfoData;
import net.dalravo.mobile.ui.bean.PhotoForumInfoData.PhotoForumInfo;
import net.dalravo.mobile.ui.bean.ParentListData;
import net.dalravo.mobile.ui.bean.PointRuleBean;
import net.dalravo.mobile.ui.bean.ResultData;
import net.dalravo.mobile.ui.bean.CardRecordData;
import net.dalravo.mobile.ui.bean.ChildGardenListData;
import net.dalravo.mobile.ui.bean.ClassListData;
import net.dalravo.mobile.ui.bean.DepartmentListData;
import net.dalravo.mobile.ui.bean.StudentCardRecordData;
import net.dalravo.mobile.ui.bean.StudentTopicInfoData;
import net.dalravo.mobile.ui.bean.TeacherAttendItem;
import net.dalravo.mobile.recipe.RecipeData;
import net.dalravo.mobile.ui.bean.RecipeListData;
import net.dalravo.mobile.ui.bean.User;

/**
 * The web service's methods for one account: each is a GET of URL_BBCAPI_BASE + method with its
 * parameters, answered with JSON.
 */
public class ApiService {

	/**
	 * One Gson instance serves every request, from any thread.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * Read at each call, so a call made after the account changes uses whichever user is current
	 * then.
	 */
	private final MyApplication application;

	public ApiService(MyApplication application) {
		this.application = application;
	}

	public User login(String userName, String pwd) throws IOException {
		// Name and password go as query parameters, and the reply is mapped onto User; any status
		// other than 200 arrives as IOException.
		return call(User.class, "Login", "UserName", userName, "Pwd", pwd);
	}

	public Boolean SendNotice(String content, String object, String tag, String userName) throws IOException {
		return call(Boolean.class, "SendNotice", "content", content, "object", object, "tag", tag, "userName", userName);
	}

	public ArrayList<ItemData> GetNoticeReceivers(String gid) throws IOException {
		// The TypeToken keeps the generic list type that a class literal would lose, so Gson
		// builds ItemData elements rather than maps.
		return call(new TypeToken<ArrayList<ItemData>>() {}.getType(), "GetNoticeReceivers", "gid", gid);
	}

	public ClassNotifyData GetClassNotify(int gid, int pageSize, int page) throws IOException {
		return call(ClassNotifyData.class, "GetClassNotify", "gid", gid, "pageSize", pageSize, "page", page);
	}

	public String getPersonName(String personId) throws IOException {
		ResultData reply = call(ResultData.class, "GetPersonName", "PersonId", personId);
		// Unwraps commonreturn.stringvalue; a reply with no commonreturn throws
		// NullPointerException here.
		return reply.getCommonreturn().getStringvalue();
	}

	public boolean sendMessage(String receiverIds, String parentId, String content) throws IOException {
		// The sender is always the logged-in user's id; receiverIds and parentId are passed
		// through as the caller formats them.
		ResultData reply = call(ResultData.class, "SendMessage", "SendId",
				application.getCurrentUser().getLoginInfo().getUserid(), "ReceiverIds", receiverIds,
				"ParentId", parentId, "Content", content);
		return reply.getCommonreturn().isBoolvalue();
	}

	/** The photos of the class's album. */
	public List<AlbumPhoto> getClassAlbum(String classId) throws IOException {
		AlbumPhotoData data = call(AlbumPhotoData.class, "GetClassAlbum", "ClassID", classId);
		// Returns the decoded photos field, which is null when the reply has none.
		return data.photos;
	}

	/** The comments on a photo, newest first. */
	public List<PhotoForumInfo> getPhotoAlbumForum(int albumId, String fuid) throws IOException {
		PhotoForumInfoData data = call(PhotoForumInfoData.class, "GetPhotoAlbumForum", "AlbumID", albumId, "Fuid", fuid);
		return data.forums;
	}

	/** Posts the user's comment on a photo: the new comment, or null when it is refused. */
	public PhotoForumInfo sendPhotoAlbumForum(int albumId, String fuid, String content) throws IOException {
		// The comment is always credited to the logged-in user.
		return call(PhotoForumInfo.class, "SendPhotoAlbumForum", "AlbumID", albumId, "Fuid", fuid,
				"Content", content, "UserId", application.getCurrentUser().getLoginInfo().getUserid());
	}

	/** Page pageNo of pageSize of the class's videos, newest first, by day. */
	public ArrayList<VideoListData> getClassVideoList(String classId, String pageNo, String pageSize) throws IOException {
		// pageNo and pageSize are sent exactly as given; no number check is done here.
		return call(new TypeToken<ArrayList<VideoListData>>() {}.getType(), "GetClassVideoList",
				"ClassID", classId, "PageNo", pageNo, "PageSize", pageSize);
	}

	/** Posts the user's comment on the item subId names; boolvalue tells whether it was taken. */
	public ResultData publicComment(String subId, String content) throws IOException {
		return call(ResultData.class, "PublicComment", "SubId", subId, "Content", content,
				"UserId", application.getCurrentUser().getLoginInfo().getUserid());
	}

	public ChildGardenListData getChildGardenInfos() throws IOException {
		// The garden comes from the current login, not from an argument.
		return call(ChildGardenListData.class, "GetChildGardenInfos", "GardenId", application.getCurrentUser().getLoginInfo().getGardenID());
	}

	/**
	 * Null when the server cannot be reached, which the caller shows as its offline view.
	 */
	public ArrayList<DepartmentListData.DepartmentList> getDepartmentList(int gid) {
		// Only IOException becomes null; a reply Gson cannot parse throws its runtime
		// JsonSyntaxException out of this method.
		try {
			DepartmentListData data = call(DepartmentListData.class, "GetDepartmentList", "GardenId", gid);
			return data.getDepartments();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The day's attendance of the garden's teachers, named by their departments; null when the
	 * garden has no teachers.
	 */
	public TeacherAttendItem getTeacherAttendItem(int gid, String date, ArrayList<DepartmentListData.DepartmentList> departments) throws IOException {
		// departments must not be null, because it is scanned for every attendance row below.
		TeacherAttendItem item = call(TeacherAttendItem.class, "GetTeacherAttendList", "GardenId", gid, "Date", date);
		if (item.getTeacherattends() == null || item.getTeacherattends().isEmpty()) {
			return null;
		}
		// Stamps the requested date onto the item so callers know which day it covers.
		item.setDate(date);
		// Scans every department for every attendance, matching on id. With attendance department
		// 3 and departments (1,"A"), (3,"B"), dname becomes "B". With no match dname is left as
		// the reply gave it, and with several matches the last one wins.
		for (TeacherAttendItem.TeacherAttend attend : item.getTeacherattends()) {
			for (DepartmentListData.DepartmentList department : departments) {
				if (department.getDepartmentid() == attend.getDepartmentid()) {
					attend.setDname(department.getDname());
				}
			}
		}
		return item;
	}

	public ArrayList<ClassListData.ClassInfo> getClassList(int gid) throws IOException {
		ClassListData data = call(ClassListData.class, "GetClassList", "GardenId", gid);
		return data.getClasslist();
	}

	public CardRecordData getAttendanceStudentCardRecords() throws IOException {
		// The class comes from the current login's class id.
		return call(CardRecordData.class, "GetStudentCardRecords", "ClassId", application.getCurrentUser().getLoginInfo().getClassID());
	}

	public StudentCardRecordData updateStudentCardRecordNew(int persoid, int status) throws IOException {
		return call(StudentCardRecordData.class, "UpdateStudentCardRecordNew", "Persoid", persoid, "Status", status);
	}

	/** One page of a garden's recipes, newest first. */
	public ArrayList<RecipeListData.RecipeListItem> GetRecipeList(int page, int size, int gid) throws IOException {
		// Uses a TypeToken for the generic list, as GetNoticeReceivers does; page, size and gid
		// are sent as given.
		return call(new TypeToken<ArrayList<RecipeListData.RecipeListItem>>() {
		}.getType(), "GetRecipeList", "page", page, "size", size, "gid", gid);
	}

	public RecipeData GetRecipeInfo(int recipeId) throws IOException {
		return call(RecipeData.class, "GetRecipeInfo", "recipeId", recipeId);
	}

	/**
	 * Adds a recipe (recipeId "0") or changes one: its text, the pictures added (JSON list of
	 * ImgInfo) and the pictures deleted (JSON list of their ImgId...). The handler gets the reply
	 * as NetworkResult.OK with the body, or NetworkResult.ERROR; arg1 is req.
	 */
	public static void AddOrEditRecipe(final String recipeId, final String personId, final String classId,
			final String title, final String summary, final String gardenId, final String isKindergarten,
			final String imgAdd, final String imgDel, final Handler handler, final int req) {
		// A new thread for each call; the handler then delivers the message on its own looper.
		new Thread() {
			@Override
			public void run() {
				// The message starts as ERROR with arg1 set to req and arg2 set to 0, so it
				// becomes OK only when the call returns.
				Message msg = handler.obtainMessage(NetworkResult.ERROR, req, 0);
				try {
					// A null title is sent as empty text; without this, post would send the word
					// null through String.valueOf.
					JsonElement reply = call(JsonElement.class, "AddOrEditRecipe", "RecipeId", recipeId,
							"PersonId", personId, "ClassId", classId, "Title", title == null ? "" : title,
							"Summary", summary, "GardenId", gardenId, "IsKindergarten", isKindergarten,
							"ImgAdd", imgAdd, "ImgDel", imgDel);
					msg.what = NetworkResult.OK;
					msg.getData().putString(NetworkResult.data, reply.toString());
				} catch (IOException e) {
					// On failure the data entry holds the exception's text in place of a reply.
					msg.getData().putString(NetworkResult.data, String.valueOf(e));
				}
				msg.sendToTarget();
			}
		}.start();
	}

	/** The students of the user's class for a topic, with what each has done of it. */
	public StudentTopicInfoData GetTopicStudentList(String topicId) throws IOException {
		// Authenticates with the application's token rather than a user id.
		return call(StudentTopicInfoData.class, "GetTopicStudentList", "token", application.getToken(), "topicId", topicId);
	}

	/**
	 * Blocking; answers the handler with message code, the reply's JSON under NetworkResult.data
	 * (none when the call failed).
	 */
	public static void getToken(String userName, Handler handler, int code) {
		// Runs on the calling thread; the handler delivers its message on the handler's own
		// looper, whichever thread sent it.
		Message msg = handler.obtainMessage(code);
		try {
			JsonElement reply = call(JsonElement.class, "CheckLoginToken", "UserName", userName);
			msg.getData().putString(NetworkResult.data, reply.toString());
		} catch (IOException e) {
		}
		handler.sendMessage(msg);
	}

	public List<ParentListData.Parent> getParentList(int memberId) throws IOException {
		ParentListData data = call(ParentListData.class, "GetParentList", "MemberId", memberId);
		// Returns the decoded parents list, which is null when the reply has none.
		return data.getParents();
	}

	/**
	 * Uploads the picture at filePath as the avatar of the user (type 0) or of a guardian (type 1);
	 * the new picture's address comes back in commonreturn.stringvalue.
	 */
	public ResultData updatePersonAvatar(Context context, int type, String mobile, int userId, String filePath)
			throws IOException {
		// Reads the whole file into one array sized by its length cast to int, so the file must
		// fit in a single array.
		RandomAccessFile file = new RandomAccessFile(filePath, "r");
		byte[] bytes = new byte[(int) file.length()];
		file.readFully(bytes);
		file.close();
		// NO_WRAP keeps the Base64 text on one line. It is then URL-encoded because +, / and =
		// mean something in a form body: a raw + would arrive as a space.
		String photo = Base64.encodeToString(bytes, Base64.NO_WRAP);
		// The picture goes in the POST body while Type, Mobile and UserId go in the query string,
		// which keeps the long value out of the URL.
		return post(ResultData.class, "UpdatePersonAvatar", "Photo=" + URLEncoder.encode(photo, "UTF-8"),
				"Type", type, "Mobile", mobile, "UserId", userId);
	}

	/** Sets the mobile of the user (type 0) or of a guardian (type 1); commonreturn.boolvalue. */
	public ResultData updatePersonMobile(int userId, int type, String mobile) throws IOException {
		return call(ResultData.class, "UpdatePersonMobile", "UserId", userId, "Type", type, "Mobile", mobile);
	}

	public PointRuleBean operPoint(int gardenId, int actionType) throws IOException {
		return call(PointRuleBean.class, "OperPoint", "UserId", application.getCurrentUser().getLoginInfo().getUserid(),
				"Gid", gardenId, "ActionType", actionType);
	}

	/**
	 * Parameters come as name, value pairs.
	 */
	static <T> T call(Type type, String method, Object... params) throws IOException {
		// A post with no form, so the request stays a plain GET.
		return post(type, method, null, params);
	}

	/**
	 * As call; a form, when given, is posted as the body.
	 */
	static <T> T post(Type type, String method, String form, Object... params) throws IOException {
		// The method name is appended straight after the base, then &name=value for each pair; for
		// example call(T, "GetClassList", "GardenId", 5) appends GetClassList&GardenId=5.
		StringBuilder url = new StringBuilder(Constants.Http.URL_BBCAPI_BASE).append(method);
		// params must have an even length, because an odd count throws
		// ArrayIndexOutOfBoundsException at params[i + 1]. Only values are URL-encoded; names are
		// used as given.
		for (int i = 0; i < params.length; i += 2) {
			url.append('&').append(params[i]).append('=')
					.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		// Connecting and reading each time out after 15 seconds, and a timeout arrives as a
		// SocketTimeoutException, which is an IOException.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		if (form != null) {
			// Setting doOutput and writing a body makes HttpURLConnection send a POST; without a
			// form the request stays a GET.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		// Any status other than 200 becomes an IOException naming the method and code, so an error
		// page is never handed to Gson.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(method + ": HTTP " + connection.getResponseCode());
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at end of stream, which ends the loop; the whole body is buffered in
		// memory before parsing.
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		in.close();
		// Decodes the body as UTF-8. A body that does not fit type throws Gson's runtime
		// JsonSyntaxException, which is not an IOException.
		return GSON.fromJson(body.toString("UTF-8"), type);
	}
}
