/*
 * Builds the app's menu screen. onCreate finds the views, gives the icon views the shared icon
 * typeface from SplashScreen and routes clicks to the single onClick switch. Which login-related
 * labels appear depends on the static SplashScreen.phone, where an empty string means no one is
 * logged in. onClick sends each informational row to the Statics screen with a page number in the
 * "which" extra. Login, sign-up and logout go through a shared tail that adds the same task flags
 * before starting the chosen screen. Logout clears the static session fields in SplashScreen and
 * their saved copies in preferences.
 */
package izm.software.lgshazirliksorubankasi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialogs.NetworkConfirmDialog;

import base.BaseActivity;

/**
 * Each clickable row and button registers this activity itself as its listener, so all navigation
 * lives in the one onClick switch below.
 */
public class Menu extends BaseActivity implements View.OnClickListener {

    public TextView btnBack;
    public TextView aboutUsIcon;
    public TextView contactUsIcon;
    public TextView pricingIcon;
    public TextView agreementIcon;
    public TextView faqIcon;
    public TextView loginIcon;
    public TextView signUpIcon;

    /**
     * The seven topic icons only get the icon typeface in this class; none of them is given a
     * click listener.
     */
    public TextView topicIcon1;
    public TextView topicIcon2;
    public TextView topicIcon3;
    public TextView topicIcon4;
    public TextView topicIcon5;
    public TextView topicIcon6;
    public TextView topicIcon7;

