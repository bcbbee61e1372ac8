// The host's start glue: Robolectric is the app's host, and it has no entry point but its JUnit
// runner, so this starts the local server, then runs LaunchApp through JUnitCore.
//   mvn -q test-compile exec:exec@run-app                      (against the local server)
//   mvn -q test-compile exec:exec@run-app -Dapp.server=http://127.0.0.1:8080/
package com.telberel.myczproject.host;

import com.telberel.myczproject.server.LocalServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class RunApp {
    public static void main(String[] args) throws Exception {
        if (System.getProperty("app.server", "").isEmpty()) {
            System.out.println("local server: " + LocalServer.start().url());
        }
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
