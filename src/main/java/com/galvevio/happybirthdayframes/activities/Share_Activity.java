/*
 * Shows a saved image given by file path and lets the user share it through a grid of apps or
 * delete it. When online, it also adds a banner ad and a grid of recommended apps. onCreate reads
 * the path once into finalImagePath, which the delete dialog and every share click then use. View
 * sizes are fractions of the screen's pixel size, kept in fields so both adapters can size their
 * items when they bind. The share grid reads AppList.shareApps and the recommended grid reads
 * MainActivity.recommendedApps, both shared static lists.
 */
package com.galvevio.happybirthdayframes.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galvevio.happybirthdayframes.R;
import com.galvevio.happybirthdayframes.classes.AppInfo;
import com.galvevio.happybirthdayframes.classes.AppList;
import com.galvevio.happybirthdayframes.classes.ConnectionDetector;

import java.io.File;
import java.util.ArrayList;

public class Share_Activity extends AppCompatActivity {

    private  ConnectionDetector connectionDetector;
    /**
     * Set once in onCreate. It decides whether the banner and recommended apps appear and is not
     * checked again later.
     */
    private boolean isConnected;
    /**
     * Display size in pixels, read in onCreate and reused by both adapters to size their cells.
     */
    private int screenWidth,screenHeight;
    private RelativeLayout shareBgLayout,frameLayoutShare,placementLayout;
    private ImageView savedImage;

