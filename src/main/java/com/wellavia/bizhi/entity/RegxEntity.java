package com.wellavia.bizhi.entity;

import androidx.annotation.NonNull;

import it.sauronsoftware.base64.Base64;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegxEntity {
    private String engine;
    private String domain;
    private String regx;
    private boolean isSubUrl = false;
    private String subRegx;
    private String link;
    private int titleIndex;
    private int timeIndex;
    private int sizeIndex;
    private int linkIndex;
    private List<String> replace;
    /**
     * Also used when decoded JSON has no "date" key.
     */
    private String date = "1970/01/01";

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getRegx() {
        return regx;
    }

    public void setRegx(String regx) {
        this.regx = regx;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public void setSizeIndex(int sizeIndex) {
        this.sizeIndex = sizeIndex;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public boolean isSubUrl() {
        return isSubUrl;
    }

    public void setSubUrl(boolean subUrl) {
        isSubUrl = subUrl;
    }

    public String getSubRegx() {
        return subRegx;
    }

    public void setSubRegx(String subRegx) {
        this.subRegx = subRegx;
    }

    public List<String> getReplace() {
        return replace;
    }

    public void setReplace(List<String> replace) {
        this.replace = replace;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Fills this instance and returns it for chaining. Any failure (bad Base64, bad JSON, missing
     * or mistyped key) is printed and swallowed, so fields assigned before the failing key keep
     * their new values and later ones keep their old values.
     */
    public RegxEntity initWithLinkRegxer(@NonNull String linkRegxer) {
        try {
            // replace() removes every occurrence of the prefix, not only a leading one, and input
            // without the prefix is decoded as it stands.
            String jsonString = Base64.decode(linkRegxer.replace("regxer://", ""));
            JSONObject json = new JSONObject(jsonString);
            this.engine = json.getString("engine");
            this.domain = json.getString("domain");
            this.isSubUrl = json.getBoolean("isSubUrl");
            // The default magnet pattern applies only when isSubUrl is false and the key is
            // absent. With isSubUrl true the key is required, and its absence aborts parsing here,
            // leaving date, link, regx, the indexes and replace unchanged.
            this.subRegx = !this.isSubUrl && !json.has("subRegx") ? "(magnet:\\?xt=urn:btih:[a-zA-Z0-9]{40})" : json.getString("subRegx");
            this.date = json.has("date") ? json.getString("date") : "1970/01/01";
            this.link = json.getString("link");
            this.regx = json.getString("regx");
            this.titleIndex = json.getInt("titleIndex");
            this.timeIndex = json.getInt("timeIndex");
            this.sizeIndex = json.getInt("sizeIndex");
            this.linkIndex = json.getInt("linkIndex");
            JSONArray replaceArray = json.getJSONArray("replace");
            // A fresh list replaces any earlier one, so old entries never carry over; an empty
            // JSON array yields an empty list.
            this.replace = new ArrayList<>();
            for (int i=0; i<replaceArray.length(); i++) {
                this.replace.add(replaceArray.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Returns null instead of throwing if building the JSON or encoding fails.
     */
    public String getJsonString() {
        try {
            JSONObject json = new JSONObject();
            json.put("engine", this.engine);
            json.put("domain", this.domain);
            json.put("isSubUrl", this.isSubUrl);
            json.put("subRegx", this.subRegx);
            json.put("link", this.link);
            json.put("regx", this.regx);
            json.put("titleIndex", this.titleIndex);
            json.put("timeIndex", this.timeIndex);
            json.put("sizeIndex", this.sizeIndex);
            json.put("linkIndex", this.linkIndex);
            json.put("date", this.date);
            json.put("replace", new JSONArray(this.replace));
            // The prefix is added after encoding, matching the order initWithLinkRegxer undoes.
            return "regxer://" + Base64.encode(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
