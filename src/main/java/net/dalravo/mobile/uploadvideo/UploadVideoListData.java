/*
 * Holds the upload queue in two forms. VideoUploadJsonData rows are what the list file stores, and
 * UploadVideoListFragment.load reads the whole object through jacksons. load then wraps each
 * stored row in a VideoUploadData for the running queue. The wrapper adds setters for what an
 * upload changes and a link to the UploadVideo that sends the row.
 */
package net.dalravo.mobile.uploadvideo;

import java.util.ArrayList;

/**
 * The saved upload list: its rows as JSON and their count.
 */
public class UploadVideoListData {

	private ArrayList<VideoUploadJsonData> lists;
	private int totalcount;

	public ArrayList<VideoUploadJsonData> getLists() {
		return lists;
	}

	public void setLists(ArrayList<VideoUploadJsonData> lists) {
		this.lists = lists;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	/**
	 * A row of the running list: the saved row with the upload that sends it.
	 */
	public static class VideoUploadData extends VideoUploadJsonData {
		/**
		 * Non-null only while the row has an UploadVideo; the fragment clears it on pause, delete,
		 * completion and onDestroy, and replies from an upload that no longer matches are ignored.
		 */
		private UploadVideoListFragment.UploadVideo upload;

		public VideoUploadData(VideoUploadJsonData json) {
			// Copies every field of the stored row; the argument order must match the
			// VideoUploadJsonData constructor, since most arguments are Strings and a swap would
			// still compile.
			super(json.objectKey, json.videoContent, json.videoPath, json.videoTitle, json.videoUrl, json.thumbPath, json.thumbTitle, json.thumbUrl, json.progress, json.status, json.aideoUrl, json.idlist, json.topicID, json.aideoPath, json.time);
		}

		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		public void setThumbUrl(String thumbUrl) {
			this.thumbUrl = thumbUrl;
		}

		/**
		 * A percentage from 0 to 100, worked out by the upload from the bytes sent over the size
		 * of all its files.
		 */
		public void setProgress(int progress) {
			this.progress = progress;
		}

		/**
		 * Codes as the fragment uses them: 101 sending, 104 queued, 105 paused, 102 stopped after
		 * a failure and startable again, 103 sent.
		 */
		public void setStatus(int status) {
			this.status = status;
		}

		public void setAideoUrl(String aideoUrl) {
			this.aideoUrl = aideoUrl;
		}

		public UploadVideoListFragment.UploadVideo getUpload() {
			return upload;
		}

		public void setUpload(UploadVideoListFragment.UploadVideo upload) {
			this.upload = upload;
		}
	}

	public static class VideoUploadJsonData {
		/**
		 * videoPath, thumbPath and aideoPath are the local files to send; the matching Url fields
		 * get their bucket URLs, and an empty URL means that file is not yet sent.
		 */
		protected String objectKey;
		protected String videoContent;
		protected String videoPath;
		protected String videoTitle;
		protected String videoUrl;
		protected String thumbPath;
		protected String thumbTitle;
		protected String thumbUrl;
		protected int progress;
		protected int status;
		protected String aideoUrl;
		protected String idlist;
		protected String topicID;
		protected String aideoPath;
		protected String time;

		public VideoUploadJsonData(String objectKey, String videoContent, String videoPath, String videoTitle, String videoUrl, String thumbPath, String thumbTitle, String thumbUrl, int progress, int status, String aideoUrl, String idlist, String topicID, String aideoPath, String time) {
			this.objectKey = objectKey;
			this.videoContent = videoContent;
			this.videoPath = videoPath;
			this.videoTitle = videoTitle;
			this.videoUrl = videoUrl;
			this.thumbPath = thumbPath;
			this.thumbTitle = thumbTitle;
			this.thumbUrl = thumbUrl;
			this.progress = progress;
			this.status = status;
			this.aideoUrl = aideoUrl;
			this.idlist = idlist;
			this.topicID = topicID;
			this.aideoPath = aideoPath;
			this.time = time;
		}

		public String getObjectKey() {
			return objectKey;
		}

		public String getVideoContent() {
			return videoContent;
		}

		public String getVideoPath() {
			return videoPath;
		}

		public String getVideoTitle() {
			return videoTitle;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public String getThumbPath() {
			return thumbPath;
		}

		public String getThumbTitle() {
			return thumbTitle;
		}

		public String getThumbUrl() {
			return thumbUrl;
		}

		public int getProgress() {
			return progress;
		}

		public int getStatus() {
			return status;
		}

		public String getAideoUrl() {
			return aideoUrl;
		}

		public String getIdlist() {
			return idlist;
		}

		public String getTopicID() {
			return topicID;
		}

		public String getAideoPath() {
			return aideoPath;
		}

		public String getTime() {
			return time;
		}
	}
}
