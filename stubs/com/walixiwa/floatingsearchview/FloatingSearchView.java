// Stand-in for FloatingSearchView (com.walixiwa.floatingsearchview), a library no registry serves.
// Only the members the app calls, built in code: a search bar (query field + overflow menu button)
// with a suggestion list below it that shows while the query field has focus.
// - Pressing the IME search action drops the focus, then calls OnSearchListener.onSearchAction(query).
// - setSearchText sets the query silently; setQueryText sets it as if typed (OnQueryChangeListener runs).
// - The overflow menu is the menu resource named by the layout attribute app:floatingSearch_menu;
//   app:floatingSearch_searchHint (a string resource) sets the hint. Both are optional.
package com.walixiwa.floatingsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.walixiwa.floatingsearchview.suggestions.model.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

public class FloatingSearchView extends LinearLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public interface OnSearchListener {
        void onSuggestionClicked(SearchSuggestion searchSuggestion);

        void onSearchAction(String currentQuery);
    }

    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    public interface OnFocusChangeListener {
        void onFocus();

        void onFocusCleared();
    }

    public interface OnRightIconClickListener {
        void onRightIconClick(SearchSuggestion searchSuggestion);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemSelected(MenuItem item);
    }

    private final EditText query;
    private final ScrollView listScroll;
    private final LinearLayout list;
    private PopupMenu popupMenu;
    private final List<SearchSuggestion> suggestions = new ArrayList<>();

    private OnSearchListener searchListener;
    private OnQueryChangeListener queryListener;
    private OnFocusChangeListener focusListener;
    private OnRightIconClickListener rightIconListener;
    private OnMenuItemClickListener menuListener;

    private boolean focused;
    private boolean showRightIcons;
    private boolean silentText;
    private String lastQuery = "";
    private Integer textColor;

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The view itself takes the focus when the query field gives it up (see setSearchFocused).
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        bar.setElevation(dp(4));
        bar.setPadding(dp(12), 0, dp(4), 0);

        query = new EditText(context);
        query.setSingleLine(true);
        query.setInputType(InputType.TYPE_CLASS_TEXT);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setBackground(null);
        query.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        query.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) return false;
            if (enter && event.getAction() != KeyEvent.ACTION_DOWN) return true;
            String text = query.getText().toString();
            setSearchFocused(false);
            if (searchListener != null) searchListener.onSearchAction(text);
            return true;
        });
        query.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String old = lastQuery;
                lastQuery = s.toString();
                if (!silentText && queryListener != null && !old.equals(lastQuery)) {
                    queryListener.onSearchTextChanged(old, lastQuery);
                }
            }
        });
        query.setOnFocusChangeListener((v, hasFocus) -> onQueryFocus(hasFocus));
        bar.addView(query, new LayoutParams(0, dp(48), 1f));

        int menuRes = attrResource(attrs, "floatingSearch_menu");
        if (menuRes != 0) {
            ImageView overflow = new ImageView(context);
            overflow.setImageResource(android.R.drawable.ic_menu_more);
            overflow.setScaleType(ImageView.ScaleType.CENTER);
            overflow.setContentDescription("more");
            popupMenu = new PopupMenu(context, overflow);
            popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {
                if (menuListener != null) menuListener.onMenuItemSelected(item);
                return true;
            });
            overflow.setOnClickListener(v -> popupMenu.show());
            bar.addView(overflow, new LayoutParams(dp(40), dp(48)));
        }
        int hintRes = attrResource(attrs, "floatingSearch_searchHint");
        if (hintRes != 0) query.setHint(hintRes);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        listScroll = new ScrollView(context);
        listScroll.setBackgroundColor(Color.WHITE);
        listScroll.setElevation(dp(4));
        listScroll.addView(list);
        listScroll.setVisibility(GONE);
        addView(listScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // ---- focus ----

    /**
     * Gives the query field the focus (true) or takes it away (false).
     * @return whether the focus state changed (false when it already was so, or cannot change)
     */
    public boolean setSearchFocused(boolean focus) {
        boolean was = focused;
        if (focus && !was) {
            // Like the library, a focus asked for before the view is shown waits for it, so the
            // listeners set after it (in onCreate) hear of it.
            if (!isAttachedToWindow()) {
                post(() -> setSearchFocused(true));
                return false;
            }
            query.requestFocus();
        } else if (!focus && was) {
            if (!requestFocus() || query.hasFocus()) query.clearFocus();
            if (focused) onQueryFocus(false); // the field kept its focus: report it dropped anyway
        }
        return was != focused;
    }

    public void clearSearchFocus() {
        setSearchFocused(false);
    }

    public boolean isSearchBarFocused() {
        return focused;
    }

    /** Whether the query field can take the focus (true lets a touch give it). */
    public void setSearchFocusable(boolean focusable) {
        query.setFocusableInTouchMode(focusable);
    }

    private void onQueryFocus(boolean hasFocus) {
        if (hasFocus == focused) return;
        focused = hasFocus;
        updateListVisibility();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (hasFocus) imm.showSoftInput(query, InputMethodManager.SHOW_IMPLICIT);
            else imm.hideSoftInputFromWindow(query.getWindowToken(), 0);
        }
        if (focusListener != null) {
            if (hasFocus) focusListener.onFocus();
            else focusListener.onFocusCleared();
        }
    }

    // ---- query text ----

    /** Sets the query text without calling the OnQueryChangeListener. */
    public void setSearchText(CharSequence text) {
        silentText = true;
        try {
            setQuery(text);
        } finally {
            silentText = false;
        }
    }

    /** Sets the query text as if typed: the OnQueryChangeListener runs for the change. */
    public void setQueryText(CharSequence text) {
        setQuery(text);
    }

    private void setQuery(CharSequence text) {
        query.setText(text);
        query.setSelection(query.length());
    }

    /** @param colorResId a colour resource id, applied to the query and the suggestion texts */
    public void setViewTextColor(int colorResId) {
        textColor = ContextCompat.getColor(getContext(), colorResId);
        query.setTextColor(textColor);
        buildRows();
    }

    // ---- suggestions ----

    public void swapSuggestions(List<? extends SearchSuggestion> newSuggestions) {
        suggestions.clear();
        if (newSuggestions != null) suggestions.addAll(newSuggestions);
        buildRows();
    }

    public void clearSuggestions() {
        swapSuggestions(null);
    }

    /** Whether each suggestion row shows its right icon (SearchSuggestion.getRightIcon()); off at first. */
    public void setShowMoveUpSuggestion(boolean show) {
        showRightIcons = show;
        buildRows();
    }

    private void buildRows() {
        list.removeAllViews();
        for (SearchSuggestion suggestion : suggestions) list.addView(row(suggestion));
        updateListVisibility();
    }

    private View row(SearchSuggestion suggestion) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        TextView body = new TextView(getContext());
        body.setText(suggestion.getBody());
        body.setSingleLine(true);
        body.setEllipsize(TextUtils.TruncateAt.END);
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        if (textColor != null) body.setTextColor(textColor);
        body.setGravity(Gravity.CENTER_VERTICAL);
        body.setPadding(dp(16), 0, dp(8), 0);
        body.setOnClickListener(v -> {
            if (searchListener != null) searchListener.onSuggestionClicked(suggestion);
        });
        row.addView(body, new LayoutParams(0, dp(48), 1f));

        if (showRightIcons && suggestion.getRightIcon() != 0) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(suggestion.getRightIcon());
            icon.setScaleType(ImageView.ScaleType.CENTER);
            icon.setOnClickListener(v -> {
                if (rightIconListener != null) rightIconListener.onRightIconClick(suggestion);
            });
            row.addView(icon, new LayoutParams(dp(48), dp(48)));
        }
        return row;
    }

    private void updateListVisibility() {
        listScroll.setVisibility(focused && !suggestions.isEmpty() ? VISIBLE : GONE);
    }

    // ---- listeners ----

    public void setOnSearchListener(OnSearchListener listener) {
        searchListener = listener;
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        queryListener = listener;
    }

    /** The query field's focus gain / loss (an overload beside View's own setOnFocusChangeListener). */
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    public void setOnRightIconClickListener(OnRightIconClickListener listener) {
        rightIconListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuListener = listener;
    }

    // ---- helpers ----

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Resource value of app:name, looked up by namespace and, failing that, by name alone. */
    private static int attrResource(AttributeSet attrs, String name) {
        if (attrs == null) return 0;
        int res = attrs.getAttributeResourceValue(APP_NS, name, 0);
        for (int i = 0; res == 0 && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) res = attrs.getAttributeResourceValue(i, 0);
        }
        return res;
    }
}
