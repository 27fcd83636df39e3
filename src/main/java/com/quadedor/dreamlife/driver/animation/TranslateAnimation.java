/*
 * Moves a sprite's bitmap in a straight line from (startX, startY) to (endX, endY). The speed
 * comes from the sprite's animation speed when animationTime is -1; otherwise the motion is linear
 * over animationTime. update picks the frame bitmap, advances currentX and currentY, multiplies
 * them by the layer scale, and turns them into displayX and displayY using the parent's world
 * origin and the sprite's anchor. onDraw then draws at that position with the sprite's angle,
 * direction and scale. reset precomputes per-axis step factors, and the paired pre/post reposition
 * calls keep scaleX and scaleY in step with a resized layer or scene.
 */
package com.quadedor.dreamlife.driver.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.quadedor.dreamlife.driver.animation.events.AnimationEvent;
import com.quadedor.dreamlife.driver.common.constants.IEngineConstant;
import com.quadedor.dreamlife.driver.layers.IContainer;
import com.quadedor.dreamlife.driver.layers.Layer;
import com.quadedor.dreamlife.driver.resource.TextureManager;
import com.quadedor.dreamlife.driver.scene.Scene;

import java.util.ArrayList;

public class TranslateAnimation extends Animation {
    private float startX;                   /**<表示动画的起始X位置*/
    private float startY;                   /**<表示动画的起始Y位置*/
    private float endX;                     /**<表示动画的结束X位置*/
    private float endY;                     /**<表示动画的结束Y位置*/
    private float deltaX;                   /**<结束X位置与起始X位置之差*/
    private float deltaY;                   /**<结束Y位置与起始Y位置之差*/
    private float currentX = 0f;            /**<表示动画在界面上显示的X位置*/
    private float currentY = 0f;            /**<表示动画在界面上显示的Y位置*/
    /**
     * Unsigned distance covered so far in speed mode; update applies the direction by checking the
     * sign of deltaX and deltaY.
     */
    private float changeCurrentX = 0f;      /**<监视x的变化*/
    private float changeCurrentY = 0f;      /**<监视y的变化*/
    private int displayX;                   /**<表示动画在用户屏幕上的显示位置*/
    private int displayY;                   /**<表示动画在用户屏幕上的显示位置*/
    /**
     * Set in reset: the longer axis gets 1 and the shorter gets the ratio of the distances; e.g.
     * deltaX 100 and deltaY 50 give factorX 1 and factorY 0.5.
     */
    private float factorX = 0.0f;           /**<用x轴来计算y轴的偏移量*/
    private float factorY = 0.0f;           /**<用y轴来计算x轴的偏移量*/
    /**
     * Accumulated reposition factors. Only the reposition methods change them, and reset leaves
     * them untouched.
     */
    private float scaleX = 1.0f;            /**<图层或场景的比例*/
    private float scaleY = 1.0f;            /**<图层或场景的比例*/

    private Bitmap currentBitmap = null;    /**<应该显示的当前帧位图*/
    public boolean isUpdated = false;
    private int count = 0;                  /**<获取动画帧已经过的时间*/
    private int bitmapFrameChangeDuration = 0;      /**<动画帧每更新一帧所需要的间隔*/
    /**
     * When null, the base bitmap from getBitmap() is used instead.
     */
    public ArrayList<Bitmap> bitmapFrames = null;
    int frameIndex = 0;

    /**
     * 创建一个在指定时间内完成的平移动画
     *
     * @param startX        表示动画的起始X位置
     * @param startY        表示动画的起始Y位置
     * @param endX          表示动画的结束X位置
     * @param endY          表示动画的结束Y位置
     * @param animationTime 动画完成需要多长时间
     * @param updateSprite  表明动画是否应该在完成时更改精灵的属性。
     * @param context       动画应用的上下文
     */
    public TranslateAnimation(float startX, float startY, float endX, float endY, float animationTime, boolean updateSprite, Context context) {
        super(animationTime, updateSprite, context);
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.deltaX = endX - startX;
        this.deltaY = endY - startY;
        // Must come after deltaX and deltaY are assigned, because reset derives the step factors
        // from them.
        reset();
    }

    /**
     * 创建一个平移动画，移动速度由精灵的动画速度决定
     * 该动画完成时会更改它所应用的精灵的位置。
     *
     * @param startX  表示动画的起始X位置
     * @param startY  表示动画的起始Y位置
     * @param endX    表示动画的结束X位置
     * @param endY    表示动画的结束Y位置
     * @param context 动画应用的上下文
     */
    public TranslateAnimation(float startX, float startY, float endX, float endY, Context context) {
        // The -1 animation time selects the speed-driven branch in update, and true makes onEnd
        // write the position to the sprite.
        this(startX, startY, endX, endY, -1.0f, true, context);
    }

    public int getBitmapFrameChangeDuration() {
        return bitmapFrameChangeDuration;
    }

