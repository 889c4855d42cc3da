package com.ralnoro.swing.visuals.dataselectors.filters;

import com.ralnoro.dataselectors.filters.FilterValueInterface;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Picks one date/time value, or two (start and end) for a between condition. The item type sets
 * what is shown: 4 a date, 5 a time, 6 a date and time. When the values are set up or changed it
 * hands them to its filter builder and fires "selectionComplete".
 */
public class DateTimeValuePanel extends JPanel {

    private static final String RB_KEY = "AdvancedFilterSelectorPanel."; //$NON-NLS-1$

    private final AdvancedFilterSelectorPanel owner;
    private final JSpinner[] spinners = { new JSpinner(new SpinnerDateModel()), new JSpinner(new SpinnerDateModel()) };
    private final JLabel[] labels = {
        new JLabel(Util.getLabelWithoutMnemonic(RB.getStringResource(RB_KEY, "startValueLabel.txt"))), //$NON-NLS-1$
        new JLabel(Util.getLabelWithoutMnemonic(RB.getStringResource(RB_KEY, "endValueLabel.txt"))) }; //$NON-NLS-1$
    private boolean between;

    /**
     * @param owner the filter builder that gets the values, or null
     */
    public DateTimeValuePanel(AdvancedFilterSelectorPanel owner) {
        this.owner = owner;
        setOpaque(false);
        for (int i = 0; i < spinners.length; i++) {
            spinners[i].addChangeListener(e -> valuesChanged());
            labels[i].setLabelFor(spinners[i]);
        }
        layOutFields(false, 4L);
    }

    /**
     * Shows one field, or two for a between condition, in the form of the item type.
     */
    public void setUpDateTimeFields(boolean between, long itemType) {
        layOutFields(between, itemType);
        valuesChanged();
    }

    private void layOutFields(boolean between, long itemType) {
        this.between = between;
        String pattern = (itemType == 5L) ? "HH:mm:ss" : (itemType == 6L) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        removeAll();
        setLayout(new AutoSizingGridLayout(between ? 2 : 1, between ? 2 : 1, 5, 5, true, true, false));
        for (int i = 0; i < (between ? 2 : 1); i++) {
            spinners[i].setEditor(new JSpinner.DateEditor(spinners[i], pattern));
            if (between) {
                add(labels[i]);
            }
            add(spinners[i]);
        }
        revalidate();
        repaint();
    }

    private void valuesChanged() {
        if (owner != null) {
            owner.doValuesSelected(getSelectedValues());
        }
        firePropertyChange("selectionComplete", false, true); //$NON-NLS-1$
    }

    /**
     * @return the Date of each shown field
     */
    public List getSelectedValues() {
        List values = new ArrayList();
        for (int i = 0; i < (between ? 2 : 1); i++) {
            values.add(spinners[i].getValue());
        }
        return values;
    }

    /**
     * Shows the values (Dates, or filter values holding Dates) in the fields; others are skipped.
     */
    public void setSelectedValues(List values) {
        for (int i = 0; values != null && i < values.size() && i < spinners.length; i++) {
            Object value = values.get(i);
            if (value instanceof FilterValueInterface) {
                value = ((FilterValueInterface) value).getUnformattedValue();
            }
            if (value instanceof Date) {
                spinners[i].setValue(value);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < spinners.length; i++) {
            spinners[i].setEnabled(enabled);
        }
    }
}
