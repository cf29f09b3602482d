/*
 * One row of a topic's content, holding whichever of its fields apply. SCORE is a string while
 * TOTAL_SCORE is an int, so a caller must parse SCORE before comparing the two.
 */
package net.dalravo.mobile.model;

import java.io.Serializable;

/**
 * One row of a topic's content: a picture, a video with its cover, or a table row with its score
 * out of TOTAL_SCORE stars (-1 or 0: no stars) and its remark.
 */
public class TopicInfoContent implements Serializable {

	private String IMAGE_URL;
	private String VIDEO_URL;
	private String ROW_NAME;
	/**
	 * This is the star count the score is measured against; at 0 it stays 0, and at -1 it stays -1
	 * unless set.
	 */
	private int TOTAL_SCORE;
	private String SCORE;
	private String ROW_CONTENT;

	public String getIMAGE_URL() {
		return IMAGE_URL;
	}

	public String getVIDEO_URL() {
		return VIDEO_URL;
	}

	public String getROW_NAME() {
		return ROW_NAME;
	}

	public int getTOTAL_SCORE() {
		return TOTAL_SCORE;
	}

	public String getSCORE() {
		return SCORE;
	}

	public String getROW_CONTENT() {
		return ROW_CONTENT;
	}
}
