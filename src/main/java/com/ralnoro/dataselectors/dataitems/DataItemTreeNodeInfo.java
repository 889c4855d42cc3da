package com.ralnoro.dataselectors.dataitems;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

/**
 * Class for data item tree node information
 */
@SASScope("ALL")
public class DataItemTreeNodeInfo implements Comparable {

    // Data item identifier
    protected String itemId;

    // Data item text
    protected String itemText;

    // Data item URL
    protected String itemURL;

    // Data item description
    protected String itemDescription;

    // Node function
    protected String nodeFunction;

    // Default node image of data item
    protected String defaultImage;

    // Disabled node image of data item
    protected String disabledImage;

    // Image path
    protected String imagePath;

    // Data item category
    protected String category;

    // Data item enablement status
    protected boolean enabled;

    // Data item expansion status
    protected boolean expanded;

    // Constructor
    public DataItemTreeNodeInfo(String id, String text, String url) {
        // The three-argument form always creates a node that is enabled and collapsed.
        this(id, text, url, true, false);
    }

    // Constructor
    public DataItemTreeNodeInfo(String id, String text, String url, boolean enabled, boolean expanded) {

        // this is a data item
        itemId = id;
        // Only id, text, URL and the two flags are set here; description, function, images, image
        // path and category stay null until their setters are called.
        itemText = text;
        itemURL = url;
        this.enabled = enabled;
        this.expanded = expanded;
    }

    /**
     * String representation of the object
     * @return String
     */
    public String toString() {
        // Returns itemText as is, so a node built with null text yields null here and no fallback
        // to the id is made.
        return itemText;
    }

    /**
     * Sets the data item identifier
     *
     * @param id item identifier
     */
    public void setItemId(String id) {
        this.itemId = id;
    }

    /**
     * Gets the data item identifier
     *
     * @return Item identifier
     */
    public String getItemId() {
        return this.itemId;
    }

    /**
     * Sets the data item text
     *
     * @param text tree node text
     */
    public void setItemText(String text) {
        this.itemText = text;
    }

    /**
     * Gets the data item text
     *
     * @return item text
     */
    public String getItemText() {
        return this.itemText;
    }

    /**
     * Sets the data item description
     *
     * @param description item description
     */
    public void setItemDescription(String description) {
        this.itemDescription = description;
    }

    /**
     * Gets the data item description
     *
     * @return Item description
     */
    public String getItemDescription() {
        return this.itemDescription;
    }

    /**
     * Sets the URL of the data item
     *
     * @param url item url
     */
    public void setItemURL(String url) {
        this.itemURL = url;
    }

    /**
     * Gets the URL of the data item
     *
     * @return String
     */
    public String getItemURL() {
        return this.itemURL;
    }

    /**
     * Sets the function
     * @param functionName function
     */
    public void setNodeFunction(String functionName) {
        this.nodeFunction = functionName;
    }

    /**
     * Gets the function
     *
     * @return function name
     */
    public String getNodeFunction() {
        return this.nodeFunction;
    }

    /**
     * Sets the default node image of the data item
     *
     * @param image node image
     */
    public void setDefaultImage(String image) {
        this.defaultImage = image;
    }

    /**
     * Gets the default node image of the data item
     *
     * @return String
     */
    public String getDefaultImage() {
        return this.defaultImage;
    }

    /**
     * Sets the disabled node image of the data item
     *
     * @param image node image
     */
    public void setDisabledImage(String image) {
        this.disabledImage = image;
    }

    /**
     * Gets the disabled node image of the data item
     *
     * @return String
     */
    public String getDisabledImage() {
        return this.disabledImage;
    }

    /**
     * Sets the image path
     *
     * @param path image path
     */
    public void setImagePath(String path) {
        this.imagePath = path;
    }

    /**
     * Gets the image path
     *
     * @return String
     */
    public String getImagePath() {
        return this.imagePath;
    }

    /**
     * Sets the data item category
     *
     * @param value data item category
     */
    public void setCategory(String value) {
        this.category = value;
    }

    /**
     * Gets the data item category
     *
     * @return String
     */
    public String getCategory() {
        return this.category;
    }

    /**
     * Sets the enabled status
     *
     * @param value enabled status
     */
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Get item enabled status.
     *
     * @return boolean
     */
    public boolean getEnabled() {
        return this.enabled;
    }

    /**
     * Sets the expanded status
     *
     * @param value expanded status
     */
    public void setExpanded(boolean value) {
        this.expanded = value;
    }

    /**
     * Get item expanded status.
     *
     * @return boolean
     */
    public boolean getExpanded() {
        return this.expanded;
    }

    /**
     * Compares this object with the object passed as parameter.
     *
     * @param nodeinfo object to be compared
     * @return negative integer, zero, or a positive integer as this object is less than, equal to, or greater 
     *         than the object passed as parameter.
     */
    public int compareTo(Object nodeinfo) {
        // Ordering uses only itemText. Two nodes with different ids but the same text compare as
        // zero, so a sorted set would keep just one of them. A new collator is created on every
        // call, which adds cost inside a sort. The cast throws ClassCastException for any other
        // type, and a null argument throws NullPointerException.
        SASStringComparator comparator = SASCollatorFactory.createCollator();
        return comparator.compare(this.itemText, ((DataItemTreeNodeInfo) nodeinfo).getItemText());
    }
}
