/*
 * Shows the server model's cached folder hierarchy in a JTree, using the model's CacheModel as the
 * tree model and a custom icon renderer. setRemoteModel installs that model, then selects and
 * reveals the model's current tree path while the selection listener is detached. Selecting nodes
 * rebuilds the selections list, and drillable nodes move the server model to the matching path.
 * Double-clicking a drillable leaf does the same and also expands it. Path and selection changes
 * go out as "path" and "selections" property events, and the table-only operations here do nothing
 * or return empty values.
 */
package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.swing.models.remotefileselector.CacheModel;
import com.ralnoro.swing.models.remotefileselector.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServerModelInterface;
import com.ralnoro.visuals.AutoSizingGridLayout;
import com.ralnoro.visuals.Resources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Handles tree specific details for displaying data within the
 * BaseRemoteFileSelectorPanel.
 */
public class RemoteFileTreeComponent extends RemoteFileComponent implements TreeSelectionListener, TreeModelListener
{
	protected JTree tree;

	private List typeCategories;

	private List names;

	// keeps track of current path for the tree
	private String currentPath;

	// keeps track of previous paths for the tree
	private List previousPath = new ArrayList();

	private String returnedFolderName;

	/**
	 * Guards renderer installation, so the custom renderer is set only on the first setRemoteModel
	 * call.
	 */
	private boolean hasInitialized;
	
	private DefaultMutableTreeNode currentCacheNode;
	
	private RemoteFileMetadataInterface currentRemoteFileMetadataInterface;

	public RemoteFileTreeComponent(BaseRemoteFileSelectorPanel parentComponent)
	{
		this.parentComponent = parentComponent;
		tree = new JTree();
		init();
	}

	public RemoteFileTreeComponent(DefaultTreeModel remoteServerModel)
	{
		tree = new JTree(remoteServerModel);
		init();
	}

