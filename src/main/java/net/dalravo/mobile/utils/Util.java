package net.dalravo.mobile.utils;

/**
 * Date and text helpers of the content screens.
 */
public class Util {
}
