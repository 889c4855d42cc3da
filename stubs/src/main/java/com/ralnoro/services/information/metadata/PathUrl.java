// Stand-in for an information-service path URL: "SBIP://repository/rootTree[/path]/name(type)".
package com.ralnoro.services.information.metadata;

public class PathUrl
{
  private static final String SCHEME = "SBIP://";

  private final String url;
  private String repository;
  private String rootTree;
  private String path;
  private String name;

  public PathUrl(String url)
  {
    this.url = url;
    String rest = url.startsWith(SCHEME) ? url.substring(SCHEME.length()) : url;
    int open = rest.lastIndexOf('(');
    if (open > 0 && rest.endsWith(")"))
      rest = rest.substring(0, open);
    String[] parts = rest.split("/");
    repository = parts[0];
    if (parts.length > 1)
      rootTree = parts[1];
    if (parts.length > 2)
      name = parts[parts.length - 1];
    if (parts.length > 3)
      path = String.join("/", java.util.Arrays.asList(parts).subList(2, parts.length - 1));
  }

  public String getRepository() { return repository; }

  public String getRootTree() { return rootTree; }

  public String getPath() { return path; }

  public String getName() { return name; }

  public String toString()
  {
    return url;
  }
}
