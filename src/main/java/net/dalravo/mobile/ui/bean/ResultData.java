/*
 * Wraps one CommonReturn with three getter-only values; which one matters depends on the call, as
 * ProvinceBean reads intvalue. commonreturn is public as well as having a getter.
 */
package net.dalravo.mobile.ui.bean;

/**
 * The common reply of the server's calls: the result as a flag, a text or a number.
 */
public class ResultData {

	public CommonReturn commonreturn;

	public CommonReturn getCommonreturn() {
		return commonreturn;
	}

	public static class CommonReturn {
		private boolean boolvalue;
		private String stringvalue;
		private int intvalue;

		public boolean isBoolvalue() {
			return boolvalue;
		}

		public String getStringvalue() {
			return stringvalue;
		}

		public int getIntvalue() {
			return intvalue;
		}
	}
}
