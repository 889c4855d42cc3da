package com.ralnoro;

/**
 * Unchecked exception a component throws from methods that declare none (for example a
 * TableModel's getValueAt), carrying the checked exception that caused it.
 */
public class ComponentException extends RuntimeException {
	public ComponentException(String message, Throwable cause) {
		super(message, cause);
	}
}
