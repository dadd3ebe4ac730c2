/*
 * Defers a fragment's loading until its view exists and it is shown, then calls onLazyLoad once
 * per created view. onCreateView builds the view through createContentView. setUserVisibleHint and
 * onHiddenChanged track visibility. All of these end in tryLoad, which checks both flags, so
 * loading happens on whichever event arrives second.
 */
package com.wellavia.bizhi.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

abstract public class LazyFragment extends Fragment {

    /**
     * Set to true again in onCreateView, so a view recreated after onDestroyView loads again.
     */
    private boolean pendingLoad;
    private boolean viewCreated;
    private boolean userVisible;
    private boolean forceLoad = false;

    public LazyFragment() {
        pendingLoad = true;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pendingLoad = true;
        View content = createContentView(inflater, container);
        viewCreated = true;
        tryLoad();
        return content;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            markVisible();
        } else {
            userVisible = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            markVisible();
        } else {
            userVisible = false;
        }
    }

    private void markVisible() {
        userVisible = true;
        tryLoad();
    }

    /**
     * For example, if the hint becomes true before onCreateView, this skips; onCreateView's own
     * call then loads. The flags are cleared before onLazyLoad, so a later visibility change does
     * not load a second time until a new view is created.
     */
    private void tryLoad() {
        if (this.viewCreated && this.userVisible) {
            if (forceLoad || pendingLoad) {
                forceLoad = false;
                pendingLoad = false;
                onLazyLoad();
            }
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract void onLazyLoad();

    public final void showAlert(String message) {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(message)
                .show();
    }
}
