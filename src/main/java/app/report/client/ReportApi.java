package app.report.client;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface ReportApi {
    /**
     * Blocks until a result arrives or the wait times out. A null request yields null.
     */
    DataReportResult reportData(DataReportRequest request) throws InterruptedException;
    /**
     * False when the log is empty or the call fails.
     */
    boolean logCollect(String log) throws JSONException;
}
