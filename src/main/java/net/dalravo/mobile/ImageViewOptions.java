/*
 * Lazily builds and caches display presets for the Universal Image Loader. Each getter checks its
 * static field, builds the preset on the first call, stores it and returns that same instance on
 * later calls. All presets cache in memory and on disc. They differ in placeholder drawables, in
 * the displayer (a 200 ms fade-in or corners rounded to 15 pixels) and in whether bitmaps are
 * decoded as RGB_565.
 */
package net.dalravo.mobile;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import net.alrovio.dalravo.R;

public class ImageViewOptions {

	/**
	 * Each field stays null until its getter first runs, and nothing else in this class assigns
	 * them.
	 */
	private static DisplayImageOptions samplePicOptions = null;
	private static DisplayImageOptions personPicOptions = null;
	private static DisplayImageOptions roundPersonPicOptions = null;
	private static DisplayImageOptions ChatPicOptions = null;
	private static DisplayImageOptions WendapersonPicOptions=null;


	public static DisplayImageOptions getSamplePicOptions()
	{
		if (samplePicOptions == null)	
		{
			samplePicOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_new)
				.showImageForEmptyUri(R.drawable.loading_new)
				.showImageOnFail(R.drawable.loading_new)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(200))
				.build();
		}
		return samplePicOptions;
	}

	
	/**
	 * Builds the same settings as getSamplePicOptions, but as a separate instance kept in its own
	 * field.
	 */
	public static DisplayImageOptions getPersonPicOptions()
	{
		if (personPicOptions == null)	
		{
			personPicOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_new)
				.showImageForEmptyUri(R.drawable.loading_new)
				.showImageOnFail(R.drawable.loading_new)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(200))
				.build();
		}
		return personPicOptions;
	}
	
	/**
	 * 头象为圆角 
	 */
	public static DisplayImageOptions getRoundPersonPicOptions()
	{
		if (roundPersonPicOptions == null)	
		{
			roundPersonPicOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_new)
				.showImageForEmptyUri(R.drawable.loading_new)
				.showImageOnFail(R.drawable.loading_new)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(15))
				.build();
		}
		return roundPersonPicOptions;
	}
	/***
	 * 聊天的图片显示动画
	 */
	public static DisplayImageOptions getChatPicOptions()
	{
		// Rounds corners like the round avatar preset and also decodes as RGB_565, which takes two
		// bytes per pixel instead of the four of ARGB_8888.
		if (ChatPicOptions == null)	
		{
			ChatPicOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_new)
				.showImageForEmptyUri(R.drawable.loading_new)
				.showImageOnFail(R.drawable.loading_new)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(15))
				.build();
				
		}
		return ChatPicOptions;
	}
	public static DisplayImageOptions getWendaPersonPicOptions()
	{
		// Unlike the other presets, this one shows one drawable while loading and a different one
		// for an empty URI or a failure. It sets no displayer, so the library's default is used.
		if (WendapersonPicOptions == null)	
		{
			WendapersonPicOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.parent_woman_default)
				.showImageOnFail(R.drawable.parent_woman_default)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		}
		return WendapersonPicOptions;
	}

}
