package com.quadedor.dreamlife.surface.partyvenusurface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.driver.common.IGameHandler;
import com.quadedor.dreamlife.driver.scene.Scene;
import com.quadedor.dreamlife.driver.touch.GameObjectsTouchListener;
import com.quadedor.dreamlife.driver.touch.events.GameObjectsTouchEvent;
import com.quadedor.dreamlife.driver.touch.handlers.IGameObjectsTouchHandler;
import com.quadedor.dreamlife.ui.PartyStrangerInteractionScene;
import com.quadedor.dreamlife.ui.partyvenu.PartyVenuDialog;

import java.util.ArrayList;

/**
 * A horizontally draggable party venue drawn by its own thread. Touches go first to the players'
 * listener, and go to the drag handler only if no player handled them.
 */
public class PartyVenuSurface extends SurfaceView  implements IGameObjectsTouchHandler,SurfaceHolder.Callback{
    Context context = null;
    /** 
     * drag limits, [0 - 658]
     * it is the values across which surface can move
     * in current scenario of movement of background maximum and minimum limits of a surface  
     */
    private float minDragLimit = 0, maxDragLimit = 658;
    private Point position = null;
     /** Control flag to update the surface View*/
    public boolean isPartyVenueInvalidated = false;
    private Scene partyScene = null;
    private PartyVenueSurfaceTouch myTouch = null;
    private PartyVenuSurfaceThread partyVenuSurfaceThread = null;
    private GameObjectsTouchListener touchListener = null;
    private GameObjectsTouchEvent touchEvent = null;
    private ArrayList<IGameHandler> otherPlayers = null;
    private PartyVenuDialog partyVenuDialog = null;
    
    public PartyVenuSurface(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        otherPlayers = new ArrayList<IGameHandler>();
        touchListener = new GameObjectsTouchListener();
    }       
    
	@Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {      
    }
    
