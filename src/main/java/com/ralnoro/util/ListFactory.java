package com.ralnoro.util;

import com.ralnoro.codepolicy.SASScope;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the lists the library hands out.
 */
@SASScope("ALL")
public class ListFactory {

    public static List newList() {
        return new ArrayList();
    }
}
