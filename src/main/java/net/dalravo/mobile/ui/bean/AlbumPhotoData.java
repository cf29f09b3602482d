/*
 * The photos list is a public field. Each AlbumPhoto exposes AlbumID and Fuid directly, and its
 * picture addresses only through getters.
 */
package net.dalravo.mobile.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The photos of a class album.
 */
public class AlbumPhotoData {

	public ArrayList<AlbumPhoto> photos;

	/**
	 * One photo: the album it is in (AlbumID) and its id there (Fuid), which name its comments.
	 */
	public static class AlbumPhoto implements Serializable {

		/**
		 * A fixed version id keeps earlier serialized photos readable after compatible changes.
		 */
		private static final long serialVersionUID = 1L;

		public int AlbumID;
		public String Fuid;
		private String FullName;
		private String ThumbnailWebUrl;

		/** The full-size picture, or null. */
		public String getFullName() {
			return FullName;
		}

		public String getThumbnailWebUrl() {
			return ThumbnailWebUrl;
		}
	}
}
