/*
 * Intent extra keys shared by the topic screens: user type, class id and topic list info.
 */
package net.dalravo.mobile.utils;

/**
 * Extras of the topic screens.
 */
public class ConstanceTopic {

	public static final String TOPIC_USER_TYPE = "topic_user_type";
	public static final String TOPIC_CLASSID = "topic_classid";
	public static final String TOPIC_LIST_INFO = "topic_list_info";
}
