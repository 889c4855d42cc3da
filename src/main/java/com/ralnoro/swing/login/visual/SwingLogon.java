package com.ralnoro.swing.login.visual;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.swing.login.AuthenticationMethod;
import com.ralnoro.swing.login.LogonConstants;
import com.ralnoro.swing.login.LogonUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.swing.visuals.wizard.ButtonLayout;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class supports logons using a Swing-based dialog.
 */
public final class SwingLogon {
    /**
     * String that separates path elements when persisting information about the state of the logon dialog.
     * <p>
     */
    private static final String PERSISTENCE_KEY_DELIMITER = ".";

    /**
     * Blank icon.
     * <p>
     */
    private static final ImageIcon BLANK_ICON;

    /**
     * Warning icon.
     * <p>
     */
    private static final ImageIcon WARN_ICON;

    /**
     * Static logger.
     * <p>
     */
    private static final Logger logger;

    /**
     * Description line count.
     * <p>
     */
    private static final int DESCRIPTION_LINES;

    /**
     * Message line count.
     * <p>
     */
    private static final int MESSAGE_LINES;

    /**
     * Persistence key for user id.
     * <p>
     */
    private static final String PERSISTENCE_KEY_USER;

    /**
     * Persistence key for password.
     * <p>
     */
    private static final String PERSISTENCE_KEY_PASSWORD;

    /**
     * Persistence key for environment.
     * <p>
     */
    private static final String PERSISTENCE_KEY_ENVIRONMENT;

    /**
     * Persistence key for IWA.
     * <p>
     */
    private static final String PERSISTENCE_KEY_IWA;

    /**
     * Set of default supported authentication methods. This value is used when there's no mapping set or the mapping does not specify the environment in question.
     * <p>
     */
    private static final Set<AuthenticationMethod> DEFAULT_SUPPORTED_METHODS;



    /**
     * Internal flag indicating whether or not the "memory" is enabled. In other words, whether or not information is saved between runs. When false, login information is not saved between runs.
     * <p>
     */
    private boolean useMemory;

    /**
     * Flag indicating whether or not to automatically clear the username, password, etc.
     * <p>
     */
    private boolean clearOnChange;

    /**
     * Flag which indicates logon success.
     * <p>
     */
    private boolean success = false;

    /**
     * The resource bundle.
     * <p>
     */
    private CombinationResourceBundle crb;

    /**
     * The action listener.
     * <p>
     */
    private ActionListener listener;

    /**
     * The key listener.
     * <p>
     */
    private KeyListener keyListener;

    /**
     * The 'safe' parent frame.
     * <p>
     */
    private Frame frame;

    /**
     * The "dummy" parent frame used on Windows when no parent frame is given.
     * <p>
     */
    private Frame dummyFrame;

    /**
     * The dialog that comprises this logon prompt.
     * <p>
     */
    private JDialog dialog;

    /**
     * The splash image.
     * <p>
     */
    private ImageIcon splash;

    /**
     * The title icon.
     * <p>
     */
    private ImageIcon titleIcon;

    /**
     * The OK button.
     * <p>
     */
    private JButton okButton;

    /**
     * The cancel button.
     * <p>
     */
    private JButton cancelButton;

    /**
     * The logon handler.
     * <p>
     */
    private SwingLogonHandler handler;

    /**
     * The user field.
     * <p>
     */
    private JTextField userField;

    /**
     * The password field.
     * <p>
     */
    private JPasswordField passwordField;

    /**
     * The "Remember" field.
     * <p>
     */
    private JCheckBox rememberField;

    /**
     * The "Use IWA" field.
     * <p>
     */
    private JCheckBox iwaField;

    /**
     * The JIT help label for "remember password".
     * <p>
     */
    private JLabel jitHelpRememberIcon;

    /**
     * The JIT help label for IWA.
     * <p>
     */
    private JLabel jitHelpIWAIcon;

    /**
     * The message area icon.
     * <p>
     */
    private JLabel messageIcon;

    /**
     * The environment field.
     * <p>
     */
    private JComboBox environmentField;

    /**
     * The selected environment index.
     * <p>
     */
    private int selected;

    /**
     * The array of environments.
     * <p>
     */
    private Environment[] environments;

    /**
     * Flag indicating whether or not a user can request their password be remembered between logon attempts.
     * <p>
     */
    private boolean rememberPasswordEnabled = true;

    /**
     * Flag indicating whether or not the environment descriptions are visible.
     * <p>
     */
    private boolean environmentDescriptionsEnabled = true;

    /**
     * Flag indicating whether or not you wish to see immediate tooltips describing the selected environment.
     * <p>
     */
    private boolean environmentTooltipsEnabled = true;

    /**
     * Map of environments and whether or not remember the password is supported. May be null.
     * <p>
     */
    private Map<Environment, Boolean> rememberPasswordSupported = null;

    /**
     * Map of environments and supported authentication methods. May be null.
     * <p>
     */
    private Map<Environment, Set<AuthenticationMethod>> authenticationMethodsSupported = null;

    /**
     * Name of preferred environment.
     * <p>
     */
    private String preferredEnvironment = null;

    /**
     * The "memory" facility.
     * <p>
     */
    private final Preferences prefs;

    /**
     * The description text area.
     * <p>
     */
    private JTextPane descriptionField;

    /**
     * The description scroll pane.
     * <p>
     */
    private JScrollPane descriptionScroll;

    /**
     * The description field height.
     * <p>
     */
    private final int descriptionHeight;

    /**
     * The message text area height.
     * <p>
     */
    private final int messageHeight;

    /**
     * The message scroll area.
     * <p>
     */
    private JScrollPane messageScroll;

    /**
     * The message text area.
     * <p>
     */
    private JTextPane messageField;

    /**
     * Scrolls the description and message areas to the top.
     * <p>
     */
    private Runnable scrollToTop;

    /**
     * The user's locale.
     * <p>
     */
    private final Locale locale;

    /**
     * The MFA Token validation field.
     * <p>
     */
    private JPasswordField mfaTokenField;

    /**
     * The account creation confirmation code field.
     * <p>
     */
    private JPasswordField accountCreationConfirmationTokenField;

    /**
     * The device name field for account registration.
     * <p>
     */
    private JTextField deviceNameField;

    /**
     * Submit Button for MFA token panel.
     * <p>
     */
    private JButton mfaTokenSubmitButton;

    /**
     * Resend Button for MFA token panel.
     * <p>
     */
    private JButton mfaTokenResendButton;

    /**
     * Button for Account registry panel confirmation.
     * <p>
     */
    private JButton accountRegistryConfirmButton;

    /**
     * Button for Account registry panel cancellation.
     * <p>
     */
    private JButton accountRegistryCancelButton;

    /**
     * Button for create account confirmation token panel confirmation.
     * <p>
     */
    private JButton createAccountRegistrationConfirmationButton;

    /**
     * Button for create account confirmation token panel cancellation.
     * <p>
     */
    private JButton createAccountRegistrationCancelButton;

    /**
     * Main panel, a panel containing several subpanels in which each subpanel represents one part of the main dialog.
     * <p>
     */
    private JPanel mainPanel;

    /**
     * The main logon panel (the original logon dialog layout).
     * <p>
     */
    private JPanel logonPanel;

    /**
     * The MFA token validation panel.
     * <p>
     */
    private JPanel mfaTokenValidationPanel;

    /**
     * The Account registry panel.
     * <p>
     */
    private JPanel accountRegistryPanel;

    /**
     * The create account confirmation token panel.
     * <p>
     */
    private JPanel createAccountRegistrationConfirmationPanel;

    /**
     * The Layout for mainPanel used to show the corresponding panel.
     * <p>
     */
    private CardLayout mainPanelLayout;

    /**
     * Enum to hold the panels name.
     * <p>
     */
    public enum PANELS {LOGONPANEL, MFATOKENSUBMITPANEL, ACCOUNTREGISTRYPANEL, CREATEACCOUNTPANEL, SELECTANDDELETEDEVICEPANEL}

    ;

    /**
     * Current shown panel.
     * <p>
     */
    private PANELS currentMainLayoutPanel;

    /**
     * Enum to hold the buttons name.
     * <p>
     */
    public enum BUTTONS {LOGONBUTTON, MFATOKENSUBMITBUTTON, MFATOKENRESENDBUTTON, CREATEACCOUNTBUTTON, SELECTBUTTON}

    ;

    /**
     * Current pressed button.
     * <p>
     */
    private BUTTONS currentPressedButton;

    /**
     * Cancel Button for MFA token panel.
     * <p>
     */
    private JButton createMFATokenCancelButton;

    /**
     * Label to show the device name associated with the token in MFA token validation panel.
     * <p>
     */
    private JLabel deviceNameWithInfoLabel;

    /**
     * Label to show the device name in MFA token validation panel.
     * <p>
     */
    private JLabel deviceNameForMFATokenPanelLabel;

    // MFA logic
    /**
     * MFA availability flag.
     * <p>
     */
    private boolean MFA_AVAILABLE;

    /**
     * QR Code base64 string to be shown in the account registry panel.
     * <p>
     */
    private String accountRegistryQRCode;

    /**
     * Secret Key used for account linking in the accountRegistry form.
     * <p>
     */
    private String accountRegistrySecretKey;

