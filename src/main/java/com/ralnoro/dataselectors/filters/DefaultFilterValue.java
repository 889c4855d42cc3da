package com.ralnoro.dataselectors.filters;

/**
 * A filter value: the data object, the label shown for it (its formatted value) and its data type.
 */
public class DefaultFilterValue implements FilterValueInterface {

    /** Key prefix of the value texts in the package bundle. */
    public static final String RB_KEY = "DefaultFilterValue."; //$NON-NLS-1$

    private final Object data;
    private final String label;
    private final int type;

    /**
     * The logic and expression objects of the caller's model are not needed here.
     */
    public DefaultFilterValue(Object data, String label, int type, Object logic, Object expression) {
        this.data = data;
        this.label = label;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public Object getUnformattedValue() {
        return data;
    }

    public String getFormattedValue() {
        return label;
    }

    public int getDataType() {
        return type;
    }

    public String toString() {
        return label;
    }

    public boolean equals(Object o) {
        if (!(o instanceof DefaultFilterValue)) {
            return false;
        }
        DefaultFilterValue other = (DefaultFilterValue) o;
        return (data == null ? other.data == null : data.equals(other.data))
                && (label == null ? other.label == null : label.equals(other.label));
    }

    public int hashCode() {
        return (data == null) ? 0 : data.hashCode();
    }
}
