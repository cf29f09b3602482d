package net.dalravo.mobile.ui.bean;

import java.util.List;

/**
 * The parent's modes (GetPersonAppModeList): IsOpenMode 1 opens the modes whose status is 1, 3
 * asks for an order (GardenModeType 2: the parent orders, 1: the garden pays); each mode's key is
 * its label in \\uXXXX form.
 */
public class PersonModeInfo {

	private int IsOpenMode;
	private int GardenModeType;
	private float GardenModeValue;
	private List<ModeInfo> ModeList;

	public int getIsOpenMode() {
		return IsOpenMode;
	}

	public void setIsOpenMode(int isOpenMode) {
		IsOpenMode = isOpenMode;
	}

	public int getGardenModeType() {
		return GardenModeType;
	}

	public float getGardenModeValue() {
		return GardenModeValue;
	}

	public List<ModeInfo> getModeList() {
		return ModeList;
	}

	public static class ModeInfo {
		private String ModeName;
		private String ModeKey;
		private int ModeStatus;

		public String getModeName() {
			return ModeName;
		}

		public String getModeKey() {
			return ModeKey;
		}

		public int getModeStatus() {
			return ModeStatus;
		}
	}
}
