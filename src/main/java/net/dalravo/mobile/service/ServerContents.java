/*
 * Web service roots as constants, with one mutable field holding the root in use.
 */
package net.dalravo.mobile.service;

public class ServerContents {

	public static final String Root_WebService_Formal = "http://api.example/api/service.ashx";
	public static final String Root_WebService_Test = "http://test.api.example/api/service.ashx";

	/**
	 * Not final and set to the formal root at start, so code can switch it to the test root at run
	 * time.
	 */
	public static String Root_WebService = Root_WebService_Formal;

	public static final String URL_NotOPenService = "http://api.example/NotOpenService.html";
}
