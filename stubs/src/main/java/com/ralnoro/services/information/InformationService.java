// Stand-in for the information service: reads its repositories from a data file and logs a user
// on to them. Data file: one entry a line, "repository|path|type|author|created|modified|keywords|description"
// (path "rootTree/folder/.../name", type "Folder" or an item type, optionally "smartType/nativeType";
// dates yyyy-MM-dd; keywords separated by ","); "#" starts a comment line.
package com.ralnoro.services.information;

import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InformationService
{
  public static UserContextInterface logon(String userName, Reader data) throws IOException
  {
    UserContext user = new UserContext(userName);
    Map repositories = new HashMap();
    BufferedReader in = new BufferedReader(data);
    for (String line = in.readLine(); line != null; line = in.readLine())
    {
      if (line.trim().length() == 0 || line.startsWith("#"))
        continue;
      String[] f = Arrays.copyOf(line.split("\\|", -1), 8);
      Repository repository = (Repository) repositories.get(f[0]);
      if (repository == null)
      {
        repository = new Repository(f[0], user);
        repositories.put(f[0], repository);
        user.getRepositories().add(repository);
      }
      List keywords = blank(f[6]) ? Collections.EMPTY_LIST : new ArrayList(Arrays.asList(f[6].split("\\s*,\\s*")));
      repository.add(f[1], f[2], blank(f[3]) ? null : f[3], date(f[4]), date(f[5]), keywords, f[7]);
    }
    return user;
  }

  private static boolean blank(String s)
  {
    return s == null || s.trim().length() == 0;
  }

  private static long date(String s)
  {
    return blank(s) ? 0L : LocalDate.parse(s.trim()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
  }
}
