/*
 * Robolectric tests of an engine built as an anonymous subclass of y. They cover which mode a
 * parameter string and a cloud status choose, how single parameters are set, read, removed and
 * cleared, and the digest that w.a returns for the installed package file.
 */
package com.iflytek.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.iflytek.speech.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EngineModeTest {

    /**
     * Each call builds a new engine with a new am and the given "params" text, so no case sees
     * state left by another.
     */
    private static y engine(String params) {
        y engine = new y() {
        };
        engine.a(new am());
        engine.a("params", params);
        return engine;
    }

    /**
     * Asks the engine for its mode under "cloud" with the given status, which may be null.
     */
    private y$a modeFor(String params, a_2 status) {
        return engine(params).a("cloud", status);
    }

    @Test
    public void engineModeChoosesTheEngine() {
        // An explicit engine_mode wins over engine_type: msc with type local still gives MSC.
        assertEquals(y$a.MSC, modeFor("engine_mode=msc,engine_type=local", null));
        assertEquals(y$a.PLUS, modeFor("engine_mode=plus", null));
        // Without engine_mode, local gives PLUS, mix follows the a_2 flag (true gives PLUS, false
        // or no status gives MSC), and cloud gives MSC.
        assertEquals(y$a.PLUS, modeFor("engine_type=local", null));
        assertEquals(y$a.PLUS, modeFor("engine_type=mix", new a_2(true)));
        assertEquals(y$a.MSC, modeFor("engine_type=mix", new a_2(false)));
        assertEquals(y$a.MSC, modeFor("engine_type=mix", null));
        assertEquals(y$a.MSC, modeFor("engine_type=cloud", null));
    }

    @Test
    public void parametersAreSetReadRemovedAndCleared() {
        // The params text is comma-separated key=value pairs, and a(key) reads one value from it.
        y engine = engine("engine_type=local,speed=50");
        assertEquals("local", engine.a("engine_type"));
        // Setting an existing key replaces its value in place, so the params text keeps its order.
        assertTrue(engine.a("speed", "60"));
        assertEquals("engine_type=local,speed=60", engine.a("params"));
        // An empty value removes the key, which then reads as null; an empty key is refused with
        // false.
        assertTrue(engine.a("speed", ""));
        assertNull(engine.a("speed"));
        assertFalse(engine.a("", "1"));
        // Null params clears everything, after which the whole text reads as "" and not null.
        engine.a("params", (String) null);
        assertEquals("", engine.a("params"));
    }

    @Test
    public void md5OfTheInstalledPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the shadow package info's sourceDir at a temp file holding the three bytes abc;
        // the expected hex is the MD5 digest of those bytes.
        File apk = File.createTempFile("installed", ".apk");
        Files.write(apk.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        assertEquals("900150983cd24fb0d6963f7d28e17f72", w.a(app));
    }
}
