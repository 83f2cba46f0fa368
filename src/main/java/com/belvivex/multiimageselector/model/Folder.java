/*
 * Holds one image folder: its name, path, cover image and the images inside it. Two folders count
 * as equal when their paths match.
 */
package com.belvivex.multiimageselector.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 文件夹数据实体类
 */
public class Folder {
    public String name;
    public String path;
    public Image cover;
    public List<Image> images;//该文件夹下的所有图片

    /**
     * Compares paths with TextUtils.equals, so two null paths also match. If o is not a Folder,
     * the cast throws, the stack trace is printed and Object identity decides instead.
     */
    @Override
    public boolean equals(Object o) {
        try {
            Folder other = (Folder) o;
            return TextUtils.equals(other.path, path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

}
