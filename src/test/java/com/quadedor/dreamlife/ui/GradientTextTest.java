package com.quadedor.dreamlife.ui;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Titles and texts of every dialog are painted with a colour gradient along 0 or 90 degrees. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientTextTest {
	private static final int[] RED_TO_BLUE = {Color.RED, Color.BLUE};

	/** Draws the text and returns {red, blue} summed over the first and the second half of it. */
	private long[][] halves(float angle) {
		TextView text = new TextView(RuntimeEnvironment.getApplication());
		text.setTextSize(40);
		// as the dialogs do: the gradient is set before the text and the layout
		GradientText.setGradient(text, angle, RED_TO_BLUE);
		text.setText("MMMMMM");
		text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
		text.draw(new Canvas(bitmap));

		long[][] sums = new long[2][2];
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				int pixel = bitmap.getPixel(x, y);
				int half = angle == 0 ? (x * 2 / bitmap.getWidth()) : (y * 2 / bitmap.getHeight());
				sums[half][0] += Color.red(pixel) * Color.alpha(pixel);
				sums[half][1] += Color.blue(pixel) * Color.alpha(pixel);
			}
		}
		return sums;
	}

	@Test
	public void anAngleOfZeroRunsFromLeftToRight() {
		long[][] sums = halves(0);
		assertTrue(sums[0][0] > sums[0][1]);
		assertTrue(sums[1][1] > sums[1][0]);
	}

	@Test
	public void anAngleOfNinetyRunsFromTopToBottom() {
		long[][] sums = halves(90);
		assertTrue(sums[0][0] > sums[0][1]);
		assertTrue(sums[1][1] > sums[1][0]);
	}
}
