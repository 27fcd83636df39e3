/*
 * Plays a coin burst on a set of ImageViews. init must come first: it gives every view the same
 * cached "Common" image, and runAnimations returns at once without it. Each run starts a move,
 * rotate and fade set on every view, with the rotations fanned over half a circle. Only the last
 * view's set reports back here. That end either starts another run with smaller horizontal offsets
 * while repeats remain, or hides the views and forwards the end event to the caller's listener.
 */
package com.quadedor.dreamlife.ui;

import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.quadedor.dreamlife.driver.resource.ResourceManager;

public class FireworkAnimation implements Animation.AnimationListener
{
  /**
   * Number of extra runs still to play after the current one; each end of a run uses one.
   */
  private int repeatCount = 0;
  private ResourceManager resourceManager;
  private ImageView[] coinAnimations;
  private Animation.AnimationListener iListener;
  private String imageName;
  public FireworkAnimation(ResourceManager rm, String imageName, Animation.AnimationListener listener)
  {
    resourceManager = rm;
    iListener = listener;
    this.imageName = imageName;
  }
  
  public void init(ImageView[] imageArray)
  {
    coinAnimations = imageArray;
    for (int i = 0; i < coinAnimations.length; i++)
      coinAnimations[i].setBackgroundDrawable(resourceManager.getBitmapDrawableCached(this.imageName, "Common"));
  }
  
  public void hideAnimations()
  {
    if(coinAnimations != null)
    	for (int i = 0; i < coinAnimations.length; i++)
    		coinAnimations[i].setVisibility(View.GONE);    	
  }
  
  public void setRepeatCount(int count)
  {
    repeatCount = count;
  }
    
  public void runAnimations(int fromXDelta, int toXDelta,int fromYDelta, int toYDelta)
  {
    if(coinAnimations == null || coinAnimations.length ==0)
      return;
    
    // Taken from the first view only and used only in the log.
    float cx = coinAnimations[0].getLeft();
    float cy = coinAnimations[0].getTop();
    
    float or = 0f;
    float nr = 1f;
    
    // Durations in milliseconds: the move takes 500, the rotation 100 and the fade 1200, so the
    // coins keep fading after they stop moving.
    int trd = 500;
    int rrd = 100;
    int trsd = 1200;
    
    float px = 50;
    float py = -50;
    
    
    Log.d("FireworkAnimation", 
        String.format("x=%1$s, y=%2$s, width=%3$s, height=%4$s", fromXDelta, toXDelta,fromYDelta, toYDelta) );
    Log.d("FireworkAnimation", 
        String.format("cx=%1$s, cy=%2$s", cx, cy) );
    
    // coins fan out over a half circle
    int spreadAngle = 180;
    int count = coinAnimations.length;
    // Integer division spreads the angles. For example, with 4 coins dr is 45 and the start is
    // -45, so the coins rotate to -45, 0, 45 and 90 degrees.
    int dr = spreadAngle/count;
    int startAngle = -90 + dr;
    TranslateAnimation t;
    RotateAnimation r;
    AlphaAnimation a;    
    for (int i = 0; i < count; i++)
    {
      AnimationSet ans = new AnimationSet(true);      
      // The Y deltas are negated, so positive arguments move the coins upward, e.g. 10 and 100
      // become -10 and -100.
      t = new TranslateAnimation(fromXDelta, toXDelta,-fromYDelta, -toYDelta);
      t.setDuration(trd);
      t.setZAdjustment(TranslateAnimation.ZORDER_TOP);
      ans.addAnimation(t);
      
      // left half pivots to the left, right half to the right
      r = new RotateAnimation(0, dr*i+startAngle, i<count/2.0f ? -px : px, py);
      r.setDuration(rrd);
      ans.addAnimation(r);
            
      a = new AlphaAnimation(nr, or);
      a.setDuration(trsd);
     
      ans.addAnimation(a);
            
      AccelerateDecelerateInterpolator adi = new AccelerateDecelerateInterpolator();
      ans.setInterpolator(adi);
      ans.reset();
      
      // Only the last coin's set reports its end, so onAnimationEnd runs once per burst instead of
      // once per coin.
      if (i == count -1)
        ans.setAnimationListener(this);
      
      //set visible here
      coinAnimations[i].setVisibility(View.VISIBLE);
      coinAnimations[i].bringToFront();
      // Clearing first lets a repeat restart a coin that may still hold its earlier animation.
      coinAnimations[i].clearAnimation();
      coinAnimations[i].startAnimation(ans);
    }
    
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    if (repeatCount > 0)
    {
      repeatCount--;
      // For example, with a repeat count of 2, the follow-up runs use x offsets of 20 and then 0,
      // both with Y from 10 to 100, before the coins are hidden.
      runAnimations(repeatCount*20, repeatCount * 20,10,100);
    }
    else
    {
      hideAnimations();
      // The caller's listener gets the end event only after the last repeat, together with the
      // final Animation object.
      if(iListener != null)
        iListener.onAnimationEnd(animation);
    }
    
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
  
  /**
   * Releases the drawable callbacks of each coin view; it does nothing if init was never called.
   */
  public void releaseAnimationResources(){
	if(coinAnimations != null)
    for(int i=0;i<coinAnimations.length;i++)
    resourceManager.releaseCallBacksOfDrawables(coinAnimations[i]);
  }

}
