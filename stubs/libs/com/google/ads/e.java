// Stand-in for the ad library's banner view, which no registry serves. It shows a plain grey
// strip and serves no ad: each request ends in the listener's a(b.NO_FILL).
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class e extends View {
    private d listener;

    public e(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 50);
    }

    public void a(d listener) {
        this.listener = listener;
    }

    public void a(c request) {
        if (listener != null) {
            listener.a(b.NO_FILL);
        }
    }
}
