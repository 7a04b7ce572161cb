/*
 * Sets up the collapsing header of the SpaceEffects screen for offline or online use, then fetches
 * a JSON list of other apps in the background and shows them in a three-column grid.
 * crossPromotion picks the header mode from isConnectedToInternet. Offline, it hides the grid,
 * stretches the header to the full screen height and blocks dragging. Online, it shows the grid
 * and toolbar and styles the title on each scroll offset. In both cases it then starts
 * LoadCrossPromotionAd, which downloads the feed, caches the raw text, parses it off the UI
 * thread, and binds the result to the grid, where a tap opens that app's store page.
 */
package com.evnonex.spaceeffects;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a grid of other apps fetched as JSON. The context must be a SpaceEffects activity; the
 * view lookups cast it, so any other Context throws ClassCastException.
 */
public class CrossPromotion {

    private Context context;

    public CrossPromotion(Context context) {
        this.context = context;
    }

    public void crossPromotion() {
        CollapsingToolbarLayout collapsingLayout;
        View toolbarView = ((SpaceEffects) context).findViewById(R.id.toolbarView);
        AppBarLayout appBarLayout = (AppBarLayout) ((SpaceEffects) context).findViewById(R.id.appBarLayout);
        collapsingLayout = (CollapsingToolbarLayout) ((SpaceEffects) context).findViewById(R.id.collapsingLayout);
        // Offline branch: the grid is hidden and the header is turned into a fixed full-screen
        // panel.
        if (!((SpaceEffects) context).isConnectedToInternet()) {
            ((SpaceEffects) context).findViewById(R.id.recycler_view_crosspromtion).setVisibility(View.GONE);
            collapsingLayout.setBackgroundResource(R.drawable.bg_full);
            ViewGroup.LayoutParams params = collapsingLayout.getLayoutParams();
            // Display height in pixels, for example 1920 on a 1080x1920 screen, so the header
            // covers the whole screen.
            params.height = context.getResources().getDisplayMetrics().heightPixels;
            collapsingLayout.setLayoutParams(params);
            collapsingLayout.setTitleEnabled(false);
            toolbarView.setVisibility(View.GONE);
            // Throws ClassCastException unless the app bar's parent gives it CoordinatorLayout
            // params.
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            // A new Behavior is installed here, and the lookup below reads back this same object
            // to give it a drag callback.
            AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
            lp.setBehavior(behavior);

            AppBarLayout.Behavior behaviour = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            behaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    // Refusing every drag stops the user from collapsing the full-screen header by
                    // touch.
                    return false;
                }
            });
        } else {
            ((SpaceEffects) context).findViewById(R.id.recycler_view_crosspromtion).setVisibility(View.VISIBLE);
            collapsingLayout.setBackgroundResource(R.drawable.bg_half);
            collapsingLayout.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            toolbarView.setVisibility(View.VISIBLE);
            // Each listener instance keeps its own state: scrollRange is read once, on the first
            // callback, and isShow records whether the header was last seen fully collapsed.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                int scrollRange = -1;
                boolean isShow = true;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // The sum is 0 only when fully collapsed, because verticalOffset runs from 0
                    // when expanded down to -scrollRange, for example -400 with a range of 400.
                    // Both branches set the same title, so only isShow differs between them.
                    if (scrollRange + verticalOffset == 0) {
                        collapsingLayout.setTitle("Try our new Apps");
                        isShow = true;
                    } else if (isShow) {
                        collapsingLayout.setTitle("Try our new Apps");
                        isShow = false;
                    }
                    // Colours and typefaces are applied again on every offset change, using the
                    // typeface field of the SpaceEffects activity.
                    collapsingLayout.setExpandedTitleColor(context.getResources().getColor(R.color.white));
                    collapsingLayout.setCollapsedTitleTextColor(context.getResources().getColor(R.color.white));
                    collapsingLayout.setCollapsedTitleTypeface(((SpaceEffects) context).typeface);
                    collapsingLayout.setExpandedTitleTypeface(((SpaceEffects) context).typeface);
                }
            });
        }
        // This runs offline too; if the request throws, the task yields null and onPostExecute
        // leaves the grid as it is.
        new LoadCrossPromotionAd().execute();
    }

    /**
     * Not static, so it reaches the outer context. An AsyncTask can execute only once, so each
     * crossPromotion call creates a new one.
     */
    public class LoadCrossPromotionAd extends AsyncTask<Void, Void, ArrayList<LaunchDataModel>> {
        /**
         * Assigned only in onPostExecute, and only when the data is non-empty.
         */
        RecyclerView recycler_view_crosspromtionl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<LaunchDataModel> doInBackground(Void... voids) {
            return loadDataFromJson();
        }

        /**
         * Reads the whole response into one string, saves it, and parses it. Any exception (a
         * malformed URL, a timeout, or an error status raised by getInputStream) returns null. The
         * finally block disconnects whenever a connection was opened.
         */
        private ArrayList<LaunchDataModel> loadDataFromJson() {
            HttpURLConnection con = null;
            try {
                URL url = new URL(AppUtils.CROSS_PROMO_URL);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                // Ten seconds each for connect and read; exceeding either throws, and the method
                // returns null.
                con.setConnectTimeout(10000);
                con.setReadTimeout(10000);
                con.setDoOutput(true);
                con.connect();
                InputStream in = con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder buffer = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so each one is added back; JSON parsing
                    // ignores the extra whitespace.
                    buffer.append(line).append("\n");
                }
                String jsonString = buffer.toString();
                // The raw text is stored under key jsonstring in the private preferences file
                // string before parsing, so even a body that fails to parse is saved.
                SharedPreferences string = context.getSharedPreferences("string", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = string.edit();
                editor.putString("jsonstring", jsonString);
                editor.apply();
                return fetchJsonData(jsonString);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
        }

        /**
         * Expects a top-level object with item_array, whose entries each hold app_name,
         * app_package and icon_url strings. An entry whose app_package equals this app's own
         * package is skipped, so three entries with one match give a list of two. A missing key or
         * malformed JSON returns null rather than a partial list.
         */
        private ArrayList<LaunchDataModel> fetchJsonData(String jsonString) {
            ArrayList<LaunchDataModel> data= new ArrayList<LaunchDataModel>();
            try {
                JSONObject obj = new JSONObject(jsonString);
                JSONArray array= obj.getJSONArray("item_array");
                for(int i = 0; i < array.length(); i++){
                    LaunchDataModel dataModel = new LaunchDataModel();
                    dataModel.setApp_name(array.getJSONObject(i).getString("app_name"));
                    dataModel.setApp_pakage(array.getJSONObject(i).getString("app_package"));
                    dataModel.setIcon_url(array.getJSONObject(i).getString("icon_url"));
                    if (!array.getJSONObject(i).getString("app_package").equals(context.getPackageName()))
                        data.add(dataModel);
                }
                return data;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final ArrayList<LaunchDataModel> data) {
            super.onPostExecute(data);
            // Null (a failed fetch or parse) and empty (every entry filtered out) both leave the
            // grid untouched.
            if (data != null && data.size()>0) {
                recycler_view_crosspromtionl = (RecyclerView) ((SpaceEffects) context).findViewById(R.id.recycler_view_crosspromtion);
                GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
                recycler_view_crosspromtionl.setLayoutManager(mLayoutManager);

                try {
                    // A failure while creating or setting the adapter is only logged; the touch
                    // listener is still added.
                    FirstScreenCrossPromoAdapter adapter = new FirstScreenCrossPromoAdapter(context, data);
                    recycler_view_crosspromtionl.setAdapter(adapter);
                    recycler_view_crosspromtionl.setLayoutManager(mLayoutManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Taps go through a touch listener, not the adapter. The position indexes the same
                // data list the adapter shows, and that app's store page is opened through
                // actionView.
                recycler_view_crosspromtionl.addOnItemTouchListener(
                        new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override public void onItemClick(View view, int position) {
                                String app_pakage = data.get(position).getApp_pakage();
                                ((SpaceEffects) context).actionView("https://play.google.com/store/apps/details?id="+app_pakage);
                            }
                        })
                );
            }
        }
    }
}
