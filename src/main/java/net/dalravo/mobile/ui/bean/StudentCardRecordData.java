/*
 * Carries only the numeric error code of a card record update reply.
 */
package net.dalravo.mobile.ui.bean;

/**
 * The reply to a card record update: errorCode 0 on success.
 */
public class StudentCardRecordData {

	public int errorCode;
}
