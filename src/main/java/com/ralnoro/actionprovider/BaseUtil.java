/*
 * Builds a BaseTransforms keyed by both wrapper and primitive classes, where each wrapper and its
 * primitive share one StringTo converter that parses the object's trimmed toString into the
 * wrapper type.
 */
package com.ralnoro.actionprovider;

import com.ralnoro.util.transforms.BaseTransforms;
import com.ralnoro.util.transforms.TransformInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers of the action providers.
 */
public class BaseUtil {

    /**
     * @return transforms from a String to the primitive types and their wrappers; a String that
     *         is not a number gives NumberFormatException
     */
    public static BaseTransforms getStringToTransforms( ) {
        Class[][] types = { { Integer.class, int.class }, { Long.class, long.class },
                { Short.class, short.class }, { Byte.class, byte.class }, { Double.class, double.class },
                { Float.class, float.class }, { Boolean.class, boolean.class } };
        Map transforms = new HashMap( );
        for ( int i = 0; i < types.length; i++ ) {
            TransformInterface transform = new StringTo( types[i][0] );
            transforms.put( types[i][0], transform );
            // Both keys map to the same instance, so a lookup by int.class or Integer.class yields
            // a boxed Integer.
            transforms.put( types[i][1], transform );
        }
        return new BaseTransforms( transforms );
    }

    private static class StringTo implements TransformInterface {
        private final Class type;

        StringTo( Class type ) {
            this.type = type;
        }

        public Object transform( Object o ) {
            // Trims first, so " 42 " parses to 42; a null input fails here with
            // NullPointerException.
            String s = o.toString( ).trim( );
            if ( type == Integer.class ) return Integer.valueOf( s );
            if ( type == Long.class ) return Long.valueOf( s );
            if ( type == Short.class ) return Short.valueOf( s );
            if ( type == Byte.class ) return Byte.valueOf( s );
            if ( type == Double.class ) return Double.valueOf( s );
            if ( type == Float.class ) return Float.valueOf( s );
            // Boolean is the fallback for any other type; Boolean.valueOf never throws and gives
            // false for anything but "true" in any case, so "yes" gives false.
            return Boolean.valueOf( s );
        }
    }
}
