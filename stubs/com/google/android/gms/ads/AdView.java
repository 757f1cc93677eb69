// Stand-in for the ad service's banner view (the real ad SDK is not served here): a plain view
// that the layout inflates, so the app's ad request has somewhere to go. It shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
