/*
 * Polls a payment-status endpoint in the background every five seconds for one system id, then
 * notifies a callback on the UI thread once polling stops. doInBackground drives isRequestFinish,
 * which retries by calling itself until a stop condition holds. The failTimes and pollingTimes
 * counters are shared across those nested calls. onPostExecute or onCancelled then invokes the
 * callback.
 */
package com.fenbetor.palmhospital.prescent.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.rest.SyncRequestExecutor;
import com.fenbetor.palmhospital.common.LoggorUtil;

public class PollingPayStatusAsyncTask extends AsyncTask <Void,Integer,Integer>{


    private String systemId;
    private PollingSuccessCallback callback;
    /**
     * Counts unsuccessful polls: an HTTP failure or a result other than "success". A sixth failure
     * makes the next check stop polling.
     */
    private int failTimes = 0;
    /**
     * Checked before it is incremented, so at most 61 requests go out. Each follows a 5 s sleep,
     * about five minutes of waiting in all.
     */
    private int pollingTimes = 0;

    public PollingPayStatusAsyncTask(String systemId, PollingSuccessCallback callback) {
        this.systemId = systemId;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // isRequestFinish only returns once a stop condition holds, because each retry is a nested
        // call, so the first call already returns true.
        boolean isFinish = false;
        while (!isFinish){
            isFinish = isRequestFinish();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);

        // The callback fires for every ending, whether a payment status arrived or a limit was
        // reached, so it signals that polling stopped rather than what the status was.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancel also ends in onSuccess. isRequestFinish checks isCancelled before each poll, so
        // polling ends at the next cycle.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private boolean isRequestFinish() {
        // Stop conditions: the task was cancelled, more than 5 failures, or more than 60 requests,
        // e.g. after the 61st request pollingTimes is 61.
        if (isCancelled() || failTimes > 5 || pollingTimes > 60) {
            return true;
        }

        try {
            pollingTimes++;
            // Sleeping before the request spaces polls 5 s apart. An interrupt is only logged, and
            // the request still goes out.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String reqUrl = "http://pay.hospital.example/ylzUP/pay/querystatus?userid=2000&system_id="+systemId;
        LoggorUtil.i("pollingPaymenStatusLog","system url:  "+reqUrl);
        LoggorUtil.i("pollingPaymenStatusLog","失败次数:  "+failTimes);
        StringRequest request = new StringRequest(reqUrl, RequestMethod.POST);
        // The synchronous executor blocks this worker thread until the response arrives.
        Response<String> response = SyncRequestExecutor.INSTANCE.execute(request);
        if (response.isSucceed()){
            LoggorUtil.i("pollingPaymenStatusLog", "result:   "+response.get());
            Gson gson = new Gson();
            ResponseResult responseResult = gson.fromJson(response.get(), ResponseResult.class);
            // A "success" result never increments failTimes, so a long run of status 2 is limited
            // only by pollingTimes.
            if (responseResult.getResult().equals("success")){
                // 状态为2时继续轮询，其余状态结束
                if (responseResult.getStatus() == 2){
                    return isRequestFinish();
                }
                return true;
            }else {
                failTimes++;
                return isRequestFinish();
            }

        }else {
            failTimes++;
            return isRequestFinish();
        }
    }

    /**
     * Gson fills these fields by name from the JSON response body; only result and status are read
     * while polling.
     */
    class ResponseResult{
        private String faildes;
        private String result;
        private int status;

        public String getFaildes() {
            return faildes;
        }

        public void setFaildes(String faildes) {
            this.faildes = faildes;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
    public interface PollingSuccessCallback{
        void onSuccess();
    }

}
