/*
 * A final subclass that adds nothing to GardenShareFragment's behaviour.
 */
package net.dalravo.mobile.ui.protal;

public final class GardenShareFragment_
    extends GardenShareFragment
{


}
