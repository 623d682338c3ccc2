/*
 * Groups integer code constants for play types, block change kinds, terminal states and material
 * types. They are held in nested interfaces and abstract classes rather than Java enums, so the
 * values are plain ints with no range check.
 */
package com.brivitro.enums;

public class EnumConfig {
    /**
     * 节目播放类型
     */
    public interface PlayType {
        //循环播放节目
        int CYCLE = 0;
        //定时播放节目
        int SCHEDULE = 1;
        //插播节目
        int INSERT = 2;
    }

    /**
     * 节目块变更类型
     */
    public interface ChangeBlockType {
        /**
         * The codes do not follow the order a reader might expect: NOTHING is 1 and DELETE is 2.
         * Compare against the names, not assumed positions.
         */
        int ADD = 0;
        int NOTHING = 1;
        int DELETE = 2;
        int MODIFY = 3;
    }

    /**
     * 终端状态
     */
    public abstract class TerminalStatus {
        public static final int OFFLINE = 0;
        public static final int PLAYING = 1;
        public static final int FREE = 2;
        public static final int OFFSCREEN = 3;
        public static final int PAUSE = 4;
    }

    /**
     * Material codes run contiguously from 0 to 8. Being abstract, these nested classes cannot be
     * instantiated directly and serve only to hold constants.
     */
    public abstract class MaterialType {
        public static final int IMAGE = 0;
        public static final int AUDIO = 1;
        public static final int VIDEO = 2;
        public static final int DOCUMENT = 3;
        public static final int HTMLURL = 4;
        public static final int SUBTITLE = 5;
        public static final int CLOCK = 6;
        public static final int WEATHER = 7;
        public static final int STREAMFILE = 8;
    }
}
