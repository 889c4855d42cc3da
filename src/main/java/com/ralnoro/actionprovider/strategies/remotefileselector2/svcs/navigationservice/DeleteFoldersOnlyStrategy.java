package com.ralnoro.actionprovider.strategies.remotefileselector2.svcs.navigationservice;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.remotefile2.DeleteStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.DeletePermissionsInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileModel2Interface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.AllowNewFoldersInRootFolderInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadataInterface;

/**
 * This is the DeleteFoldersOnlyStrategy for NavigationServiceModels.
 * This class provides an override of behavior that restricts deletion to folders only.
 */
public class DeleteFoldersOnlyStrategy
		extends DeleteStrategy
		{
		
		static final String RB_KEY = "RemoteFileStrategy.";
		
		public DeleteFoldersOnlyStrategy()
			{
			// this is the default constructor
			this(true, new SwingRemoteFileActionUtil() );
			}
					
		public DeleteFoldersOnlyStrategy(boolean _swing, RemoteFileActionUtil _rfaUtil)
			{
			super(_swing, _rfaUtil);
			} 
	
	
		/**
		*	getActionStatus.
		*	Returns ENABLED or NOT_AVAILABLE.
		*/
		public int getActionStatus(BaseAction _action, ActionSupportFilter _actionSupportFilter)
			{
			// Requires the util object to be a SwingRemoteFileActionUtil, as the factory supplies.
			SwingRemoteFileActionUtil actionUtil = (SwingRemoteFileActionUtil) getUtilObject();
			RemoteFileMetadataInterface fileMetadata= actionUtil.getNode(_actionSupportFilter);
			
			// Only folder nodes with Navigation Service metadata can ever be enabled; null nodes,
			// files and other metadata drop to the final return of NOT_AVAILABLE.
			if (fileMetadata != null && fileMetadata.isFolder() && fileMetadata instanceof NavigationServiceFileMetadataInterface)
				{
				NavigationServiceFileMetadataInterface nsFileMetadata = (NavigationServiceFileMetadataInterface) fileMetadata;
				// isFolder alone is not enough: the type must equal "Folder" exactly, and a null
				// type also disables.
				if (!"Folder".equals(nsFileMetadata.getType()))
					{
					return NOT_AVAILABLE; // Not right type
					}
				Object model = actionUtil.getRemoteFileServerModel(_actionSupportFilter);
				if (model == null)
					{
					// A missing model disables delete outright, where rename falls back to its
					// parent instead.
					return NOT_AVAILABLE; // Right type of node, but no model
					}
				// There's NO check for being in the root folder here. Canned behavior is
				// returned if the model implements AllowNewFoldersInRootFolderInterface
				// and the implementation returns false for isAllowNewFoldersInRootFolder()
				if (model instanceof AllowNewFoldersInRootFolderInterface
				&& !((AllowNewFoldersInRootFolderInterface)model).isAllowNewFoldersInRootFolder() )
					{
					// This model doesn't implement the special behavior.
					// Use our parent's logic.
					// But before we go, make sure the model is allowing deletion.
					int status = super.getActionStatus(_action, _actionSupportFilter);
					// When the model opts out of root-folder creation the parent decides, but an
					// enabled result is still vetoed if canDelete says no.
					if (status == ENABLED &&
					(model instanceof DeletePermissionsInterface)
					&& !((DeletePermissionsInterface)model).canDelete(fileMetadata ) )
						{
						return NOT_AVAILABLE; 
						}
					return status; // Let parent handle it.
					}
				// If a folder is populated, we can not delete it.
				if (model instanceof RemoteFileModel2Interface && 
					( (RemoteFileModel2Interface) model).isFolderPopulated(fileMetadata))
					{
					return NOT_AVAILABLE; 
					}
				// Otherwise the model's delete permission decides
				if (model instanceof DeletePermissionsInterface)
					{
					if ( ( (DeletePermissionsInterface) model).canDelete(fileMetadata) )
						{
						return ENABLED; 
						}
					else
						{
						return NOT_AVAILABLE; 
						}
					}
		
				}// end if node != null and is a folder
			return NOT_AVAILABLE; // The default is to not allow it
			}
		
		}//end DeleteFoldersOnlyStrategy
