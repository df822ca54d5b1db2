/*
 * Stores one board cell's two text values, at most one of which a setter leaves set, and moves
 * them through an Android Parcel by writing top then bottom and reading them back in that order.
 */
package app.grid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A single board cell holding either a top or a bottom value; setting one
 * clears the other.
 */
public class Cell implements Parcelable {
    public static final Parcelable.Creator<Cell> CREATOR = new Parcelable.Creator<Cell>() {
        @Override
        public Cell createFromParcel(Parcel source) {
            return new Cell(source);
        }

        @Override
        public Cell[] newArray(int size) {
            return new Cell[size];
        }
    };

    private String topValue;
    private String bottomValue;

    public Cell() {
    }

    public Cell(String top) {
        this.topValue = top;
    }

    /**
     * Reads top then bottom, the same order writeToParcel writes them; swapping either side would
     * exchange the two values.
     */
    private Cell(Parcel source) {
        this.topValue = source.readString();
        this.bottomValue = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBottomValue() {
        return bottomValue;
    }

    public String getTopValue() {
        return topValue;
    }

    /**
     * Clearing the top keeps the cell holding a single value, which lets PathFinder's shifts copy
     * a neighbour's state exactly.
     */
    public void setBottomValue(String bottomText) {
        bottomValue = bottomText;
        topValue = null;
    }

    public void setTopValue(String topText) {
        this.topValue = topText;
        this.bottomValue = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topValue);
        dest.writeString(bottomValue);
    }
}
