/*
 * Maps each action type key, grouped by UI area ID, to a strategy class and builds strategy
 * instances from those classes by reflection. The static initializer fills the per-area class maps
 * and an empty per-area instance cache. getActionStrategy either reuses a cached instance for the
 * area and key or asks getNewStrategy to construct one. Construction passes Boolean.TRUE plus a
 * util object to a two-argument constructor. The sort, clear-sort and drag-column keys get a
 * relational util, and every other key gets the shared remote-file util.
 */
package com.ralnoro.actionprovider.strategies.remotefileselector2.svcs.navigationservice;

import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.strategies.relational.DragColumnStrategy;
import com.ralnoro.actionprovider.support.remotefileselector2.RemoteFileActionTypeKeysInterface;
import com.ralnoro.actionprovider.support.remotefileselector2.RemoteFileSelectorAreaInterface;
import com.ralnoro.actionprovider.support.remotefileselector2.SwingRemoteFileTableActionTypeKeysInterface;
import com.ralnoro.actionprovider.support.tableview.SwingRelationalActionTypeKeysInterface;
import com.ralnoro.actionprovider.support.tableview.TableViewAreaInterface;
import com.ralnoro.actionprovider.util.relational.RelationalActionUtil;
import com.ralnoro.actionprovider.util.relational.SwingRelationalActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.util.log.LoggerRepository;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This is the action strategy factory for the RemoteFileSelector components
 * backed by Navigation Service models.
 */
