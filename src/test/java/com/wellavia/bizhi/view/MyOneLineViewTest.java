/*
 * Builds a MyOneLineView with setItemDetails and checks the row it fills. The title and subtitle
 * texts are set, the edit field and top divider are hidden, the bottom divider is shown, and with
 * false as the last argument the right icon is hidden. A click on the container then reaches the
 * callback with a view tagged with the value passed to setClickCallback, here 7.
 */
package com.wellavia.bizhi.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.wellavia.bizhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MyOneLineViewTest {
    @Test
    public void setItemFillsTheRowAndClickPassesPosition() {
        MyOneLineView row = new MyOneLineView(RuntimeEnvironment.getApplication())
                .setItemDetails(R.drawable.a_noheard, "缓存", "12 MB", false);
        assertEquals("缓存", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("12 MB", ((TextView) row.findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.et_title).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.top_divider).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bottom_divider).getVisibility());
        assertEquals(View.GONE, row.getIvRightIcon().getVisibility());

        Object[] clicked = new Object[1];
        // The listener reads the clicked view's tag, so the assertion holds only if
        // setClickCallback put its second argument there.
        row.setClickCallback(v -> clicked[0] = v.getTag(), 7);
        row.findViewById(R.id.container).performClick();
        assertEquals(7, clicked[0]);
    }
}
