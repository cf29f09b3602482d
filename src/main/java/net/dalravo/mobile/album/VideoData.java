/*
 * One entry of a day's datas list: a file path and a name, with getters only.
 */
package net.dalravo.mobile.album;

/**
 * One class video: its address and its name.
 */
public class VideoData {

	private String filepath;
	private String filename;

	public String getFilepath() {
		return filepath;
	}

	public String getFilename() {
		return filename;
	}
}
