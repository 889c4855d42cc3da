package com.ralnoro.util;

/**
 * String helpers.
 */
public class Strings {
	/**
	 * Replaces each occurrence of chars[i] in text by replacements[i]; for example '<' by "&lt;".
	 * Null text gives null.
	 */
	public static String replace(String text, char[] chars, String[] replacements) {
		if (text == null) {
			return null;
		}
		StringBuffer result = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int j = chars.length - 1;
			while (j >= 0 && chars[j] != c) {
				j--;
			}
			if (j >= 0) {
				result.append(replacements[j]);
			}
			else {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Doubles each single quote, so that MessageFormat shows the text's quotes as they are.
	 * Null text gives null.
	 */
	public static String padSingleQuotesForMessage(String text) {
		return text == null ? null : text.replace("'", "''");
	}
}
