/*
 * Lets the user place draggable tattoo images from bundled asset folders over a photo and save the
 * composed view as a JPEG. onCreate resolves the photo path from a share intent, a view/edit/pick
 * intent or an in-app launch, decodes it into the DraggableImageView, and wires the buttons and
 * two lists. Picking a category fills the tattoo list from that asset folder and records it in
 * tattooFolderName, which getBitmapFromAsset later reads, so a category must be chosen or the list
 * opened before a tattoo is loaded. The flags tatooOpen and settingTab track which panels are
 * shown and are shared by onClick, onKeyDown and the reset dialog.
 */
package com.misalin.tattoos.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.misalin.tattoos.maker.adapter.CategoryListAdapter;
import com.misalin.tattoos.maker.adapter.TatooListAdapter;
import com.misalin.tattoos.maker.dragListener.DraggableBitmap;
import com.misalin.tattoos.maker.dragListener.DraggableImageView;
import com.misalin.tattoos.maker.imageview.AppConfigs;
import com.misalin.tattoos.maker.imageview.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

public class TattoActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageButton tattoGallery,openPlayList;
	InterstitialAd mInterstitialAd;
	/**
	 * Starts at -1 and is incremented before each added tattoo, so it holds the number added minus
	 * one; the list limit compares it with 20.
	 */
	private int tatooTotal=-1;
	private ListView tatooListView,categoryListView;
	/**
	 * tatooOpen mirrors whether tatooList is visible and settingTab whether settingLayout is; each
	 * toggle flips the flag together with the visibility.
	 */
	private boolean tatooOpen = false;
	private boolean settingTab = false;
	private String selected_photo, edited_photo;
	private RelativeLayout saveBtn,deleteBtn;
	private Uri selected_uri, output_uri;
	

	private ProgressDialog progress;
	public static  File saveLocation;
	
	private DraggableImageView editPhoto;
	private RelativeLayout settingLayout,tatooList;
	private Button removeBtn;
	Bitmap btm;
	private OpenBitmapAsyncTask openTask;
	

	/**
	 * Each name is used as an asset folder path by assetManager.list and getBitmapFromAsset, so it
	 * must match a folder under assets exactly, case included.
	 */
	private String[] categoryName = { "Angel", "Art", "Biker", "Butterfly",
			"Cheeta", "Cherry", "Cross", "Dragon", "DragonFly", "Eagle",
			"Fairfly", "Flowers", "Heart", "Lion", "Scorpio", "Skull",
			"Snake", "Spider" };
	private String tattooFolderName ;
	private String newFolder = "/TattooGallery";
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	ImageView framview;


	RelativeLayout tatooLayout ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tatto_activity);
		editPhoto = (DraggableImageView) findViewById(R.id.editPhoto);


		tattoGallery = (ImageButton) findViewById(R.id.tattoGallery);

        openPlayList=(ImageButton)findViewById(R.id.openPlayList);

             framview=(ImageView)findViewById(R.id.tv);

             tatooLayout=(RelativeLayout)findViewById(R.id.tatooLayout);
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// if this is from the share menu
		if (Intent.ACTION_SEND.equals(action)) {
			if (type.startsWith("image/") || type.startsWith("*/*")) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					if (extras.containsKey(Intent.EXTRA_STREAM)) {
						Uri uri = (Uri) extras.get(Intent.EXTRA_STREAM);
						selected_photo = StorageUtils.getPathFromUri(uri, this);
					}
				}
			}

			// if this is from another app
		} else if (action != null
				&& (Intent.ACTION_VIEW.equals(action)
						|| Intent.ACTION_EDIT.equals(action) || Intent.ACTION_PICK
							.equals(action))) {
			Uri uri = intent.getData();
			if (uri != null) {
				selected_photo = StorageUtils.getPathFromUri(uri, this);
			}

			// if this is from within this app
		} else {
			selected_photo = getIntent().getExtras().getString("SELECTED_PHOTO");
		}

		// Without a path the editor opens with no background photo; the lists and buttons below
		// are still wired.
		if (selected_photo != null && !selected_photo.equals("")) {
			File select_f = new File(selected_photo);
			selected_uri = Uri.fromFile(select_f);

			// edited_photo is a file of the same name inside the cache directory; for example, a
			// selected /x/y/pic.jpg maps to pic.jpg in that directory, and output_uri points
			// there.
			edited_photo = StorageUtils.getCacheDirectory().getPath() + "/"
					+ select_f.getName();
			File edited_f = new File(edited_photo);
			output_uri = Uri.fromFile(edited_f);

			openTask = new OpenBitmapAsyncTask.Builder(this,
					selected_photo).setImageView(editPhoto)
					.setRequestSize(AppConfigs.getInstance().deviceWidth,
							AppConfigs.getInstance().deviceHeight)
					.setProgress(progress).build();
			try {
				// get() waits for the task to finish, so onCreate does not go on until the photo
				// is decoded; btm holds the result, or stays null if the wait is interrupted or
				// the task throws.
				btm=openTask.execute().get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			Log.v("Selected", selected_photo);
		}
		removeBtn = (Button) findViewById(R.id.removeBtn);
		tatooList = (RelativeLayout) findViewById(R.id.tatooList);

		settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
		saveBtn = (RelativeLayout) findViewById(R.id.saveBtn);

		deleteBtn = (RelativeLayout) findViewById(R.id.deleteBtn);

		categoryListView = (ListView) findViewById(R.id.categoryListView);
		tatooListView = (ListView) findViewById(R.id.tatooListView);

		CategoryListAdapter categoryAdapter = new CategoryListAdapter(this,
				R.layout.category_list_adapter, categoryName);
		categoryListView.setAdapter(categoryAdapter);

		tattoGallery.setOnClickListener(this);
		openPlayList.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		removeBtn.setOnClickListener(this);
		categoryListView.setOnItemClickListener(this);
		tatooListView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tattoGallery:
			if (!settingTab) {

				settingLayout.setVisibility(View.VISIBLE);

				settingTab = true;

			} else {
				settingLayout.setVisibility(View.GONE);

				settingTab = false;
			}
			break;

		// Opening the list always reloads the Angel folder and resets tattooFolderName to it, so a
		// category picked earlier is not kept across close and reopen. Listing failures are
		// swallowed and leave the previous adapter.
		case R.id.openPlayList:
			if (!tatooOpen) {
				tatooOpen = true;
				tattooFolderName = "Angel";
				AssetManager assetManager = getAssets();
				String[] files = null;
				try {
					files = assetManager.list("Angel");
					TatooListAdapter tatooAdapter = new TatooListAdapter(this,
							R.layout.tatto_list_adapter, files, "Angel");
					tatooListView.setAdapter(tatooAdapter);
				} catch (Exception e) {

				}
				tatooList.setVisibility(View.VISIBLE);
			} else {
				tatooOpen = false;

				tatooList.setVisibility(View.GONE);
			}
			break;
		case R.id.removeBtn:
			editPhoto.replaceActiveBitmap();
			break;

		case R.id.saveBtn:
			// A new interstitial is requested on every save and shown from onAdLoaded whenever it
			// arrives; saving does not wait for it, so the image is written before the ad appears.
			mInterstitialAd = new InterstitialAd(TattoActivity.this);
			mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
			mInterstitialAd.setAdListener(new AdListener() {   

	            @Override
	            public void onAdLoaded() {
	                mInterstitialAd.show();
	                super.onAdLoaded();
	            }
	        });
			try {
				// On success both this toast and the one inside saveImage are shown. An
				// IOException, including the rethrown FileNotFoundException, skips this toast and
				// is only printed.
				saveImage();
				Toast.makeText(this, "saved image", Toast.LENGTH_LONG).show();
				
			} catch (IOException e) {
				
				e.printStackTrace();
								
			}
			break;

		case R.id.deleteBtn:
			settingLayout.setVisibility(View.GONE);

			settingTab = false;
			removetatooImage();
			break;

		}

	}
	/**
	 * Writes a snapshot of tatooLayout as a JPEG at quality 100 into TattooGallery. It uses
	 * external storage when that is mounted and the app's files directory otherwise.
	 */
	private void saveImage() throws IOException{
	
		String _location;
		if(isSdPresent()){
			File f = new File(extStorageDirectory + newFolder);
			if (!f.exists()){
				f.mkdirs();
			}
			_location = extStorageDirectory + newFolder;
		}else{

			try {

				File newPath = new File(getFilesDir() + newFolder);
				if(!newPath.exists())
				{
					newPath.mkdir();
				}
			}
			catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Desire folder in sd card not found", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			_location = getFilesDir() + newFolder;


		}

		Calendar cal = Calendar.getInstance();
		// The timestamp down to seconds forms the file name, so two saves within the same second
		// write to the same file.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMMddHmmss");
		String date = sdf.format(cal.getTime());


		File file = new File(_location+"/"+date+".9.JPEG");


		try{
			FileOutputStream fos = new FileOutputStream(file);

			// The drawing cache is enabled just long enough to copy it: createBitmap makes a
			// separate copy because disabling the cache releases the cached bitmap.
			tatooLayout.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(tatooLayout.getDrawingCache());
			tatooLayout.setDrawingCacheEnabled(false);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();			

			Toast.makeText(getApplicationContext(), "Successfully saved", Toast.LENGTH_LONG).show();
		}
		catch (FileNotFoundException e) {
			Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			throw e;
		} 


	}

	/**
	 * Renders editPhoto onto an RGB_565 canvas of its current size and writes it as JPEG to the
	 * static saveLocation; the scale step targets the same width and height, so the image keeps
	 * its size.
	 */
	private void saveToFile() {
		try {
			Bitmap images = Bitmap.createBitmap(editPhoto.getWidth(),
					editPhoto.getHeight(), Bitmap.Config.RGB_565);
			Canvas can = new Canvas(images);
			editPhoto.draw(can);			
			images = Bitmap.createScaledBitmap(images, editPhoto.getWidth(),
					editPhoto.getHeight(), false);
			FileOutputStream fileOutputStream = new FileOutputStream(
					saveLocation);
			images.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			Log.v("File Saved to", saveLocation.getPath());
			Toast.makeText(getBaseContext(), saveLocation.getPath(),
					Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getBaseContext(), "Error Saving Image Check SD card!",
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getBaseContext(), "Error Saving Image Check SD card!",
					Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Returns true only for MEDIA_MOUNTED; read-only or absent storage sends saveImage to internal
	 * storage.
	 */
	public static boolean isSdPresent(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with request code 1 bring an encoded image as bytes under EditPic. The counter
		// is incremented here as well, but without the 20-tattoo check used for list picks.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			
			Bundle exBundle = data.getExtras();
			if (exBundle != null) {	
				tatooTotal++;
				byte[] byteArray = exBundle.getByteArray("EditPic");
				Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length); 
				
				setTatooImage(bmp);
			}
		}
	}

	private void removetatooImage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Remove Change!");
		builder.setMessage("Are you sure to want to remove all changes on image?");
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Clearing all overlays also resets the counter to -1, so twenty more list
						// picks are allowed afterward.
						editPhoto.removeAll();
						tatooTotal=-1;
						if (settingTab) {
							tatooOpen = false;
							tatooList.setVisibility(View.GONE);
						}
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	private void setTatooImage(Bitmap bmp) {		
		DraggableBitmap stamp = new DraggableBitmap(bmp);		
		// invalidate forces a redraw so the new overlay appears at once, and the remove button is
		// made visible as soon as a tattoo is added.
		editPhoto.addOverlayBitmap(stamp, 1.0f);
		editPhoto.invalidate();
		removeBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bitmap bitmap = null;
		switch (parent.getId()) {
		case R.id.categoryListView:
			AssetManager assetManager = getAssets();
			String[] files = null;		
			// The category name doubles as the asset folder and is stored for getBitmapFromAsset.
			// If listing fails, the exception is swallowed and the old tattoo list stays.
			tattooFolderName = categoryListView.getItemAtPosition(position).toString();
			try {
				files = assetManager.list(categoryListView.getItemAtPosition(position).toString());
				TatooListAdapter tatooAdapter = new TatooListAdapter(this,
						
						R.layout.tatto_list_adapter, files, categoryListView.getItemAtPosition(position).toString());
				tatooListView.setAdapter(tatooAdapter);
			} catch (Exception e) {

			}
			break;
		case R.id.tatooListView:
			bitmap = getBitmapFromAsset(tatooListView.getItemAtPosition(position).toString());
			if (bitmap != null) {
				// The counter rises for every decoded pick, including refused ones. From -1, the
				// 20th pick raises it to 19 and is added; the 21st raises it to 20 and only shows
				// the toast; later picks keep raising it.
				tatooTotal++;
				if (tatooTotal<20)
				{
					setTatooImage(bitmap);
					tatooOpen = false;
					tatooList.setVisibility(View.GONE);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "You accessed the tattoo limit", Toast.LENGTH_LONG).show();
				}
				
			}
			break;
		}

	}

	/**
	 * Returns null when opening fails, in which case the IOException is printed, or when
	 * BitmapFactory cannot decode the stream.
	 */
	private Bitmap getBitmapFromAsset(String strName) {
		AssetManager assetManager = getAssets();
		InputStream istr;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(tattooFolderName + "/" + strName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back with no panel open finishes the activity, and super.onKeyDown still runs
			// afterward. With a panel open, Back is taken here so that only the panel closes.
			if(!tatooOpen&&!settingTab)finish();
			if(tatooOpen){
				tatooOpen = false;
				tatooList.setVisibility(View.GONE);
				return true;
				}

			// Leaves settingLayout and settingTab as they are and only hides the tattoo list.
			if (settingTab) {

				tatooOpen = false;
				tatooList.setVisibility(View.GONE);
				return true;
			}

			
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
