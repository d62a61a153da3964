package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the app under Robolectric against the stand-in server and plays the JS side from a file:
 * mvn -q test -Dtest=Launcher -Dinput=example-input.txt
 * Each line is a JSON command or a FrameworkHelper function call; every message the JS side receives is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        AppHarness.start();
        // print returns how many messages there are, so each round prints only the new ones.
        int printed = print(0);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("input")))) {
            // Blank lines and lines starting with # are skipped.
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println(">> " + line);
            String value = AppHarness.send(line);
            // send returns null for JSON commands; only function calls have a value to print.
            if (value != null) System.out.println("<= " + value);
            printed = print(printed);
        }
    }

    private static int print(int from) {
        List<String> received = AppHarness.received();
        for (int i = from; i < received.size(); i++) System.out.println("JS <- " + received.get(i));
        return received.size();
    }
}
