/*
 * Watches a LoginModePage input field and asks the page to update its login button after every
 * edit. The action code only selects among branches that all make the same call. Only
 * afterTextChanged does work; the before-change and on-change callbacks and the private note
 * methods all have empty bodies.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeWatcher implements TextWatcher {
	public final int action;
	public final LoginModePage owner;

	public TextChangeWatcher(LoginModePage owner, int action) {
		this.action = action;
		this.owner = owner;
	}

	private void noteSpanChange(int start, int before, int count, CharSequence text) {
	}

	private void noteCountChange(int start, int before, int count, CharSequence text) {
	}

	private void noteTextMove(int start, int before, int count, CharSequence text) {
	}

	private void noteEditStart(int start, int before, int count, CharSequence text) {
	}

	private void noteEditEnd(int start, int before, int count, CharSequence text) {
	}

	private void noteSelectionChange(int start, int before, int count, CharSequence text) {
	}

	private void noteLengthChange(int start, int before, int count, CharSequence text) {
	}

	private void noteReplace(int start, int before, int count, CharSequence text) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		switch(this.action) {
			case 0:
			  // This runs after the editable already holds the new text, so the page sees the
			  // final content when it recomputes the button state.
			  this.owner.updateLoginButton();
			  return;
			case 1:
			  this.owner.updateLoginButton();
			  return;
			case 2:
			  this.owner.updateLoginButton();
			  return;
			default:
			  this.owner.updateLoginButton();
			  return;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
