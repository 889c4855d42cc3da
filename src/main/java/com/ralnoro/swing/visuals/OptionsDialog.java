package com.ralnoro.swing.visuals;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.swing.util.DesktopUtil;
import com.ralnoro.swing.visuals.util.CommonButtons;
import com.ralnoro.swing.visuals.util.LayoutConstants;
import com.ralnoro.text.Message;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The OptionsDialog is a dialog with a data panel (PanelInterface) and a set
 * of buttons. The PanelInterface is set using the setPanel method and provides
 * the center component of the dialog.
 * <p>
 * The OK, CANCEL, APPLY, HELP, YES, NO and CLOSE buttons are created by
 * <code>CommonButtons</code>. The onOK, onCancel, onApply, onHelp, onYes,
 * onNo and onClose methods provide the behaviour. The buttons shown are chosen
 * with a bit field; the button panel can be placed at the bottom, at the
 * bottom right or on the right side of the dialog.
 * </p>
 * 
 * @see com.ralnoro.swing.visuals.PanelInterface
 */
@SASScope("ALL")
@SubjectToChange
public class OptionsDialog extends JDialog implements LayoutConstants,
		ActionListener {

	public static final String RB_KEY = "OptionsDialog.";

	private String helpID;

	private PanelInterface panel;

	private boolean wasCancelled;

	private Listener listener;

	private JPanel mainPanel;

	private JPanel buttonPanel;

	private int buttonLocation;

	protected int buttons;

	private String docsetId;

	private VetoableChangeListener vetoListener;
	private boolean mousePressed;

	private boolean ignoreWindowEvent;
	private boolean processingWindowEvent;

	/**
	 * Creates the OptionsDialog with default buttons and button location. The
	 * default buttons are OK and CANCEL, placed at the bottom right.
	 * 
	 * @param owner
	 *            The owning frame of this dialog.
	 * @param title
	 *            The title of this dialog.
	 * @param modal
	 *            The modality of this dialog.
	 */
	public OptionsDialog(final Frame owner, final String title,
			final boolean modal) {
		// 3 is the OK (1) and CANCEL (2) button bits, and 4 is the bottom-right location. The
		// other shorter constructors use the same defaults.
		this(owner, title, modal, 3, 4);
	}

	/**
	 * Creates the OptionsDialog with default buttons, button location, and help
	 * product. The default buttons are OK and CANCEL, placed at the bottom
	 * right.
	 * 
	 * @exclude
	 * 
	 * @param owner
	 *            The owning frame of this dialog.
	 * @param title
	 *            The title of this dialog.
	 * @param modal
	 *            The modality of this dialog.
	 * @param docsetId
	 *            The help product ID of this dialog.
	 */
	@SASScope
	public OptionsDialog(final Frame owner, final String title,
			final boolean modal, final String docsetId) {
		this(owner, title, modal, 3, 4, docsetId);
	}

	/**
	 * Creates the OptionsDialog. Refer to the <code>setButtons</code> and
	 * <code>setButtonLocation</code> methods.
	 * 
	 * @param owner
	 *            The owning frame.
	 * @param title
	 *            The dialog title.
	 * @param modal
	 *            The dialog modality.
	 * @param buttons
	 *            The visible buttons bit field.
	 * @param buttonLocation
	 *            The button panel location.
	 */
	public OptionsDialog(final Frame owner, final String title,
			final boolean modal, final int buttons, final int buttonLocation) {
		super(owner, title, modal);
		init(buttons, buttonLocation, null);
	}

	/**
	 * Creates the OptionsDialog. Refer to the <code>setButtons</code> and
	 * <code>setButtonLocation</code> methods.
	 * 
	 * @exclude
	 * 
	 * @param owner
	 *            The owning frame.
	 * @param title
	 *            The dialog title.
	 * @param modal
	 *            The dialog modality.
	 * @param buttons
	 *            The visible buttons bit field.
	 * @param buttonLocation
	 *            The button panel location.
	 * @param docsetId
	 *            The help product ID
	 */
	@SASScope
	public OptionsDialog(final Frame owner, final String title,
			final boolean modal, final int buttons, final int buttonLocation,
			final String docsetId) {
		super(owner, title, modal);
		init(buttons, buttonLocation, docsetId);
	}

	/**
	 * Creates the OptionsDialog with default buttons. The default buttons are
	 * OK and CANCEL.
	 * 
	 * @see PanelInterface
	 * @param owner
	 *            The owning frame.
	 * @param panelInterface
	 *            The data panel.
	 * @param modal
	 *            The dialog modality.
	 */
	public OptionsDialog(final Frame owner, final PanelInterface panelInterface,
			final boolean modal) {
		this(owner, panelInterface, modal, 3, 4);
	}

	/**
	 * Creates the OptionsDialog.
	 * 
	 * @see PanelInterface
	 * @param owner
	 *            The owning frame.
	 * @param panel
	 *            The data panel.
	 * @param modal
	 *            The dialog modality.
	 * @param buttons
	 *            The visible buttons bitfield.
	 * @param buttonLocation
	 *            The button panel location.
	 */
	public OptionsDialog(final Frame owner, final PanelInterface panel,
			final boolean modal, final int buttons, final int buttonLocation) {
		// The title starts as null. setPanel replaces it only when the panel returns a non-null
		// dialog title.
		this(owner, (String) null, modal, buttons, buttonLocation);
		setPanel(panel);
	}

	/**
	 * Creates the OptionsDialog with default buttons and button location. The
	 * default buttons are OK and CANCEL, placed at the bottom right.
	 * 
	 * @param owner
	 *            The owning dialog of this dialog.
	 * @param title
	 *            The title of this dialog.
	 * @param modal
	 *            The modality of this dialog.
	 */
	@SASScope
	public OptionsDialog(final Dialog owner, final String title,
			final boolean modal) {
		this(owner, title, modal, 3, 4);
	}

	/**
	 * Creates the OptionsDialog. Refer to the <code>setButtons</code> and
	 * <code>setButtonLocation</code> methods.
	 * 
	 * @param owner
	 *            The owning dialog.
	 * @param title
	 *            The dialog title.
	 * @param modal
	 *            The dialog modality.
	 * @param buttons
	 *            The visible buttons bit field.
	 * @param buttonLocation
	 *            The button panel location.
	 */
	@SASScope
	public OptionsDialog(final Dialog owner, final String title,
			final boolean modal, final int buttons, final int buttonLocation) {
		super(owner, title, modal);
		init(buttons, buttonLocation, null);
	}

	/**
	 * Creates the OptionsDialog. Refer to the <code>setButtons</code> and
	 * <code>setButtonLocation</code> methods.
	 * 
	 * @exclude
	 * 
	 * @param owner
	 *            The owning dialog.
	 * @param title
	 *            The dialog title.
	 * @param modal
	 *            The dialog modality.
	 * @param buttons
	 *            The visible buttons bit field.
	 * @param buttonLocation
	 *            The button panel location.
	 * @param docsetId
	 *            The help product ID
	 */
	@SASScope
	public OptionsDialog(final Dialog owner, final String title,
			final boolean modal, final int buttons, final int buttonLocation,
			final String docsetId) {
		super(owner, title, modal);
		init(buttons, buttonLocation, docsetId);
	}

	/**
	 * Creates the OptionsDialog with default buttons. The default buttons are
	 * OK and CANCEL.
	 * 
	 * @see PanelInterface
	 * @param owner
	 *            The owning dialog.
	 * @param panelInterface
	 *            The data panel.
	 * @param modal
	 *            The dialog modality.
	 */
	@SASScope
	public OptionsDialog(final Dialog owner,
			final PanelInterface panelInterface, final boolean modal) {
		this(owner, panelInterface, modal, 3, 4);
	}

	/**
	 * Creates the OptionsDialog.
	 * 
	 * @see PanelInterface
	 * @param owner
	 *            The owning dialog.
	 * @param panelInterface
	 *            The data panel.
	 * @param modal
	 *            The dialog modality.
	 * @param buttons
	 *            The visible buttons bitfield.
	 * @param buttonLocation
	 *            The button panel location.
	 */
	@SASScope
	public OptionsDialog(final Dialog owner,
			final PanelInterface panelInterface, final boolean modal,
			final int buttons, final int buttonLocation) {
		this(owner, (String) null, modal, buttons, buttonLocation);
		setPanel(panelInterface);
	}

	/**
	 * Order matters here. setButtonLocation creates buttonPanel, and setButtons reads it, so the
	 * location must be set first. Both fields start at 0, which is not a valid location, so the
	 * first setButtonLocation call never returns early.
	 */
	private void init(final int buttons, final int buttonLocation,
			final String docsetId) {
		// Escape in the focused window is routed to this dialog's actionPerformed, which treats it
		// as a window close.
		getRootPane()
				.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		listener = new Listener();

		// Enables window events so processWindowEvent receives WINDOW_CLOSING even when no
		// WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		// While Cancel is held down on a showing dialog, focus changes are vetoed. This keeps the
		// focused field from losing focus before Cancel runs. mousePressed is kept current by the
		// listener that createButtons adds to the Cancel button model.
		vetoListener = new VetoableChangeListener() {
			public void vetoableChange(PropertyChangeEvent evt)
					throws PropertyVetoException {
				if (isShowing() && mousePressed) {
					throw new PropertyVetoException("Cancel pressed", evt);
				}
			}
		};

		// This listener is removed again in setVisible(false) and dispose.
		FocusManager.getCurrentManager().addVetoableChangeListener(
				"focusOwner", vetoListener);

		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout(10, 10));
		contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		setContentPane(contentPane);

		contentPane.add(mainPanel = new JPanel(), BorderLayout.CENTER);
		mainPanel.setLayout(new BorderLayout());
		setButtonLocation(buttonLocation);
		setButtons(buttons);
		setDocsetId(docsetId);
	}

	/**
	 * Returns the current documentation set id used for displaying help.
	 * 
	 * @exclude
	 * 
	 * @return the current documentation set id used for displaying help.
	 */
	public String getDocsetId() {
		return docsetId;
	}

	/**
	 * Sets documentation set id used for displaying help
	 * 
	 * @exclude
	 * 
	 * @param docsetId
	 *            the documentation set id.
	 */
	public void setDocsetId(String docsetId) {
		this.docsetId = docsetId;
	}

	public JPanel getMainPanel() {
		return mainPanel;
	}

	/**
	 * Returns the helpID for the OptionsDialog.
	 * 
	 * @return The helpID for the OptionsDialog.
	 */
	public String getHelpID() {
		return helpID;
	}

	/**
	 * Sets the helpID for the OptionsDialog. A developer who has set the dialog
	 * doc product, needs also to set the helpID.
	 * 
	 * @param newValue
	 *            The helpID for the dialog.
	 */
	public void setHelpID(final String newValue) {
		helpID = newValue;
	}

	/**
	 * Returns true, when the cancel button is clicked on or the window system
	 * close button is clicked. It is reset to false when the dialog is made
	 * visible.
	 */
	public boolean wasCancelled() {
		return wasCancelled;
	}

	/**
	 * YES behaves exactly like OK, and NO exactly like Cancel.
	 */
	void onYes() {
		onOK();
	}

	void onNo() {
		onCancel();
	}

	/**
	 * Calls PanelInterface.onApply.
	 */
	public void onApply() {
		if (panel != null) {
			panel.onApply();
		}
	}

	/**
	 * Calls PanelInterface.onCancel and navigates to onClose.
	 */
	public void onCancel() {
		// Set before onClose so that onClose skips the contents-valid check and a cancel always
		// closes.
		wasCancelled = true;
		if (panel != null) {
			panel.onCancel();
		}
		onClose();
	}

	/**
	 * Calls PanelInterface.onClose.
	 */
	public void onClose() {
		if (panel != null) {
			// When not cancelled, invalid contents abort the close and the dialog stays open,
			// including from OK.
			if (!wasCancelled() && !panel.isContentsValid()) {
				return;
			}
			panel.onClose();
		}
		// A close that did not come from a window event dispatches its own WINDOW_CLOSING so
		// window listeners still see it. ignoreWindowEvent stops processWindowEvent from calling
		// onCancel again, and finally clears the flag even if a listener throws.
		if (!processingWindowEvent) {
			try {
				ignoreWindowEvent = true;
				WindowEvent e = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
				dispatchEvent(e);
			} finally {
				ignoreWindowEvent = false;
			}
		}
		setVisible(false);
	}

	/**
	 * Calls onApply and navigates to onClose.
	 */
	public void onOK() {
		onApply();
		onClose();
	}

	/**
	 * Gets the data panel that supports this dialog.
	 */
	public PanelInterface getPanel() {
		return panel;
	}

	/**
	 * The PanelInterface object must be set before this dialog is displayed.
	 * 
	 * @param newValue
	 *            The data panel that supports this dialog.
	 */
	public void setPanel(final PanelInterface newValue) {
		// The property listener is moved from the old panel to the new one, so contentsValid
		// changes always refer to the current panel.
		PanelInterface oldValue = panel;
		panel = newValue;
		if (oldValue != null) {
			oldValue.getPanel().removePropertyChangeListener(listener);
			getMainPanel().remove(oldValue.getPanel());
		}

		if (panel != null) {
			panel.getPanel().addPropertyChangeListener(listener);
			getMainPanel().add(panel.getPanel(), BorderLayout.CENTER);

			// Title and help ID are overwritten only with non-null panel values, so values set
			// earlier survive a panel that returns null.
			if (panel.getDialogTitle() != null) {
				setTitle(panel.getDialogTitle());
			}

			if (panel.getHelpID() != null) {
				setHelpID(panel.getHelpID());
			}
			updateButtonsForPanel();
		}
	}

	/**
	 * OK (1) and YES (16) stay enabled only while the panel reports valid contents. This runs
	 * again on every contentsValid property change.
	 */
	protected void updateButtonsForPanel() {
		if (getPanel() == null) {
			return;
		}
		boolean valid = getPanel().isContentsValid();
		if ((buttons & 1) != 0) {
			getButton(1).setEnabled(valid);
		}

		if ((buttons & 0x10) != 0) {
			getButton(16).setEnabled(valid);
		}
	}

	/**
	 * Every child of buttonPanel is cast to AbstractButton, so only buttons may be added there.
	 * Returns null when no child carries this Integer "ID".
	 */
	protected AbstractButton getButton(int id) {
		Component[] btnComps = buttonPanel.getComponents();
		int cnt = btnComps.length;

		for (int i = 0; i < cnt; i++) {
			AbstractButton btn = (AbstractButton) btnComps[i];

			Object object = btn.getClientProperty("ID");
			if (object != null && object instanceof Integer) {
				int iden = ((Integer) object).intValue();

				if (iden == id) {
					return btn;
				}
			}
		}
		return null;
	}

	/**
	 * Help lookup order. Without a panel, the dialog's docset ID and help ID are used, and both
	 * must be set. A ConfigStateInterface panel with a config lets the config choose the product
	 * and ID for the current state, with the panel values as fallbacks. Otherwise the panel help
	 * ID is used, falling back to the dialog's. A panel that is not a PanelInterfaceV2 takes the
	 * dialog's docset ID as its product.
	 */
	public void onHelp() {

		if (panel == null) {
			String helpID = getHelpID();
			if (getDocsetId() != null && helpID != null) {
				showJavaHelp(getDocsetId(), helpID);
			}
			return;
		}

		String panelDocProduct = panel instanceof PanelInterfaceV2 ? ((PanelInterfaceV2) panel)
				.getHelpProduct() : getDocsetId();
		if (panel instanceof ConfigStateInterface
				&& ((ConfigStateInterface) panel).getConfig() != null) {
			ConfigStateInterface configStatePanel = (ConfigStateInterface) panel;
			Config.Element state = ((ConfigStateInterface) panel).getState();
			showJavaHelp(
					((ConfigStateInterface) panel).getConfig().getHelpProduct(
							state, panelDocProduct),
					configStatePanel.getConfig().getHelpID(state,
							panel.getHelpID()));

		} else {
			String helpID = panel.getHelpID();
			if (helpID == null) {
				helpID = getHelpID();
			}
			if (helpID != null) {
				showJavaHelp(panelDocProduct, helpID);
			}
		}
	}

	/**
	 * A null product shows nothing, whatever the help ID.
	 */
	private void showJavaHelp(String docProduct, String helpID) {
		if (docProduct == null) {
			return;
		}
		DesktopUtil.openHelpDoc(docProduct, helpID, "version", null);
	}

	/**
	 * An equal value returns at once, so the buttons are rebuilt only on a change.
	 */
	public void setButtons(final int newButtons) {
		if (buttons == newButtons) {
			return;
		}
		Component[] btnComps = buttonPanel.getComponents();
		int cnt = btnComps.length;

		// Action listeners are detached before removeAll so the discarded buttons no longer call
		// back into this dialog.
		for (int i = 0; i < cnt; i++) {
			((AbstractButton) btnComps[i]).removeActionListener(listener);
		}

		buttonPanel.removeAll();
		buttons = newButtons;
		// The 0x1000 bit leaves the button panel empty, whatever other bits are set.
		if ((buttons & 0x1000) != 0) {
			return;
		}

		AbstractButton[] jButtons = createButtons(buttons);
		int jButtonCount = jButtons.length;
		for (int i = 0; i < jButtonCount; i++) {
			addButton(jButtons[i]);
			jButtons[i].addActionListener(listener);
		}
		updateButtonsForPanel();
	}

	/**
	 * Only the Cancel button (ID 2) gets a model listener. It tracks the pressed state for the
	 * focus veto, and on release it asks the current focus owner to request focus again.
	 */
	protected AbstractButton[] createButtons(final int newButtons) {
		AbstractButton[] buttons = CommonButtons.createButtons(newButtons);
		for (int i = 0; i < buttons.length; i++) {
			Object id = buttons[i].getClientProperty("ID");
			if (id instanceof Integer && ((Integer) id).intValue() == 2) {
				buttons[i].getModel().addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						if (((ButtonModel) e.getSource()).isPressed()) {
							mousePressed = true;
						} else {
							mousePressed = false;
							// after mouse is depressed for cancel
							if (FocusManager.getCurrentManager()
									.getFocusOwner() != null) {
								FocusManager.getCurrentManager()
										.getFocusOwner().requestFocus();
							}
						}
					}
				});
			}
		}
		return buttons;
	}

	public int getButtonLocation() {
		return buttonLocation;
	}

	/**
	 * Places the button panel in the dialog.
	 * 
	 * @param newButtonLocation
	 *            The location of the buttons.
	 *            <ul>
	 *            <li><code>4</code> - The bottom, aligned to the right.</li>
	 *            <li><code>5</code> - The bottom, centered.</li>
	 *            <li><code>2</code> - The right side.</li>
	 *            </ul>
	 */
	@SuppressWarnings("deprecation")
	public void setButtonLocation(final int newButtonLocation) {
		// Validation runs before any layout change, so an unsupported value throws and leaves the
		// current layout in place.
		if (buttonLocation == newButtonLocation) {
			return;
		}
		validateButtonLocation(newButtonLocation);
		JPanel buttonPanelParent;
		// The first call builds a wrapper panel around buttonPanel. Later calls reuse that wrapper
		// and add it to the content pane at the new side.
		if (buttonPanel == null) {
			buttonPanelParent = new JPanel(new BorderLayout());
			buttonPanelParent.add(buttonPanel = new JPanel(), BorderLayout.EAST);
		} else {
			buttonPanelParent = (JPanel) buttonPanel.getParent();
		}

		if (4 == newButtonLocation) {
			buttonPanelParent.setLayout(new BorderLayout());
			buttonPanelParent.add(buttonPanel, BorderLayout.EAST);
			getContentPane().add(buttonPanelParent, BorderLayout.SOUTH);
			// One row with any number of equal-width columns and a 7 pixel horizontal gap.
			// Location 5 uses the same grid, while 2 uses one column with a 7 pixel vertical gap.
			buttonPanel.setLayout(new GridLayout(1, 0, 7, 0));
		} else if (5 == newButtonLocation) {
			buttonPanelParent.setLayout(new FlowLayout());
			buttonPanelParent.add(buttonPanel);
			getContentPane().add(buttonPanelParent, BorderLayout.SOUTH);
			buttonPanel.setLayout(new GridLayout(1, 0, 7, 0));
		} else if (2 == newButtonLocation) {
			buttonPanelParent.setLayout(new BorderLayout());
			buttonPanelParent.add(buttonPanel, BorderLayout.EAST);
			getContentPane().add(buttonPanelParent, BorderLayout.EAST);
			buttonPanel.setLayout(new AutoSizingGridLayout(0, 1, 0, 7, true,
					false, false));
		} else {
			// Should not get here.
			throw new IllegalArgumentException(Message.format(
					RB.getStringResource(RB_KEY, "invalidButtonLocation.txt"),
					new Integer(newButtonLocation)));
		}
		buttonLocation = newButtonLocation;
	}

	@SuppressWarnings("deprecation")
	private void validateButtonLocation(final int location) {
		switch (location) {
		case 2:
		case 4:
		case 5:
			return;
		default:
			throw new IllegalArgumentException(Message.format(
					RB.getStringResource(RB_KEY,
							"unsupportedButtonLocation.txt"), new Integer(
							location)));
		}
	}

	public void addButton(final AbstractButton b) {
		buttonPanel.add(b);
	}

	/**
	 * Invoked by the Escape key; handled like closing the window.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		// Escape goes through processWindowEvent, so it cancels just as the window close button
		// does.
		processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	@SASScope
	class Listener extends KeyAdapter implements ActionListener,
			ContainerListener, PropertyChangeListener {

		@SuppressWarnings("unused")
		private transient KeyEvent _lastEvent;

		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof AbstractButton) {
				buttonPressed((AbstractButton) e.getSource());
			}
		}

		public void componentAdded(ContainerEvent e) {
		}

		public void componentRemoved(ContainerEvent e) {
		}

		public void propertyChange(PropertyChangeEvent event) {
			if ("contentsValid".equals(event.getPropertyName())) {
				updateButtonsForPanel();
			}
		}
	}

	/**
	 * Disabled buttons are ignored, as are buttons without an Integer "ID" or with an ID outside
	 * 1, 2, 4, 8, 16, 32 and 64.
	 */
	private void buttonPressed(final AbstractButton button) {
		if (button == null || !button.isEnabled()) {
			return;
		}

		button.getText();
		Object id = button.getClientProperty("ID");
		if (id != null && id instanceof Integer) {
			int iden = ((Integer) id).intValue();

			switch (iden) {
			case 1:
				onOK();
				break;
			case 4:
				onApply();
				break;
			case 2:
				onCancel();
				break;
			case 8:
				onHelp();
				break;
			case 16:
				onYes();
				break;
			case 32:
				onNo();
				break;
			case 64:
				onClose();
				break;
			}
		}
	}

	/**
	 * Passes WINDOW_CLOSING events to <code>onCancel</code> before the
	 * normal window event processing.
	 * 
	 * @param event
	 *            A WindowEvent object.
	 */
	protected void processWindowEvent(WindowEvent event) {
		// A close from the window system runs onCancel first. The event is then still passed on,
		// so window listeners and the default close operation run. processingWindowEvent keeps
		// onClose from dispatching a second WINDOW_CLOSING.
		if (!ignoreWindowEvent && event.getID() == WindowEvent.WINDOW_CLOSING) {
			try {
				processingWindowEvent = true;
				onCancel();
			} finally {
				processingWindowEvent = false;
			}
		}
		super.processWindowEvent(event);
	}

	/**
	 * Set if this dialog should be visible, or not.
	 * 
	 * @param visible
	 *            Show the dialog
	 */
	public void setVisible(boolean visible) {
		// Every show clears wasCancelled, so it reports only on the latest display.
		if (visible) {
			wasCancelled = false;
		}

		if (vetoListener != null) {
			// The veto listener is added only on a hidden-to-visible change and is removed on
			// every hide.
			if (visible && !isVisible()) {
				FocusManager.getCurrentManager().removeVetoableChangeListener(
						"focusOwner", vetoListener);
				FocusManager.getCurrentManager().addVetoableChangeListener(
						"focusOwner", vetoListener);
			} else if (!visible) {
				FocusManager.getCurrentManager().removeVetoableChangeListener(
						"focusOwner", vetoListener);
			}

		}

		super.setVisible(visible);
	}

	/**
	 * Dispose the dialog
	 * 
	 * @exclude
	 */
	@SASScope
	public void dispose() {
		// Removes the focus veto listener so a disposed dialog no longer takes part in focus
		// changes.
		if (vetoListener != null) {
			FocusManager.getCurrentManager().removeVetoableChangeListener(
					"focusOwner", vetoListener);
		}
		super.dispose();
	}
}
