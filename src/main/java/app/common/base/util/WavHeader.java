package app.common.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The 44-byte RIFF/WAVE header of a PCM file, written little-endian.
 */
public class WavHeader {
    public final char[] riffId = {'R', 'I', 'F', 'F'};
    public int riffSize;
    public final char[] waveId = {'W', 'A', 'V', 'E'};
    public final char[] fmtId = {'f', 'm', 't', ' '};
    public int fmtSize;
    public short audioFormat;
    public short channels;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public final char[] dataId = {'d', 'a', 't', 'a'};
    public int dataSize;

    /**
     * Writes the fields in RIFF order, each little-endian, for 44 bytes in all. The first 12 bytes
     * are the ids and riffSize. The fmt id and size take 8, the format fields 16, then the data id
     * and size 8. Callers fill every number; nothing here derives riffSize, byteRate or
     * blockAlign.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeChars(out, riffId);
        writeInt(out, riffSize);
        writeChars(out, waveId);
        writeChars(out, fmtId);
        writeInt(out, fmtSize);
        writeShort(out, audioFormat);
        writeShort(out, channels);
        writeInt(out, sampleRate);
        writeInt(out, byteRate);
        writeShort(out, blockAlign);
        writeShort(out, bitsPerSample);
        writeChars(out, dataId);
        writeInt(out, dataSize);
        out.flush();
        return out.toByteArray();
    }

    /**
     * Keeps only the low 16 bits, low byte first: 0x1234 is written as 34 12.
     */
    private void writeShort(ByteArrayOutputStream out, int s) {
        out.write(s & 0xFF);
        out.write((s >> 8) & 0xFF);
    }

    private void writeInt(ByteArrayOutputStream out, int n) {
        out.write(n & 0xFF);
        out.write((n >> 8) & 0xFF);
        out.write((n >> 16) & 0xFF);
        out.write((n >> 24) & 0xFF);
    }

    /**
     * Each char is written as one byte and only its low 8 bits survive, so ids must be ASCII.
     */
    private void writeChars(ByteArrayOutputStream out, char[] id) {
        for (char c : id) {
            out.write(c);
        }
    }
}
