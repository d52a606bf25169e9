package com.evvolia.zumaking2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evvolia.util.JniMethods;

import org.junit.Test;

public class StartTest extends GameTestBase {
    @Test
    public void startsAsTaskRoot() throws Exception {
        start();
        assertSame(activity, JniMethods.activity);
        assertNotNull(activity.mxPlayGameMultiListener);
        assertTrue(game().contains("NativeSetSoundResume()"));
    }
}
