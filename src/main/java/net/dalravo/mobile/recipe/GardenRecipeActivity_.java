package net.dalravo.mobile.recipe;

/**
 * The garden's recipes under the name the home grid and the find list start.
 */
public final class GardenRecipeActivity_
    extends net.dalravo.mobile.ui.protal.GardenRecipeActivity_
{
}
