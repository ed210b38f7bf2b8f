/*
 * Parcelable state of one conversion: writeToParcel writes fromCode, toCode and then input, and
 * the Parcel constructor reads them back in that same order. Changing one order without the other
 * shifts the fields.
 */
package com.dornelor.calculator.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.ConversionStateCreator;

/**
 * A unit conversion as it stands: the source and target unit codes and the input text.
 */
public class ConversionState implements Parcelable {
    public static final Parcelable.Creator<ConversionState> CREATOR = new ConversionStateCreator();

    public int fromCode;
    public int toCode;
    public String input;

    public ConversionState(Parcel source) {
        fromCode = source.readInt();
        toCode = source.readInt();
        input = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fromCode);
        dest.writeInt(toCode);
        dest.writeString(input);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are set.
        return 0;
    }
}
