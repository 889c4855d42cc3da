/*
 * Wraps a remote file selector panel in a dialog with OK and Cancel buttons, and reports the
 * outcome through the static BaseRemoteFileSelectorPanel.cancelled flag. The flag is set to
 * cancelled while the dialog is built, so every way of closing except a successful OK leaves it
 * that way. OK can refuse to close: this happens when non-existent selections are disallowed,
 * nothing is selected in the view, and the typed name is not found in a RemoteFileModel2Interface
 * model. Callers read the flag after the dialog is disposed.
 */
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.swing.models.remotefileselector2.RemoteFileModel2Interface;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The dialog around a remote file selector, with OK and Cancel. OK closes it unless a typed name does not
 * exist where non-existent selections are not allowed; Cancel or closing the window marks it cancelled.
 */
public class RemoteFileSelectorDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final String RB_KEY = "RemoteFileSelector.";
    /**
     * Only stored here and returned by getDialogType.
     */
    private final int dialogType;
    private final BaseRemoteFileSelectorPanel panel;
    /**
     * True by default, so the existence check in confirm stays off until it is set to false.
     */
    private boolean allowNonExistentSelections = true;
    private final JButton okButton = new JButton();
    private final JButton cancelButton = new JButton();

    public RemoteFileSelectorDialog(Frame owner, String title, boolean modal, int dialogType, BaseRemoteFileSelectorPanel panel) {
        super(owner, title, modal);
        this.dialogType = dialogType;
        this.panel = panel;
        build(owner);
    }

    public RemoteFileSelectorDialog(Dialog owner, String title, boolean modal, int dialogType, BaseRemoteFileSelectorPanel panel) {
        super(owner, title, modal);
        this.dialogType = dialogType;
        this.panel = panel;
        build(owner);
    }

    private void build(Window owner) {
        // The flag is static and shared by every selector panel, so it reflects the most recently
        // built or closed dialog.
        BaseRemoteFileSelectorPanel.cancelled = true;
        okButton.setText(RB.getStringResource(RB_KEY, "ok.txt", getLocale()));
        okButton.setName("ok");
        cancelButton.setText(RB.getStringResource(RB_KEY, "cancel.txt", getLocale()));
        cancelButton.setName("cancel");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                confirm();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                cancel();
            }
        });
        // The window's close button then goes through cancel instead of the default hide, which
        // sets the flag and disposes the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                cancel();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        if (panel != null) {
            // Gives the panel a reference to the dialog that holds it.
            panel.setDialog(this);
            getContentPane().add(panel, BorderLayout.CENTER);
        }
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in the dialog runs confirm.
        getRootPane().setDefaultButton(okButton);
        setSize(640, 440);
        setLocationRelativeTo(owner);
    }

    /** OK: closes the dialog as confirmed, unless the typed name must exist and does not. */
    public void confirm() {
        // The check applies only when nothing is selected in the view, because then the typed name
        // is the only choice.
        if (panel != null && !allowNonExistentSelections && panel.getViewComponent().getSelections().isEmpty()
                && panel.getModel() instanceof RemoteFileModel2Interface) {
            String name = panel.filePanel.getFileName();
            RemoteFileModel2Interface model = (RemoteFileModel2Interface) panel.getModel();
            // An empty name passes the check. A typed "report" whose file info has a null first
            // element shows the not-found error, and the dialog stays open with the flag still
            // cancelled.
            if (name.length() > 0 && model.getFileInfo(model.getValidName(name))[0] == null) {
                JOptionPane.showMessageDialog(this, MessageFormat.format(RB.getStringResource(RB_KEY, "notFound.txt", getLocale()),
                        new Object[] { name }), RB.getStringResource(RB_KEY, "error.txt", getLocale()), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // Set before dispose, so a caller reading the flag after a modal show sees the confirmed
        // result.
        BaseRemoteFileSelectorPanel.cancelled = false;
        dispose();
    }

    public void cancel() {
        BaseRemoteFileSelectorPanel.cancelled = true;
        dispose();
    }

    public int getDialogType() { return dialogType; }
    public void setAllowNonExistentSelections(boolean allow) { allowNonExistentSelections = allow; }
    public JButton getOkButton() { return okButton; }
    public JButton getCancelButton() { return cancelButton; }
}
