package com.ralnoro.dataselectors.filters;

/**
 * Thrown (unchecked) when the values of a filter item can't be read from their source.
 */
public class DataRetrievalError extends Error
{

	public DataRetrievalError(Throwable cause)
	{
		super(cause);
	}
}
