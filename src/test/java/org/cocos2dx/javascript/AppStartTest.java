/*
 * Checks that starting AppActivity through AppHarness makes that activity FrameworkHelper's
 * context and that ad box init then reports success to the JS side.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startInitialisesTheFrameworkAndTheAdBox() throws Exception {
        AppActivity activity = AppHarness.start();
        assertSame(activity, FrameworkHelper.getContext());
        AppHarness.await("initAdBoxSuc");
    }
}
