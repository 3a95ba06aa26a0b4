package com.yg994.delivery.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * A ViewPager that creates only the page shown, not its neighbours: setOffscreenPageLimit does not
 * go below 1, so the limit is set to 0 directly.
 */
public class NoPreloadViewPager extends ViewPager {
    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field limit = ViewPager.class.getDeclaredField("mOffscreenPageLimit");
            limit.setAccessible(true);
            limit.setInt(this, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
