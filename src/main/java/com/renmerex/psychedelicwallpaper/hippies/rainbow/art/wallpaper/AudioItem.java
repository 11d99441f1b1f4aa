/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR answers every read with a new
 * empty instance. The private constructor leaves CREATOR as the only way for other code to get
 * one.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }

        @Override
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }
    };

    private AudioItem() {
        super();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }
}
