/*
 * Shows the exam years of one sub-category and starts a test for a chosen year. onCreate applies
 * the same guard as the other screens: without SplashScreen's icon typeface it starts SplashScreen
 * rather than building views. It reads the title and both category ids from intent extras and
 * hands them to a CategoryYearAdapter over the shared SplashScreen.categoryYears. startNewTest
 * shows the shared loading dialog and runs CreateTestTask when a network is present, or a
 * no-connection MessageDialog when none is.
 */
package izm.software.lgshazirliksorubankasi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import adapters.CategoryYearAdapter;
import app.dialogs.MessageDialog;
import app.task.CreateTestTask;
import base.BaseActivity;

/**
 * Lists the exam years of a sub-category and starts a test of one year's questions.
 */
public class CategoryYears extends BaseActivity implements View.OnClickListener {

	public TextView backButton, titleView;
	public ListView listView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);
		// Without the typeface from SplashScreen, the shared year list is not assumed to be
		// loaded, so the splash screen is started instead.
		if (SplashScreen.iconTypeface == null) {
			final Intent splashIntent = new Intent(getApplicationContext(),
					SplashScreen.class);
			startActivity(splashIntent);
		} else {
			SplashScreen.applyWindowStyle(this);

			backButton = (TextView) findViewById(R.id.btnBack);
			titleView = (TextView) findViewById(R.id.txtTitle);
			listView = (ListView) findViewById(R.id.lv);

			backButton.setTypeface(SplashScreen.iconTypeface);
			backButton.setOnClickListener(this);

			// The title comes from the "categoryName" extra and stays empty if the caller put
			// none.
			titleView.setText(getIntent().getStringExtra("categoryName"));
			// A missing "parentCategoryId" or "subCategoryId" extra reads as 0, and the adapter
			// then gets 0 as that id.
			CategoryYearAdapter adapter = new CategoryYearAdapter(this, SplashScreen.categoryYears,
					getIntent().getIntExtra("parentCategoryId", 0), getIntent().getIntExtra("subCategoryId", 0));
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a test of all questions of the given year, showing the loading dialog while it runs,
	 * or an error dialog when offline.
	 */
	public final void startNewTest(int categoryId, int subCategoryId, int yearId) {
		// con becomes true only when an active network exists and is connected or connecting;
		// getActiveNetworkInfo returns null when there is no network at all.
		boolean con = false;
		ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			con = true;
		}
		if (con) {
			// The loading dialog goes up before execute, so it is already showing while the task
			// runs.
			SplashScreen.showLoadingDialog(this);
			new CreateTestTask(this, categoryId, subCategoryId, yearId).execute();
		} else {
			// When offline, no task is started and only the no-connection message is shown.
			MessageDialog errorMsj = new MessageDialog(this, getResources().getString(R.string.noconnection));
			errorMsj.show();
		}
	}
}
