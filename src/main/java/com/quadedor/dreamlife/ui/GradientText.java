package com.quadedor.dreamlife.ui;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

/**
 * Paints a TextView's text with a linear gradient of the given colours, spread evenly, along the
 * given angle in degrees: 0 runs left to right, 90 top to bottom.
 */
public class GradientText {

	/**
	 * The gradient spans the text's box: the laid-out text width by its lines' height. A view not
	 * laid out yet gets it fitted to the width of its current text now, and again to its box at
	 * its first layout. Past its ends the end colours hold.
	 */
	public static void setGradient(final TextView textView, final float angle, final int[] colors) {
		applyGradient(textView, angle, colors);
		if (textView.getWidth() == 0) {
			textView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					v.removeOnLayoutChangeListener(this);
					applyGradient(textView, angle, colors);
				}
			});
		}
	}

	private static void applyGradient(TextView textView, float angle, int[] colors) {
		float width = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
		if (width <= 0)
			width = textView.getPaint().measureText(textView.getText().toString());
		if (width <= 0)
			width = textView.getTextSize();
		float height = textView.getLineHeight() * Math.max(1, textView.getLineCount());

		double radians = Math.toRadians(angle);
		float dx = (float) Math.cos(radians);
		float dy = (float) Math.sin(radians);
		// half the length of the box seen along the gradient's direction
		float half = (Math.abs(width * dx) + Math.abs(height * dy)) / 2;

		LinearGradient gradient = new LinearGradient(
				width / 2 - half * dx, height / 2 - half * dy,
				width / 2 + half * dx, height / 2 + half * dy,
				colors, null, Shader.TileMode.CLAMP);
		textView.getPaint().setShader(gradient);
		textView.invalidate();
	}
}
