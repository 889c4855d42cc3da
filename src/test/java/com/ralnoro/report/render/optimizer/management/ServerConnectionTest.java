/*
 * Starts platform services from a file-based deployment before each test, logs on to get a
 * session, and disposes the services afterwards, so each test has its own session. The nested
 * subclass wraps getSASConnection and close so the tests can call them. The tests check that a
 * logical workspace server is found whatever the case of its name and that a connection can be
 * closed twice. They also check that unknown names, servers reached with another protocol, and
 * null names raise ServerConnectionException.
 */
package com.ralnoro.report.render.optimizer.management;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.report.render.pfs.OmrInformation;
import com.ralnoro.report.render.pfs.PfsFacade;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.session.SessionContextInterface;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerConnectionTest {
    final PfsFacade pfs = PfsFacade.getInstance();
    SessionContextInterface session;

    static class WorkspaceConnection extends ServerConnection {
        ConnectionInterface open(String name, SessionContextInterface session) throws ServerConnectionException {
            return getSASConnection(name, session);
        }

        void release() {
            close();
        }
    }

    @BeforeEach
    void logOn() throws Exception {
        pfs.startPlatformServicesFileBased(new OmrInformation("localhost", "8561", "Foundation", "reporter", "report123", null, null, null),
                "com/ralnoro/report/render/pfs/pfsDeployment.xml");
        session = pfs.login("reporter", "report123", null);
    }

    @AfterEach
    void stop() throws Exception {
        pfs.dispose();
    }

    @Test
    void connectsByLogicalServerName() throws Exception {
        WorkspaceConnection connection = new WorkspaceConnection();
        assertNotNull(connection.open("ReportWorkspace", session));
        // The lower-case name reaches the same server, so lookup ignores case.
        assertNotNull(connection.open("reportworkspace", session));
        connection.release();
        // A second close on an already released connection raises nothing.
        connection.release();
    }

    @Test
    void unknownOrMissingServerFails() {
        WorkspaceConnection connection = new WorkspaceConnection();
        ServerConnectionException e = assertThrows(ServerConnectionException.class, () -> connection.open("Nowhere", session));
        // The message ends with the requested server name.
        assertTrue(e.getMessage().endsWith("Nowhere"), e.getMessage());
        // a logical server reached with another protocol is not a workspace server
        assertThrows(ServerConnectionException.class, () -> connection.open("ReportWorkspaceBridge", session));
        e = assertThrows(ServerConnectionException.class, () -> connection.open(null, session));
        // A null name fails with an IllegalStateException as its cause.
        assertTrue(e.getCause() instanceof IllegalStateException);
    }
}
