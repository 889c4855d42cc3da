// Stand-in for the table library's data-model contract: a model whose values are already formatted.
package com.ralnoro.table;

public interface FormattedDataReturnedInterface {
    boolean isFormattedDataReturned();
}
