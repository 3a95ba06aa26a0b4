package com.yg994.delivery.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that creates only the page shown. ViewPager always asks its adapter for the pages
 * beside the shown one; here those get an empty stand-in, and when another page is selected the
 * stand-in there is swapped for the real page while the page left is given back to its adapter.
 */
public class NoPreloadViewPager extends ViewPager {
    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (getAdapter() != null) {
                    getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new ShownPageAdapter(adapter));
    }

    private final class ShownPageAdapter extends PagerAdapter {
        private final PagerAdapter pages;
        /** The position of each page the adapter made, and of each empty stand-in. */
        private final Map<Object, Integer> positions = new HashMap<>();

        ShownPageAdapter(PagerAdapter pages) {
            this.pages = pages;
        }

        private boolean standIn(Object object) {
            return object instanceof Integer;
        }

        @Override
        public int getCount() {
            return pages.getCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.getPageTitle(position);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            pages.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = position == getCurrentItem() ? pages.instantiateItem(container, position) : Integer.valueOf(position);
            positions.put(page, position);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            positions.remove(object);
            if (!standIn(object)) {
                pages.destroyItem(container, position, object);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (!standIn(object)) {
                pages.setPrimaryItem(container, position, object);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            pages.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return !standIn(object) && pages.isViewFromObject(view, object);
        }

        /** A stand-in on the shown page, or a real page off it, is made again. */
        @Override
        public int getItemPosition(Object object) {
            Integer position = positions.get(object);
            boolean shown = position != null && position == getCurrentItem();
            return shown == standIn(object) ? POSITION_NONE : pages.getItemPosition(object);
        }

        @Override
        public Parcelable saveState() {
            return pages.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            pages.restoreState(state, loader);
        }
    }
}
