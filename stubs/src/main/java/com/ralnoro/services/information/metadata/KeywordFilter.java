// Stand-in for the information service's filter on keywords: an item passes when it has one of them.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeywordFilter extends Filter
{
  private final List keywords = new ArrayList();

  public void addKeyword(String keyword)
  {
    keywords.add(keyword);
  }

  public boolean accepts(BrowseMetadataInterface item)
  {
    for (Iterator it = item.getKeywords().iterator(); it.hasNext();)
    {
      String keyword = (String) it.next();
      for (int i = 0; i < keywords.size(); i++)
        if (keyword.equalsIgnoreCase((String) keywords.get(i)))
          return true;
    }
    return false;
  }
}