	@Override
    public void surfaceCreated(SurfaceHolder holder) { 
        if(partyScene == null){
            partyScene = new Scene(context);
        }
        if(myTouch == null){
            myTouch = new PartyVenueSurfaceTouch();
        }
        
        if(touchListener == null){
        	touchListener = new GameObjectsTouchListener();
        }
        // The scene is rebuilt when its child count differs from the player list, or when the
        // touch list is empty (surfaceDestroyed clears it). The first two entries are drawn but not
        // touchable; every later entry also gets touch handling.
        int count = 0;
        if(otherPlayers != null && !otherPlayers.isEmpty())
        {
        	count = otherPlayers.size();
        	if(partyScene.getChildren().size() != count || touchListener.getChildren().isEmpty()){
        		partyScene.getChildren().clear();
        		for(int index = 0; index < count; index++)
        		{
        			if((index == 0) || (index == 1))
        			{
        				addObject(otherPlayers.get(index),false);
        			}else
        			{
        				addObject(otherPlayers.get(index), true);
        			}
        		}
        	} 
        }
        // A fresh thread is started on every surface creation because surfaceDestroyed ends the
        // previous one.
        partyVenuSurfaceThread = new PartyVenuSurfaceThread(getHolder(),this);
        partyVenuSurfaceThread.setRunning(true);
        partyVenuSurfaceThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stop the loop, then wait for the thread to exit so nothing draws after the surface is
        // gone.
        partyVenuSurfaceThread.setRunning(false);
        try {
        	partyVenuSurfaceThread.join();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        touchListener.getChildren().clear();
    }
    
    public void drawOnSurface(){
        Canvas canvas = null;
        SurfaceHolder surfaceHolder = getHolder();
        try {
            canvas = surfaceHolder.lockCanvas(null);
            synchronized (surfaceHolder) {
                onDraw(canvas);
            }
        } finally {
            // do this in a finally so that if an exception is thrown during the above, we don't leave the Surface in an inconsistent state
            if (canvas != null) {
            	surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
    
    // called when canvas is drawn
    public void onDraw(Canvas canvas){
    	try{
	        // The hide request is consumed once. That pass hides and drops the dialog and draws
	        // nothing.
	        if (GameFlags.hidePartyVenu)
	        {
	        	GameFlags.hidePartyVenu = false;
	        	if(partyVenuDialog != null)
	        	{
	        		partyVenuDialog.hide();
	        		partyVenuDialog = null;
	        	}
	        }else
	        {
	        	if((partyScene != null) && (canvas != null)){
	                partyScene.update();
	                // The canvas is cleared to transparent instead of a solid colour, so whatever
	                // lies behind the surface shows through.
	                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
	                partyScene.onDraw(canvas);
	            }
	        }
    	}catch (Exception e) {
    		// Draw errors are logged as an event rather than thrown, so one bad frame does not end
    		// the render loop.
    		FlurryEvents.LogEvent("PartyVenuSurface", "e", e.getMessage());
		}
    }
   /**
    * This is used to add new Object to the list
    * @param child
    */
    public void addObject(IGameHandler child, boolean isAddObject){
        if(partyScene == null){
            partyScene = new Scene(context);
        }
        if(touchListener == null){
        	touchListener = new GameObjectsTouchListener();
        }
        // Every child is drawn. Only those added with true can receive touches.
        if(isAddObject)
        {
        	touchListener.add(child);
        }
        partyScene.addChildObject(child);
    }
    /**
     * Make a scene get that contains all the objects
     * @return partyScene
     */
    public Scene getPartyScene() {
        return partyScene;
    }
    /**
     * @param partyScene the partyScene to set
     */
    public void setPartyScene(Scene partyScene) {
        this.partyScene = partyScene;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouchHandled = true;
        // While the venue is hidden, events are still reported as handled but reach no object.
        if(GameFlags.isPartyVenuShowing)
        {
        	touchEvent = null;
        	touchEvent = new GameObjectsTouchEvent();
        	touchEvent.setMotionEvent(event);
        	isTouchHandled = onTouchEvent(touchEvent);
        }
        return isTouchHandled;
    }
    /**
     * <p>
     * Gets a message each time screen is touched and has to be analyzed
     * for the event type for each time screen is touched
     * it pass the message to all the objects in the Scene
     * the object which reacts first prevents for other objects 
     * to respond to the touch
     * </p>
     */
    @Override
    public boolean onTouchEvent(GameObjectsTouchEvent touchEvent) {
    	boolean istouchHandled = false;
        if(touchListener != null)
        {
            istouchHandled = touchListener.onTouchEvent(touchEvent);
        }
        if(!istouchHandled && (myTouch != null)){
            istouchHandled = myTouch.onTouchEvent(touchEvent); 
        }
        return istouchHandled;
    }
    
    private class PartyVenueSurfaceTouch implements IGameObjectsTouchHandler{
        PointF difftouch = new PointF();
        float pointX = 0, touchX = 0;
        int action;
        @Override
        public boolean onTouchEvent(GameObjectsTouchEvent touchEvent) {
        	boolean isTouchHandled = true;
            if(GameFlags.isTogglingPartyVenue || PartyStrangerInteractionScene.isStrangerInterSceneVisible)
            {
            	// ignore touches while the venue is toggling or a stranger interaction is shown
            	return false;
            }
            MotionEvent motionEvent = touchEvent.getMotionEvent();
            action = motionEvent.getAction();
            // The finger x is recorded so each move is measured from the previous point.
            if(MotionEvent.ACTION_DOWN == action){
                touchX = motionEvent.getX();
            }else if(MotionEvent.ACTION_UP == action){
            }else if(MotionEvent.ACTION_MOVE == action){
                // Example: origin x of -100 and a finger moving from 300 to 280 give a step of -20
                // and a target of -120. That lies within -658 to 0, so the step is applied; a step
                // outside that range is dropped.
                difftouch.x = motionEvent.getX() - touchX;
                position =partyScene.getOrigin();
                pointX = position.x + difftouch.x;
                
                if(pointX <= minDragLimit
                		&& pointX >= -maxDragLimit){      	
                	// The origin is an int, so only the whole pixels of the step are applied, and the
                	// finger mark advances by the same amount; the fraction carries into the next move.
                	int step = (int) difftouch.x;
                	position.x += step;
                	touchX += step;
                	isPartyVenueInvalidated = true;
                }else{
                	// A rejected step is dropped: the mark moves to the finger, so the step is not
                	// added to the next one.
                	touchX = motionEvent.getX();
                }
            }else{
            	// Actions other than down, move and up are left unhandled.
            	return false;
            }
            return isTouchHandled;
        }
    }

    /** moves the scene origin to the dragged position */
   public void surfaceMoved(){
           // Needs at least one drag move first, because position stays null until then.
           partyScene.setOrigin(position);
           isPartyVenueInvalidated = false;
   }

   public GameObjectsTouchListener getTouchListener() {
       return touchListener;
   }

   /**
	 * @return the otherPlayers
	 */
	public ArrayList<IGameHandler> getOtherPlayers() {
		return otherPlayers;
	}
  /**
   * sets the list of players shown in the venue
   * @param otherPlayers
   */
   public void addObjectsToList(ArrayList<IGameHandler> otherPlayers){
       // Replaces the list reference. The scene is rebuilt from it on the next surfaceCreated if
       // the counts differ or the touch list is empty.
       this.otherPlayers = otherPlayers;
   }
	/**
	 * This method is used to set the otherPlayers
	 * @param otherPlayers the otherPlayers to set
	 */
	public void setOtherPlayers(ArrayList<IGameHandler> otherPlayers) {
		this.otherPlayers = otherPlayers;
	}
	/**
	 * This method is used to get the partyVenuDialog
	 * @return the partyVenuDialog
	 */
	public PartyVenuDialog getPartyVenuDialog() {
		return partyVenuDialog;
	}
	/**
	 * This method is used to set the partyVenuDialog
	 * @param partyVenuDialog the partyVenuDialog to set
	 */
	public void setPartyVenuDialog(PartyVenuDialog partyVenuDialog) {
		this.partyVenuDialog = partyVenuDialog;
	}
	/**
	 * This method is used to get the partyVenuSurfaceThread
	 * @return the partyVenuSurfaceThread
	 */
	public PartyVenuSurfaceThread getPartyVenuSurfaceThread() {
		return partyVenuSurfaceThread;
	}
	/**
	 * This method is used to get the maxDragLimit
	 * @return the maxDragLimit
	 */
	public float getMaxDragLimit() {
		return maxDragLimit;
	}
	/**
	 * This method is used to set the maxDragLimit
	 * @param maxDragLimit the maxDragLimit to set
	 */
	public void setMaxDragLimit(float maxDragLimit) {
		this.maxDragLimit = maxDragLimit;
	}
}