    /**
     * Selected MFA type.
     * <p>
     */
    private String mfaType;

    /**
     * Requested Device Name.
     * <p>
     */
    private String deviceName;

    /**
     * Scratch codes.
     * <p>
     */
    private String[] scratchCodes;

    /**
     * Account registration secret key label.
     * <p>
     */
    private JLabel secretKeyLabel;

    /**
     * Account registration scratch codes area.
     * <p>
     */
    private JTextArea scratchCodesLabel;

    /**
     * Account registration QR code image label.
     * <p>
     */
    private JLabel qrCodeImageLabel;

    static {
        BLANK_ICON = new ImageIcon(LogonConstants.BLANK_ICON);
        WARN_ICON = new ImageIcon(LogonConstants.WARNING_ICON);
        logger = LogManager.getLogger(SwingLogon.class);
        DESCRIPTION_LINES = 2;
        MESSAGE_LINES = 2;
        PERSISTENCE_KEY_USER = "user";
        PERSISTENCE_KEY_PASSWORD = "password";
        PERSISTENCE_KEY_ENVIRONMENT = "environment";
        PERSISTENCE_KEY_IWA = "iwa";
        DEFAULT_SUPPORTED_METHODS = EnumSet.of(AuthenticationMethod.CREDENTIAL, AuthenticationMethod.IWA);
    }

