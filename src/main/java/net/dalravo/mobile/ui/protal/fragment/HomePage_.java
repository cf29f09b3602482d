/*
 * Adds nothing to HomePage beyond this class name.
 */
package net.dalravo.mobile.ui.protal.fragment;

public final class HomePage_
    extends HomePage
{


}
