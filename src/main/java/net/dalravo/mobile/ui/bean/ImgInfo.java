/*
 * Immutable: the constructor sets the URL, storage key and creation time once, and the class
 * offers no getters.
 */
package net.dalravo.mobile.ui.bean;

/**
 * A picture just put into the storage bucket, as it is sent with the recipe.
 */
public class ImgInfo {

	private final String ImgUrl;
	private final String ImgFileKey;
	private final String ImgCreateTime;

	public ImgInfo(String imgUrl, String imgFileKey, String imgCreateTime) {
		ImgUrl = imgUrl;
		ImgFileKey = imgFileKey;
		ImgCreateTime = imgCreateTime;
	}
}
