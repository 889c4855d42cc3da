/*
 * Carries a list of dragged items in a single data flavor, handing them over as the list object
 * itself.
 */
package com.ralnoro.swing.visuals.util;

import com.ralnoro.codepolicy.SASScope;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;

/**
 * The items dragged between components of one application, as a list.
 */
@SASScope("ALL")
public class DNDObject implements Transferable {
    /**
     * A JVM-local object flavor, so the data is only usable by a drop in the same Java virtual
     * machine.
     */
    public static DataFlavor dndObjectDataFlavor =
            new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + DNDObject.class.getName(), "Items");

    private List items = new ArrayList();

    public void add(Object item) {
        items.add(item);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {dndObjectDataFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return dndObjectDataFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);
        // The same list the add calls filled, in their order with duplicates kept, so later adds
        // show in it.
        return items;
    }
}
