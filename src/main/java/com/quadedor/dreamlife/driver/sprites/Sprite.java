package com.quadedor.dreamlife.driver.sprites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.quadedor.dreamlife.driver.animation.Animation;
import com.quadedor.dreamlife.driver.common.IGameHandler;
import com.quadedor.dreamlife.driver.layers.IContainer;
import com.quadedor.dreamlife.driver.layers.Layer;
import com.quadedor.dreamlife.driver.scene.Scene;
import com.quadedor.dreamlife.driver.touch.events.GameObjectsTouchEvent;
import com.quadedor.dreamlife.driver.touch.handlers.IGameObjectsTouchHandler;
import com.quadedor.dreamlife.driver.touch.listeners.ITouchListener;

/**
 * 
 * Base class to handle Game Objects like Avatars, cards, and other available game objects.
 *
 */
public class Sprite implements IGameHandler, IGameObjectsTouchHandler {
	protected Context context = null;
	protected Bitmap bitmap = null;
	protected float positionX = 0;
	protected float positionY = 0;
	protected float scaleX = 1;
	protected float scaleY = 1;
	protected boolean visible = true; // indicates whether visible or not
	protected int animFrameIndex = 0; // indicates the current sequence of image
									  // in animation sequence
	protected int direction = 1; // indicates direction for this Sprite. Normal
								 // Direction is 1. Typically, use values 1, -1
								 // for Left, and Right
	protected float zOrder = 0; // Indicates the depth of this sprite
	/**
	 * The default of 2 matches none of the anchor cases in updateWorldPosition, so the position is
	 * used unchanged as the top-left corner.
	 */
	protected float anchor = 2; // indicates the position of sprite which is
								// used to position the sprite. Typically, use
								// values 0, 0.5,1 for top-left,
								// center, right.
	protected float angle = 0;// e.g. anchor = 0.5 means the sprite will be
							  // positioned with left and top sides outside of
							  // screen boundary by half of
							  // its width and height respectively;
	protected float animationSpeed = 1; // Ratio to speed up or down the
										// Animation sequence.

	protected Rect rect = null;
	private Paint paint = null;
	protected Bitmap currentBitmap = null;
	protected Animation animation = null;
	protected ITouchListener touchListener = null;
	protected IContainer parentContainer = null;

	/**
	 * Becomes true on the first update that has a bitmap; until then onDraw draws nothing.
	 */
	protected boolean isUpdated = false;
	protected int displayPositionX, displayPositionY;

	/*
	 * Sprite constructor
	 * @param context
	 */
	public Sprite(Context context) {
		this.context = context;
		rect = new Rect();
	}

	/**
	 * 
	 * @param bitmap
	 *            - Resource of the Sprite
	 * @param posX
	 * @param posY
	 * @param z
	 */
	public Sprite(Bitmap bitmap, float posX, float posY, float z) {
		// This constructor leaves context null. A null bitmap is accepted, and the sprite is not
		// drawn until a bitmap is set.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);

		this.bitmap = bitmap;
		this.positionX = posX;
		this.positionY = posY;
		this.zOrder = z;

		if (this.bitmap != null) {
			currentBitmap = this.bitmap;
		}
		animFrameIndex = 0;
		rect = new Rect();
	}

	/**
	 * Getter Returns a Rectangle indicating current Bounding Rectangle of this
	 * Object
	 * 
	 * @return Rect
	 */
	public Rect getRect() {
		return this.rect;
	}

	/**
	 * Setter Sets the current Bounding Rectangle for this object
	 * 
	 * @return void
	 */
	public void setRect(Rect rect) {
		this.rect = rect;
	}

	/**
	 * Getter Returns the direction of this Sprite
	 * 
	 * @return int
	 */
	public int getDirection() {
		return direction;
	}

	/**
	 * Setter Sets the direction of this Sprite
	 * 
	 * @return void
	 */
	public void setDirection(int dir) {
		this.direction = dir;
	}

	/**
	 * Getter Returns the Anchor for this Sprite
	 * 
	 * @return float
	 */
	public float getAnchor() {
		return this.anchor;
	}

	/**
	 * Setter Sets the Anchor for this Sprite. Typically, use values 0, 0.5, or
	 * 1 for Left anchor, center anchor, or right anchors.
	 * 
	 * @return void
	 */
	public void setAnchor(float anchor) {
		// Checked only when assertions are enabled. While they are, the default anchor 2 cannot be
		// set back through this method.
		assert (anchor == 0 || anchor == 0.5 || anchor == 1);
		this.anchor = anchor;
	}

