/*
 * Records microphone audio as raw PCM into one or more segment files and, after recording stops,
 * joins them on a background thread into a single output file. setup (or setupDefault) sizes the
 * buffer, checks the record permission and creates the AudioRecord, moving status to READY.
 * startRecord starts capture and spawns a writer thread running writeLoop, which opens a segment,
 * adds its path to pcmFiles and copies buffers until status leaves START. stopRecord sets STOP,
 * joins that thread and calls release, which passes a copy of pcmFiles to mergeInBackground and
 * resets status to NO_READY, so setup must run again before the next recording. Status, filePath,
 * audioRecord and pcmFiles are read and written by both the caller's thread and the worker
 * threads.
 */
package app.common.base.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AudioRecorder {
    /**
     * The live recorder: replaced in setup, released and set to null in release; writeLoop reads
     * it on each pass and leaves its loop once it is null.
     */
    public AudioRecord audioRecord;

    /**
     * Byte size picked in setup, used both to size writeLoop's array and as the length of each
     * read; it is updated only when a recorder initializes.
     */
    public int bufferSize = 0;

    /**
     * Wall-clock milliseconds taken in startRecord; progress callbacks report the time elapsed
     * since then.
     */
    public long startTime;

    /**
     * Base path without extension: with base "rec" the first segment is "rec.pcm", a paused resume
     * after one segment writes "rec1.pcm", and the merged result is "rec_out.pcm".
     */
    public String filePath;

    public OnFinishListener finishListener;

    /**
     * Thread running writeLoop for the current recording; stopRecord joins it so the segment is
     * closed before the merge reads it.
     */
    public Thread writer;

    /**
     * NO_READY before setup or after release, READY after a successful setup, START while
     * writeLoop copies audio, STOP once stopRecord ends the loop; PAUSE makes writeLoop open a
     * numbered segment instead of the base one.
     */
    public enum RecordStatus {
        STATUS_NO_READY,
        STATUS_READY,
        STATUS_START,
        STATUS_PAUSE,
        STATUS_STOP;

        RecordStatus() {
        }
    }

    /**
     * startRecord does not set START itself; writeLoop sets it after opening its segment, so
     * status stays READY until the writer thread gets that far.
     */
    public RecordStatus status;

    /**
     * Segment paths in the order written; the reference never changes, but release copies and
     * clears the contents so each merge gets its own list.
     */
    public final List<String> pcmFiles;

    
    /**
     * The shared instance is built when this holder class is first initialized; the public
     * constructor still allows other instances.
     */
    public static class SingletonHolder {
        public static final AudioRecorder INSTANCE = new AudioRecorder();

        public static AudioRecorder getInstance() {
            return INSTANCE;
        }

    }

    /**
     * A new recorder cannot record until setup succeeds, because startRecord rejects NO_READY.
     */
    public AudioRecorder() {
        status = RecordStatus.STATUS_NO_READY;
        pcmFiles = new ArrayList<>();
    }

    public static AudioRecorder getInstance() {
        return AudioRecorder.SingletonHolder.getInstance();
    }

    
    
    /**
     * Uses the default audio source, 16 kHz, mono, 16-bit PCM.
     */
    public void setupDefault(Context context, String filePath, OnFinishListener finishListener) {
        int audioSource = MediaRecorder.AudioSource.DEFAULT;
        int sampleRateInHz = 16000;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        setup(context, filePath, audioSource, sampleRateInHz, channelConfig, audioFormat, finishListener);
    }

    
    
    /**
     * The listener and base path are stored before any check, so a setup that later gives up still
     * changes them. It returns quietly, leaving status as it was, on ERROR_BAD_VALUE, a missing
     * RECORD_AUDIO permission or a recorder that fails to initialize, and any exception is only
     * logged.
     */
    public void setup(Context context, String filePath, int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, OnFinishListener finishListener) {
        this.finishListener = finishListener;
        this.filePath = filePath;
        AudioRecord record;
        try {
            // Example: a minimum of 1280 bytes falls in (1024, 2048] and becomes 2048; a minimum
            // above 16384 is kept as it is, and negative error codes match no range and pass
            // through unchanged.
            int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            // round a valid minimum buffer size up to the next power of two (at most 16384)
            if (bufferSizeInBytes > 0 && bufferSizeInBytes <= 256) {
                bufferSizeInBytes = 256;
            } else if (bufferSizeInBytes > 256 && bufferSizeInBytes <= 512) {
                bufferSizeInBytes = 512;
            } else if (bufferSizeInBytes > 512 && bufferSizeInBytes <= 1024) {
                bufferSizeInBytes = 1024;
            } else if (bufferSizeInBytes > 1024 && bufferSizeInBytes <= 2048) {
                bufferSizeInBytes = 2048;
            } else if (bufferSizeInBytes > 2048 && bufferSizeInBytes <= 4096) {
                bufferSizeInBytes = 4096;
            } else if (bufferSizeInBytes > 4096 && bufferSizeInBytes <= 8192) {
                bufferSizeInBytes = 8192;
            } else if (bufferSizeInBytes > 8192 && bufferSizeInBytes <= 16384) {
                bufferSizeInBytes = 16384;
            }
            // Only ERROR_BAD_VALUE stops here; any other negative result goes on to the
            // constructor.
            if (bufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE) {
                
                return;
            }

            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                
                
                
                return;
            }
            record = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);

            // On failure the record object is released; a recorder from an earlier setup is
            // released when the new one replaces it.
            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                // bufferSize changes only on success, so it always matches the recorder stored
                // next.
                bufferSize = bufferSizeInBytes;
                if (audioRecord != null) {
                    audioRecord.release();
                }
                audioRecord = record;
                status = RecordStatus.STATUS_READY;
            } else {
                record.release();
            }
        } catch (Exception e) {
            
            Log.d("audioSetup", "16000Exception, keep trying.", e);
            e.printStackTrace();
        }
    }

    public RecordStatus getStatus() {
        return status;
    }

    
    /**
     * Needs a successful setup and a non-empty filePath and refuses to start twice. A failing
     * startRecording is only logged and the writer thread is started anyway.
     */
    public void startRecord(final ProgressListener listener) {

        // After a recording ends, both conditions trip: release resets status, and a finished
        // merge clears filePath.
        if (status == RecordStatus.STATUS_NO_READY || TextUtils.isEmpty(filePath)) {
            throw new IllegalStateException("录音尚未初始化,请检查是否禁止了录音权限~");
        }
        if (status == RecordStatus.STATUS_START) {
            throw new IllegalStateException("正在录音");
        }
        Log.d("uyuAudioRecorder", "===startRecord===" + audioRecord.getState());
        // The start time is taken before capture begins, so reported progress includes the
        // start-up delay.
        startTime = System.currentTimeMillis();
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Reading runs on its own thread because AudioRecord.read blocks until audio data is
        // available.
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                AudioRecorder.this.writeLoop(listener);
            }
        });
        writer.start();

    }

    
    public void stopRecord() {
        Log.d("uyuAudioRecorder", "===stopRecord===");
        // Throws unless recording or paused; stopping waits for the writer to close its segment,
        // then releases the recorder and starts the merge.
        if (status == RecordStatus.STATUS_NO_READY || status == RecordStatus.STATUS_READY) {
            throw new IllegalStateException("录音尚未开始");
        } else {
            // STOP is set before the recorder stops so the writer leaves its loop after its
            // current read.
            status = RecordStatus.STATUS_STOP;
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                writer.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            release();
        }
    }

    
    /**
     * Called by stopRecord or directly. Segments go to the merge, the recorder is freed and status
     * returns to NO_READY; a writer still looping finds audioRecord null on its next pass and
     * exits.
     */
    public void release() {
        Log.d("uyuAudioRecorder", "===release===");
        try {
            if (pcmFiles.size() > 0) {
                // The merge thread receives its own copy, so clearing the field does not empty the
                // list it works on.
                final List<String> pcmFiles = new ArrayList<>(this.pcmFiles);
                this.pcmFiles.clear();
                
                mergeInBackground(pcmFiles);

            }
        } catch (IllegalStateException e) {
            throw new IllegalStateException(e.getMessage());
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        status = RecordStatus.STATUS_NO_READY;
    }

    /**
     * The output path is filePath + "_out.pcm", and the listener the one set with it, both taken
     * before the thread starts. On failure the listener is not called.
     */
    public final void mergeInBackground(final List<String> pcmFiles) {
        final String path = filePath;
        final OnFinishListener listener = finishListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSuc = mergePcmFiles(pcmFiles, path + "_out.pcm");
                if (!isSuc) {
                    Log.e("uyuAudioRecorder", "mergePCMFiles fail");
                } else {
                    // Clearing filePath forces a new setup before the next recording; a path set
                    // up since stays.
                    if (TextUtils.equals(path, filePath)) {
                        filePath = null;
                    }
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        }).start();
    }

    
    /**
     * Runs on the writer thread. It opens a single segment, lists it, sets START, then loops read,
     * write and progress callback until status changes or the recorder is gone, closing the
     * segment at the end.
     */
    public final void writeLoop(ProgressListener listener) {
        FileOutputStream os = null;
        byte bData[] = new byte[bufferSize];
        int read;
        try {
            String segmentPath = filePath;
            // a paused recording continues in a new numbered segment file
            if (status == RecordStatus.STATUS_PAUSE) {
                // With one segment already listed, base "rec" becomes "rec1", then ".pcm" is
                // appended below.
                segmentPath = filePath + pcmFiles.size();
            }
            segmentPath += ".pcm";
            File pcmFile = new File(segmentPath);
            // A file left at this path by an earlier recording is removed, so the segment starts
            // empty.
            if (pcmFile.exists()) {
                pcmFile.delete();
            }
            os = new FileOutputStream(pcmFile);
            // The path is listed once the file is open, so the merge only meets written segments.
            pcmFiles.add(segmentPath);

        } catch (IllegalStateException e) {
            String msg = e.getMessage();
            if (msg != null) {
                Log.e("uyuAudioRecorder", msg);
            } else {
                Log.e("uyuAudioRecorder", "NULL MESSAGE");
            }
            throw new IllegalStateException(e.getMessage());
        } catch (FileNotFoundException e) {
            String msg = e.getMessage();
            if (msg != null) {
                Log.e("uyuAudioRecorder", msg);
            } else {
                Log.e("uyuAudioRecorder", "NULL MESSAGE");
            }
            // The segment could not be opened: the recording does not start.
            return;
        }
        // START is set only after the segment opened, so a failed open leaves status as it was.
        status = RecordStatus.STATUS_START;
        while (status == RecordStatus.STATUS_START) {
            // Reading the field once into a local keeps a release on another thread from nulling
            // it between the check and the read.
            AudioRecord record = audioRecord;
            if (record == null) {
                break;
            }
            read = record.read(bData, 0, bufferSize);
            // Only the bytes read are written; an error code writes nothing.
            if (read > 0) {
                if (null != os) {
                    try {
                        os.write(bData, 0, read);
                        if (listener != null) {
                            // Callbacks arrive on the writer thread, once per written buffer,
                            // never on the caller's thread.
                            listener.onProgress(System.currentTimeMillis() - startTime);
                        }
                    } catch (IOException e) {
                        String msg = e.getMessage();
                        if (msg != null) {
                            Log.e("uyuAudioRecorder", msg);
                        } else {
                            Log.e("uyuAudioRecorder", "NULL MESSAGE");
                        }
                    }
                }
            }
        }
        // stopRecord's join returns only after this close, so the merge sees the complete segment.
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                String msg = e.getMessage();
                if (msg != null) {
                    Log.e("uyuAudioRecorder", msg);
                } else {
                    Log.e("uyuAudioRecorder", "NULL MESSAGE");
                }
            }
        }
    }

    
    /**
     * Concatenates the inputs in list order into fileOutPath. Inputs are deleted only on success;
     * an exception closes the streams and returns false.
     */
    public static boolean mergePcmFiles(List<String> paths, String fileOutPath) {
        File[] files = new File[paths.size()];

        for (int i = 0, len = paths.size(); i < len; i++) {
            files[i] = new File(paths.get(i));
        }

        File fileOut = new File(fileOutPath);
        // An old output that cannot be deleted ends the merge before any input is read.
        if (fileOut.exists()) {
            if (!fileOut.delete()) {
                return false;
            }
        }
        try (@SuppressWarnings("IOStreamConstructor")
             OutputStream fos = new BufferedOutputStream(new FileOutputStream(fileOutPath))) {
            // Raw PCM has no header, so copying the bytes end to end yields one continuous stream
            // in the same format.
            byte[] buffer = new byte[4 * 1024];
            int read;

            for (File inputFile : files) {
                // A missing input throws FileNotFoundException, which is an IOException, so the
                // whole merge fails and no input is deleted.
                try (@SuppressWarnings("IOStreamConstructor")
                     InputStream fis = new BufferedInputStream(new FileInputStream(inputFile))) {
                    while ((read = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                    }
                }
            }

        } catch (IOException ex) {
            String msg = ex.getMessage();
            if (msg == null) {
                msg = "NULL MESSAGE";
            }
            Log.e("PcmToWav", msg);
            return false;
        }

        deleteFiles(paths);

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault());

        Log.i("PcmToWav", "mergePCMFiles success!" + dateFormat.format(new java.util.Date()));

        return true;
    }

    /**
     * Deletes each listed path that exists, skips missing ones and ignores failed deletes.
     */
    public static void deleteFiles(List<String> paths) {
        for (int i = 0; i < paths.size(); ++i) {
            File file = new File(paths.get(i));
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Receives milliseconds elapsed since startRecord.
     */
    public interface ProgressListener {
        void onProgress(long time);
    }

    /**
     * Called on the merge thread after the merged file is written and the segments are deleted.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
