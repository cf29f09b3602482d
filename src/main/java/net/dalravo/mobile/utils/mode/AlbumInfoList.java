/*
 * Holds one picture folder's name and directory, plus a live list of its pictures that callers
 * fill through getInfoList.
 */
package net.dalravo.mobile.utils.mode;

import java.util.ArrayList;

/**
 * One folder of the device's pictures.
 */
public class AlbumInfoList {

	private final String name;
	private final String dir;
	private final ArrayList<AlbumItemInfo> infoList = new ArrayList<AlbumItemInfo>();

	public AlbumInfoList(String name, String dir) {
		this.name = name;
		this.dir = dir;
	}

	public String getName() {
		return name;
	}

	public String getDir() {
		return dir;
	}

	/**
	 * Returns the field itself, so items added through it belong to this folder.
	 */
	public ArrayList<AlbumItemInfo> getInfoList() {
		return infoList;
	}
}
