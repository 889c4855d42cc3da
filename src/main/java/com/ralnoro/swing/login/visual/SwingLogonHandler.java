package com.ralnoro.swing.login.visual;

import com.ralnoro.svcs.environment.Environment;

/**
 * Callbacks of the logon dialog.
 */
public interface SwingLogonHandler {

    /**
     * Called when the user picks another environment.
     */
    public void environmentSelected(SwingLogon logon, Environment selected);

    /**
     * Called before a commit; false stops it.
     */
    public boolean validate(SwingLogon logon);

    /**
     * Does the step of the panel shown; true when it succeeded.
     */
    public boolean commit(SwingLogon logon) throws Exception;
}
