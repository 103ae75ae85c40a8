/*
 * Shows one numbered lesson from the app's assets as HTML in a WebView, with next/previous buttons
 * and banner and interstitial ads. The lesson index arrives zero-based in the "NumberX" intent
 * extra and is kept as a string in NumberLesson, which both buttons change before calling
 * LoadDataTxt. Titles come one per line from Titles.txt, and lesson n renders html/(n+1).html.
 * LoadAdsWallPaper must run before the first LoadDataTxt, because LoadDataTxt reads
 * mInterstitialAd.isLoaded().
 */
package join.konbrand.Agriculture;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class showTxt extends AppCompatActivity {
    private WebView wv;
    private TextView tv ,txtLessonNumber;
    private ImageButton imgNext ,imgPrev;
    /**
     * NumberLesson holds the current zero-based index as text and TotalNumber holds the title
     * count as text, so both are parsed or concatenated wherever they are used.
     */
    private String contentTXT, mimeType, encoding, NumberLesson = "", TotalNumber = "";
    private AdView mAdView;
    /**
     * The first ad uses the unit id from resources and the second uses the id held in
     * WebServiceCls.UserInterstitialAds; both are replaced every time LoadAdsWallPaper runs.
     */
    InterstitialAd mInterstitialAd,mInterstitialAdKonbrand;
    WebServiceCls serviceCls = new WebServiceCls();
    private String[] Titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_txt);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (isOnline()) {
            // The service is started only while online and only when WebServiceCls.DoneService is
            // still false, so returning to this screen does not start it again.
            if (WebServiceCls.DoneService == false) {
                String AppKon = getResources().getString(R.string.ShareContent);
                // Strips the store URL prefix from the share link so that only the package id is
                // passed to StartService.
                AppKon = AppKon.replace("https://play.google.com/store/apps/details?id=", "");
                serviceCls.StartService(AppKon);
            }
        }

        LoadAdsWallPaper();
        wv = (WebView) findViewById(R.id.WebView1);
        txtLessonNumber = (TextView) findViewById(R.id.textLessonNumber);
        Bundle extras = getIntent().getExtras();
        imgNext = (ImageButton) findViewById(R.id.btnNext);
        imgPrev = (ImageButton) findViewById(R.id.btnPrev);

        // getExtras() is used without a null check, so the launching intent must carry the
        // "NumberX" extra.
        NumberLesson = extras.getString("NumberX");
        // readFile ends every line with "\n" and split drops trailing empty strings, so a file of
        // 10 title lines gives indices 0 to 9.
        Titles = readFile(this, "Titles.txt").split("\n");
        TotalNumber = "" + Titles.length;

        LoadDataTxt(NumberLesson);

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows moving forward only while the index is below the last title; with 10
                // titles, index 9 stops the button.
                if (Integer.parseInt(NumberLesson) < (Titles.length - 1)) {
                    NumberLesson = "" + (Integer.parseInt(NumberLesson) + 1);
                    LoadDataTxt(NumberLesson);
                }
            }
        });
        imgPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the first lesson, so the previous button does nothing there.
                if (Integer.parseInt(NumberLesson) > 0) {
                    NumberLesson = "" + (Integer.parseInt(NumberLesson) - 1);
                    LoadDataTxt(NumberLesson);
                }
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The banner request is made only when UserActiveAllAds is already true at creation time.
        if (WebServiceCls.UserActiveAllAds) {/////////////ADS
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }/////////////End  ADS
    }
  private void PopUpWindow(int AdsNumber) {
        // Value 1 always opens PopUpAds, while value 2 opens it only under the same condition on
        // UserInterstitialAds that showInterstitial checks.
        if (AdsNumber == 1 || (AdsNumber == 2  && WebServiceCls.UserInterstitialAds != "")) {
	    startActivity(new Intent(this, PopUpAds.class));
        }
        showInterstitial(AdsNumber);
    }
    private void LoadDataTxt(String Number) {
        this.setTitle(Titles[Integer.parseInt(Number)]);
        // The counter shows the total first, then the one-based position; index 4 of 10 titles
        // shows "10 / 5".
        int NumberLessonTxt = Integer.parseInt(NumberLesson) + 1;
        txtLessonNumber.setText(TotalNumber + " / " + NumberLessonTxt);

        // Asset files are numbered from 1, so index 0 loads html/1.html and replaces the **img**
        // marker with 1.jpg.
        int fileNameNumber = Integer.parseInt(Number) + 1;
        wv.getSettings().setBuiltInZoomControls(true);//enable zoom
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient());
        mimeType = "text/html";
        encoding = "UTF-8";
        Log.d("*****File******", fileNameNumber + "");
        contentTXT = readFile(this, "html/" + fileNameNumber + ".html");
        contentTXT = contentTXT.replace("**img**", fileNameNumber + ".jpg");
        contentTXT = contentTXT.toLowerCase();
        // The title heading is placed before every <center> tag, so a page without that tag shows
        // no heading.
        contentTXT = contentTXT.replace("<center>", "<h2 style='margin:0px;color:red'>" + Titles[Integer.parseInt(Number)] + "</h2><center>");
        contentTXT = contentTXT.toLowerCase();

        // The base URL makes relative image names such as 5.jpg resolve inside the assets img
        // folder.
        wv.loadDataWithBaseURL("file:///android_asset/img/", contentTXT, mimeType, encoding, "");
        //*********ADS
        if (mInterstitialAd.isLoaded() && isOnline() && WebServiceCls.UserActiveAllAds && WebServiceCls.DoneService) {
            // Multiples of 3 are tested first, so lesson 15 gets ad 2, lesson 5 gets ad 1, and
            // lesson 6 gets ad 2. Both cases require the first interstitial to be loaded.
            if (NumberLessonTxt % 3 == 0) {
                PopUpWindow(2);
            } else if (NumberLessonTxt % 5 == 0) {//Every 5 time
                PopUpWindow(1);
            }
        }
        //**********//ADS
    }
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which is treated as
        // offline.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Reads an asset as text and adds "\n" after every line. Any failure, such as a missing file,
     * returns an empty string, so callers get empty content rather than an exception.
     */
    static String readFile(Context context, String file) {
        String text = "";
        try {
            InputStream stream = context.getAssets().open(file);
            if (stream != null) {
                InputStreamReader input = new InputStreamReader(stream);
                BufferedReader reader = new BufferedReader(input);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    text += line + "\n";
                }

                stream.close();
                return text;
            }
        } catch (Exception e) {
            text = "";
            return text;
        }
        // This is reached only when open returns a null stream.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Every branch starts its activity and then falls through to the super call, which gets
        // the final say on the return value.
        if (id == R.id.action_Share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getText(R.string.ShareContent));
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
        else if (id == R.id.action_Like) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.ShareContent))));
        }
        else if (id == R.id.action_myWork) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.MyWork))));
        }
        else if (id == R.id.action_search) {
            startActivity(new Intent(this, Search.class));
        }
        else if (id == R.id.action_myPrivacy) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.PrivacyPolicyLnk))));
        }

        return super.onOptionsItemSelected(item);
    }