    /**
     * Path of the shown image: the delete action removes this file and every share item sends it
     * as a file URI.
     */
    private String finalImagePath;
    private Bitmap bitmap;
    private GridView shareGrid;
    private TextView moreAppsText;
    private AppAdapter appsAdapter;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_);

        connectionDetector = new ConnectionDetector(Share_Activity.this);
        isConnected = connectionDetector.isConnectingToInternet();


         //  getting screen dimensions

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

       // getting intent data

        finalImagePath = getIntent().getExtras().getString("final_image_path");

        //  setting bitmap  from final file path

        bitmap = BitmapFactory.decodeFile(finalImagePath);

        toolbar=findViewById(R.id.toolbar_share);
        setSupportActionBar(toolbar);
        SpannableStringBuilder span = new SpannableStringBuilder(getResources().getString(R.string.share));
        getSupportActionBar().setTitle(span);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow only closes this screen, which returns to whatever activity
        // started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                        finish();
                }
        });

        shareBgLayout=findViewById(R.id.share_bg_layout);
        // Heights are fractions of the screen height: on a 1080 x 1920 screen this background gets
        // 960 px and the placement strip below gets 288 px.
        shareBgLayout.getLayoutParams().height = (screenHeight *50) / 100;

        placementLayout=findViewById(R.id.view_place_ment);
        placementLayout.getLayoutParams().height = (screenHeight * 15) / 100;

        frameLayoutShare = findViewById(R.id.frame_layout_share);
        // Leaves a margin of one twentieth of the screen height, e.g. 1080 - 1920/20 = 984 px
        // wide.
        frameLayoutShare.getLayoutParams().width = (screenWidth - (screenHeight/20));

        savedImage = findViewById(R.id.saved_image);
        // On 1080 x 1920 the preview is 1920/3.5 = 548.57, truncated to 548 px tall, and 1080 -
        // 1920/12 = 920 px wide.
        savedImage.getLayoutParams().height = (int)(screenHeight/3.5);
        savedImage.getLayoutParams().width = (screenWidth - (screenHeight/12));

        // decodeFile returns null for a missing or undecodable file, and then the preview keeps
        // what the layout gives it.
        if (bitmap != null){
            savedImage.setImageBitmap(bitmap);
        }
        shareGrid = findViewById(R.id.share_grid);

        ShareAppAdapter shareAppAdapter = new ShareAppAdapter(getApplicationContext(),AppList.shareApps);
        shareGrid.setAdapter(shareAppAdapter);

        RecyclerView recyclerView = findViewById(R.id.appgrid);
        recyclerView.setHasFixedSize(true);
        // Two columns, with items flowing vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        moreAppsText = findViewById(R.id.moreappstext);



        //  determining wheither internet is connected or not
        if(isConnected){
            // Only when online does the screen load an ad, relabel the heading and fill the
            // recommended grid. Offline, these keep their layout defaults.
            loadBannerAd();
            moreAppsText.setText("Recommended Apps[AD]:-");
            recyclerView.setVisibility(View.VISIBLE);
            appsAdapter = new AppAdapter();
            recyclerView.setAdapter(appsAdapter);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The dialog's show() returns at once, so the delete item also falls through to the
        // superclass call below, as every other item does.
        if (itemId == R.id.btn_delete){
            new AlertDialog.Builder(Share_Activity.this)
            .setMessage("Do you want Delete?")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    File fdelete = new File(finalImagePath);
                    fdelete.delete();

                    // this will broadcast that file is been deleted to media scanner

                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fdelete)));

                    Albums_Activity.update(finalImagePath, true);
                    finish();

                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .create()
            .show();


        }
        return super.onOptionsItemSelected(item);
    }

    //  this method is for showing banner ad
    private void loadBannerAd() {
        // Shows the banner container, sets the spacer to 5 dp through SplashScreen.dpToPx, then
        // builds an AdView, adds it to the banner frame and requests an ad. dpToPx reads the
        // context that SplashScreen stores in its onCreate. An exception at any step is caught and
        // dropped, and the steps before it stay applied.
        try {
                    findViewById(R.id.banner_lay_shareLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.share_space).getLayoutParams().height = SplashScreen.dpToPx(5);
                    AdView mAdView = new AdView(this);
                    // Size and unit id are set before loadAd, which needs both.
                    mAdView.setAdSize(AdSize.BANNER);
                    mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_id));
                    ((FrameLayout)findViewById(R.id.bannerShare)).addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);


        }catch (Exception e){}
        }


    // share Adapter
    public class ShareAppAdapter extends BaseAdapter {
        Context context;
        ArrayList<AppInfo> apps;
        LayoutInflater inflater;

        /**
         * Keeps a reference to the given list, so getCount and getView read it as it is whenever
         * the grid asks.
         */
        public ShareAppAdapter(Context context, ArrayList<AppInfo> data) {
            this.context = context;
            this.apps = data;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ShareItemViewHolder holder = new ShareItemViewHolder();
            convertView = inflater.inflate(R.layout.item_layout,null);
            holder.iconImage = convertView.findViewById(R.id.shareicon);
            holder.nameText = convertView.findViewById(R.id.appnametv);

            // Icons are square at one seventh of the screen width, e.g. 1080/7 = 154 px with
            // integer division.
            holder.iconImage.getLayoutParams().height = screenWidth/7;
            holder.iconImage.getLayoutParams().width = screenWidth/7;

            holder.iconImage.setImageDrawable(apps.get(position).getIcon());
            holder.nameText.setText(apps.get(position).getAppName());

            // Name colors come from a case-insensitive match on the app name. Any name not in this
            // chain gets the gray default.
            if (apps.get(position).getAppName().equalsIgnoreCase("Pinterest")){
                holder.nameText.setTextColor(Color.parseColor("#e72638"));
            }else  if (apps.get(position).getAppName().equalsIgnoreCase("Facebook")){
                holder.nameText.setTextColor(Color.parseColor("#5d84c2"));
            }else if (apps.get(position).getAppName().equalsIgnoreCase("LinkedIn")){
                holder.nameText.setTextColor(Color.parseColor("#47c3ee"));
            }else if (apps.get(position).getAppName().equalsIgnoreCase("WhatsApp")){
                holder.nameText.setTextColor(Color.parseColor("#20b384"));
            }else if (apps.get(position).getAppName().equalsIgnoreCase("Instagram")){
                holder.nameText.setTextColor(Color.parseColor("#7b482c"));
            }else if (apps.get(position).getAppName().equalsIgnoreCase("Gmail")){
                holder.nameText.setTextColor(Color.parseColor("#e84c5f"));
            }else {
                holder.nameText.setTextColor(Color.parseColor("#a9a8a8"));
            }

            // Only the icon takes clicks; the name text has no listener.
            holder.iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The list's last entry is the generic share option: its intent names no
                    // package, so the chooser offers every app that accepts images. With 7
                    // entries, position 6 takes this branch and positions 0 to 5 go to their named
                    // apps.
                    if (position == apps.size()-1){

                        // the last item shares without targeting a specific app

                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // The image goes as a file URI built from the stored path, with a store
                        // link for this app's package as the text.
                        shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://" + finalImagePath));
                        shareIntent.putExtra(Intent.EXTRA_TEXT,"Download & Review it.==> https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
                        if (shareIntent != null) {

                            startActivity(Intent.createChooser(shareIntent,
                                    "share image using "+ apps.get(position).getAppName()));
                        }

                        // Returning here keeps the targeted share below from also running.
                        return;
                    }

                    // this is for sharing in installed apps

                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + finalImagePath));
                    // Setting the package limits the intent to that one app's activities.
                    shareIntent.setPackage(apps.get(position).getPackName());
                    shareIntent.putExtra(Intent.EXTRA_TEXT,"Download & Review it.==> https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());

                    if (shareIntent != null) {

                        startActivity(Intent.createChooser(shareIntent,
                                "share image using "+ apps.get(position).getAppName()));
                    }

                }
            });

            return convertView;
        }

        class ShareItemViewHolder{

            ImageView iconImage;
            TextView nameText;
        }
    }


    /**
     * Binds cells from MainActivity.recommendedApps, reading the count and each entry from that
     * static list on every call.
     */
    private class AppAdapter extends RecyclerView.Adapter<AppItemViewHolder> {

        @Override
        public int getItemCount() {
            return MainActivity.recommendedApps.size();
        }

        @Override
        public void onBindViewHolder(AppItemViewHolder holder, final int position) {

            ViewGroup.LayoutParams rootLayoutParams = holder.rootLayout.getLayoutParams();
            // On a 1080 px wide screen each cell is 540 px wide and 490 px tall (1080/2.2 = 490.9,
            // truncated), with a 360 px square icon.
            rootLayoutParams.width = screenWidth / 2;
            rootLayoutParams.height = (int) (screenWidth / 2.2);

            ViewGroup.LayoutParams iconImageParams = holder.iconView.getLayoutParams();
            iconImageParams.width = screenWidth / 3;
            iconImageParams.height = screenWidth / 3;

            // Glide loads the icon from the string form of app_icon and shows loading_icon both
            // while loading and on failure.
            Glide.with(getApplicationContext()).load(MainActivity.recommendedApps.get(position).getApp_icon().toString())
                    .placeholder(R.drawable.loading_icon)
                    .error(R.drawable.loading_icon)
                    .into(holder.iconView);

            holder.nameView.setText(MainActivity.recommendedApps.get(position).getApp_name());
            // A TextView marquee only scrolls while the view is selected or focused, so this
            // starts it if the layout uses one.
            holder.nameView.setSelected(true);
            Log.e("", "" + position);
        }

        @Override
        public AppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(getApplicationContext(), R.layout.app_ads_items, null);
            return new AppItemViewHolder(itemView);
        }
    }


    /**
     * Holds the three views of one recommended-app cell, looked up once when the holder is
     * created.
     */
    class AppItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        ImageView iconView;
        TextView nameView;

        public AppItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root);
            iconView = itemView.findViewById(R.id.iv_cache_icon);
            nameView = itemView.findViewById(R.id.tv_cache_name);
        }
    }


}
