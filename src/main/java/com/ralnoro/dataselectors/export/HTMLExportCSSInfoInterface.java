/*
 * Holds one style sheet of an HTML export as four string properties, each with a setter and a
 * getter: URL, MIME type, title and media list.
 */
package com.ralnoro.dataselectors.export;

import com.ralnoro.codepolicy.SASScope;

/**
 * One style sheet of an HTML export.
 */
@SASScope("ALL")
public interface HTMLExportCSSInfoInterface {
    public void setCSSURL(String url);

    public String getCSSURL();

    public void setCSSMIMEType(String type);

    public String getCSSMIMEType();

    public void setCSSTitle(String title);

    public String getCSSTitle();

    public void setCSSMediaList(String mediaList);

    public String getCSSMediaList();
}
