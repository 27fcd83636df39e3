package com.quadedor.dreamlife;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): the game as Android runs it, on data kept in target/appdata between runs
 * (-Dfresh=true wipes it first). Prints what the screen shows and saves target/screen.png.
 */
public class GameStart extends GameTestBase {
	@Test
	public void start() throws Exception {
		File data = new File("target/appdata");
		if (Boolean.getBoolean("fresh")) {
			deleteTree(data.toPath());
		}
		useDataFolder(data);
		launch();
		settle(Long.getLong("seconds", 3) * 1000);

		System.out.println("== Screen ==");
		System.out.println(String.join("\n", texts(activity.getWindow().getDecorView())));
		View top = activity.getWindow().getDecorView();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("== Dialog " + dialog.getClass().getSimpleName() + " ==");
				System.out.println(String.join("\n", texts(dialog.getWindow().getDecorView())));
				top = dialog.getWindow().getDecorView();
			}
		}
		save(activity.getWindow().getDecorView(), new File("target/screen.png"));
		if (top != activity.getWindow().getDecorView()) {
			save(top, new File("target/dialog.png"));
		}
	}

	private static void save(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
