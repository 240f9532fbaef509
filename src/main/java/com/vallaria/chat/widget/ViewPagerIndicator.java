/*
 * Builds a row of dot views in its constructor and, once registered as the pager's page-change
 * listener, moves the selected state to the dot whose index matches the new page. Indexes line up
 * only while the container holds these dots and nothing else.
 */
package com.vallaria.chat.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.vallaria.chat.R;

/**
 * One dot per page, added to the given container; the dot of the shown page is selected.
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {

    private final LinearLayout container;

    public ViewPagerIndicator(Context context, LinearLayout container, int count) {
        this.container = container;
        int size = context.getResources().getDimensionPixelSize(R.dimen.indicator_size);
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half the dot size on each side puts one full dot size between neighbours; a 10px
            // size gives 5px margins and 10px gaps.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dot.setBackgroundResource(R.drawable.indicator_dot);
            dot.setSelected(i == 0);
            container.addView(dot, params);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
