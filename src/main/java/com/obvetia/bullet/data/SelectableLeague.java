/*
 * Holds a league's name, code, country, logo string and a selection flag, and implements
 * Parcelable so instances can travel in intents or bundles. The parcel constructor must read
 * fields in exactly the order writeToParcel writes them: name, code, country, logo, then selected
 * as a byte. getNation and getLogo return the same logo field, and getNationName and getCountry
 * return the same country field.
 */
package com.obvetia.bullet.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectableLeague implements Parcelable {
    private String name, code, country, logo;
    private boolean selected;

    /**
     * The no-argument instance uses empty strings rather than null for every text field and starts
     * unselected.
     */
    public SelectableLeague() {
        name = "";
        code = "";
        country = "";
        logo = "";
        selected = false;
    }

    public SelectableLeague(String name, String code, String country, String logo, boolean selected) {
        this.name = name;
        this.code = code;
        this.country = country;
        this.logo = logo;
        this.selected = selected;
    }

    /**
     * Reads in the same order writeToParcel writes; a field added to only one side would shift
     * every later value.
     */
    protected SelectableLeague(Parcel in) {
        name = in.readString();
        code = in.readString();
        country = in.readString();
        logo = in.readString();
        // Any non-zero byte decodes as true; writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
    }

    /** The flag of the league's nation. */
    public String getNation() {
        // Returns the logo field, the same value as getLogo.
        return logo;
    }

    public String getNationName() {
        return country;
    }

    public String getLeagueName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(country);
        dest.writeString(logo);
        // The flag is stored as a single byte, 1 for true and 0 for false, matching the read in
        // the parcel constructor.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<SelectableLeague> CREATOR = new Creator<SelectableLeague>() {
        @Override
        public SelectableLeague createFromParcel(Parcel in) {
            return new SelectableLeague(in);
        }

        @Override
        public SelectableLeague[] newArray(int size) {
            return new SelectableLeague[size];
        }
    };
}
