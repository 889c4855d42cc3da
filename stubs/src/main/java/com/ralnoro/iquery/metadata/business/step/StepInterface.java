// Stand-in for the query engine's business metadata: a step (filter or rank) applied to a query or data item.
package com.ralnoro.iquery.metadata.business.step;

public interface StepInterface {
}
