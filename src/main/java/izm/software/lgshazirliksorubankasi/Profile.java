/*
 * Shows the user's profile details and a list of category statistics. onCreate wires the views,
 * then, if a network is available, shows SplashScreen's loading dialog and starts DataLoadTask
 * with this activity and the argument 1. Without a network it shows a message and loads nothing.
 * The name, phone, email and items fields are not filled in this class, so refreshView is meant to
 * run after they are set, and it rebuilds the list from items on every call.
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

import adapters.StatisticsAdapter;

import app.task.DataLoadTask;

import models.CategoryStatistics;

import app.dialogs.MessageDialog;

import base.BaseActivity;

import java.util.ArrayList;

public class Profile extends BaseActivity implements View.OnClickListener{

    public TextView backButton;
    public TextView nameSurnameText;
    public TextView phoneText;
    public TextView emailText;

    public TextView statisticsBackButton;
    public ListView listView;

    /**
     * Start empty, so refreshView shows blank text for any of them that was never set.
     */
    public String nameSurname = "";
    public String phone = "";
    public String email = "";

    /**
     * items fills the list in refreshView; detailItems holds the sub-category rows of
     * ProfileStatisticsTask.
     */
    public ArrayList<CategoryStatistics> items;
    public ArrayList<CategoryStatistics> detailItems;

    /**
     * The statistics back button sets this back to true; nothing in this class sets it to false.
     */
    public boolean isDefaultView = true;



    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile);

        // Initialize app
        if(SplashScreen.iconTypeface == null)
            startActivity(new Intent(getApplicationContext(), SplashScreen.class));
        else{

            SplashScreen.applyWindowStyle(Profile.this);

            // Create components
            backButton = (TextView) findViewById(R.id.btnBack);
            nameSurnameText = (TextView) findViewById(R.id.txtNameSurname);
            phoneText = (TextView) findViewById(R.id.txtPhone);
            emailText = (TextView) findViewById(R.id.txtEmail);
            statisticsBackButton = (TextView) findViewById(R.id.btnBackIstatistics);
            listView = (ListView) findViewById(R.id.lv);

            // Set icon font
            backButton.setTypeface(SplashScreen.iconTypeface);
            statisticsBackButton.setTypeface(SplashScreen.iconTypeface);

            // Set event handlers
            backButton.setOnClickListener(Profile.this);
            statisticsBackButton.setOnClickListener(Profile.this);

            // Check for internet connection
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as connected; a null NetworkInfo means
            // none is active.
            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

            if(!isConnected)
                new MessageDialog(Profile.this, getResources().getString(R.string.noconnection)).show();
            else{

                // Show loading dialog
                SplashScreen.showLoadingDialog(Profile.this);

                // Fetch data
                new DataLoadTask(Profile.this, 1).execute();
            }
        }
    }



    @Override
    public void onClick(View view) {

        switch(view.getId()){

            case R.id.btnBack:

                onBackPressed();
                break;

            case R.id.btnBackIstatistics:

                // refreshView always lists items, so after this the list shows the top-level rows
                // whatever it showed before.
                statisticsBackButton.setVisibility(TextView.INVISIBLE);
                isDefaultView = true;

                // Refresh interface
                refreshView();
                break;

            default:

                break;
        }
    }



    public final void refreshView(){

        emailText.setText(email);
        phoneText.setText(phone);
        nameSurnameText.setText(nameSurname);

        // A new adapter is built on each call rather than updating the old one, so reassigning
        // items before calling this is enough to switch lists.
        StatisticsAdapter adapter = new StatisticsAdapter(Profile.this, items);
        listView.setAdapter(adapter);
    }


}
