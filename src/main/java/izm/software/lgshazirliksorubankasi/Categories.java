/*
 * Shows the list of categories from which a new test is started. If SplashScreen has not set its
 * shared icon typeface yet, the screen starts SplashScreen instead and builds none of its views.
 * Otherwise it styles the window, wires the back button and fills the list with a CategoryAdapter
 * over SplashScreen.categories and the "whichCategory" extra.
 */
package izm.software.lgshazirliksorubankasi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import adapters.CategoryAdapter;
import base.BaseActivity;

/**
 * Lists the categories for a new test; a row opens SubCategories.
 */
public class Categories extends BaseActivity implements View.OnClickListener {

	public TextView backButton;
	public ListView listView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);
		// A null iconTypeface is taken to mean that SplashScreen has not run in this process, so
		// the shared category list cannot be relied on either.
		if (SplashScreen.iconTypeface == null) {
			final Intent splashIntent = new Intent(getApplicationContext(),
					SplashScreen.class);
			startActivity(splashIntent);
		} else {
			SplashScreen.applyWindowStyle(this);

			backButton = (TextView) findViewById(R.id.btnBack);
			listView = (ListView) findViewById(R.id.lv);

			backButton.setTypeface(SplashScreen.iconTypeface);
			backButton.setOnClickListener(this);

			// getStringExtra gives null when the intent has no "whichCategory" extra, as with the
			// launch from Home.startNewTest, and that null is passed to the adapter.
			CategoryAdapter adapter = new CategoryAdapter(this, SplashScreen.categories,
					getIntent().getStringExtra("whichCategory"));
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; any other id falls through and does nothing.
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
