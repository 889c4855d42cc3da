package com.ralnoro.swing.visuals.dataselectors;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Wording helpers of the data selectors.
 */
public class Util {
	public static final String RB_KEY = "Util.";

	/**
	 * The localized status of a rank: order, value and type ("Top 10 (Count)"), with the
	 * ranked-by qualifiers when there are any, and the ties note when ties is "1".
	 */
	public static String localizeRankStatus(String order, int value, String type, String ties,
		String qualifiers, Locale locale) {
		boolean hasQualifiers = (qualifiers != null) && (qualifiers.length() > 0);
		String key = (hasQualifiers ? "rankStatusBy" : "rankStatus")
			+ ("1".equals(ties) ? "WithTies" : "") + ".fmt.txt";
		return MessageFormat.format(RB.getStringResource(RB_KEY, key, locale),
			new Object[] { order, Integer.toString(value), type, qualifiers });
	}
}
