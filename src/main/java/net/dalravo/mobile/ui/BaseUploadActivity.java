package net.dalravo.mobile.ui;

import android.app.Activity;

/**
 * Base of the screens that upload pictures.
 */
public class BaseUploadActivity extends Activity {
}
