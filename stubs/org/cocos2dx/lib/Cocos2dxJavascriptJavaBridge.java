// Stand-in for the Cocos2d-x JS engine bridge: instead of running the JS it is given, it keeps each
// string in EVALUATED and prints it to stdout on one line, so the launcher and tests can read what JS receives.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> EVALUATED = new CopyOnWriteArrayList<>();

    public static void evalString(String value) {
        EVALUATED.add(value);
        System.out.println(value);
    }
}
