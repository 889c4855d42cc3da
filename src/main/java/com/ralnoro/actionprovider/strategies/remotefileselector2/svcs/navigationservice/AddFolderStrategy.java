package com.ralnoro.actionprovider.strategies.remotefileselector2.svcs.navigationservice;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.remotefile2.BaseToolBarStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.rmi.AddFolderCommand;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.AllowNewFoldersInRootFolderInterface;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;

import java.util.Locale;

/**
 * This is the AddFolderStrategy for NavigationServiceModels.
 * Because Navigation Service models may support creation of folders in the root folder,
 * this behavior is slightly different than the basic strategy.  Hence we create an 
 * override for this purpose only.  All other behavior is unchanged.
 */
public class AddFolderStrategy
		extends BaseToolBarStrategy
		{
		
		/**
		 * Prefix joined to each resource key, so "addFolder.txt" is looked up as
		 * "RemoteFileStrategy.addFolder.txt".
		 */
		static final String RB_KEY = "RemoteFileStrategy.";
		
		public AddFolderStrategy()
			{
			this(true, new SwingRemoteFileActionUtil() );
			}
			
		public AddFolderStrategy(boolean _swing, RemoteFileActionUtil _rfaUtil)
			{
			super(_swing, _rfaUtil);
			}
	
		
		/**
		*	Sets up the command, mnemonic, icon and default attribute values of the action.
		*/
		protected void initializeActionAttributes(BaseAction _action, String _areaID, Locale _locale)
			{
			super.initializeActionAttributes(_action, _areaID, _locale);
			// The localized label is given to the command here; the display values get the same
			// lookup again in setLocaleDependentDefaultAttributes.
			String addFolderTextKey = RB.getStringResource(RB_KEY, "addFolder.txt", _locale);
			
			_action.setCommand( new AddFolderCommand(addFolderTextKey) );
			// Left null here because initialize registers "fullyQualifiedLocation" as a dynamic
			// value read through "getCurrentLocation" when the action is used.
			_action.putValue("fullyQualifiedLocation", null);
			_action.putValue("model", null);
			_action.getAttributeDescriptor("model").setVisible(false);
			
			
			_action.setCommand( new AddFolderCommand(addFolderTextKey) );
			// Name and ShortDescription stay null until setLocaleDependentDefaultAttributes fills
			// them for a locale.
			_action.putValue("Name", null);
			_action.putValue( "ShortDescription", null);
			// The mnemonic letter comes from the remotefileselector2 visuals bundle, not this
			// package's RB, and gets "VK_" in front so Util.getKeyMapping can map it to a key
			// code; a resource value "N" becomes "VK_N".
			Integer mnemonicCode = new Integer(Util.getKeyMapping("VK_" + com.ralnoro.swing.visuals.remotefileselector2.RB.getStringResource("AddFolderCommand.", "addFolderMnemonic.txt")));
			_action.putValue("MnemonicKey", mnemonicCode);
			_action.putValue("SmallIcon", Resources.getImageIcon( RB.getStringResource(RB_KEY, "addFolder.image")));
			_action.putValue("component", null);
			_action.setReturnStatus(2);
			}
			
		
		/**
		 * initialize
		 */
		protected void initialize()
			{
			super.initialize();
			addDynamicValueInfo("fullyQualifiedLocation", "getCurrentLocation", null);
			addDynamicValueInfo("component", null, null, null);
			}
			
		/**
		 * setLocaleDependentDefaultAttributes
		 */
		public void setLocaleDependentDefaultAttributes(BaseAction _action, String _areaID, Locale _locale)
			{
			super.setLocaleDependentDefaultAttributes(_action, _areaID, _locale);
						
			// One string feeds tooltip, alternate text and name, so all three change together with
			// the locale.
			String addFolderTextKey = RB.getStringResource(RB_KEY, "addFolder.txt", _locale);
			
			_action.putValue( "ShortDescription", addFolderTextKey);
			_action.putValue( "AlternateText", addFolderTextKey);
			_action.putValue( "Name", addFolderTextKey);
			}
			
		/**
		*	getActionStatus.
		*/
		public int getActionStatus(BaseAction _action, ActionSupportFilter _actionSupportFilter)
			{
			// The inherited status is kept unless the restricting branch below changes it.
			int currentActionStatus = super.getActionStatus(_action, _actionSupportFilter);
			
			// Navigation Service Models may allow creation of folders in the root
			// folder. This behavior is requested by having the model
			// implement an AllowNewFoldersInRootFolderInterface and returning true in response to 
			// isAllowNewFoldersInRootFolder();
			Object model = _actionSupportFilter.getAttribute("model");
			if ( model instanceof AllowNewFoldersInRootFolderInterface
					&& ((AllowNewFoldersInRootFolderInterface)model).isAllowNewFoldersInRootFolder() )
				{
				// Folders may be created anywhere, so the inherited status stands.
				}
			else
				{
				// Otherwise disable the action where moving up is restricted
				currentActionStatus = 	( (SwingRemoteFileActionUtil)getUtilObject()) .getDisabledIfUpRestricted(_actionSupportFilter, currentActionStatus);
				}
			return currentActionStatus;
			}
		
		
		}//end AddFolderStrategy
