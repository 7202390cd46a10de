/*
 * Shows one of six web pages in a WebView, chosen by the integer "which" intent extra, and sets a
 * matching title from string resources. The back button returns to the previous screen. As
 * elsewhere, the views are set up only if SplashScreen has already loaded its shared typeface;
 * otherwise the user is sent there.
 */
package izm.software.lgshazirliksorubankasi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import base.BaseActivity;

public class Statics extends BaseActivity implements View.OnClickListener {

	public TextView backButton, titleView;
	public WebView webView;
	public int pageIndex;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statics);

		if (SplashScreen.iconTypeface == null) {
			final Intent splashIntent = new Intent(getApplicationContext(),
					SplashScreen.class);
			startActivity(splashIntent);
		} else {
			SplashScreen.applyWindowStyle(this);
			backButton = (TextView) findViewById(R.id.btnBack);
			titleView = (TextView) findViewById(R.id.txtTitle);
			webView = (WebView) findViewById(R.id.webView);

			backButton.setOnClickListener(this);
			backButton.setTypeface(SplashScreen.iconTypeface);

			// A missing extra gives 0, the first page. Values outside 0 to 5 reach the default
			// case and leave both the title and the WebView unset. SignUp sends 5 for the
			// agreement page.
			pageIndex = getIntent().getIntExtra("which", 0);
			WebSettings webSettings = webView.getSettings();
			// JavaScript is enabled once, before the switch, so it applies to whichever page is
			// loaded.
			webSettings.setJavaScriptEnabled(true);
			switch (pageIndex) {
			case 0:
				titleView.setText(getResources().getString(
						R.string.titleDevelopedBy));
				webView.loadUrl("https://www.studio.example");
				break;
			case 1:
				titleView.setText(getResources().getString(
						R.string.titleAboutUs));
				webView.loadUrl("https://www.quizapp.example/hakkimizda.html");
				break;
			case 2:
				titleView.setText(getResources().getString(
						R.string.titleContactUs));
				webView.loadUrl("https://www.quizapp.example/iletisim.html");
				break;
			case 3:
				titleView.setText(getResources()
						.getString(R.string.titlePricing));
				webView.loadUrl("https://www.quizapp.example/ucretlendirme.html");
				break;
			case 4:
				titleView.setText(getResources().getString(R.string.titleFAQ));
				webView.loadUrl("https://www.quizapp.example/SSS.html");
				break;
			case 5:
				titleView.setText(getResources().getString(
						R.string.titleAgreement));
				webView.loadUrl("https://www.quizapp.example/sozlesmeler.html");
				break;
			default:
				break;
			}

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

}
