/*
 * Holds the package list of the reply; each PackageInfo carries an id, name, description, price
 * and start and end dates, with getters only for the id, name and description.
 */
package net.dalravo.mobile.businessorder;

import java.util.ArrayList;

/**
 * The garden's packages (GetPackageListByGid); dates are "yyyy/MM/dd".
 */
public class BusinessOrderBean {

	private ArrayList<PackageInfo> data;

	public ArrayList<PackageInfo> getData() {
		return data;
	}

	public static class PackageInfo {
		private int Id;
		public String PackName;
		private String PackDesc;
		public float price;
		public String startDate;
		public String endDate;

		public int getId() {
			return Id;
		}

		public String getPackName() {
			return PackName;
		}

		public String getPackDesc() {
			return PackDesc;
		}
	}
}
