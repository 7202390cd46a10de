/*
 * Fetches categories, sub-categories and category years in one SOAP call at startup and stores
 * them in three static lists on SplashScreen. doInBackground reads the first element of the
 * returned JSON array, whose three fields each hold a further JSON array encoded as a string, and
 * fills a list only when its array is non-empty. It returns SplashScreen.categories, or null on
 * failure. onPostExecute treats a null result or any empty list as an error. Otherwise it uses the
 * saved token, user id, phone and password to start AutoLoginTask or LoginTask, so login begins
 * only after this data has loaded.
 */
package app.task;

import android.app.Dialog;
import android.os.AsyncTask;

import app.dialogs.MessageDialog;
import fault.SoapFault;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;
import models.Category;
import models.CategoryYear;
import models.SubCategory;
import soap.SoapEnvelope;
import soap.SoapRequest;
import soap.SoapResponse;
import transport.HttpTransport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Load categories.
public final class LoadCategoriesTask extends AsyncTask<Void, Void, List<Category>> {

    // Activity object.
    public SplashScreen screen;

    // Temp objects.
    public CategoryYear categoryYear;
    /**
     * Reused for each parsed element; every loop pass assigns a fresh instance before adding it to
     * its list.
     */
    public SubCategory subCategory;
    public Category category;

    // Constructor.
    public LoadCategoriesTask(SplashScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final List<Category> doInBackground(Void... voids) {
        SoapEnvelope softEnv;

        // Create WS model.
        final SoapRequest soapRequest = new SoapRequest("http://webservice.example/LGSSoruBankasiWs/", "CategoriesSubCategoriesCategoryYears");

        softEnv = new SoapEnvelope();
        softEnv.dotNet = true;
        softEnv.body = soapRequest;

        // Make the WS.
        final HttpTransport trans = new HttpTransport();
        trans.debug = true;

        try {
            trans.call("http://webservice.example/LGSSoruBankasiWs/CategoriesSubCategoriesCategoryYears", softEnv);

            // Get the response.
            final SoapResponse response;
            try {
                response = (SoapResponse) softEnv.getResponse();
            } catch (Exception ex) {
                return null;
            }

            final String result = response.result;

            // Split the data into categories.
            final JSONArray objects = new JSONArray(result);
            // Object 0: Categories, SubCategories and Category Years.

            // Get the object delivered.
            final JSONObject object = objects.getJSONObject(0);

            // With no screen the parse stops after the request and the three lists are left
            // untouched.
            if (screen == null) {
                return null;
            }

            // Categories.
            String data = object.getString("categories");

            if (!data.equals("")) {
                final JSONArray internalObject = new JSONArray(data);

                // Get the categories delivered.
                final int categoriesLength = internalObject.length();

                // An empty array leaves SplashScreen.categories as it was instead of replacing it
                // with an empty list.
                if (categoriesLength > 0) {
                    // Initialize the list.
                    SplashScreen.categories = new ArrayList<>(categoriesLength);

                    for (int i = 0; i < categoriesLength; i++) {
                        category = new Category();

                        // Get the category information.
                        final JSONObject cat = internalObject.getJSONObject(i);

                        category.id = cat.getInt("categoryId");
                        category.color = cat.getString("categoryBgColor");
                        category.image = cat.getString("categoryImage");
                        category.title = cat.getString("categoryName");

                        // Set the category.
                        SplashScreen.categories.add(category);
                    }
                }
            }

            // Sub categories.
            data = object.getString("subCategories");

            if (!data.equals("")) {
                final JSONArray internalObject = new JSONArray(data);

                // Get the list delivered.
                final int subLength = internalObject.length();

                if (subLength > 0) {
                    // Initialize the list.
                    SplashScreen.subCategories = new ArrayList<>(subLength);

                    for (int i = 0; i < subLength; i++) {
                        subCategory = new SubCategory();

                        // Get the sub category information.
                        final JSONObject sub = internalObject.getJSONObject(i);

                        subCategory.id = sub.getInt("scId");
                        subCategory.image = sub.getString("scImage");
                        subCategory.title = sub.getString("scName");
                        subCategory.color = sub.getString("scBgColor");
                        subCategory.parentId = sub.getInt("scParentId");
                        // The type is read but not kept.
                        sub.getInt("scType");

                        // Set the sub category.
                        SplashScreen.subCategories.add(subCategory);
                    }
                }
            }

            // Category years.
            data = object.getString("categoryYears");

            if (!data.equals("")) {
                final JSONArray internalObject = new JSONArray(data);

                // Get the list delivered.
                final int yearLength = internalObject.length();

                if (yearLength > 0) {
                    // Initialize the list.
                    SplashScreen.categoryYears = new ArrayList<>(yearLength);

                    for (int i = 0; i < yearLength; i++) {
                        categoryYear = new CategoryYear();

                        // Get the category year information.
                        final JSONObject year = internalObject.getJSONObject(i);

                        categoryYear.id = year.getInt("cyId");
                        categoryYear.title = year.getString("cyName");

                        // Set the category year.
                        SplashScreen.categoryYears.add(categoryYear);
                    }
                }
            }

            // Return categories.
            return SplashScreen.categories;
        } catch (final SoapFault | IOException | JSONException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public final void onPostExecute(final List<Category> result) {
        // Dismiss the loading dialog.
        SplashScreen.dismissLoadingDialog();

        if (screen == null || screen.isFinishing()) {
            return;
        }

        final Dialog dialog;

        // Failed to load data.
        if (result == null) {
            dialog = new MessageDialog(screen, screen.getResources().getString(R.string.error));
        } else if (SplashScreen.categories.size() == 0 || SplashScreen.subCategories.size() == 0 || SplashScreen.categoryYears.size() == 0) {
            dialog = new MessageDialog(screen, screen.getResources().getString(R.string.error));
        } else {
            // Sign up automatically without saved credentials, else log in with them.
            if (SplashScreen.token.equals("") && SplashScreen.userId == 0) {
                final AutoLoginTask autoLoginTask = new AutoLoginTask(screen);
                autoLoginTask.execute();
            } else if (!SplashScreen.token.equals("") && SplashScreen.phone.equals("") && SplashScreen.password.equals("")) {
                final AutoLoginTask autoLoginTask = new AutoLoginTask(screen);
                autoLoginTask.execute();

                // Run login task.
            } else if (!SplashScreen.token.equals("") && SplashScreen.userId > 0 && !SplashScreen.phone.equals("") && !SplashScreen.password.equals("")) {
                final LoginTask loginTask = new LoginTask(screen, SplashScreen.phone, SplashScreen.password);
                loginTask.execute();
            }

            // Returning here skips dialog.show(), since the dialog is never assigned on this path.
            return;
        }

        dialog.show();
    }
}