public class NavigationServiceRemoteFileActionStrategyFactory 
		implements TableViewAreaInterface, SwingRemoteFileTableActionTypeKeysInterface,
					SwingRelationalActionTypeKeysInterface, RemoteFileActionTypeKeysInterface, RemoteFileSelectorAreaInterface 
	{

	/**
	 * Area ID to the map of action type key to strategy Class; the six area maps below are
	 * registered here and read by getNewStrategy.
	 */
	private static Map areaStrategyMaps;
	private static Map columnHeaderStrategies;
	private static Map dataCellStrategies;
	private static Map drillDownStrategies;
	private static Map toolbarStrategies;
	private static Map filterStrategies;
	
	/**
	 * Default constructor arguments; the one SwingRemoteFileActionUtil built in the static block
	 * is handed to every strategy created with them, so those strategies share that util object.
	 */
	private static Object [] constructorArgs = new Object[2];
	private static Class [] constructorArgTypes;
	/**
	 * Keys listed here get a fresh SwingRelationalActionUtil and a (boolean, RelationalActionUtil)
	 * constructor instead of the defaults.
	 */
	private static List tableActionTypes;

	
	private static Map dragColumnStrategies;

	/**
	 * Area ID to a cache of action type key to strategy instance, used only when getActionStrategy
	 * is called with caching on.
	 */
	private static Map areaStrategyInstanceMaps;
	static
		{
		constructorArgs[0] = Boolean.TRUE;
		constructorArgs[1] = new SwingRemoteFileActionUtil();
		constructorArgTypes = new Class [2];
		constructorArgTypes[0] = boolean.class;
		constructorArgTypes[1] = RemoteFileActionUtil.class;
		
		// Column header actions
		columnHeaderStrategies = new HashMap(31,1.0f);
		columnHeaderStrategies.put("SORT_COLUMN_ASCENDING_ACTION", com.ralnoro.actionprovider.strategies.remotefile2.SwingSortColumnAscendingStrategyHeader.class );
		columnHeaderStrategies.put("SORT_COLUMN_DESCENDING_ACTION", com.ralnoro.actionprovider.strategies.remotefile2.SwingSortColumnDescendingStrategyHeader.class );
		
		// Data cell actions
		dataCellStrategies = new HashMap(15,1.0f);
		dataCellStrategies.put("CLEAR_SORT_ACTION", com.ralnoro.actionprovider.strategies.remotefile2.RemoteFileClearSortStrategy.class );
		// The sort strategies are registered in both the column header and data cell areas; since
		// caches are per area, each area gets its own instance.
		dataCellStrategies.put("SORT_COLUMN_ASCENDING_ACTION", com.ralnoro.actionprovider.strategies.remotefile2.SwingSortColumnAscendingStrategyHeader.class );
		dataCellStrategies.put("SORT_COLUMN_DESCENDING_ACTION", com.ralnoro.actionprovider.strategies.remotefile2.SwingSortColumnDescendingStrategyHeader.class );
		dataCellStrategies.put("CUT_ACTION", com.ralnoro.actionprovider.strategies.remotefile2.CutStrategy.class );
		
		// Rename and delete here use the folders-only strategies, which return NOT_AVAILABLE for
		// any node that is not a Navigation Service folder.
		dataCellStrategies.put("RENAME_ACTION", RenameFoldersOnlyStrategy.class );
		dataCellStrategies.put("DELETE_ACTION", DeleteFoldersOnlyStrategy.class );
		
		dataCellStrategies.put("PASTE_ACTION", com.ralnoro.actionprovider.strategies.remotefile2.PasteStrategy.class );
		
		// Drill Actions
		drillDownStrategies = new HashMap(15,1.0f);
		drillDownStrategies.put("OPEN_FOLDER_ACTION", com.ralnoro.actionprovider.strategies.remotefile2.SwingOpenFolderStrategy.class );
		// Toolbar Actions
		toolbarStrategies = new HashMap(15,1.0f);
		toolbarStrategies.put("UP_ONE_LEVEL_ACTION", com.ralnoro.actionprovider.strategies.remotefile2.SwingUpOneLevelStrategy.class );

		toolbarStrategies.put("GO_BACK_ACTION", com.ralnoro.actionprovider.strategies.remotefile2.GoBackStrategy.class );
		// Adding a folder uses the strategy whose status depends on whether the model allows new
		// folders in the root folder.
		toolbarStrategies.put("ADD_FOLDER_ACTION", AddFolderStrategy.class );

		toolbarStrategies.put("VIEW_SELECTION_ACTION", com.ralnoro.actionprovider.strategies.remotefile2.ViewSelectionStrategy.class );
		
		// Filter Actions
		filterStrategies = new HashMap(2,1.0f);
		filterStrategies.put("FILTER_TYPE_ACTION", com.ralnoro.actionprovider.strategies.remotefile2.FilterTypeStrategy.class );

		// DragColumnArea
		dragColumnStrategies = new HashMap(4,1.0f);
		dragColumnStrategies.put( "DRAG_COLUMN_ACTION", DragColumnStrategy.class);
		
		// Register each area's strategy map
		areaStrategyMaps = new HashMap(2,1.0f);
		areaStrategyMaps.put("COLUMN_HEADER_AREA", columnHeaderStrategies);
		areaStrategyMaps.put("DATA_CELL_AREA", dataCellStrategies);
		areaStrategyMaps.put("TOOLBAR_AREA", toolbarStrategies);
		areaStrategyMaps.put("DRILL_DOWN_AREA", drillDownStrategies);
		areaStrategyMaps.put("FILTER_TYPE_AREA", filterStrategies);
		areaStrategyMaps.put("DRAG_COLUMN_AREA", dragColumnStrategies);
		
		// Per-area caches of strategy instances
		areaStrategyInstanceMaps = new HashMap(2,1.0f);
		// getActionStrategy with caching on expects the area ID to be one of these six keys.
		areaStrategyInstanceMaps.put("COLUMN_HEADER_AREA", new HashMap());
		areaStrategyInstanceMaps.put("DRAG_COLUMN_AREA", new HashMap());
		areaStrategyInstanceMaps.put("DATA_CELL_AREA", new HashMap());
		areaStrategyInstanceMaps.put("TOOLBAR_AREA", new HashMap());
		areaStrategyInstanceMaps.put("DRILL_DOWN_AREA", new HashMap());
		areaStrategyInstanceMaps.put("FILTER_TYPE_AREA", new HashMap());
		
		// Action types whose strategies are built with a relational util
		tableActionTypes = new Vector(4);
		tableActionTypes.add("SORT_COLUMN_ASCENDING_ACTION");
		tableActionTypes.add("SORT_COLUMN_DESCENDING_ACTION");
		tableActionTypes.add("CLEAR_SORT_ACTION");
		tableActionTypes.add("DRAG_COLUMN_ACTION");
		}
		
	
	
	/**
	*	getActionStrategy
	*/
	public static ActionStrategyInterface getActionStrategy(String _areaID, String _actionTypeKey, boolean _isCache)
		{
		ActionStrategyInterface asi = null;
		
		// With caching, at most one instance per area and key is kept and reused; without it every
		// call builds a new instance.
		if (_isCache)
			{
			Map strategyInstancesMap = (Map) areaStrategyInstanceMaps.get(_areaID);
			// Locking the area's map makes the lookup and the store one step, so two threads
			// asking for the same key cannot both construct and store an instance.
			synchronized(strategyInstancesMap)
				{
				asi = (ActionStrategyInterface) strategyInstancesMap.get(_actionTypeKey);
				// A failed construction stores null, so the next call for that key tries to build
				// again.
				if (asi == null)
					{
					asi = getNewStrategy(_areaID, _actionTypeKey);
					strategyInstancesMap.put(_actionTypeKey, asi);
					}
				}
			}
		else
			{
			asi = getNewStrategy(_areaID, _actionTypeKey);
			}
		return asi;
		}
	
	
	/**
	*	getNewStrategy
	*/
	private static ActionStrategyInterface getNewStrategy(String _areaID, String _actionTypeKey)
		{
		ActionStrategyInterface asi = null;

		// The area ID must be registered, since this read is outside the try; an unknown action
		// key leaves the class null, getConstructor then fails inside the try, and the method logs
		// and returns null.
		Class actionStrategyClass = (Class) ( (Map) areaStrategyMaps.get(_areaID)).get(_actionTypeKey);
		try{
			Object [] args = constructorArgs;
			Class [] argTypes = constructorArgTypes;
			// Example: SORT_COLUMN_ASCENDING_ACTION is in the list, so its strategy is built with
			// (TRUE, new SwingRelationalActionUtil()) rather than the shared remote-file util.
			if (tableActionTypes.contains(_actionTypeKey))
				{
				args = new Object[2];
				args[0] = Boolean.TRUE;
				args[1] = new SwingRelationalActionUtil();
				
				argTypes = new Class[2];
				argTypes[0] = boolean.class;
				argTypes[1] = RelationalActionUtil.class;
				}
				
			// getConstructor matches the declared parameter types exactly, so each registered
			// class needs a public constructor taking (boolean, RemoteFileActionUtil), or
			// (boolean, RelationalActionUtil) for the listed keys; otherwise NoSuchMethodException
			// lands in the general catch below.
			Constructor constructor =  actionStrategyClass.getConstructor( argTypes);
				asi = (ActionStrategyInterface) constructor.newInstance(args);
		
			}
		catch (java.lang.InstantiationException ie)
			{
			System.out.println("SF:InstantiationException for " + _areaID + ": " + _actionTypeKey + " class = " + actionStrategyClass);
			}
		catch (java.lang.IllegalAccessException ie)
			{
			System.out.println("SF:IllegalAccessException for " + _areaID + ": " + _actionTypeKey+ " class = " + actionStrategyClass);
			}
		catch (Exception e)
			{
			System.out.println("SF:Exception for " + _areaID + ": " + _actionTypeKey+ " class = " + actionStrategyClass + ", exception = " + e);
			// Only a constructor that threw reaches the logger, after the wrapped cause's message
			// is printed; every other failure is only printed.
			if (e instanceof InvocationTargetException)
				{
				InvocationTargetException e2 = (InvocationTargetException) e;
				Throwable t = e2.getTargetException();
				System.out.println("MSG = " + t.getMessage());
				LoggerRepository.getLogger(NavigationServiceRemoteFileActionStrategyFactory.class.getName(),null)
					.error(e.getMessage(),e);
				}
			
			}
		// Null on any failure, so callers see no exception from construction.
		return asi;
		}
		
	} //end NavigationServiceRemoteFileActionStrategyFactory
