/*
 * Holds the garden-level mode settings and a list of ModeInfo features. Only isOpenMode has a
 * setter, so that flag can be changed locally while the rest stay as received.
 */
package net.dalravo.mobile.ui.bean;

import java.util.List;

/**
 * The garden's feature modes for a person: whether modes apply (isOpenMode), the garden's mode
 * type and price, and each feature's state (modeStatus 1 = open).
 */
public class PersonModeInfo {

	private int isOpenMode;
	private int gardenModeType;
	/**
	 * A double, so the value may hold fractions, e.g. 9.5.
	 */
	private double gardenModeValue;
	private List<ModeInfo> modeList;

	public int getIsOpenMode() {
		return isOpenMode;
	}

	public void setIsOpenMode(int isOpenMode) {
		this.isOpenMode = isOpenMode;
	}

	public int getGardenModeType() {
		return gardenModeType;
	}

	public double getGardenModeValue() {
		return gardenModeValue;
	}

	public List<ModeInfo> getModeList() {
		return modeList;
	}

	public static class ModeInfo {
		private String modeName;
		private String modeKey;
		private int modeStatus;

		public String getModeName() {
			return modeName;
		}

		public String getModeKey() {
			return modeKey;
		}

		public int getModeStatus() {
			return modeStatus;
		}
	}
}
