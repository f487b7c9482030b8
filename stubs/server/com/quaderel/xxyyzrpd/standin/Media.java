package com.quaderel.xxyyzrpd.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in server part: small placeholder media, chosen by the file name's extension.
 * Images are one tiny PNG, audio a short tone (WAV) or silent MPEG frames (MP3), video only an
 * MP4 header box (not playable), APKs a small zip.
 */
final class Media {
    /** 1x1 PNG. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    static final byte[] WAV = wav(8000, 0.4, 440);
    static final byte[] MP3 = mp3(12);
    static final byte[] MP4 = mp4();
    static final byte[] APK = apk();

    private Media() {
    }

    /** {bytes, content type} for a file name. */
    static Object[] forName(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".gif") || n.endsWith(".webp")) {
            return new Object[] {PNG, "image/png"};
        }
        if (n.endsWith(".wav")) {
            return new Object[] {WAV, "audio/wav"};
        }
        if (n.endsWith(".mp3") || n.endsWith(".amr") || n.endsWith(".m4a")) {
            return new Object[] {MP3, "audio/mpeg"};
        }
        if (n.endsWith(".mp4") || n.endsWith(".3gp")) {
            return new Object[] {MP4, "video/mp4"};
        }
        if (n.endsWith(".apk") || n.endsWith(".zip")) {
            return new Object[] {APK, "application/vnd.android.package-archive"};
        }
        if (n.endsWith(".pdf")) {
            return new Object[] {"%PDF-1.1\n%%EOF\n".getBytes(StandardCharsets.US_ASCII), "application/pdf"};
        }
        return null;
    }

    /** 16-bit mono PCM WAV with a sine tone. */
    static byte[] wav(int rate, double seconds, double hz) {
        int samples = (int) (rate * seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int k = 0; k < samples; k++) {
            b.putShort((short) (3000 * Math.sin(2 * Math.PI * hz * k / rate)));
        }
        return b.array();
    }

    /** Silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono). */
    static byte[] mp3(int frames) {
        int len = 144 * 128000 / 44100;
        byte[] out = new byte[frames * len];
        for (int f = 0; f < frames; f++) {
            out[f * len] = (byte) 0xFF;
            out[f * len + 1] = (byte) 0xFB;
            out[f * len + 2] = (byte) 0x90;
            out[f * len + 3] = (byte) 0xC0;
        }
        return out;
    }

    /** An "ftyp" box and a "free" box: enough for a content sniffer, not a playable video. */
    static byte[] mp4() {
        ByteBuffer b = ByteBuffer.allocate(24 + 16);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).put("free".getBytes(StandardCharsets.US_ASCII)).put("stand-in".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }

    static byte[] apk() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("Placeholder package from the stand-in server. Not an installable app.\n".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A score 0..100 from an uploaded recording and its reference text: loudness (RMS of the
     * 16-bit samples after a 44-byte WAV header, if there is one) and how well the length fits
     * the number of words (about 0.45 s a word).
     */
    static double score(byte[] audio, String text) {
        if (audio == null || audio.length < 4) {
            return 0;
        }
        int start = audio.length > 44 && audio[0] == 'R' && audio[1] == 'I' && audio[2] == 'F' && audio[3] == 'F' ? 44 : 0;
        int samples = (audio.length - start) / 2;
        double sum = 0;
        for (int k = 0; k < samples; k++) {
            short s = (short) ((audio[start + 2 * k] & 0xFF) | (audio[start + 2 * k + 1] << 8));
            sum += (double) s * s;
        }
        double rms = samples == 0 ? 0 : Math.sqrt(sum / samples);
        double seconds = samples / 16000.0;
        String plain = text == null ? "" : text.replaceAll("<[^>]*>", "").replaceAll("&nbsp;", " ").trim();
        int words = plain.isEmpty() ? 1 : plain.split("\\s+").length;
        double expected = 0.3 + 0.45 * words;
        double loud = Math.min(1.0, rms / 1500.0);
        double fit = Math.max(0.0, 1.0 - Math.abs(seconds - expected) / (expected * 2));
        double score = 10 + 55 * loud + 35 * fit;
        if (rms < 30) {
            score = Math.min(score, 15);
        }
        return Math.round(Math.min(100, Math.max(0, score)) * 10) / 10.0;
    }
}