	/**
	 * Getter Returns the parentContainer for this Sprite
	 * 
	 * @return IContainer
	 */
	public IContainer getParentContainer() {
		return parentContainer;
	}

	/**
	 * Setter Sets the parentContainer for this Sprite
	 * 
	 * @param parent
	 * @return void
	 */
	public void setParentContainer(IContainer parent) {
		this.parentContainer = parent;
	}

	/**
	 * Getter Returns the animation speed for this Sprite
	 * 
	 * @return float
	 */
	public float getAnimationSpeed() {
		return animationSpeed;
	}

	/**
	 * Setter Sets the animation speed for this Sprite. Values indicate ratio to
	 * speed up the animation.
	 * 
	 * @return void
	 */
	public void setAnimationSpeed(float animSpeed) {
		this.animationSpeed = animSpeed;
	}

	/**
	 * Getter Returns the zOrder for this Sprite
	 * 
	 * @return float
	 */
	public float getzOrder() {
		return zOrder;
	}

	/**
	 * Setter Sets the zOrder for this Sprite. Indicates the depth of this
	 * Sprite.
	 * 
	 * @return void
	 */
	public void setzOrder(float zOrderlayer) {
		this.zOrder = zOrderlayer;
	}

	/**
	 * Getter Returns Touch Listener for this Sprite
	 * 
	 * 
	 * @return ITouchListener
	 */
	public ITouchListener getTouchListener() {
		return touchListener;
	}

	/**
	 * Setter Sets Touch listener for this Sprite
	 * 
	 * @return void
	 */
	public void setTouchListener(ITouchListener listener) {
		this.touchListener = listener;
	}

	/**
	 * Getter Returns Animation for this Sprite
	 * 
	 * @return Animation
	 */
	public Animation getAnimation() {
		return animation;
	}

	/**
	 * Starts Animation sequence for this Sprite. Setting this Sprite as Parent
	 * for this Animation sequence
	 * 
	 * @parm Animation
	 * 
	 * @return void
	 */
	public void startAnimation(Animation animation) {
		assert (animation != null);
		this.animation = animation;
		animation.setSprite(this);
	}

	/**
	 * Stops the current Animation for this Sprite
	 * 
	 * @return void
	 */
	public void stopAnimation() {
		if (animation != null) {
			animation.onEnd();
		}
	}

	/**
	 * Getter Returns the bitmap of this Sprite
	 * 
	 * @return Bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Setter Sets the bitmap for this Sprite
	 * 
	 * @param bitmap
	 * @return void
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.currentBitmap = this.bitmap;
	}

	/**
	 * Getter Returns Rotation angle of this Sprite
	 * 
	 * @return float
	 */
	public float getAngle() {
		return angle;
	}

	/**
	 * Setter Sets the rotation angle for this Sprite
	 * 
	 * @param angle
	 * @return void
	 */
	public void setAngle(float angle) {
		this.angle = angle;
	}

	/**
	 * Getter Returns the current Scale along X-axis this Sprite
	 * 
	 * @return float
	 */
	public float getScaleX() {
		return scaleX;
	}

	/**
	 * Setter Sets the scaleX for this Sprite
	 * 
	 * @param scaleX
	 * @return void
	 */
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	/**
	 * Getter Returns the current Scale along Y-axis this Sprite
	 * 
	 * @return float
	 */
	public float getScaleY() {
		return scaleY;
	}

	/**
	 * Setter Sets the scaleY for this Sprite
	 * 
	 * @param scaleY
	 * @return void
	 */
	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	/**
	 * Sets the sclale for this Sprite keeping the scales along X-axis and
	 * Y-axis same
	 * 
	 * @param scale
	 * @return void
	 */
	public void setScale(float scale) {
		this.scaleY = scale;
		this.scaleX = scale;
	}

	/**
	 * Getter Returns the width of the bitmap of this Sprite
	 * 
	 * @return float
	 */
	public float getWidth() {
		// Returns the unscaled size of the base bitmap, not of the current animation frame. It
		// needs a non-null bitmap.
		return (float) (this.bitmap.getWidth());
	}

	/**
	 * Getter Returns the height of the bitmap of this Sprite
	 * 
	 * @return float
	 */
	public float getHeight() {
		return (float) (this.bitmap.getHeight());
	}

	/**
	 * Returns the bounding rectangle for this Sprite of type Rectangle
	 * 
	 * @return Rect
	 */
	public Rect getBoundingRect() {
		return this.rect;
	}

