/*
 * Holds a device list: data carries one PhoneDetail per device with display names, a type, a frame
 * image address, and the screen's offset and size within that frame. Field names match the keys of
 * the JSON list, e.g. portoffsetx.
 */
package xm.com.imagecut.model;

import java.util.List;

/**
 * 机型列表（devices.json 和服务器 getlist 的返回）
 */
public class PhoneModel {
    private List<PhoneDetail> data;

    public List<PhoneDetail> getData() {
        return data;
    }

    public static class PhoneDetail {
        private String name;
        private String nickname;
        private int type;
        private String image;
        /**
         * Offset and size in frame pixels, e.g. 61, 211 and 750 by 1336 for the server device in
         * the tests.
         */
        private int portoffsetx;
        private int portoffsety;
        private int portsizex;
        private int portsizey;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public int getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public int getPortoffsetx() {
            return portoffsetx;
        }

        public int getPortoffsety() {
            return portoffsety;
        }

        public int getPortsizex() {
            return portsizex;
        }

        public int getPortsizey() {
            return portsizey;
        }
    }
}
