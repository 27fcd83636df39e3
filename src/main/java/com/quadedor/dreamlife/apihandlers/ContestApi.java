/*
 * Sends contest votes to the server and shows or hides a loading dialog from any thread. vote
 * either starts an async PUT through HttpConnection or, with no network, queues the same request
 * in BatchApi for a later batch send. The two dialog Runnables are posted to a main-looper
 * Handler, and the isProgressVisible flag pairs each show with one hide.
 */
package com.quadedor.dreamlife.apihandlers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadedor.dreamlife.apihandlers.listners.ContestVoteConListner;
import com.quadedor.dreamlife.batch.Batch;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.DreamLifeGameConstants;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.flurry.android.FlurryAgent;

import java.util.Calendar;

/**
 * This Class Contains the Contest API call methods like vote
 * 
 */
public class ContestApi {
    
    /**
     * Lazily created single instance; it keeps the Context from the first getInstance call.
     */
    private static ContestApi contestApi = null;

    private Context context = null;
    
    private ProgressDialog progressDialog;
    
    private Handler handler = null;
    
    private DreamLifeConfig config;
    

    /**
     * Builds a centered loading image and swaps it in as the dialog's whole content view.
     */
    private Runnable showProgressDialog = new Runnable() {
        
        @Override
        public void run() {
            ImageView loadingImageView = new ImageView(context);
            RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(DreamLifeGameConstants.LoadingLayoutParameters.width, DreamLifeGameConstants.LoadingLayoutParameters.height);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingImageView.setBackgroundDrawable(ResourceManager.getInstance(context).getBitmapDrawableCached(
                                                                                        "loading_popup", "Common"));
            // Indeterminate and not cancelable, so only hideProgressDialog closes it.
            progressDialog =  ProgressDialog.show(context, "", "", true, false);
            progressDialog.setContentView(loadingImageView, lp);
        }
    };
    
    private Runnable hideProgressDialog = new Runnable() {
        
        @Override
        public void run() {
            // progressDialog is set by the show Runnable, which the Handler runs first because it
            // was posted earlier.
            progressDialog.cancel();
        }
    };
    
    /**
     * Set on the caller's thread before posting, so repeated show or hide calls post nothing
     * extra.
     */
    private boolean isProgressVisible = false;
    
    private ContestApi(Context context){
        this.context = context;
        config = DreamLifeConfig.getInstance(context);
        // The main looper makes the dialog Runnables run on the UI thread.
        handler = new Handler(context.getMainLooper());
    }

    public static ContestApi getInstance(Context context){
        if(contestApi == null){
            contestApi = new ContestApi(context);
        }

        return contestApi;
    }

    public void vote(String userId, boolean bHot){
        FlurryAgent.logEvent("vote");
        StringBuilder other_param = null;
        // For example, bHot true gives "&hot=1".
        if (bHot){
            other_param = new StringBuilder("&hot=1");
        }else{
            other_param = new StringBuilder("&hot=0");
        }

        Log.d("test","calling vote api");
        if(!DreamLifeUtils.getInstance(context).isNetworkAvailable()){
        	// No network: queue the vote in the batch instead
        	Batch batchObject = new Batch();
            batchObject.setMethod("PUT");
            // substring(1) drops the leading '&', giving "/contests/vote/42?hot=1" for user 42.
            // That is the same URL shape addInBatchOnTimeOut builds.
            batchObject.setRelativeUrl("/contests/vote/"+userId+"?"+other_param.substring(1));
            batchObject.setTimeStamp(Calendar.getInstance().getTimeInMillis());
            BatchApi.getInstance(context).addInBatch(batchObject);
        } else {
	        // Online path: no body, and the '&'-prefixed parameter is passed to HttpConnection as
	        // is.
	        HttpConnection voteCon = new HttpConnection(context,new ContestVoteConListner(context),"/contests/vote/"+userId,
	                "PUT",null,config.getGameUser().getUserId(),
	                config.getGameUser().getUserToken(),other_param.toString(),99);
	        voteCon.startAsyncConnection();
        }
    }
    
    public void showProgressDialog(){
        if(!isProgressVisible){
            isProgressVisible = true;
            handler.post(showProgressDialog);
        }
    }
    
    /**
     * Does nothing if no show is pending.
     */
    public void hideProgressDialog(){
        if(isProgressVisible){
            isProgressVisible = false;
            handler.post(hideProgressDialog);
        }
    }
}