	/**
	 * Sets the position of this Sprite along X-axis and Y-axis
	 * 
	 * @param x
	 *            - position along X-axis
	 * @param y
	 *            - position along Y-axis
	 * @return void
	 */
	public void setPosition(float x, float y) {
		this.positionX = x;
		this.positionY = y
		;
		// Only setPosition recomputes the display position at once; setPositionX and setPositionY
		// take effect on the next update.
		updateWorldPosition();
	}

	/**
	 * Getter Returns Visibility state of this Sprite
	 * 
	 * @return boolean
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Setter Sets the Visibility for this Sprite
	 * 
	 * @param visible
	 * @return void
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Getter Returns position along X for this Sprite
	 * 
	 * @return float
	 */
	public float getPositionX() {
		return positionX;
	}

	/**
	 * Setter Sets the position for X for this Sprite
	 * 
	 * @param x
	 * @return void
	 */
	public void setPositionX(float x) {
		this.positionX = x;
	}

	/**
	 * Getter Returns position along Y for this Sprite
	 * 
	 * @return float
	 */
	public float getPositionY() {
		return positionY;
	}

	/**
	 * Setter Sets the position for Y for this Sprite
	 * 
	 * @param y
	 * @return void
	 */
	public void setPositionY(float y) {
		this.positionY = y;
	}

	/**
	 * Getter
	 * Returns current X position for this Sprite. first go for animation if
	 * available
	 * 
	 * @return float
	 */
	public float getCurrentX() {
		float xVal = 0;
		// While an animation runs, the position comes from it; positionX applies once the
		// animation finishes or when there is none.
		if (animation != null && !animation.isFinished()) {
			xVal = animation.getCurrentX();
		} else {
			xVal = positionX;
		}
		return xVal;
	}

	/**
	 * Getter
	 * Returns current Y position for this Sprite. first go for animation if
	 * available
	 * 
	 * @return float
	 */
	public float getCurrentY() {
		float yVal = 0;
		if (animation != null && !animation.isFinished()) {
			yVal = animation.getCurrentY();
		} else {
			yVal = positionY;
		}
		return yVal;
	}
	
	/**
	 * Returns the display X position in world coordinates, taken from the
	 * running animation if there is one
	 * 
	 * @return float
	 */
	public float getWorldDisplayPositionX() {
		float xVal = 0;
		if (animation != null && !animation.isFinished()) {
			xVal = animation.getWorldX();
		} else {
			xVal = displayPositionX;
		}
		return xVal;
	}
	
	public float getWorldDisplayPositionY() {
		float yVal = 0;
		if (animation != null && !animation.isFinished()) {
			yVal = animation.getWorldY();
		} else {
			yVal = displayPositionY;
		}
		return yVal;
	}

