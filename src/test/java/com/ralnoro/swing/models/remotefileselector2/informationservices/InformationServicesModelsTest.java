/*
 * Exercises the navigation and search table models over repositories that a logon as "tester"
 * reads from a UTF-8 test resource. Each test builds a model over either the whole user context or
 * its first repository, sets filter values, a location, flags or search attributes, and calls
 * loadFileInfo. It then reads the rows back through column or getValueAt. Column 0 holds item
 * names, and the path column holds path URLs whose parenthesised suffix names the object type;
 * every list comparison also checks row order, so the tests rely on the order of the resource's
 * entries.
 */
package com.ralnoro.swing.models.remotefileselector2.informationservices;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.services.information.InformationService;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileSearchAttributes;

import java.io.InputStreamReader;
import java.io.StringReader;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InformationServicesModelsTest
{
  /**
   * Path URL of the Reports folder, used both as a navigation location and as a search start.
   */
  static final String REPORTS = "SBIP://Foundation/BIP Tree/Reports(Folder)";
  UserContextInterface user;
  RepositoryInterface foundation;

  @BeforeEach
  void setUp() throws Exception
  {
    // Runs before each test, so every test starts from a fresh logon; the first repository of that
    // context is the one whose server name the tests expect to be "Foundation".
    user = InformationService.logon("tester", new InputStreamReader(getClass().getResourceAsStream("/com/ralnoro/services/information/repositories.txt"), "UTF-8"));
    foundation = (RepositoryInterface) user.getRepositories().get(0);
  }

  /**
   * Gathers one column for rows 0 to getRowCount() minus one, in row order, so an empty model
   * gives an empty list and assertions compare order as well as content.
   */
  static List column(BaseInformationServicesModel model, int col)
  {
    List values = new ArrayList();
    for (int i = 0; i < model.getRowCount(); i++)
      values.add(model.getValueAt(i, col));
    return values;
  }

  static Date day(String iso)
  {
    // Midnight UTC of the given ISO day, for example "2021-03-15" becomes 2021-03-15T00:00Z in
    // epoch milliseconds, so expected dates do not depend on the default time zone.
    return new Date(LocalDate.parse(iso).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
  }

  @Test
  void browseRootFoldersThenAFolder()
  {
    InformationServicesNavigationModel model = new InformationServicesNavigationModel(user);
    model.setFilterValues(Arrays.asList("*"));
    model.loadFileInfo();
    assertEquals(Arrays.asList("BIP Tree", "Project Tree"), column(model, 0));
    // At the root of a user-context model the rows are the top folders of each repository, and
    // each path names its repository.
    assertEquals(Arrays.asList("SBIP://Foundation/BIP Tree(Folder)", "SBIP://Project/Project Tree(Folder)"), column(model, model.getColumnIndex("PATH_COLUMN")));

    model.setLocation(REPORTS);
    model.loadFileInfo();
    assertEquals(Arrays.asList("Sales Summary", "Sales Detail", "Regional"), column(model, 0));
    // Column 1 gives an empty string, not null, for the Regional folder row.
    assertEquals(Arrays.asList("alice", "bob", ""), column(model, 1));
    assertEquals(day("2021-03-15"), model.getValueAt(0, 2));
    assertEquals(day("2021-01-10"), model.getValueAt(0, 3));
    assertEquals(Arrays.asList("sales", "summary"), model.getValueAt(0, 4));
    assertEquals("Quarterly sales", model.getValueAt(0, 5));
    assertEquals("SBIP://Foundation/BIP Tree/Reports/Sales Summary(Report)", model.getValueAt(0, 6));
    assertEquals(Arrays.asList(Boolean.FALSE, Boolean.FALSE, Boolean.TRUE), column(model, 8));

    // With only "StoredProcess" in the filter, both reports drop out.
    model.setFilterValues(Arrays.asList("StoredProcess"));
    model.loadFileInfo();
    assertEquals(Arrays.asList("Regional"), column(model, 0), "folders always pass the type filter");

    model.setLocation("SBIP://Foundation/BIP Tree/Nowhere(Folder)");
    model.loadFileInfo();
    // A location that does not exist loads no rows instead of throwing, unlike the search model in
    // the last test.
    assertEquals(0, model.getRowCount());
  }

  @Test
  void directoriesOnlyShowsNothingForItems()
  {
    InformationServicesNavigationModel model = new InformationServicesNavigationModel(foundation);
    model.setDirectoriesOnly(true);
    model.setLocation(REPORTS);
    model.loadFileInfo();
    // Directories-only keeps all three rows but returns null names for the non-folder items.
    assertEquals(Arrays.asList(null, null, "Regional"), column(model, 0));
  }

  @Test
  void oneRepositoryModelKeepsItsRepository()
  {
    InformationServicesNavigationModel model = new InformationServicesNavigationModel(foundation);
    model.loadFileInfo();
    model.setLocation(REPORTS);
    model.loadFileInfo();
    // Loading the root and then a folder leaves the model bound to the repository it was built
    // with.
    assertSame(foundation, model.getRepository());
    assertEquals("Foundation", model.getServerName());
  }

  @Test
  void pathHelpersOnPathUrls()
  {
    InformationServicesNavigationModel model = new InformationServicesNavigationModel(foundation);
    // splitPathAndFileName returns the name first and the parent path second; a top folder's
    // parent is the empty string.
    assertArrayEquals(new String[] {"Sales Summary", REPORTS}, model.splitPathAndFileName("SBIP://Foundation/BIP Tree/Reports/Sales Summary(Report)"));
    assertArrayEquals(new String[] {"Reports", "SBIP://Foundation/BIP Tree(Folder)"}, model.splitPathAndFileName(REPORTS));
    assertArrayEquals(new String[] {"BIP Tree", ""}, model.splitPathAndFileName("SBIP://Foundation/BIP Tree(Folder)"));
    // One entry per level from the deepest folder upward, where [i][1] is that folder's name and
    // [i][0] its own path URL.
    String[][] levels = model.parseIntoFoldersAndLocations("SBIP://Foundation/BIP Tree/Reports/Regional(Folder)");
    assertEquals(3, levels.length);
    assertEquals("Regional", levels[0][1]);
    assertEquals(REPORTS, levels[1][0]);
    assertEquals("BIP Tree", levels[2][1]);
    // The two parts are joined as given, with no separator added, and an empty path leaves just
    // the name.
    assertEquals("a/b/x", model.combinePathAndFileName("a/b/", "x"));
    assertEquals("x", model.combinePathAndFileName("", "x"));
    // getDirectoryPath yields the folder's name, not its path URL.
    assertEquals("Reports", model.getDirectoryPath(REPORTS));
    assertEquals("Foundation", model.getServerName());
    assertTrue(model.isUpwardPathRestricted());
  }

  /**
   * Sets text, context, recursion and starting path, runs the search and returns the names column,
   * leaving the model holding the results for further reads.
   */
  private List search(InformationServicesSearchModel model, String text, String context, boolean recursive, String start)
  {
    RemoteFileSearchAttributes attributes = new RemoteFileSearchAttributes();
    attributes.setSearchText(text);
    attributes.setSearchContext(context);
    attributes.setRecursive(recursive);
    attributes.setStartingPath(start);
    model.loadFileInfo(attributes);
    return column(model, 0);
  }

  @Test
  void searchByNameAuthorKeywordsAndScope()
  {
    InformationServicesSearchModel model = new InformationServicesSearchModel(user);
    model.setFilterValues(Arrays.asList("*"));
    // A trailing wildcard matches by prefix, so "West Sales" is left out; "*sales*" in lower case
    // still matches all three, so matching ignores case.
    assertEquals(Arrays.asList("Sales Summary", "Sales Detail"), search(model, "Sales*", "Name", true, ""));
    assertEquals(Arrays.asList("Sales Summary", "Sales Detail", "West Sales"), search(model, "*sales*", "Name", true, ""));
    assertEquals(Arrays.asList("Sales Detail"), search(model, "*Detail", "Name", true, ""));
    // With no wildcard the text matches the same three rows as "*sales*".
    assertEquals(Arrays.asList("Sales Summary", "Sales Detail", "West Sales"), search(model, "Sales", "Name", true, ""), "no wildcard: the last relation is not reused");
    // The Author context matches on the author value; the second match lies in the Regional
    // subfolder, as its path shows.
    assertEquals(Arrays.asList("Sales Summary", "West Sales"), search(model, "alice", "Author", true, ""));
    assertEquals("SBIP://Foundation/BIP Tree/Reports/Regional/West Sales(StoredProcess)", model.getValueAt(1, 6));
    // The Keywords context matches on the keyword list, so West Sales is not found.
    assertEquals(Arrays.asList("Sales Summary", "Sales Detail"), search(model, "sales", "Keywords", true, ""));

    model = new InformationServicesSearchModel(foundation);
    model.setFilterValues(Arrays.asList("*"));
    // Empty text with a starting path lists everything below it; recursion adds the Regional
    // folder's contents after the folder itself.
    assertEquals(Arrays.asList("Sales Summary", "Sales Detail", "Regional", "West Sales"), search(model, "", "Name", true, REPORTS));
    assertEquals(Arrays.asList("Sales Summary", "Sales Detail", "Regional"), search(model, "", "Name", false, REPORTS));
    assertEquals("SBIP://Foundation/BIP Tree/Reports/Regional(Folder)", model.getValueAt(2, 6));
  }

  @Test
  void searchForAnyTextAtTheTopAndAuthorsOfMatches()
  {
    InformationServicesSearchModel model = new InformationServicesSearchModel(foundation);
    model.setFilterValues(Arrays.asList("*"));
    assertEquals(Arrays.asList("Sales Summary", "Sales Detail"), search(model, "Sales*", "Name", false, REPORTS));
    assertEquals(Arrays.asList("alice", "bob"), column(model, model.getColumnIndex("AUTHOR_COLUMN")));
    // With an empty starting path on this repository model, a non-recursive "*" finds just the
    // Reports and Maps folders.
    assertEquals(Arrays.asList("Reports", "Maps"), search(model, "*", "Name", false, ""), "not recursive");
    assertEquals(Arrays.asList("SBIP://Foundation/BIP Tree/Reports(Folder)", "SBIP://Foundation/BIP Tree/Maps(Folder)"),
      column(model, model.getColumnIndex("PATH_COLUMN")));
  }

  @Test
  void searchFromAFolderOfTheUsersRepository() throws Exception
  {
    // Keeps only the resource lines that start with "Foundation|", so the logon below reads only
    // those entries.
    StringBuilder data = new StringBuilder();
    for (String line : new String(getClass().getResourceAsStream("/com/ralnoro/services/information/repositories.txt").readAllBytes(), "UTF-8").split("\n"))
      if (line.startsWith("Foundation|"))
        data.append(line).append('\n');
    InformationServicesSearchModel model = new InformationServicesSearchModel(InformationService.logon("tester", new StringReader(data.toString())));
    model.setFilterValues(Arrays.asList("*"));
    // A user-context model can start a search from a folder of that repository, both without and
    // with recursion.
    assertEquals(Arrays.asList("Sales Summary", "Sales Detail", "Regional"), search(model, "", "Name", false, REPORTS));
    assertEquals(Arrays.asList("West Sales"), search(model, "*West*", "Name", true, REPORTS));
  }

  @Test
  void searchWithDateRange()
  {
    InformationServicesSearchModel model = new InformationServicesSearchModel(foundation);
    RemoteFileSearchAttributes attributes = new RemoteFileSearchAttributes();
    attributes.setSearchText("*Sales*");
    attributes.setSearchContext("Name");
    attributes.setRecursive(true);
    attributes.setStartingDate(day("2021-03-15"));
    attributes.setEndingDate(day("2022-01-01"));
    // The same attributes are searched twice with only the date type changed, so the two results
    // differ only by which date the range is checked against.
    attributes.setDateSearchType(InformationServicesSearchModel.MODIFIED_DATE);
    model.loadFileInfo(attributes);
    assertEquals(Arrays.asList("Sales Summary", "Sales Detail"), column(model, 0));
    attributes.setDateSearchType(InformationServicesSearchModel.CREATED_DATE);
    model.loadFileInfo(attributes);
    assertEquals(Arrays.asList("West Sales"), column(model, 0));
  }

  @Test
  void searchFromAMissingFolderFails()
  {
    InformationServicesSearchModel model = new InformationServicesSearchModel(foundation);
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
      () -> search(model, "x", "Name", true, "SBIP://Foundation/BIP Tree/Nowhere(Folder)"));
    // A missing starting folder makes the search throw with this message, whereas navigating to a
    // missing folder just loads nothing.
    assertEquals("The path does not exist.", e.getMessage());
  }
}
