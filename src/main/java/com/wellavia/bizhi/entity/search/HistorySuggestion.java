/*
 * Search suggestion that carries a keyword and a drawable resource id for its right-hand icon, and
 * can travel between Android components as a Parcelable. The keyword doubles as the displayed
 * body, and writeToParcel and the Parcel constructor, reached through CREATOR, must keep the same
 * field order.
 */
package com.wellavia.bizhi.entity.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.walixiwa.floatingsearchview.suggestions.model.SearchSuggestion;
import com.wellavia.bizhi.R;

/**
 * 历史纪录
 */
public class HistorySuggestion implements SearchSuggestion {
    private String keyWords;
    /**
     * Default icon used by the one-argument constructor; the two-argument constructor replaces it.
     */
    private int rightIcon = R.drawable.ic_call_made_black_24dp;

    public HistorySuggestion(String keyWords) {
        this.keyWords = keyWords;
    }

    public HistorySuggestion(String keyWords, int rightIcon) {
        this.keyWords = keyWords;
        this.rightIcon = rightIcon;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    public String getBody() {
        return keyWords;
    }

    @Override
    public int getRightIcon() {
        return rightIcon;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes keyWords then rightIcon; the Parcel constructor reads them back in exactly this
        // order, so reordering either side restores the wrong values.
        dest.writeString(keyWords);
        dest.writeInt(rightIcon);
    }

    public HistorySuggestion(Parcel in) {
        keyWords = in.readString();
        rightIcon = in.readInt();
    }

    public static final Creator<HistorySuggestion> CREATOR = new Creator<HistorySuggestion>() {
        @Override
        public HistorySuggestion createFromParcel(Parcel in) {
            return new HistorySuggestion(in);
        }

        @Override
        public HistorySuggestion[] newArray(int size) {
            return new HistorySuggestion[size];
        }
    };
}
