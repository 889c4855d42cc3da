package com.ralnoro.swing.visuals;

import javax.swing.JComponent;

/**
 * A data panel that a dialog such as OptionsDialog shows and drives. The panel fires a
 * "contentsValid" property change on its component when its validity changes.
 *
 * @see OptionsDialog
 */
public interface PanelInterface {

    /** @return the component the dialog shows */
    JComponent getPanel();

    /** Called when the changes are to be applied (OK, Yes, Apply). */
    void onApply();

    /** Called when the changes are to be dropped (Cancel, No, closing the window). */
    void onCancel();

    /** Called when the dialog closes. */
    void onClose();

    /** @return whether the contents may be applied now */
    boolean isContentsValid();

    /** @return the dialog title, or null to keep the dialog's own */
    String getDialogTitle();

    /** @return the help topic id, or null */
    String getHelpID();
}
