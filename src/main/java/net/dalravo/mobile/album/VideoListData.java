/*
 * One day of class videos: the day's label, indatel, and its datas list, with getters only.
 */
package net.dalravo.mobile.album;

import java.util.ArrayList;

/**
 * The class videos of one day.
 */
public class VideoListData {

	private String indatel;
	private ArrayList<VideoData> datas;

	public String getIndatel() {
		return indatel;
	}

	public ArrayList<VideoData> getDatas() {
		return datas;
	}
}
