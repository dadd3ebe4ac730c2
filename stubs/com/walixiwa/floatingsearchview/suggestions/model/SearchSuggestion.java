// Stand-in for FloatingSearchView's SearchSuggestion (com.walixiwa.floatingsearchview), a library no
// registry serves: one row of the search view's suggestion list.
package com.walixiwa.floatingsearchview.suggestions.model;

import android.os.Parcelable;

public interface SearchSuggestion extends Parcelable {
    /** The row's text; tapping it reports the suggestion to OnSearchListener.onSuggestionClicked. */
    String getBody();

    /** Drawable resource id of the row's right icon (0: no icon). */
    int getRightIcon();
}
