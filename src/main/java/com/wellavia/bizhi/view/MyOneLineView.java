/*
 * Builds a single row from the item_cell layout: a left icon, a title, an optional input field, a
 * subtitle and a right icon, between optional top and bottom dividers. inflateViews inflates that
 * layout into this LinearLayout and caches the child views. The other setters, apart from setItem
 * and setItemDetails, use those cached fields, so inflateViews or setItem must run before them.
 * Setters return this so calls can be chained, such as setItem(icon, title).setSubtitle(text).
 */
package com.wellavia.bizhi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavia.bizhi.R;
import com.wellavia.bizhi.utils.ImageViewerLauncher;

//一行显示的内容
public class MyOneLineView extends LinearLayout {
    private LinearLayout container; // 控件的外层容器
    private View topDivider; // 上边线
    private View bottomDivider; // 下边线
    private ImageView leftIcon; // 左边图片
    private TextView titleView; // 中间的标题
    private EditText inputView; // 中间的输入框
    private TextView subtitleView; // 右边的标题
    private ImageView rightIcon; // 右边的图片
    /**
     * Neither constructor inflates anything; the child fields stay null until inflateViews runs.
     */
    public MyOneLineView(Context context) {
        super(context);
    }
    public MyOneLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //添加相应的view到布局里
    public MyOneLineView inflateViews() {
        // 初始化布局
        LayoutInflater.from(getContext()).inflate(R.layout.item_cell, this, true);
        // Passing true for attachToRoot adds item_cell's views as children of this row, so these
        // lookups search them.
        container = findViewById(R.id.container);
        topDivider = findViewById(R.id.top_divider);
        bottomDivider = findViewById(R.id.bottom_divider);
        leftIcon = findViewById(R.id.left_icon);
        titleView = findViewById(R.id.tv_title);
        inputView = findViewById(R.id.et_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        rightIcon = findViewById(R.id.right_icon);
        return this;
    }
    //设置左边图片的显示或隐藏
    public MyOneLineView setLeftIconVisible(boolean visibleFlag) {
        if(visibleFlag) {
            leftIcon.setVisibility(View.VISIBLE);
        }
        else {
            leftIcon.setVisibility(View.GONE);
        }
        return this;
    }
    //设置分隔线的显示或隐藏
    public MyOneLineView setDividerVisibility(Boolean topFlag, Boolean bottomFlag) {
        if(topFlag) {
            topDivider.setVisibility(View.VISIBLE);
        }
        else {
            topDivider.setVisibility(View.GONE);
        }
        if(bottomFlag) {
            bottomDivider.setVisibility(View.VISIBLE);
        }
        else {
            bottomDivider.setVisibility(View.GONE);
        }
        return this;
    }
    //设置左边的 图片
    public MyOneLineView setLeftIcon(int leftIconRes) {
        leftIcon.setImageResource(leftIconRes);
        return this;
    }
    //设置中间的 文字
    public MyOneLineView setTitle(String title) {
        titleView.setText(title);
        return this;
    }
    //设置中间的 输入框是否显示
    public MyOneLineView setInputVisible(boolean visibleFlag) {
        if(visibleFlag) {
            inputView.setVisibility(View.VISIBLE);
        }
        else {
            inputView.setVisibility(View.GONE);
        }
        return this;
    }
    //设置右边的 文本
    public MyOneLineView setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        return this;
    }
    //设置最右边 图片
    public MyOneLineView setRightIconVisible(boolean visibleFlag) {
        if(visibleFlag) {
            rightIcon.setVisibility(View.VISIBLE);
        }
        else {
            rightIcon.setVisibility(View.GONE);
        }
        return this;
    }
    //外层容器的水平内边距
    public MyOneLineView setHorizontalPadding(int leftPadding, int rightPadding) {
        // Each padding setter replaces all four sides: this one fixes top and bottom at 15, and
        // setVerticalPadding fixes left and right at 20, all passed through dp2px. Calling
        // setHorizontalPadding(10, 10) and then setVerticalPadding(5, 5) leaves 20, 5, 20, 5, so
        // the later call wins.
        container.setPadding(ImageViewerLauncher.dp2px(getContext(), leftPadding),
                ImageViewerLauncher.dp2px(getContext(), 15.0F),
                ImageViewerLauncher.dp2px(getContext(), rightPadding),
                ImageViewerLauncher.dp2px(getContext(), 15.0F));
        return this;
    }
    //外层容器的垂直内边距
    public MyOneLineView setVerticalPadding(int topPadding, int bottomPadding) {
        container.setPadding(ImageViewerLauncher.dp2px(getContext(), 20.0F),
                ImageViewerLauncher.dp2px(getContext(), topPadding),
                ImageViewerLauncher.dp2px(getContext(), 20.0F),
                ImageViewerLauncher.dp2px(getContext(), bottomPadding));
        return this;
    }
    //一行item的 布局
    public MyOneLineView setItem(int leftIconRes, String title) {
        // Inflates on each call, then applies defaults: only the bottom divider shown, no input
        // field, an empty subtitle and a visible right icon.
        inflateViews();
        setDividerVisibility(false, true);
        setLeftIcon(leftIconRes);
        setTitle(title);
        setInputVisible(false);
        setSubtitle("");
        setRightIconVisible(true);
        return this;
    }
    //一行item的 布局
    public MyOneLineView setItemDetails(int leftIconRes, String title, String subtitle , boolean visibleFlag) {
        // Starts from setItem's defaults, then overrides the subtitle and the right icon's
        // visibility with the arguments.
        setItem(leftIconRes, title);
        setSubtitle(subtitle);
        setRightIconVisible(visibleFlag);
        return this;
    }
    //点击的回调
    public interface ClickCallback {
        /**
         * Receives the container, whose tag holds the row position at click time.
         */
        void onClick(View v);
    }
    //占位
    public interface Placeholder {

    }
    //设置是容器点击时的回调
    public MyOneLineView setClickCallback(ClickCallback callback, int position) {
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set on each click, just before the callback runs, so the callback can
                // read the position from v.getTag().
                container.setTag(position);
                callback.onClick(container);
            }
        });
        return this;
    }

    /**
     * Returns null until inflateViews has run.
     */
    public ImageView getIvRightIcon() {
        return rightIcon;
    }
}
