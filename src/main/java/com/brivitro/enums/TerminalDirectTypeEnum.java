/*
 * Maps each terminal command code from 0 to 12 to a constant with a Chinese description, and looks
 * constants up by code. The int valueOf overload sits beside the built-in valueOf(String).
 */
package com.brivitro.enums;

public enum TerminalDirectTypeEnum {
    /**
     * 终端类型: 0,未知;1,注册;2,开关屏幕;3:设置亮度;4,设置音量;5,删除终端;6,时间同步;7,排程变更;
     * 8,获取终端详细信息;9,终端下载信息更新;10,节目预览;11,终端截图；12,终端升级
     */
    UNKNOW(0, "未知"),
    REGISTER(1, "注册"),
    SWITCH_SCREEN(2, "开关屏幕"),
    SET_BRIGHTNESS(3, "设置亮度"),
    SET_VOLUME(4, "设置音量"),
    DELETE(5, "删除终端"),
    SYNC_TIME(6, "时间同步"),
    SCHEDULE_CHANGE(7, "排程变更"),
    TERMINAL_DETAIL(8, "终端详细信息"),
    TERMINAL_DOWNLOAD(9, "终端下载信息"),
    PROGRAM_VIEW(10, "节目预览"),
    TERMINAL_SCREENSHOT(11, "屏幕截图"),
    VERSION_UPDATE(12, "终端升级");

    private int type;
    private String desc;

    /**
     * The Integer argument is unboxed into the int field.
     */
    TerminalDirectTypeEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Scans values() in order. An unknown code such as 13 or -1 returns null, so callers must
     * check the result.
     */
    public static TerminalDirectTypeEnum valueOf(int type) {
        for (TerminalDirectTypeEnum tdte : values()) {
            if (tdte.getType() == type) {
                return tdte;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }

    /**
     * Changes the shared enum constant for the whole process, which also changes what valueOf(int)
     * finds.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
