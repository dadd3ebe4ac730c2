/*
 * Drives a minimal LazyFragment subclass through FragmentManager transactions to pin when
 * onLazyLoad runs. A fragment flagged user-visible before it is added loads as soon as its view is
 * created, while one that is not waits until it is shown. Repeated hide and show on the same view
 * load only once, and a detach and attach that rebuild the view load again.
 */
package com.wellavia.bizhi.fragment;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** LazyFragment loads once per view, once that view exists and the fragment was shown. */
@RunWith(RobolectricTestRunner.class)
public class LazyFragmentTest {
    /**
     * Counts onLazyLoad calls; a bare View is enough as content because only the timing of loads
     * is checked.
     */
    public static class Counting extends LazyFragment {
        int loads;

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container) {
            return new View(inflater.getContext());
        }

        @Override
        protected void onLazyLoad() {
            loads++;
        }
    }

    @Test
    public void loadsOncePerViewAfterItIsShown() {
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        Counting early = new Counting();
        // The hint is set before the add, so the fragment already counts as shown when its view is
        // first created.
        early.setUserVisibleHint(true);
        Counting late = new Counting();
        fm.beginTransaction().add(android.R.id.content, early).add(android.R.id.content, late).commitNow();
        assertEquals(1, early.loads);
        assertEquals(0, late.loads);

        fm.beginTransaction().hide(late).commitNow();
        // The first show after a hide is what loads the late fragment; the second hide and show on
        // the same view add nothing, so loads stays 1.
        fm.beginTransaction().show(late).commitNow();
        fm.beginTransaction().hide(late).commitNow();
        fm.beginTransaction().show(late).commitNow();
        assertEquals(1, late.loads);

        // Detach destroys the fragment's view and attach creates a new one, so the next load
        // belongs to a fresh view and the count goes from 1 to 2.
        fm.beginTransaction().detach(late).commitNow();
        fm.beginTransaction().attach(late).commitNow();
        assertEquals(2, late.loads);
    }
}
