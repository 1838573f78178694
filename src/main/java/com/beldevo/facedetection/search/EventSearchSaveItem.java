/*
 * Holds the settings of one saved event search as a plain Serializable record whose fields Gson
 * maps to fixed JSON keys. Every field starts at an empty string, zero or an empty list, so a
 * record built with no data still yields non-null values.
 */
package com.beldevo.facedetection.search;

import com.google.gson.annotations.SerializedName;
import com.beldevo.configure.ComboItem;

import java.io.Serializable;
import java.util.ArrayList;

public class EventSearchSaveItem implements Serializable {
    /**
     * The JSON key differs from the field name, so stored records keep this key if the field is
     * renamed; only changing the annotation changes the stored form.
     */
    @SerializedName("mSearchEventDetailType")
    public int searchEventDetailType = 0;

    @SerializedName("mSearchName")
    public String searchName = "";

    @SerializedName("startTime")
    public String startTime = "";

    @SerializedName("endTime")
    public String endTime = "";

    @SerializedName("resultCountLimit")
    public int resultCountLimit = 0;

    @SerializedName("cameraList")
    public ArrayList<ComboItem> cameraList = new ArrayList<>();

    /**
     * The key spells "list" in lower case, unlike the field, and stored JSON must use this exact
     * spelling to fill the list.
     */
    @SerializedName("eventTypelist")
    public ArrayList<ComboItem> eventTypeList = new ArrayList<>();

    @SerializedName("personTypeList")
    public ArrayList<ComboItem> personTypeList = new ArrayList<>();

    @SerializedName("plate")
    public String plate = "";

    @SerializedName("similarity")
    public int similarity = 0;

    @SerializedName("searchEventType")
    public int searchEventType = 0;

    @SerializedName("maskType")
    public String maskType = "";

    @SerializedName("temperatureType")
    public String temperatureType = "";

    @SerializedName("minTemperature")
    public String minTemperature = "";

    @SerializedName("maxTemperature")
    public String maxTemperature = "";
}
