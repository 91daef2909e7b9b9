/*
 * Robolectric tests of SPUtils and DateUtils. The SPUtils check depends on the default true being
 * returned until false is stored. The date test sets the default zone to GMT+08:00 and restores it
 * in finally, so the expected wall-clock times hold on any machine.
 */
package com.example.online3d.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void spUtilsKeepsTheFirstStartFlagThroughTheApplication() {
        assertTrue(new SPUtils("sputilsName").getBoolean("isFirstStart", true));
        new SPUtils("sputilsName").put("isFirstStart", false);
        assertFalse(new SPUtils("sputilsName").getBoolean("isFirstStart", true));
    }

    @Test
    public void dateUtilsConvertTheServersTimes() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            // 1497924000 seconds is 2017-06-20 02:00 UTC, which is 10:00 at +08:00; the same
            // instant given in milliseconds yields the date.
            assertEquals("2017-06-20 10:00:00", DateUtils.getStrTime("1497924000"));
            assertEquals("2017-06-20", DateUtils.getYMDTime("1497924000000"));
            // A +0000 time is shifted into the local zone: 02:00 UTC is shown as 10:00.
            assertEquals("17年06月20日 10:00", DateUtils.getStringDefTime("2017-06-20T02:00:00+0000"));
            assertEquals("06月20日 10:00", DateUtils.getMonDayHM("2017-06-20T10:00:00+0800"));
            // a time the pattern does not read is shown as it came
            assertEquals("2017-06-20T02:00:00Z", DateUtils.getStringDefTime("2017-06-20T02:00:00Z"));
            assertEquals("2017-06-20T02:00:00Z", DateUtils.getMonDayHM("2017-06-20T02:00:00Z"));
            // The int overload gives the same text as the string one.
            assertEquals("2017-06-20 10:00:00", DateUtils.getStrTime(1497924000));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
