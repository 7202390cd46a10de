/*
 * Entry screen that loads app-wide state into public static fields for the other activities to
 * read: the icon typeface, the theme color, the saved phone, password, token and user id from
 * SharedPreferences, and the category lists. onCreate then starts LoadCategoriesTask if a network
 * is available, or shows a no-connection dialog. The class also has static helpers shared by every
 * screen: a loading dialog whose animated image is loaded through Glide, its dismissal, form
 * validation that returns "OK" or the first error message, and status bar and recents styling.
 * Other activities take a null iconTypeface as a sign that this onCreate has not run yet.
 */
package izm.software.lgshazirliksorubankasi;

import util.StringBuilderHelper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.dialogs.MessageDialog;
import app.task.LoadCategoriesTask;

import request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import util.ColorResolver;

import signature.AppVersionKey;
import signature.ConfigurationKey;
import signature.SignatureCache;

import base.BaseActivity;

import key.Key;

import java.util.ArrayList;
import java.util.UUID;

public class SplashScreen extends BaseActivity {

	public static SharedPreferences preferences;
	/**
	 * Created once from preferences in onCreate and kept so that other code can write without
	 * calling edit() again.
	 */
	public static SharedPreferences.Editor preferencesEditor;
	public static String token = "";
	public static int userId = 0;
	/**
	 * These lists are untyped. SubCategories casts every element of subCategories to SubCategory,
	 * so that list must hold only that model type.
	 */
	public static ArrayList categoryYears;
	public static ArrayList questions;
	public static ArrayList subCategories;
	public static ArrayList categories;
	public static int sessionFlag = 1;
	public static Typeface iconTypeface;
	public static int themeColor;
	public static String phone = "";
	public static String password = "";
	public static boolean loggedIn = false;
	/**
	 * Only the most recent dialog and view are kept, because each showLoadingDialog call
	 * overwrites both.
	 */
	public static Dialog loadingDialog;
	public static View loadingView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashscreen);
		// themeColor must be set before applyWindowStyle, which passes it to the task description.
		// Other screens call applyWindowStyle only after seeing a non-null iconTypeface, which is
		// assigned just below, so themeColor is already set by then.
		themeColor = getResources().getColor(R.color.color1);
		applyWindowStyle(this);

		iconTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fa-solid-900.ttf");

		preferences = getSharedPreferences("LGSHazirlik", MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		// Missing keys fall back to "" for the strings and 0 for userId, the same values the
		// static fields start with.
		phone = preferences.getString("phone", "");
		password = preferences.getString("password", "");
		token = preferences.getString("token", "");
		userId = preferences.getInt("userId", 0);

		boolean con = false;
		ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			con = true;
		}
		if (con) {
			new LoadCategoriesTask(this).execute();
		} else {
			MessageDialog errorMsj = new MessageDialog(this, getResources().getString(R.string.noconnection));
			errorMsj.show();
		}
	}

	public static void showLoadingDialog(Context context) {
		PackageInfo info = null;
		loadingView = View.inflate(context, R.layout.dialogloading, null);
		loadingDialog = new Dialog(context, R.style.MyAlertDialogStyle);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(loadingView);
		loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImageView imgActivityIndicator = (ImageView) loadingDialog.findViewById(R.id.imgGif);
		RequestManager requestManager = Glide.with(context);
		// The builder is created by hand. Setting the model to the loading drawable and marking
		// isModelSet makes that resource the image that into() loads.
		RequestBuilder requestBuilder = new RequestBuilder<>(requestManager.glide, requestManager, Drawable.class,
				requestManager.context);
		requestBuilder.model = R.drawable.loading;
		requestBuilder.isModelSet = true;
		Context builderContext = requestBuilder.context;
		// The loading image is keyed by the app version and the night mode
		String packageName = builderContext.getPackageName();
		// The version part of the key is cached per package name, so the package manager is
		// queried only on a cache miss.
		Key versionKey = SignatureCache.cache.get(packageName);
		if (versionKey == null) {
			try {
				info = builderContext.getPackageManager().getPackageInfo(builderContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("AppVersionSignature",
						StringBuilderHelper.newBuilder("Cannot resolve info for").append(builderContext.getPackageName())
								.toString(), e);
			}
			// If the package info cannot be read, a random UUID is used instead, which gives a key
			// that matches no real version code; it is then cached like any other.
			String version = info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
			versionKey = new AppVersionKey(version);
			// putIfAbsent keeps any key another caller stored first, so every caller ends up using
			// the same key for this package.
			Key existingKey = SignatureCache.cache.putIfAbsent(packageName, versionKey);
			if (existingKey != null) {
				versionKey = existingKey;
			}
		}
		// The night-mode bits of uiMode keep the day and night variants apart in the cache.
		int nightMode = builderContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		ConfigurationKey configurationKey = new ConfigurationKey(nightMode, versionKey);
		requestBuilder.apply(new RequestOptions().signature(configurationKey)).into(imgActivityIndicator);
		// The transparent background leaves only the layout's own content visible around the
		// animated image.
		loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
		loadingDialog.show();
	}

	/**
	 * Closes the dialog from the latest showLoadingDialog call, and does nothing if no dialog has
	 * ever been shown.
	 */
	public static void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Checks the fields in index order and returns "OK" or the message for the first failure. All
	 * five arrays must be at least as long as fields, and no field may be null. Length is measured
	 * on the trimmed value; an apostrophe or backslash anywhere returns that field's name plus
	 * generalerror1. For example, "ab'cd" passes a 3 to 8 length check, then fails the character
	 * check.
	 */
	public static String validateInputs(String fields[], String fieldNames[], String errorMessages[], int min[],
			int max[], Context context) {
		String controlResult = "OK";

		for (int i = 0; i < fields.length; i++) {
			if (fields[i].trim().length() < min[i] || fields[i].trim().length() > max[i]) {
				controlResult = errorMessages[i];
				break;
			} else if (fields[i].contains("'") || fields[i].contains("\\")) {
				controlResult = fieldNames[i] + context.getResources().getString(R.string.generalerror1);
				break;
			}
		}

		return controlResult;
	}

	public static void applyWindowStyle(Activity activity) {

		Window window = activity.getWindow();

		// clear FLAG_TRANSLUCENT_STATUS flag:
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// The status bar uses color1, the same resource onCreate reads into themeColor.
		window.setStatusBarColor(ColorResolver.getColor(activity, R.color.color1));

		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);

		// Sets the recents entry's label, the logo bitmap and themeColor; themeColor is still 0 if
		// SplashScreen.onCreate has not run.
		activity.setTaskDescription(new ActivityManager.TaskDescription(
				"LGS Hazırlık 50.000 SORU", bitmap, themeColor));
	}

}
