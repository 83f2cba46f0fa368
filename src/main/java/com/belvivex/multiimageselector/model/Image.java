/*
 * Holds one picked image: its file path, display name, date added and media type. Two images count
 * as equal when their paths match.
 */
package com.belvivex.multiimageselector.model;

import android.text.TextUtils;

public class Image {
    public String path;
    public String name;
    public long dateAdded;
    public int mediaType;

    public Image(String path, String name, long dateAdded, int mediaType) {
        this.path = path;
        this.name = name;
        this.dateAdded = dateAdded;
        this.mediaType = mediaType;
    }

    /**
     * Equality rests only on path; name, dateAdded and mediaType are ignored. When o is some other
     * type, the cast fails, the trace is printed and the result falls back to reference identity.
     */
    @Override
    public boolean equals(Object o) {
        try {
            Image other = (Image) o;
            return TextUtils.equals(this.path, other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
