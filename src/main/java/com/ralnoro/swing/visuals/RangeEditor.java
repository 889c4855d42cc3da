package com.ralnoro.swing.visuals;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.text.Message;
import com.ralnoro.util.DatePeriod;
import com.ralnoro.util.Strings;
import com.ralnoro.util.errorhandlers.GenericErrorHandlerInterface;
import com.ralnoro.util.errorhandlers.JOptionPaneErrorHandler;
import com.ralnoro.util.errorhandlers.SupportsGenericErrorHandlerInterface;
import com.ralnoro.visuals.AutoSizingGridLayout;
import com.ralnoro.visuals.adapters.ProportionalSpacePartitioner;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * <p>Service for obtaining user input of a range (min and max) of values
 * from the user.</p>
 * 
 * <p>The range is laid out vertically by default, or horizontally by using
 * the constructors allowing for horizontal specification and then setting
 * with false (for vertical) or true (for horizontal).</p>
 * 
 * <p>Editors for the min and max values are obtained from the EditorFactory
 * for the given data type. Use the constructors specifying editors to get
 * custom subclasses of the various classes.</p>
 * 
 * <p>Comparable or DatePeriod objects can be used in conjunction with the FormattedTextEditor
 * or DatePicker editors.</p>
 */
@SASScope
public class RangeEditor extends JComponent
        implements EditorInterface, EditorListener,
        SupportsGenericErrorHandlerInterface {
    /**
     * Prefix for this class's resource keys. Each lookup joins it with a suffix such as
     * "minLabel.txt".
     */
    public static final String RB_KEY = "RangeEditor."; //$NON-NLS-1$

    private static final long serialVersionUID = 7377367939715052278L;

    /**
     * the min value editor
     */
    private EditorInterface minEditor;
    /**
     * the max value editor
     */
    private EditorInterface maxEditor;

    /**
     * true if the editors and labels are laying out horizontally.
     */
    private boolean horizontalLayout;

    /**
     * the text for the min label
     */
    private String minText;
    /**
     * the text for the max label
     */
    private String maxText;

    /**
     * the label for the min editor
     */
    private JLabel minLabel;
    /**
     * the label for the max editor
     */
    private JLabel maxLabel;

    /**
     * the last valid value of the min editor
     */
    private Object lastValidMinValue;
    /**
     * the last valid value of the max editor.
     */
    private Object lastValidMaxValue;

    /**
     * the error handler
     */
    private GenericErrorHandlerInterface errorHandler;

    /**
     * flag indicating if editing has started
     */
    protected boolean editingStarted;
    /**
     * flag indicating if the value has been modified
     */
    private boolean valueModified;
    /**
     * flag indicating value changes setting a valid value should be ignored.
     */
    protected boolean ignoreEvents;

    /**
     * flag set to indicate a null min or max value is ok
     */
    private boolean isNullAllowed;

    /**
     * Defining return codes for value validation
     */
    private static final int VALID = 0;
    /**
     * min or max null
     */
    private static final int ONLY_ONE_VALUE = 1;
    /**
     * min greater than max
     */
    private static final int MIN_GREATER_MAX = 2;
    /**
     * value isn't a two-element array, or both min and max are null
     */
    private static final int INVALID = 3;

    /**
     * listeners
     */
    private EventListenerList listenerList = new EventListenerList();
    /**
     * change event
     */
    private transient ChangeEvent changeEvent = null;

    /**
     * Creates a <code>RangeEditor</code> with default labels and
     * vertical layout.
     * 
     * @param typeOfData integer, double, or long.
     */
    public RangeEditor(DataTypeInterface typeOfData, Locale locale) {
        this(typeOfData, false, locale);
    }

    /**
     * Creates a <code>RangeEditor</code> with specified values  editor's type.
     * 
     * @param typeOfData integer, double, or long.
     */
    public RangeEditor(DataTypeInterface typeOfData, boolean horizontalLayout, Locale locale) {
        // The default label texts come from the resource bundle in the given locale.
        this(typeOfData,
             RB.getStringResource(RB_KEY, "minLabel.txt", locale),
             RB.getStringResource(RB_KEY, "maxLabel.txt", locale),
             horizontalLayout,
             locale);
    }

    /**
     * Creates a <code>RangeEditor</code> with specified values.
     * 
     * @param typeOfData integer, double, or long.
     * @param minLabel the text for the minLabel
     * @param maxLabel the text for the maxLabel
     */
    public RangeEditor(DataTypeInterface typeOfData, String minLabel,
                       String maxLabel, Locale locale) {
        this(typeOfData, minLabel, maxLabel, false, locale);

    }

    /**
     * Creates a <code>RangeEditor</code> with specified values, and layout
     * 
     * @param typeOfData integer, double, or long.
     * @param minLabel the text for the minLabel
     * @param maxLabel the text for the maxLabel
     */
    public RangeEditor(DataTypeInterface typeOfData, String minLabel,
                       String maxLabel, boolean horizontalLayout,
                       Locale locale) {
        // call the EditorFactory to obtain an editor for the data type
        this.minEditor =
                EditorFactory.defaultInstance.getEditor(typeOfData,
                                                        locale);
        // A second factory call is made because one Swing component can have only one parent, so
        // min and max each need their own editor.
        this.maxEditor =
                EditorFactory.defaultInstance.getEditor(typeOfData,
                                                        locale);
        this.minText = minLabel;
        this.maxText = maxLabel;
        this.horizontalLayout = horizontalLayout;
        // handleError later reads its messages through getLocale(), so the locale is kept on the
        // component.
        setLocale(locale);
        init();
    }

    /**
     * Creates a <code>RangeEditor</code> with specified components.
     */
    public RangeEditor(EditorInterface minEditor, EditorInterface maxEditor,
                       Locale locale) {
        this(minEditor, maxEditor, false, locale);
    }

    /**
     * Creates a <code>RangeEditor</code> with specified components and layout
     */
    public RangeEditor(EditorInterface minEditor, EditorInterface maxEditor,
                       boolean horizontalLayout, Locale locale) {
        this(minEditor,
             maxEditor,
             RB.getStringResource(RB_KEY, "minLabel.txt", locale),
             RB.getStringResource(RB_KEY, "maxLabel.txt", locale),
             horizontalLayout,
             locale);
    }

    /**
     * Creates a <code>RangeEditor</code> with specified components and labels
     */
    public RangeEditor(EditorInterface minEditor, EditorInterface maxEditor,
                       String minLabel, String maxLabel, Locale locale) {
        this(minEditor, maxEditor, minLabel, maxLabel, false, locale);
    }

    /**
     * Creates a <code>RangeEditor</code> with specified components, labels, and layout
     */
    public RangeEditor(EditorInterface minEditor, EditorInterface maxEditor,
                       String minLabel, String maxLabel,
                       boolean horizontalLayout, Locale locale) {
        // Caller-supplied editors are used as given and must not be null, because init() adds
        // their components and registers this object as their listener.
        this.minEditor = minEditor;
        this.maxEditor = maxEditor;
        this.minText = minLabel;
        this.maxText = maxLabel;
        this.horizontalLayout = horizontalLayout;
        setLocale(locale);
        init();
    }

    /**
     * initialize the range editor
     * 
     */
    protected void init() {
        // This state is shared by every constructor. isNullAllowed starts false, so empty or
        // one-sided ranges are rejected by setValue and at the end of editing.
        this.editingStarted = false;
        this.valueModified = false;
        this.isNullAllowed = false;
        // By default errors are shown in a dialog parented to this component.
        // setGenericErrorHandler can replace or clear this handler.
        errorHandler = new JOptionPaneErrorHandler(this);

        // Order matters: layoutComponents() adds the labels created here, and addListeners()
        // expects both editors to be set.
        createComponents();
        layoutComponents();
        addListeners();
    }

    /**
     * Enable or disable the contents of the component
     * 
     * @param enabled, true for enabled false for disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // JComponent.setEnabled does not cascade to children, so the labels and editor components
        // are switched explicitly. The null checks let this run before the fields are assigned.
        super.setEnabled(enabled);
        if (minEditor != null)
            minEditor.getEditorComponent().setEnabled(enabled);
        if (maxEditor != null)
            maxEditor.getEditorComponent().setEnabled(enabled);
        if (minLabel != null)
            minLabel.setEnabled(enabled);
        if (maxLabel != null)
            maxLabel.setEnabled(enabled);
    }

    /**
     * Create all child components.
     */
    protected void createComponents() {

        // labels
        this.minLabel = new JLabel(minText);
        this.maxLabel = new JLabel(maxText);
    }

    /**
     * Layout the Components.
     */
    protected void layoutComponents() {
        // The layout starts as a 2x2 grid, and components that are not visible take no space.
        AutoSizingGridLayout rangeLayout =
            new AutoSizingGridLayout(2, 2, 5, 5, true, false, true);
        rangeLayout.setIgnoreSizeOfNonVisibleComponents(true);
        setLayout(rangeLayout);
        if (horizontalLayout) {
            rangeLayout.setColumnSpacePartitioner(new ProportionalSpacePartitioner(new double[] {
                                                                                                                        0.5, 0.5 },
                                                                                                           null,
                                                                                                           null,
                                                                                                           true));
            // The grid fills in add order: both labels on the first row, both editors on the
            // second. The two columns share the width 50/50.
            add(minLabel);
            add(maxLabel);
            add(minEditor.getEditorComponent());
            add(maxEditor.getEditorComponent());
        } else {
            rangeLayout.setColumns(1);
            rangeLayout.setRows(4);
            // One column of four rows, with each label directly above its editor.
            add(minLabel);
            add(minEditor.getEditorComponent());
            add(maxLabel);
            add(maxEditor.getEditorComponent());
        }
    }

    /**
     * add a listener to listen for events from the component editors.
     * 
     */
    public void addListeners() {
        // This object receives every child editor event and turns it into its own events.
        // removeListeners() undoes exactly these two registrations.
        this.minEditor.addEditorListener(this);
        this.maxEditor.addEditorListener(this);

    }

    /**
     * remove the listener from the component editors.
     * 
     */
    public void removeListeners() {
        this.minEditor.removeEditorListener(this);
        this.maxEditor.removeEditorListener(this);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // JComponent paints no background without a UI delegate, so an opaque range editor fills
        // its full bounds with the background color itself.
        if (this.isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getBounds().width, getBounds().height);
        }

    }

    /**
     * The whole panel, labels included, acts as the editor component.
     */
    public Component getEditorComponent() {
        return this;
    }


    /**
     * display the error using the GenericErrorHandler
     * 
     * @param errorCode
     */
    private void handleError(int errorCode) {
        // If a child DatePicker or TextEditor is already reporting its own error, no second
        // message is shown here. The editors are still reverted below.
        boolean handlingError = false;

        if ((getMinEditor() instanceof DatePicker && ((DatePicker)getMinEditor()).isHandlingError()) ||
            (getMaxEditor() instanceof DatePicker && ((DatePicker)getMaxEditor()).isHandlingError()))
             handlingError = true;
        else if ((getMinEditor() instanceof TextEditor && ((TextEditor)getMinEditor()).isHandlingError()) ||
                 (getMaxEditor() instanceof TextEditor && ((TextEditor)getMaxEditor()).isHandlingError()))
                 handlingError = true;
        
        if (!handlingError) {
            // With no error handler set the message is dropped, but the revert below still
            // happens.
            if (getGenericErrorHandler() != null) {
                if (errorCode == MIN_GREATER_MAX) {
                    String errorMsg =
                        RB.getStringResource(RB_KEY, "invalidRange.txt",
                                             getLocale());
                    getGenericErrorHandler().handleError(this,
                                                         new Message(Strings.padSingleQuotesForMessage(errorMsg)),
                                                         null);
                } else if (errorCode == INVALID) {
                    String errorMsg =
                        RB.getStringResource(RB_KEY, "invalidObject.txt",
                                             getLocale());
                    getGenericErrorHandler().handleError(this,
                                                         new Message(Strings.padSingleQuotesForMessage(errorMsg)),
                                                         null);
                } else if (errorCode == ONLY_ONE_VALUE) {
                    String errorMsg =
                        RB.getStringResource(RB_KEY, "onlyOneValue.txt",
                                             getLocale());
                    getGenericErrorHandler().handleError(this,
                                                         new Message(Strings.padSingleQuotesForMessage(errorMsg)),
                                                         null);
                }
            }
        }
        // Restores both editors to the last pair recorded as valid. ignoreEvents keeps the
        // resulting child events from re-entering valueChanged and editingStopped. The finally
        // block clears the flag even if an editor throws.
        try {
            //get rid of the value changes that occur
            ignoreEvents = true;
            minEditor.setValue(lastValidMinValue);
            maxEditor.setValue(lastValidMaxValue);
        } finally {
            ignoreEvents = false;
        }

    }

    /**
     * checks if the value within the range editor is valid
     * 
     * @param value - range editor object
     * @param nullAllowed - true - null min and/or max is ok
     * @param setLastValuesIfValid - true - remember the values as the last valid ones
     * @return int - return code indicating if valid
     */
    private int isValueValid(Object value, boolean nullAllowed,
                             boolean setLastValuesIfValid) {
        // Null is always VALID and, when recording, clears the remembered pair. A two-element
        // array with both ends set is VALID unless both ends are Comparable and min compares
        // greater than max; non-Comparable pairs are not ordered. With a null end, the result
        // depends on nullAllowed and isNullAllowed(). Any other value is INVALID unless
        // isNullAllowed() is true.
        int result = VALID;
        if (value instanceof Object[] &&
            ((Object[])value).length == 2) {
            Object firstValue = ((Object[])value)[0];
            Object secondValue = ((Object[])value)[1];
            if (firstValue != null && secondValue != null) {
                // if the first and second values are comparable
                if (firstValue instanceof Comparable &&
                    secondValue instanceof Comparable) {
                    Comparable firstComparable = (Comparable)firstValue;
                    Comparable secondComparable = (Comparable)secondValue;

                    // A DatePeriod min is compared by its start and a DatePeriod max by its end.
                    // So the same period given as both min and max passes, since its start is not
                    // after its end.
                    if (firstComparable instanceof DatePeriod)
                        firstComparable =
                                ((DatePeriod)firstComparable).getStartOfPeriod();

                    if (secondComparable instanceof DatePeriod)
                        secondComparable =
                                ((DatePeriod)secondComparable).getEndOfPeriod();

                    int comparison =
                        firstComparable.compareTo(secondComparable);
                    if (comparison <= 0)
                        result = VALID;
                    else
                        result = MIN_GREATER_MAX;
                }
                // A pair with both ends set is remembered as the revert target only when in order.
                // A one-sided pair is remembered below when isNullAllowed() is true.
                if (result == VALID && setLastValuesIfValid) {
                    lastValidMinValue = firstValue;
                    lastValidMaxValue = secondValue;
                }
            } else if (!nullAllowed && !isNullAllowed()) {
                //check if they are both null
                if (firstValue == null && secondValue == null)
                    result = INVALID;
                else
                    result = ONLY_ONE_VALUE;

            } else {
                result = VALID;
                if (setLastValuesIfValid && isNullAllowed()) {
                    lastValidMinValue = firstValue;
                    lastValidMaxValue = secondValue;
                }
            }
        } else if (!isNullAllowed()) {
            result = INVALID;
        }
        // Checked last so that a null value overrides the INVALID set just above.
        if (value == null) {
            result = VALID;
            if (setLastValuesIfValid) {
                lastValidMinValue = null;
                lastValidMaxValue = null;
            }
        }

        return result;
    }

    /*
     * Get the current values being edited and construct the Object[]
     * 
     * @see com.ralnoro.swing.visuals.EditorInterface#getValue()
     */
    public Object getValue() {
        // Returns null only when both editors are empty. Otherwise it returns a two-element array,
        // which may hold one null end.
        Object firstValue = minEditor.getValue();
        Object secondValue = maxEditor.getValue();
        if (firstValue == null && secondValue == null)
            return null;
        return new Object[] { firstValue, secondValue };
    }

    /*
     * Set the value of the RangeEditor:
     * min <= max 
     * min and/or max :
     * java.lang.Integer, java.lang.Double, java.lang.Long, java.util.Date,
     * com.ralnoro.util.DatePeriod, java.lang.Comparable, Object[]
     * 
     * (non-Javadoc)
     * @see com.ralnoro.swing.visuals.EditorInterface#setValue(java.lang.Object)
     */
    public void setValue(Object anObject) {
        // Programmatic values are checked with nulls disallowed unless isNullAllowed() is set. On
        // success the remembered pair is pushed into the editors without firing events. On failure
        // the editors revert and the error is reported.
        int error = isValueValid(anObject, false, true);
        if (error == VALID) {
            try {
                //get rid of the value changes that occur 
                ignoreEvents = true;
                minEditor.setValue(lastValidMinValue);
                maxEditor.setValue(lastValidMaxValue);
            } finally {
                ignoreEvents = false;
            }
        } else
            handleError(error);
    }

    /*
     * Add an EditorListener
     * @see com.ralnoro.swing.visuals.EditorInterface#addEditorListener(com.ralnoro.swing.visuals.EditorListener)
     */
    public void addEditorListener(EditorListener listener) {
        listenerList.add(EditorListener.class, listener);
    }

    /*
     * Remove an EditorListener
     * @see com.ralnoro.swing.visuals.EditorInterface#removeEditorListener(com.ralnoro.swing.visuals.EditorListener)
     */
    public void removeEditorListener(EditorListener listener) {
        listenerList.remove(EditorListener.class, listener);
    }

    /*
     * Get the EditorListeners
     * @see com.ralnoro.swing.visuals.EditorInterface#getEditorListeners()
     */
    public EditorListener[] getEditorListeners() {
        return listenerList.getListeners(EditorListener.class);
    }

    /** 
     * Notifies all registered listeners that we have ended editing.
     * The event instance is created lazily.
     */
    protected void fireEditingStopped() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The list holds class/listener pairs, hence the step of two and listeners[i + 1]. One
            // ChangeEvent, with this object as source, is reused for every notification.
            if (listeners[i] == EditorListener.class) {
                // Lazily create the event:
                if (changeEvent == null)
                    changeEvent = new ChangeEvent(this);
                ((EditorListener)listeners[i + 1]).editingStopped(changeEvent);
            }
        }
    }

    /** 
     * Notifies all registered listeners that we beginning editing.
     * The event instance is created lazily.
     */
    protected void fireEditingStarted() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == EditorListener.class) {
                // Lazily create the event:
                if (changeEvent == null)
                    changeEvent = new ChangeEvent(this);
                ((EditorListener)listeners[i + 1]).editingStarted(changeEvent);
            }
        }
    }

    /**
     * Notifies all registered listeners that the value has been modified (regardless if
     * it has been legally changed or not). The event instance is created lazily.
     */
    protected void fireValueModified() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == EditorListener.class) {
                // Lazily create the event:
                if (changeEvent == null)
                    changeEvent = new ChangeEvent(this);
                ((EditorListener)listeners[i + 1]).valueModified(changeEvent);
            }
        }
    }

    /**
     * Notifies all registered listeners that the value has changed to legal value.
     * The event instance is created lazily.
     */
    protected void fireValueChanged() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == EditorListener.class) {
                // Lazily create the event:
                if (changeEvent == null)
                    changeEvent = new ChangeEvent(this);
                ((EditorListener)listeners[i + 1]).valueChanged(changeEvent);
            }
        }
        // Clearing the flag lets the next edit fire valueModified again.
        this.valueModified = false;
    }

    /*
     * When editing starts in 1 of the component editors, 
     * if it isn't already started, fire an editingStarted event.
     * 
     * @see com.ralnoro.swing.visuals.EditorListener#editingStarted(javax.swing.event.ChangeEvent)
     */
    public void editingStarted(ChangeEvent e) {
        // Only the first start in a session is forwarded. The flag is reset once editing has
        // stopped in both editors.
        if (!editingStarted) {
            editingStarted = true;
            fireEditingStarted();
        }
    }

    /*
     * When the value of a component editor is modified, fire valueModified.
     * 
     * @see com.ralnoro.swing.visuals.EditorListener#valueModified(javax.swing.event.ChangeEvent)
     */
    public void valueModified(ChangeEvent e) {
        // Forwarded once per change cycle and only while a child is editing, so child changes made
        // by setValue do not fire it.
        if (!valueModified && this.isEditing()) {
            valueModified = true;
            fireValueModified();
        }
    }

    /*
     * When a change before editing ends is detected in a component editor, fire the valueChanged event.
     * if the range is invalid, callHandleError()
     * 
     * @see com.ralnoro.swing.visuals.EditorListener#valueChanged(javax.swing.event.ChangeEvent)
     */
    public void valueChanged(ChangeEvent e) {
        // Drops the child events caused by setValue or by the revert in handleError.
        if (ignoreEvents)
            return;
        Object value = this.getValue();
        // Nulls are tolerated mid-edit, so filling in one end first is not an error. A reversed
        // range is reported and reverted at once.
        int error = isValueValid(value, true, true);
        if (error != VALID) {
            handleError(error);
        } else {
        	// Listeners hear valueChanged only when both ends are filled and in order. Two empty
        	// editors make getValue return null, so nothing is fired.
        	if(value instanceof Object[] && ((Object[])value).length == 2) {
        		Object firstValue = ((Object[])value)[0];
                Object secondValue = ((Object[])value)[1];
                if(firstValue != null && secondValue != null)
                    fireValueChanged();
        	}
        }
    }

    /*
     * At the end of editing in a component editor, fire the editingStopped event.
     * If the range is invalid, callHandleError()
     * 
     * @see com.ralnoro.swing.visuals.EditorListener#editingStopped(javax.swing.event.ChangeEvent)
     */
    public void editingStopped(ChangeEvent e) {
        if (ignoreEvents)
            return;
        // Deferred so that focus moving from one child editor to the other can settle. If either
        // editor is editing by then, the range stays open and nothing is checked or fired.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!isEditing()) {
                    // At the real end of editing, empty ends are checked strictly unless
                    // isNullAllowed() is set. The session flags are reset before listeners hear
                    // editingStopped.
                    int error =
                        isValueValid(getValue(), false, true);
                    if (error != VALID) {
                        handleError(error);
                    }
                    editingStarted = false;
                    valueModified = false;
                    fireEditingStopped();
                }
            }
        });
    }

    /**
     * test if the editor is active
     * 
     * @return true - either the minEditor or the maxEditor is active
     */
    public boolean isEditing() {
        // Editing spans both child editors as one session.
        return minEditor.isEditing() || maxEditor.isEditing();
    }

    @Override
    public void requestFocus() {
        // Focus always goes to the min editor.
        minEditor.getEditorComponent().requestFocus();
    }

    @Override
    public boolean requestFocus(boolean temporary) {
        // Component.requestFocus(boolean) is protected, so the call can only be forwarded to a
        // JComponent. Other component types report failure.
        if (minEditor.getEditorComponent() instanceof JComponent)
            return ((JComponent)minEditor.getEditorComponent()).requestFocus(temporary);
        return false;
    }

    @Override
    public boolean requestFocusInWindow() {
        return minEditor.getEditorComponent().requestFocusInWindow();
    }

    /**
     * Is layout horizontal?
     * 
     * @return if true horizontal
     */
    public boolean isHorizontalLayout() {
        return horizontalLayout;
    }

    /**
     * Sets horizontal flag and re-lays components out.
     * 
     * @param horizontalLayout
     *            Sets the horizontal layout.
     */
    public void setHorizontalLayout(boolean horizontalLayout) {
        if (this.horizontalLayout != horizontalLayout) {
            this.horizontalLayout = horizontalLayout;
            // layoutComponents() installs a new layout and adds the children in a fixed order, so
            // the old children are removed first.
            this.removeAll();
            layoutComponents();
            // The old value is the opposite of the new one, since this only runs when the flag
            // changed.
            firePropertyChange("horizontalLayout", !horizontalLayout,
                               horizontalLayout);
        }
    }

    /**
     * @return Returns the maxEditor.
     */
    public EditorInterface getMaxEditor() {
        return maxEditor;
    }

    /**
     * @return Returns the maxLabel.
     */
    public JLabel getMaxLabel() {
        return maxLabel;
    }

    /**
     * @return Returns the minEditor.
     */
    public EditorInterface getMinEditor() {
        return minEditor;
    }

    /**
     * @return Returns the minLabel.
     */
    public JLabel getMinLabel() {
        return minLabel;
    }

    public GenericErrorHandlerInterface getGenericErrorHandler() {
        return errorHandler;
    }

    public void setGenericErrorHandler(GenericErrorHandlerInterface errorHandler) {
        // A null handler is accepted. Errors then only revert the editors, with no message.
        if (this.errorHandler != errorHandler) {
            Object oldValue = this.errorHandler;
            this.errorHandler = errorHandler;
            firePropertyChange("genericErrorHandler", oldValue,
                               this.errorHandler);
        }
    }

    /**
     * Returns true if null min and max values are ok, otherwise false.
     * By default the value is false.
     * @return boolean
     */
    public boolean isNullAllowed() {
        return isNullAllowed;
    }

    /**
     * Sets whether null min and max values are ok.
     * @param isNullAllowed true for allowed, else false.
     */
    public void setNullAllowed(boolean isNullAllowed) {
        if (this.isNullAllowed != isNullAllowed) {
            boolean oldValue = this.isNullAllowed;
            this.isNullAllowed = isNullAllowed;
            firePropertyChange("isNullAllowed", oldValue, this.isNullAllowed);
        }
    }

}
