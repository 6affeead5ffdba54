/*
 * Value type whose hash mixes rank, label and title; items and weight play no part in hashCode.
 */
package app.model2;

import java.util.ArrayList;
import java.util.List;

public final class SortKey {
    public final List items;
    public final char rank;
    public final double weight;
    public final String title;
    public final String label;

    public SortKey(ArrayList arrayList, char c, double d2, String str, String str2) {
        this.items = arrayList;
        this.rank = c;
        this.weight = d2;
        this.title = str;
        this.label = str2;
    }

    public static int combineHash(char c, String str, String str2) {
        // Computes (c * 31 + str.hashCode()) * 31 + str2.hashCode(); for rank 'A' (65), the first
        // step gives 2015. A null string throws NullPointerException.
        return str2.hashCode() + (str.hashCode() + ((int) c) * 31) * 31;
    }

    @Override
    public final int hashCode() {
        return combineHash(this.rank, this.label, this.title);
    }
}
