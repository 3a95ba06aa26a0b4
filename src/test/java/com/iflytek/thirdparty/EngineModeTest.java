package com.iflytek.thirdparty;

import static org.junit.Assert.assertEquals;

import com.iflytek.speech.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineModeTest {

    private y$a modeFor(String params, a_2 status) {
        y engine = new y() {
        };
        engine.a(new am());
        engine.a("params", params);
        return engine.a("cloud", status);
    }

    @Test
    public void engineModeChoosesTheEngine() {
        assertEquals(y$a.MSC, modeFor("engine_mode=msc,engine_type=local", null));
        assertEquals(y$a.PLUS, modeFor("engine_mode=plus", null));
        assertEquals(y$a.PLUS, modeFor("engine_type=local", null));
        assertEquals(y$a.PLUS, modeFor("engine_type=mix", new a_2(true)));
        assertEquals(y$a.MSC, modeFor("engine_type=mix", new a_2(false)));
        assertEquals(y$a.MSC, modeFor("engine_type=mix", null));
        assertEquals(y$a.MSC, modeFor("engine_type=cloud", null));
    }
}
