/*
 * Maps the login reply's job string to one of five roles by exact, case-sensitive match;
 * fromString answers null for any other value, null included.
 */
package net.dalravo.mobile.ui.bean;

/**
 * The account's role, from LoginInfo's job.
 */
public enum Role {
	SCHOOL, HEALTHCARE, TEACHER, TEACHER_LEADER, STUDENT;

	public static Role fromString(String job) {
		if ("kindergarten".equals(job)) {
			return SCHOOL;
		} else if ("healthcare".equals(job)) {
			return HEALTHCARE;
		} else if ("member".equals(job)) {
			return TEACHER;
		} else if ("teacherleader".equals(job)) {
			return TEACHER_LEADER;
		} else if ("parents".equals(job)) {
			return STUDENT;
		}
		return null;
	}
}
