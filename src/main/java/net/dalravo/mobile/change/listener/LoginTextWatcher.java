/*
 * Only afterTextChanged acts: it reads the edited text and the other field's current text.
 */
package net.dalravo.mobile.change.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Enables the login button only while both the watched field and the other one hold text.
 */
public class LoginTextWatcher implements TextWatcher {

	private final EditText other;
	private final Button login;

	public LoginTextWatcher(EditText other, Button login) {
		this.other = other;
		this.login = login;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both texts are trimmed first, so spaces alone count as empty, and "  " disables the
		// button.
		login.setEnabled(s.toString().trim().length() > 0 && other.getText().toString().trim().length() > 0);
	}
}
