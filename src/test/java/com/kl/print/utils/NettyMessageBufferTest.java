/*
 * Tests that NettyMessageBuffer.parse splits incoming bytes into frames ended by '@' and keeps any
 * unfinished tail for the next call.
 */
package com.kl.print.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class NettyMessageBufferTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty buffer.
     */
    private final NettyMessageBuffer buffer = new NettyMessageBuffer();

    @Test
    public void frameSplitAcrossReadsComesOutWhole() {
        assertArrayEquals(new String[0], buffer.parse("ab12".getBytes()));
        assertArrayEquals(new String[]{"ab12cd"}, buffer.parse("cd@ef".getBytes()));
        assertArrayEquals(new String[]{"ef"}, buffer.parse("@".getBytes()));
    }

    @Test
    public void severalFramesInOneReadKeepTheRest() {
        assertArrayEquals(new String[]{"a1", "b2", "c3"}, buffer.parse("a1@b2@c3@d".getBytes()));
        assertArrayEquals(new String[]{"d4"}, buffer.parse("4@".getBytes()));
    }
}
