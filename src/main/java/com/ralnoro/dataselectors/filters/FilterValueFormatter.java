/*
 * Renders a filter value as display text by choosing one of several locale-specific MessageFormat
 * patterns and filling it with the value's formatted text as argument {0} and its unformatted
 * value as argument {1}. The static factories fetch the pattern texts for a locale and build the
 * instance, after which the setters may replace the null text or the differing-values pattern and
 * attach a BusinessQuery. format picks the pattern from which of the two values are present,
 * whether they match, and whether unformatted values are to be shown. A Prompt value is first
 * turned into text by getPromptValues, which reads the current answer from the query's entity and
 * otherwise falls back to the attribute default or the prompt label.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.Prompt;

import java.rmi.RemoteException;
import java.text.FieldPosition;
import java.text.Format;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

public class FilterValueFormatter extends Format {

	/**
	 * When true, format chooses among four patterns (only unformatted, only formatted, same,
	 * differing); when false, only the first two are used.
	 */
	private boolean showUnformattedValues;
	private String unformattedValuesShownFormatString;
	private String valueTextOnlyUnformattedValue;
	private String valueTextOnlyFormattedValue;
	private String valueTextValuesSame;
	private String valueTextForNULL;

	/**
	 * Optional; without it, prompt values always come from the attribute default or the prompt
	 * label.
	 */
	private BusinessQuery businessQuery;

	public static FilterValueFormatter getInstance() {
		return getInstance(Locale.getDefault());
	}

	public static FilterValueFormatter getInstance(Locale locale) {
		return getInstance(locale, false);
	}

	/**
	 * Each of the five pattern texts is fetched from RB with DefaultFilterValue.RB_KEY, its own
	 * key and the given locale, so each call builds a separate instance.
	 */
	public static FilterValueFormatter getInstance(Locale locale, boolean showUnformatted) {
		String indeterminateText = RB.getStringResource(
			DefaultFilterValue.RB_KEY, "ValueText.ForNullValueObject.format.txt",
			locale);

		String unformattedValuesShownFormatString = RB.getStringResource(
			DefaultFilterValue.RB_KEY, "ValueText.ValuesDiffer.format.txt", locale);

		String valueTextOnlyUnformattedValue = RB.getStringResource(
			DefaultFilterValue.RB_KEY, "ValueText.OnlyUnformattedValue.format.txt",
			locale);

		String valueTextOnlyFormattedValue = RB.getStringResource(
			DefaultFilterValue.RB_KEY, "ValueText.OnlyFormattedValue.format.txt",
			locale);

		String valueTextValuesSame = RB.getStringResource(
			DefaultFilterValue.RB_KEY, "ValueText.ValuesSame.format.txt", locale);

		FilterValueFormatter formatter = new FilterValueFormatter(
			indeterminateText, unformattedValuesShownFormatString,
			valueTextOnlyUnformattedValue, valueTextOnlyFormattedValue,
			valueTextValuesSame);
		formatter.setShowUnformattedValues(showUnformatted);

		return formatter;
	}

	private FilterValueFormatter(
		String nullValueText, String unformattedValueShownFormatString,
		String valueTextOnlyUnformattedValue, String valueTextOnlyFormattedValue,
		String valueTextValuesSame) {

		super();
		this.valueTextForNULL = nullValueText;
		this.unformattedValuesShownFormatString = unformattedValueShownFormatString;
		this.valueTextOnlyUnformattedValue = valueTextOnlyUnformattedValue;
		this.valueTextOnlyFormattedValue = valueTextOnlyFormattedValue;
		this.valueTextValuesSame = valueTextValuesSame;
	}

	public void setShowUnformattedValues(boolean showUnformattedValues) {
		this.showUnformattedValues = showUnformattedValues;
	}

	public void setNullValueText(String text) {
		this.valueTextForNULL = text;
	}

	public String getNullValueText() {
		return valueTextForNULL;
	}

	public void setUnformattedValueFormatString(String formatString) {
		unformattedValuesShownFormatString = formatString;
	}

	public String getUnformattedValueFormatString() {
		return unformattedValuesShownFormatString;
	}

	public boolean isUnformattedValuesShown() {
		return showUnformattedValues;
	}

	public void setBusinessQuery(BusinessQuery query) {
		this.businessQuery = query;
	}

	public StringBuffer format(
		Object object, StringBuffer buffer, FieldPosition fieldPosition) {

		// Objects of any other type leave the buffer unchanged, so nothing is appended for them.
		if (!(object instanceof FilterValueInterface)) {
			return buffer;
		}

		FilterValueInterface filterValue = (FilterValueInterface) object;

		// Null data bypasses the patterns entirely and appends only the null text.
		if (filterValue.getData() == null) {
			buffer.append(getNullValueText());
			return buffer;
		}

		String formattedValue = filterValue.getFormattedValue();
		Object unformattedValue = filterValue.getUnformattedValue();
		int dataType = filterValue.getDataType();

		if (unformattedValue instanceof Prompt) {
			// Both values become the same prompt text, so with unformatted values shown the
			// values-same pattern is chosen.
			unformattedValue = formattedValue = getPromptValues((Prompt)unformattedValue);
		}
		else if (formattedValue != null &&
				 (dataType == 4 ||
				  dataType == 5 ||
				  dataType == 6)) {
			// For these data types, a non-null formatted text also stands in as the unformatted
			// value, so the two always compare as equal.
			unformattedValue = formattedValue;
		}

		String[] formatArgs = new String[] { formattedValue, null };
		if (unformattedValue != null) {
			formatArgs[1] = unformattedValue.toString();
		}

		String formatText = "";
		// The equality test compares the String with the raw object, so formatted "5" against an
		// unformatted Integer 5 counts as differing and uses the differing-values pattern.
		if (showUnformattedValues) {
			if (formattedValue == null && unformattedValue != null) {
				formatText = valueTextOnlyUnformattedValue;
			}
			else if (formattedValue != null && unformattedValue == null) {
				formatText = valueTextOnlyFormattedValue;
			}
			else if (formattedValue == null || formattedValue.equals(unformattedValue)) {
				formatText = valueTextValuesSame;
			}
			else {
				formatText = getUnformattedValueFormatString();
			}
		}
		else {
			// When unformatted values are hidden, every case except "formatted missing,
			// unformatted present" uses the formatted-only pattern, including when both are null.
			if (formattedValue == null && unformattedValue != null) {
				formatText = valueTextOnlyUnformattedValue;
			}
			else {
				formatText = valueTextOnlyFormattedValue;
			}
		}

		buffer.append(MessageFormat.format(formatText, (Object[])formatArgs));
		return buffer;
	}

	public Object parseObject(String text, ParsePosition pos) {
		return null;
	}

	/**
	 * A list attribute is joined with ", ", so a list of A, B and null yields "A, B, null"; any
	 * other non-null attribute uses toString().
	 */
	protected String getPromptValues(Prompt prompt) {
		String values = null;
		AttributeDescriptorInterface attr = prompt.getAttributeDescriptor();

		// A RemoteException or NoSuchElementException in the lookup leaves values null, so control
		// falls through to the fallback below.
		if (businessQuery != null) {
			EntityInterface entity = businessQuery.getEntity();
			try {
				Object obj = entity.getAttribute(attr.getName());
				if (obj instanceof List) {
					StringBuffer buf = new StringBuffer();
					for (Iterator iter = ((List)obj).iterator(); iter.hasNext();) {
						buf.append(String.valueOf(iter.next()));
						if (iter.hasNext()) {
							buf.append(", ");
						}
					}
					values = buf.toString();
				}
				else if (obj != null) {
					values = obj.toString();
				}
			}
			catch (RemoteException e) {
				// can't call server
			}
			catch (NoSuchElementException e) {
				// not prompted
			}
		}

		// The attribute default takes precedence over the prompt label; a null label can make the
		// result null.
		if (values == null) {
			// No value from the query, choose fallback value
			Object defaultValue = attr.getDefault();
			if (defaultValue != null) {
				values = String.valueOf(defaultValue);
			}
			else {
				values = prompt.getLabel();
			}
		}

		return values;
	}
}
