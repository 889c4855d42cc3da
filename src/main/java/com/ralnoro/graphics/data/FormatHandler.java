package com.ralnoro.graphics.data;

import com.ralnoro.text.SASFormat;

/**
 *  Used to convert a SASFormat to and from a String and a SASFormat
 */
public class FormatHandler {

	/**
	 *  Takes a SASFormat or String and converts it to the desired return type (either SASFormat or String)
	 * @param obj The object to cast
	 * @param returnType The type of object to return
	 * @return The object cast to the correct type
	 */
	public static Object convert( Object obj, Class returnType  ) {
		// Null input, a null type or an exact class match returns the object unchanged.
		// Unsupported conversions also return the input as is.
		if(obj == null || returnType  == null || obj.getClass() == returnType ) return obj;
		if(obj instanceof String  && returnType == SASFormat.class) {
			obj = SASFormat.getInstance((String)obj);
		} else if(obj instanceof SASFormat  && returnType == String.class) {
			obj = ((SASFormat) obj).getName();
		}
		return obj;
	}
}
