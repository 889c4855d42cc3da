package com.ralnoro.util;

/**
 * An exception that wraps the exception that caused it.
 */
public class ChainedException extends Exception implements ChainedExceptionInterface {

    public ChainedException(Throwable target) {
        super(target);
    }

    public Throwable getTargetException() {
        return getCause();
    }

    /**
     * Follows the wrapped exceptions (target exceptions and causes) down to the first one.
     */
    public static Throwable getRootException(Throwable throwable) {
        Throwable root = throwable;
        while (root != null) {
            Throwable next = (root instanceof ChainedExceptionInterface)
                    ? ((ChainedExceptionInterface) root).getTargetException() : root.getCause();
            if (next == null || next == root) {
                break;
            }
            root = next;
        }
        return root;
    }
}
