/*
 * A one-method callback interface; implementers supply cancelLogin.
 */
package net.dalravo.mobile.internal;

public interface DismissListener {

	void cancelLogin();
}
