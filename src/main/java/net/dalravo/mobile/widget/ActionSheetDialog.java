/*
 * Keeps at most one bottom sheet in a static field. startDialog first dismisses any earlier sheet,
 * then builds an optional title, one button per map entry and a cancel button, and shows the sheet
 * full width at the bottom. stopDialog dismisses the sheet and clears the field.
 */
package net.dalravo.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import net.alrovio.dalravo.R;

/**
 * A sheet at the bottom of the screen with a button for each choice, in the map's order, and a
 * cancel button.
 */
public class ActionSheetDialog {

	private static Dialog dialog;

	public static void startDialog(Context context, Map<String, View.OnClickListener> items, String title) {
		stopDialog();
		LinearLayout sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		// A null title adds no title row at all.
		if (title != null) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setGravity(Gravity.CENTER);
			sheet.addView(titleView);
		}
		// Buttons follow the map's iteration order: a LinkedHashMap keeps insertion order, a
		// HashMap does not.
		for (Map.Entry<String, View.OnClickListener> item : items.entrySet()) {
			Button button = new Button(context);
			button.setText(item.getKey());
			// The given listeners run as they are and do not close the sheet; to close it they
			// must call stopDialog themselves.
			button.setOnClickListener(item.getValue());
			sheet.addView(button);
		}
		Button cancel = new Button(context);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopDialog();
			}
		});
		sheet.addView(cancel);
		dialog = new Dialog(context);
		dialog.setContentView(sheet);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		// Set after setContentView so the window spans the full width and wraps its height.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	public static void stopDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so that a second stopDialog, or the next startDialog, finds nothing to
			// dismiss.
			dialog = null;
		}
	}
}
