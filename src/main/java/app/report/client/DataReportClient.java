package app.report.client;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import app.sdk.security.common.util.ReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide report client. Results pass between threads through one static slot, so only one
 * reportData call should be in flight at a time.
 */
public class DataReportClient implements ReportApi {

    public static DataReportClient instance = null;
    public static volatile DataReportResult lastResult = null;

    public w rpcClient = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;

    /**
     * Both service proxies are built from the same RPC client and the same options carrying the
     * key.
     */
    public DataReportClient(Context context, String apiKey) {
        aa rpcClientOptions = new aa();
        rpcClientOptions.a(apiKey);

        this.rpcClient = new h(context);
        this.bugTrackService = rpcClient.a(BugTrackMessageService.class, rpcClientOptions);
        this.dataReportService = rpcClient.a(DataReportService.class, rpcClientOptions);
    }

    /**
     * Synchronized so concurrent first calls build one client. Later calls keep the first context
     * and key and ignore the new ones.
     */
    public synchronized static DataReportClient getInstance(Context context, String apiKey) {
        if (instance == null) {
            instance = new DataReportClient(context, apiKey);
        }
        return instance;
    }

    public static DataReportService getDataReportService(DataReportClient client) {
        return client.dataReportService;
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }

    public static DataReportResult setLastResult(DataReportResult lastResult) {
        DataReportClient.lastResult = lastResult;
        return lastResult;
    }

    @Override
    public DataReportResult reportData(DataReportRequest request) throws InterruptedException {
        if (request == null) {
            return null;
        }
        if (this.dataReportService != null) {
            // Cleared before the worker starts, so a result left from an earlier call cannot end
            // this wait early.
            setLastResult(null);
            new Thread(new UploadTask(this, request)).start();
            // 轮询等待上传结果，最长约300秒
            int i = 300000;
            while (getLastResult() == null && i >= 0) {
                Thread.sleep(50);
                i -= 50;
            }
        }
        return getLastResult();
    }

    @Override
    public boolean logCollect(String log) throws JSONException {
        // Empty input is rejected before any network call.
        if (ReportUtils.isEmpty(log)) {
            return false;
        }
        if (bugTrackService != null) {
            String ret = null;
            // A thrown call leaves ret null, which turns into a false return rather than an
            // exception.
            try {
                ret = bugTrackService.logCollect(ReportUtils.encrypt(log));
            } catch (Throwable e) {
            }
            if (!ReportUtils.isEmpty(ret)) {
                // Parse or cast errors in the reply propagate. A reply without a success key
                // throws JSONException.
                JSONObject jsonObject = new JSONObject(ret);
                return (Boolean) jsonObject.get("success");
            }
        }
        return false;
    }
}
