package com.ralnoro.actionprovider.support.remotefileselector2.svcs.navigationservice;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.strategies.remotefileselector2.svcs.navigationservice.NavigationServiceRemoteFileActionStrategyFactory;
import com.ralnoro.actionprovider.support.remotefileselector2.SwingRemoteFileSelectorTableViewSupport;
import com.ralnoro.swing.visuals.remotefileselector2.actions.CutAction;
import com.ralnoro.swing.visuals.remotefileselector2.actions.DeleteAction;
import com.ralnoro.swing.visuals.remotefileselector2.actions.RenameAction;

/** 
 * <code>NavigationServiceSelectorTableViewSupport</code> is the class that supports
 * the actions for the table view of the SwingRemoteFileSelector.
 *
 * It defines the popup menu order and redirects the creation of actions to the
 * <code>NavigationServiceRemoteFileActionStrategyFactory</code> class.
 *
 */
public class NavigationServiceSelectorTableViewSupport extends SwingRemoteFileSelectorTableViewSupport
{
  /**
   * The default constructor that requires a <code>Class</code>.
   *
   * @param actionClass the <code>Class</code> that is used to determine the default
   *                    actions that are used.
   *
   * @see              com.ralnoro.actionprovider.SwingAction
   */
  public NavigationServiceSelectorTableViewSupport(Class actionClass) 
  {
    super(actionClass);
  }
  
  /**
   * This method determines what actions are contained in the popup menu
   * and in what order those actions will appear.
   *
   * @return A <code>ActionOrderList</code> that contains the <code>String</code>
   *         names of the actions to place in the popup menu.
   *
   * @see                           ActionOrderList
   */
  protected ActionOrderList getDataCellOrderList() 
  {
    // Only Delete and Rename appear in the popup. CUT_ACTION can still be built by
    // newActionInstance but is not listed here.
    ActionOrderList detailViewActionsOrderList = new ActionOrderList("ROOT_NAME", 2);

    detailViewActionsOrderList.add("DELETE_ACTION");
    detailViewActionsOrderList.add("RENAME_ACTION");

    // The actions are only enabled if there's at least one item.
    detailViewActionsOrderList.setEnabledIfEmpty(false);

    return detailViewActionsOrderList;
  }
     
  /**
   * Creates and returns a new <code>BaseAction</code> for the associated
   * area type and action type.
   *
   * @param   areaType the <code>String</code> used to determine the area type
   *          for which the action object is associated.
   *
   * @param  actionType the <code>String</code> used to determine the type
   *         of action object that is created.
   *
   * @return a new <code>BaseAction</code> object for the associated
   *         area type and action type.
   */
   @Override
   public BaseAction newActionInstance(String areaType, String actionType)
   {
     // The navigation-service strategy factory decides who builds the action: if a strategy exists
     // this class builds it, otherwise the superclass does.
     BaseAction action = null;
     
     ActionStrategyInterface asi = 
         NavigationServiceRemoteFileActionStrategyFactory.getActionStrategy(areaType, actionType, true);
     
     if (asi != null) 
     {
       try
       {
         // Delete, Cut and Rename use their own action classes; every other type is built from the
         // default action class.
         if (actionType.equals("DELETE_ACTION")) 
         {
           action = (BaseAction)DeleteAction.class.newInstance();
         }
         else if (actionType.equals("CUT_ACTION")) 
         {
           action = (BaseAction)CutAction.class.newInstance();
         }
         else if (actionType.equals("RENAME_ACTION")) 
         {
           action = (BaseAction)RenameAction.class.newInstance();
         }
         else
         {
           action = (BaseAction)getActionClass().newInstance();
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
       // The strategy is attached before initializeAction runs, so the action already refers to
       // it; the type is set last.
       action.setActionStrategy(asi);
       
       asi.initializeAction(action, areaType, getLocale());
       
       action.setActionType(actionType);
     }
     else
     {
       action = super.newActionInstance(areaType, actionType);
     }
     
     return action;
   }
}
