/*
 * Shows a modal list of paid purchase records parsed from a JSON array and lets the user pick one
 * before the app restarts at the login screen. The constructor inflates the layout, wires the
 * confirm and cancel buttons, and turns each inner array into a PaidRecord. It installs the
 * adapter and item listener only when at least one record survives parsing. Tapping a row flags it
 * in the shared records list and stores it in selectedRecord, which the confirm handler later
 * reads to save the user id and book. show2 must be called after construction to size and display
 * the window.
 */
package app.pay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.xxyyzrpd.LoginActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.entity.Book;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

import app.common.base.util.PrefsStore;
import base.reader.core.state.ReaderState;
import app.device.JsonUtils;

public class PaidBookDialog {
    private Dialog dialog;
    private Context context;
    private View rootView;
    private LayoutInflater inflater;
    private PaidRecord selectedRecord;
    private Book book;
    /**
     * Shared reader state taken from the application at construction; the confirm handler writes
     * nightMode, pageIndex and curBook onto this same object.
     */
    private final ReaderState userInfo = MyApplication.readerState;
    private BookAdapter adapter;
    private ArrayList<PaidRecord> records;
    /**
     * True only when parsing produced at least one record; the confirm handler refuses to proceed
     * without it, and the list is only set up when it is true.
     */
    private boolean hasRecords;
    /**
     * 显示付费记录选择对话框
     */
    @SuppressLint("InflateParams")
    public PaidBookDialog(final Context context, JSONArray jsonArray) {
        this.context=context;
        dialog =new Dialog(context,R.style.DialogTools);

        this.inflater = LayoutInflater.from(context);
        // 加载布局
        rootView = inflater.inflate(R.layout.dialog_selectuser, null);
        selectedRecord = null;

        // 确定按钮
        Button btnConfirm = rootView.findViewById(R.id.btLogin);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedRecord is set only by the item listener, which accepts rows with userId
                // above zero, so a click without choosing a row falls through to the toast.
                if (hasRecords && selectedRecord!=null && selectedRecord.userId>0) {
                    PrefsStore.setUserId(PaidBookDialog.this.context, String.valueOf(selectedRecord.userId));
                    book = new Book();
                    // The record's level serves as the book id: a new Book carrying only that id
                    // is serialized to JSON and stored next to the plain book id string.
                    book.setId(String.valueOf(selectedRecord.level));
                    PrefsStore.setBookId(PaidBookDialog.this.context, String.valueOf(selectedRecord.level));
                    PrefsStore.setBook(PaidBookDialog.this.context, JsonUtils.toJson(PaidBookDialog.this.book));

                    userInfo.nightMode = false;
                    // pageIndex receives the chosen user id and is then written under the key
                    // "UserID"; commit writes synchronously, so the value is saved before all
                    // activities are finished below.
                    userInfo.pageIndex = selectedRecord.userId;
                    //直接写入到文件
                    SharedPreferences sp = PaidBookDialog.this.context.getSharedPreferences("kaouyu", 0);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putInt("UserID", userInfo.pageIndex);
                    edit.commit();

                    // setCurBook is called only when the level differs from the current book, so
                    // choosing the already active book skips it.
                    if (userInfo.curBook != selectedRecord.level) {
                        userInfo.setCurBook(selectedRecord.level);
                    }
                    if (dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // Clears the stored ads value, closes every activity and starts LoginActivity,
                    // so the app reloads with the newly saved user and book.
                    PrefsStore.setAppAds(PaidBookDialog.this.context, "");
                    MyApplication.getInstance().finishAllActivities();
                    Intent intent = new Intent(PaidBookDialog.this.context, LoginActivity.class);
                    PaidBookDialog.this.context.startActivity(intent);
                } else {
                    Toast.makeText(context, "您没有选择付费记录，登录失败。", Toast.LENGTH_LONG).show();
                }
            }
        });

        // 取消按钮
        Button btnCancel = rootView.findViewById(R.id.btCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel acts only while the dialog is showing; it restarts at login in the same
                // way as confirm but saves no selection.
                if (dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                    PrefsStore.setAppAds(PaidBookDialog.this.context, "");
                    MyApplication.getInstance().finishAllActivities();
                    Intent intent = new Intent(PaidBookDialog.this.context, LoginActivity.class);
                    PaidBookDialog.this.context.startActivity(intent);
                }
            }
        });

        records = new ArrayList<>();
        if (jsonArray!=null){
            // Each element is read as an inner array laid out as id, userId, level, bookName,
            // grade, day, deviceId, status; absent fields fall back to 0 or an empty string.
            for (int i=0;i<jsonArray.length();i++){
                JSONArray jsonArray1 = jsonArray.optJSONArray(i);
                int id = jsonArray1.optInt(0,0);
                int userId = jsonArray1.optInt(1,0);
                int level = jsonArray1.optInt(2,0);
                String bookName = jsonArray1.optString(3,"");
                String grade = jsonArray1.optString(4,"");
                String day = jsonArray1.optString(5,"");
                String deviceId = jsonArray1.optString(6,"");
                int status = jsonArray1.optInt(7,0);
                // Rows whose id or userId is zero or negative are dropped; the id is used only for
                // this check and is not stored.
                if (id>0 && userId>0) {
                    // A day such as a "yyyy-MM-dd HH:mm:ss" timestamp is cut to its "yyyy-MM-dd"
                    // date part; if parsing fails newDay stays empty and the raw day string is
                    // shown instead.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String newDay = "";
                    try {
                        Date date = inputFormat.parse(day);
                        if (date != null) {
                            newDay = outputFormat.format(date);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    PaidRecord paidRecord = new PaidRecord();
                    paidRecord.userId = userId;
                    paidRecord.level = level;
                    paidRecord.bookName = bookName;
                    paidRecord.grade = grade;
                    if (TextUtils.isEmpty(newDay)){
                        paidRecord.day = day;
                    }else{
                        paidRecord.day = newDay;
                    }
                    paidRecord.status = status;
                    paidRecord.deviceId = deviceId;
                    records.add(paidRecord);
                }
            }
        }
        // With no usable records the title explains that no re-login is needed, and the list gets
        // neither adapter nor listener.
        if (records.size()<=0){
            TextView tvTitle = rootView.findViewById(R.id.tvTitle);
            tvTitle.setText("您没有付费记录，无需重新登录。");
            hasRecords = false;
        }else{
            hasRecords = true;
        }

        if (hasRecords){
            ListView listView = rootView.findViewById(R.id.lvPayBook);
            View v = LayoutInflater.from(context).inflate(R.layout.item_paydata_head,null);
            // The header is added as non-selectable, and it takes list position 0, which shifts
            // every row's click position up by one.
            listView.addHeaderView(v,null,false);
            adapter = new BookAdapter(records);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new BookItemClickListener());
        }
    }

    public void show2() {
        if (dialog != null && dialog.getWindow() != null) {
            // Fallback size used when the window service is unavailable.
            int screenWidth = 720;
            int screenHeight = 1280;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
            dialog.getWindow().setContentView(rootView);
            // The window takes 90% of the screen width and 60% of its height; for example 1080 by
            // 1920 pixels gives 972 by 1152.
            dialog.getWindow().setLayout((int)(screenWidth * 0.9), (int)(screenHeight * 0.6));
            // Not cancelable, so back or an outside touch cannot close it; only the two buttons
            // do.
            dialog.setCancelable(false);
            dialog.getWindow().setDimAmount(0.7f);
            dialog.show();
        }
    }

    /**
     * One parsed purchase row; selected drives the row's radio button, and status with deviceId
     * decides whether the row may be chosen.
     */
    static class PaidRecord{
        public boolean selected;
        public int userId;
        public int level;
        public String bookName;
        public String grade;
        public String day;
        public String deviceId;
        public int status;
        public PaidRecord(){
            selected = false;
            userId = 0;
            level = 0;
            bookName = "";
            grade = "";
            day = "";
            deviceId = "";
            status = 0;
        }
    }

    class BookAdapter extends BaseAdapter {
        private final ArrayList<PaidRecord> items;
        public int selectedPosition = -1;
        public BookAdapter(ArrayList<PaidRecord> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: the first inflation caches its child views in a ViewHolder stored
            // as the tag, and later calls reuse it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_paydata, parent, false);
                holder = new ViewHolder();
                holder.selectRadio = convertView.findViewById(R.id.rbSelect);
                holder.bookNameView = convertView.findViewById(R.id.tvBookName);
                holder.dayView = convertView.findViewById(R.id.tvDay);
                holder.gradeView = convertView.findViewById(R.id.tvGrade);
                holder.userIdView = convertView.findViewById(R.id.tvUserID);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 设置当前项的背景是否为选中样式
            if (selectedPosition == position) {
                convertView.setBackgroundResource(R.drawable.bt_shape7);
            } else {
                convertView.setBackgroundResource(0);
            }

            PaidRecord item = items.get(position);
            // The radio mirrors the record's selected flag; it is disabled when status is 2 or
            // more and the record's device id differs from this device's, the same test the click
            // listener uses to refuse the choice.
            holder.selectRadio.setChecked(item.selected);
            if (item.status >= 2 && !MyApplication.getInstance().deviceId.equals(item.deviceId)){
                holder.selectRadio.setEnabled(false);
            } else {
                holder.selectRadio.setEnabled(true);
            }
            holder.userIdView.setText(String.valueOf(item.userId));
            holder.gradeView.setText(item.grade);
            holder.dayView.setText(item.day);
            holder.bookNameView.setText(item.bookName);
            return convertView;
        }

        class ViewHolder {
            RadioButton selectRadio;
            TextView bookNameView;
            TextView dayView;
            TextView gradeView;
            TextView userIdView;
        }
    }

    /**
     * 付费记录列表项点击监听器
     */
    class BookItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracts one to undo the header offset; the header's position 0 becomes -1 and is
            // rejected by the bounds check.
            position--;
            if (position < records.size() && position>=0) {
                PaidRecord record = records.get(position);
                if (record.userId>0) {
                    // A record with status 2 or more can be chosen only on the device it names;
                    // other devices get the authorization toast and keep the previous choice.
                    if (record.status >= 2 && !MyApplication.getInstance().deviceId.equals(record.deviceId)) {
                        Toast.makeText(context, "本应用按设备授权，您已经在太多设备上重新登录此账号，请使用您购买本应用的设备登录。", Toast.LENGTH_LONG).show();
                    } else {
                        // Clears every flag first so at most one record is marked, then
                        // notifyDataSetChanged redraws all radios from the flags.
                        for (int i=0;i<records.size();i++){
                            records.get(i).selected = false;
                        }
                        record.selected = true;
                        selectedRecord = record;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
