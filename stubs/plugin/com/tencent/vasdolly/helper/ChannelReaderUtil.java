/*
 * Stand-in for VasDolly's channel reader, which no registry here serves. It reads the channel
 * that the packaging tool wrote into the installed APK: the ID-value pair 0x881155ff of the APK
 * Signing Block (v2/v3 signing), else the tail of the ZIP comment (v1: channel bytes, their
 * length as a little-endian short, then the magic "ltlovezh"). null where there is none.
 */
package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ChannelReaderUtil {
    private static final int CHANNEL_ID = 0x881155ff;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";
    private static final String V1_MAGIC = "ltlovezh";

    public static String getChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            ByteBuffer eocd = findEocd(apk);
            if (eocd == null) {
                return null;
            }
            String channel = readSigningBlockChannel(apk, eocd.getInt(16) & 0xffffffffL);
            return channel != null ? channel : readCommentChannel(eocd);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The end-of-central-directory record with its comment, searched from the end of the file.
     */
    private static ByteBuffer findEocd(RandomAccessFile apk) throws IOException {
        int tailSize = (int) Math.min(apk.length(), EOCD_SIZE + 0xffff);
        ByteBuffer tail = read(apk, apk.length() - tailSize, tailSize);
        for (int at = tailSize - EOCD_SIZE; at >= 0; at--) {
            if (tail.getInt(at) == EOCD_SIGNATURE && at + EOCD_SIZE + (tail.getShort(at + 20) & 0xffff) == tailSize) {
                tail.position(at);
                return tail.slice().order(ByteOrder.LITTLE_ENDIAN);
            }
        }
        return null;
    }

    private static String readSigningBlockChannel(RandomAccessFile apk, long centralDirOffset) throws IOException {
        if (centralDirOffset < 32) {
            return null;
        }
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        if (!SIG_BLOCK_MAGIC.equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
            return null;
        }
        long blockSize = footer.getLong(0);
        if (blockSize < 24 || blockSize > centralDirOffset - 8) {
            return null;
        }
        ByteBuffer pairs = read(apk, centralDirOffset - blockSize, (int) blockSize - 24);
        while (pairs.remaining() >= 12) {
            long pairSize = pairs.getLong();
            if (pairSize < 4 || pairSize > pairs.remaining()) {
                return null;
            }
            int id = pairs.getInt();
            byte[] value = new byte[(int) pairSize - 4];
            pairs.get(value);
            if (id == CHANNEL_ID) {
                return new String(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String readCommentChannel(ByteBuffer eocd) {
        int commentLength = eocd.getShort(20) & 0xffff;
        int magicAt = EOCD_SIZE + commentLength - V1_MAGIC.length();
        if (commentLength < V1_MAGIC.length() + 2
                || !V1_MAGIC.equals(new String(eocd.array(), eocd.arrayOffset() + magicAt, V1_MAGIC.length(), StandardCharsets.US_ASCII))) {
            return null;
        }
        int channelLength = eocd.getShort(magicAt - 2) & 0xffff;
        if (channelLength > commentLength - V1_MAGIC.length() - 2) {
            return null;
        }
        return new String(eocd.array(), eocd.arrayOffset() + magicAt - 2 - channelLength, channelLength, StandardCharsets.UTF_8);
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
