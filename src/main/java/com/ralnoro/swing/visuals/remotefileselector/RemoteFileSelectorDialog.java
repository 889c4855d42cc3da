/*
 * Wraps a BaseRemoteFileSelectorPanel in a dialog with right-aligned OK and Cancel buttons below
 * it, and records the outcome on the panel through setCancelled. The constructor sets the panel's
 * dialog type before laying it out, sizes the dialog with pack and centres it on the owner. Both
 * buttons share actionPerformed, which tells them apart by event source and then disposes the
 * dialog.
 */
package com.ralnoro.swing.visuals.remotefileselector;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog around a selector panel. OK closes it with the panel's choice; Cancel or closing the
 * window marks the panel cancelled.
 */
public class RemoteFileSelectorDialog extends JDialog implements ActionListener
{
  private static final String RB_KEY = "RemoteFileSelector.";

  private BaseRemoteFileSelectorPanel panel;
  private JButton okButton = new JButton(RB.getStringResource(RB_KEY, "ok.txt"));
  private JButton cancelButton = new JButton(RB.getStringResource(RB_KEY, "cancel.txt"));

  public RemoteFileSelectorDialog(Frame owner, String title, boolean modal, int dialogType, BaseRemoteFileSelectorPanel panel)
  {
    super(owner, title, modal);
    this.panel = panel;
    panel.setDialogType(dialogType);

    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);

    getContentPane().add(panel, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // Enter pressed inside the panel triggers OK, so it counts as accepting.
    getRootPane().setDefaultButton(okButton);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // Only the window's close control reaches this. dispose from a button does not fire
        // windowClosing, so the buttons set the flag themselves.
        RemoteFileSelectorDialog.this.panel.setCancelled(true);
      }
    });
    pack();
    setLocationRelativeTo(owner);
  }

  public void actionPerformed(ActionEvent e)
  {
    panel.setCancelled(e.getSource() == cancelButton);
    dispose();
  }
}
