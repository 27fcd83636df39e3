/*
 * Plays a list of animations one after another on one sprite and presents them as a single
 * Animation. Each update is forwarded to the current child. When that child reports finished, the
 * index advances and the next child is reset and updated in the same call. Once the last child
 * finishes, the index equals the list size and onEnd fires, and from then on drawing and the
 * position getters use the last child. setSprite, reset, onDestroy and the reposition calls are
 * passed on to every child.
 */
package com.quadedor.dreamlife.driver.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.quadedor.dreamlife.driver.animation.events.AnimationEvent;
import com.quadedor.dreamlife.driver.common.constants.IEngineConstant;
import com.quadedor.dreamlife.driver.resource.TextureManager;
import com.quadedor.dreamlife.driver.sprites.Sprite;

import java.util.ArrayList;

public class SequenceAnimation extends Animation {
    /**
     * Must hold at least one animation, because update, onDraw and the getters index into it
     * without checking its size.
     */
    private ArrayList<Animation> animationSequence = null;
    /**
     * Index of the playing child, from 0 up to the list size; a value equal to the size means
     * every child has finished.
     */
    private int animationIndex = 0;
    public boolean isUpdated = false;


    /**
     * 创建一个动画序列
     * 该序列播放的动画将播放到列表中的下一个动画
     *
     * @param context    动画应用的上下文
     * @param animations 需要播放的动画序列
     */
    public SequenceAnimation(Context context, Animation... animations) {
        // Timing comes from the children, so a zero animation time is passed to the base.
        super(0f, true, context);
        animationSequence = new ArrayList<>();
        for (Animation animation : animations)
            animationSequence.add(animation);

        // Also resets every child, so playback starts cleanly from the first animation.
        reset();
    }

    public ArrayList<Animation> getAnimationSequence() {
        return this.animationSequence;
    }

    /**
     * 为这个动画设置动画序列
     * 该序列播放的动画将播放到列表中的下一个动画
     *
     * @param animationSequence ArrayList中指定的动画列表将播放动画
     */
    public void setAnimationSequence(ArrayList<Animation> animationSequence) {
        // The list is stored as given. Its children keep their current sprite and state until
        // setSprite or reset is called.
        this.animationSequence = animationSequence;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isUpdated) {
            // Once finished, the index is one past the end, so the last child keeps drawing its
            // final state.
            if (isFinished())
                animationSequence.get(animationIndex - 1).onDraw(canvas);
            else
                animationSequence.get(animationIndex).onDraw(canvas);
        }
    }

    @Override
    public void update(float deltaTime) {
        isUpdated = true;
        if (!started)
            onStart();

        Animation animation = animationSequence.get(animationIndex);
        // A child that finished in the previous update is detected here. The next child is reset
        // and updated in this same call, so no update is lost between children. E.g. with two
        // children, when the second finishes the index becomes 2, equal to the size, and onEnd
        // fires.
        if (animation.isFinished()) {
            animationIndex++;
            if (animationIndex != animationSequence.size())
                animationSequence.get(animationIndex).reset();
        }
        if (animationIndex == animationSequence.size())
            onEnd();
        else
            animationSequence.get(animationIndex).update(deltaTime);
    }

    @Override
    public void onEnd() {
        // The event carries only the type and the sprite, with no angle or coordinates.
        finished = true;
        if (this.animationListener != null) {
            AnimationEvent animationEvent = new AnimationEvent();
            animationEvent.setType(IEngineConstant.SEQUENCE_ANIMATION);
            animationEvent.setSprite(sprite);
            this.animationListener.onEnd(animationEvent);
        }
    }

    @Override
    public void reset() {
        // Every child is reset as well, so replaying starts each animation from its initial state.
        started = false;
        finished = false;
        animationIndex = 0;
        for (Animation animation : animationSequence)
            animation.reset();
    }

    @Override
    public void onStart() {
        started = true;
        finished = false;
        if (this.animationListener != null) {
            AnimationEvent animationEvent = new AnimationEvent();
            animationEvent.setType(IEngineConstant.SEQUENCE_ANIMATION);
            animationEvent.setSprite(sprite);
            this.animationListener.onStart(animationEvent);
        }
    }

    @Override
    public void onDestroy() {
        if (bitmap != null) {
            TextureManager.getInstance(context).freeBitmap(bitmap);
            bitmap = null;
        }
        // Children are destroyed along with the sequence, so they cannot be reused after it.
        for (Animation animation : animationSequence)
            animation.onDestroy();
    }

    @Override
    public void setSprite(Sprite sprite) {
        // All children share this sprite, so each one moves and draws the same sprite in turn.
        this.sprite = sprite;
        for (Animation animation : animationSequence)
            animation.setSprite(sprite);
    }

    @Override
    public float getCurrentX() {
        // When every child has finished, the last child's value is returned so the index never
        // points past the end.
        return animationIndex == animationSequence.size() ? animationSequence.get(animationIndex - 1).getCurrentX() : animationSequence.get(animationIndex).getCurrentX();
    }

    @Override
    public float getCurrentY() {
        return animationIndex == animationSequence.size() ? animationSequence.get(animationIndex - 1).getCurrentY() : animationSequence.get(animationIndex).getCurrentY();
    }

    @Override
    public float getWorldX() {
        return animationIndex == animationSequence.size() ? animationSequence.get(animationIndex - 1).getWorldX() : animationSequence.get(animationIndex).getWorldX();
    }

    @Override
    public float getWorldY() {
        return animationIndex == animationSequence.size() ? animationSequence.get(animationIndex - 1).getWorldY() : animationSequence.get(animationIndex).getWorldY();
    }

    @Override
    public Bitmap getCurrentBitmap() {
        return animationIndex == animationSequence.size() ? animationSequence.get(animationIndex - 1).getCurrentBitmap() : animationSequence.get(animationIndex).getCurrentBitmap();
    }

    @Override
    public void preRepositionX(float factorX) {
        // Reposition factors go to every child, not just the current one, so a child that starts
        // later already has the right scale.
        for (Animation animation : animationSequence)
            animation.preRepositionX(factorX);
    }

    @Override
    public void preRepositionY(float factorY) {
        for (Animation animation : animationSequence)
            animation.preRepositionY(factorY);
    }

    @Override
    public void postRepositionX(float factorX) {
        for (Animation animation : animationSequence)
            animation.postRepositionX(factorX);
    }

    @Override
    public void postRepositionY(float factorY) {
        for (Animation animation : animationSequence)
            animation.postRepositionY(factorY);
    }
}
