package com.ralnoro.swing.visuals;

import com.ralnoro.codepolicy.SASScope;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

/**
 * A text field editing a value through a format (the text itself without one). Editing starts when
 * the field gets the focus or is typed in; Enter takes the text as the value, and leaving the field
 * does too and stops editing. Text the format can't read is refused: the field beeps and shows the
 * last value again.
 */
@SASScope("ALL")
public class TextEditor extends JTextField implements EditorInterface {
    protected Format format;
    protected Class valueClass;
    protected Object value;
    private boolean editing;
    private boolean handlingError;
    private boolean settingText;
    private EventListenerList editorListeners = new EventListenerList();

    /**
     * @param format reads and shows the value; null edits the text as is
     * @param valueClass the class numbers are turned into (Integer, Long, Double...)
     */
    public TextEditor(Format format, Class valueClass) {
        this.format = format;
        this.valueClass = valueClass;
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { textModified(); }
            public void removeUpdate(DocumentEvent e) { textModified(); }
            public void changedUpdate(DocumentEvent e) { }
        });
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { commit(); }
        });
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) { startEditing(); }
            public void focusLost(FocusEvent e) {
                if (editing) {
                    commit();
                    editing = false;
                    fire(1);
                }
            }
        });
    }

    /**
     * @return true while the editor is reporting text it couldn't read
     */
    public boolean isHandlingError() {
        return handlingError;
    }

    public Component getEditorComponent() {
        return this;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
        settingText = true;
        try {
            setText(toText(value));
        } finally {
            settingText = false;
        }
        fire(2);
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * @return the text that shows the value
     */
    protected String toText(Object value) {
        return value == null ? "" : format != null ? format.format(value) : value.toString();
    }

    private void textModified() {
        if (settingText)
            return;
        startEditing();
        fire(3);
    }

    private void startEditing() {
        if (!editing) {
            editing = true;
            fire(0);
        }
    }

    private void commit() {
        String text = getText().trim();
        Object newValue = text;
        if (text.length() == 0) {
            newValue = null;
        } else if (format != null) {
            ParsePosition pos = new ParsePosition(0);
            newValue = format.parseObject(text, pos);
            if (newValue == null || pos.getIndex() != text.length()) {
                handlingError = true;
                try {
                    UIManager.getLookAndFeel().provideErrorFeedback(this);
                    setValue(value);
                } finally {
                    handlingError = false;
                }
                newValue = value;
            }
        }
        newValue = convert(newValue);
        if (newValue == null ? value != null : !newValue.equals(value)) {
            value = newValue;
            fire(2);
        }
    }

    private Object convert(Object v) {
        if (!(v instanceof Number) || valueClass.isInstance(v))
            return v;
        Number n = (Number)v;
        if (valueClass == Integer.class) return Integer.valueOf(n.intValue());
        if (valueClass == Long.class) return Long.valueOf(n.longValue());
        if (valueClass == Short.class) return Short.valueOf(n.shortValue());
        if (valueClass == Byte.class) return Byte.valueOf(n.byteValue());
        if (valueClass == Float.class) return Float.valueOf(n.floatValue());
        return Double.valueOf(n.doubleValue());
    }

    public void addEditorListener(EditorListener listener) {
        editorListeners.add(EditorListener.class, listener);
    }

    public void removeEditorListener(EditorListener listener) {
        editorListeners.remove(EditorListener.class, listener);
    }

    public EditorListener[] getEditorListeners() {
        return editorListeners.getListeners(EditorListener.class);
    }

    /** Tells the listeners: 0 editing started, 1 stopped, 2 value changed, 3 value modified. */
    private void fire(int event) {
        ChangeEvent e = new ChangeEvent(this);
        EditorListener[] listeners = getEditorListeners();
        for (int i = 0; i < listeners.length; i++) {
            switch (event) {
                case 0: listeners[i].editingStarted(e); break;
                case 1: listeners[i].editingStopped(e); break;
                case 2: listeners[i].valueChanged(e); break;
                default: listeners[i].valueModified(e);
            }
        }
    }
}
