/*
 * Robolectric tests that drive the splash and menu screens. They click buttons, answer Android's
 * pick request with a temporary PNG, and check the started activities and their extras, toasts,
 * dialogs and written files. Photos come from TattoActivityTest's helpers as a 40x30 gray PNG, so
 * pixels are compared with Color.GRAY.
 */
package com.misalin.tattoos.maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuClassTest {

	private static MenuClass menu() {
		return Robolectric.buildActivity(MenuClass.class).setup().get();
	}

	/** Presses the button and answers Android's image request with the file, or cancels it. */
	private static ShadowActivity pick(MenuClass menu, int button, String path) {
		menu.findViewById(button).performClick();
		ShadowActivity shadow = shadowOf(menu);
		Intent request = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, request.getAction());
		// A null path means a cancelled pick: RESULT_CANCELED with no data. Otherwise the result
		// is a file: Uri, which gives back the same path.
		Intent result = path == null ? null : new Intent().setData(Uri.fromFile(new File(path)));
		shadow.receiveResult(request, path == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
		return shadow;
	}

	@Test
	public void splashOpensTheMenuAndCloses() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = null;
		// Polls up to 50 times at 100 ms, about five seconds, because the next activity may start
		// only after a delay.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MenuClass.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void pickedPhotoOpensTheEditor() throws Exception {
		String path = TattoActivityTest.photo();
		Intent editor = pick(menu(), R.id.photoBtn, path).getNextStartedActivity();
		assertEquals(TattoActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(path, editor.getStringExtra("SELECTED_PHOTO"));
		// The editor built from the very intent the menu started shows the gray photo at its
		// centre.
		assertEquals(Color.GRAY, TattoActivityTest.pixel(TattoActivityTest.open(editor), 0, 0));
	}

	@Test
	public void cancelledPickOpensNothing() {
		assertNull(pick(menu(), R.id.photoBtn, null).getNextStartedActivity());
	}

	@Test
	public void sharedPictureIsUploaded() throws Exception {
		MenuClass menu = menu();
		pick(menu, R.id.shareBtn, TattoActivityTest.photo());
		// The upload reports through the main looper, so each round sleeps and then idles the
		// looper until the toast appears or five seconds pass.
		for (int i = 0; i < 50 && !"Image uploaded".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Image uploaded", ShadowToast.getTextOfLatestToast());
		Bitmap uploaded = BitmapFactory.decodeFile(new File(menu.getCacheDir(), "socialauth/icon.png").getPath());
		// The written file keeps the photo's 40-pixel width and its gray 0xFF888888 at (20, 15).
		assertEquals(40, uploaded.getWidth());
		assertEquals(0xFF888888, uploaded.getPixel(20, 15));
	}

	@Test
	public void failedUploadClosesTheDialog() throws Exception {
		MenuClass menu = menu();
		// A plain file named socialauth sits where the upload folder must go, so writing the image
		// fails, and the error path has to dismiss the progress dialog.
		new File(menu.getCacheDir(), "socialauth").createNewFile();
		pick(menu, R.id.shareBtn, TattoActivityTest.photo());
		for (int i = 0; i < 50 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
