/*
 * Runs the app's activities under Robolectric and checks what the user would see. The tests cover
 * lesson paging, the menu intents, search narrowing and launch, the web-service answer or its
 * failure, and the ad pop-up flow. WebServiceCls keeps its settings in static fields that every
 * test shares, so they are reset before each test. Ad-settings tests set those fields directly,
 * standing in for a finished service call.
 */
package join.konbrand.Agriculture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The static fields outlive any activity, so without this reset one test's ad settings would
     * carry into the next; ServiceUrl is not reset, and the one test that uses it sets it itself.
     */
    @Before
    public void startOfProcess() {
        WebServiceCls.DoneService = false;
        WebServiceCls.UserActiveAllAds = true;
        WebServiceCls.UserInterstitialAds = "";
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready; NumberX
     * holds a zero-based lesson index as text.
     */
    private showTxt lesson(Intent intent) {
        return Robolectric.buildActivity(showTxt.class, intent).setup().get();
    }

    /**
     * Returns "title | total / shown number"; a click id of 0 reads the screen without clicking.
     */
    private String shown(showTxt activity, int click) {
        if (click != 0) activity.findViewById(click).performClick();
        return activity.getTitle() + " | " + ((TextView) activity.findViewById(R.id.textLessonNumber)).getText();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only starts made
     * since the last check; null means none.
     */
    private String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void firstLessonShowsTitleCountAndPage() {
        showTxt activity = lesson(new Intent().putExtra("NumberX", "0"));
        // Index "0" shows "5 / 1": five lessons, numbered from one.
        assertEquals("Preparing the soil | 5 / 1", shown(activity, 0));
        LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.WebView1)).getLastLoadDataWithBaseURL();
        // With this base URL, the relative "1.jpg" in the page loads from the app's assets/img
        // folder.
        assertEquals("file:///android_asset/img/", page.baseUrl);
        assertTrue(page.data.startsWith("<h2 style='margin:0px;color:red'>preparing the soil</h2><center><img src=\"1.jpg\""));
    }

    @Test
    public void nextAndPrevStopAtTheEnds() {
        // From index 3, one Next reaches the fifth and last lesson; a second Next stays there, and
        // the same holds for Prev from index 1 at the first lesson.
        showTxt activity = lesson(new Intent().putExtra("NumberX", "3"));
        assertEquals("Harvest and storage | 5 / 5", shown(activity, R.id.btnNext));
        assertEquals("Harvest and storage | 5 / 5", shown(activity, R.id.btnNext));
        activity = lesson(new Intent().putExtra("NumberX", "1"));
        assertEquals("Preparing the soil | 5 / 1", shown(activity, R.id.btnPrev));
        assertEquals("Preparing the soil | 5 / 1", shown(activity, R.id.btnPrev));
    }

    @Test
    public void menuItemsStartTheirIntents() {
        showTxt activity = lesson(new Intent().putExtra("NumberX", "0"));
        shadowOf(activity).clickMenuItem(R.id.action_Share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Agriculture lessons", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.ShareContent), share.getStringExtra(Intent.EXTRA_TEXT));
        // Each row pairs a menu item with the string resource expected as the VIEW intent's Uri;
        // Like reuses ShareContent.
        int[][] links = {{R.id.action_Like, R.string.ShareContent}, {R.id.action_myWork, R.string.MyWork}, {R.id.action_myPrivacy, R.string.PrivacyPolicyLnk}};
        for (int[] link : links) {
            shadowOf(activity).clickMenuItem(link[0]);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(activity.getString(link[1])), view.getData());
        }
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(".Search", started(activity));
        assertEquals(".Search", activity.getSupportParentActivityIntent().getComponent().getShortClassName());
    }

    private int typed(Search search, String words) {
        ((EditText) search.findViewById(R.id.txtSearch)).setText(words);
        // Filter results are posted through loopers, so every looper is idled before rows are
        // counted; without this, the count would still match the earlier text.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) search.findViewById(R.id.lvTitles)).getCount();
    }

    @Test
    public void launcherSearchNarrowsTheListAndOpensTheTappedLesson() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("join.konbrand.Agriculture");
        Search search = Robolectric.buildActivity(Search.class, launch).setup().get();
        // Confirms that Search is the launcher activity.
        assertEquals(".Search", launch.getComponent().getShortClassName());
        assertEquals(5, typed(search, ""));
        assertEquals(0, typed(search, "rice"));
        assertEquals(1, typed(search, "water"));
        // Only "Watering crops" is left, so row 0 must map back to file index 2.
        shadowOf((ListView) search.findViewById(R.id.lvTitles)).performItemClick(0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("NumberX"));
        assertEquals("Watering crops | 5 / 3", shown(lesson(open), 0));
        assertEquals(5, typed(search, ""));
    }

    @Test
    public void serviceAnswerSetsTheAdSettingsAndNoAnswerLeavesThem() throws Exception {
        // Nothing is expected to answer on port 1, so the thread only logs; the loop waits up to
        // 100 × 20 ms = 2 s for that log line.
        WebServiceCls.ServiceUrl = "http://localhost:1/";
        new WebServiceCls().StartService("join.konbrand.Agriculture");
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("WebServiceCls").isEmpty(); i++) Thread.sleep(20);
        assertFalse(ShadowLog.getLogsForTag("WebServiceCls").isEmpty());
        assertFalse(WebServiceCls.DoneService);

        // A file: URI makes URL.openStream read a local file, so the answer comes without any
        // network.
        WebServiceCls.ServiceUrl = new File("stubs/webservice").toURI().toString();
        new WebServiceCls().StartService("join.konbrand.Agriculture");
        for (int i = 0; i < 100 && !WebServiceCls.DoneService; i++) Thread.sleep(20);
        assertTrue(WebServiceCls.DoneService);
        assertEquals("ca-app-pub-0000000000000000/2222222222", WebServiceCls.UserInterstitialAds);
    }

    @Test
    public void lessonsThreeAndFiveOpenPopUpThenInterstitial() {
        WebServiceCls.DoneService = true;
        WebServiceCls.UserInterstitialAds = "maker-unit";
        // Starting at lesson 2, Next reaches lesson 3, which opens PopUpAds while the first
        // interstitial is loaded.
        showTxt activity = lesson(new Intent().putExtra("NumberX", "1"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // Both objects are kept now because mInterstitialAd is later replaced; the check at the
        // end tells the old one from its new replacement.
        InterstitialAd maker = activity.mInterstitialAdKonbrand, main = activity.mInterstitialAd;
        shown(activity, R.id.btnNext);
        assertEquals(".PopUpAds", started(activity));
        assertTrue(maker.isLoaded());
        // This moves the main looper's clock 1200 ms ahead and runs the tasks due by then; by that
        // point the interstitial has been shown, and showing it clears its loaded flag.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertFalse(maker.isLoaded());
        // Lesson 4 opens no pop-up; lesson 5 opens one again, and this time the main interstitial
        // is used and a freshly loaded one takes its place.
        shown(activity, R.id.btnNext);
        assertNull(started(activity));
        shown(activity, R.id.btnNext);
        assertEquals(".PopUpAds", started(activity));
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertFalse(main.isLoaded());
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void adsOffLoadNoBannerAndOpenNoPopUp() {
        // Even with a unit id set, ads turned off leave the banner hidden and start no pop-up on
        // reaching lesson 3.
        WebServiceCls.DoneService = true;
        WebServiceCls.UserActiveAllAds = false;
        WebServiceCls.UserInterstitialAds = "maker-unit";
        showTxt activity = lesson(new Intent().putExtra("NumberX", "1"));
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        shown(activity, R.id.btnNext);
        assertNull(started(activity));
    }

    @Test
    public void popUpShowsItsText() {
        PopUpAds popUp = Robolectric.buildActivity(PopUpAds.class).setup().get();
        // The text is read from the first child of the content view, which is the root of the
        // pop-up's layout.
        assertEquals("An ad follows.", ((TextView) ((ViewGroup) popUp.findViewById(android.R.id.content)).getChildAt(0)).getText());
    }
}
