package com.ralnoro.swing.models;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.util.transforms.TransformInterface;

/**
 * This transform takes a plain or html-formatted query filter and converts the
 * data item IDs into the item names. It can handle multiple predicate parts
 * in the filter, and maintain any text that isn't part of the predicates.
 */
public class WRSAppliedFiltersTransform implements TransformInterface {
	public static final int HTML = 0;
	public static final int TEXT = 1;

	/**
	 * Markers around a data item ID. The HTML variants are the entity-escaped forms of the TEXT
	 * markers.
	 */
	private String START_KEY, END_KEY, FUNCTION_CALL;
	private BusinessModel businessModel;

	public WRSAppliedFiltersTransform() {
		this(HTML);
	}

	public WRSAppliedFiltersTransform(int transformType) {
		if (transformType == HTML) {
			START_KEY = "TRIM(LEFT(&lt;&lt;";
			END_KEY = "&gt;&gt;)) &lt;FunctionCall&gt;";
			FUNCTION_CALL = "&lt;FunctionCall&gt;";
		}
		else if (transformType == TEXT) {
			START_KEY = "TRIM(LEFT(<<";
			END_KEY = ">>)) <FunctionCall>";
			FUNCTION_CALL = "<FunctionCall>";
		}
		else {
			// Only HTML and TEXT are accepted.
			throw new IllegalStateException("Unknown transform type");
		}
	}

	/**
	 * Sets the business model used to look up the labels of data item IDs.
	 * If it is null, the IDs are left as they are.
	 */
	public void setBusinessModel(BusinessModel businessModel) {
		this.businessModel = businessModel;
	}

	/***
	 * Transforms the input filter text by translating the data item IDs
	 * of each predicate into item names.
	 */
	public Object transform(Object o) {
		// The input must be a String. It is split into segments that each end after a
		// FUNCTION_CALL marker, and text after the last marker is copied unchanged. For example,
		// "A TRIM(LEFT(<<id>>)) <FunctionCall> B" becomes "A " + name + " B".
		String filterText = (String)o;
		StringBuffer newFilterText = new StringBuffer();
		int currentPos = 0;
		int functionCallStart = filterText.indexOf(FUNCTION_CALL);

		while (functionCallStart != -1) {
			String filterPart =
				filterText.substring(
					currentPos,
					functionCallStart + FUNCTION_CALL.length());
			newFilterText.append(processFilterPart(filterPart));

			currentPos = functionCallStart + FUNCTION_CALL.length();
			functionCallStart =
				filterText.indexOf(FUNCTION_CALL, currentPos);
		}
		// Catch any ending non-processed text
		newFilterText.append(filterText.substring(currentPos));

		return newFilterText.toString();
	}

	/**
	*	The given text contains at most one predicate. Translate the predicate
	*  and return it plus any other text.
	*/
	private String processFilterPart(String filterPart) {
		int idStart, idEnd;
		StringBuffer partBuffer = new StringBuffer();

		idStart = filterPart.indexOf(START_KEY);
		if (idStart != -1) {
			if (idStart != 0) {
				// Handle any non-processed text
				partBuffer.append(filterPart.substring(0, idStart));
			}

			// A start marker with no end marker in the same segment is rejected.
			idEnd = filterPart.indexOf(END_KEY, idStart);
			if (idEnd == -1) {
				throw new IllegalStateException(
					"Malformed filter string");
			}

			partBuffer.append(
				processDataItemID(
					filterPart.substring(
						idStart + START_KEY.length(),
						idEnd)));
			partBuffer.append(
				filterPart.substring(idEnd + END_KEY.length()));
		}
		else {
			// No predicate in this part
			partBuffer.append(filterPart);
		}
		return partBuffer.toString();
	}

	private String processDataItemID(String dataItemID) {
		// The ID itself is kept when there is no model, no matching item, or a lookup exception.
		String dataItemName = dataItemID;
		try {
			if (businessModel != null) {
				BusinessItem bi =
					businessModel.getBusinessItemByID(dataItemID);
				if (bi != null) {
					dataItemName = bi.getLabel();
				}
			}
		}
		catch (MetadataException e) {
			// none found
		}
		return dataItemName;
	}
}
