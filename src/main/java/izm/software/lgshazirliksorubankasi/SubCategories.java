/*
 * Lists the subcategories of one parent category and starts a test for the one chosen. onCreate
 * copies the SubCategory items whose parent matches the intent's id from the shared
 * SplashScreen.subCategories list and shows them through a SubCategoryAdapter, with the category
 * name as the title. loadQuestions then checks connectivity, shows the loading dialog and runs a
 * CreateTestTask for that parent and subcategory.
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

import adapters.SubCategoryAdapter;
import app.dialogs.MessageDialog;
import app.task.CreateTestTask;
import models.SubCategory;
import base.BaseActivity;

import java.util.ArrayList;

public class SubCategories extends BaseActivity implements View.OnClickListener {

	public TextView backButton, titleView;
	public ListView listView;
	public String categoryName;
	public ArrayList<SubCategory> subCategories;
	public int parentCategoryId;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the categories layout, so that layout must contain btnBack, txtTitle and lv.
		setContentView(R.layout.categories);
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
			
			categoryName=getIntent().getStringExtra("categoryName");
			// A missing extra gives 0, so only items with parentId 0 are kept. The same id is
			// passed to CreateTestTask in loadQuestions.
			parentCategoryId=getIntent().getIntExtra("parentCategoryId", 0);
			subCategories = new ArrayList<SubCategory>();
			// SplashScreen.subCategories must hold SubCategory items; the filter keeps those whose
			// parent matches.
			for(int k=0;k<SplashScreen.subCategories.size();k++){
				if(((SubCategory)SplashScreen.subCategories.get(k)).parentId==parentCategoryId){
					subCategories.add(((SubCategory)SplashScreen.subCategories.get(k)));
				}
			}
			titleView.setText(categoryName);
			SubCategoryAdapter adapter = new SubCategoryAdapter(this,
					subCategories);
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
	 * Public, so code holding this activity can start a test with a question count and a
	 * subcategory id. Without a network only the no-connection dialog appears and no task starts.
	 */
	public final void loadQuestions(int questionNumber, int subCategoryId) {
		boolean con = false;
		ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			con = true;
		}
		if (con) {
			SplashScreen.showLoadingDialog(this);
			new CreateTestTask(this,parentCategoryId,subCategoryId,questionNumber).execute();
		} else {
			MessageDialog errorMsj = new MessageDialog(this, getResources().getString(R.string.noconnection));
			errorMsj.show();
		}
	}

}
