package join.konbrand.Agriculture;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/** Client of the app's ad-settings web service, whose answer holds key=value lines. */
public class WebServiceCls {
    // The service's address, with the package name appended; it points at this machine.
    public static String ServiceUrl = "http://localhost:8080/";
    /**
     * The worker writes this last. Because it is volatile, a reader that sees true also sees both
     * settings written before it.
     */
    public static volatile boolean DoneService = false;
    public static boolean UserActiveAllAds = true;
    public static String UserInterstitialAds = "";

    public void StartService(String AppKon) {
        final String address = ServiceUrl + AppKon;
        // The network read runs on its own thread, since Android forbids it on the main thread.
        // StartService returns at once.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Properties answer = new Properties();
                    InputStream stream = new URL(address).openStream();
                    answer.load(stream);
                    stream.close();
                    UserActiveAllAds = Boolean.parseBoolean(answer.getProperty("ActiveAllAds", "true"));
                    // Interned, since showTxt compares it with != "".
                    UserInterstitialAds = answer.getProperty("InterstitialAds", "").intern();
                    DoneService = true;
                } catch (Exception e) {
                    // On any failure both settings keep their earlier values and DoneService stays
                    // false.
                    Log.e("WebServiceCls", "No answer from " + address, e);
                }
            }
        }).start();
    }
}
