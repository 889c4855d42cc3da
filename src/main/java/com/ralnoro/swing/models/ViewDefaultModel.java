package com.ralnoro.swing.models;

/**
 * A model that puts in a default data model of its own when it is given none.
 */
public interface ViewDefaultModel {
	boolean isDefaultModelAttached();
}
