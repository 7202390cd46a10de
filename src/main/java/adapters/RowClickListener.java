/*
 * Routes row taps from three adapters by action: 0 casts to HomeAdapter, 1 to CategoryYearAdapter
 * and any other value to SubCategoryAdapter, so the action must match the adapter that created the
 * listener. Home taps open SubCategories for the tapped category. Year taps and non-year
 * sub-category taps both check for an active network. When offline they show a no-connection
 * dialog; otherwise they show the loading dialog and run ActiveTestCheckTask. Sub-category rows
 * whose parent is 1 open CategoryYears instead.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.BaseAdapter;

import app.dialogs.MessageDialog;
import app.task.ActiveTestCheckTask;
import izm.software.lgshazirliksorubankasi.CategoryYears;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;
import izm.software.lgshazirliksorubankasi.SubCategories;

public final class RowClickListener implements View.OnClickListener {
    public final int action, position;
    public final BaseAdapter adapter;
    /**
     * Stores position at creation, so the item read on click is the one bound when this listener
     * was attached.
     */
    public RowClickListener(BaseAdapter adapter, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        this.position = position;
    }

    @Override public final void onClick(View view) {
        switch(action) {
            case 0:
                var homeAdapter = (HomeAdapter) adapter;
                Intent subCategory = new Intent(homeAdapter.home, SubCategories.class);
                // CLEAR_TOP brings back an existing SubCategories instance by removing activities
                // above it instead of stacking another.
                subCategory.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                subCategory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The category's id becomes the "parentCategoryId" extra that the sub-category
                // screen receives.
                subCategory.putExtra("parentCategoryId", homeAdapter.getItem(position).id);
                subCategory.putExtra("categoryName", homeAdapter.getItem(position).title);
                homeAdapter.home.startActivity(subCategory);
                break;
            case 1:
                var categoryYearAdapter = (CategoryYearAdapter) adapter;
                var categoryYears = categoryYearAdapter.categoryYears;
                // categoryId and subCategoryId are the adapter's shared values, while yearId is
                // the tapped row's own id; all three go to the task.
                var categoryId = categoryYearAdapter.categoryId;
                var yearId = categoryYearAdapter.getItem(position).id;
                var _connectivityManager = (ConnectivityManager) categoryYears.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = _connectivityManager.getActiveNetworkInfo();
                // Offline means either no active network or one that is neither connected nor
                // connecting.
                var isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                if(!isConnected) new MessageDialog(categoryYears, categoryYears.getResources().getString(R.string.noconnection)).show();
                else {
                    SplashScreen.showLoadingDialog(categoryYears);
                    new ActiveTestCheckTask(categoryYears, categoryId, categoryYearAdapter.subCategoryId, yearId).execute();
                }
                break;
            default:
                var subCategoryAdapter = (SubCategoryAdapter) adapter;
                // Items under category 1 open the year list, others start the task directly
                if(subCategoryAdapter.getItem(position).parentId == 1) {
                    Intent intent = new Intent(subCategoryAdapter.subCategories, CategoryYears.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // In this branch parentId is always 1, so CategoryYears always receives 1 as
                    // its parentCategoryId.
                    intent.putExtra("parentCategoryId", subCategoryAdapter.getItem(position).parentId);
                    intent.putExtra("subCategoryId", subCategoryAdapter.getItem(position).id);
                    intent.putExtra("categoryName", subCategoryAdapter.getItem(position).title);
                    subCategoryAdapter.subCategories.startActivity(intent);
                } else {
                    var subCategories = subCategoryAdapter.subCategories;
                    var subCategoryId = subCategoryAdapter.getItem(position).id;
                    var connectivityManager = (ConnectivityManager) subCategories.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    var connected = networkInfo != null && networkInfo.isConnectedOrConnecting();
                    if(!connected) new MessageDialog(subCategories, subCategories.getResources().getString(R.string.noconnection)).show();
                    else {
                        SplashScreen.showLoadingDialog(subCategories);
                        // This task call passes only the subcategory id, unlike the year path,
                        // which also passes category and year.
                        new ActiveTestCheckTask(subCategories, subCategoryId).execute();
                    }
                }
                break;
        }
    }
}
