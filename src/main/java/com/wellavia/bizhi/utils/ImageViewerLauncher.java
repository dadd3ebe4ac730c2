/*
 * Opens a full-screen pager of pictures on a black background. open() packs the urls and the start
 * position into an Intent for ViewerActivity, which reads them back in onCreate and builds one
 * ImageView per page as the pager asks for it. Glide loads each image, and tapping an image closes
 * the screen. The two EXTRA keys tie the sender to the receiver, so both sides must use the same
 * ones.
 */
package com.wellavia.bizhi.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Full-screen picture viewer: open() shows the pictures in a pager, starting at position; a tap
 * on a picture closes it.
 */
public final class ImageViewerLauncher {
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_URLS = "urls";

    private ImageViewerLauncher() {
    }

    public static void open(Context context, int position, List<String> urls) {
        context.startActivity(new Intent(context, ViewerActivity.class)
                .putExtra(EXTRA_POSITION, position)
                .putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls)));
    }

    public static int dp2px(Context context, float dp) {
        // Converts dp to pixels through AutoSizeUtils.
        return AutoSizeUtils.dp2px(context, dp);
    }

    /** The viewer screen: one ImageView per picture, loaded by Glide. */
    public static class ViewerActivity extends AppCompatActivity {
        ViewPager pager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            final List<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
            pager = new ViewPager(this);
            pager.setBackgroundColor(Color.BLACK);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // A missing urls extra gives an empty pager instead of a crash.
                    return urls == null ? 0 : urls.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    // instantiateItem returns the ImageView itself as the page key, so comparing
                    // identity is enough.
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    ImageView image = new ImageView(container.getContext());
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    image.setOnClickListener(v -> finish());
                    // The view has to be added to the container here, because the pager only keeps
                    // track of the key that is returned.
                    container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    Glide.with(image).load(urls.get(position)).into(image);
                    return image;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    // Pages that move beyond the pager's offscreen limit have their views removed
                    // here.
                    container.removeView((View) object);
                }
            });
            // Set after the adapter so the position has pages to refer to; false jumps there
            // without a scroll animation, and the first picture is used when no position was
            // passed.
            pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
            setContentView(pager);
        }
    }
}
