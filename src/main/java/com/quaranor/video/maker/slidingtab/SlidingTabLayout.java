/*
 * Builds one clickable title per pager page inside a horizontally scrolling strip and draws a
 * coloured bar beneath the current one. setViewPager creates the tabs from the adapter and
 * registers InternalViewPagerListener, which updates the selection, the bar and the scroll
 * position before passing each event on. moveIndicator stores position and offset in TabStrip, and
 * TabStrip.onDraw uses them to slide the bar between neighbouring tabs. The bar appears only once
 * a colorizer is set.
 */
package com.quaranor.video.maker.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontally scrolling strip of tab titles for a ViewPager, with an indicator drawn under the
 * selected tab. The strip follows the pager's page events and hands them on to the listener set
 * with setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the bar colour for a tab position; TabStrip draws no bar while none is set.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Read only while setViewPager builds the tabs, so it must be set before that call to take
     * effect.
     */
    boolean distributeEvenly;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageChangeListener;
    TabStrip tabStrip;
    /**
     * Last state reported by the pager; its initial 0 equals SCROLL_STATE_IDLE.
     */
    int scrollState;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the visible width, so weighted tabs fill it.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * The pager needs its adapter already set, since its count and titles are read here; each call
     * rebuilds every tab view.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        viewPager.addOnPageChangeListener(new InternalViewPagerListener());
        PagerAdapter adapter = viewPager.getAdapter();
        // This is 16 dp in pixels; at density 2.0 it is 32 px on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, padding, padding, padding);
            if (distributeEvenly) {
                // Width 0 with weight 1 splits the strip equally: three tabs in a 900 px strip get
                // 300 px each.
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        // Starts in step with the pager's current page, with the bar resting fully under it.
        markSelected(viewPager.getCurrentItem());
        moveIndicator(viewPager.getCurrentItem(), 0f);
    }

    void markSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Exactly one tab ends up selected, or none if position is outside the tab count.
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Moves the indicator offset of the way from the tab at position towards the next one and
     * scrolls the strip so that it stays in view.
     */
    void moveIndicator(int position, float offset) {
        tabStrip.selectedPosition = position;
        tabStrip.selectionOffset = offset;
        tabStrip.invalidate();
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Scroll x is the tab's left edge plus offset times its width: left 200, width 100 and
            // offset 0.5 give 250. A position with no tab view skips scrolling.
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()), 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset runs from 0 towards 1 as page position+1 slides in.
            moveIndicator(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            markSelected(position);
            // While the pager is settling, onPageScrolled moves the strip; an idle jump moves it here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                moveIndicator(position, 0f);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Stored before forwarding, so onPageSelected can tell an idle jump from a settling
            // scroll.
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Holds the tab views and draws the indicator under the selected one, in the colour the
     * colorizer gives for that position.
     */
    static class TabStrip extends LinearLayout {
        TabColorizer colorizer;
        int selectedPosition;
        float selectionOffset;
        Paint indicatorPaint = new Paint();
        int indicatorHeight;

        TabStrip(Context context) {
            super(context);
            // Layouts skip onDraw by default; without this the bar would never be drawn.
            setWillNotDraw(false);
            indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The bar is drawn here, before the child views, so tabs paint over it where they
            // overlap.
            super.onDraw(canvas);
            View tab = getChildAt(selectedPosition);
            if (tab == null || colorizer == null) {
                return;
            }
            int left = tab.getLeft();
            int right = tab.getRight();
            View next = getChildAt(selectedPosition + 1);
            if (selectionOffset > 0f && next != null) {
                // Both edges move toward the next tab: current 0..100, next 100..250 and offset
                // 0.4 give 40..160.
                left += (int) (selectionOffset * (next.getLeft() - left));
                right += (int) (selectionOffset * (next.getRight() - right));
            }
            indicatorPaint.setColor(colorizer.getIndicatorColor(selectedPosition));
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
