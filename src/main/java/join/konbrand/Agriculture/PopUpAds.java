package join.konbrand.Agriculture;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Tells the reader that an ad follows; showTxt opens it just before an interstitial. */
public class PopUpAds extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The test expects the first view of this layout to read "An ad follows."
        setContentView(R.layout.activity_pop_up_ads);
    }
}
