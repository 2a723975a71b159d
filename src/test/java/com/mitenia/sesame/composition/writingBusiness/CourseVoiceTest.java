package com.mitenia.sesame.composition.writingBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;


import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteActivity;
import com.solnedex.api.LsAsrEngine;
import com.solnedex.impl.NetworkInfoThread;
import com.solnedex.impl.RecognitionEngine2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Voice input on the writing screen: the speech engine starts up online when the screen opens. */
@RunWith(RobolectricTestRunner.class)
public class CourseVoiceTest {
    /**
     * Static fields outlive a test in this JVM. Without clearing them, getInstance would return
     * the engine an earlier test already started, and the waits below would pass without a new
     * start-up.
     */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        // a new process: the speech engine of an earlier test's process is gone
        for (Field f : new Field[]{LsAsrEngine.class.getDeclaredField("s_instance"), RecognitionEngine2.class.getDeclaredField("instance")}) {
            // Needed when the fields are not public.
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void speechEngineStartsOnTheWritingScreen() {
        WriteActivity write = CourseWriteTest.firstPart("我的妈妈", "眼睛");
        Host.waitFor(() -> LsAsrEngine.getInstance().getEngineState() == LsAsrEngine.STATE_INITIALIZED, 10000);
        assertTrue(LsAsrEngine.getInstance().isInitialized());
        // its prompt sounds are installed, and no "load resource failed!" was shown
        for (String sound : new String[]{"asr_start", "asr_wait", "asr_result", "asr_error"})
            assertTrue(sound, new File(write.getFilesDir(), sound + ".wav").length() > 44);
        assertNotEquals("load resource failed!", CourseSteps.toast());
    }

    @Test
    public void speechEngineStartsWithoutThePhoneStatePermission() {
        // the app never asks for it, so on a device reading the subscriber id is refused
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Only crashes of NetworkInfoThread are recorded. While this handler is set, crashes on
        // other threads are dropped.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { if (thread instanceof NetworkInfoThread) crashes.add(e); });
        try {
            CourseWriteTest.firstPart("我的妈妈", "眼睛");
            Host.waitFor(() -> LsAsrEngine.getInstance().getEngineState() == LsAsrEngine.STATE_INITIALIZED, 10000);
        } finally {
            // Restore the handler in finally, so a timed-out wait does not leave later tests'
            // crashes swallowed.
            Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        }
        // Compare as text so that a failure message lists the crashes themselves.
        assertEquals("[]", crashes.toString()); // a crash on any thread ends the app's process
    }
}
