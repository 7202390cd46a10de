/*
 * Handles row taps for two adapters, choosing the cast by action: 0 means a CategoryAdapter row,
 * any other value a StatisticsAdapter row. Category taps open SubCategories with the category's
 * name, its id and the adapter's whichCategory. Statistics taps act only while the profile is in
 * its default view. They then check for an active network and either show a no-connection dialog,
 * or show the loading dialog and run ProfileStatisticsTask for the row's category.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.BaseAdapter;

import app.dialogs.MessageDialog;
import app.task.ProfileStatisticsTask;
import izm.software.lgshazirliksorubankasi.Profile;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;
import izm.software.lgshazirliksorubankasi.SubCategories;

public final class ProfileRowClickListener implements View.OnClickListener {
    public final int action, position;
    public final BaseAdapter adapter;
    public ProfileRowClickListener(BaseAdapter adapter, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
       switch(action) {
           case 0:
               var categoryAdapter = (CategoryAdapter) adapter;
               Intent intent = new Intent(categoryAdapter.categories, SubCategories.class);
               // CLEAR_TOP removes activities stacked above an existing SubCategories instance
               // before it receives this intent.
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               intent.putExtra("whichCategory", categoryAdapter.whichCategory);
               intent.putExtra("categoryName", categoryAdapter.getItem(position).title);
               intent.putExtra("parentCategoryId", categoryAdapter.getItem(position).id);
               categoryAdapter.categories.startActivity(intent);
               break;
           default:
               var statisticsAdapter = (StatisticsAdapter) adapter;
               if(statisticsAdapter.profile.isDefaultView) {
                   int categoryId = statisticsAdapter.getItem(position).categoryId;
                   var profile = statisticsAdapter.profile;
                   var connectivityManager = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);
                   NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                   // A null active network, as when none is available, counts as offline.
                   var isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                   if(!isConnected)
                       new MessageDialog(profile, profile.getResources().getString(R.string.noconnection)).show();
                   else {
                       // The loading dialog is shown before the task starts, so it is on screen
                       // while the task runs.
                       SplashScreen.showLoadingDialog(profile);
                       new ProfileStatisticsTask(profile, categoryId).execute();
                   }
               }
               break;
        }
    }
}
