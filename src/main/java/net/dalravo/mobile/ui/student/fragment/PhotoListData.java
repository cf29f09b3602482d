/*
 * Plain holders for photo-list data; SinglePhotoData is Serializable, so a list of them can travel
 * in an Intent extra, which is how ViewPhotoActivity receives them.
 */
package net.dalravo.mobile.ui.student.fragment;

import java.io.Serializable;

/**
 * Photos by day; a single photo is its file and its thumbnail.
 */
public class PhotoListData {

	public static class DayData {

		public static class SinglePhotoData implements Serializable {
			private String filepath;
			private String thumburl;

			public String getFilepath() {
				return filepath;
			}

			public void setFilepath(String filepath) {
				this.filepath = filepath;
			}

			public void setThumburl(String thumburl) {
				this.thumburl = thumburl;
			}
		}
	}
}
