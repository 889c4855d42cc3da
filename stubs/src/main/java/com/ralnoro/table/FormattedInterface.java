// Stand-in for the table library's data-model contract: a model that can show formatted data.
package com.ralnoro.table;

public interface FormattedInterface {
    boolean isFormattedDataUsed();
}
