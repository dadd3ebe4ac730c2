/*
 * Shows InputDialog and LoadingDialog from the snackdialog library on a BaseActivity under
 * Robolectric and checks what each one does or draws, using SearchSupport's idle and texts
 * helpers. After each test RegxDao's static database is closed and set to null, so no open handle
 * passes into the next test.
 */
package com.wellavia.bizhi;

import static com.wellavia.bizhi.SearchSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;

import com.example.snackdialog.InputDialog;
import com.example.snackdialog.LoadingDialog;
import com.example.snackdialog.R;
import com.wellavia.bizhi.activity.BaseActivity;
import com.wellavia.bizhi.util.RegxDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The snackdialog library's three dialogs, as the rule screens use them. */
@RunWith(RobolectricTestRunner.class)
public class SnackDialogTest {
    private final Activity activity = Robolectric.setupActivity(BaseActivity.class);

    @After
    public void tearDown() {
        RegxDao.database.close();
        RegxDao.database = null;
    }

    /** The positive button: RuleScreensTest. */
    @Test
    public void inputDialogHandsTextToNegative() {
        List<String> got = new ArrayList<>();
        // The positive listener fails the test if it ever runs, which proves the typed text goes
        // only to the negative side.
        InputDialog d = new InputDialog(activity).title("输入关键词").positiveButton("确定", s -> fail());
        // A negative button with no click listener is added so getButton has a view to click; the
        // text reaches the test through negativeListener instead.
        d.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        d.negativeListener = got::add;
        d.show();
        idle();
        ((EditText) d.findViewById(R.id.str)).setText("cat");
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList("cat"), got);
        // Clicking the negative button also dismisses the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void loadingDialogTitlesAtBottom() {
        LoadingDialog d = new LoadingDialog(activity).title("校验搜索源").subTitle("正在校验,请稍候...");
        d.show();
        idle();
        // The whole dialog tree yields exactly the title, then the subtitle, in that order.
        assertEquals(Arrays.asList("校验搜索源", "正在校验,请稍候..."), texts(d.findViewById(R.id.title).getRootView()));
        assertEquals(Gravity.BOTTOM, d.getWindow().getAttributes().gravity);
    }
}
