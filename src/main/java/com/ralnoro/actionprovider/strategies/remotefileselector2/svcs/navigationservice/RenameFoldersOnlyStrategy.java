package com.ralnoro.actionprovider.strategies.remotefileselector2.svcs.navigationservice;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.remotefile2.RenameStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.commands.remotefileselector2.svcs.RenameCommand;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RenamePermissionsInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.AllowNewFoldersInRootFolderInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadataInterface;

import java.util.Locale;

/**
 * This is the RenameFoldersOnlyStrategy for NavigationServiceModels.
 * This class provides an override of behavior that restricts renaming to folders only.
 */
public class RenameFoldersOnlyStrategy
		extends RenameStrategy
		{
		
		static final String RB_KEY = "RemoteFileStrategy.";
		
		public RenameFoldersOnlyStrategy()
			{
			// this is the default constructor
			this(true, new SwingRemoteFileActionUtil() );
			}
					
		public RenameFoldersOnlyStrategy(boolean _swing, RemoteFileActionUtil _rfaUtil)
			{
			super(_swing, _rfaUtil);
			}
		
		/**
		*	Sets the rename command on the action.
		*/
		protected void initializeActionAttributes(BaseAction _action, String _areaID, Locale _locale)
			{
			super.initializeActionAttributes(_action, _areaID, _locale);
			
			// Replaces the command installed by the parent call above.
			_action.setCommand( new RenameCommand( "Name"));
			}
	
		/**
		*	getActionStatus.
		*	Returns ENABLED or NOT_AVAILABLE, or the inherited status.
		*/
		public int getActionStatus(BaseAction _action, ActionSupportFilter _actionSupportFilter)
			{
			SwingRemoteFileActionUtil actionUtil = (SwingRemoteFileActionUtil) getUtilObject();
			RemoteFileMetadataInterface fileMetadata= actionUtil.getNode(_actionSupportFilter);
			
			// Unlike delete, a null or non-folder node is disabled at once, and a missing model
			// defers to the parent.
			if (fileMetadata != null && fileMetadata.isFolder() && fileMetadata instanceof NavigationServiceFileMetadataInterface)
				{
				NavigationServiceFileMetadataInterface nsFileMetadata = (NavigationServiceFileMetadataInterface) fileMetadata;
				if (!"Folder".equals(nsFileMetadata.getType()))
					{
					return NOT_AVAILABLE; // Not right type
					}
				Object model = actionUtil.getRemoteFileServerModel(_actionSupportFilter);
				if (model == null)
					{
					return super.getActionStatus(_action, _actionSupportFilter); // No model, use parent's logic
					}
				// There's NO check for being in the root folder here. Canned behavior is
				// returned if the model implements AllowNewFoldersInRootFolderInterface
				// and the implementation returns false for isAllowNewFoldersInRootFolder()
				if (model instanceof AllowNewFoldersInRootFolderInterface
				&& !((AllowNewFoldersInRootFolderInterface)model).isAllowNewFoldersInRootFolder() )
					{
					// This model doesn't implement the special behavior.
					// Use our parent's logic.
					// But before we go, make sure the model is allowing rename.
					int status = super.getActionStatus(_action, _actionSupportFilter);
					// When the model opts out of root-folder creation the parent decides, but an
					// enabled result is still vetoed if canRename says no.
					if (status == ENABLED &&
					(model instanceof RenamePermissionsInterface)
					&& !((RenamePermissionsInterface)model).canRename(fileMetadata ) )
						{
						return NOT_AVAILABLE; 
						}
					return status; // Let parent handle it.
					}
				
				// A model without RenamePermissionsInterface falls through to the parent's status
				// at the end.
				if (model instanceof RenamePermissionsInterface)
					{
					if ( ( (RenamePermissionsInterface) model).canRename(fileMetadata) )
						{
						return ENABLED; 
						}
					else
						{
						return NOT_AVAILABLE; 
						}
					}
		
				}// end if node != null and is a folder
			else
				{
				return NOT_AVAILABLE; 
				}
				
			// Default behavior.
			return super.getActionStatus(_action, _actionSupportFilter);
			}
		
		}//end RenameFoldersOnlyStrategy