    /**
     * Constructor with the parent frame, logon handler and locale.
     *
     * @param frame   The parent frame.
     * @param handler The logon handler.
     * @param locale  The locale; if null, the default locale is used.
     */
    public SwingLogon(Frame frame, SwingLogonHandler handler, Locale locale) {
        this.frame = frame;
        this.handler = handler;
        this.locale = locale == null ? Locale.getDefault() : locale;
        this.clearOnChange = true;
        // The bundle is looked up by this class's name and the effective locale. setResourceBundle
        // only adds a delegate to it later.
        crb = new CombinationResourceBundle(ResourceBundle.getBundle(getClass().getName(), this.locale));
        // Saved state goes to the user preferences node named after this package, with
        // per-environment keys built by makeKey.
        prefs = Preferences.userNodeForPackage(getClass());

        // A backslash file separator is used as the Windows test. With no parent given there, a
        // hidden JFrame becomes the dialog owner. show() later gives it the dialog's title and
        // icon, and dispose() closes it together with the dialog.
        if (frame == null && File.separatorChar == '\\') {
            dummyFrame = new JFrame();
            this.frame = dummyFrame;
        }

        // Create dialog
        dialog = new JDialog(this.frame);
        // Closing the window goes through dispose() rather than relying only on DISPOSE_ON_CLOSE.
        // This makes sure the dummy owner frame, when present, is disposed as well.
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                dispose();
            }
        });

        // keyTyped reports characters, not key codes. The comparison still works because VK_ENTER
        // equals the newline character and VK_ESCAPE equals the escape character. On a panel not
        // listed below, or before show() has set a panel, these keys do nothing.
        keyListener = new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                switch (e.getKeyChar()) {
                    case KeyEvent.VK_ESCAPE:
                        if(getCurrentMainLayoutPanel() == PANELS.LOGONPANEL){
                            cancelButton.doClick();
                        } else if(getCurrentMainLayoutPanel() == PANELS.MFATOKENSUBMITPANEL){
                            createMFATokenCancelButton.doClick();
                        } else if(getCurrentMainLayoutPanel() == PANELS.ACCOUNTREGISTRYPANEL){
                            accountRegistryCancelButton.doClick();
                        } else if(getCurrentMainLayoutPanel() == PANELS.CREATEACCOUNTPANEL){
                            createAccountRegistrationCancelButton.doClick();
                        }
                        break;

                    case KeyEvent.VK_ENTER:
                        if(getCurrentMainLayoutPanel() == PANELS.LOGONPANEL){
                            okButton.doClick();
                        } else if(getCurrentMainLayoutPanel() == PANELS.MFATOKENSUBMITPANEL){
                            // The resend button exists only for the "mfa-simple" type, hence the
                            // null check. Enter typed while Resend has focus does not also submit
                            // the token.
                            if (mfaTokenResendButton == null || !mfaTokenResendButton.isFocusOwner()) {
                                mfaTokenSubmitButton.doClick();
                            }
                        } else if(getCurrentMainLayoutPanel() == PANELS.ACCOUNTREGISTRYPANEL){
                            accountRegistryConfirmButton.doClick();
                        } else if(getCurrentMainLayoutPanel() == PANELS.CREATEACCOUNTPANEL){
                            createAccountRegistrationConfirmationButton.doClick();
                        }
                        break;
                }
            }
        };

        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Starting at -1 guarantees the first selection counts as a change. That first change
        // therefore loads the description, restores saved state and notifies the handler.
        selected = -1;

        // Create listeners and controls
        listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object source = e.getSource();
                if (source == okButton) {
                    setCurrentPressedButton(BUTTONS.LOGONBUTTON);
                    okButtonPressed();
                } else if (source == cancelButton)
                    dispose();
                else if( source == createMFATokenCancelButton) {
                    setMainLayoutPanel(PANELS.LOGONPANEL);
                } else if (source == accountRegistryCancelButton) {
                    setMainLayoutPanel(PANELS.LOGONPANEL);
                } else if (source == createAccountRegistrationCancelButton) {
                    // Cancelling the confirmation-code panel returns to the account registry
                    // panel, not to the logon panel.
                    setMainLayoutPanel(PANELS.ACCOUNTREGISTRYPANEL);
                } else if (source == environmentField) {
                    selectionChanged();
                } else if (source == mfaTokenSubmitButton) {
                    setCurrentPressedButton(BUTTONS.MFATOKENSUBMITBUTTON);
                    mfaTokenSubmitButtonPressed();
                } else if (source == mfaTokenResendButton) {
                    setCurrentPressedButton(BUTTONS.MFATOKENRESENDBUTTON);
                    mfaTokenResendButtonPressed();
                } else if (source == accountRegistryConfirmButton) {
                    accountRegistryConfirmButtonPressed();
                } else if (source == createAccountRegistrationConfirmationButton) {
                    setCurrentPressedButton(BUTTONS.CREATEACCOUNTBUTTON);
                    createAccountRegistrationConfirmationButtonPressed();
                }
            }
        };

        CaretListener clistener = new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                credentialsChanged();
            }
        };

        ActionListener iwaListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                iwaSelectorChanged();
            }
        };

        okButton = makeButton(crb.getString("SwingLogon.Logon.Label.txt"));
        okButton.addActionListener(listener);
        cancelButton = makeButton(crb.getString("SwingLogon.Cancel.Label.txt"));
        cancelButton.addActionListener(listener);
        userField = new JTextField(10);
        userField.addCaretListener(clistener);
        // The 1-pixel left and right padding goes inside the field's existing look-and-feel
        // border, not in place of it.
        addInternalBorder(userField, new EmptyBorder(0, 1, 0, 1));
        passwordField = new JPasswordField(10);
        passwordField.addCaretListener(clistener);
        addInternalBorder(passwordField, new EmptyBorder(0, 1, 0, 1));

        // MFA logic
        mfaTokenField = new JPasswordField(10);
        // End MFA logic

        // Create "remember information" and "IWA" controls
        rememberField = new JCheckBox(crb.getString("SwingLogon.Remember.Label.txt"));
        iwaField = new JCheckBox(crb.getString("SwingLogon.UseIWA.Label.txt"));
        iwaField.addActionListener(iwaListener);
        // Each help icon needs its own label, because a Swing component can have only one parent.
        jitHelpRememberIcon = new JLabel(new ImageIcon(LogonConstants.JIT_HELP_ICON));
        jitHelpIWAIcon = new JLabel(new ImageIcon(LogonConstants.JIT_HELP_ICON));

        // Create the message icon.
        messageIcon = new JLabel(BLANK_ICON);
        messageIcon.setVerticalAlignment(SwingUtilities.TOP);
        messageIcon.setBorder(new EmptyBorder(0, 0, 0, 6));

        // Create the message field and scroll pane
        messageField = new JTextPane();
        messageScroll = new JScrollPane(messageField);

        // Create the description field and scroll pane
        descriptionField = new JTextPane();
        descriptionScroll = new JScrollPane(descriptionField);

        // Create environment selector.
        environmentField = new JComboBox();
        environmentField.addActionListener(listener);

        // Create runnable to scroll to the top of the description field.
        scrollToTop = new Runnable() {
            public void run() {
                descriptionScroll.getVerticalScrollBar().setValue(0);
                messageScroll.getVerticalScrollBar().setValue(0);
            }
        };

        // Calculate height for description field and message field.
        FontMetrics fm = descriptionField.getFontMetrics(descriptionField.getFont());
        descriptionHeight = SwingLogon.DESCRIPTION_LINES * fm.getHeight();
        fm = messageField.getFontMetrics(messageField.getFont());
        messageHeight = SwingLogon.MESSAGE_LINES * fm.getHeight();

        setDialogMemoryEnabled(true);
        setRememberPasswordAllowed(true);
    }

    /**
     * Adds a new border that is applied inside of the current border. If no current border exists, this border is just applied.
     *
     * @param c The component to add the border to.
     * @param b The internal border.
     */
    private void addInternalBorder(JComponent c, Border b) {
        // The existing border becomes the outer part of the compound border and the new one the
        // inner part.
        Border outerBorder = c.getBorder();
        if (outerBorder != null)
            b = BorderFactory.createCompoundBorder(outerBorder, b);
        c.setBorder(b);
    }

    /**
     * Sets the resource bundle to use for localization, in addition to the standard resources. By default, this routine is not used, but this allows you to create a more targeted set of resources for your
     * application.
     *
     * @param rb The application resource bundle from which to obtain resource strings. If null, then only the default resources are used.
     */
    public void setResourceBundle(ResourceBundle rb) {
        crb.setDelegateBundle(rb);
    }

    /**
     * Sets whether or not remember the environment, user, password, whether IWA is used, etc.
     *
     * @param enabled If true, remember is enabled. If false, remember is disabled and information is not saved.
     */
    public void setDialogMemoryEnabled(boolean enabled) {
        useMemory = enabled;
    }

    /**
     * Sets whether or not environment descriptions are enabled. When enabled, users see the description in a read-only text block.
     *
     * @param enabled Flag indicating whether or not descriptions are shown.
     */
    public void setEnvironmentDescriptionsEnabled(boolean enabled) {
        environmentDescriptionsEnabled = enabled;
    }

    /**
     * Sets whether or not environment tooltips are enabled. When enabled, tooltips appear for the selected environment.
     *
     * @param enabled Flag indicating whether or not tooltips are shown for the selected environment at all times.
     */
    public void setEnvironmentTooltipsEnabled(boolean enabled) {
        environmentTooltipsEnabled = enabled;
    }

    /**
     * Sets whether or not remembering the password is allowed. When disallowed, the user cannot specify that their password be remembered and the "remember" checkbox is disabled.
     *
     * @param allowed Flag indicating whether or not passwords can be remembered.
     */
    public void setRememberPasswordAllowed(boolean allowed) {
        rememberPasswordEnabled = allowed;
    }

    /**
     * Sets whether or not environment selection is allowed. When selection is disallowed, this is done by disabling the environment selector field.
     *
     * @param allowed Flag indicating whether or not environment selection is allowed.
     */
    public void setEnvironmentSelectionAllowed(boolean allowed) {
        environmentField.setEnabled(allowed);
    }

    /**
     * Sets the logon splash image. This may be null.
     *
     * @param url The URL of the image.
     */
    public void setSplashImageURL(URL url) {
        splash = url == null ? null : new ImageIcon(url);
    }

    /**
     * Sets the title icon.
     *
     * @param url The URL of the image.
     */
    public void setTitleIconURL(URL url) {
        titleIcon = url == null ? null : new ImageIcon(url);
    }

    /**
     * Gets the user ID text field value.
     *
     * @return The user ID value.
     */
    public String getUserValue() {
        String value = null;
        if (userField != null)
            value = userField.getText();
        return value;
    }

    /**
     * Gets the password field value.
     *
     * @return The password value, encoded using SasPasswordString, or null if encoding fails.
     */
    public String getPasswordValue() {
        // The value is returned encoded with SasPasswordString, not as clear text. On encoding
        // failure it returns null and the failure is logged at debug level.
        String value = null;
        if (passwordField != null) {
            value = new String(passwordField.getPassword());
            if (value != null) {
                try {
                    value = SasPasswordString.encode(value);
                } catch (SasPasswordEncodingException e) {
                    logger.debug("Password encoding failure.", e);
                    value = null;
                }
            }
        }
        return value;
    }

    /**
     * Gets the use IWA option.
     *
     * @return true if use IWA option is selected.
     */
    public boolean isIWASelected() {
        return iwaField.isSelected();
    }

    /**
     * Returns the main dialog.
     *
     * @return The logon dialog.
     */
    public JDialog getDialog() {
        return dialog;
    }

    /**
     * Shows the logon dialog and returns true if the logon succeeded.
     *
     * @return The success result for the logon.
     */
    public boolean show() {
        // Order matters here: OK enablement and control constraints are computed from the current
        // selection before the layout is built. The content pane is emptied first, so each call
        // rebuilds it from scratch.
        credentialsChanged();
        applyControlConstraints(null);
        Container c = dialog.getContentPane();
        c.removeAll();
        c.setLayout(new BorderLayout());
        JPanel imagePanel = null;
        if (splash != null) {
            imagePanel = new JPanel();
            imagePanel.setLayout(new BorderLayout());
            ImagePanel splashPanel = new ImagePanel(splash.getImage());
            splashPanel.setFillHorizontal(true);
            splashPanel.setFillVertical(false);
            splashPanel.setAnchor(SwingConstants.NORTH);
            JPanel splashHolder = new JPanel();
            splashHolder.setLayout(new BorderLayout(0, 0));
            splashHolder.add(splashPanel, BorderLayout.CENTER);
            imagePanel.add(splashHolder, BorderLayout.CENTER);
        }

        /* Within our working panel, we have a group of labels and fields and a control panel */

        List labels = new ArrayList();
        List fields = new ArrayList();

        // Environment
        environmentField.setEditable(false);
        environmentField.setRenderer(new EnvironmentComboBoxRenderer());
        JLabel l = makeLabel(crb.getString("SwingLogon.Environment.Label.txt"));
        labels.add(l);
        fields.add(environmentField);
        l.setLabelFor(environmentField);

        // Environment description
        if (environmentDescriptionsEnabled) {
            descriptionField.setEditable(false);
            descriptionField.setOpaque(false);
            descriptionField.setBorder(null);
            descriptionField.setBackground(null);
            l = makeLabel("");
            labels.add(l);
            descriptionScroll = new JScrollPane(descriptionField);
            // The width of 7 is deliberately tiny so the description does not widen the dialog.
            // The HORIZONTAL fill in the grid stretches it to the column width, while the height
            // stays at DESCRIPTION_LINES text lines.
            descriptionScroll.setPreferredSize(new Dimension(7, descriptionHeight));
            descriptionScroll.setBorder(null);
            descriptionScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            descriptionScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            fields.add(descriptionScroll);
            l.setLabelFor(descriptionScroll);
        }

        // User - only add IWA info to the list if it's available.
        if (LogonConstants.IWA_AVAILABLE) {
            labels.add(null);
            iwaField.setText(crb.getString("SwingLogon.UseIWA.Label.txt"));
            String tip = crb.getString("SwingLogon.UseIWA.Tip.txt");
            JPanel p = new JPanel();
            p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            p.add(iwaField);
            p.add(jitHelpIWAIcon);
            iwaField.setToolTipText(tip);
            jitHelpIWAIcon.setToolTipText(tip);
            p.setToolTipText(tip);
            fields.add(p);
        }
        l = makeLabel(crb.getString("SwingLogon.User.Label.txt"));
        labels.add(l);
        fields.add(userField);
        l.setLabelFor(userField);

        // Password
        l = makeLabel(crb.getString("SwingLogon.Password.Label.txt"));
        labels.add(l);
        fields.add(passwordField);
        l.setLabelFor(passwordField);

        // Remember - only include this choice if remembered mode is enabled.
        if (useMemory && rememberPasswordEnabled) {
            labels.add(Box.createVerticalStrut(1));
            if (rememberPasswordSupported == null) {
                rememberField.setText(crb.getString("SwingLogon.Unsure.Remember.Label.txt"));
                String tip = crb.getString("SwingLogon.Unsure.Remember.Tip.txt");
                JPanel p = new JPanel();
                p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                p.add(rememberField);
                p.add(jitHelpRememberIcon);
                rememberField.setToolTipText(tip);
                jitHelpRememberIcon.setToolTipText(tip);
                p.setToolTipText(tip);
                fields.add(p);
            } else {
                rememberField.setText(crb.getString("SwingLogon.Remember.Label.txt"));
                rememberField.setToolTipText(null);
                fields.add(rememberField);
            }
        }

        // Message
        messageField.setEditable(false);
        messageField.setOpaque(false);
        messageField.setBorder(null);
        messageField.setBackground(null);
        messageScroll = new JScrollPane(messageField);
        messageScroll.setPreferredSize(new Dimension(7, messageHeight));
        messageScroll.setBorder(null);
        messageScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        messageScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BorderLayout());
        messagePanel.add(messageIcon, BorderLayout.WEST);
        messagePanel.add(messageScroll, BorderLayout.CENTER);
        labels.add(null);
        fields.add(messagePanel);

        // Assemble the control panel.
        JPanel fieldPanel = new JPanel();
        for (int i = 0; i < labels.size(); i++) {
            JComponent label = (JComponent) labels.get(i);
            JComponent field = (JComponent) fields.get(i);
            if (label != null) {
                addTo(fieldPanel, label, 0, i, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 8, 6, 12));
                addTo(fieldPanel, field, 1, i, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 8));
            } else
                addTo(fieldPanel, field, 0, i, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 8, 6, 8));
        }

        // Buttons
        JPanel buttonPanel = new JPanel();
        ButtonLayout layout = new ButtonLayout();
        buttonPanel.setLayout(layout);
        buttonPanel.add(okButton, new Integer(10));
        buttonPanel.add(cancelButton);
        JPanel combo = new JPanel(new BorderLayout(0, 5));
        combo.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);
        combo.add(buttonPanel, BorderLayout.SOUTH);
        combo.setBorder(new EmptyBorder(0, 8, 8, 8));


        // Put it all together
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        if (imagePanel != null)
            panel.add(imagePanel, BorderLayout.NORTH);

        JPanel fieldHolder = new JPanel(new BorderLayout(0, 0));
        fieldHolder.add(fieldPanel, BorderLayout.NORTH);

        logonPanel = new JPanel(new BorderLayout(0, 0));
        logonPanel.add(fieldHolder, BorderLayout.CENTER);
        logonPanel.add(combo, BorderLayout.SOUTH);
        // Card names are the enum names. setMainLayoutPanel shows cards by the same
        // PANELS.toString() value, so the two must match.
        logonPanel.setName(PANELS.LOGONPANEL.toString());

        mainPanelLayout = new CardLayout();
        mainPanel = new JPanel(mainPanelLayout);
        mainPanel.add(logonPanel, PANELS.LOGONPANEL.toString());
        // The other cards of an earlier run are not in this main panel; each run builds its own.
        mfaTokenValidationPanel = null;
        accountRegistryPanel = null;
        createAccountRegistrationConfirmationPanel = null;
        setMainLayoutPanel(PANELS.LOGONPANEL);

        panel.add(mainPanel, BorderLayout.CENTER);
        c.add(panel, BorderLayout.CENTER);
        // setModal must come before setVisible. setVisible then blocks until the dialog is
        // disposed, so show() returns the final success flag only after the user has finished with
        // every panel.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        if (dialog.getTitle() == null || dialog.getTitle().length() == 0)
            dialog.setTitle(crb.getString("SwingLogon.Title.txt"));
        dialog.pack();
        // A null argument centers the dialog on the screen, not on the owner frame.
        dialog.setLocationRelativeTo(null);
        dialog.setModal(true);
        dialog.setResizable(false);

        //ADD KEY LISTENER FOR PRESSING ENTER AND ESCAPE
        addKeyListener(c, keyListener);

        if (dummyFrame != null) {
            frame.setTitle(dialog.getTitle());
            if (titleIcon != null)
                frame.setIconImage(titleIcon.getImage());
            // The visible dummy frame is moved above the top of the screen, by its own width, so
            // it does not cover the dialog.
            Rectangle bounds = frame.getBounds();
            frame.setLocation(0, -bounds.width);
            frame.setVisible(true);
        }

        dialog.setVisible(true);

        return success;
    }

    /**
     * Called when the environment selection has changed.
     */
    private void selectionChanged() {
        // The selected index must be valid here. With no selection it is -1 and the array lookup
        // throws.
        Environment e = environments[environmentField.getSelectedIndex()];
        // Clearing, restoring and notifying run only when the index really changed. Constraints
        // and IWA state are reapplied on every selection event.
        if (selected != environmentField.getSelectedIndex()) {
            selected = environmentField.getSelectedIndex();
            descriptionField.setText(e.getBlockDescription(locale));
            SwingUtilities.invokeLater(scrollToTop);
            // Clearing must come before restoreState, or restored values would be wiped. Restoring
            // comes before handler.environmentSelected, so the handler sees the restored fields.
            if (clearOnChange) {
                userField.setText("");
                passwordField.setText("");
                rememberField.setSelected(false);
                iwaField.setSelected(false);
            }
            restoreState(e);
            handler.environmentSelected(this, e);
        }
        applyControlConstraints(e);
        iwaSelectorChanged();
    }

    /**
     * Called when credentials have changed.
     */
    private void credentialsChanged() {
        // OK is enabled when the trimmed user ID and the raw password are both non-empty, or when
        // IWA is selected. For example, a user ID of "  " gives a trimmed length of 0 and keeps OK
        // disabled, while a password of a single space counts.
        boolean enableButton = (userField.getText().trim().length() > 0 && passwordField.getPassword().length > 0) || iwaField.isSelected();
        okButton.setEnabled(enableButton);
    }

    /**
     * Called when IWA selection is changed or other decisions are made that can enable/disable fields.
     */
    private void iwaSelectorChanged() {
        Environment env = environments[environmentField.getSelectedIndex()];
        Set<AuthenticationMethod> allowedMethods = getSupportedAuthenticationMethods(env);
        // Field enabling is adjusted only when credentials are allowed for the environment.
        // Otherwise the fields keep the disabled state set by applyControlConstraints.
        if (allowedMethods.contains(AuthenticationMethod.CREDENTIAL)) {

            Boolean canRememberPassword = true;
            if (rememberPasswordSupported != null) {
                // Once a support map is set, an environment missing from it, or mapped to null, is
                // treated as not allowing a remembered password.
                canRememberPassword = rememberPasswordSupported.get(env);
                if (canRememberPassword == null)
                    canRememberPassword = false;
            }
            boolean usingIWA = iwaField.isSelected();
            userField.setEnabled(!usingIWA);
            passwordField.setEnabled(!usingIWA);
            rememberField.setEnabled(canRememberPassword && !usingIWA);
        }
        credentialsChanged();
    }

    /**
     * Called when the user presses "OK".
     */
    private void okButtonPressed() {

        // Make it an hour glass
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        dialog.setCursor(hourglassCursor);

        // Try logon and save success if successful. Dispose if done
        try {
            // success is recorded only when both validate and commit return true, and only then is
            // state saved. When MFA is available the dialog stays open after a successful commit,
            // so the handler can switch to an MFA panel; success and state wait for a later
            // successful submit on that panel, which disposes the dialog.
            if (handler.validate(this))
                try {
                    if (handler.commit(this) && !isMFAAvailabel()) {
                        success = true;
                        saveState();
                        dispose();
                    }
                } catch (Throwable t) {
                    logger.debug("Caught handler exception on logon.", t);
                }
        } catch (Throwable t) {
            // On logon exceptions, do not dispose.
            logger.debug("Caught handler exception on validate.", t);
        } finally {
            // Now back to normal cursor
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            dialog.setCursor(normalCursor);
        }
    }

    /**
     * Disposes the dialog and related resources.
     */
    private void dispose() {
        dialog.dispose();
        if (dummyFrame != null)
            frame.dispose();
    }

    /**
     * Adds key listener for panel.
     *
     * @param c           The panel.
     * @param keyListener The KeyListener to add.
     */
    private void addKeyListener(Container c, KeyListener keyListener) {
        // ADD KEY LISTENER FOR EACH COMPONENT FOR ENTER AND ESCAPE KEY
        int compCount = c.getComponentCount();
        Container container = null;

        for (int index = 0; index < compCount; index++) {
            // Every child must be a Container, which holds for Swing components. A component
            // reached by more than one call keeps a single registration.
            container = (Container) c.getComponent(index);
            container.removeKeyListener(keyListener);
            container.addKeyListener(keyListener);

            addKeyListener(container, keyListener);
        }
    }

    /**
     * Creates a single internal key out of the environment and a key.
     *
     * @param environment The environment.
     * @param key         The simple key value.
     * @return The internal key value that can be used as a Preferences key.
     */
    private String makeKey(Environment environment, String key) {
        // Keys have the form "<environment name>.<key>". For environment "Dev" this gives
        // "Dev.user", "Dev.password", "Dev.iwa" and "Dev.environment". Preferences rejects keys
        // over its maximum key length; such a failure is caught and logged by the callers.
        return environment.getName() + PERSISTENCE_KEY_DELIMITER + key;
    }

    /**
     * Turns on or off clearing when changing environments.
     */
    public void setClearOnEnvironmentChange(boolean clear) {
        clearOnChange = clear;
    }

    /**
     * This routine restores information, such as user ID, IWA, password, etc. from prior logon attempts.
     */
    private void restoreState(Environment env) {
        // If no memory, DO NOT persist anything.
        if (!useMemory)
            return;
        try {
            // A missing IWA entry parses as false. Together with a missing user entry, it leaves
            // the fields exactly as they were.
            String iwaString = prefs.get(makeKey(env, PERSISTENCE_KEY_IWA), null);
            boolean iwaSelected = Boolean.parseBoolean(iwaString);
            String user = prefs.get(makeKey(env, PERSISTENCE_KEY_USER), null);
            String password = null;
            // The password is read only when a user ID is stored. A value not in encoded form is
            // discarded rather than shown.
            if (user != null) {
                password = prefs.get(makeKey(env, PERSISTENCE_KEY_PASSWORD), null);
                if (password != null && password.length() > 0)
                    password = SasPasswordString.isEncoded(password) ? SasPasswordString.decode(password) : null;
            }
            if (user != null || iwaString != null) {
                userField.setText(user == null ? "" : user);
                passwordField.setText(password == null ? "" : password);
                // Remember is checked whenever a password entry was restored. An empty stored
                // password also counts, because it is kept as "" rather than null.
                rememberField.setSelected(password != null);
                // A stored IWA choice is restored only where IWA exists on this platform.
                iwaField.setSelected(LogonConstants.IWA_AVAILABLE && iwaSelected);
            }
        } catch (Throwable ex) {
            logger.debug("Failed to load preferences for " + env.getName() + ".", ex);
        }
    }

    /**
     * Changes whether or not the "IWA", user, password and "Remember" options are available, depending on the environment.
     *
     * @param env The environment.
     */
    private void applyControlConstraints(Environment env) {
        // A null argument means the currently selected environment. show() relies on this, so
        // setEnvironments must have been called with a non-empty array before show().
        if (env == null)
            env = environments[environmentField.getSelectedIndex()];

        // Default settings
        boolean userEnabled = true;
        boolean passwordEnabled = true;
        boolean rememberEnabled = true;
        boolean iwaEnabled = true;
        Boolean canRememberPassword = true;
        if (rememberPasswordSupported != null) {
            canRememberPassword = rememberPasswordSupported.get(env);
            if (canRememberPassword == null)
                canRememberPassword = false;
        }
        Set<AuthenticationMethod> allowedMethods = getSupportedAuthenticationMethods(env);
        // When remembering is not allowed, any restored password is wiped and the checkbox is
        // cleared and locked.
        if (canRememberPassword == false) {
            passwordField.setText("");
            rememberField.setSelected(false);
            rememberEnabled = false;
        }

        // Restrictions?
        if (!allowedMethods.contains(AuthenticationMethod.CREDENTIAL)) {
            userEnabled = false;
            passwordEnabled = false;
            rememberEnabled = false;
            iwaEnabled = false;
            iwaField.setSelected(LogonConstants.IWA_AVAILABLE);
        }
        // This check runs after the credential check, so an environment allowing neither method
        // ends with IWA cleared, every field disabled, and therefore OK disabled.
        if (!allowedMethods.contains(AuthenticationMethod.IWA)) {
            // IWA not supported
            iwaField.setSelected(false);
            iwaEnabled = false;
        }
        // A selected IWA box overrides the defaults above: user, password and remember are
        // disabled regardless of what was allowed.
        if (iwaField.isSelected()) {
            userEnabled = false;
            passwordEnabled = false;
            rememberEnabled = false;
        }

        // State
        iwaField.setEnabled(iwaEnabled);
        userField.setEnabled(userEnabled);
        passwordField.setEnabled(passwordEnabled);
        rememberField.setEnabled(rememberEnabled);

        // Message.
        if (!allowedMethods.contains(AuthenticationMethod.CREDENTIAL)) {
            // No credential supported - set warning message.
            messageIcon.setIcon(WARN_ICON);
            messageField.setText(crb.getString("SwingLogon.NoCredsWarn.txt"));
        } else {
            // Credential supported - no message.
            messageIcon.setIcon(BLANK_ICON);
            messageField.setText("");
        }
    }

    /**
     * Gets the index of the default environment. The preferred environment is used first, then a saved value, then the default setting. If none is found, return the first index in the array.
     *
     * @return The index of the default environment.
     */
    private int getDefaultEnvironment() {
        // Precedence: the preferred name (exact match), then the remembered name
        // (case-insensitive), then the first environment flagged default, then index 0. With an
        // empty array, index 0 is still returned and selecting it throws.
        if (preferredEnvironment != null) {
            for (int i = 0; i < environments.length; i++) {
                if (environments[i].getName().equals(preferredEnvironment))
                    return i;
            }
        }
        if (useMemory) {
            String value = prefs.get(PERSISTENCE_KEY_ENVIRONMENT, null);
            if (value != null) {
                for (int i = 0; i < environments.length; i++) {
                    if (environments[i].getName().equalsIgnoreCase(value))
                        return i;
                }
            }
        }
        for (int i = 0; i < environments.length; i++) {
            if (environments[i].isDefault())
                return i;
        }
        return 0;
    }

    /**
     * Selects an environment, based on its index in the list of environments.
     *
     * @param which The zero-based index of the given environment item.
     */
    public void setSelectedIndex(int which) {
        environmentField.setSelectedIndex(which);
    }

    /**
     * Indicates the zero-based index you selected.
     *
     * @return The zero-based index of the environment that was selected.
     */
    public int getSelectedIndex() {
        return selected;
    }

    /**
     * Selects the specified environment.
     *
     * @param e The environment to select. Note: this must be the same instance as supplied to setEnvironments().
     * @return True if the environment was found. False otherwise.
     */
    public boolean setSelectedEnvironment(Environment e) {
        for (int i = 0; i < environments.length; i++) {
            // The match is by identity, not equals, and environments must already be set.
            if (environments[i] == e) {
                environmentField.setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Selects the specified environment.
     *
     * @param name The name of the environment to select.
     * @return True if the environment was found. False otherwise.
     */
    public boolean setSelectedEnvironment(String name) {
        // A name that is not found, or a call before setEnvironments, leaves the selection
        // unchanged.
        if (environments == null)
            return false;
        int index = LogonUtil.indexOf(environments, name);
        if (index < 0)
            return false;
        environmentField.setSelectedIndex(index);
        return true;
    }

    /**
     * Gets the selected environment.
     *
     * @return the environment selected.
     */
    public Environment getSelectedEnvironment() {
        // Before the first selection, selected is -1 and this throws.
        return environments[selected];
    }

    /**
     * The array is returned as stored, so changes made through it also change the entries behind
     * the combo box indices.
     */
    public Environment[] getEnvironments() {
        return this.environments;
    }

    /**
     * Sets the environments to choose from and selects the default one.
     *
     * @param env The environments.
     */
    public void setEnvironments(Environment[] env) {
        // Set up the dialog
        environments = env;
        // Combo box indices map one-to-one onto the environments array. selectionChanged,
        // iwaSelectorChanged and applyControlConstraints all index the array with the combo box
        // index.
        environmentField.setModel(new DefaultComboBoxModel(environments));

        // Select the default.
        setSelectedIndex(getDefaultEnvironment());
    }

    /**
     * Sets the (optional) environment name to select. This overrides any pre-selected environment gained from the "remember" setting, or any default value.
     */
    public void setPreferredEnvironment(String name) {
        preferredEnvironment = name;

        // Apply the setting now, if possible.
        if (name != null && environments != null) {
            setSelectedEnvironment(name);
        }
    }

    /**
     * This method specifies whether or not each environment is allowed to remember the password. This setting overrides the global setting.
     *
     * @param map The map of environment key/value pairs.
     */
    public void setRememberPasswordSupportMap(Map<Environment, Boolean> map) {
        // The map being null or non-null also decides which remember label show() uses, so it must
        // be set before show().
        rememberPasswordSupported = map;
    }

    /**
     * This method specifies the supported authentication methods for each environment.
     *
     * @param map The map of environment key/value pairs.
     */
    public void setAuthenticationMethodSupportMap(Map<Environment, Set<AuthenticationMethod>> map) {
        authenticationMethodsSupported = map;
    }

    /**
     * Gets the supported authentication methods for a given environment.
     */
    private Set<AuthenticationMethod> getSupportedAuthenticationMethods(Environment env) {
        if (authenticationMethodsSupported == null)
            return DEFAULT_SUPPORTED_METHODS;
        Set<AuthenticationMethod> set = authenticationMethodsSupported.get(env);
        return set == null ? DEFAULT_SUPPORTED_METHODS : set;
    }

    /**
     * Saves information for a specific environment.
     */
    private void saveState() {

        // If no memory, do not save anything.
        if (!useMemory)
            return;

        try {
            // Get the environment and save that, if applicable
            Environment env = (Environment) environmentField.getSelectedItem();
            boolean iwaUsed = iwaField.isSelected();
            prefs.put(makeKey(env, PERSISTENCE_KEY_ENVIRONMENT), env.getName());
            // The unprefixed key holds the last environment used successfully.
            // getDefaultEnvironment reads it back when no preferred environment is set.
            prefs.put(PERSISTENCE_KEY_ENVIRONMENT, env.getName());

            // Now save the user setting - only save if iwaUsed is false.
            String key = makeKey(env, PERSISTENCE_KEY_USER);
            // With IWA in use, the stored user ID is removed, so a later credential logon starts
            // without it.
            if (iwaUsed)
                prefs.remove(key);
            else
                prefs.put(key, getUserValue());

            // Now the password, if enabled. Only save if iwaUsed is false.
            key = makeKey(env, PERSISTENCE_KEY_PASSWORD);
            // The password is kept only when every condition holds. Otherwise any previously
            // stored password is removed, so unchecking Remember erases it.
            if (!iwaUsed && rememberPasswordEnabled && rememberField.isEnabled() && rememberField.isSelected())
                prefs.put(key, getPasswordValue());
            else
                prefs.remove(key);

            // And finally, the iwa setting.
            key = makeKey(env, PERSISTENCE_KEY_IWA);
            if (iwaUsed)
                prefs.put(key, Boolean.TRUE.toString());
            else
                prefs.remove(key);
        } catch (Throwable ex) {
            logger.debug("Failed to save preferences.", ex);
        }
    }

    /**
     * Adds the specified component to the specified container.
     *
     * @param container The container.
     * @param component The component to add.
     * @param gridX     The grid x value.
     * @param gridY     The grid y value.
     * @param gridW     The grid width value.
     * @param gridH     The grids height value.
     * @param weightX   The weight x value.
     * @param weightY   The weight y value.
     * @param anchor    The component anchor.
     * @param fill      The fill value.
     * @param insets    The component insets. This can be null for none.
     */
    private void addTo(Container container, Component component, int gridX, int gridY, int gridW, int gridH, double weightX, double weightY, int anchor, int fill, Insets insets) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = gridX;
        c.gridy = gridY;
        c.gridwidth = gridW;
        c.gridheight = gridH;
        c.anchor = anchor;
        c.fill = fill;
        c.weightx = weightX;
        c.weighty = weightY;
        if (insets != null)
            c.insets = insets;
        LayoutManager layout = container.getLayout();
        // The first call on a panel replaces its default layout with a GridBagLayout. Later calls
        // reuse it.
        if (!(layout instanceof GridBagLayout)) {
            layout = new GridBagLayout();
            container.setLayout(layout);
        }
        ((GridBagLayout) layout).setConstraints(component, c);
        container.add(component);
    }

    /**
     * Environment-specific combo box renderer.
     */
    private class EnvironmentComboBoxRenderer extends JLabel implements ListCellRenderer {
        private static final long serialVersionUID = 1L;

        /**
         * Constructor with defaults.
         */
        public EnvironmentComboBoxRenderer() {
            setOpaque(true);
        }

        /**
         * Services requests for specific renderers.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // First, mimic the default rendering from DefaultListCellRenderer.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            // Now set the text and tooltip from the environment.
            Environment e = (Environment) value;
            setText(e.getDescription(SwingLogon.this.locale));
            if (environmentTooltipsEnabled)
                setToolTipText(e.getTooltip(SwingLogon.this.locale));
            return this;
        }
    }

    /**
     * Makes a button with the specified label text. This routine uses special processing for mnemonics.
     *
     * @param s The label text.
     * @return The button.
     */
    private JButton makeButton(String s) {
        JButton button = new JButton();
        setup(button, s);
        return button;
    }

    /**
     * Makes a label with the specified label text. This routine uses special processing for mnemonics.
     *
     * @param s The label text.
     * @return The label.
     */
    private JLabel makeLabel(String s) {
        JLabel label = new JLabel();
        setup(label, s);
        return label;
    }

    /**
     * Sets up a label. This routine uses special processing for mnemonics.
     *
     * @param label The label.
     * @param s     The label text. May have a mnemonic underlined with an underline character.
     */
    private void setup(JLabel label, String s) {
        String text = Util.getLabelWithoutMnemonic(s);
        label.setText(text);
        int index = Util.getDisplayedMnemonicIndex(s);
        // An index of -1 means the text carries no mnemonic marker, and the mnemonic is left
        // unset.
        if (index > -1) {
            label.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
            label.setDisplayedMnemonicIndex(index);
        }
    }

    /**
     * Sets up a button. This routine uses special processing for mnemonics,
     *
     * @param button The button.
     * @param s      The label text. May have a mnemonic underlined with an underline character.
     */
    private void setup(AbstractButton button, String s) {
        String text = Util.getLabelWithoutMnemonic(s);
        button.setText(text);
        int index = Util.getDisplayedMnemonicIndex(s);
        if (index > -1) {
            button.setMnemonic(Util.getDisplayedMnemonic(s));
            button.setDisplayedMnemonicIndex(index);
        }
    }

    /**
     * Sets current visible second layout panel.
     * use {@link PANELS} to get the panels names that can be used.
     */
    public void setMainLayoutPanel( PANELS nextPanel ) {

        // mainPanel exists only after show(), so this must not be called earlier. Panels other
        // than the logon panel are built on first use in a run, registered under their enum name,
        // and reused for the rest of that run.
        switch (nextPanel) {
            case LOGONPANEL:
                mainPanelLayout.show(mainPanel, nextPanel.toString());
                userField.requestFocus();
                break;
            case MFATOKENSUBMITPANEL:
                if ( mfaTokenValidationPanel == null ) {
                    // Building this panel reads getMfaType(), so setMfaType must be called before
                    // the first switch to this panel.
                    createMFATokenPanel();
                    mainPanel.add(mfaTokenValidationPanel, nextPanel.toString());
                } else {
                    mainPanel.repaint();
                    mainPanel.revalidate();
                }
                mainPanelLayout.show(mainPanel, nextPanel.toString());
                mfaTokenField.requestFocus();
                break;
            case ACCOUNTREGISTRYPANEL:
                if( accountRegistryPanel == null ) {
                    // Building this panel reads the scratch codes, the secret key and the QR code.
                    // Those setters must run before the first switch here.
                    createAccountRegistryPanel();
                    mainPanel.add(accountRegistryPanel, nextPanel.toString());
                } else {
                    mainPanel.repaint();
                    mainPanel.revalidate();
                }
                mainPanelLayout.show(mainPanel, nextPanel.toString());
                accountRegistryConfirmButton.requestFocus();
                break;
            case CREATEACCOUNTPANEL:
                if( createAccountRegistrationConfirmationPanel == null ){
                    createAccountRegistrationConfirmationPanel();
                    mainPanel.add(createAccountRegistrationConfirmationPanel, nextPanel.toString());
                } else {
                    mainPanel.repaint();
                    mainPanel.revalidate();
                }
                mainPanelLayout.show(mainPanel, nextPanel.toString());
                accountCreationConfirmationTokenField.requestFocus();
                break;
        }
        setCurrentMainLayoutPanel(nextPanel);
    }

    /**
     * Gets the MFA Token value.
     *
     * @return The MFA token value, or null if the token field does not exist.
     */
    public String getMFATokenValue() {
        String value = null;
        if (mfaTokenField != null)
            value = new String(mfaTokenField.getPassword());
        return value;
    }

    /**
     * Gets the main layout panel currently shown.
     *
     * @return Indicator of current main layout panel.
     */
    public PANELS getCurrentMainLayoutPanel() {
        return currentMainLayoutPanel;
    }

    /**
     * Sets flag indicating the current main layout panel being shown.
     */
    public void setCurrentMainLayoutPanel(PANELS p) {
        this.currentMainLayoutPanel = p;
    }

    /**
     * Gets Current pressed button.
     *
     * @return Indicator of current pressed button.
     */
    public BUTTONS getCurrentPressedButton() {
        return currentPressedButton;
    }

    /**
     * Sets flag indicating the last pressed button.
     */
    public void setCurrentPressedButton(BUTTONS currentPressedButton) {
        this.currentPressedButton = currentPressedButton;
    }


    /**
     * Gets the MFA Type used to select the panel MFA token submit panel/dialog.
     *
     * @return The MFA Type.
     */
    public String getMfaType() {
        return mfaType;
    }

    /**
     * Sets the MFA Type used to select the panel MFA token submit panel/dialog.
     */
    public void setMfaType(String mfaType) {
        this.mfaType = mfaType;
    }

    /**
     * Creates MFA token submit panel.
     * the method initializes button with actionLister and set up layout.
     */
    private void createMFATokenPanel() {
        List labels = new ArrayList();
        List fields = new ArrayList();

        // Device name info for token validation
        if(!getMfaType().equals("mfa-simple")) {
            JLabel l = makeLabel(crb.getString("SwingLogon.DeviceName.Label.txt"));
            labels.add(l);
            // The device name is read once here. Later updates reach the label through
            // setDeviceName.
            deviceNameForMFATokenPanelLabel = new JLabel(deviceName);
            fields.add(deviceNameForMFATokenPanelLabel);
            l.setLabelFor(deviceNameForMFATokenPanelLabel);
        }


        //MFA Token field
        JLabel l = makeLabel(crb.getString("SwingLogon.MFAToken.Label.txt"));
        labels.add(l);
        fields.add(mfaTokenField);
        l.setLabelFor(mfaTokenField);

        // Resend Token request button - applies only to the "mfa-simple" type.
        if(getMfaType().equals("mfa-simple")) {
            JPanel p = new JPanel();
            p.setLayout(new BorderLayout());
            mfaTokenResendButton = makeButton(crb.getString("SwingLogon.Resend.Label.txt"));
            mfaTokenResendButton.addActionListener(listener);
            p.add(mfaTokenResendButton, BorderLayout.WEST);
            labels.add(null);
            fields.add(p);
        }

        JPanel mfaTokenFieldPanel = new JPanel();
        for (int i = 0; i < labels.size(); i++) {
            JComponent label = (JComponent) labels.get(i);
            JComponent field = (JComponent) fields.get(i);
            if (label != null) {
                addTo(mfaTokenFieldPanel, label, 0, i, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 8, 6, 12));
                addTo(mfaTokenFieldPanel, field, 1, i, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 8));
            } else
                addTo(mfaTokenFieldPanel, field, 0, i, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 8, 6, 8));
        }

        // Add buttons Submit & Cancel
        JPanel mfaTokenButtonPanel = new JPanel();
        mfaTokenSubmitButton = makeButton(crb.getString("SwignLogon.Submit.Label.txt"));
        mfaTokenSubmitButton.addActionListener(listener);
        mfaTokenButtonPanel.setLayout(new ButtonLayout());
        mfaTokenButtonPanel.add(mfaTokenSubmitButton, new Integer(10));
        createMFATokenCancelButton = makeButton(crb.getString("SwingLogon.Cancel.Label.txt"));
        createMFATokenCancelButton.addActionListener(listener);
        mfaTokenButtonPanel.add(createMFATokenCancelButton);
        JPanel mfaTokenButtonPanelCombo = new JPanel(new BorderLayout(0,5));
        mfaTokenButtonPanelCombo.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);
        mfaTokenButtonPanelCombo.add(mfaTokenButtonPanel, BorderLayout.SOUTH);
        mfaTokenButtonPanelCombo.setBorder(new EmptyBorder(0,8,8,8));

        JPanel mfaTokenFieldHolder = new JPanel(new BorderLayout(0,0));
        mfaTokenFieldHolder.add(mfaTokenFieldPanel, BorderLayout.NORTH);
        mfaTokenValidationPanel = new JPanel(new BorderLayout(0,0));
        mfaTokenValidationPanel.add(mfaTokenFieldHolder, BorderLayout.CENTER);
        mfaTokenValidationPanel.add(mfaTokenButtonPanelCombo, BorderLayout.SOUTH);

        addKeyListener(mfaTokenValidationPanel, keyListener);
    }

    /**
     * Flag indicating whether or not a MFA authentication is available.
     *
     * @return true if MFA is available on selected environment, false if its not.
     */
    public boolean isMFAAvailabel() {
        return MFA_AVAILABLE;
    }

    /**
     * Sets the flag indicating whether or not MFA authentication is available.
     */
    public void setMFAAvailabel( boolean mfaAvailabel ) {
        this.MFA_AVAILABLE = mfaAvailabel;
    }
    /**
     * Called when the user presses "Submit" in the MFA token panel.
     */
    private void mfaTokenSubmitButtonPressed() {

        // Make it an hour glass
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        dialog.setCursor(hourglassCursor);

        // Try logon and save success if successful. Dispose if done
        try {
            // Unlike the logon button, a successful commit here always saves state and closes the
            // dialog.
            if (handler.validate(this))
                try {
                    if (handler.commit(this)) {
                        success = true;
                        saveState();
                        dispose();
                    }
                } catch (Throwable t) {
                    logger.debug("Caught handler exception on logon.", t);
                }
        } catch (Throwable t) {
            // On logon exceptions, do not dispose.
            logger.debug("Caught handler exception on validate.", t);
        } finally {
            // Now back to normal cursor
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            dialog.setCursor(normalCursor);
        }
    }

    /**
     * Called when the user presses "Resend" - available only for the "mfa-simple" type.
     */
    private void mfaTokenResendButtonPressed() {

        // Make it an hour glass
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        dialog.setCursor(hourglassCursor);

        // Let the handler request a new token; the dialog stays open.
        try {
            // The commit result is deliberately ignored. The dialog stays open, success is not
            // set, and the user can then submit the new token.
            if (handler.validate(this))
                try {
                    if (handler.commit(this)) {
                    }
                } catch (Throwable t) {
                    logger.debug("Caught handler exception on logon.", t);
                }
        } catch (Throwable t) {
            // On logon exceptions, do not dispose.
            logger.debug("Caught handler exception on validate.", t);
        } finally {
            // Now back to normal cursor
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            dialog.setCursor(normalCursor);
        }
    }

    /**
     * Creates Account Registry QR code panel.
     * the method initializes button with actionLister and set up layout.
     */
    private void createAccountRegistryPanel() {

        List labels = new ArrayList();
        List fields = new ArrayList();

        accountRegistryPanel = new JPanel(new BorderLayout(0, 0));

        //Account registry header panel
        JLabel panelHeader = makeLabel(crb.getString("SwingLogon.GoogleAuth.RegistrationHeader.Label.txt"));
        // The header is 5 points larger than the default label font; for example, a 12-point font
        // becomes 17.
        panelHeader.setFont(panelHeader.getFont().deriveFont(Font.BOLD, panelHeader.getFont().getSize() + 5));
        labels.add(null);
        fields.add(panelHeader);

        List accountRegistryInfoLabels = new ArrayList();
        List accountRegistryInfoFields = new ArrayList();

        // Holder panel for the QR code and the account information.
        JPanel accountRegistryHolderPanel = new JPanel();

        // Creating secret key panel.
        JLabel secretKeyHeaderLabel = makeLabel(crb.getString("SwingLogon.GoogleAuth.SecretKey.Label.txt"));
        secretKeyHeaderLabel.setFont(secretKeyHeaderLabel.getFont().deriveFont(Font.BOLD, secretKeyHeaderLabel.getFont().getSize() + 3));

        secretKeyLabel = makeLabel(accountRegistrySecretKey);
        secretKeyLabel.setFont(secretKeyHeaderLabel.getFont().deriveFont(Font.PLAIN, secretKeyLabel.getFont().getSize() + 3));

        JPanel accountRegistryInfoPanel = new JPanel();
        accountRegistryInfoLabels.add(null);
        accountRegistryInfoFields.add(secretKeyHeaderLabel);
        accountRegistryInfoLabels.add(null);
        accountRegistryInfoFields.add(secretKeyLabel);

        //Creating Scratch Code panel.
        JLabel scratchCodesHeaderLabel = makeLabel(crb.getString("SwingLogon.GoogleAuth.ScratchCodes.Label.txt"));
        scratchCodesHeaderLabel.setFont(scratchCodesHeaderLabel.getFont().deriveFont(Font.BOLD, scratchCodesHeaderLabel.getFont().getSize() + 3));

        String val = "";
        // Each code ends with a newline; for example, {"a", "b"} becomes "a\nb\n". A null array
        // throws here, so setScratchCodes must be called first. Codes set after the panel is built
        // are not shown.
        for( String v : scratchCodes )
            val += v + "\n";
        scratchCodesLabel = new JTextArea(val);
        scratchCodesLabel.setFont(scratchCodesHeaderLabel.getFont().deriveFont(Font.BOLD, panelHeader.getFont().getSize() + 2));

        // Set line wrap and word wrap to enable automatic line wrapping
        scratchCodesLabel.setLineWrap(true);
        scratchCodesLabel.setWrapStyleWord(true);
        scratchCodesLabel.setEditable(false);
        scratchCodesLabel.setFocusable(false);

        scratchCodesLabel.setOpaque(false);
        scratchCodesLabel.setBorder(null);
        scratchCodesLabel.setFont(secretKeyHeaderLabel.getFont().deriveFont(Font.PLAIN, secretKeyHeaderLabel.getFont().getSize()));
        accountRegistryInfoLabels.add(null);
        accountRegistryInfoFields.add(scratchCodesHeaderLabel);
        accountRegistryInfoLabels.add(null);
        accountRegistryInfoFields.add(scratchCodesLabel);

        for (int i = 0; i < accountRegistryInfoLabels.size(); i++) {
            JComponent label = (JComponent) accountRegistryInfoLabels.get(i);
            JComponent field = (JComponent) accountRegistryInfoFields.get(i);
            if (label != null) {
                addTo(accountRegistryInfoPanel, label, 0, i, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 8, 6, 12));
                addTo(accountRegistryInfoPanel, field, 1, i, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 8));
            } else
                addTo(accountRegistryInfoPanel, field, 0, i, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 8, 6, 8));
        }

        JPanel QRPanel = new JPanel(new BorderLayout());
        ImageIcon qrCodeImage = decodeBase64ToImageIcon();
        qrCodeImageLabel = new JLabel();
        qrCodeImageLabel.setIcon(qrCodeImage);
        // The QR image sits in the label column and the information panel in the field column, so
        // they appear side by side in a single row.
        labels.add(qrCodeImageLabel);
        fields.add(accountRegistryInfoPanel);
        for (int i = 0; i < labels.size(); i++) {
            JComponent label = (JComponent) labels.get(i);
            JComponent field = (JComponent) fields.get(i);
            if (label != null) {
                addTo(accountRegistryHolderPanel, label, 0, i, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 8, 6, 12));
                addTo(accountRegistryHolderPanel, field, 1, i, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 8));
            } else
                addTo(accountRegistryHolderPanel, field, 0, i, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(6, 8, 6, 8));
        }

        // Add buttons Confirm & Cancel
        JPanel accountRegistryButtonPanelCombo = new JPanel(new BorderLayout(0,5));
        accountRegistryConfirmButton = makeButton(crb.getString("SwingLogon.Confirm.Label.txt"));
        accountRegistryConfirmButton.addActionListener(listener);
        accountRegistryCancelButton = makeButton(crb.getString("SwingLogon.Cancel.Label.txt"));
        accountRegistryCancelButton.addActionListener(listener);
        JPanel accountRegistryButtonPanel = new JPanel();
        accountRegistryButtonPanel.setLayout(new ButtonLayout());
        accountRegistryButtonPanel.add(accountRegistryConfirmButton, new Integer(10));
        accountRegistryButtonPanel.add(accountRegistryCancelButton);
        accountRegistryButtonPanelCombo.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);
        accountRegistryButtonPanelCombo.add(accountRegistryButtonPanel, BorderLayout.SOUTH);
        accountRegistryButtonPanelCombo.setBorder(new EmptyBorder(0,8,8,8));

        // Assembling all panels into one main panel.
        accountRegistryPanel.add(accountRegistryHolderPanel, BorderLayout.NORTH);
        accountRegistryPanel.add(accountRegistryButtonPanelCombo, BorderLayout.SOUTH);

        addKeyListener(accountRegistryPanel, keyListener);
    }

    /**
     * Creates Account Creation/Confirmation token panel.
     * the method initializes button with actionLister and set up layout.
     */
    private void createAccountRegistrationConfirmationPanel() {
        List labels = new ArrayList();
        List fields = new ArrayList();

        createAccountRegistrationConfirmationPanel = new JPanel( new BorderLayout() );
        JLabel panelHeader = makeLabel(crb.getString("SwingLogon.GoogleAuth.ConfirmationHeader.Label.txt"));
        panelHeader.setFont(panelHeader.getFont().deriveFont(Font.BOLD, panelHeader.getFont().getSize() + 2));
        labels.add(null);
        fields.add(panelHeader);

        JTextArea panelInfo = new JTextArea(crb.getString("SwingLogon.GoogleAuth.ConfirmationDescription.Label.txt"));
        panelInfo.setFont(panelHeader.getFont().deriveFont(Font.PLAIN,panelHeader.getFont().getSize()- 2));

        // Enable line wrap
        panelInfo.setLineWrap(true);

        // Enable word wrap
        panelInfo.setWrapStyleWord(true);

        // Disable editing
        panelInfo.setEditable(false);

        // Disable focusing
        panelInfo.setFocusable(false);

        panelInfo.setOpaque(false);
        panelInfo.setBorder(null);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(panelInfo);

        labels.add(null);
        fields.add(panel);


        JLabel accountCreationConfirmationLabel = makeLabel(crb.getString("SwingLogon.MFAToken.Label.txt"));
        // These fields exist only once this panel is built. Until then, their getters return null.
        accountCreationConfirmationTokenField = new JPasswordField(10);
        labels.add(accountCreationConfirmationLabel);
        fields.add(accountCreationConfirmationTokenField);

        JLabel deviceNameLabel = makeLabel(crb.getString("SwingLogon.DeviceName.Label.txt"));
        deviceNameField = new JTextField(10);
        labels.add(deviceNameLabel);
        fields.add(deviceNameField);

        JPanel createAccountRegistrationConfirmationHolderPanel = new JPanel();
        for (int i = 0; i < labels.size(); i++) {
            JComponent label = (JComponent) labels.get(i);
            JComponent field = (JComponent) fields.get(i);
            if (label != null) {
                addTo(createAccountRegistrationConfirmationHolderPanel, label, 0, i, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 8, 6, 12));
                addTo(createAccountRegistrationConfirmationHolderPanel, field, 1, i, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 8));
            } else
                addTo(createAccountRegistrationConfirmationHolderPanel, field, 0, i, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 8, 6, 8));
        }

        // Add buttons Confirm & Cancel to create account panel.
        JPanel createAccountRegistrationConfirmationButtonPanelCombo = new JPanel(new BorderLayout(0, 5));
        createAccountRegistrationConfirmationButton = makeButton(crb.getString("SwingLogon.Register.Label.txt"));
        createAccountRegistrationConfirmationButton.addActionListener(listener);
        createAccountRegistrationCancelButton = makeButton(crb.getString("SwingLogon.Cancel.Label.txt"));
        createAccountRegistrationCancelButton.addActionListener(listener);
        JPanel accountRegistryButtonPanel = new JPanel();
        accountRegistryButtonPanel.setLayout(new ButtonLayout());
        accountRegistryButtonPanel.add(createAccountRegistrationConfirmationButton, new Integer(10));
        accountRegistryButtonPanel.add(createAccountRegistrationCancelButton);
        createAccountRegistrationConfirmationButtonPanelCombo.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);
        createAccountRegistrationConfirmationButtonPanelCombo.add(accountRegistryButtonPanel, BorderLayout.SOUTH);
        createAccountRegistrationConfirmationButtonPanelCombo.setBorder(new EmptyBorder(0, 8, 8, 8));

        // Assembling all panels into one main panel.
        createAccountRegistrationConfirmationPanel.add(createAccountRegistrationConfirmationHolderPanel, BorderLayout.NORTH);
        createAccountRegistrationConfirmationPanel.add(createAccountRegistrationConfirmationButtonPanelCombo, BorderLayout.SOUTH);

        addKeyListener(createAccountRegistrationConfirmationPanel, keyListener);
    }

    /**
     * Called when the user presses "Confirm" in the QR Code panel.
     */
    private void accountRegistryConfirmButtonPressed() {
        setMainLayoutPanel(PANELS.CREATEACCOUNTPANEL);
    }

    /**
     * Called when the user presses "Select An Existing Device" in the MFA panel.
     */
    private void selectDeviceButtonPressed() {
        setMainLayoutPanel(PANELS.SELECTANDDELETEDEVICEPANEL);
    }

    /**
     * Called when the user presses "Select" in the device selection panel.
     */
    private void selectButtonPressed() {
        setMainLayoutPanel(PANELS.MFATOKENSUBMITPANEL);
    }

    /**
     * Called when the user presses "Delete" in the device selection panel.
     */
    private void deleteDeviceButtonPressed() {

        // Make it an hour glass
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        dialog.setCursor(hourglassCursor);

        try {
            if (handler.validate(this))
                try {
                    if (handler.commit(this)) {

                    }
                } catch (Throwable t) {
                    logger.debug("Caught handler exception on logon.", t);
                }
        } catch (Throwable t) {
            // On logon exceptions, do not dispose.
            logger.debug("Caught handler exception on validate.", t);
        } finally {
            // Now back to normal cursor
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            dialog.setCursor(normalCursor);
        }
    }



    /**
     * Called when the user presses the register button in the account registration confirmation panel.
     */
    private void createAccountRegistrationConfirmationButtonPressed() {

        // Make it an hour glass
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        dialog.setCursor(hourglassCursor);

        // Try the registration and record success if successful.
        try {
            // A successful registration only sets success. The dialog stays open for the handler
            // to choose the next panel.
            if (handler.validate(this))
                try {
                    if (handler.commit(this)) {
                        success = true;
                    }
                } catch (Throwable t) {
                    logger.debug("Caught handler exception on logon.", t);
                }
        } catch (Throwable t) {
            // On logon exceptions, do not dispose.
            logger.debug("Caught handler exception on validate.", t);
        } finally {
            // Now back to normal cursor
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            dialog.setCursor(normalCursor);
        }
    }

    /**
     * Gets the account confirmation code value.
     *
     * @return The confirmation code value, or null if the confirmation panel has not been created.
     */
    public String getAccountCreationConfirmationTokenFieldValue() {
        String value = null;
        if (accountCreationConfirmationTokenField != null)
            value = new String(accountCreationConfirmationTokenField.getPassword());
        return value;
    }

    /**
     * Gets the device name value.
     *
     * @return The device name value, or null if the confirmation panel has not been created.
     */
    public String getDeviceNameField() {
        String value = null;
        if (deviceNameField != null)
            value = new String(deviceNameField.getText());
        return value;
    }

    /**
     * Decodes a Base64 encoded string into an ImageIcon.
     *
     * @return The ImageIcon decoded from the Base64 string.
     */
    private ImageIcon decodeBase64ToImageIcon() {
        try {
            // Decode the Base64 string into a byte array
            byte[] imageBytes = Base64.getDecoder().decode(accountRegistryQRCode);

            // Create a ByteArrayInputStream from the byte array
            ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes);

            // Create an Image from the byte array
            Image image = Toolkit.getDefaultToolkit().createImage(imageBytes);
            // Resize the image relative to the main panel width
            image = image.getScaledInstance( (int)(mainPanel.getWidth()*.35), (int)(mainPanel.getWidth()*.35), Image.SCALE_SMOOTH);
            image.flush();
            // Create an ImageIcon from the Image
            return new ImageIcon(image);
        } catch (Exception e) {
            // Handle any exceptions (e.g., invalid Base64 input)
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets the account registration secret key.
     */
    public void setAccountRegistrySecretKey(String accountRegistrySecretKey) {
        this.accountRegistrySecretKey = accountRegistrySecretKey;
        // The label exists only after the registry panel is built. Before that, the key is only
        // stored and used when the panel is created.
        if (secretKeyLabel != null) {
            secretKeyLabel.setText(accountRegistrySecretKey);
            secretKeyLabel.repaint();
            secretKeyLabel.revalidate();
        }
    }

    /**
     * Sets the account registration QR code as a base-64 string and updates the QR code image, if shown.
     */
    public void setAccountRegistryQRCode(String accountRegistryQRCode) {
        this.accountRegistryQRCode = accountRegistryQRCode;
        // The image is decoded again immediately, so mainPanel's current width determines its
        // size.
        if (qrCodeImageLabel != null) {
            qrCodeImageLabel.setIcon(decodeBase64ToImageIcon());
            qrCodeImageLabel.repaint();
            qrCodeImageLabel.revalidate();
        }
    }

    /**
     * Sets the device name for each panel layout.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        if ( deviceNameWithInfoLabel != null ) {
            deviceNameWithInfoLabel.setText(crb.getString("SwingLogon.DeviceName.Info.Label.txt", this.deviceName));
            deviceNameWithInfoLabel.repaint();
            deviceNameWithInfoLabel.revalidate();
        }

        // This label exists only if the MFA panel was built for a type other than "mfa-simple".
        if ( deviceNameForMFATokenPanelLabel != null ) {
            deviceNameForMFATokenPanelLabel.setText(this.deviceName);
            deviceNameForMFATokenPanelLabel.repaint();
            deviceNameForMFATokenPanelLabel.revalidate();
        }
    }

    /**
     * Sets the account registration scratch codes.
     */
    public void setScratchCodes(String[] scratchCodes) {
        this.scratchCodes = scratchCodes;
    }
}