	/**
	 * Getter Returns Scale of this Sprite. Only return if scale value along X
	 * axis and Y axis are same
	 * 
	 * @return float
	 */
	public float getScale() {
		// Returns 0 as a marker when the two axis scales differ.
		return (scaleX == scaleY) ? scaleX : 0;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (currentBitmap != null && canvas != null && isUpdated && visible) {
			if (animation != null && !animation.isFinished()) {
				animation.onDraw(canvas);
			} else {
				canvas.save();
				if (angle != 0) {
					// Rotation pivots on the horizontal center and the bottom edge of the scaled
					// bitmap.
					canvas.rotate(angle, displayPositionX + (currentBitmap.getWidth() * scaleX / 2), displayPositionY + (currentBitmap.getHeight() * scaleY));
				}
				if (direction != 1) {
					// Any direction other than 1 mirrors the sprite horizontally around the center
					// of the scaled bitmap.
					canvas.scale(-1, 1, displayPositionX + (currentBitmap.getWidth() * scaleX / 2),
							displayPositionY + (currentBitmap.getHeight() * scaleY / 2));
				}
				// Because the canvas is scaled, the draw point is divided by the scale so it lands
				// on the display position. Example: displayPositionX 100 at scaleX 2 is drawn at
				// 50, which maps back to 100.
				canvas.scale(scaleX, scaleY);
				if (!currentBitmap.isRecycled()) {
					canvas.drawBitmap(currentBitmap, displayPositionX / scaleX, displayPositionY / scaleY, paint);
				}
				else {
					Log.d("Avatar", "Canavs trying to draw a recycled Bitmap");
				}
				// restore undoes the rotate, flip and scale so they do not carry over to later
				// draws on the same canvas.
				canvas.restore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(GameObjectsTouchEvent touchEvent) {
		boolean result = false;
		if (touchListener != null) {
			// The event is tagged with this sprite before the listener sees it. Without a listener
			// the touch is reported as not handled.
			touchEvent.setSprite(this);
			result = touchListener.onTouchEvent(touchEvent);
		}
		return result;
	}

	private void checkBitmap() {
		// Fills whichever of bitmap and currentBitmap is null from the other, so update can
		// proceed when only one of them was set.
		if (bitmap == null && currentBitmap != null) {
			bitmap = currentBitmap;
		} else if (bitmap != null && currentBitmap == null) {
			currentBitmap = bitmap;
		}
	}

	@Override
	public void update(float delta) {
		checkBitmap();
		if (bitmap != null && currentBitmap != null) {
			isUpdated = true;
			
			// While an animation runs it owns the frame and the position, and rect and the display
			// position keep their last values.
			if (animation != null && !animation.isFinished()) {
				animation.update(delta);
			} else {
				// Resets any animation frame back to the base bitmap.
				this.currentBitmap = bitmap;
				updateWorldPosition();
				rect.set(displayPositionX, displayPositionY,
						(int) (displayPositionX + this.currentBitmap.getWidth() * scaleX),
						(int) (displayPositionY + this.currentBitmap.getHeight() * scaleY));
			}
		}
	}

	@Override
	public void update() {
		checkBitmap();
		if (bitmap != null && currentBitmap != null) {
			isUpdated = true;
			this.currentBitmap = bitmap;
			updateWorldPosition();
			rect.set(displayPositionX, displayPositionY, 
					(int) (displayPositionX + this.currentBitmap.getWidth() * scaleX),
					(int) (displayPositionY + this.currentBitmap.getHeight() * scaleY));
		}
	}

	private void updateWorldPosition() {
		// Positions are truncated to int before the parent origin is added, so 10.9 becomes 10.
		// Without a Scene or Layer parent the origin stays (0,0).
		Point originWorldPosition = new Point();
		if (parentContainer instanceof Scene) {
			originWorldPosition = ((Scene) parentContainer).getWorldPosition();
		} else if (parentContainer instanceof Layer) {
			originWorldPosition = ((Layer) parentContainer).getWorldPosition();
		}// Updates the global display position considering the scene/layer
		// position
		displayPositionX = (int)positionX + originWorldPosition.x;
		displayPositionY = (int)positionY + originWorldPosition.y;
	
		// Anchor 0 places the position at the bottom-left corner, 0.5 at the center, and 1 at the
		// top-right. Example: a 40x20 bitmap at scale 1 with anchor 0.5 placed at (100,50)
		// displays at (80,40). The width and height are halved by integer division before scaling,
		// so a width of 41 shifts by 20*scaleX. These anchors need a non-null currentBitmap.
		if (anchor == 0) {// anchor left
			displayPositionY -= currentBitmap.getHeight() * scaleY;
		} else if (anchor == 0.5) {// center
			displayPositionX -= currentBitmap.getWidth() / 2 * scaleX;
			displayPositionY -= currentBitmap.getHeight() / 2 * scaleY;
		} else if (anchor == 1) {// right
			displayPositionX -= currentBitmap.getWidth() * scaleX;
		}
	}

	@Override
	public void onDestroy() {

		if (bitmap != null) {
			// Bitmap needs to be Recycled outside and has to be set to null
			bitmap = null;
		}
		if (animation != null) {
			animation.onDestroy();
			animation = null;
		}
		// Afterwards currentBitmap and bitmap are null, so onDraw and update do nothing, and
		// getRect returns null.
		paint = null;
		bitmap = null;
		currentBitmap = null;
		animation = null;
		touchListener = null;
		parentContainer = null;
		rect = null;
	}

	public Bitmap getCurrentBitmap() {
		// Returns the animation's frame while one runs; otherwise returns the last base bitmap.
		if(animation != null && !animation.isFinished()) {
			return animation.getCurrentBitmap();
		}
		else {
			return currentBitmap;
		}
	}
	
	public void preRepositionX(float sx) {
		// Divides by the old scale and is paired with postRepositionX, which multiplies by the new
		// one. sx must be nonzero.
		positionX /= sx;
		if (animation != null)
			animation.preRepositionX(sx);
	}
	
	public void preRepositionY(float sy) {		
		positionY /= sy;
		if (animation != null)
			animation.preRepositionY(sy);
	}
	
	public void postRepositionX(float sx) {
		positionX *= sx;
		if (animation != null)
			animation.postRepositionX(sx);
	}
	
	public void postRepositionY(float sy) {		
		positionY *= sy;
		if (animation != null)
			animation.postRepositionY(sy);
	}
}
