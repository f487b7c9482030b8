package core.base.app.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads params[0] (a URL) into the file params[1], reporting progress in percent. The result
 * is the file path on success, otherwise the error message.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    public interface Callback {
        void onProgressUpdate(Integer... progress);

        void onPostExecute(String result);
    }

    private final Callback callback;

    public DownloadTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            // params[0] is the URL and params[1] the target path. Fewer params throw, and the
            // catch returns the message.
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Failures are returned as text. Callers tell success by comparing the result with
                // the path they passed.
                return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
            }
            // This is -1 when the server sends no length. Then no progress is published at all.
            int fileLength = connection.getContentLength();
            File file = new File(params[1]);
            input = connection.getInputStream();
            output = new FileOutputStream(file);
            byte[] data = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // On cancel this returns null. AsyncTask then calls onCancelled instead of
                // onPostExecute, and the partial file stays on disk.
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                if (fileLength > 0) {
                    // total is a long so total * 100 cannot overflow. For example, 1048576 of
                    // 4194304 bytes gives 25.
                    publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
            return params[1];
        } catch (Exception e) {
            return e.toString();
        } finally {
            // Output is closed before input. Errors while closing are ignored so disconnect still
            // runs.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // AsyncTask calls this and onPostExecute on the main thread, so the callback may touch
        // views.
        callback.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onPostExecute(result);
    }
}