	protected void init()
	{
		
		setLayout(new AutoSizingGridLayout(1, 1, 10, 10, true, true, true));
		
		JScrollPane tableScrollPane = new JScrollPane();
		
		tableScrollPane.setPreferredSize(new Dimension(425, 200));
		tableScrollPane.getViewport().add(tree);
		add(tableScrollPane);

		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		
		MouseListener mouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					handleDoubleClick();
				}
			}
		};

		tree.addMouseListener(mouseListener);
		
	}
	
	/**
	 * Does nothing without a selection and acts only on leaves. The "path" event fires for any
	 * leaf, carrying an unchanged currentPath when the leaf is not drillable.
	 */
	public void handleDoubleClick()
	{
			if (tree.getSelectionPath() == null)
				return;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
			if (node.isLeaf() == true)
			{
				RemoteFileMetadataInterface remoteFileMetadataInterface = (RemoteFileMetadataInterface) node.getUserObject();
				if (remoteFileMetadataInterface.isDrillable())
				{
					// The old path is appended before currentPath moves to the clicked node.
					previousPath.add(currentPath);
					String name = remoteFileMetadataInterface.getName();
					TreePath path = tree.getSelectionPath();
					Object[] nodeArray = path.getPath();

					// The first two tree path elements are dropped before the server path is
					// built. For example, [root, a, dir1, dir2] becomes [dir1, dir2].
					Object[] newArray = new Object[nodeArray.length - 2];
					for (int i = 0; i < nodeArray.length; i++)
					{
						if (i > 1)
							newArray[i - 2] = nodeArray[i];
					}
					currentPath = remoteServerModel.createPathFromArray(newArray);
					setPath(currentPath);
					tree.expandPath(path);
				}
				spcs.firePropertyChange("path", null, currentPath);
			}
	}
	
	public void setSelectionObject(Object o)
	{
		
	}

	public Object getSelectionObject()
	{
		return new Object[0];
	}
	
	/**
	 * Rebuilds selections from every selected path. setPath is called for each drillable node in
	 * array order, so when several are selected the last one sets the model's path.
	 */
	public void valueChanged(TreeSelectionEvent tse)
	{
		if (selections == null)
		{
			selections = new ArrayList();
		}

		if (selections.size() > 0)
			selections.clear();

		TreePath[] treePathArray = tree.getSelectionPaths();

		if (treePathArray != null)
		{
			for (int i = 0; i < treePathArray.length; i++)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePathArray[i].getLastPathComponent();
				if (node instanceof DefaultMutableTreeNode)
				{
					if (node == null)
					{
						return;
					}
					if (node.getUserObject() instanceof RemoteFileMetadataInterface)
					{
						RemoteFileMetadataInterface rfmo = (RemoteFileMetadataInterface) node.getUserObject();
						if (rfmo != null)
						{
							if (showDirectoriesOnly == true)
							{
								selections.add(rfmo.getName());
							}
							else
							{
								if (!rfmo.isDrillable())
								{
									selections.add(rfmo.getName());
								}
							}
							// update the table path
							if (rfmo.isDrillable())
							{
								Object[] nodeArray = treePathArray[i].getPath();

								// The leading two tree levels are skipped here too, matching
								// handleDoubleClick.
								Object[] newArray = new Object[nodeArray.length - 2];
								for (int j = 2; j < nodeArray.length; j++)
								{
									newArray[j - 2] = nodeArray[j];
								}

								setPath(remoteServerModel.createPathFromArray(newArray));
							}

						}
					}
				}
			}

			// Fires only when some path is selected. Clearing the selection empties the list but
			// sends no event.
			spcs.firePropertyChange("selections", null, selections);
		}
	}

	public void setPath(String pathName)
	{
		MyCellRenderer renderer = (MyCellRenderer)tree.getCellRenderer();
		
		// The model moves first, then its cache model's current tree path is scrolled into view.
		// currentPath is not updated here.
		remoteServerModel.setPath(pathName);
	
		TreePath currentTreePathByModel = remoteServerModel.getCacheModel().getCurrentTreePath();
		tree.scrollPathToVisible(currentTreePathByModel);

	    spcs.firePropertyChange("path", null, pathName);
	}

	public void setRemoteModel(RemoteFileServerModelInterface remoteServerModel)
	{
		this.remoteServerModel = remoteServerModel;
		currentPath = remoteServerModel.getPath();
	    
		CacheModel treeModel = remoteServerModel.getCacheModel();

		tree.setModel(treeModel);
	    TreePath currentTreePathByModel = this.remoteServerModel.getCacheModel().getCurrentTreePath();
		// The listener is detached while the model's path is selected, so that programmatic
		// selection does not run valueChanged and call setPath back. Removing before adding also
		// keeps repeated calls from registering this component twice.
		tree.removeTreeSelectionListener(this);
		
	    tree.setSelectionPath(currentTreePathByModel);
	    tree.addTreeSelectionListener(this);
	    ((DefaultTreeModel)treeModel).addTreeModelListener(this);
		tree.scrollPathToVisible(currentTreePathByModel);
	    
	    //only need to set for JTree their own renderer once.
		if (hasInitialized == false)
		{
			tree.setCellRenderer(new MyCellRenderer());
		}
		hasInitialized = true;
		
		spcs.firePropertyChange("path", null, currentPath);
	}	

	public void refreshData(String pathName)
	{
		// fire this event so here or in the chooser panel, we know that it
		// happened
		spcs.firePropertyChange("path", null, pathName);
	}

	public List getPreviousPath()
	{
		return null;
	}

	public void setPreviousPath(List previousPath)
	{
	}

	public void treeNodesChanged(TreeModelEvent e)
	{
	}

	public void treeNodesInserted(TreeModelEvent e)
	{
	}

	public void treeNodesRemoved(TreeModelEvent e)
	{
	}

	public void treeStructureChanged(TreeModelEvent e)
	{
	}

	public JComponent getViewComponent()
	{
		return tree;
	}

	public void setActionProvider(SwingActionProvider sap)
	{
	}

	public void setColumnRenderers(Object[] columnRenderers)
	{
		return;
	}

	
	public Object[] getColumnRenderers()
	{
		return null;
	}

    /**
     * Uses each node's toString as its text. When the node's user object is remote file metadata,
     * the icon named by getIcon replaces the default one; other nodes keep the icon from the
     * superclass. Every value is cast to DefaultMutableTreeNode.
     */
    static class MyCellRenderer extends DefaultTreeCellRenderer 
    {

		public Component getTreeCellRendererComponent(JTree tree, 
	            Object value, boolean selected, boolean expanded, 
	            boolean leaf, int row, boolean hasFocus) 
	    {
	        super.getTreeCellRendererComponent(tree, 
	                value, selected, expanded, leaf, row, hasFocus);
    	
    		setText(value.toString());
    		
    		if (((DefaultMutableTreeNode)value).getUserObject() instanceof RemoteFileMetadataInterface)
    		{
    			String iconName = ((RemoteFileMetadataInterface)((DefaultMutableTreeNode)value).getUserObject()).getIcon();
    			// A new ImageIcon is built from Resources each time a cell is rendered.
    			setIcon(new ImageIcon(Resources.getImage(iconName)));
    		}
    		
    		return this;
	    }
    }

	
}
