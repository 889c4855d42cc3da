package com.ralnoro.swing.models;

import com.ralnoro.storage.olap.OLAPDataSetInterface;

/**
 * A model that shows an OLAP data set.
 */
public interface OLAPDataSetInterfaceProvider {
	OLAPDataSetInterface getOLAPDataSetInterface();
}
