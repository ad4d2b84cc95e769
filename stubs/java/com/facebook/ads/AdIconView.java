// Stand-in for Audience Network's AdIconView (audience-network-sdk): a plain, empty view for the
// native ad layout; no ad icon is ever fetched.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
