package com.ralnoro.actionprovider.support.remotefileselector2.svcs.navigationservice;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.strategies.remotefileselector2.svcs.navigationservice.NavigationServiceRemoteFileActionStrategyFactory;
import com.ralnoro.actionprovider.support.ShortActionTypeNames;
import com.ralnoro.actionprovider.support.remotefileselector2.BaseRemoteFileSelectorSupport;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.swing.visuals.remotefileselector2.actions.GoBackAction;
import com.ralnoro.swing.visuals.remotefileselector2.actions.ViewSelectionAction;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.actions.AddFolderAction;

import java.util.Map;

/**
 * <code>SwingNavigationRemoteFileSelectorSupport</code> is the class
 * that creates and stores the toolbar and filter actions that are used for
 * the Remote File Selector.
 *
 * @see         com.ralnoro.actionprovider.SwingAction
 *
 */
public class SwingNavigationRemoteFileSelectorSupport extends BaseRemoteFileSelectorSupport
{
  public static final String RB_KEY = "SwingRemoteFileSelectorSupport."; 
  /**
   * One instance is shared by every support. Its getRemoteFileServerModelParentPath method
   * supplies the toolbar's fullyQualifiedLocation value.
   */
  private static SwingRemoteFileActionUtil util = null;
  
  static
  {
    util = new SwingRemoteFileActionUtil();
  }

  /**
   * Constructor.
   *
   * @param actionClass the class object to be used as the default
   *        implementation of objects created by this class. It must be a class
   *        extended from SwingAction and it must have a constructor that takes
   *        no parameters.
   */
  public SwingNavigationRemoteFileSelectorSupport(Class actionClass)
  {
    super(actionClass);
  }  
  
  /**
   * Describes which <code>Action</code> property should contain the dynamic value
   * of interest, which class or subclass is appropriate for processing, and which
   * action folder (area type) invoked the action.
   */
  protected void registerDynamicValueInfo() 
  {
    // Both areas receive the model as is; only the toolbar also gets fullyQualifiedLocation,
    // computed through the shared util. These area names must match the ones used in
    // createDefaultActions.
    addDynamicValueInfo("TOOLBAR_AREA",
                        "model",
                        null,
                        null, 
                        null,
                        false);
    
    
    addDynamicValueInfo("TOOLBAR_AREA", 
                        "fullyQualifiedLocation", 
                        "getRemoteFileServerModelParentPath", 
                        util, 
                        null, 
                        false);
    
    addDynamicValueInfo("FILTER_TYPE_AREA",
                        "model",
                        null,
                        null, 
                        null,
                        false);
  }
  /**
   * Creates and returns a new <code>BaseAction</code> of the specified type.
   * The action class that gets instantiated and returned depends on the value
   * of the actionType parameter.
   * <br>
   * <ul>
   *   <li>GO_BACK_ACTION creates a GoBackAction.</li>
   *   <li>ADD_FOLDER_ACTION creates an AddFolderAction.</li>
   *   <li>VIEW_SELECTION_ACTION creates a ViewSelectionAction.</li>
   * </ul>
   *
   * @param  areaType the action type association (i.e. toolbar or filter area).
   * @param  actionType the type of action to create.
   * @return a BaseAction of the specified type.
   *         If no action strategy exists for the types, returns null.
   */
  public BaseAction newActionInstance(String areaType, String actionType)
   {
     BaseAction action = null;
     
     Class actionClass = getActionClass();
     
     if (actionClass != null) 
     {
       try 
       {
         // Putting the literal first lets a null actionType fall through without an exception. Any
         // other type, such as UP_ONE_LEVEL_ACTION, is built from the default class and must
         // extend SwingAction or the cast fails.
         if("GO_BACK_ACTION".equals(actionType))
         {
           action = (BaseAction)GoBackAction.class.newInstance();
         }
         else if("ADD_FOLDER_ACTION".equals(actionType))
         {
           action = (BaseAction)AddFolderAction.class.newInstance();
         }
         else if ("VIEW_SELECTION_ACTION".equals(actionType))
         {
           action = (BaseAction)ViewSelectionAction.class.newInstance();
         }
         else
         {           
           action = (SwingAction)actionClass.newInstance();           
         }
       }
       catch(InstantiationException ie)
       {
         return null;
       }
       catch(IllegalAccessException ie)
       {
         return null;
       }      
     }
     
     // The strategy lookup comes after instantiation, so an instance built for a type without a
     // strategy is dropped and null is returned.
     ActionStrategyInterface asi = 
       NavigationServiceRemoteFileActionStrategyFactory.getActionStrategy(areaType, actionType, true);
     
     if (asi == null) 
     {
       return null;
     }
     
     action.setActionStrategy(asi);

     // The type is set before the strategy initializes the action, so the action carries its type
     // during initialization.
     action.setActionType(actionType);

     asi.initializeAction(action, areaType, getLocale());

     return action;     
   }
  
