/*
 * Describes one device frame: its name, the frame image as a local file path (uri) and a network
 * address (url), a colour, and where the screen sits inside the frame image, in pixels.
 */
package xm.com.imagecut.model;

import android.graphics.Point;

/**
 * 机型：名称、外壳图片（本地uri，网络url）、颜色和屏幕在外壳中的位置
 */
public class Device {
    public String name;
    public String uri;
    public String url;
    public int color;
    public Point portOffset = new Point();
    public Point portSize = new Point();

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPortOffset(int x, int y) {
        portOffset.set(x, y);
    }

    public void setPortSize(int x, int y) {
        portSize.set(x, y);
    }
}
