// Stand-in for the report model's by-group section: a section repeated for each value of its data.
package com.ralnoro.report.models;

import com.ralnoro.report.models.data.IQData;

public class ByGroupSection
{
  private final IQData data;

  public ByGroupSection(IQData data)
  {
    this.data = data;
  }

  public IQData getData()
  {
    return data;
  }
}
