// Stand-in for the query engine's policy for getting server connections.
package com.ralnoro.iquery.dataretrieval;

public class RetrievalPolicy
{
  private int policyValue;

  public void setPolicyValue(int policyValue)
  {
    this.policyValue = policyValue;
  }
}