    /**
     * Opens the Statics page with "which" 0, the one value outside the five menu rows.
     */
    public TextView btnIZM;
    public RelativeLayout aboutUsLayout;
    public RelativeLayout contactUsLayout;
    public RelativeLayout pricingLayout;
    public RelativeLayout faqLayout;
    public RelativeLayout agreementLayout;
    public RelativeLayout loginLayout;
    public RelativeLayout signUpLayout;
    /**
     * Relabelled in onCreate according to whether a user is logged in.
     */
    public TextView loginText;
    public TextView signUpText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu);

        // Initialize app
        if(SplashScreen.iconTypeface == null)
            startActivity(new Intent(getApplicationContext(), SplashScreen.class));
        else{

            // Reaching this branch means iconTypeface is set; when it is null, SplashScreen is
            // started instead and none of the views below are wired.
            SplashScreen.applyWindowStyle(Menu.this);

            // Create components
            btnBack = (TextView) findViewById(R.id.btnBack);
            aboutUsIcon = (TextView) findViewById(R.id.iconAboutUs);
            contactUsIcon = (TextView) findViewById(R.id.iconContactUs);
            pricingIcon = (TextView) findViewById(R.id.iconPricing);
            agreementIcon = (TextView) findViewById(R.id.iconAgreement);
            faqIcon = (TextView) findViewById(R.id.iconFAQ);
            loginIcon = (TextView) findViewById(R.id.iconLogin);
            signUpIcon = (TextView) findViewById(R.id.iconSignUp);

            topicIcon1 = (TextView) findViewById(R.id.icon1);
            topicIcon2 = (TextView) findViewById(R.id.icon2);
            topicIcon3 = (TextView) findViewById(R.id.icon3);
            topicIcon4 = (TextView) findViewById(R.id.icon4);
            topicIcon5 = (TextView) findViewById(R.id.icon5);
            topicIcon6 = (TextView) findViewById(R.id.icon6);
            topicIcon7 = (TextView) findViewById(R.id.icon7);

            btnIZM = (TextView) findViewById(R.id.btnIZM);

            aboutUsLayout = (RelativeLayout) findViewById(R.id.layoutAboutUs);
            contactUsLayout = (RelativeLayout) findViewById(R.id.layoutContactUs);
            pricingLayout = (RelativeLayout) findViewById(R.id.layoutPricing);
            faqLayout = (RelativeLayout) findViewById(R.id.layoutFAQ);
            agreementLayout = (RelativeLayout) findViewById(R.id.layoutAgreement);
            loginLayout = (RelativeLayout) findViewById(R.id.layoutLogin);
            signUpLayout = (RelativeLayout) findViewById(R.id.layoutSignUp);

            loginText = (TextView) findViewById(R.id.txtLogin);
            signUpText = (TextView) findViewById(R.id.txtSignUp);

            // Set icon fonts
            btnBack.setTypeface(SplashScreen.iconTypeface);
            aboutUsIcon.setTypeface(SplashScreen.iconTypeface);
            contactUsIcon.setTypeface(SplashScreen.iconTypeface);
            pricingIcon.setTypeface(SplashScreen.iconTypeface);
            agreementIcon.setTypeface(SplashScreen.iconTypeface);
            faqIcon.setTypeface(SplashScreen.iconTypeface);
            loginIcon.setTypeface(SplashScreen.iconTypeface);
            signUpIcon.setTypeface(SplashScreen.iconTypeface);

            topicIcon1.setTypeface(SplashScreen.iconTypeface);
            topicIcon2.setTypeface(SplashScreen.iconTypeface);
            topicIcon3.setTypeface(SplashScreen.iconTypeface);
            topicIcon4.setTypeface(SplashScreen.iconTypeface);
            topicIcon5.setTypeface(SplashScreen.iconTypeface);
            topicIcon6.setTypeface(SplashScreen.iconTypeface);
            topicIcon7.setTypeface(SplashScreen.iconTypeface);

            // Set event handlers
            btnBack.setOnClickListener(Menu.this);

            btnIZM.setOnClickListener(Menu.this);

            // Only the row layouts, not their inner icon or text views, get the listener, so
            // onClick compares against layout ids.
            aboutUsLayout.setOnClickListener(Menu.this);
            contactUsLayout.setOnClickListener(Menu.this);
            pricingLayout.setOnClickListener(Menu.this);
            faqLayout.setOnClickListener(Menu.this);
            loginLayout.setOnClickListener(Menu.this);
            signUpLayout.setOnClickListener(Menu.this);
            agreementLayout.setOnClickListener(Menu.this);

            // SplashScreen.phone must be non-null here, since equals is called on it. An empty
            // value shows Login and Sign Up; any other value shows Logout and Delete Account, with
            // matching icon glyphs set just below.
            loginText.setText(SplashScreen.phone.equals("") ? getResources().getString(R.string.btnLogin) : getResources().getString(R.string.titleLogout));
            signUpText.setText(SplashScreen.phone.equals("") ? getResources().getString(R.string.btnSignUp) : getResources().getString(R.string.titleDeleteAccount));

            loginIcon.setText(SplashScreen.phone.equals("") ? getResources().getString(R.string.iconLogin) : getResources().getString(R.string.iconLogout));
            signUpIcon.setText(SplashScreen.phone.equals("") ? getResources().getString(R.string.iconSignUp) : getResources().getString(R.string.iconDeleteAccount));
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        // Informational cases start their screen and return at once. Login and sign-up set intent
        // and break to the shared start at the end, and a null intent there starts nothing.
        switch(v.getId()){

            case R.id.btnBack:

                // Back uses the normal back handling and starts no screen.
                Menu.this.onBackPressed();
                return;

            case R.id.layoutAboutUs:

                intent = new Intent(getApplicationContext(), Statics.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "which" value picks the Statics page: 1 here, 2 for contact, 3 for pricing,
                // 4 for FAQ, 5 for the agreement and 0 for btnIZM.
                intent.putExtra("which", 1);
                startActivity(intent);
                return;

            case R.id.layoutContactUs:

                intent = new Intent(getApplicationContext(), Statics.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("which", 2);
                startActivity(intent);
                return;

            case R.id.layoutPricing:

                intent = new Intent(getApplicationContext(), Statics.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("which", 3);
                startActivity(intent);
                return;

            case R.id.layoutFAQ:

                intent = new Intent(getApplicationContext(), Statics.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("which", 4);
                startActivity(intent);
                return;

            case R.id.layoutAgreement:

                intent = new Intent(getApplicationContext(), Statics.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("which", 5);
                startActivity(intent);
                return;

            case R.id.layoutLogin:

                // An empty phone means there is no session, so the row acts as Login; otherwise it
                // logs out.
                if(SplashScreen.phone.equals("")){  // Login

                    intent = new Intent(getApplicationContext(), Login.class);
                }
                else{                               // Logout

                    // Reset variables
                    SplashScreen.userId = 0;
                    // The in-memory session is cleared first, so the values written below are the
                    // reset ones: userId 0, sessionFlag 1, and empty token and phone.
                    SplashScreen.sessionFlag = 1;
                    SplashScreen.token = "";
                    SplashScreen.phone = "";
                    try{

                        // Reset caches
                        SplashScreen.preferencesEditor.putInt("userId", SplashScreen.userId);
                        SplashScreen.preferencesEditor.putString("token", SplashScreen.token);
                        SplashScreen.preferencesEditor.putString("phone", SplashScreen.phone);
                        // The saved password has no static field in this class, so it is cleared
                        // only in preferences.
                        SplashScreen.preferencesEditor.putString("password", "");
                        // commit writes synchronously, so the cleared values are stored before
                        // SplashScreen is started.
                        SplashScreen.preferencesEditor.commit();

                        // Redirect to splash screen
                        intent = new Intent(Menu.this, SplashScreen.class);
                    }
                    catch(Exception ex){

                        // A failure while saving still ends on SplashScreen through the shared
                        // start below, and the static fields were already reset above.
                        intent = new Intent(Menu.this, SplashScreen.class);
                    }
                    catch(Throwable ex){

                        // Only Errors reach here, because Exception is caught above. The screen is
                        // started directly because the throw skips the shared start, and Java's
                        // precise rethrow lets the rethrow compile without a throws clause.
                        intent = new Intent(Menu.this, SplashScreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        throw ex;
                    }
                }

                break;

            case R.id.layoutSignUp:

                if(SplashScreen.phone.equals(""))
                    intent = new Intent(getApplicationContext(), SignUp.class);
                else{

                    // With a user logged in, this row shows the confirm dialog instead of a
                    // screen; intent is null so the tail starts nothing.
                    new NetworkConfirmDialog(this)
                            .show();

                    intent = null;
                }

                break;

            case R.id.btnIZM:

                intent = new Intent(getApplicationContext(), Statics.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("which", 0);
                startActivity(intent);
                return;

            default:

                intent = null;
                break;
        }

        // Applies the same flags as the Statics cases to the Login, SignUp or SplashScreen intent.
        if(intent != null){

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
