package com.quadedor.dreamlife.apihandlers;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.apihandlers.listners.BatchResponseConListner;
import com.quadedor.dreamlife.batch.Batch;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.database.handler.BatchDBHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps API requests in a local DB table and posts them together to "/batch" on a repeating timer.
 * There is one instance per process.
 */
public class BatchApi {
    private static BatchApi batchApi = null;
    private Context context = null;
    /**
     * This is set when a send starts. It is cleared on every path in sendBatch that does not start
     * the request. Once the request is started it stays true, so no new send begins until
     * something resets it.
     */
    public static boolean isSendingBatch = false;
    public static boolean isRelationshipOnBack = false;
    private DreamLifeConfig config = null;
    /**
     * Used when the game setting is 0 or less. It caps the rows read per send.
     */
    private int maxBatchRequestSize = 20;
    /**
     * This is in milliseconds. It is used when the game setting is 0 or less.
     */
    private int batchRequestInterval = 60000;
    private String TAG = "BatchApi";
    private Timer batchTimer = null;
    private TimerTask batchTask = null;

    private BatchApi(Context context){
        this.context = context;
        config = DreamLifeConfig.getInstance(context);
    }

    /**
     * The first caller's context is kept for the life of the instance. Contexts passed later are
     * ignored.
     */
    public static BatchApi getInstance(Context context){
        if(batchApi == null){
            batchApi = new BatchApi(context);
        }
        return batchApi;
    }

    /**
     * Adds the BatchObject In the DB Only
     * @param batchObject
     */
    public synchronized void addInBatch(Batch batchObject){
        if(batchObject != null){
            BatchDBHandler batchDBHandler = new BatchDBHandler(context);
            batchDBHandler.insertBatch(batchObject.getBody(), batchObject.getRelativeUrl(), batchObject.getTimeStamp(),
                    batchObject.getMethod());
            Log.d(TAG, "request added in batch");
        }else{
            Log.d(TAG, "batch Object is Null Not Added in the Batch");
        }
    }

