/*
 * A mutable bean for one grid picture; callers set its id, path and clouded flag after
 * construction.
 */
package net.dalravo.mobile.utils.mode;

/**
 * One picture of a picture grid: a local file (id is its media store id, "0" for a camera shot)
 * or, when clouded, one already on the server, whose path is then its URL.
 */
public class AlbumItemInfo {

	private String id;
	private String path;
	private boolean clouded;
	private String coverPictureURL;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isClouded() {
		return clouded;
	}

	public void setClouded(boolean clouded) {
		this.clouded = clouded;
	}

	public String getCoverPictureURL() {
		return coverPictureURL;
	}
}
