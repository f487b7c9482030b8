/*
 * Builds a contact screen with an about entry, then either an email or a WeChat entry, then a
 * service-code entry, plus a collapsible report note. Requests go through ApiClient with
 * ServiceCodeHandler as the callback. Each reply's what picks a branch and its obj is a JSONArray.
 * Those branches change MenuItem objects that the adapter also renders, then call
 * notifyDataSetChanged so the list redraws. In WeChat mode the QR content is drawn to an image
 * saved under the files directory by name. List clicks launch a named activity, open a URI, or
 * request the service code.
 */
package com.quaderel.xxyyzrpd.user;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.xxyyzrpd.BaseActivity;
import com.quaderel.xxyyzrpd.R;
import com.quaderel.xxyyzrpd.application.MyApplication;
import com.quaderel.xxyyzrpd.view.ListViewForScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lib.base.core.adapter.BaseListAdapter;
import app.pay.MenuItem;
import app.network.api.ApiClient;
import app.common.base.util.ToastUtils;
import lib.qrcode.encoder.QrCodeUtils;
import app.ui.bar.ImmersionBarHelper;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@SuppressLint({"NonConstantResourceId"})
@ContentView(R.layout.activity_contact_us)
public class ContactUsActivity extends BaseActivity {
    @ViewInject(R.id.tv2)
    public TextView tv2;
    @ViewInject(R.id.tvReport)
    public TextView tvReport;
    @ViewInject(R.id.llReport)
    public LinearLayout llReport;
    @ViewInject(R.id.ivReportArrow)
    public ImageView ivReportArrow;
    @ViewInject(R.id.llWX)
    public LinearLayout llWX;
    @ViewInject(R.id.qc_iv)
    public ImageView qc_iv;
    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;
    @ViewInject(R.id.back_ll)
    public LinearLayout back_ll;
    // Shared with the handler: message 155 rewrites its title. In email mode it holds the email
    // entry instead.
    public MenuItem m_useritemwx;
    // Its desc receives the code from message 126, and the adapter then shows that code in
    // extraText.
    public MenuItem m_useritemservice;
    private UserCenterAdapter listViewAdapter;
    // Set from positions 3 and 4 of the message 155 array, and an empty string when an element is
    // absent.
    private String wx_company_ID;
    private String wx_service_URL;
    // Bound to the main looper, so handleMessage runs on the UI thread whichever thread ApiClient
    // sends from; the view and adapter updates below rely on that.
    public Handler ServiceCodeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null) {
                switch (message.what) {
                    // 服务码
                    case 126: {
                        // Service code reply: element 0 is the code, shown as the entry's desc and
                        // copied to the clipboard as plain text. optString yields an empty string
                        // when element 0 is missing, and that empty code is still copied.
                        JSONArray arr = (JSONArray) message.obj;
                        if (arr != null) {
                            String code = arr.optString(0);
                            m_useritemservice.setDesc(code);
                            ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("ServiceCode", code);
                            c.setPrimaryClip(clip);
                            ToastUtils.show("客服码已复制到剪贴板。");
                            listViewAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show("解析服务码失败。");
                        }
                        break;
                    }
                    // 客服微信信息
                    case 155: {
                        JSONArray arr = (JSONArray) message.obj;
                        if (arr != null) {
                            // Reply layout by position: 0 title, 1 QR file name, 2 QR content, 3
                            // company id, 4 service URL. Missing entries become empty strings.
                            String WeChat_Title = arr.optString(0, "");
                            String QRCodeName = arr.optString(1, "");
                            String QRContent = arr.optString(2, "");
                            wx_company_ID = arr.optString(3, "");
                            wx_service_URL = arr.optString(4, "");
                            // Unless both the file name and the content are present, nothing on
                            // screen changes, not even the title.
                            if (!TextUtils.isEmpty(QRCodeName) && !TextUtils.isEmpty(QRContent)) {
                                tv2.setText(WeChat_Title);
                                m_useritemwx.setTitle("客服微信公众号：" + WeChat_Title);
                                listViewAdapter.notifyDataSetChanged();

                                // The file name comes from the reply, so the resolved path is
                                // checked against the files directory before use. A name such as
                                // ../x.jpg resolves outside it and ends the branch with no image
                                // shown.
                                String filePath = MyApplication.getInstance().getFilesDir() + "/" + QRCodeName;
                                File f = new File(filePath);
                                if (!isInsideDir(MyApplication.getInstance().getFilesDir(), f)) {
                                    break;
                                }
                                // The image is generated only when no file of that name exists. An
                                // existing file is decoded and shown as it is, so new content
                                // under a known name keeps showing the stored picture.
                                if (!f.exists()) {
                                    try {
                                        // If createNewFile returns false, generation is skipped.
                                        // Otherwise the QR is built at size 240 with the launcher
                                        // icon as logo, saved as JPEG at quality 100, and shown
                                        // straight from the bitmap.
                                        if (f.createNewFile()) {
                                            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                                            Bitmap Qrimage = QrCodeUtils.createQrCode(QRContent, 240, Color.BLACK, logo);
                                            FileOutputStream fos = new FileOutputStream(f);
                                            Qrimage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                            fos.flush();
                                            fos.close();
                                            qc_iv.setImageBitmap(Qrimage);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showQrImage(filePath);
                                }
                            }
                        }
                        break;
                    }
                    // 举报说明
                    case 96:
                        // Report note reply: element 0 is HTML rendered into tvReport, which then
                        // becomes visible with the arrow pointing up.
                        JSONArray arr = (JSONArray) message.obj;
                        if (arr != null) {
                            String info = arr.optString(0, "");
                            tvReport.setText(Html.fromHtml(info));
                            tvReport.setVisibility(View.VISIBLE);
                            ivReportArrow.setImageResource(R.drawable.ic_arrow_up);
                        }
                        break;
                    // Any other what value shows a failure toast.
                    default:
                        ToastUtils.show("获取服务码失败失败。");
                        break;
                }
            }
        }
    };

    @Override
    public void initImmersionBar() {
        ImmersionBarHelper bar = ImmersionBarHelper.with(this);
        bar.titleBar(R.id.toolbar);
        bar.statusBarDarkFont(true);
        bar.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Items go in this order: about, then the WeChat or email entry, then the service-code
        // entry. The adapter picks icons and click behaviour by these titles.
        ArrayList<MenuItem> items = new ArrayList<>();
        MenuItem item;
        item = new MenuItem();
        item.setTitle("关于我们");
        item.setDesc("");
        // A non-empty value marks an activity class name, which the adapter's click handler loads
        // through Class.forName.
        item.setValue("com.quaderel.xxyyzrpd.user.AboutUsActivity");
        items.add(item);

        // Email mode hides the WeChat block and sends no QR request, so message 155 never arrives
        // to change the title. Otherwise the reply fills in the title and the image.
        if (MyApplication.appConfig.useEmail) {
            llWX.setVisibility(View.GONE);
            m_useritemwx = new MenuItem();
            m_useritemwx.setTitle(getString(R.string.contact_email));
            m_useritemwx.setDesc("");
            items.add(m_useritemwx);
        } else {
            llWX.setVisibility(View.VISIBLE);
            m_useritemwx = new MenuItem();
            m_useritemwx.setTitle("客服微信公众号：");
            m_useritemwx.setDesc("");
            items.add(m_useritemwx);
            ApiClient.getInstance(ServiceCodeHandler).requestQrCode();
        }

        m_useritemservice = new MenuItem();
        m_useritemservice.setTitle("点击并复制服务码");
        m_useritemservice.setDesc("");
        items.add(m_useritemservice);

        listViewAdapter = new UserCenterAdapter(this, items);
        listview.setAdapter(listViewAdapter);
    }

    @Override
    public void setListener() {
        super.setListener();
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts collapsed. Collapsing is local, but each expand sends a fresh getHtml request,
        // and only its reply (message 96) makes the text visible.
        tvReport.setVisibility(View.GONE);
        llReport.setOnClickListener(view -> {
            if (tvReport.getVisibility() == View.VISIBLE) {
                tvReport.setVisibility(View.GONE);
                ivReportArrow.setImageResource(R.drawable.ic_arrow_down);
            } else {
                ApiClient.getInstance(ServiceCodeHandler).getHtml(getString(R.string.file_report));
            }
        });
    }

    private void showQrImage(String filePath) {
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        qc_iv.setImageBitmap(bm);
    }

    // The canonical directory path gets a trailing separator, so a sibling such as filesX fails
    // the prefix test. The directory itself also fails, since its own path lacks that separator.
    // Canonical paths resolve .. segments before comparing. If either path cannot be resolved, the
    // file counts as outside.
    private boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    // Holds the four child views of one row so that a recycled row skips the findViewById lookups.
    public static class ItemViewHolder {
        public ImageView iconView;
        public TextView nameText;
        public TextView subText;
        public TextView extraText;

        public ItemViewHolder(TextView nameText, TextView subText, TextView extraText, ImageView iconView) {
            this.nameText = nameText;
            this.subText = subText;
            this.extraText = extraText;
            this.iconView = iconView;
        }
    }
    // Renders the list built in onCreate, whose items are the same objects the handler changes.
    public class UserCenterAdapter extends BaseListAdapter<MenuItem> {
        public UserCenterAdapter(Context context, ArrayList<MenuItem> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A new row is inflated and its holder stored in the tag. A recycled row takes its
            // holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.userceter_list_item, parent, false);
                TextView nameText = convertView.findViewById(R.id.tv);
                TextView subText = convertView.findViewById(R.id.tv2);
                TextView extraText = convertView.findViewById(R.id.tv3);
                ImageView iconView = convertView.findViewById(R.id.icon_iv);
                holder = new ItemViewHolder(nameText, subText, extraText, iconView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            MenuItem item = dataList.get(position);

            // The title goes into subText, and as name into nameText; the branches below compare
            // names against the same strings used as titles.
            holder.subText.setText(item.getTitle());
            // Every item built in onCreate gets an empty desc rather than null, so extraText stays
            // visible but blank until a service code arrives.
            if (item.getDesc() != null) {
                holder.extraText.setText(item.getDesc());
                holder.extraText.setVisibility(View.VISIBLE);
            } else {
                holder.extraText.setVisibility(View.GONE);
            }

            String name = item.getTitle();

            if (item.getTitle().equals("关于我们")) {
                holder.nameText.setText(name);
                holder.iconView.setImageResource(R.mipmap.user_us);
            } else if (item.getTitle().contains("客服微信公众号")) {
                Spannable spannableString = new SpannableString(name);
                spannableString.setSpan(
                        new RelativeSizeSpan(1.1F),
                        8,
                        name.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        8,
                        name.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                        8,
                        name.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.nameText.setText(spannableString);
                holder.iconView.setImageResource(R.mipmap.user_lx);
            } else if (item.getTitle().equals("点击并复制服务码")) {
                holder.nameText.setText(name);
                holder.iconView.setImageResource(R.mipmap.user_service);
            } else if (item.getTitle().contains("客服邮箱")) {
                holder.nameText.setText(name);
                holder.iconView.setImageResource(R.mipmap.user_lx);
            } else {
                holder.nameText.setText(name);
                holder.iconView.setImageResource(R.mipmap.user_app);
            }

            // The listener captures this call's item, so a recycled row gets a fresh listener
            // bound to the item it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String target;
                        boolean bBuiltIn = false;
                        // A value (an activity class name) takes precedence over a code (opened as
                        // a URI with ACTION_VIEW). With neither, only the service-code entry acts,
                        // requesting the code that comes back as message 126. Other entries, such
                        // as the email entry, do nothing.
                        if (item.getValue() != null && !item.getValue().equals("")) {
                            // 内置的Activity类。
                            bBuiltIn = true;
                            target = item.getValue();
                        } else if (item.getCode() != null && !item.getCode().equals("")) {
                            target = item.getCode();
                        } else if (item.getTitle().equals("点击并复制服务码")) {
                            ApiClient.getInstance(ServiceCodeHandler).requestServiceCode();
                            return;
                        } else {
                            return;
                        }

                        Class<?> cls;
                        if (bBuiltIn) {
                            cls = Class.forName(target);
                            startActivity(new Intent(ContactUsActivity.this, cls));
                        } else {
                            Uri uri = Uri.parse(target);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }
    }
}
