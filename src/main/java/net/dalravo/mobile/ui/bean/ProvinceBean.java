package net.dalravo.mobile.ui.bean;

public class ProvinceBean {

	private CommonReturn commonreturn;

	public CommonReturn getCommonreturn() {
		return commonreturn;
	}

	/**
	 * The common result object of the photo.asmx calls.
	 */
	public static class CommonReturn {
		private int intvalue;

		public int getIntvalue() {
			return intvalue;
		}
	}
}
