// Stand-in media, made here for the stand-in server's media host: a PCM WAV tone, an HLS video in two variants and a WebVTT caption track.
package com.lorlevex.stub;

import com.lorlevex.stub.StubServer.Bytes;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The audio is a PCM WAV (a decoder-free format, so it plays on a host without codecs). The video is
 * HLS: a multivariant playlist naming a 360p and a 720p variant (H.264 Baseline) and a French caption
 * rendition; each variant's MPEG-TS segment holds one access unit whose key frame carries a slice
 * header and no picture data (a host's decoder gets a valid stream layout, no image).
 */
final class Media {
    static final int AUDIO_SECONDS = 60, SEGMENT_SECONDS = 4, SEGMENTS = 3, HEIGHTS[] = {360, 720};
    private static final String HLS = "application/vnd.apple.mpegurl";
    private static final int PMT_PID = 0x1000, VIDEO_PID = 0x100;

    private Media() {
    }

    /**
     * The file {@code name + rest} of an item with audio (NAME.wav) or video (NAME.m3u8; its variants
     * NAME-360.m3u8 and NAME-720.m3u8 with their segments NAME-360-0.ts …; its captions NAME-vtt.m3u8
     * with NAME.vtt), or null.
     */
    static Bytes file(String name, String rest, boolean audio, boolean video) {
        if (audio && rest.equals(".wav")) return new Bytes("audio/wav", wav(AUDIO_SECONDS));
        if (!video) return null;
        if (rest.equals(".m3u8")) return text(HLS, master(name));
        if (rest.equals("-vtt.m3u8")) return text(HLS, playlist(name, "vtt"));
        if (rest.equals(".vtt")) return text("text/vtt", captions());
        for (int height : HEIGHTS) {
            if (rest.equals("-" + height + ".m3u8")) return text(HLS, playlist(name, String.valueOf(height)));
            for (int i = 0; i < SEGMENTS; i++) if (rest.equals("-" + height + "-" + i + ".ts")) return new Bytes("video/mp2t", segment(height, i));
        }
        return null;
    }

    /** A 440 Hz tone, 16-bit mono PCM at 8 kHz, in a WAV file. */
    static byte[] wav(int seconds) {
        int rate = 8000;
        ByteBuffer samples = ByteBuffer.allocate(rate * seconds * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < rate * seconds; i++) samples.putShort((short) (8000 * Math.sin(i * 2 * Math.PI * 440 / rate)));
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put(ascii("RIFF")).putInt(36 + samples.capacity()).put(ascii("WAVEfmt "))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put(ascii("data")).putInt(samples.capacity());
        return concat(header.array(), samples.array());
    }

    /** The multivariant playlist of video {@code name}: its variants and captions, beside it as name-360.m3u8 etc. */
    static String master(String name) {
        StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"Français\",LANGUAGE=\"fr\",DEFAULT=NO,AUTOSELECT=YES,URI=\""
                + name + "-vtt.m3u8\"\n");
        for (int height : HEIGHTS)
            out.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(height * 2000).append(",RESOLUTION=").append(width(height)).append('x').append(height)
                    .append(",CODECS=\"avc1.42c0").append(Integer.toHexString(level(height))).append("\",SUBTITLES=\"subs\"\n")
                    .append(name).append('-').append(height).append(".m3u8\n");
        return out.toString();
    }

    /** A media playlist: the variant's segments (name-360-0.ts …) or the caption track (name.vtt, the whole length). */
    static String playlist(String name, String variant) {
        boolean captions = variant.equals("vtt");
        StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:" + (captions ? SEGMENT_SECONDS * SEGMENTS : SEGMENT_SECONDS)
                + "\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        if (captions) out.append("#EXTINF:").append(SEGMENT_SECONDS * SEGMENTS).append(".0,\n").append(name).append(".vtt\n");
        else for (int i = 0; i < SEGMENTS; i++) out.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(name).append('-').append(variant).append('-').append(i).append(".ts\n");
        return out.append("#EXT-X-ENDLIST\n").toString();
    }

    /** The caption track: one cue a segment. */
    static String captions() {
        StringBuilder out = new StringBuilder("WEBVTT\nX-TIMESTAMP-MAP=MPEGTS:0,LOCAL:00:00:00.000\n");
        for (int i = 0; i < SEGMENTS; i++)
            out.append(String.format("\n00:%02d.000 --> 00:%02d.000\nBonjour %d\n", i * SEGMENT_SECONDS, (i + 1) * SEGMENT_SECONDS, i + 1));
        return out.toString();
    }

    /** Segment {@code index} of a variant: PAT, PMT and one PES (access unit delimiter, SPS, PPS, IDR slice) stamped at its start time. */
    static byte[] segment(int height, int index) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] pat = section(0x00, 1, new byte[]{0x00, 0x01, (byte) (0xE0 | PMT_PID >> 8), (byte) PMT_PID});
        byte[] pmt = section(0x02, 1, new byte[]{(byte) (0xE0 | VIDEO_PID >> 8), (byte) VIDEO_PID, (byte) 0xF0, 0x00,
                0x1B, (byte) (0xE0 | VIDEO_PID >> 8), (byte) VIDEO_PID, (byte) 0xF0, 0x00});
        packets(out, 0, concat(new byte[]{0}, pat));
        packets(out, PMT_PID, concat(new byte[]{0}, pmt));
        long pts = (long) index * SEGMENT_SECONDS * 90_000;
        byte[] pes = {0, 0, 1, (byte) 0xE0, 0, 0, (byte) 0x80, (byte) 0x80, 5, (byte) (0x21 | (pts >> 29 & 0x0E)), (byte) (pts >> 22),
                (byte) (pts >> 14 | 1), (byte) (pts >> 7), (byte) (pts << 1 | 1)};
        packets(out, VIDEO_PID, concat(pes, nal(0x09, new Bits().u(3, 0).trail()), nal(0x67, sps(height)), nal(0x68, pps()),
                nal(0x65, new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).se(0).ue(1).trail())));
        return out.toByteArray();
    }

    private static int width(int height) {
        return height * 16 / 9;
    }

    /** H.264 level 3.0 for 360p, 3.1 for 720p. */
    private static int level(int height) {
        return height <= 480 ? 30 : 31;
    }

    /** Baseline profile, frame-only 4:2:0, picture order type 2, cropped to the variant's height. */
    private static byte[] sps(int height) {
        int mbsHigh = (height + 15) / 16, crop = mbsHigh * 16 - height;
        Bits b = new Bits().u(8, 66).u(8, 0xC0).u(8, level(height)).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(width(height) / 16 - 1).ue(mbsHigh - 1).u(1, 1).u(1, 1).u(1, crop > 0 ? 1 : 0);
        if (crop > 0) b.ue(0).ue(0).ue(0).ue(crop / 2);
        return b.u(1, 0).trail();
    }

    private static byte[] pps() {
        return new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0).trail();
    }

    /** A NAL unit in Annex B form, with emulation prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(header);
        int zeros = 0;
        for (byte x : rbsp) {
            if (zeros >= 2 && (x & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(x);
            zeros = x == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    /** A PSI section (PAT or PMT) of program 1, version 0, with its CRC-32. */
    private static byte[] section(int tableId, int id, byte[] body) {
        int length = 5 + body.length + 4;
        byte[] head = {(byte) tableId, (byte) (0xB0 | length >> 8), (byte) length, (byte) (id >> 8), (byte) id, (byte) 0xC1, 0, 0};
        byte[] s = concat(head, body);
        int crc = crc32(s);
        return concat(s, new byte[]{(byte) (crc >> 24), (byte) (crc >> 16), (byte) (crc >> 8), (byte) crc});
    }

    /** CRC-32/MPEG-2. */
    private static int crc32(byte[] data) {
        int crc = 0xFFFFFFFF;
        for (byte x : data) {
            crc ^= (x & 0xFF) << 24;
            for (int i = 0; i < 8; i++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        return crc;
    }

    /** The payload in 188-byte transport packets of one PID, the last one filled out by adaptation-field stuffing. */
    private static void packets(ByteArrayOutputStream out, int pid, byte[] payload) {
        for (int at = 0, counter = 0; at < payload.length; counter++) {
            int n = Math.min(184, payload.length - at), stuffing = 184 - n;
            out.write(0x47);
            out.write((at == 0 ? 0x40 : 0) | pid >> 8);
            out.write(pid);
            out.write((stuffing > 0 ? 0x30 : 0x10) | counter & 0x0F);
            if (stuffing > 0) {
                out.write(stuffing - 1);
                if (stuffing > 1) out.write(0);
                for (int i = 2; i < stuffing; i++) out.write(0xFF);
            }
            out.write(payload, at, n);
            at += n;
        }
    }

    private static Bytes text(String type, String text) {
        return new Bytes(type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    /** An RBSP written bit by bit: fixed-width fields and Exp-Golomb codes. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current, count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int code = value + 1, bits = 32 - Integer.numberOfLeadingZeros(code);
            return u(bits - 1, 0).u(bits, code);
        }

        Bits se(int value) {
            return ue(value > 0 ? 2 * value - 1 : -2 * value);
        }

        /** The stop bit and zero bits to the byte's end. */
        byte[] trail() {
            u(1, 1);
            while (count != 0) u(1, 0);
            return out.toByteArray();
        }
    }
}
