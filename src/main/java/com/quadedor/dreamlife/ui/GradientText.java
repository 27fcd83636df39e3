package com.quadedor.dreamlife.ui;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

/**
 * Paints a TextView's text with a linear gradient of the given colours, spread evenly, along the
 * given angle in degrees: 0 runs left to right, 90 top to bottom.
 */
public class GradientText {

	/**
	 * The gradient spans the text's box as it is when called: the laid-out text width, or before
	 * layout the width of the current text, by its lines' height. Past its ends the end colours
	 * hold.
	 */
	public static void setGradient(TextView textView, float angle, int[] colors) {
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
