package com.ralnoro.commands;

import com.ralnoro.actionprovider.BaseUtil;
import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.entities.BaseEntity;
import com.ralnoro.util.ApplyInterface;
import com.ralnoro.util.Util;
import com.ralnoro.util.transforms.BaseTransforms;
import com.ralnoro.util.transforms.TransformException;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * This class has methods for manipulating Command structures.<p>
 *
 * Sub commands are added together with a map from composite attribute
 * names to the sub command's attribute names. Attributes set on the
 * composition are copied onto the sub commands before they are executed.
 *
 * @see com.ralnoro.actionprovider.BaseUtil
 */
@SASScope("ALL")
public class CompositeDynamicAttributeCommand extends BaseEntity implements
        DynamicAttributeCommandInterface, ApplyInterface,
        CompositeDynamicAttributeCommandInterface {
    private static String commandPrefix = "COMMAND";

    static final String RB_KEY = "CompositeDynamicAttributeCommand.";

    private String name;

    private Locale locale;

    /** Collection of DynamicAttributeCommandInterface. */
    @SASScope
    public List commands;

    /** Key:   hash code of a sub command, as an Integer
     * Value: the map of composite attribute names to the sub command's
     *        attribute names. */
    private Map commandAttributeMappings;


    /** Stack of executed DynamicAttributeCommandInterface. */
    @SASScope
    public List executedCommands;
    
    /** Cache of commands whose attributes were applied.  Contains Integers. */
    @SASScope
    public Collection appliedCommands;

    /** All composite attribute names registered through add( ... ). */
    private List compositeAttrNames;
    
    private static BaseTransforms stringTransform;

    private boolean debug;


    public CompositeDynamicAttributeCommand( ) {
        this( getNextCommandName( ) );
    }

    /** @param name the name of this command */
    public CompositeDynamicAttributeCommand( String name ) {
        setName( name );
        commands = new Vector( 2 );
        commandAttributeMappings = new HashMap( 2 );
        executedCommands = new Vector( 6 );
        appliedCommands = new Vector( 6 );
        compositeAttrNames = new Vector( 6 );
        debug = false;
    }

    public String getName( ) {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }
    
    public void setLocale( Locale loc ) {
        this.locale = loc;
    }

    public Locale getLocale( ) {
        // Resolved on every call, so a later change of the default locale is seen until a locale
        // is set.
        if ( locale == null ) {
            return Locale.getDefault( );
        } else {
            return locale;
        }
    }
    
    /**
     * Synchronized on the class so concurrent constructors do not call Util.getName at the same
     * time.
     */
    public static synchronized String getNextCommandName( ) {
        return Util.getName( commandPrefix );
    }

    /** Add a new DynamicAttributeCommandInterface to the command
     * collection.  Specify the command's new attribute names that are to
     * be used.  The command is only added when a map is given.
     * @param dynamicAttributeNames the names to use in place of
     * the commands' attribute names.  Key:   composite attribute name
     *                               Value: command attribute name
     */
    public void add( DynamicAttributeCommandInterface command, Map dynamicAttributeNames ) {
        // A null map is not an error: the command is then silently left out of the composition.
        if ( command == null ) {
            throw new IllegalArgumentException( RB.getStringResource( RB_KEY,
                    "nullCommand.txt" ) );
        } else if ( dynamicAttributeNames != null ) {
            Set keySet = dynamicAttributeNames.keySet( );
            Iterator iterator = keySet.iterator( );
            
            // All keys are checked before anything is stored, so a rejected map leaves the
            // composition unchanged. For example, once a map {"rows" -> "count"} is added, adding
            // another map with key "rows" throws, even for a different command.
            while ( iterator.hasNext( ) ) {
                if ( compositeAttrNames.contains( iterator.next( ) ) ) {
                    throw new IllegalStateException( RB.getStringResource( RB_KEY,
                            "attrNameRegistered.txt" ) );
                }
            }       
            compositeAttrNames.addAll( keySet );
            commands.add( command );
            // Mappings are keyed by hash code. A sub command whose hash code changes after add
            // loses its mapping. Two commands with equal hash codes share one entry, and the later
            // map replaces the earlier.
            commandAttributeMappings.put( new Integer( command.hashCode( ) ),
                    dynamicAttributeNames );
        }
    }


  /** Remove a DynamicAttributeCommandInterface from the collection.
   * @param command DynamicAttributeCommandInterface
   */
  public void remove( DynamicAttributeCommandInterface command ) {
      if ( command != null ) {
            // The list removal goes by equals, but the mapping removal goes by hash code.
            commands.remove( command );

            Map removed = (Map) commandAttributeMappings.remove(
                    new Integer( command.hashCode( ) ) );
            if ( removed != null ) {
                compositeAttrNames.removeAll( removed.keySet( ) );
            }
            while ( appliedCommands.remove( new Integer( command.hashCode( ) ) ) ) { }
      } else {
            throw new IllegalArgumentException
            ( RB.getStringResource( RB_KEY, "nullCommand.txt" ) );
      }
  }  


    public Object clone( ) throws CloneNotSupportedException {
        DynamicAttributeCommandInterface command;
        DynamicAttributeCommandInterface clonedCommand;
        CompositeDynamicAttributeCommand clonedComposite =
            new CompositeDynamicAttributeCommand( getName( ) );
        // getLocale resolves a missing locale, so the clone keeps the default locale in effect at
        // clone time.
        clonedComposite.setLocale( getLocale( ) );

        if ( commands == null ) {
            return clonedComposite;
        } else {
            int size = commands.size( );

            for ( int i = 0; i < size; i++ ) {
                command = (DynamicAttributeCommandInterface) commands.get( i );
                clonedCommand = (DynamicAttributeCommandInterface) command.clone( );
                // The clone registers the original's mapping Map instances under the clone's hash
                // code, so both compositions share them. appliedCommands starts empty, so the
                // clone applies attributes again on first use.
                clonedComposite.add( clonedCommand,
                                     (Map) commandAttributeMappings.get
		(new Integer( command.hashCode( ) ) ) );
            }

            return clonedComposite;
        }
    }


    public boolean isExecutable( ) {
        boolean executable;

        if ( commands == null ) {
            executable = false;
        } else {
            int size = commands.size( );

            executable = false;

            for ( int i = 0; i < size; i++ ) {
                DynamicAttributeCommandInterface command
                    = (DynamicAttributeCommandInterface) commands.get( i );

                // Attributes are applied before each check, even to commands already applied.
                // Commands after the first executable one are not applied here.
                applyCommandAttributes( command );

                if ( command.isExecutable( ) ) {
                    executable = true;
                    break;
                }
            }
        }

        return executable;
    }


    public void execute( Object obj ) {
        int size;
        DynamicAttributeCommandInterface command;

        executedCommands.clear( );
        size = commands.size( );

        for ( int i = 0; i < size; i++ ) {
            command = (DynamicAttributeCommandInterface) commands.get( i );

            // Composite values are copied onto a sub command only once. Values set on the
            // composite afterwards reach it only through isExecutable, which re-applies them every
            // time.
            if ( !appliedCommands.contains( new Integer( command.hashCode( ) ) ) ) {
                // Apply the composite attributes to a command not yet applied.
                applyCommandAttributes( command );
            }

            if ( command.isExecutable( ) ) {
                command.execute( obj );
                // Inserting at the front keeps executedCommands in reverse execution order. Undo
                // walks it from the front, so the last executed command is undone first.
                executedCommands.add( 0, command );
            }
        }
    }


    public int apply( Object obj ) {
        int rc = 0;
        DynamicAttributeCommandInterface command;
        executedCommands.clear( );

        int size = commands.size( );

        for ( int i = 0; i < size && rc == 0; i++ ) {
            command = (DynamicAttributeCommandInterface) commands.get( i );

            if ( !appliedCommands.contains( new Integer( command.hashCode( ) ) ) ) {
                // Apply the composite attributes to a command not yet applied.
                applyCommandAttributes( command );
            }

            if ( command.isExecutable( ) ) {
                if ( command instanceof ApplyInterface ) {
                    // A command run through apply is not recorded in executedCommands, so undo
                    // never reaches it. A nonzero return code ends the loop and skips the
                    // remaining commands.
                    rc = ((ApplyInterface) command).apply( obj );
                } else {
                    command.execute( obj );
                    executedCommands.add( 0, command );
                }
            }
        }
        return rc;
    }


    public boolean isUndoable( ) {
        int size = executedCommands.size( );
        // With nothing executed yet, the composition counts as undoable.
        boolean undoable = true;

        for ( int i = 0; i < size; i++ )
            if ( !((DynamicAttributeCommandInterface) executedCommands.get( i ))
                    .isUndoable( ) ) {
                undoable = false;
                break;
            }

        return undoable;
    }


    public void undo( ) {
        int size = executedCommands.size( );

        for ( int i = 0; i < size; i++ )
            ((DynamicAttributeCommandInterface)executedCommands.get( i ) )
                    .undo( );
    }

    public String getText( ) {
        return "";
    }
    
    // A composite command has no text.
    public void setText( String text ) { }
    
    public void setCommonAttribute( String attributeName, Object attributeValue ) {
        setCommonAttribute( commands, attributeName, attributeValue );
    }
    
    /**
     * Sets the attribute value for setting this attribute on any 
     * DynamicAttributeCommandInterface in the collection.
     */
    public static void setCommonAttribute( Collection commands, String attributeName,
            Object attributeValue ) {
        if ( commands != null ) {
            int numCommands = commands.size( );
            Object curCommand = null;
            DynamicAttributeCommandInterface subCommand = null;
            Iterator iterator = commands.iterator( );

            while ( iterator.hasNext( ) ) {
                curCommand = iterator.next( );
                
                if ( curCommand instanceof DynamicAttributeCommandInterface ) { 
                    subCommand = (DynamicAttributeCommandInterface) curCommand;
                    
                    try {
                        // Items that are not DynamicAttributeCommandInterface are skipped, and a
                        // command that rejects the name is left unchanged.
                        subCommand.setAttribute( attributeName, attributeValue );
                    } catch ( AttributeSetException ase ) {
                        // do nothing; command does not recognize this attribute name
                    }
                }
            }
        }
    }
    
    /**
     * The user sets fields on the composite command.  For each command that is
     * part of the composite command apply the fields specified on the 
     * composition to the underlying command of the composition.
     */
    protected void applyCommandAttributes( DynamicAttributeCommandInterface command ) {
        Map compositeAttributeNamesMap 
        = (Map) commandAttributeMappings.get( new Integer( command.hashCode( ) ) );
        
        if ( compositeAttributeNamesMap != null ) {
        	PropertyDescriptor[] commandDescriptors = getCommandDescriptors( command );
        	
            Iterator iterator = compositeAttributeNamesMap.keySet( ).iterator( );
            
            // compositeAttrName is a new attribute name created in add( ... ).
            // commandAttrName is the attribute in the supplied DynamicAttributeCommand 
            //  in add(...)
            String compositeAttrName;
            String commandAttrName;
            Object attributeValue;
            
            while( iterator.hasNext( ) ) {
                compositeAttrName = (String) iterator.next( );
                commandAttrName = 
                    (String) compositeAttributeNamesMap.get( compositeAttrName );
                // Take the value set on the composition and, if it is a
                // string, try to transform it to the type of the matching
                // property on the underlying command.
                attributeValue = getAttribute( compositeAttrName );
                // Only a String value is transformed, and only when the sub command has a bean
                // property of that name with a known type. Otherwise, or if the transform fails,
                // the value passes through unchanged, null included.
                attributeValue = transformIfNeeded( attributeValue, commandAttrName,
            		commandDescriptors );
                
                try {                    
                    // A sub command that rejects one attribute still gets the remaining ones.
                    command.setAttribute( commandAttrName, attributeValue );
                } catch ( AttributeSetException ase ) {
                	// do nothing
                }
            }           
        }
        
        // Recorded even when no mapping exists, so execute and apply do not apply this command a
        // second time.
        appliedCommands.add( new Integer( command.hashCode( ) ) );
    }

    /**
     * Return the composite attribute names registered with this
     * composition.
     * 
     * @return Collection List of Strings.
     */
    public Collection getCommandAttributeNames( ) {
	    // Returns the internal list itself; changes made through it affect the duplicate check in
	    // add.
	    return compositeAttrNames;
    }

    /**
     * Return the sub commands that constitute this composition.
     * @return List of DynamicAttributeCommandInterface
     */
    public List getCommands( ) {
        return commands;
    }
    
    private PropertyDescriptor[] getCommandDescriptors( 
    		DynamicAttributeCommandInterface command ) {
        PropertyDescriptor[] pd = null;
        Class commandClass = command.getClass( );
        
        try {
            BeanInfo bi = Introspector.getBeanInfo( commandClass );
            if ( bi != null ) {
        		pd = bi.getPropertyDescriptors( );
            }    		
	    } catch ( IntrospectionException e ) { 
	        // no descriptors; values are not transformed
	    }

        // Null when introspection fails, which turns off transformation for this command.
        return pd;      	
    }
    
    private PropertyDescriptor getCommandAttributeDescriptor(
        	PropertyDescriptor[] commandDescriptors, String commandAttributeName ) {
        int length = commandDescriptors.length;
        String attrName;
        
        for ( int i = 0; i < length; i++ ) {
            attrName = commandDescriptors[i].getName( );
	        
	        // Matching is exact and case-sensitive against the bean property name.
	        if ( ( attrName != null ) && attrName.equals( commandAttributeName ) ) {
	            return commandDescriptors[i];
	        }
	    }
        
        return null;
    }

    private Object transformIfNeeded( Object attributeValue,
    	String commandAttributeName, PropertyDescriptor[] commandDescriptors ) {
            
        if ( (attributeValue != null) && (attributeValue instanceof String)
        	&& ( commandDescriptors != null ) ) {
			
	        PropertyDescriptor commandDescriptor = getCommandAttributeDescriptor(
	        	commandDescriptors, commandAttributeName );
	      
			if ( commandDescriptor != null ) {
			    Class attributeTypeClass = commandDescriptor.getPropertyType( );
				
				if ( attributeTypeClass != null ) {
					try {
					    attributeValue	= getStringTransform( ).transform( attributeValue, 
					    	attributeTypeClass );						
					} catch ( TransformException e ) {
					    // use the untransformed value
					} catch ( NumberFormatException e ) {
					    // use the untransformed value
					}
			    }
			 }
	    }
    
        return attributeValue;
    }
    
    private BaseTransforms getStringTransform( ) {
        if ( stringTransform == null ) {
            // Created on first use and shared by all instances.
            stringTransform = BaseUtil.getStringToTransforms( );
        }
        
        return stringTransform;
    }

}
