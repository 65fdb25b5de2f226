/*
 * Robolectric tests of the tattoo editor, driven through its views. The centre pixel of the
 * editPhoto view is read after drawing it, and tattoos are chosen by clicking the panel's category
 * and tattoo lists. Pixels are compared with the gray photo, with a tattoo asset's pixel at (32,
 * 32), or with 0 for a view that draws nothing. The package-visible helpers are also used by
 * MenuClassTest.
 */
package com.misalin.tattoos.maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TattoActivityTest {

	/**
	 * Encodes a 40x30 bitmap of one colour as lossless PNG bytes. It serves both as a photo file
	 * and as tattoo bytes handed back in an intent.
	 */
	static byte[] png(int color) {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Each call writes a new temporary gray PNG and returns its path.
	 */
	static String photo() throws Exception {
		return Files.write(Files.createTempFile("photo", ".png"), png(Color.GRAY)).toString();
	}

	static TattoActivity open(Intent intent) {
		return Robolectric.buildActivity(TattoActivity.class, intent).setup().get();
	}

	private static TattoActivity editor() throws Exception {
		return open(new Intent().putExtra("SELECTED_PHOTO", photo()));
	}

	/**
	 * Draws the view into a bitmap of its own size and reads the pixel offset by (dx, dy) from the
	 * centre. The view needs a nonzero size, or createBitmap throws.
	 */
	static int pixel(Activity editor, int dx, int dy) {
		View view = editor.findViewById(R.id.editPhoto);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(view.getWidth() / 2 + dx, view.getHeight() / 2 + dy);
	}

	private static int asset(Activity editor, String path) throws Exception {
		// Reads the asset's own pixel at (32, 32); tests expect that colour at the view's centre
		// when the tattoo is drawn there.
		return BitmapFactory.decodeStream(editor.getAssets().open(path)).getPixel(32, 32);
	}

	/**
	 * performItemClick with a null view still calls the list's item click listener for that
	 * position.
	 */
	private static void click(Activity editor, int list, int position) {
		((ListView) editor.findViewById(list)).performItemClick(null, position, 0);
	}

	/** Picks the first tattoo of the category, or of the one shown when -1. */
	private static void addTattoo(Activity editor, int category) {
		editor.findViewById(R.id.openPlayList).performClick();
		// A category of -1 skips the category click, so the first tattoo of the category already
		// shown is taken, which the tests show to be Angel.
		if (category >= 0) {
			click(editor, R.id.categoryListView, category);
		}
		click(editor, R.id.tatooListView, 0);
	}

	@Test
	public void opensPhotoFromShareSheetAndOtherApps() throws Exception {
		final String path = photo();
		Uri content = Uri.parse("content://gallery/photos/7");
		// The content Uri resolves through the shadow resolver to a cursor whose first row, at any
		// column, is the photo path, which a DATA query on that Uri returns.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(content, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public String getString(int column) { return path; }
			public void close() { }
		});
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, content);
		// Checks that the manifest routes an image ACTION_SEND to the editor.
		assertEquals(TattoActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(send, 0).activityInfo.name);
		assertEquals(Color.GRAY, pixel(open(send), 0, 0));

		// A file: Uri in ACTION_VIEW data opens the same photo.
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "image/png");
		TattoActivity editor = open(view);
		assertEquals(Color.GRAY, pixel(editor, 0, 0));
	}

	@Test
	public void photoThatDoesNotDecodeShowsNothing() throws Exception {
		// The temporary file is empty, so it doesn't decode, the view draws nothing and the centre
		// pixel is 0.
		File text = File.createTempFile("notes", ".jpg");
		TattoActivity editor = open(new Intent().putExtra("SELECTED_PHOTO", text.getPath()));
		assertEquals(0, pixel(editor, 0, 0));
	}

	@Test
	public void panelListsAngelFirstThenTheChosenCategory() throws Exception {
		TattoActivity editor = editor();
		editor.findViewById(R.id.openPlayList).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.tatooList).getVisibility());
		ListView tattoos = editor.findViewById(R.id.tatooListView);
		// Builds a row directly to check that the adapter decoded its asset.
		ImageView row = (ImageView) tattoos.getAdapter().getView(0, null, tattoos);
		assertNotNull(row.getDrawable());
		assertEquals("1.png", tattoos.getItemAtPosition(0));

		// Category position 7 is the one whose first tattoo matches Dragon/1.png.
		click(editor, R.id.categoryListView, 7);
		click(editor, R.id.tatooListView, 0);
		assertEquals(asset(editor, "Dragon/1.png"), pixel(editor, 0, 0));
	}

	@Test
	public void pickedTattooShowsOnThePhoto() throws Exception {
		TattoActivity editor = editor();
		addTattoo(editor, -1);
		assertEquals(asset(editor, "Angel/1.png"), pixel(editor, 0, 0));
		assertEquals(View.GONE, editor.findViewById(R.id.tatooList).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.removeBtn).getVisibility());
	}

	@Test
	public void atMostTwentyTattoos() throws Exception {
		TattoActivity editor = editor();
		// Twenty adds raise no toast; the twenty-first is refused with the limit toast and leaves
		// the panel open.
		for (int i = 0; i < 20; i++) {
			addTattoo(editor, -1);
		}
		assertNull(ShadowToast.getTextOfLatestToast());
		addTattoo(editor, -1);
		assertEquals("You accessed the tattoo limit", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.tatooList).getVisibility());
	}

	@Test
	public void dragsTheTopmostTattooAndRemovesIt() throws Exception {
		TattoActivity editor = editor();
		addTattoo(editor, -1);
		// Dragon, added second, lies over Angel at the centre, so the touch at the centre picks
		// Dragon.
		addTattoo(editor, 7);
		View photo = editor.findViewById(R.id.editPhoto);
		float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The 60-pixel move drags only the picked tattoo. Angel shows again at the centre, and
		// Dragon's pixel is now 60 below.
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + 60, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y + 60, 0));
		assertEquals(asset(editor, "Angel/1.png"), pixel(editor, 0, 0));
		assertEquals(asset(editor, "Dragon/1.png"), pixel(editor, 0, 60));

		// Remove takes off the tattoo last touched, leaving gray where Dragon was and Angel in
		// place.
		editor.findViewById(R.id.removeBtn).performClick();
		assertEquals(Color.GRAY, pixel(editor, 0, 60));
		assertEquals(asset(editor, "Angel/1.png"), pixel(editor, 0, 0));
	}

	@Test
	public void savesPhotoWithTattoosAndAsksForTheAd() throws Exception {
		// Saving writes to external storage, so it is marked mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TattoActivity editor = editor();
		addTattoo(editor, -1);
		editor.findViewById(R.id.tattoGallery).performClick();
		editor.findViewById(R.id.saveBtn).performClick();
		// Idles the main looper so work posted there runs before the folder and logs are read.
		shadowOf(Looper.getMainLooper()).idle();

		File[] saved = new File(Environment.getExternalStorageDirectory(), "TattooGallery").listFiles();
		assertEquals(1, saved.length);
		Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
		int middle = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
		// A red-dominant centre, not gray, shows the tattoo was drawn into the saved image.
		assertTrue(Color.red(middle) > 180 && Color.green(middle) < 60);
		// A log line under the InterstitialAd tag shows the ad's show() ran after saving.
		assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
	}

	@Test
	public void deleteAsksThenRemovesAllTattoos() throws Exception {
		TattoActivity editor = editor();
		addTattoo(editor, -1);
		editor.findViewById(R.id.deleteBtn).performClick();
		// Until the dialog is confirmed the tattoo stays; only the positive button clears it.
		assertEquals(asset(editor, "Angel/1.png"), pixel(editor, 0, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.GRAY, pixel(editor, 0, 0));
	}

	@Test
	public void addsTattooHandedBackAsBytes() throws Exception {
		TattoActivity editor = editor();
		// Request code 1 with EditPic PNG bytes adds them as a tattoo, so the blue image covers
		// the centre.
		editor.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("EditPic", png(Color.BLUE)));
		assertEquals(Color.BLUE, pixel(editor, 0, 0));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.removeBtn).getVisibility());
	}

	@Test
	public void backClosesThePanelThenLeaves() throws Exception {
		TattoActivity editor = editor();
		editor.findViewById(R.id.openPlayList).performClick();
		// The first back press closes the panel without finishing the activity; the second
		// finishes it, and the panel stays gone.
		for (int press = 0; press < 2; press++) {
			assertFalse(editor.isFinishing());
			editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(View.GONE, editor.findViewById(R.id.tatooList).getVisibility());
		}
		assertTrue(editor.isFinishing());
	}
}
