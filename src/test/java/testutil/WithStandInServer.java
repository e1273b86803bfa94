package testutil;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.server.StandInServer;

/**
 * A test class that talks to the stand-in server: one server for the class, started before its
 * tests (so the app each test starts points at it) and stopped after them.
 */
public abstract class WithStandInServer {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes a free port; static, so every test of the class shares one server.
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
