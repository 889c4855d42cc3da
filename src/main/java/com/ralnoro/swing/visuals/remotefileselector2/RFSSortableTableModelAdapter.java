package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.swing.models.SortableTableModelAdapter;
import java.util.Locale;
import javax.swing.table.TableModel;

/**
 * The selector's sorted view of its model: by the FILE_METADATA_COLUMN items, folders first, then by name.
 */
public class RFSSortableTableModelAdapter extends SortableTableModelAdapter {
    private static final long serialVersionUID = 1L;

    public RFSSortableTableModelAdapter(TableModel model, Locale locale) {
        super(model);
        setColumnComparator("FILE_METADATA_COLUMN", new FileMetadataComparator(locale));
        sort(new String[] { "FILE_METADATA_COLUMN" }, new int[] { ASCENDING });
    }
}
