package com.ralnoro.swing.visuals.remotefileselector;

import javax.swing.JPanel;

/**
 * Base of the panels that search a remote file system; the selector's tool bar opens it.
 */
public abstract class RemoteFileSearchPanel extends JPanel
{
}
