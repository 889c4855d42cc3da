/*
 * Mutable holder of one search request that a search model reads. Every field starts null or
 * false, and each setter stores its value without checks.
 */
package com.ralnoro.swing.models.remotefileselector2;

import java.util.Date;

/**
 * What a search asks for: the text, where it is looked for, the starting folder and a date range.
 */
public class RemoteFileSearchAttributes {
    private String searchText;
    private String searchContext;
    private String startingPath;
    /**
     * Only stored here; the shown code never reads it to decide anything.
     */
    private boolean recursive;
    private String dateSearchType;
    private Date startingDate;
    private Date endingDate;

    public String getSearchText() { return searchText; }
    public void setSearchText(String searchText) { this.searchText = searchText; }
    public String getSearchContext() { return searchContext; }
    public void setSearchContext(String searchContext) { this.searchContext = searchContext; }
    public String getStartingPath() { return startingPath; }
    public void setStartingPath(String startingPath) { this.startingPath = startingPath; }
    /**
     * The boolean getter is named getRecursive, not isRecursive.
     */
    public boolean getRecursive() { return recursive; }
    public void setRecursive(boolean recursive) { this.recursive = recursive; }
    public String getDateSearchType() { return dateSearchType; }
    public void setDateSearchType(String dateSearchType) { this.dateSearchType = dateSearchType; }
    public Date getStartingDate() { return startingDate; }
    /**
     * The Date passed in is stored as is, not copied, so later changes to that object show through
     * getStartingDate; the same holds for the ending date.
     */
    public void setStartingDate(Date startingDate) { this.startingDate = startingDate; }
    public Date getEndingDate() { return endingDate; }
    public void setEndingDate(Date endingDate) { this.endingDate = endingDate; }
}
