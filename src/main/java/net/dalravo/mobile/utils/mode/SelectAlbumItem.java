/*
 * An immutable pair for one folder-list row: the folder's name and its picture count, both fixed
 * at construction.
 */
package net.dalravo.mobile.utils.mode;

/**
 * A row of the folder list: the folder's name and how many pictures it holds.
 */
public class SelectAlbumItem {

	private final String albumFileName;
	private final int albumFilePicNumber;

	public SelectAlbumItem(String albumFileName, int albumFilePicNumber) {
		this.albumFileName = albumFileName;
		this.albumFilePicNumber = albumFilePicNumber;
	}

	public String getAlbumFileName() {
		return albumFileName;
	}

	public int getAlbumFilePicNumber() {
		return albumFilePicNumber;
	}
}
