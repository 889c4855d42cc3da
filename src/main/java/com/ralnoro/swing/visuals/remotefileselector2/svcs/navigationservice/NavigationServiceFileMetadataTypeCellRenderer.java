package com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice;

import com.ralnoro.svcs.content.objecttype.client.ObjectTypeUIDescriptor;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeUIService;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.awt.Component;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This cell renderer is used in the details view to display the localized names of the returned types. 
 */
public class NavigationServiceFileMetadataTypeCellRenderer extends JLabel implements TableCellRenderer
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A single instance of the cell renderer. If in the future this needs to be made aware of other fields that apply only
	 * to a single location in the details view, a new instance for the location need to be created, and the logic of the 
	 * <code>getTableCellRendererComponent()</code> method reworked a bit, to allow for contextual information. 
	 * Care should be taken to ensure that the <code>getTableCellRendererComponent() </code> method is not re-entrant.
	 */
	public static final NavigationServiceFileMetadataTypeCellRenderer defaultInstance = new NavigationServiceFileMetadataTypeCellRenderer();
	

	/**
	 * ObjectTypeUIService for retrieving localized names.
	 */
	private ObjectTypeUIService objectTypeUIService;
	
	  /**
     * Map of the Properties that have already been retrieved. The key is the type
     * and the value is the Properties
     */
    private HashMap<String, Properties> localizedNamesMap;
	  /**
     * Logger for debugging output
     */
    private CommonLoggerInterface log = LoggerRepository.getLogger(this.getClass().getName(), null);   

	/**
	 * Constructor method
	 */
	public NavigationServiceFileMetadataTypeCellRenderer() {
		
		// a separate map is created for the cellRenderer
        this.localizedNamesMap = new HashMap<String, Properties>(20);

	}
	
	/**
	 * Returns a JComponent for which setBorder(), setIconTextGap() and setBackground() methods must
	 * work properly.  If the component does not possess such methods, a ClassCastException will be
	 * thrown in the TableColumnModel within which this cell renderer is to be installed.
	 */	
	public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean cellHasFocus,
                                                   int row, int column) 
    {

			// The cell value is taken as the type name and shown in its localized form when one is
			// known.
			String localizedTypeName = getTypeName(value);
			setText(localizedTypeName);

			setOpaque(true);
			
			if (isSelected) {
	            setBackground(table.getSelectionBackground());
	            setForeground(table.getSelectionForeground());
	        } else {
	            setBackground(table.getBackground());
	            setForeground(table.getForeground());
	        }
			setEnabled(table.isEnabled());
			setFont(table.getFont());
			return this;
		
	}
	
	/**
	 * Retrieves the localized name of this type, if available,
	 * or returns the original type, if it cannot be retrieved.
	 * 
	 * @param value - A <code>String</code> type name in the Locale in which
	 * the information was originally retrieved.
	 * 
	 * @return type name that is localized to the caller's current Locale,
	 * if the type name can be retrieved, and the original type name if
	 * a localized name cannot be determined.
	 */
	private String getTypeName(Object value) {
		
		// A null value renders as an empty cell.
		if(value == null)
			return "";

		// Without a service, the value's own string is shown unchanged.
		if(objectTypeUIService != null) {
			
			String typeName = value.toString();
			
			if(localizedNamesMap.containsKey(typeName)) {
	            log.debug("Retrieving icon from map for " + typeName);
	            Properties localizedNamesForType = localizedNamesMap.get(typeName);
	            // The lookup key is the renderer's locale string, for example "fr_FR". There is no
	            // fallback from "fr_FR" to "fr"; without a name for the locale the type name is shown.
	            return localizedNamesForType.getProperty(this.getLocale().toString(), typeName);
	        }
			
			// get the descriptor for the object type in question
            ObjectTypeUIDescriptor typeDescriptor = objectTypeUIService.getObjectTypeDescriptorByName(typeName);
            Properties lNames = null;
            if(typeDescriptor != null) {
            	lNames = typeDescriptor.getLocalizedNames();
            	// Only non-empty name sets are cached. Types with no names are queried from the
            	// service again on every paint.
            	if(lNames != null && lNames.size() > 0 ) {
	            	localizedNamesMap.put(typeName, lNames);
					// Return object localized to the current Locale.
					Object localizedType = lNames.getProperty(this.getLocale().toString());
					if(localizedType != null) {
						// If there is no entry for the current locale, this falls through and the
						// raw type name is shown.
						return localizedType.toString();
					}
            	} else {
            		log.debug("localized Names do not exists for " + typeName );
            	}
            }
		}
		return value.toString();
	}


	 /**
     * Sets the object type UI service to use in retrieving localized type names.
     * @param objTypeUIService - <code>ObjectTypeUIService</code> to set
     */
    public void setObjectTypeUIService(ObjectTypeUIService objTypeUIService) {
        this.objectTypeUIService = objTypeUIService;
    }

    
    /**
     * @return Returns the current objectTypeUIService.
     */
    public ObjectTypeUIService getObjectTypeUIService()
    {
        return objectTypeUIService;
    }


    /**
     * Updates the cache of types
     */
	public void updateTypes() {
		
		// After clearing, every type is looked up again from the service the next time it is
		// rendered.
		localizedNamesMap.clear();
		
	}
}