    /**
     * Contains the logic to send the batch to server from batch db
     * first we fetch the batch data from the DB
     * Then we form the Request body for batch api
     */
    public void sendBatch(){
        Log.d(TAG, "SendBatch Called");
        //Check if Batch being send to server condition
        if(!isSendingBatch && DreamLifeConfig.getInstance(context).isApiReady()){
            // This is set before the network and data checks, which is why each early return below
            // has to reset it.
            isSendingBatch = true; // Make it true as sending started

            //Check if Network is available or not
            if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()){
                Log.d(TAG, "Not Connected to Network. Unable to Send game updates");
                isSendingBatch = false; //Make it False as sending ended
                if(isRelationshipOnBack){
                    isRelationshipOnBack = false;
                }
                return;
            }

            // Fetch Batch Data from the batchTable from the DB
            BatchDBHandler batchDBHandler = new BatchDBHandler(context);
            // Reads at most maxBatchRequestSize rows, which is 20 unless the settings override it.
            ArrayList<Batch> batchList = batchDBHandler.getBatchData(maxBatchRequestSize);
            if(batchList.size() <= 0){ //Check if List Found nothing then return
                Log.d(TAG, "Batch List returned from DB is of Size Zero");
                isSendingBatch = false; //Make it False as sending ended
                if(isRelationshipOnBack){
                    isRelationshipOnBack = false;
                }
                return;
            }

            //Here we will form the batch RequestBody to read into batch api
            String batchRequestBody = formBatchBody(batchList);

            if(batchRequestBody == null){ // Check if RequestBody is Null Means there is some problem forming the batch request Body
                Log.d(TAG, "batch requestBody is NUll not calling batch api");
                isSendingBatch = false; //Make it False as sending ended
                if(isRelationshipOnBack){
                    isRelationshipOnBack = false;
                }
            }else{
                Log.d(TAG, batchRequestBody);
                HttpConnection batchCallCon = new HttpConnection(context, new BatchResponseConListner(context),
                        "/batch", "POST", batchRequestBody,
                        config.getGameUser().getUserId(), config.getGameUser().getUserToken(), null, 99);
                batchCallCon.startAsyncConnection();
            }
        }
    }

    /**
     * It will Read the batchObject List and form a Json of array this batchObjects which further will be
     * used as a raw body to read into batch api
     * @param batchList
     * @return
     */
    private String formBatchBody(ArrayList<Batch> batchList) {
        // Returns null only if wrapping the array fails. Entries that fail to convert are dropped,
        // so the array can be shorter than batchList, or even empty.
        String returnString = null;
        JSONObject wrapJson = new JSONObject();
        JSONArray batchJsonArray = new JSONArray();
        for(int i = 0; i < batchList.size(); i++){
            JSONObject tempJson = batchJsonFromBatchObj(batchList.get(i));
            if(tempJson != null){
                Log.d(TAG, "BatchObject Added = " + tempJson.toString());
                batchJsonArray.put(tempJson);
            }
        }
        try {
            wrapJson.put("batch", batchJsonArray);
            returnString = wrapJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnString;
    }

    /**
     * Converts Batch Class Object to JSON Object To be read in To batch api
     * @param batch
     * @return
     */
    private JSONObject batchJsonFromBatchObj(Batch batch) {
        // Null or empty fields and non-positive timestamps are left out rather than sent empty. A
        // JSONException turns the whole entry into null, and the caller skips it.
        JSONObject batchJson = new JSONObject();
        try {

            String temp = batch.getMethod();
            if(!DreamLifeUtils.isStringEmptyOrNull(temp)){
                batchJson.put("method", temp);
            }

            temp = batch.getBody();
            if(!DreamLifeUtils.isStringEmptyOrNull(temp)){
                batchJson.put("body", temp);
            }

            temp = batch.getRelativeUrl();
            if(!DreamLifeUtils.isStringEmptyOrNull(temp)){
                batchJson.put("relative_url", temp);
            }

            temp = batch.getRequestId();
            if(!DreamLifeUtils.isStringEmptyOrNull(temp)){
                batchJson.put("request_id", temp);
            }

            long tempLong = batch.getTimeStamp();
            if(tempLong > 0){
                batchJson.put("time_stamp", tempLong);
            }

        } catch (JSONException e) {
            batchJson = null;
            e.printStackTrace();
        }
        return batchJson;
    }

    public void startBatchTimer(){
        Log.d(TAG, "BatchTimer Started");

        // The first run is immediate, with delay 0. After that it runs every batchRequestInterval.
        batchTimer = new Timer();
        batchTask = new TimerTask(){

            @Override
            public void run() {
                sendBatch();
            }
        };
        // The setting is in seconds, so 30 gives 30000 ms. Settings are read only when the timer
        // starts.
        int temp = config.getGameSetting().getBatchRequestInterval() * 1000; // Converting to milliseconds
        if(temp > 0){
            batchRequestInterval = temp;
        }

        temp = config.getGameSetting().getBatchRequestSize();
        if(temp > 0){
            maxBatchRequestSize = temp;
        }

        // Fixed-rate scheduling runs delayed executions back to back to catch up. sendBatch
        // returns at once while a send is in flight.
        batchTimer.scheduleAtFixedRate(batchTask, 0, batchRequestInterval);
    }

    public void stopBatchTimer(){
        if(batchTimer != null){
            // Stops future runs. A run already in progress finishes.
            batchTimer.cancel();
            batchTimer = null;
        }
    }

    /**
     * Turns a timed-out connection into a batch entry so the request is retried by the batch
     * timer.
     */
    public synchronized void addInBatchOnTimeOut(HttpConnection conn){
        Batch batchObject = new Batch();
        batchObject.setMethod(conn.getRequestMethod());

        String tempString =  conn.getOtherParam();
        if(!DreamLifeUtils.isStringEmptyOrNull(tempString)){
            StringBuilder stringBuilder = new StringBuilder(tempString);
            // The first character of otherParam, the separator, becomes '?'. For example,
            // "/contests/vote/5" with "&hot=1" becomes "/contests/vote/5?hot=1".
            stringBuilder.setCharAt(0, '?');
            batchObject.setRelativeUrl(conn.getRelativePath() + stringBuilder.toString());
        } else {
            batchObject.setRelativeUrl(conn.getRelativePath());
        }

        tempString =  conn.getRequestBodyStr();
        if(!DreamLifeUtils.isStringEmptyOrNull(tempString)){
            batchObject.setBody(tempString);
        }

        // Records the time of queueing, not the time of the original request.
        batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
        BatchApi.getInstance(context).addInBatch(batchObject);
    }
}
