package com.kl.print.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Collects socket bytes across reads; returns the frames completed by '@' and keeps the unterminated rest. */
public class NettyMessageBuffer {
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public synchronized String[] parse(byte[] chunk) {
        List<String> frames = new ArrayList<>();
        for (byte b : chunk) {
            if (b != '@') {
                pending.write(b);
            } else if (pending.size() > 0) {
                frames.add(new String(pending.toByteArray(), StandardCharsets.UTF_8));
                pending.reset();
            }
        }
        return frames.toArray(new String[0]);
    }
}
