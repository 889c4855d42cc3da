package com.ralnoro.dataselectors.export;

import com.ralnoro.codepolicy.SASScope;

/**
 * A simple data structure to get just the CSS definitions information
 */
@SASScope("ALL")
public class HTMLExportCSSInfo implements HTMLExportCSSInfoInterface {
    /**
     * URL of the CSS file.
     */
    protected String url;

    /**
     * MIME type of the CSS file.
     */
    protected String type;

    /**
     * Title of the CSS definition.
     */
    protected String title;

    /**
     * Media list of the CSS definition.
     */
    protected String mediaList;

    /**
     * Empty constructor method.
     */
    public HTMLExportCSSInfo() {
        // These defaults stay in place until a non-null value replaces them. A null in the
        // selector's CSS arrays therefore leaves, for example, type as "text/css".
        type = "text/css";
        url = "/styles/sasComponents_IE_6.css";
        title = ".";
        mediaList = ".";
    }

    /**
     * Allows to modify the url of the CSS file to be used to format the export data.
     *
     * @param url a valid url of a CSS documentation standard file.
     */
    public void setCSSURL(String url) {
        // Null is ignored, so a value cannot be reset to null. An empty string is accepted and
        // stored.
        if (url != null) {
            this.url = url;
        }
    }

    /**
     * Retrieves the URL of the file used in the export
     *
     * @return the URL of the file used in the export
     */
    public String getCSSURL() {
        return this.url;
    }

    /**
     * Sets the MIME type of the CSS file.
     * @param type
     */
    public void setCSSMIMEType(String type) {
        if (type != null) {
            this.type = type;
        }
    }

    /**
     * Retrieves the MIME type of the CSS file.
     * @return - the MIME type of the file.
     */
    public String getCSSMIMEType() {
        return this.type;
    }

    /**
     * Sets the title of the HTML file when opened.
     * @param title
     */
    public void setCSSTitle(String title) {
        if (title != null) {
            this.title = title;
        }
    }

    /**
     * Retrieves the title of the HTML document when opened in a browser.
     * @return - the title of the HTML document when opened in a browser.
     */
    public String getCSSTitle() {
        return this.title;
    }

    /**
     * Sets the media list formatting of the page.
     * @param mediaList
     */
    public void setCSSMediaList(String mediaList) {
        if (mediaList != null) {
            this.mediaList = mediaList;
        }
    }

    /**
     * Retrieves the media list formatting of the page.
     * @return - the media list formatting of the page.
     */
    public String getCSSMediaList() {
        return this.mediaList;
    }
}
