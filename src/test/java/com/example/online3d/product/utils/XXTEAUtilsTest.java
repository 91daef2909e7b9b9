/*
 * Checks that encodeStr turns text into lowercase hex in groups of 8 digits, at least three
 * groups, that one changed character changes the output, and that decodeStr restores the text.
 */
package com.example.online3d.product.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XXTEAUtilsTest {
    @Test
    public void passwordIsSentAsHexThatDecodesBack() {
        String sent = XXTEAUtils.encodeStr("pass密码1");
        assertTrue(sent.matches("([0-9a-f]{8}){3,}"));
        assertNotEquals(sent, XXTEAUtils.encodeStr("pass密码2"));
        assertEquals("pass密码1", XXTEAUtils.decodeStr(sent));
    }
}
