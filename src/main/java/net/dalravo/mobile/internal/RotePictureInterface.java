/*
 * A callback that reports success, or failure with error text, for an id.
 */
package net.dalravo.mobile.internal;

public interface RotePictureInterface {

	void roteSuccess(int id);

	void roteFail(int id, String error);
}
