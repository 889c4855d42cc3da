package com.ralnoro.dataselectors.export;

import com.ralnoro.codepolicy.SASScope;

/**
 * Lines written before and after the exported data.
 */
@SASScope("ALL")
public interface ExportHeadersFootersInterface {
    public String[] getHeaders();

    public void setHeaders(String[] headers);

    public String[] getFooters();

    public void setFooters(String[] footers);
}
