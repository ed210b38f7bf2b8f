/*
 * Supplies Parcelable.Creator for ConversionState: createFromParcel passes the whole Parcel to
 * ConversionState's constructor, and newArray returns an array of nulls.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornelor.calculator.models.ConversionState;

public final class ConversionStateCreator implements
        Parcelable.Creator<ConversionState> {

    @Override
    public ConversionState createFromParcel(Parcel source) {
        return new ConversionState(source);
    }

    @Override
    public ConversionState[] newArray(int size) {
        return new ConversionState[size];
    }
}
