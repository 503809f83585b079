/*
 * Hosts four pages of MeiwenIndexFragment, each built with its own fixed code string, in a
 * ViewPager linked to a PagerSlidingTabStrip. It also keeps four custom tab views, each with a
 * text and an indicator line, and selectTab sets which of them is highlighted. Tab clicks, the
 * query button and page changes go to listener classes that receive this fragment, which is why
 * pager and selectTab are reachable from outside. initViews runs before styleTabStrip, so the
 * styling wins wherever both set the same property.
 */
package com.tormevex.bbctingli;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.base.view.PagerSlidingTabStrip;

public class MeiWenTabFragment extends Fragment {

    private TextView localBookText;
    private TextView webHeadText;
    private TextView strongHeadText;
    private TextView fourthTabText;
    private View indicatorLine1;
    private View indicatorLine2;
    private View indicatorLine3;
    private View indicatorLine4;
    private View localTab;
    private View webTab;
    private View strongTab;
    private View tab4;
    ViewPager pager;
    private MeiwenPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View ll = inflater.inflate(R.layout.lazyread_meiwen_tab, container, false);
        initViews(ll);

        // Runs after initViews, so its indicator (white) and divider (transparent) colours replace
        // the red indicator and list-divider colours set from resources there.
        styleTabStrip();

        return ll;
    }

    private void styleTabStrip() {
        //活动标签底部指示线颜色
        tabStrip.setIndicatorColor(Color.WHITE);

        //标签之间分割线颜色
        tabStrip.setDividerColor(Color.TRANSPARENT);

        //标签背景色
        tabStrip.setBackgroundColor(Color.WHITE);

        //标签体部底部指示线高度,值是dp转的px
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

        // The 5 dp indicator height is converted to pixels for the screen, e.g. 15 px at a density
        // of 3.0.
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        tabStrip.setSelectedTextColor(0xff333333);//活动的，被选择的
        tabStrip.setTextColor(0xffA0A0A0);//不被选择的
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View ll) {

        pager = ll.findViewById(R.id.meiwenpager);
        pagerAdapter = new MeiwenPagerAdapter(getChildFragmentManager());

        pager.setAdapter(pagerAdapter);
        // One page is kept on each side of the current one; pages farther away are destroyed, and
        // FragmentStatePagerAdapter keeps only their saved state.
        pager.setOffscreenPageLimit(1);


        tabStrip = ll.findViewById(R.id.meiwentab);
        tabStrip.setTextColorResource(R.color.black);
        tabStrip.setDividerColorResource(R.color.common_list_divider);
        tabStrip.setIndicatorColorResource(R.color.red);
        tabStrip.setSelectedTextColorResource(R.color.red);

        // Linked after the pager has its adapter, because the strip reads the page count and
        // titles from that adapter.
        tabStrip.setViewPager(pager);
        tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));

        View line = ll.findViewById(R.id.title_separator);
        line.setVisibility(View.VISIBLE);

        indicatorLine1 = ll.findViewById(R.id.selectedLine);
        indicatorLine2 = ll.findViewById(R.id.selectedLine2);
        indicatorLine3 = ll.findViewById(R.id.selectedLine3);
        indicatorLine4 = ll.findViewById(R.id.selectedLine4);
        localBookText = ll.findViewById(R.id.localBookText);
        webHeadText = ll.findViewById(R.id.webHeadText);
        strongHeadText = ll.findViewById(R.id.strongHeadText);
        fourthTabText = ll.findViewById(R.id.tabText4);

        localTab = ll.findViewById(R.id.localTab);
        webTab = ll.findViewById(R.id.webTab);
        strongTab = ll.findViewById(R.id.strongTab);
        tab4 = ll.findViewById(R.id.tab4);
        localTab.setOnClickListener(new LocalTabClickListener(this));
        webTab.setOnClickListener(new WebTabClickListener(this));
        strongTab.setOnClickListener(new StrongTabClickListener(this));
        tab4.setOnClickListener(new Tab4ClickListener(this));

        View query = ll.findViewById(R.id.queryBtn);
        query.setOnClickListener(new QueryButtonListener(this));

        // Starts with the first custom tab highlighted and the first page shown, so the two agree
        // before any user input.
        selectTab(0);
        pager.setCurrentItem(0);
    }

    /**
     * Indexes 0, 1 and 2 highlight the matching tab, and any other value, including negatives,
     * highlights the fourth. The chosen tab's text takes main_color, the others turn grey
     * (0xff808080), and only the chosen tab's indicator line stays visible.
     */
    public void selectTab(int index) {
        if (index == 0) {
            localBookText.setTextColor(getResources().getColor(R.color.main_color));
            webHeadText.setTextColor(0xff808080);
            fourthTabText.setTextColor(0xff808080);
            strongHeadText.setTextColor(0xff808080);

            indicatorLine1.setVisibility(View.VISIBLE);
            indicatorLine2.setVisibility(View.GONE);
            indicatorLine3.setVisibility(View.GONE);
            indicatorLine4.setVisibility(View.GONE);
        } else if (index == 1) {
            webHeadText.setTextColor(getResources().getColor(R.color.main_color));
            strongHeadText.setTextColor(0xff808080);
            fourthTabText.setTextColor(0xff808080);
            localBookText.setTextColor(0xff808080);

            indicatorLine1.setVisibility(View.GONE);
            indicatorLine2.setVisibility(View.VISIBLE);
            indicatorLine3.setVisibility(View.GONE);
            indicatorLine4.setVisibility(View.GONE);
        } else if (index == 2) {
            strongHeadText.setTextColor(getResources().getColor(R.color.main_color));
            fourthTabText.setTextColor(0xff808080);
            webHeadText.setTextColor(0xff808080);
            localBookText.setTextColor(0xff808080);

            indicatorLine1.setVisibility(View.GONE);
            indicatorLine2.setVisibility(View.GONE);
            indicatorLine3.setVisibility(View.VISIBLE);
            indicatorLine4.setVisibility(View.GONE);
        } else {
            strongHeadText.setTextColor(0xff808080);
            fourthTabText.setTextColor(getResources().getColor(R.color.main_color));
            webHeadText.setTextColor(0xff808080);
            localBookText.setTextColor(0xff808080);

            indicatorLine1.setVisibility(View.GONE);
            indicatorLine2.setVisibility(View.GONE);
            indicatorLine3.setVisibility(View.GONE);
            indicatorLine4.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A new fragment is built on each getItem call; the count of 4 matches the four custom tabs
     * that selectTab handles.
     */
    private class MeiwenPagerAdapter extends FragmentStatePagerAdapter {

        public MeiwenPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0–2 each have their own code, and every position above 2 gets the last
            // code.
            if (position == 0)
                return new MeiwenIndexFragment("10860");
            else if (position == 1)
                return new MeiwenIndexFragment("10863");
            else if (position == 2)
                return new MeiwenIndexFragment("10861");
            else
                return new MeiwenIndexFragment("10888");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page reports the same title, whatever its position.
            return "英语";
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
