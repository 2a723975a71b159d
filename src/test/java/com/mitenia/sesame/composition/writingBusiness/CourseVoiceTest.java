package com.mitenia.sesame.composition.writingBusiness;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteActivity;
import com.solnedex.api.LsAsrEngine;
import com.solnedex.impl.RecognitionEngine2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

/** Voice input on the writing screen: the speech engine starts up online when the screen opens. */
@RunWith(RobolectricTestRunner.class)
public class CourseVoiceTest {
    @Before
    public void newProcess() throws ReflectiveOperationException {
        // a new process: the speech engine of an earlier test's process is gone
        for (Field f : new Field[]{LsAsrEngine.class.getDeclaredField("s_instance"), RecognitionEngine2.class.getDeclaredField("instance")}) {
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
}
