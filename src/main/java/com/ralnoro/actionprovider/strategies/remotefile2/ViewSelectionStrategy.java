/*
 * A tool bar strategy whose only own work is labelling the view switch from "viewSelection.txt".
 * Its status and other attributes come from BaseToolBarStrategy.
 */
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import java.util.Locale;

/**
 * Strategy of switching the selector between its list and detail views.
 */
public class ViewSelectionStrategy extends BaseToolBarStrategy {
    public ViewSelectionStrategy(boolean swing, RemoteFileActionUtil util) {
        super(swing, util);
    }

    public void setLocaleDependentDefaultAttributes(BaseAction action, String areaID, Locale locale) {
        setLabel(action, "viewSelection.txt", locale);
    }
}