    public void setBitmapFrameChangeDuration(int bitmapFrameChangeDuration) {
        this.bitmapFrameChangeDuration = bitmapFrameChangeDuration;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isUpdated) {
            // 确保存在一个位图
            assert currentBitmap != null;
            canvas.save();

            // Rotates by the sprite's own angle about the centre of the scaled bitmap, as in the
            // rotation animation.
            if (sprite.getAngle() != 0)
                canvas.rotate(sprite.getAngle(), displayX + (currentBitmap.getWidth() * sprite.getScaleX() / 2), displayY + (currentBitmap.getHeight() * sprite.getScaleY() / 2));

            if (sprite.getDirection() != 1)
                canvas.scale(-1, 1, displayX + (currentBitmap.getWidth() * sprite.getScaleX() / 2), displayY + (currentBitmap.getHeight() * sprite.getScaleY() / 2));
            canvas.scale(sprite.getScaleX(), sprite.getScaleY());

            // Dividing by the scale undoes the canvas scaling, so the bitmap's top-left lands at
            // displayX, displayY.
            canvas.drawBitmap(currentBitmap, displayX / sprite.getScaleX(), displayY / sprite.getScaleY(), null);
            canvas.restore();
        }
    }

    @Override
    public void update(float deltaTime) {
        isUpdated = true;
        if (!started)
            onStart();

        if (bitmapFrames == null)
            currentBitmap = getBitmap();
        else {
            // Counts update calls; each frame is shown for bitmapFrameChangeDuration + 1 updates,
            // and the modulo wraps back to frame 0.
            count++;
            if (count > bitmapFrameChangeDuration) {
                count = 0;
                frameIndex++;
                frameIndex %= bitmapFrames.size();
            }

            currentBitmap = bitmapFrames.get(frameIndex);
        }

        if (animationTime == -1) {
            // Speed mode: each step is deltaTime over the engine's translation frame time, times
            // the animation speed. Each axis adds the step times its factor, so the path stays
            // straight; e.g. from (0,0) to (100,-50) the factors are 1 and 0.5, and a step of 10
            // reaches (10,-5).
            float changeX = deltaTime / IEngineConstant.TRANSLATION_FRAME_TIME * sprite.getAnimationSpeed() * 1.0f;
            changeCurrentX = changeCurrentX + factorX * changeX / 1.0f;
            changeCurrentY = changeCurrentY + factorY * changeX / 1.0f;

            if (deltaX >= 0)
                currentX = startX + changeCurrentX;
            else
                currentX = startX - changeCurrentX;
            if (deltaY >= 0)
                currentY = startY + changeCurrentY;
            else
                currentY = startY - changeCurrentY;

            // Ends once an axis with a non-zero distance has covered it. The position snaps to the
            // exact end point so rounding in the steps does not leave it short.
            if ((Math.abs(deltaX) != 0 && Math.abs(changeCurrentX) >= Math.abs(deltaX)) || (Math.abs(deltaY) != 0 && (Math.abs(changeCurrentY) >= Math.abs(deltaY)))) {
                currentX = endX;
                currentY = endY;
                this.onEnd();
            }
        } else {
            // Timed mode: speed-scaled time is clamped to animationTime, so the position is a
            // linear share of the distance; e.g. from x 0 to 200 over 1000, time 250 gives x 50.
            float deltaTime2 = deltaTime * (sprite.getAnimationSpeed() * 1.0f);
            this.time += deltaTime2;
            if (this.time > animationTime)
                this.time = animationTime;

            currentX = startX + (deltaX * (time / animationTime));
            currentY = startY + (deltaY * (time / animationTime));

            if (time == animationTime)
                this.onEnd();
        }


        // 将currentX和currentY从用户坐标转换为屏幕坐标，即使不需要设置精灵的属性。
        currentX *= scaleX;
        currentY *= scaleY;
        // updateWorldPosition reads currentBitmap, so the frame must be chosen before this call.
        updateWorldPosition();

        if (currentBitmap == null) {
            System.out.print(false);
        }
        // The sprite's rect is the scaled bitmap bounds at the display position.
        sprite.setRect(new Rect(displayX, displayY, (int) (displayX + currentBitmap.getWidth() * sprite.getScaleX()), (int) (displayY + currentBitmap.getHeight() * sprite.getScaleY())));
    }

    /**
     * 根据父容器的世界坐标将currentX和currentY转换为显示位置
     */
    private void updateWorldPosition() {
        IContainer parent = sprite.getParentContainer();
        Point originWorldPosition = new Point();

        // Only Scene and Layer parents add a world origin; any other parent leaves it at (0, 0).
        if (parent instanceof Scene)
            originWorldPosition = ((Scene) parent).getWorldPosition();
        else if (parent instanceof Layer)
            originWorldPosition = ((Layer) parent).getWorldPosition();

        displayX = (int) currentX + originWorldPosition.x;
        displayY = (int) currentY + originWorldPosition.y;

        // The anchor sets which point of the bitmap sits at the position: 0 is bottom-left, 0.5 is
        // the centre, and 1 is top-right. Other values leave it at the top-left.
        if (sprite.getAnchor() == 0) {
            displayY -= currentBitmap.getHeight() * sprite.getScaleY();
        } else if (sprite.getAnchor() == 0.5) {
            // The halving is integer division before scaling, so an odd width of 41 at scale 2
            // shifts by 40.
            displayX -= (currentBitmap.getWidth() / 2) * sprite.getScaleX();
            displayY -= (currentBitmap.getHeight() / 2) * sprite.getScaleY();
        } else if (sprite.getAnchor() == 1) {
            displayX -= currentBitmap.getWidth() * sprite.getScaleX();
        }
    }

    /**
     * 获取动画帧列表
     *
     * @return 包含存储位图列表的ArrayList
     */
    public ArrayList<Bitmap> getBitmapFrames() {
        return this.bitmapFrames;
    }

    /**
     * 为这个动画设置动画帧
     * 动画能用很多位图来创建叫做动画帧的东西
     *
     * @param bitmapFrames 存储位图的ArrayList
     */
    public void setBitmapFrames(ArrayList<Bitmap> bitmapFrames) {
        // Frames already held are returned to TextureManager before the new list is registered
        // with useBitmapFrames; passing null only releases them.
        if (this.bitmapFrames != null) {
            TextureManager.getInstance(context).freeBitmapFrames(this.bitmapFrames);
            this.bitmapFrames = null;
        }
        this.bitmapFrames = bitmapFrames;

        if (this.bitmapFrames != null)
            TextureManager.getInstance(context).useBitmapFrames(bitmapFrames);
    }

    @Override
    public void onEnd() {
        finished = true;

        // onEnd is called inside update before that step multiplies currentX and currentY by the
        // scale, so here they hold the end point in user coordinates.
        if (updateSprite)
            sprite.setPosition(currentX * scaleX, currentY * scaleY);

        // The event carries the start and end points set at construction, not the sprite's screen
        // position.
        if (this.animationListener != null) {
            AnimationEvent animationEvent = new AnimationEvent();
            animationEvent.setStartX(startX);
            animationEvent.setStartY(startY);
            animationEvent.setEndX(endX);
            animationEvent.setEndY(endY);
            animationEvent.setType(IEngineConstant.TRANSLATION_ANIMATION);
            animationEvent.setSprite(sprite);
            this.animationListener.onEnd(animationEvent);
        }
    }

    @Override
    public void reset() {
        // Returns the position to the start and clears progress so the next update calls onStart
        // again. scaleX and scaleY are kept, so the reposition state survives a restart.
        started = false;
        finished = false;
        frameIndex = 0;

        time = 0.0f;
        currentX = startX;
        currentY = startY;

        changeCurrentX = 0f;
        changeCurrentY = 0f;

        displayX = 0;
        displayY = 0;

        count = 0;

        // The longer axis moves one unit per step; a zero distance on the shorter axis gives it a
        // factor of 0, which avoids dividing by zero.
        if (Math.abs(deltaX) >= Math.abs(deltaY)) {
            factorX = 1.0f;
            factorY = Math.abs(deltaY) != 0 ? Math.abs(deltaY) / Math.abs(deltaX) : 0;
        } else {
            factorY = 1.0f;
            factorX = Math.abs(deltaX) != 0 ? Math.abs(deltaX) / Math.abs(deltaY) : 0;
        }
    }

    @Override
    public void onStart() {
        // Unlike the rotation animation, nothing is read from the sprite here, because the path is
        // fixed at construction.
        started = true;
        finished = false;
        if (this.animationListener != null) {
            AnimationEvent animationEvent = new AnimationEvent();
            animationEvent.setStartX(startX);
            animationEvent.setStartY(startY);
            animationEvent.setEndX(endX);
            animationEvent.setEndY(endY);
            animationEvent.setType(IEngineConstant.TRANSLATION_ANIMATION);
            animationEvent.setSprite(sprite);
            this.animationListener.onStart(animationEvent);
        }
    }

    @Override
    public void onDestroy() {
        // The single bitmap and any frame list are both returned to TextureManager and their
        // references cleared.
        if (bitmap != null) {
            TextureManager.getInstance(context).freeBitmap(bitmap);
            bitmap = null;
        }
        if (bitmapFrames != null) {
            TextureManager.getInstance(context).freeBitmapFrames(bitmapFrames);
            bitmapFrames = null;
        }
    }

    @Override
    public float getCurrentX() {
        // The last position from update, already multiplied by the layer scale.
        return currentX;
    }

    @Override
    public float getCurrentY() {
        return currentY;
    }

    @Override
    public float getWorldX() {
        // The display position from the last update, including the parent origin and the anchor.
        return displayX;
    }

    @Override
    public float getWorldY() {
        return displayY;
    }

    @Override
    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    @Override
    public void preRepositionX(float factorX) {
        // Pre and post calls are meant to be paired: pre divides out the old factor and post
        // multiplies in the new one; e.g. pre 2 then post 3 turns a scale of 1 into 1.5.
        scaleX /= factorX;
    }

    @Override
    public void preRepositionY(float factorY) {
        scaleY /= factorY;
    }

    @Override
    public void postRepositionX(float factorX) {
        scaleX *= factorX;
    }

    @Override
    public void postRepositionY(float factorY) {
        scaleY *= factorY;
    }
}
