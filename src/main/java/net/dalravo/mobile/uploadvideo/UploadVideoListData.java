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

	public static class VideoUploadData {
		private String objectKey;
		private String videoContent;
		private String videoPath;
		private String videoTitle;
		private String videoUrl;
		private String thumbPath;
		private String thumbTitle;
		private String thumbUrl;
		private int progress;
		private int status;
		private String aideoUrl;
		private String idlist;
		private String topicID;
		private String aideoPath;
		private String time;
		private UploadVideoListFragment.UploadVideo upload;

		public VideoUploadData(VideoUploadJsonData json) {
			objectKey = json.objectKey;
			videoContent = json.videoContent;
			videoPath = json.videoPath;
			videoTitle = json.videoTitle;
			videoUrl = json.videoUrl;
			thumbPath = json.thumbPath;
			thumbTitle = json.thumbTitle;
			thumbUrl = json.thumbUrl;
			progress = json.progress;
			status = json.status;
			aideoUrl = json.aideoUrl;
			idlist = json.idlist;
			topicID = json.topicID;
			aideoPath = json.aideoPath;
			time = json.time;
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

		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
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

		public void setThumbUrl(String thumbUrl) {
			this.thumbUrl = thumbUrl;
		}

		public int getProgress() {
			return progress;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getAideoUrl() {
			return aideoUrl;
		}

		public void setAideoUrl(String aideoUrl) {
			this.aideoUrl = aideoUrl;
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

		public UploadVideoListFragment.UploadVideo getUpload() {
			return upload;
		}

		public void setUpload(UploadVideoListFragment.UploadVideo upload) {
			this.upload = upload;
		}
	}

	public static class VideoUploadJsonData {
		private String objectKey;
		private String videoContent;
		private String videoPath;
		private String videoTitle;
		private String videoUrl;
		private String thumbPath;
		private String thumbTitle;
		private String thumbUrl;
		private int progress;
		private int status;
		private String aideoUrl;
		private String idlist;
		private String topicID;
		private String aideoPath;
		private String time;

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
