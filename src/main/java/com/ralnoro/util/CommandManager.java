package com.ralnoro.util;

import com.ralnoro.lang.BooleanDataInterface;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The CommandManager class is a utility class for working with Command 
 * objects.  
 * <p>
 * As a ContextCommandsConsumerInterface, a CommandManager object implements 
 * the {@link #getContextCommandsProducers getContextCommandsProducers}, 
 * {@link #addContextCommandsProducer addContextCommandsProducer}, and 
 * {@link #removeContextCommandsProducer removeContextCommandsProducer} 
 * methods to add and remove objects that can produce ContextCommand objects
 * that are appropriate in a given context.  It also implements the 
 * {@link ContextCommandsInterface#getContextCommands getContextCommands}
 * method to get a list of the ContextCommand objects that are appropriate in a
 * given context.
 * <p>
 * The CommandManager class also contains static utility methods that 
 * facilitate the use of Command objects.  For example, instead of coding
 * an ActionListener for a JMenuItem object, you can create a Command object
 * and use the static addCommand method to add the JMenu item.
 * <p>
 * For example:
 * <code>
 * <pre>
 *     CommandManager.addCommand(editMenu, EDIT_COMMAND, editData);
 * </pre>
 * </code>
 * executes the 'procedure' in EDIT_COMMAND whenever the associated JMenuItem 
 * is clicked.  In this case, the procedure would require access to the 
 * editData object.
 *
 * <p>Public Methods:
 *
 *  <dl>
 *   public   void addContextCommandsProducer( ContextCommandsInterface )
 *                  Add an object that can produce ContextCommands objects to 
 *                  the list of objects to call when getContextCommands is 
 *                  called.
 *
 *   public static void addCommand( Menu, Command, Object );
 *   public static void addCommands( Menu, Command[], Object );
 *   public static void addCommand( JPopupMenu, Command, Object );
 *   public static void addCommands( JPopupMenu, Command[], Object );
 *   public static void addCommand( JMenu, Command, Object );
 *   public static void addCommands( JMenu, Command[], Object );
 *                  Create and add AWT Menu, Swing JMenuItem, or JMenu objects 
 *                  to a top level menu to do the work of a Command object.
 *
 *   public   Command[] getContextCommands( Object, int, int )
 *                  Get the right-click context menu associated with a given
 *                  context (Object), x and y location.
 *
 *   public   ContextCommandsInterface[] getContextCommandsProducers()
 *                  Get the list of objects registered to produce ContextCommand
 *                  objects.
 *
 *   public static CommandsInterface[] getEmptyCommandsInterfaceArray()
 *                  Get an empty CommandsInterface array.
 *
 *   public static Command[] getEmptyCommandArray()
 *                  Get an empty Command array.
 *
 *   public static ContextCommandsInterface[] getEmptyContextCommandsInterfaceArray()
 *                  Get an empty ContextCommandsInterface array.
 *
 *   public   boolean isSeparatorsAdded()
 *                  Get a flag indicating whether we will add Menu separators when
 *                  constructing the list of Commands.
 *
 *   public   void removeContextCommandsProducer( ContextCommandsInterface )
 *                  Remove an object from the list of objects that can produce
 *                  ContextCommands objects.
 *
 *   public   void setSeparatorsAdded( boolean )
 *                  Set whether we will add Menu separators when constructing
 *                  the list of Commands.
 *
 *  </dl>
 *
 * @see ContextCommandsInterface
 * @see ContextCommandsConsumerInterface
 * @see CommandsInterface
 * @see Command
 * @see MenuCommand
 */

public class CommandManager implements ContextCommandsConsumerInterface, ContextCommandsInterface {

   /**
    * Zero-length arrays are shared by every caller, so they are created once and handed out again.
    * With no elements, nothing a caller does to one can affect another caller.
    */
   private static       Command[]                     m_emptyCommandArray;
   private static       CommandsInterface[]           m_emptyCommandsInterfaceArray;
   private static       ContextCommandsInterface[]    m_emptyContextCommandsInterfaceArray;

   /**
    * These fields are transient, so a deserialized instance starts with both vectors null and
    * m_separatorsAdded false, because field initializers do not run on deserialization. The null
    * checks below cover the vectors.
    */
   private transient    Vector                        m_contextCommandsProducers;
   /**
    * This is scratch storage reused by getContextCommands. It is emptied at the start of each call.
    */
   private transient    Vector                        m_workVector;
   private transient    boolean                       m_separatorsAdded   = true;

   /**
    * Get ContextCommandsInterface objects that are registered with this object
    * as producers of ContextCommand objects for use in a right-click context
    * menu.
    * 
    * @return  The ContextCommandsInterface objects registered with this object.
    *          If no objects are registered, return the result of the call to 
    *          the {@link #getEmptyContextCommandsInterfaceArray 
    *          getEmptyContextCommandsInterfaceArray} method of this class.
    */
   @Override
   public synchronized ContextCommandsInterface[] getContextCommandsProducers() {
      ContextCommandsInterface   cci[];

      // A null vector means no producer has been added yet. It is treated the same as an emptied
      // list.
      if ( m_contextCommandsProducers == null  ||  m_contextCommandsProducers.size() == 0 ) {
         cci = getEmptyContextCommandsInterfaceArray();
      }
      else {
         // Callers get a copy, so changing the returned array never changes the registered
         // producers.
         cci   = new ContextCommandsInterface[ m_contextCommandsProducers.size() ];
         m_contextCommandsProducers.copyInto( cci );
      }

      return cci;
   }

   /**
    * Add a ContextCommandsInterface object to the list of objects that can 
    * construct context-sensitive command menus.
    * <p>
    * Note that the implication of the ContextCommands methodology is that there 
    * is no one consumer of context-sensitive commands.  If the <code>consumer</code> 
    * is capable of adding the <code>producer</code> to the facility for right-
    * click context menus, then the <code>consumer</code> should call this 
    * method with the <code>producer</code> object as the argument.
    * 
    * @param producer  The context-sensitive command producer to add to the list.
    */
   @Override
   public synchronized void addContextCommandsProducer( ContextCommandsInterface   producer ) {
      // Null producers are rejected here. removeContextCommandsProducer, by contrast, ignores a
      // null.
      if ( producer == null ) {
         throw new IllegalArgumentException();
      }

      if ( m_contextCommandsProducers == null ) {
         // The vector starts with room for one and grows by one, since only a few producers are
         // expected.
         m_contextCommandsProducers = new Vector( 1, 1 );
      }

      // A producer already present (by equals) is not added again, so each producer is asked only
      // once per getContextCommands call.
      if ( !m_contextCommandsProducers.contains(producer) ) {
         m_contextCommandsProducers.addElement( producer );
      }
   }

   /**
    * Remove a ContextCommandsInterface object from the list of objects that 
    * can provide context-sensitive command menus.
    * 
    * @param producer  An object that can produce context menu command lists.
    * 
    * @see #addContextCommandsProducer 
    * @see #getContextCommandsProducers 
    */
   @Override
   public synchronized void removeContextCommandsProducer( ContextCommandsInterface   producer ) {
      // Removing a null, or a producer that was never added, does nothing.
      if ( m_contextCommandsProducers != null  &&  producer != null ) {
         m_contextCommandsProducers.removeElement( producer );
      }
   }

   /**
    * Produce the right-click context commands for a given calling object, or
    * context, its x location, and its y location.
    * <p>
    * Note that it is up to the producers to add context commands to the 
    * context menu.  Different consumers may have different commands, even
    * within the same context.  Producers should create either new Command
    * objects or reuse existing objects only when those objects can be 
    * used again by the same consumer.
    *
    * @param context   The calling object from which to determine context-
    *                  sensitive commands.
    * @param x         The x location of the right-click.
    * @param y         The y location of the right-click.
    *
    * @return          An array of available, context-sensitive Command 
    *                  objects.  If no command objects are available,
    *                  then provide an array with no elements.
    * 
    * @see #getContextCommandsProducers
    */

   @Override
   public synchronized Command[] getContextCommands( Object context, int x, int y ) {
      ContextCommandsInterface   ccp[];
      Command                    cmds[];

      // The loop works on this copy of the producers, not the live vector.
      ccp   = getContextCommandsProducers();

      // The work vector is created on first use and kept for later calls. Because this method is
      // synchronized, two calls never share its contents.
      if ( m_workVector == null ) {
         m_workVector   = new Vector();
      }
      // Drop anything left behind by a call that ended with an exception.
      m_workVector.removeAllElements();

      for ( int i = 0; i < ccp.length; i++  ) {
         // A producer may return null or an empty array. It then adds nothing, and no separator is
         // added for it.
         cmds  = ccp[i].getContextCommands( context, x, y );
         if ( cmds != null  &&  cmds.length != 0 ) {
            // A separator is only added in front of a non-empty group that follows earlier
            // commands, so the result never starts or ends with one. Example: producers returning
            // 2, 0 and 3 commands give 2 + separator + 3 = 6 entries.
            if ( m_workVector.size() != 0  &&  isSeparatorsAdded() ) {
               m_workVector.addElement( MenuSeparatorCommand.instance() );
            }
            for ( int j = 0; j < cmds.length; j++ ) {
               m_workVector.addElement( cmds[j] );
            }
         }
      }

      // When nothing was produced, the shared empty array is returned and the work vector is
      // already empty.
      if ( m_workVector.size() == 0 ) {
         cmds  = getEmptyCommandArray();
      }
      else {
         cmds  = new Command[ m_workVector.size() ];
         m_workVector.copyInto( cmds );
         // The contents are cleared after copying so the next call starts from an empty vector.
         m_workVector.removeAllElements();
      }

      return cmds;
   }

   /**
    * Indicate whether separators are added between the lists of Command 
    * objects.  The default is to add separator commands (MenuSeparatorCommand 
    * objects) between the list of Commands.
    * 
    * @return  whether separators are added between the lists of Command 
    *          objects. 
    */

   public boolean isSeparatorsAdded() {
      // The default is true. See the transient note on the field.
      return m_separatorsAdded;
   }

   /**
    * Turn on/off the facility to add separators between the lists of Command 
    * objects.  The default is to add separator commands (MenuSeparatorCommand 
    * objects) between the list of Commands.
    *
    * @param   newValue  Value indicating whether separators are added between
    *          the lists of Command objects. 
    */

   public void setSeparatorsAdded( boolean   newValue ) {
      m_separatorsAdded = newValue;
   }

   /**
    * Add the Command to the Menu, using the given object as the calling 
    * object. This routine will set an invocation handler for the Menu item 
    * to the Command that will call the Command.execute method with the given 
    * calling object.  If the Command is of type MenuCommand, then the routine 
    * will add a new Menu instance to the original Menu and the process will 
    * recurse.
    * <p>
    * If the Command implements the BooleanDataInterface, then the added menu
    * item will be a Checkbox.
    * <p>
    * If the Command is a separator MenuCommand, then a separator is added.
    * <p>
    * If the Command is not executable, then the added menu item is 
    * disabled.
    *                                                                                  
    * @param   menu           The menu to construct.
    * @param   command        The Command to add to the  Menu.
    * @param   executeParm    The parameter to pass to the Command's execute 
    *                         method.
    * 
    * @see #addCommands
    * @see MenuCommand
    * @see MenuSeparatorCommand
    */

   public static void addCommand( Menu      menu,
                                  final     Command     command,
                                  final     Object      executeParm ) {
      Menu              subMenu  = null;
      final MenuItem    menuItem;
      CheckboxMenuItem  checkBox = null;

      // The separator test comes first. A separator MenuCommand adds only a separator, and no item
      // or listener is created for it.
      if ( command instanceof MenuCommand ) {
         if ( ((MenuCommand)command).isSeparator() ) {
            menu.addSeparator();
            return;
         }
         else {
            // An AWT Menu is itself a MenuItem, so the submenu is added to the parent the same way
            // as a plain item.
            subMenu  = new Menu( command.getText() );
            menuItem = subMenu;
         }
      }
      else if ( command instanceof BooleanDataInterface ) {
         // The check box starts in the state reported by getBooleanData at the moment the menu is
         // built. It is not updated later from the command.
         checkBox = new CheckboxMenuItem( command.getText(), ((BooleanDataInterface)command).getBooleanData() );
         menuItem = checkBox;
      }
      else {
         menuItem = new MenuItem( command.getText() );
      }

      // For a MenuCommand that is not executable, the submenu is added disabled and its child
      // commands are never added.
      if ( command.isExecutable() ) {
         if ( subMenu != null ) {
            // This recurses once per level of nested MenuCommand, with the same executeParm passed
            // down.
            addCommands( subMenu, ((MenuCommand)command).getCommands(), executeParm );
         }
         else if ( checkBox != null ) {
            // An AWT CheckboxMenuItem reports toggles as ItemEvents, not ActionEvents, so an
            // ItemListener is used here. It fires on both check and uncheck. The command gets only
            // executeParm, not the new state.
            checkBox.addItemListener( new ItemListener() {
               @Override
               public void itemStateChanged( ItemEvent evt ) {
                                                                     // Execute the command.
                  command.execute( executeParm );
               }
            } );
         }
         else {
            // The listener captures command and executeParm, so every click passes the same
            // executeParm object given when the menu was built.
            menuItem.addActionListener( new ActionListener() {
               @Override
               public void actionPerformed( ActionEvent evt ) {
                                                                     // Execute the command.
                  command.execute( executeParm );
               }
            } );
         }
      }
      else {
         menuItem.setEnabled( false );
      }

      // Each item is appended at the end, so menu order follows the order of the calls and of the
      // commands array.
      menu.add( menuItem );
   }

   /**
    * Add an array of Command objects to a Menu. This routine will add each of 
    * the Command objects to the given Menu using the given object as the 
    * calling object. This routine will set an invocation handler for each 
    * menu item to the associated Command that will call the Command.execute 
    * method with the given calling object.  If the Command is of type 
    * MenuCommand, then the routine will add a new Menu instance to the 
    * original Menu and the process will recurse.
    * <p>
    * If the Command implements the BooleanDataInterface, then the added menu
    * item will be a Checkbox.
    * <p>
    * If a Command is not executable, then the added menu item is 
    * disabled.
    *
    * @param  menu           The menu to construct.
    * @param  commands       The array of Command objects to add to the Menu.
    * @param  executeParm    The parameter to pass to the Command's execute 
    *                        method.
    * 
    * @see #addCommand
    * @see MenuCommand
    * @see MenuSeparatorCommand
    */

   public static void addCommands( Menu        menu,
                                   final       Command     commands[],
                                   final       Object      executeParm ) {
      // A null array adds nothing. Each element must be non-null, because a null command reaches
      // command.getText() in addCommand.
      if ( commands == null )  return;

      for ( int i = 0; i < commands.length; i++ ) {
         addCommand( menu, commands[i], executeParm );
      }
   }

   /**
    * Add the Command to the JPopupMenu, using the given object as the calling 
    * object. This routine will set an invocation handler for the JPopupMenu 
    * item to the Command that will call the Command.execute method with the 
    * given calling object.  If the Command is of type MenuCommand, then the 
    * routine will add a new JMenu instance to the original JPopupMenu 
    * and the process will recurse.
    * <p>
    * If the Command implements the BooleanDataInterface, then the added menu
    * item will be a Checkbox.
    * <p>
    * If the Command is not executable, then the added menu item 
    * is disabled.
    *                                                                                  
    * @param   menu           The menu to construct.
    * @param   command        The Command to add to the  Menu.
    * @param   executeParm    The parameter to pass to the Command's execute 
    *                         method.
    * 
    * @see #addCommands
    * @see MenuCommand
    * @see MenuSeparatorCommand
    */

   public static void addCommand( JPopupMenu   menu,
                                  final        Command     command,
                                  final        Object      executeParm ) {
      JMenu                   subMenu  = null;
      final JMenuItem         menuItem;
      JCheckBoxMenuItem       checkBox = null;

      if ( command instanceof MenuCommand ) {
         if ( ((MenuCommand)command).isSeparator() ) {
            menu.addSeparator();
            return;
         }
         else {
            // JMenu extends JMenuItem, so the submenu is added to the popup like any other item.
            subMenu  = new JMenu( command.getText() );
            menuItem = subMenu;
         }
      }
      else if ( command instanceof BooleanDataInterface ) {
         // The initial check state is read once from getBooleanData.
         checkBox = new JCheckBoxMenuItem( command.getText(), ((BooleanDataInterface)command).getBooleanData() );
         menuItem = checkBox;
      }
      else {
         menuItem = new JMenuItem( command.getText() );
      }

      // A non-executable MenuCommand yields a disabled, empty submenu.
      if ( command.isExecutable() ) {
         if ( subMenu != null ) {
            addCommands( subMenu, ((MenuCommand)command).getCommands(), executeParm );
         }
         else if ( checkBox != null ) {
            // A Swing JCheckBoxMenuItem fires an ActionEvent on each click, so an ActionListener
            // is used here, unlike the AWT version. The command runs on both check and uncheck.
            checkBox.addActionListener( new ActionListener() {
               @Override
               public void actionPerformed( ActionEvent evt ) {
                                                                     // Execute the command.
                  command.execute( executeParm );
               }
            } );
         }
         else {
            menuItem.addActionListener( new ActionListener() {
               @Override
               public void actionPerformed( ActionEvent evt ) {
                                                                     // Execute the command.
                  command.execute( executeParm );
               }
            } );
         }
      }
      else {
         menuItem.setEnabled( false );
      }

      // Items are appended, so order follows the commands array.
      menu.add( menuItem );
   }

   /**
    * Add an array of Command objects to a JPopupMenu. This routine will add 
    * each of the Command objects to the given JPopupMenu using the given 
    * object as the calling object. This routine will set an invocation 
    * handler for each menu item to the associated Command that will call the 
    * Command.execute method with the given calling object.  If the Command is 
    * of type MenuCommand, then the routine will add a new JMenu instance 
    * to the original JPopupMenu and the process will recurse.
    * <p>
    * If the Command implements the BooleanDataInterface, then the added menu
    * item will be a Checkbox.
    * <p>
    * If a Command is not executable, then the added menu item 
    * is disabled.
    *
    * @param  menu           The menu to construct.
    * @param  commands       The array of Command objects to add to the JPopupMenu.
    * @param  executeParm    The parameter to pass to the Command's execute 
    *                        method.
    * 
    * @see #addCommand
    * @see MenuCommand
    * @see MenuSeparatorCommand
    */

   public static void addCommands( JPopupMenu      menu,
                                   final           Command     commands[],
                                   final           Object      executeParm ) {
      // A null array adds nothing. Elements must be non-null.
      if ( commands == null )  return;

      for ( int i = 0; i < commands.length; i++ ) {
         addCommand( menu, commands[i], executeParm );
      }
   }

   /**
    * Add the Command to the JMenu, using the given object as the calling 
    * object. This routine will set an invocation handler for the JMenu item 
    * to the Command that will call the Command.execute method with the given 
    * calling object.  If the Command is of type MenuCommand, then the routine 
    * will add a new JMenu instance to the original JMenu and the process will 
    * recurse.
    * <p>
    * If the Command implements the BooleanDataInterface, then the added menu
    * item will be a Checkbox.
    * <p>
    * If the Command is not executable, then the added menu item is 
    * disabled.
    *                                                                                  
    * @param   menu           The menu to construct.
    * @param   command        The Command to add to the  Menu.
    * @param   executeParm    The parameter to pass to the Command's execute 
    *                         method.
    * 
    * @see #addCommands
    * @see MenuCommand
    * @see MenuSeparatorCommand
    */

   public static void addCommand( JMenu       menu,
                                  final       Command     command,
                                  final       Object      executeParm ) {
      JMenu                   subMenu  = null;
      final JMenuItem         menuItem;
      JCheckBoxMenuItem       checkBox = null;

      if ( command instanceof MenuCommand ) {
         if ( ((MenuCommand)command).isSeparator() ) {
            menu.addSeparator();
            return;
         }
         else {
            // The same JMenu is both the item added below and the target of the recursive
            // addCommands call.
            menuItem = subMenu   = new JMenu( command.getText() );
         }
      }
      else if ( command instanceof BooleanDataInterface ) {
         // The initial check state is read once from getBooleanData.
         checkBox = new JCheckBoxMenuItem( command.getText(), ((BooleanDataInterface)command).getBooleanData() );
         menuItem = checkBox;
      }
      else {
         menuItem = new JMenuItem( command.getText() );
      }

      if ( command.isExecutable() ) {
         if ( subMenu != null ) {
            addCommands( subMenu, ((MenuCommand)command).getCommands(), executeParm );
         }
         else if ( checkBox != null ) {
            // Swing check box items report clicks as ActionEvents, so the command runs on every
            // toggle in either direction.
            checkBox.addActionListener( new ActionListener() {
               @Override
               public void actionPerformed( ActionEvent evt ) {
                                                                     // Execute the command.
                  command.execute( executeParm );
               }
            } );
         }
         else {
            menuItem.addActionListener( new ActionListener() {
               @Override
               public void actionPerformed( ActionEvent evt ) {
                                                                     // Execute the command.
                  command.execute( executeParm );
               }
            } );
         }
      }
      else {
         menuItem.setEnabled( false );
      }

      // Items are appended, so order follows the commands array.
      menu.add( menuItem );
   }

   /**
    * Add an array of Command objects to a JMenu. This routine will add each 
    * of the Command objects to the given Menu using the given object as the 
    * calling object. This routine will set an invocation handler for each 
    * menu item to the associated Command that will call the Command.execute 
    * method with the given calling object.  If the Command is of type 
    * MenuCommand, then the routine will add a new JMenu instance to the 
    * original JMenu and the process will recurse.
    * <p>
    * If the Command implements the BooleanDataInterface, then the added menu
    * item will be a Checkbox.
    * <p>
    * If a Command is not executable, then the added menu item is 
    * disabled.
    *
    * @param  menu           The menu to construct.
    * @param  commands       The array of Command objects to add to the Menu.
    * @param  executeParm    The parameter to pass to the Command's execute 
    *                        method.
    * 
    * @see #addCommand
    * @see MenuCommand
    * @see MenuSeparatorCommand
    */

   public static void addCommands( JMenu       menu,
                                   final       Command         commands[],
                                   final       Object          executeParm ) {
      // A null array adds nothing. Elements must be non-null.
      if ( commands == null )  return;

      for ( int i = 0; i < commands.length; i++ ) {
         addCommand( menu, commands[i], executeParm );
      }
   }

   /**
    * Get an empty Command array.
    * 
    * @return  An empty Command array.
    */
   public static Command[] getEmptyCommandArray() {
      // The array is created on first request and the same instance is returned after that.
      if ( m_emptyCommandArray == null ) {
         m_emptyCommandArray  = new Command[0];
      }

      return m_emptyCommandArray;
   }

   /**
    * Get an empty CommandsInterface array.
    * 
    * @return  An empty CommandsInterface array.
    */
   public static CommandsInterface[] getEmptyCommandsInterfaceArray() {
      // The array is created on first request and reused after that.
      if ( m_emptyCommandsInterfaceArray == null ) {
         m_emptyCommandsInterfaceArray = new CommandsInterface[0];
      }

      return m_emptyCommandsInterfaceArray;
   }

   /**
    * Get an empty ContextCommandsInterface array.
    * 
    * @return  An empty ContextCommandsInterface array.
    */
   public static ContextCommandsInterface[] getEmptyContextCommandsInterfaceArray() {
      // The array is created on first request and reused. getContextCommandsProducers returns it
      // when no producers are registered.
      if ( m_emptyContextCommandsInterfaceArray == null ) {
         m_emptyContextCommandsInterfaceArray = new ContextCommandsInterface[0];
      }

      return m_emptyContextCommandsInterfaceArray;
   }
}
