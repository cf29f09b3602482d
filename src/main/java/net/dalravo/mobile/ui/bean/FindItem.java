/*
 * Plain mutable row: every field has a getter and a setter. Nothing here ties showLogo to whether
 * drawableId or logo and url are filled, so callers must set the fields that match the kind of
 * row.
 */
package net.dalravo.mobile.ui.bean;

/**
 * A row of the find tab: a fixed screen (drawable) or a server app (logo and url).
 */
public class FindItem {

	private int drawableId;
	private boolean showLogo;
	private String title;
	private String logo;
	private String url;

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public boolean isShowLogo() {
		return showLogo;
	}

	public void setShowLogo(boolean showLogo) {
		this.showLogo = showLogo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
