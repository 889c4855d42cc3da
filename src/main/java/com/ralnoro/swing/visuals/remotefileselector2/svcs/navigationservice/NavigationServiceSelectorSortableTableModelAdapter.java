package com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice;

import com.ralnoro.swing.visuals.remotefileselector2.RFSSortableTableModelAdapter;

import java.util.Locale;

import javax.swing.table.TableModel;

/**
 * Sort adapter for navigation-service views. It adds a locale-aware comparator for the file
 * metadata column.
 */
public class NavigationServiceSelectorSortableTableModelAdapter  extends RFSSortableTableModelAdapter  {
    private static final long serialVersionUID = 1L;

    public NavigationServiceSelectorSortableTableModelAdapter(TableModel model, Locale locale) {
        // The base adapter is set up first. The metadata column's comparator is then built with
        // the same locale, so sorting by that column follows that locale's rules.
        super(model, locale);

        // Add comparators for the NavigationServiceFileMetadataInterface
        // This is needed to supply locale to the NavigationServiceComparators objects
        setColumnComparator("FILE_METADATA_COLUMN", new NavigationServiceFileMetadataComparator(locale));
    }    
}
