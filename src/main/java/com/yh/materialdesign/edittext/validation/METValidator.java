/*
 * Base for the checks that MaterialEditText.validate runs in order; a subclass decides validity,
 * can use isEmpty to treat an empty field without inspecting the text, and the base holds the
 * message.
 */
package com.yh.materialdesign.edittext.validation;

/**
 * A check on a MaterialEditText's text, with the message shown when the check fails.
 */
public abstract class METValidator {

	protected String errorMessage;

	public METValidator(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * @param text the current text
	 * @param isEmpty whether the text is empty
	 */
	public abstract boolean isValid(CharSequence text, boolean isEmpty);
}
