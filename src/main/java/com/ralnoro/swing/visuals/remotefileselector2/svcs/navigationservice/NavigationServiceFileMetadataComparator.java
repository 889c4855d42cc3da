package com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice;

import com.ralnoro.swing.visuals.remotefileselector2.FileMetadataComparator;
import com.ralnoro.swing.visuals.remotefileselector2.RFSFoldersFirstComparator;

import java.util.Comparator;
import java.util.Locale;

/*
 * Extends the comparator class for greater control over sorting. Subcomponents
 * need to override methods and properties for sorting to work correctly.
 */
public class NavigationServiceFileMetadataComparator extends FileMetadataComparator
{
	/**
	 * Contains sorting logic specific to this component
	 */
	private RFSFoldersFirstComparator navFoldersFirstComparator = new NavigationServiceFoldersFirstComparator();

	/**
	 * Constructor
	 * 
	 * @param sortLocale -
	 *            <code>Locale</code> on which to sort
	 */
	public NavigationServiceFileMetadataComparator(Locale sortLocale)
	{
		// The sort locale is passed to the base comparator unchanged.
		super(sortLocale);
	}

	/**
	 * Returns the folders first comparator for this component
	 * 
	 * @return <code>NavigationServiceFoldersFirstComparator</code> a folders
	 *         first comparator for this component
	 */
	protected Comparator getFoldersFirstOrderComparator()
	{
		// Overrides the base hook so folders-first ordering uses the navigation-service rule. One
		// instance is kept per comparator.
		return this.navFoldersFirstComparator;
	}

}
