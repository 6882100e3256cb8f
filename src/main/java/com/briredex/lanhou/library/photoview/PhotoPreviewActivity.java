/*
 * Shows a full-screen, swipeable gallery of the photos passed in the launching intent, with an
 * "n/total" counter on top, and closes on any tap. onCreate copies the "photos" extra into the
 * photos list, clamps the start index, builds a black FrameLayout holding a ViewPager and an
 * overlaid TextView in code, then jumps to the start page. The inner PhotoPagerAdapter creates one
 * ImageView per page on demand and hands its path, through toUri, to the ImageLoader singleton.
 * The activity itself is the page-change listener that updates the counter and the click listener
 * of every page.
 */
package com.briredex.lanhou.library.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏图片浏览
 * extra "photos" 为 ArrayList&lt;PhotoData&gt;，"position" 为起始下标（默认0）；点击图片关闭。
 */
public class PhotoPreviewActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private List<PhotoData> photos = new ArrayList<PhotoData>();
    private TextView indexText;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a List extra is used; a missing extra or any other type leaves photos empty, and
        // the pager then shows no pages.
        Object extra = getIntent().getSerializableExtra("photos");
        if (extra instanceof List) {
            photos.addAll((List<PhotoData>) extra);
        }
        int position = getIntent().getIntExtra("position", 0);
        // An out-of-range start index, such as 5 with three photos or any index with an empty
        // list, falls back to the first page.
        if (position < 0 || position >= photos.size()) {
            position = 0;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PhotoPagerAdapter());
        pager.addOnPageChangeListener(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        // Converts 16 dp to pixels: at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        indexText.setPadding(padding, padding, padding, padding);
        root.addView(indexText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setCurrentItem(position, false);
        // Called directly so the counter is set even when the pager reports no page change, as
        // happens when it already sits on the start page 0.
        onPageSelected(position);
    }

    /**
     * A plain file path gets the file:// scheme the image loader needs.
     */
    static String toUri(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The counter is 1-based: position 2 of 5 shows "3/5". An empty list shows nothing.
        indexText.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Every page shares the activity as its click listener, so tapping any image calls
            // finish.
            imageView.setOnClickListener(PhotoPreviewActivity.this);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().displayImage(toUri(photos.get(position).getPath()), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