//for ADS
    private void LoadAdsWallPaper() {
        //For ADS//////////
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequestInter = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestInter);

        // Ad unit supplied by the web service
        mInterstitialAdKonbrand = new InterstitialAd(this);
        // This ad's unit id comes from WebServiceCls, so it depends on whatever value the service
        // has set when this method runs.
        mInterstitialAdKonbrand.setAdUnitId(WebServiceCls.UserInterstitialAds);
        AdRequest adRequestInterKon = new AdRequest.Builder().build();
        mInterstitialAdKonbrand.loadAd(adRequestInterKon);

        ///////////////END ADS

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the first interstitial rebuilds and reloads both ads, so a fresh one is
                // ready for the next lesson change.
                LoadAdsWallPaper();
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }
    private void showInterstitial(final int AdsNumber) {
        // The ad is shown 1200 ms after the call. isLoaded is checked again at that moment, so an
        // ad that is not ready is only logged.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (AdsNumber == 1) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG AdsInterstitial", "The interstitial wasn't loaded yet.");
                    }
                } else if (AdsNumber == 2  && WebServiceCls.UserInterstitialAds != "") {
                    if (mInterstitialAdKonbrand.isLoaded()) {
                        mInterstitialAdKonbrand.show();
                    } else {
                        Log.d("TAG AdsInterstitial", "The interstitial wasn't loaded yet.");
                    }
                }

            }
        }, 1200);
    }

}
