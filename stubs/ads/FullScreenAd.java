package ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the full-screen ad service, which is not rebuilt: it shows no ad.
 */
public class FullScreenAd {

    public static void show(Context context) {
        Log.i("FullScreenAd", "ad stand-in: no ad is shown");
    }
}
