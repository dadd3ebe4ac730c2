package com.wellavia.bizhi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The load-more footer of a result list: a spinner, hidden while there is no more data. The
 * refresh kernel ships no footer, and it ends loading only through one.
 */
public class LoadMoreFooter extends SimpleComponent implements RefreshFooter {
    private final ProgressBar spinner;

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        spinner = new ProgressBar(context);
        addView(spinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        spinner.setVisibility(noMoreData ? INVISIBLE : VISIBLE);
        return true;
    }
}
