/*
 * Builds program JSON strings that the resolver tests parse into ProgramInfoRPTP. Both builders
 * take the schedule id, schedule version, play type and time window, and derive programId from the
 * schedule id: twoBlocks adds 100 and oneBlock adds 200. For schedule 1 that gives 101 or 201, so
 * a test can tell which template's data ended up in the row. The two templates differ in blocks,
 * materials and subtitles, and the tests check the row counts each one leaves.
 */
package com.garrozo.hyclient.database;

/**
 * Programs in the server's JSON form (ProgramInfoRPTP), for the database tests.
 */
final class ProgramJson {

    /**
     * Only the static builders are used; the class is never instantiated.
     */
    private ProgramJson() {
    }

    /** Two blocks: images, a video and a timed subtitle in one, a web page and a clock in the other. */
    static String twoBlocks(long scheduleId, int version, int playType, String start, String end) {
        // Saving this gives 1 program, 2 blocks (layoutIds 11 and 12), 5 materials and 1 subtitle,
        // the type 5 entry with getTextDeployVO. That is the [1, 2, 5, 1] the resolver tests
        // expect. The subtitle carries its own start and end time, so it is loaded into the time
        // list, while the other four are loop materials. The type 4 and type 6 entries have
        // canDownload false.
        return "{\"scheduleId\":" + scheduleId + ",\"programId\":" + (100 + scheduleId) + ",\"templateId\":7,"
                + "\"scheduleVersion\":" + version + ",\"duration\":60,\"playType\":" + playType + ","
                + "\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\",\"programName\":\"节目" + scheduleId + "\","
                + "\"bgPictureName\":\"bg.png\",\"bgPicturePath\":\"http://203.0.113.54:8080/media/bg.png\",\"getLayoutVOS\":["
                + "{\"x\":0,\"y\":0,\"width\":960,\"height\":540,\"layoutType\":1,\"layoutId\":11,\"getMaterialVOS\":["
                + "{\"name\":\"a.png\",\"url\":\"http://203.0.113.54:8080/media/a.png\",\"type\":0,\"sustainedtime\":5,\"canDownload\":true,\"sort\":1,\"size\":30},"
                + "{\"name\":\"b.mp4\",\"url\":\"http://203.0.113.54:8080/media/b.mp4\",\"type\":2,\"sustainedtime\":8,\"canDownload\":true,\"sort\":2,\"size\":20},"
                + "{\"name\":\"news\",\"type\":5,\"sustainedtime\":10,\"startTime\":\"08:00:00\",\"endTime\":\"09:00:00\","
                + "\"getTextDeployVO\":{\"content\":\"欢迎光临\",\"color\":\"#FFFFFF\",\"bgColor\":\"#000000\",\"speed\":2,\"effect\":1,\"bgAlpha\":80}}]},"
                + "{\"x\":960,\"y\":0,\"width\":960,\"height\":540,\"layoutType\":1,\"layoutId\":12,\"getMaterialVOS\":["
                + "{\"name\":\"page\",\"url\":\"http://203.0.113.54:8080/page.html\",\"type\":4,\"sustainedtime\":10,\"canDownload\":false},"
                + "{\"name\":\"clock\",\"url\":\"bg_color=#FF0000\",\"type\":6,\"sustainedtime\":10,\"canDownload\":false}]}]}";
    }

    /** One block with one image. */
    static String oneBlock(long scheduleId, int version, int playType, String start, String end) {
        // Saving this gives [1, 1, 1, 0]: one full-screen block with layoutId 21, one image, no
        // subtitle and no background picture fields.
        return "{\"scheduleId\":" + scheduleId + ",\"programId\":" + (200 + scheduleId) + ",\"templateId\":8,"
                + "\"scheduleVersion\":" + version + ",\"duration\":30,\"playType\":" + playType + ","
                + "\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\",\"programName\":\"单图" + scheduleId + "\",\"getLayoutVOS\":["
                + "{\"x\":0,\"y\":0,\"width\":1920,\"height\":1080,\"layoutType\":1,\"layoutId\":21,\"getMaterialVOS\":["
                + "{\"name\":\"c.png\",\"url\":\"http://203.0.113.54:8080/media/c.png\",\"type\":0,\"sustainedtime\":5,\"canDownload\":true}]}]}";
    }
}