  /**
   * Gets a map of the actions that are associated with the area types.
   * This implementation defers to the superclass.
   *  
   * @param   filter   the queries sent to restrict scope for actions to be returned.
   * @return  the Map of actions that are supported by this Support.
   */
  @Override
  protected Map getAreaScopeAttributeMap(ActionSupportFilter filter) 
  {
    return super.getAreaScopeAttributeMap(filter);
  }

  /**
   * Builds and initializes the map which contains the mapping from the
   * action type name to its short (abbreviated) form for use in translating
   * a BaseAction to a unique name/key.
   *
   * @return The Map to use to hold the action type to short name mapping information
   */
  @Override
  protected Map initializeShortActionTypeMap()
  {
    // Entries are added to the superclass map, so a key already present there is replaced. Each
    // short form must stay unique because it is used to build a unique name for an action; for
    // example, a GO_BACK_ACTION contributes "_GBA".
    Map shortActionTypeMap = super.initializeShortActionTypeMap();
    
    shortActionTypeMap.put("UP_ONE_LEVEL_ACTION", "_UOL");
    shortActionTypeMap.put("GO_BACK_ACTION", "_GBA");
    shortActionTypeMap.put("ADD_FOLDER_ACTION", "_ANFA");
    shortActionTypeMap.put("VIEW_SELECTION_ACTION", "_VSA");
    shortActionTypeMap.put("FILTER_TYPE_ACTION", ShortActionTypeNames.FILTER_TYPE_ACTION);
    
    return shortActionTypeMap;
  }
  
  /**
   * Registers default actions for the toolbar and filter type areas.
   */
  protected void createDefaultActions()
  {
    // These area names are the same literals used in registerDynamicValueInfo; a change to one
    // must be made to both.
    registerToolBarActions("TOOLBAR_AREA");
    registerFilterActions("FILTER_TYPE_AREA");
  }
  
  /**
   * Creates all Filter actions for the area and registers them for lookup later.
   *
   * @param   areaType the area type to be associated with the registered default actions.
   *
   * @see #newActionInstance
   */
  protected void registerFilterActions(String areaType)
  {
    createAndRegisterAction(areaType, "FILTER_TYPE_ACTION");
  }
  
  /**
   * Creates all ToolBar actions for the area and registers them for lookup later.
   *
   * @param   areaType the area type to be associated with the registered default actions.
   *
   * @see #newActionInstance
   */
  protected void registerToolBarActions(String areaType)
  {
    // Each type registered here needs a strategy from the factory, or newActionInstance returns
    // null for it.
    createAndRegisterAction(areaType, "GO_BACK_ACTION");
    createAndRegisterAction(areaType, "UP_ONE_LEVEL_ACTION");
    createAndRegisterAction(areaType, "ADD_FOLDER_ACTION");
    createAndRegisterAction(areaType, "VIEW_SELECTION_ACTION");
  }
  
}
