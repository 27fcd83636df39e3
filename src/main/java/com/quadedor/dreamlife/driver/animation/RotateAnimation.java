/*
 * Rotates a sprite's bitmap about its scaled centre, starting from whatever angle the sprite has
 * when playback begins. update must run before onDraw. It picks the frame bitmap, advances the
 * accumulated angle deltaAngle and recomputes the display position, and onDraw draws nothing until
 * isUpdated is set. With animationTime -1 the angle grows at a rate scaled by the sprite's
 * animation speed until it reaches angle; otherwise it is interpolated linearly over
 * animationTime. onEnd can write the final angle back to the sprite and notifies the listener, and
 * reset restores the progress fields so the same instance can be replayed.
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

public class RotateAnimation extends Animation {
    private float angle;                    /**<表示动画要旋转的角度*/
    /**
     * Sprite angle captured in onStart; the drawn angle is this value plus deltaAngle.
     */
    private float currentAngle;
    /**
     * Screen position of the scaled bitmap's top-left corner, set by updateWorldPosition from the
     * sprite position, the parent's world origin and the anchor.
     */
    private int displayX;
    private int displayY;
    /**
     * Optional frame list; when null the single bitmap from getBitmap() is drawn instead.
     */
    private ArrayList<Bitmap> bitmapFrames = null;
    private int frameIndex = 0;
    /**
     * Angle rotated so far, following the sign of angle and ending exactly equal to angle.
     */
    private float deltaAngle = 0.0f;

    private Bitmap currentBitmap = null;
    private int count = 0;                  /**<获取动画帧已经过的时间*/
    private int bitmapFrameChangeDuration = 0;    /**<动画帧每更新一帧所需要的间隔*/
    /**
     * Set on the first update; before that currentBitmap and the display position are unset, so
     * onDraw skips drawing.
     */
    public boolean isUpdated = false;

    /**
     * 创建一个旋转动画
     *
     * @param angle         旋转动画的角度
     * @param animationTime 旋转动画完成的时间
     * @param updateSprite  动画是否应该更改精灵的属性
     * @param context       动画应用的上下文
     */
    public RotateAnimation(float angle, float animationTime, boolean updateSprite, Context context) {
        super(animationTime, updateSprite, context);
        this.angle = angle;
        // Puts the progress fields into their unstarted state, so the first update calls onStart.
        reset();
    }

    /**
     * 创建一个旋转动画, 旋转速度由精灵的动画速度决定, 完成时会修改精灵的角度
     *
     * @param angle   旋转动画的角度
     * @param context 动画应用的上下文
     */
    public RotateAnimation(float angle, Context context) {
        // The -1 animation time selects the speed-driven branch in update, and true makes onEnd
        // write the final angle to the sprite.
        this(angle, -1.0f, true, context);
    }

    /*
     * getter/setter
     */
    public ArrayList<Bitmap> getBitmapFrames() {
        return this.bitmapFrames;
    }

    /**
     * 为这个动画设置动画帧
     * 动画能使用多个bitmap去创建一个动画帧
     *
     * @param bitmapFrames 存储为ArrayList里的bitmap
     */
    public void setBitmapFrames(ArrayList<Bitmap> bitmapFrames) {
        // Frames already held are returned to TextureManager before being replaced, and the new
        // list is registered with useBitmapFrames; passing null only releases the old frames.
        if (this.bitmapFrames != null) {
            TextureManager.getInstance(context).freeBitmapFrames(this.bitmapFrames);
            this.bitmapFrames = null;
        }
        this.bitmapFrames = bitmapFrames;

        if (this.bitmapFrames != null)
            TextureManager.getInstance(context).useBitmapFrames(bitmapFrames);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isUpdated) {
            assert currentBitmap != null;

            // Saving lets restore undo the rotation, flip and scale below, so they affect only
            // this bitmap.
            canvas.save();
            // The pivot is the centre of the scaled bitmap; e.g. displayX 100, width 40 and scale
            // 2 put the pivot x at 100 + 40 = 140.
            if (deltaAngle + currentAngle != 0)
                canvas.rotate(deltaAngle + currentAngle, displayX + (currentBitmap.getWidth() * sprite.getScaleX() / 2), displayY + (currentBitmap.getHeight() * sprite.getScaleY() / 2));

            // Any direction other than 1 mirrors the bitmap horizontally about the same centre.
            if (sprite.getDirection() != 1)
                canvas.scale(-1, 1, displayX + (currentBitmap.getWidth() * sprite.getScaleX() / 2), displayY + (currentBitmap.getHeight() * sprite.getScaleY() / 2));
            canvas.scale(sprite.getScaleX(), sprite.getScaleY());

            // The canvas is already scaled, so dividing the position by the scale puts the
            // bitmap's top-left back at displayX, displayY on screen.
            canvas.drawBitmap(currentBitmap, displayX / sprite.getScaleX(), displayY / sprite.getScaleY(), null);
            canvas.restore();
        }
    }

    @Override
    public void update(float deltaTime) {
        isUpdated = true;
        // onStart runs once after construction or reset, on the first update, so the start angle
        // is read at playback time.
        if (!started)
            onStart();

        if (bitmapFrames == null)
            currentBitmap = getBitmap();
        else {
            // count counts update calls, not elapsed time: the frame advances when count exceeds
            // bitmapFrameChangeDuration, so a duration of 2 shows each frame for 3 updates, and
            // the modulo wraps back to frame 0.
            count++;
            if (count > bitmapFrameChangeDuration) {
                count = 0;
                frameIndex++;
                frameIndex %= bitmapFrames.size();
            }

            currentBitmap = bitmapFrames.get(frameIndex);
        }

        if (animationTime == -1) {
            // Speed mode: the step per update is deltaTime over the engine's rotation frame time,
            // times the per-frame angle and the sprite's animation speed.
            float changeAngle = deltaTime / IEngineConstant.ROTATION_FRAME_TIME * IEngineConstant.ROTATION_ANGLE_PER_FRAME * sprite.getAnimationSpeed() * 1.0f;
            // The step follows the sign of angle; once its magnitude reaches |angle| it is clamped
            // to angle exactly and onEnd fires. An angle of 0 therefore ends on the first update.
            if (angle > 0)
                deltaAngle = deltaAngle + changeAngle;
            else
                deltaAngle = deltaAngle - changeAngle;
            if (Math.abs(deltaAngle) >= Math.abs(angle)) {
                deltaAngle = angle;
                this.onEnd();
            }
        } else {
            // Timed mode: elapsed time is scaled by animation speed and clamped to animationTime,
            // so deltaAngle is a linear share of angle; e.g. angle 90, animationTime 1000 and time
            // 250 give 22.5. The clamp makes the equality test below exact.
            float deltaTime2 = deltaTime * (sprite.getAnimationSpeed() * 1.0f);
            this.time += deltaTime2;
            if (this.time > animationTime)
                this.time = animationTime;

            deltaAngle = angle * (time / animationTime);
            if (time == animationTime)
                this.onEnd();
        }

        // The position is recomputed on every update so it follows the sprite and its parent, and
        // the sprite's rect is then set to the scaled bitmap bounds at that position.
        updateWorldPosition();
        sprite.setRect(new Rect(displayX, displayY, (int) (displayX + currentBitmap.getWidth() * sprite.getScaleX()), (int) (displayY + currentBitmap.getHeight() * sprite.getScaleY())));
    }

    /**
     * 根据父容器的世界坐标计算精灵的显示位置
     */
    private void updateWorldPosition() {
        IContainer parent = sprite.getParentContainer();
        Point originWorldPosition = new Point();

        // Only Scene and Layer parents add a world origin; any other parent, or none, leaves the
        // origin at (0, 0).
        if (parent instanceof Scene)
            originWorldPosition = ((Scene) parent).getWorldPosition();
        else if (parent instanceof Layer)
            originWorldPosition = ((Layer) parent).getWorldPosition();

        displayX = (int) sprite.getPositionX() + originWorldPosition.x;
        displayY = (int) sprite.getPositionY() + originWorldPosition.y;


        // The anchor sets which point of the bitmap sits at the sprite position: 0 is bottom-left,
        // 0.5 is the centre, and 1 is top-right. Any other value leaves the position at the
        // top-left.
        if (sprite.getAnchor() == 0) {
            displayY -= currentBitmap.getHeight() * sprite.getScaleY();
        } else if (sprite.getAnchor() == 0.5) {
            // width / 2 is integer division, so an odd width of 41 at scale 2 shifts the position
            // by 40.
            displayX -= (currentBitmap.getWidth() / 2 * sprite.getScaleX());
            displayY -= (currentBitmap.getHeight() / 2 * sprite.getScaleY());
        } else if (sprite.getAnchor() == 1) {
            displayX -= currentBitmap.getWidth() * sprite.getScaleX();
        }
    }

    public int getBitmapFrameChangeDuration() {
        return this.bitmapFrameChangeDuration;
    }

    public void setBitmapFrameChangeDuration(int bitmapFrameChangeDuration) {
        this.bitmapFrameChangeDuration = bitmapFrameChangeDuration;
    }

    @Override
    public void reset() {
        // Only progress is cleared here; angle, the frame list and the frame duration are kept for
        // the next run.
        started = false;
        finished = false;
        this.time = 0.0f;
        frameIndex = 0;
        deltaAngle = 0.0f;
        displayX = 0;
        displayY = 0;
        currentBitmap = null;
        currentAngle = 0f;
        count = 0;
    }

    @Override
    public void onEnd() {
        finished = true;

        // The stored angle is taken modulo 360; e.g. a start of 300 plus angle 90 gives 30. Under
        // Java's % a negative sum keeps its sign.
        if (updateSprite)
            sprite.setAngle((currentAngle + angle) % 360);

        // The event carries the requested rotation angle, not the sprite's resulting angle.
        if (this.animationListener != null) {
            AnimationEvent animationEvent = new AnimationEvent();
            animationEvent.setAngle(angle);
            animationEvent.setType(IEngineConstant.ROTATION_ANIMATION);
            animationEvent.setSprite(sprite);
            this.animationListener.onEnd(animationEvent);
        }
    }

    @Override
    public void onStart() {
        currentAngle = sprite.getAngle();
        started = true;
        finished = false;

        if (this.animationListener != null) {
            AnimationEvent animationEvent = new AnimationEvent();
            animationEvent.setAngle(angle);
            animationEvent.setType(IEngineConstant.ROTATION_ANIMATION);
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
        // Rotation does not move the sprite, so the current position is the sprite's own.
        return sprite.getPositionX();
    }

    @Override
    public float getCurrentY() {
        return sprite.getPositionY();
    }

    @Override
    public float getWorldX() {
        // The last display position computed by update, already offset by the parent origin and
        // the anchor.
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

    /*
     * 这个函数不进行操作，旋转动画没有修改整个图层或场景的大小
     */
    @Override
    public void preRepositionX(float factorX) {
    }

    @Override
    public void preRepositionY(float factorY) {
    }

    @Override
    public void postRepositionX(float factorX) {
    }

    @Override
    public void postRepositionY(float factorY) {
    }
}
