package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import java.util.Vector;

/**
 * A range of distinct values. Values pinned to the start or the end keep their place when the values are sorted.
 */
public class DiscreteRange extends DataRange {
    private Vector values = new Vector();
    protected Vector valuesAtStart = new Vector();
    protected Vector valuesAtEnd = new Vector();

    public DiscreteRange() {
    }

    public DiscreteRange(Vector values) {
        this.values = values;
    }

    /**
     * @return the live list of values
     */
    public Vector getValues() {
        return values;
    }

    public void setValues(Vector values) {
        this.values = values;
    }

    /**
     * @param v values that are placed first, in this order, when the values are sorted
     */
    public void setValuesAtStart(Vector v) {
        valuesAtStart = v;
    }

    /**
     * @param v values that are placed last, in this order, when the values are sorted
     */
    public void setValuesAtEnd(Vector v) {
        valuesAtEnd = v;
    }

    protected void copyDR(DataRange src) {
        super.copyDR(src);
        if (src instanceof DiscreteRange) {
            valuesAtStart = (Vector)((DiscreteRange)src).valuesAtStart.clone();
            valuesAtEnd = (Vector)((DiscreteRange)src).valuesAtEnd.clone();
        }
    }

    /**
     * Appends the values of another discrete range that this one lacks.
     */
    public boolean union(DataRange range) {
        if (!(range instanceof DiscreteRange))
            return false;
        Vector other = ((DiscreteRange)range).getValues();
        for (int i = 0; i < other.size(); i++) {
            if (!values.contains(other.get(i)))
                values.addElement(other.get(i));
        }
        return true;
    }

    public Object cloneRange() {
        DiscreteRange dr = new DiscreteRange((Vector)values.clone());
        dr.copyDR(this);
        return dr;
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && equalDR((DataRange)o)
            && values.equals(((DiscreteRange)o).values);
    }

    public int hashCode() {
        return values.hashCode();
    }

    public String toString() {
        return values.toString();
    }
}
