/*
 * Declares a class with no fields or methods of its own.
 */
package net.dalravo.mobile.ui.bean;

public class AdvertisementListData {
}
