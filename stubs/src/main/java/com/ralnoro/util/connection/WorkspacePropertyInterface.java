// Stand-in for the IOM connection library's "holds a workspace" property interface.
package com.ralnoro.util.connection;

import com.ralnoro.iom.SAS.IWorkspace;

public interface WorkspacePropertyInterface
{
  IWorkspace getWorkspace();

  void setWorkspace(IWorkspace workspace);
}
