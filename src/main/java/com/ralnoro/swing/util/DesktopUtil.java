package com.ralnoro.swing.util;

import com.ralnoro.util.log.LoggerRepository;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Utility class to open a browser and display help html pages.
 */

public class DesktopUtil
{

    /**
     * Display the requested SAS documentation by opening a browser.
     *
     * @param docsetId  help set identifier
     * @param docsetTarget identifier of selected topic.  null may be entered.
     * @param docsetVersion version of the documentation.  null may be entered.
     * @param displayMes message if failed to display the help document. null may be entered.
     */
    public static void openHelpDoc(String docsetId, String docsetTarget, String docsetVersion, String displayMes)
    {
        // Lower-cased once so every OS check below is a case-insensitive substring match.
        String myOS = System.getProperty("os.name").toLowerCase();
        // The locale goes into the URL through its toString form, such as "en_US".
        Locale locale = null != Locale.getDefault() ? Locale.getDefault() : new Locale("en");
        String helpVersion = docsetVersion != null ? docsetVersion : "version";
        String Url = "https://documentation.ralnoro.com?docsetId=" + docsetId + "&docsetVersion=" + helpVersion + "&locale=" + locale + "&requestor=inapp";
        if (docsetTarget != null && docsetTarget.trim().length() > 0) {
            Url = "https://documentation.ralnoro.com?docsetId=" + docsetId + "&docsetVersion=" + helpVersion + "&docsetTarget=" + docsetTarget + "&locale=" + locale + "&requestor=inapp";
        }

        try {
            // fall back to platform specific commands when the Desktop API cannot browse
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                // Building the URI throws MalformedURLException or URISyntaxException, and both
                // are caught below.
                Desktop.getDesktop().browse(new URL(Url).toURI());
            }
            else if (myOS.contains("mac")) {
                // Runtime.exec(String) splits the command on whitespace, so the URL stays one
                // argument only while it has no spaces.
                execCommand("open " + Url);
            }
            else if (myOS.contains("nix") || myOS.contains("nux") || myOS.contains("aix") ||
                     myOS.contains("solaris") || myOS.contains("sunos")) {
                // A launcher that failed to start, or has already failed when checked, counts as
                // not opened, so the next one is tried. xdg-open is the last try, and its result
                // is ignored.
                if (execCommand("kde-open " + Url) || execCommand("gnome-open " + Url)) {
                    return;
                }
                else {
                    execCommand("xdg-open " + Url);
                }
            }
            else if (myOS.contains("win")) {
                execCommand("rundll32 url.dll,FileProtocolHandler " + Url);
            }
            else {
                displayMessage(RB.getStringResource("Common.noOperatingSystem.txt"));
            }
        }
        catch (IOException | URISyntaxException e) {
            // Launcher failures end inside execCommand and never reach this handler.
            LoggerRepository.getLogger(DesktopUtil.class.getName(), null).error("Failed to display the help document for docsetId: " + docsetId + " : " + e.getMessage());
            if (displayMes != null) {
                displayMessage(displayMes, JOptionPane.ERROR_MESSAGE);
            }

        }
    }
    
    /**
     * Executes the command and returns true if the started process is still running or has finished successfully.
     * 
     * @return boolean
     * @param command java.lang.String
     */
    private static boolean execCommand(String command) {
        try {
            Process p = Runtime.getRuntime().exec(command);
            if (p == null) {
                return false;
            }
            try {
                // exitValue throws IllegalThreadStateException while the process is still running.
                int retval = p.exitValue();
                if (retval == 0) {
                    return true;
                }
                else {
                    return false;
                }
            }
            catch (IllegalThreadStateException itse) {
                return true;
            }
        }
        catch (IOException e) {
            // A command that cannot be started counts as not running.
            return false;
        }
    }
    
    private static void displayMessage(String sMessage)
    {
        JOptionPane.showMessageDialog(null, sMessage, getDefaultTitle(JOptionPane.WARNING_MESSAGE), JOptionPane.WARNING_MESSAGE);
    }

    private static void displayMessage(String sMessage, int eType)
    {
        JOptionPane.showMessageDialog(null, sMessage, getDefaultTitle(eType), eType);
    }

    private static String getDefaultTitle(int eType)
    {
        String sTitleRes;

        switch (eType) {
            case JOptionPane.ERROR_MESSAGE:
                sTitleRes = "Common.error.txt";
                break;
            case JOptionPane.WARNING_MESSAGE:
                sTitleRes = "Common.warning.txt";
                break;
            case JOptionPane.PLAIN_MESSAGE:
                // PLAIN_MESSAGE gets an empty title with no resource lookup.
                return "";
            case JOptionPane.INFORMATION_MESSAGE:
            case JOptionPane.QUESTION_MESSAGE:
            default:
                sTitleRes = "Common.information.txt";
                break;
        }
        return RB.getStringResource(sTitleRes);
    }
}
