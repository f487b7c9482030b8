package app.report.client;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import app.sdk.security.common.util.ReportUtils;

/**
 * Runs one report call off the caller's thread and hands its outcome back through the shared
 * static last result, which reportData polls.
 */
public class UploadTask implements Runnable {

    public final DataReportClient client;
    public final DataReportRequest request;

    public UploadTask(DataReportClient client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            //异步调用
            DataReportResult result = DataReportClient.getDataReportService(this.client).reportData(request);
            DataReportClient.setLastResult(result);
        } catch (Throwable e) {
            // A failed call still stores a non-null result, so the polling caller stops waiting
            // and sees success false with the error text.
            DataReportResult failed = new DataReportResult();
            failed.success = false;
            failed.resultCode = "static data rpc upload error, " + ReportUtils.formatError(e);
            DataReportClient.setLastResult(failed);
            ReportUtils.formatError(e);
        }
    }
}
