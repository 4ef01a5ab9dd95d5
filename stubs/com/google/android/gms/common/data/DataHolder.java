// Stand-in for Play services' DataHolder: the rows of a loaded buffer and the metadata to load the next page.
package com.google.android.gms.common.data;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class DataHolder {
    private final List<Object> rows;
    private final Bundle metadata;

    public DataHolder(List<?> rows, Bundle metadata) {
        this.rows = new ArrayList<>(rows);
        this.metadata = metadata;
    }

    /** An empty holder. */
    public static DataHolder i() {
        return new DataHolder(new ArrayList<>(), new Bundle());
    }

    public int getCount() {
        return rows.size();
    }

    public Object get(int index) {
        return rows.get(index);
    }

    public Bundle getMetadata() {
        return metadata;
    }

    public void close() {
        rows.clear();
    }
}
