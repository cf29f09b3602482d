/*
 * Pairs a success flag with a nested TokenData whose only value is the token string.
 */
package net.dalravo.mobile.ui.bean;

/**
 * The reply of the token call.
 */
public class CheckLoginTokenData {

	private boolean success;
	private TokenData data;

	public boolean isSuccess() {
		return success;
	}

	public TokenData getData() {
		return data;
	}

	public static class TokenData {
		private String token;

		public String getToken() {
			return token;
		}
	}
}
