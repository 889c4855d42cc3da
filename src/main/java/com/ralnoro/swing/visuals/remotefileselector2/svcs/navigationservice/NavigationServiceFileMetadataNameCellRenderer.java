package com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice;

import com.ralnoro.svcs.content.objecttype.client.ObjectTypeUIDescriptor;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeUIService;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadataInterface;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.visuals.Resources;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer for the Name column in the detail view implementation
 * associated with the NavigationServiceFileSelector. This display makes use of
 * UI icon information provided by an ObjectTypeUIService class, if available.
 */
public class NavigationServiceFileMetadataNameCellRenderer extends JLabel implements TableCellRenderer
{
	/**
	 * serialVersionUID
	 */
	private static final long						serialVersionUID	= 1L;

	/**
	 * A single instance of the cell renderer. Care should be taken to ensure
	 * that the <code>getTableCellRendererComponent()</code> method is not
	 * re-entrant.
	 */
	public static final NavigationServiceFileMetadataNameCellRenderer	defaultInstance		= new NavigationServiceFileMetadataNameCellRenderer();

	/**
	 * Default Folder Image. binding to the folder icon.
	 */
	private static final ImageIcon					folderImage			= new ImageIcon(Resources.getImage("Folder", 16));

	/**
	 * Default file image to be used in case no object specific icon is
	 * available.
	 */
	private static final ImageIcon					fileImage			= new ImageIcon(Resources.getImage("GenericSASObject", 16));

	/**
	 * ObjectTypeUIService retrieval of icon information. The component will use
	 * the service, if it is available, when it is asked to paint the
	 * appropriate icon. In the absence of the service, the generic file and
	 * folder images above will be used.
	 */
	public ObjectTypeUIService						objectTypeUIService;

	/**
	 * Map of the icons that have already been retrieved. The key is the type
	 * and the value is the ImageIcon
	 */
	private HashMap<String, ImageIcon> imageIconMap;

	/**
	 * Logger for debugging output
	 */
	private CommonLoggerInterface					log					= LoggerRepository.getLogger(this.getClass().getName(), null);

	/**
	 * Each renderer has its own icon cache keyed by type name. Entries are never removed, so a
	 * type's icon is decoded at most once per instance.
	 */
	public NavigationServiceFileMetadataNameCellRenderer()
	{
		// a separate map is created for the cellRenderer
		this.imageIconMap = new HashMap<String, ImageIcon>(20);
	}

	/**
	 * This method takes a RemoteFileMetadataInterface, and determines the
	 * appropriate overall icon to use for that object, including that image.
	 * 
	 * @param node -
	 *            object to determine the icon for
	 * @return image icon to use for the node
	 */
	public Icon getIcon(RemoteFileMetadataInterface node)
	{
		// Nodes of any other metadata type get the default icon without a service lookup.
		if (node instanceof NavigationServiceFileMetadataInterface)
		{
			NavigationServiceFileMetadataInterface navNode = (NavigationServiceFileMetadataInterface) node;
			String navNodeType = navNode.getType();

			// return the icon now if this is a folder
			if (node.isFolder() && node instanceof NavigationServiceFileMetadataInterface && "Folder".equalsIgnoreCase(navNodeType))
			{
				// Only folders whose type is "Folder" (in any case) get the stock folder image
				// here. Other folder types go through the service lookup.
				return folderImage;
			}

			// check if the imageIconMap has the imageIcon of the type. if it
			// does, return that
			if (imageIconMap.containsKey(navNodeType))
			{
				log.debug("Retrieving icon from map for " + navNodeType);
				// A cache hit avoids a service call and image decoding on every repaint.
				return imageIconMap.get(navNodeType);
			}

			// retrieve the ObjectTypeUIService
			ObjectTypeUIService objTypeUIService = getObjectTypeUIService();
			// With no service set, the default icon is used.
			if (objTypeUIService != null)
			{
				try
				{
					// get the descriptor for the object type in question
					ObjectTypeUIDescriptor typeDescriptor = objTypeUIService.getObjectTypeDescriptorByName(navNodeType);

					// A missing descriptor, missing icon bytes, or undecodable bytes all lead to
					// the default icon. Nothing is cached in those cases, so the lookup is
					// repeated on the next paint.
					Image objectImage = typeDescriptor != null ? this.getImage(typeDescriptor.getIconContents()) : null;
					if (objectImage != null)
					{
						ImageIcon fileIcon = new ImageIcon(objectImage);
						if (fileIcon != null)
						{
							// add the retrieved icon to the map
							imageIconMap.put(navNodeType, fileIcon);
							// Only a successfully decoded icon is cached.
							return fileIcon;
						}
					}
					log.debug("Icon Contents is null " + navNodeType);
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
					log.debug(ioe.getMessage());
					// fall back to the default icon
					return getDefaultImageIcon(node);
				}
			}
		}

		return getDefaultImageIcon(node);
	}

