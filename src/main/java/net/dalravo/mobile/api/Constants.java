/*
 * Gathers shared constants: service addresses, page sizes and key names for credentials and a
 * session token. Http has a private constructor, so its members are reached only statically.
 */
package net.dalravo.mobile.api;

import net.dalravo.mobile.service.ServerContents;

public class Constants {
	public static final String FindSecret = "http://sysadmin.example/getpassword/MobileRecoverPassword.aspx";
	public static final String UPDATE_URL = "http://api.example/photo.asmx/GetAppVersion?appid=218&version=";

	public static class Http {

		private Http() {
		}

		public static String URL_BASE = "http://api.example/photo.asmx/";

		/**
		 * Built once when Http is initialized, and ends in Method= so a method name can be
		 * appended.
		 */
		public static String URL_BBCAPI_BASE = ServerContents.Root_WebService
				+ "?Format=Json&Auth=YOUR_AUTH&AppKey=YOUR_APP_KEY&Method=";
		public static final String CONTENT_TYPE_JSON = "application/json";

		public static final int PAGE_SIZE = 10;
		public static final int Garden_Recipe_PAGE_SIZE = 10;
		public static final int Home_PAGE_SIZE = 3;

		public static final String USERNAME = "username";
		public static final String PASSWORD = "password";
		public static final String SESSION_TOKEN = "sessionToken";

		// 自助点餐的URL
		public static String Url_SelfService = "http://order.example:58081/order-api/";
		public static String Url_Formal_SelfService = "http://order.example:58081/order-api/";
		public static String Url_Test_SelfService = "http://203.0.113.125:48086/order-api/";
		public static String aliDesEncode = "YOUR_DES_KEY";
	}
}
