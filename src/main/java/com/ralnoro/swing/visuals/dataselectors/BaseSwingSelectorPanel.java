package com.ralnoro.swing.visuals.dataselectors;

import javax.swing.JPanel;

/**
 * Base of the selector panels: a panel over a selector model, with the title of the dialog that
 * shows it.
 */
public abstract class BaseSwingSelectorPanel extends JPanel {

    protected Object selectorModel;

    public void setSelectorModel(Object selectorModel) {
        Object oldModel = this.selectorModel;
        this.selectorModel = selectorModel;
        firePropertyChange("selectorModel", oldModel, selectorModel); //$NON-NLS-1$
    }

    public abstract String getDialogTitle();
}
