package com.bririlin.tecdoc.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.LocalServer;

/**
 * The README's start command: starts the local server on 127.0.0.1:8089, then the app under
 * Robolectric from its launcher, and prints the screen after the start and after each step given
 * as an argument ("click Favorites", "type mechanic", "menu Settings", "back", "wait 2",
 * "restart", "open <uri>", "tap 98 85", "swipe left", "shot screen.png"); "--tablet" first runs it
 * as a tablet.
 */
public final class Start {

    public static void main(String[] arguments) throws java.io.IOException {
        boolean tablet = arguments.length > 0 && arguments[0].equals("--tablet");
        String[] steps = tablet ? java.util.Arrays.copyOfRange(arguments, 1, arguments.length) : arguments;
        String all = String.join("\n", steps);
        if (all.contains("shot ")) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        System.setProperty("start.steps", all);
        LocalServer server = LocalServer.start(8089);
        Result result;
        try {
            result = new JUnitCore().run(tablet ? StartRun.Tablet.class : StartRun.class);
        } finally {
            server.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
