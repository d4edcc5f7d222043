package cz.mimelix.android.run;

import cz.mimelix.android.stub.BackendServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the backend replacement on this machine, points the app's endpoint setting at it
 * and launches the app in Robolectric (LaunchRun). Not a test.
 */
public class LaunchApp {

    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("api.endpoint", server.getUrl());
        System.out.println("Backend replacement at " + server.getUrl());
        Result result = JUnitCore.runClasses(LaunchRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
