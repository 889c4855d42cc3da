/*
 * Stand-in for the base library's formats (outside code): a java.text.Format chosen by a format name
 * such as "BEST12.", "COMMA10.2", "DOLLAR8.2", "PERCENT6.1" or "$CHAR8." (name, width, decimals).
 */
package com.ralnoro.text;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SASFormat extends Format {
	private static final Pattern NAME = Pattern.compile("(\\$?[A-Za-z]*?)(\\d*)\\.(\\d*)");
	private final String name;
	private final String kind;
	private final int width;
	private final Format numberFormat;

	private SASFormat(String name) {
		this.name = name;
		Matcher m = NAME.matcher(name.trim());
		boolean ok = m.matches();
		kind = ok ? m.group(1).toUpperCase() : name.trim().toUpperCase();
		width = ok && m.group(2).length() > 0 ? Integer.parseInt(m.group(2)) : 0;
		int decimals = ok && m.group(3).length() > 0 ? Integer.parseInt(m.group(3)) : -1;
		String frac = decimals < 0 ? ".##########" : (decimals == 0 ? "" : "." + "0".repeat(decimals));
		switch (kind) {
		case "COMMA": numberFormat = new DecimalFormat("#,##0" + frac); break;
		case "DOLLAR": numberFormat = new DecimalFormat("$#,##0" + frac); break;
		case "PERCENT": numberFormat = new DecimalFormat("0" + frac + "%"); break;
		default: numberFormat = new DecimalFormat("0" + frac);
		}
	}

	public static SASFormat getInstance(String name) {
		return new SASFormat(name);
	}

	public String getName() {
		return name;
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		String s;
		if (kind.startsWith("$") || !(obj instanceof Number)) {
			s = String.valueOf(obj);
			if (width > 0 && s.length() > width) {
				s = s.substring(0, width);
			}
		} else {
			s = numberFormat.format(obj);
		}
		return toAppendTo.append(s);
	}

	public Object parseObject(String source, ParsePosition pos) {
		if (kind.startsWith("$")) {
			pos.setIndex(source.length());
			return source.substring(0);
		}
		return numberFormat.parseObject(source, pos);
	}
}
