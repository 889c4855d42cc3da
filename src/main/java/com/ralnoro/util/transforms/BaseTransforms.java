package com.ralnoro.util.transforms;

import java.util.Map;

/**
 * A set of transforms, one for each class they make.
 */
public class BaseTransforms {

    /** Key: the class made; value: the TransformInterface that makes it. */
    private final Map transforms;

    public BaseTransforms( Map transforms ) {
        this.transforms = transforms;
    }

    /**
     * @return the value itself when it already is of the class, else the value made by the
     *         transform for that class
     * @throws TransformException when no transform makes the class, or the transform fails
     */
    public Object transform( Object value, Class type ) throws TransformException {
        if ( value == null || type.isInstance( value ) ) {
            return value;
        }
        TransformInterface transform = (TransformInterface) transforms.get( type );
        if ( transform == null ) {
            throw new TransformException( "No transform to " + type.getName() );
        }
        return transform.transform( value );
    }
}
