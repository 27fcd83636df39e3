package com.quadedor.dreamlife;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.dreamlife.common.DreamLifeConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): the game as Android runs it, on data kept in target/appdata between runs
 * (-Dfresh=true wipes it first). Prints what the screen shows and saves target/screen.png and the
 * open dialogs. A first run is then played through as a user would (look, starter outfit,
 * personality), so the next start on the same data is a returning player.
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

		System.out.println(activity.isFirstRun ? "== First run ==" : "== Returning player ==");
		show("screen");
		if (activity.isFirstRun) {
			playFirstRun();
			System.out.println("== First run done: the player is registered ==");
			show("after-first-run");
			if (server != null) {
				System.out.println("== The server holds ==\n" + server.stored(DreamLifeConfig.getInstance(activity).getGameUser().getUserId()).getJSONObject("user"));
			}
		}
	}

	/** Prints the screen and every open dialog; saves target/NAME.png and one PNG per dialog. */
	private void show(String name) throws Exception {
		System.out.println("== Screen ==");
		System.out.println(String.join("\n", texts(activity.getWindow().getDecorView())));
		save(activity.getWindow().getDecorView(), new File("target/" + name + ".png"));
		int i = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				String title = dialog.getClass().getSimpleName();
				System.out.println("== Dialog " + title + " ==");
				System.out.println(String.join("\n", texts(dialog.getWindow().getDecorView())));
				save(dialog.getWindow().getDecorView(), new File("target/" + name + "-dialog" + (++i) + "-" + title + ".png"));
			}
		}
	}

	/** Close the welcome, Next; wear the starter clothes, Next; pick a personality, OK. */
	private void playFirstRun() {
		if (!topDialog().getClass().getSimpleName().equals("CustomizeYourLookDialog")) {
			topDialog().findViewById(R.id.crossButton).performClick();
			idle();
		}
		topDialog().findViewById(R.id.nextButton).performClick();
		idle();
		Dialog dressUp = topDialog();
		ViewGroup items = (ViewGroup) dressUp.findViewById(R.id.listview);
		for (int i = 0; i < items.getChildCount(); i++) {
			View item = items.getChildAt(i);
			tap(items, item.getLeft() + item.getWidth() / 2, item.getTop() + item.getHeight() / 4);
			tap(items, item.getLeft() + item.getWidth() / 2, item.getTop() + item.getHeight() * 3 / 4);
		}
		dressUp.findViewById(R.id.nextButton).performClick();
		idle();
		topDialog().findViewById(R.id.romanticImage).performClick();
		idle();
		topDialog().findViewById(R.id.dialogBtn1).performClick();
		settle(2000);
	}

	/** The window as the screen shows it: surfaces under it show through it, those on top are drawn over it. */
	private static void save(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		drawSurfacesOnTop(view, view, canvas);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}

	private static void drawSurfacesOnTop(View window, View view, Canvas canvas) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof SurfaceView && ((SurfaceView) view).isZOrderedOnTop()) {
			Bitmap frame = lastFrame((SurfaceView) view);
			if (frame != null) {
				int[] at = new int[2];
				int[] origin = new int[2];
				view.getLocationInWindow(at);
				window.getLocationInWindow(origin);
				int x = at[0] - origin[0];
				int y = at[1] - origin[1];
				canvas.drawBitmap(frame, null, new Rect(x, y, x + frame.getWidth(), y + frame.getHeight()), null);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				drawSurfacesOnTop(window, ((ViewGroup) view).getChildAt(i), canvas);
			}
		}
	}
}
