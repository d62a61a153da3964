/*
 * Checks the BI logger taken from AloneSdk after each AppHarness.start(). write must append a
 * tab-separated record to bilog.txt in the LogManager log directory. report and reportJson must
 * post text and JSON records to the BI server address set in the configs, which AdBoxService
 * collects in BI_LOGS. Every check polls with AppHarness.settle() for up to 15 seconds instead of
 * reading once.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.alonesdk.log.BiLogger;

import org.cocos2dx.javascript.AppHarness;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.AdBoxService;

/** The BI logger AloneSdk hands on: records go to the local log folder or to the BI server. */
@RunWith(RobolectricTestRunner.class)
public class BiLoggerTest {

    private BiLogger logger;

    @Before
    public void start() throws Exception {
        AppHarness.start();
        // Read after AppHarness.start(), so each test uses the logger as the freshly started
        // harness leaves it.
        logger = AloneSdk.getBiLogger();
    }

    /**
     * Scans every collected body for the substring and returns the first match, settling the
     * harness between scans. After 15000 ms it throws an AssertionError that lists everything the
     * server did get.
     */
    private static String awaitBiLog(String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            for (String body : AdBoxService.BI_LOGS) {
                if (body.contains(text)) return body;
            }
            AppHarness.settle();
        }
        throw new AssertionError("the BI server got no " + text + "; it got " + AdBoxService.BI_LOGS);
    }

    @Test
    public void writeAppendsTheRecordToTheLocalLog() throws Exception {
        logger.write("100", "bi-write-1", "b");
        File log = new File(LogManager.get().getLogDir(), "bilog.txt");
        String line = "";
        long deadline = System.currentTimeMillis() + 15000;
        // The loop waits for content ending in a newline, that is, a complete record. If the file
        // never appears, line stays "", split gives [""], and the first assertion fails on "".
        while (!line.endsWith("\n") && System.currentTimeMillis() < deadline) {
            AppHarness.settle();
            if (log.exists()) line = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        }
        // Field 0 holds 24, the same value the JSON record sends as cloud_id. Field 5 is the event
        // id and field 7 holds 6. The last two fields are write's second and third arguments.
        String[] fields = line.trim().split("\t");
        assertEquals("24", fields[0]);
        assertEquals("100", fields[5]);
        assertEquals("6", fields[7]);
        assertTrue(line, line.trim().endsWith("\tbi-write-1\tb"));
    }

    @Test
    public void reportAndReportJsonPostToTheBiServerSet() throws Exception {
        // Posts go to this local address, and the test reads them back from AdBoxService.BI_LOGS.
        AloneSdk.getConfigs().setBiLogServer("http://127.0.0.1:18080");
        logger.report("101", "bi-report-1");
        // The text form puts the event id at index 5 and the message in the last field.
        String[] fields = awaitBiLog("bi-report-1").trim().split("\t");
        assertEquals("101", fields[5]);
        assertEquals("bi-report-1", fields[fields.length - 1]);

        logger.reportJson("102", "bi-json-1");
        // The JSON form sends event_id and cloud_id as numbers and puts the message under
        // event_params as param0.
        JSONObject json = new JSONObject(awaitBiLog("bi-json-1"));
        assertEquals(102, json.getInt("event_id"));
        assertEquals(24, json.getInt("cloud_id"));
        assertEquals("bi-json-1", json.getJSONObject("event_params").getString("param0"));

        // a post the server fails is sent again
        AdBoxService.biFailures = 2;
        // With biFailures set to 2, the server fails posts. Awaiting both records below passes
        // only if the logger sends them again within the 15-second limit.
        logger.report("103", "bi-retry-1");
        logger.reportJson("104", "bi-retry-2");
        assertEquals("103", awaitBiLog("bi-retry-1").trim().split("\t")[5]);
        assertEquals(104, new JSONObject(awaitBiLog("bi-retry-2")).getInt("event_id"));
    }
}