	/**
	 * returns the default image icon of the node
	 * 
	 * @param node
	 * @return the folder image for folders, otherwise the file image
	 */
	private ImageIcon getDefaultImageIcon(RemoteFileMetadataInterface node)
	{
		// The choice depends only on isFolder, not on the node type.
		if (node.isFolder())
		{
			return folderImage;
		}
		else
		{
			return fileImage;
		}
	}

	/**
	 * Helper method to help create an image from the iconContents returned by
	 * the object type UI service.
	 * 
	 * @param iconContents -
	 *            byte[] of icon contents
	 * @return image icon
	 * @throws IOException
	 */
	private Image getImage(byte[] iconContents) throws IOException
	{
		Image constructedImage = null;
		if (iconContents != null)
		{
			InputStream byteArrayIS = new ByteArrayInputStream(iconContents);
			// ImageIO.read returns null when no installed reader recognizes the bytes, so the
			// caller must handle a null image.
			BufferedImage bImage = ImageIO.read(byteArrayIS);
			constructedImage = bImage;

		}
		return constructedImage;
	}

	/**
	 * Returns a JComponent for which setBorder(), setIconTextGap() and
	 * setBackground() methods must work properly. If the component does not
	 * possess such methods, a ClassCastException will be thrown in the
	 * TableColumnModel within which this cell renderer is to be installed.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int column)
	{
        // check for row sorting
        SortableTableModelAdapter sortableModel = (SortableTableModelAdapter) table.getModel();
		
        // Converts the view row to the model row so that the node matches the displayed row after
        // sorting.
        row = sortableModel.convertRowIndexToModel(row);
		// The value argument is ignored; the node is read straight from the wrapped model.
		RemoteFileMetadataInterface node = ((BaseRemoteFileModelInterface) sortableModel.getModel()).getNodeAt(row);
		setIcon(getIcon(node));
		setText(node.getName());

		// Opaque is needed for the JLabel to paint the selection and table background colours.
		setOpaque(true);
		if (isSelected)
		{
			this.setBackground(table.getSelectionBackground());
			this.setForeground(table.getSelectionForeground());
		}
		else
		{
			this.setBackground(table.getBackground());
			this.setForeground(table.getForeground());
		}

		setEnabled(table.isEnabled());
		setFont(table.getFont());
		// The same label is returned for every cell, so every visual property is reset on each
		// call.
		return this;

	}

	/**
	 * Sets the object type UI service to use in retrieving icons.
	 * 
	 * @param objTypeUIService -
	 *            <code>ObjectTypeUIService</code> to set
	 */
	public void setObjectTypeUIService(ObjectTypeUIService objTypeUIService)
	{
		this.objectTypeUIService = objTypeUIService;
	}

	/**
	 * @return Returns the current objectTypeUIService.
	 */
	public ObjectTypeUIService getObjectTypeUIService()
	{
		return objectTypeUIService;
	}
}
