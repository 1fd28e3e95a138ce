/*
 * Checks the text against a regex compiled once at construction; an invalid pattern throws there.
 */
package com.yh.materialdesign.edittext.validation;

import java.util.regex.Pattern;

/**
 * Passes when the whole text matches the regular expression.
 */
public class RegexpValidator extends METValidator {

	private final Pattern pattern;

	public RegexpValidator(String errorMessage, String regex) {
		super(errorMessage);
		pattern = Pattern.compile(regex);
	}

	@Override
	public boolean isValid(CharSequence text, boolean isEmpty) {
		// The isEmpty flag is ignored, so empty text passes only if the pattern matches the empty
		// string.
		return pattern.matcher(text).matches();
	}
}
