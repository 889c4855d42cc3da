package com.ralnoro.dataselectors.export;

import com.ralnoro.codepolicy.SASScope;

/**
 * The style sheets of an HTML export: one entry per sheet in each array.
 */
@SASScope("ALL")
public interface HTMLExportSelectorInterface {
    public String[] getCssURL();

    public void setCssURL(String[] value);

    public String[] getCssMIMEType();

    public void setCssMIMEType(String[] value);

    public String[] getCssMediaList();

    public void setCssMediaList(String[] value);

    public String[] getCssTitle();

    public void setCssTitle(String[] value);

    /**
     * The style sheets built from the arrays, or null when there is no URL.
     */
    public HTMLExportCSSInfoInterface[] getCSSInfo();
}
