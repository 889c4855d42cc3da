// Stand-in for a workspace server's file, fileref, utilities and language services: they work on a real
// directory of this machine (setting ralnoro.workspace.root; default <tmp>/ralnoro-workspace), with this
// machine's paths. The user root is the same directory unless ralnoro.workspace.home names a folder in it.
// The host's OS family comes from this machine ("WIN" or "UNIX") unless ralnoro.workspace.osFamily names
// another (for example "OS" for z/OS, where the clients submit file-system options).
package com.ralnoro.svcs.workspace.server;

import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeassignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FileInfo;
import com.ralnoro.svcs.workspace.client.types.FileInfoStatusType;
import com.ralnoro.svcs.workspace.client.types.FileOutputControlType;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.FullName;
import com.ralnoro.svcs.workspace.client.types.FullNameResponse;
import com.ralnoro.svcs.workspace.client.types.HostInfo;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.MakeDirectory;
import com.ralnoro.svcs.workspace.client.types.MakeDirectoryResponse;
import com.ralnoro.svcs.workspace.client.types.RenameFile;
import com.ralnoro.svcs.workspace.client.types.SASFile;
import com.ralnoro.svcs.workspace.client.types.SoftwareInfo;
import com.ralnoro.svcs.workspace.client.types.SplitName;
import com.ralnoro.svcs.workspace.client.types.SplitNameResponse;
import com.ralnoro.svcs.workspace.client.types.SubmitType;
import com.ralnoro.svcs.workspace.client.types.TypeCategoriesType;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkspaceFileSystem implements FileServiceInterface, UtilitiesServiceInterface, LanguageServiceInterface {
    public static final String ROOT_SETTING = "ralnoro.workspace.root";
    public static final String HOME_SETTING = "ralnoro.workspace.home";
    public static final String OS_FAMILY_SETTING = "ralnoro.workspace.osFamily";
    /** Extensions of the typed files the server knows: {extension, type name, engine}. */
    private static final String[][] TYPED_FILES = { { "sas", "Program", "" }, { "dataset", "Data", "V9" },
            { "catalog", "Catalog", "V9" } };
    private final File root;
    private final File home;
    private final String osFamily;
    private final Map<String, Fileref> filerefs = new HashMap<String, Fileref>();
    private final List<String> submitted = new ArrayList<String>();
    private int nextFileref = 1;

    /** Works on the directory the settings name. */
    public WorkspaceFileSystem() throws IOException {
        this(new File(System.getProperty(ROOT_SETTING, new File(System.getProperty("java.io.tmpdir"), "ralnoro-workspace").getPath())),
                System.getProperty(HOME_SETTING), System.getProperty(OS_FAMILY_SETTING));
    }

    public WorkspaceFileSystem(File root, String home, String osFamily) throws IOException {
        root.mkdirs();
        this.root = root.getCanonicalFile();
        this.home = home == null ? this.root : new File(this.root, home).getCanonicalFile();
        this.osFamily = osFamily != null ? osFamily
                : (System.getProperty("os.name", "").toLowerCase().startsWith("windows") ? "WIN" : "UNIX");
    }

    private boolean inside(File file) {
        return file.getPath().equals(root.getPath()) || file.getPath().startsWith(root.getPath() + File.separator);
    }

    /** The canonical file of a path inside the workspace directory; others are refused. */
    private File file(String path) throws GeneralServiceExceptionHolder {
        try {
            File file = new File(path).getCanonicalFile();
            if (!inside(file)) {
                throw new GeneralServiceExceptionHolder(path + " is outside the workspace directory.");
            }
            return file;
        } catch (IOException e) {
            throw new GeneralServiceExceptionHolder(path + ": " + e.getMessage());
        }
    }

    // File service

    public FullNameResponse fullName(FullName request) throws GeneralServiceExceptionHolder {
        FullNameResponse response = new FullNameResponse();
        response.setFullPath(new File(request.getParentName(), request.getShortName()).getPath());
        return response;
    }

    public SplitNameResponse splitName(SplitName request) throws GeneralServiceExceptionHolder {
        File file = new File(request.getPath());
        SplitNameResponse response = new SplitNameResponse();
        response.setShortName(file.getName());
        response.setParentName(file.getParent() != null ? file.getParent() : file.getPath());
        return response;
    }

    public ListFilesResponse listFilesInPath(FilesInPathType request) throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder {
        File directory;
        try {
            directory = file(request.getPath());
        } catch (GeneralServiceExceptionHolder e) {
            throw new IllegalArgumentExceptionHolder(e.getMessage());
        }
        return list(directory);
    }

    public ListFilesResponse listFilesInRoot(FileOutputControlType output) throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder {
        return list(root);
    }

    public ListFilesResponse listFilesInUserRoot(FileOutputControlType output) throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder {
        return list(home);
    }

    private ListFilesResponse list(File directory) throws IllegalArgumentExceptionHolder {
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IllegalArgumentExceptionHolder(directory.getPath() + " is not a directory.");
        }
        Arrays.sort(files);
        List<SASFile> listed = new ArrayList<SASFile>();
        for (File file : files) {
            SASFile item = new SASFile();
            item.setFileName(file.getName());
            Calendar modified = Calendar.getInstance();
            modified.setTimeInMillis(file.lastModified());
            item.setModificationTime(modified);
            item.setSize(BigInteger.valueOf(file.isDirectory() ? 0 : file.length()));
            item.setEngine("");
            if (file.isDirectory()) {
                item.setTypeCategory(TypeCategoriesType.TYPE_CATEGORY_DIRECTORY);
                item.setTypeName("Folder");
            } else {
                int dot = file.getName().lastIndexOf('.');
                String extension = dot > 0 ? file.getName().substring(dot + 1) : null;
                item.setExtension(extension);
                item.setTypeCategory(TypeCategoriesType.TYPE_CATEGORY_FILE);
                item.setTypeName(extension != null ? extension.toUpperCase() + " File" : "File");
                for (String[] type : TYPED_FILES) {
                    if (type[0].equalsIgnoreCase(extension)) {
                        item.setTypeCategory(TypeCategoriesType.TYPE_CATEGORY_SAS_TYPE);
                        item.setTypeName(type[1]);
                        item.setEngine(type[2]);
                    }
                }
            }
            listed.add(item);
        }
        ListFilesResponse response = new ListFilesResponse();
        response.setListedPath(directory.getPath());
        response.setFiles(listed);
        return response;
    }

    /** DISK: the file's status; DRIVEMAP: whether the path is a drive (a file-system root). */
    public synchronized FilerefServiceInterface assignFileref(AssignFileref request) throws GeneralServiceExceptionHolder {
        String name = request.getRequestedName();
        if (name == null || name.length() == 0) {
            name = "#LN" + String.format("%05d", nextFileref++);
        } else if (filerefs.containsKey(name.toUpperCase())) {
            throw new GeneralServiceExceptionHolder("The fileref " + name + " is already assigned.");
        }
        File file = new File(request.getExternalFile()).getAbsoluteFile();
        FileInfoStatusType status;
        if ("DRIVEMAP".equals(request.getAccessMethodOrDevice())) {
            status = file.exists() && file.getParentFile() == null ? FileInfoStatusType.FILE_EXISTS : FileInfoStatusType.FILE_NOT_FOUND;
        } else if (!inside(file)) {
            status = FileInfoStatusType.NOT_AUTHORIZED;
        } else if (file.exists()) {
            status = file.canWrite() ? FileInfoStatusType.FILE_EXISTS : FileInfoStatusType.NOT_AUTHORIZED;
        } else {
            File parent = file.getParentFile();
            status = parent != null && parent.canWrite() ? FileInfoStatusType.FILE_NOT_FOUND : FileInfoStatusType.NOT_AUTHORIZED;
        }
        Fileref fileref = new Fileref(name, new FileInfo(status));
        filerefs.put(name.toUpperCase(), fileref);
        return fileref;
    }

    public synchronized void deassignFileref(DeassignFileref request) throws GeneralServiceExceptionHolder {
        if (request.getName() == null || filerefs.remove(request.getName().toUpperCase()) == null) {
            throw new GeneralServiceExceptionHolder("The fileref " + request.getName() + " is not assigned.");
        }
    }

    public MakeDirectoryResponse makeDirectory(MakeDirectory request) throws GeneralServiceExceptionHolder {
        File parent = file(request.getParentDirectory());
        File directory = file(new File(parent, request.getDirectoryName()).getPath());
        if (directory.exists()) {
            throw new GeneralServiceExceptionHolder(directory.getPath() + " already exists.");
        }
        if (!parent.isDirectory() || !directory.mkdir()) {
            throw new GeneralServiceExceptionHolder(directory.getPath() + " could not be made.");
        }
        MakeDirectoryResponse response = new MakeDirectoryResponse();
        response.setFullPath(directory.getPath());
        return response;
    }

    public void renameFile(RenameFile request) throws GeneralServiceExceptionHolder {
        File from = file(request.getOldPath());
        File to = file(request.getNewPath());
        if (!from.exists()) {
            throw new GeneralServiceExceptionHolder(from.getPath() + " does not exist.");
        }
        if (to.exists()) {
            throw new GeneralServiceExceptionHolder(to.getPath() + " already exists.");
        }
        try {
            Files.move(from.toPath(), to.toPath());
        } catch (IOException e) {
            throw new GeneralServiceExceptionHolder(from.getPath() + " could not be renamed: " + e.getMessage());
        }
    }

    public void deleteFile(DeleteFile request) throws GeneralServiceExceptionHolder {
        File file = file(request.getPath());
        if (file.equals(root)) {
            throw new GeneralServiceExceptionHolder("The workspace directory may not be deleted.");
        }
        try {
            Files.delete(file.toPath());
        } catch (IOException e) {
            throw new GeneralServiceExceptionHolder(file.getPath() + " could not be deleted: " + e.getMessage());
        }
    }

    // Utilities service

    public String getHostDNSName() throws GeneralServiceExceptionHolder {
        return InetAddress.getLoopbackAddress().getHostName();
    }

    public HostInfo getHostInfo() throws GeneralServiceExceptionHolder {
        SoftwareInfo software = new SoftwareInfo();
        software.setOSFamily(osFamily);
        HostInfo host = new HostInfo();
        host.setSoftwareInfo(software);
        return host;
    }

    // Language service

    /** Keeps the submitted statements; the file-system options they set change nothing on this host. */
    public synchronized void submit(SubmitType request) throws GeneralServiceExceptionHolder {
        submitted.add(request.getSourceLine());
    }

    public synchronized List<String> getSubmittedStatements() {
        return new ArrayList<String>(submitted);
    }
}
