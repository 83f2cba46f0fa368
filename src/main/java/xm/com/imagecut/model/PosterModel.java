/*
 * Holds the startup poster answer: an error_code and a list of posters, each with a name, a link
 * url and an image address.
 */
package xm.com.imagecut.model;

import java.util.List;

/**
 * 启动页广告（服务器 startup/get 的返回）
 */
public class PosterModel {
    public int error_code;
    public List<Poster> data;

    public static class Poster {
        private String name;
        private String url;
        private String image;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }
    }
}
