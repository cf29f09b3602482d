/*
 * Extends the String-based dialog builder so button labels can be given as string resource ids.
 * Each id is resolved through the stored Context and passed to the inherited String setter.
 */
package net.dalravo.mobile.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with two answers named by string resources.
 */
public class DialogStyleTwo {

	public static class Builder extends DialogStyleThree.Builder {

		private final Context context;

		public Builder(Context context) {
			super(context);
			this.context = context;
		}

		/**
		 * This overloads the parent setter rather than overriding it: the int argument picks this
		 * method, and the inner call with a String picks the parent's, so there is no recursion.
		 * After an inherited setter such as setTitle, the chain has the parent type, where these
		 * int overloads aren't visible.
		 */
		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			setPositiveButton(context.getString(text), listener);
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			setNegativeButton(context.getString(text), listener);
			return this;
		}
	}
}
