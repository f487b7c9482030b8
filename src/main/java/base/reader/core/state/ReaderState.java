/*
 * Process-wide holder of reader settings and the current book, created lazily by getInstance.
 * Fields are public and plain, so any code may change them; only setCurBook also saves its value,
 * under "CurBook" in the "kaouyu" preferences, through the application context.
 */
package base.reader.core.state;

import android.content.Context;
import android.graphics.Bitmap;
import android.content.SharedPreferences;

import com.quaderel.xxyyzrpd.application.MyApplication;

public class ReaderState {
    public int pageIndex = 0;

    public int brightness = 100;

    public int readMode = 0;

    public int curBook = 0;

    public boolean autoScroll = false;

    public boolean nightMode = false;

    public String bookUrl;

    public String bookTitle;

    public String author;

    public String chapterName;

    public int fontSize;

    public int lineSpacing;

    public String backgroundName;

    public Bitmap cover;

    public Bitmap thumbnail;

    public String token;

    public long lastReadTime;

    public int chapterIndex;

    public static ReaderState instance;

    /**
     * Builds the instance on first call; the public static field can also be read or replaced
     * directly.
     */
    public static ReaderState getInstance() {
        if (null == instance) {
            instance = new ReaderState();
        }
        return instance;
    }

    /**
     * An unchanged value returns early without writing, so on a fresh instance setting 0 stores
     * nothing, because curBook already starts at 0.
     */
    public void setCurBook(int curBook) {
        if (this.curBook == curBook) {
            return;
        }
        this.curBook = curBook;
        SharedPreferences sharedPreferences = MyApplication.getAppContext().getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("CurBook", this.curBook);
        editor.commit();
    }

    @Override
    public void finalize() {
    }
}
