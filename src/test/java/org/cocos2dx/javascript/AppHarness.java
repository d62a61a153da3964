/*
 * Starts AppActivity under Robolectric after StandInServer.start, then feeds the app lines the way
 * the JS engine would and reads back what the Java side evaluated in Cocos2dxJavascriptJavaBridge.
 * JSON lines are routed by their cmd field to AdBoxInterface or FrameworkHelper. Any other line
 * calls a static FrameworkHelper method by reflection on a thread named js, while the test thread
 * keeps idling the main looper. Replies are decoded from the base64 argument of each
 * acceptanceMessage call. The static read index, reset by start, lets await consume those replies
 * strictly in order.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import org.cocos2dx.AdBox.AdBoxInterface;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/** Plays the JS engine's part: starts the app against the stand-in server, sends JS calls, reads the replies. */
public class AppHarness {

    /**
     * Only these cmd names go to AdBoxInterface.JSCallFunction; any other JSON command goes to
     * FrameworkHelper.callSDKFunction.
     */
    static final List<String> AD_COMMANDS = Arrays.asList("initAdBox", "loadRewardedVideoAd", "showRewardedVideo",
            "loadInterstitialAd", "showInterstitialAd", "loadBannerViewAd", "hideBannerViewAd");
    /**
     * The group captures what lies between acceptanceMessage(" and the last ") on the line, which
     * is the base64 payload.
     */
    private static final Pattern MESSAGE = Pattern.compile("acceptanceMessage\\(\"(.*)\"\\);");

    /**
     * Index of the first message that await has not yet taken; start resets it because start also
     * clears EVALUATED.
     */
    private static int read;

    public static AppActivity start() throws Exception {
        StandInServer.start();
        // Clearing EVALUATED means messages from an earlier start in the same JVM are never read
        // as replies.
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        read = 0;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle();
        return activity;
    }

    /** One line of the JS side: a JSON command, or a FrameworkHelper function name with its arguments. */
    public static String send(String line) throws Exception {
        line = line.trim();
        if (line.startsWith("{")) {
            // The cmd is pulled out with a regex instead of a JSON parse, so {"cmd":"initAdBox"}
            // gives initAdBox. When no cmd field matches, the whole line is left as it was; that
            // never equals an ad command, so such a line goes to FrameworkHelper.
            String cmd = line.replaceAll(".*\"cmd\"\\s*:\\s*\"([^\"]*)\".*", "$1");
            if (AD_COMMANDS.contains(cmd)) AdBoxInterface.JSCallFunction(line);
            else FrameworkHelper.callSDKFunction(line);
            settle();
            return null;
        }
        // Other lines split on whitespace. A line such as "getLoginTypes" becomes a call with no
        // arguments, and no single argument can contain a space.
        String[] parts = line.split("\\s+");
        return call(parts[0], (Object[]) Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** Calls a FrameworkHelper function from a JS thread, as the engine does, while the UI thread runs. */
    public static String call(String function, Object... args) throws Exception {
        // Any method with this name and argument count can be chosen. If several overloads match,
        // the last one in getMethods order wins, and the JVM does not specify that order.
        Method method = null;
        for (Method m : FrameworkHelper.class.getMethods()) {
            if (m.getName().equals(function) && m.getParameterCount() == args.length) method = m;
        }
        if (method == null) throw new IllegalArgumentException("no FrameworkHelper." + function + " with " + args.length + " arguments");
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            String s = String.valueOf(args[i]);
            // Strings are converted for int and boolean parameters. Boolean.valueOf gives false
            // for anything but "true" in any case, and every other parameter receives the raw
            // string.
            values[i] = types[i] == int.class ? Integer.valueOf(s) : types[i] == boolean.class ? Boolean.valueOf(s) : s;
        }
        // One-element arrays carry the result and the error out of the lambda, since captured
        // locals must be effectively final.
        Object[] result = new Object[1];
        Throwable[] error = new Throwable[1];
        Method target = method;
        Thread js = new Thread(() -> {
            try {
                result[0] = target.invoke(null, values);
            } catch (Throwable t) {
                error[0] = t;
            }
        }, "js");
        js.start();
        // The main looper keeps running while the js thread works, so a method that waits on
        // UI-thread work can finish. join(10) bounds each pass.
        while (js.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            js.join(10);
        }
        // Errors thrown by the method arrive wrapped in InvocationTargetException, and that
        // wrapper becomes the AssertionError's cause.
        if (error[0] != null) throw new AssertionError(error[0]);
        settle();
        Object value = result[0];
        // Arrays come back as Arrays.toString text such as [a, b]; a null result becomes the
        // string "null".
        return value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value);
    }

    /** Runs the UI thread until nothing new has reached the JS side for a while. */
    public static void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        int seen = received().size();
        // The loop returns only after 700 ms with no new message. Each new message restarts that
        // window, so a steady stream of messages keeps it looping with no upper bound.
        while (System.currentTimeMillis() - quietSince < 700) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (received().size() != seen) {
                seen = received().size();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /** Waits for the first message not yet taken that contains text, and returns it. */
    public static String await(String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> all = received();
            // The search starts at read and takes the first match. read then moves past that
            // match, so any non-matching messages before it can no longer be awaited.
            for (int i = read; i < all.size(); i++) {
                if (all.get(i).contains(text)) {
                    read = i + 1;
                    return all.get(i);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the JS side got no " + text + "; it got " + received());
    }

    /** Every message the JS side has received, decoded from base64. */
    public static List<String> received() {
        List<String> out = new ArrayList<>();
        // The loop works on a copy of EVALUATED, because other threads can append to it while the
        // loop runs.
        for (String js : new ArrayList<>(Cocos2dxJavascriptJavaBridge.EVALUATED)) {
            Matcher m = MESSAGE.matcher(js);
            // A script that is not an acceptanceMessage call is returned as it stands.
            out.add(m.find() ? new String(Base64.decode(m.group(1), Base64.DEFAULT), StandardCharsets.UTF_8) : js);
        }
        return out;
    }
}
