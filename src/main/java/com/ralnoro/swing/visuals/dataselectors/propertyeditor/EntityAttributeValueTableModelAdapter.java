package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.swing.table.AbstractTableModel;

/**
 * Shows the properties of an adapter as table rows, in the adapter's order: the property's label,
 * then the text of its selected values.
 */
public class EntityAttributeValueTableModelAdapter extends AbstractTableModel {

    private final EntityAttributeValueModelInterface adapter;
    private final List properties;
    private final Map labels;

    public EntityAttributeValueTableModelAdapter(EntityAttributeValueModelInterface adapter) {
        this.adapter = adapter;
        labels = adapter.getProperties(Locale.getDefault());
        properties = new ArrayList(labels.keySet());
    }

    /**
     * @return the key of the property in the row
     */
    public Object getPropertyAt(int row) {
        return properties.get(row);
    }

    public int getRowCount() {
        return properties.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int row, int column) {
        Object property = properties.get(row);
        if (column == 0) {
            return labels.get(property);
        }
        List values = adapter.getSelectedValues((String) property);
        StringBuffer text = new StringBuffer();
        for (int i = 0; values != null && i < values.size(); i++) {
            text.append(i > 0 ? ", " : "").append(((PropertyValueInterface) values.get(i)).getFormattedValue()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return text.toString();
    }
}
