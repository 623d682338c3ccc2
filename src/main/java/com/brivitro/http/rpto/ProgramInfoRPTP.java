/*
 * Data holders for one scheduled program: its size, play window and background settings, plus a
 * list of layout regions. Each region holds a list of materials, and a subtitle material holds its
 * text settings. There is no logic; each private field has a matching getter and setter, so a
 * bean-based JSON library can fill the whole tree by property name.
 */
package com.brivitro.http.rpto;

import java.util.List;

/**
 * desc:排程的节目信息（getSchedulePrograms 返回的 JSON 数组元素）
 * 时间为 "HH:mm:ss"，日期为 "yyyy-MM-dd"；素材 type 见 EnumConfig.MaterialType，"5" 为字幕
 */
public class ProgramInfoRPTP {

    /**
     * Kept as long, unlike programId, so IDs above 2147483647 still bind without overflow.
     */
    private long scheduleId;
    /**
     * Missing keys leave primitives such as this one at 0, which can't be told apart from a real
     * 0.
     */
    private int programId;
    private int templateId;
    /**
     * This is the program's size; each layout region has its own x, y, width and height.
     */
    private int width;
    private int height;
    private int scheduleVersion;
    private int duration;
    private int playType;
    /**
     * Dates are not parsed here; their zero-padded form means String.compareTo orders them the
     * same way the calendar does.
     */
    private String startDate;
    private String endDate;
    /**
     * Times are raw strings too; for example, "09:05:00" compares below "18:30:00", matching clock
     * order, because every part has two digits.
     */
    private String startTime;
    private String endTime;
    /**
     * The color is kept as text; it is not converted to an int color in this class.
     */
    private String bgColor;
    /**
     * Background music and picture each come as a name and a path; any of these is null when its
     * key is absent.
     */
    private String bgMusicName;
    private String bgMusicPath;
    private String bgPictureName;
    private String bgPicturePath;
    private String senderId;
    private String programName;
    /**
     * The field name matches the bean property: the getter getGetLayoutVOS drops "get" to give
     * "GetLayoutVOS", then lowercases the first letter to give "getLayoutVOS". The list stays
     * null, not empty, when the key is missing.
     */
    private List<GetLayoutVOSBean> getLayoutVOS;

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getScheduleVersion() {
        return scheduleVersion;
    }

    public void setScheduleVersion(int scheduleVersion) {
        this.scheduleVersion = scheduleVersion;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgMusicName() {
        return bgMusicName;
    }

    public void setBgMusicName(String bgMusicName) {
        this.bgMusicName = bgMusicName;
    }

    public String getBgMusicPath() {
        return bgMusicPath;
    }

    public void setBgMusicPath(String bgMusicPath) {
        this.bgMusicPath = bgMusicPath;
    }

    public String getBgPictureName() {
        return bgPictureName;
    }

    public void setBgPictureName(String bgPictureName) {
        this.bgPictureName = bgPictureName;
    }

    public String getBgPicturePath() {
        return bgPicturePath;
    }

    public void setBgPicturePath(String bgPicturePath) {
        this.bgPicturePath = bgPicturePath;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public List<GetLayoutVOSBean> getGetLayoutVOS() {
        return getLayoutVOS;
    }

    public void setGetLayoutVOS(List<GetLayoutVOSBean> getLayoutVOS) {
        this.getLayoutVOS = getLayoutVOS;
    }

    /**
     * 节目区块
     */
    public static class GetLayoutVOSBean {

        /**
         * This is a static nested type, so it can be created without a ProgramInfoRPTP instance. A
         * region's position and size are plain ints, and no origin or unit is defined in this
         * class.
         */
        private int x;
        private int y;
        private int width;
        private int height;
        private int layoutType;
        /**
         * Held as long, like scheduleId, so large IDs fit.
         */
        private long layoutId;
        /**
         * Same naming pattern as getLayoutVOS: the getter getGetMaterialVOS maps to the property
         * "getMaterialVOS".
         */
        private List<GetMaterialVOSBean> getMaterialVOS;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getLayoutType() {
            return layoutType;
        }

        public void setLayoutType(int layoutType) {
            this.layoutType = layoutType;
        }

        public long getLayoutId() {
            return layoutId;
        }

        public void setLayoutId(long layoutId) {
            this.layoutId = layoutId;
        }

        public List<GetMaterialVOSBean> getGetMaterialVOS() {
            return getMaterialVOS;
        }

        public void setGetMaterialVOS(List<GetMaterialVOSBean> getMaterialVOS) {
            this.getMaterialVOS = getMaterialVOS;
        }

        /**
         * 区块中的素材
         */
        public static class GetMaterialVOSBean {

            /**
             * Material play times, as raw strings in the same "HH:mm:ss" form as the program
             * times.
             */
            private String startTime;
            private String endTime;
            private String url;
            private String name;
            /**
             * The boolean getter isCanDownload maps to the property "canDownload", matching this
             * field; an absent key means false.
             */
            private boolean canDownload;
            /**
             * The lowercase "t" is kept in both the getter and the setter, so both name the
             * property "sustainedtime".
             */
            private int sustainedtime;
            /**
             * Held as long, so sizes above 2147483647 fit.
             */
            private long size;
            private int sort;
            /**
             * This is an int, so the subtitle check is type == 5, not a string compare.
             */
            private int type;
            /**
             * Only subtitle materials are described as carrying text settings; check type before
             * reading this, since it may be null.
             */
            private GetTextDeployVO getTextDeployVO;

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isCanDownload() {
                return canDownload;
            }

            public void setCanDownload(boolean canDownload) {
                this.canDownload = canDownload;
            }

            public int getSustainedtime() {
                return sustainedtime;
            }

            public void setSustainedtime(int sustainedtime) {
                this.sustainedtime = sustainedtime;
            }

            public long getSize() {
                return size;
            }

            public void setSize(long size) {
                this.size = size;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public GetTextDeployVO getGetTextDeployVO() {
                return getTextDeployVO;
            }

            public void setGetTextDeployVO(GetTextDeployVO getTextDeployVO) {
                this.getTextDeployVO = getTextDeployVO;
            }

            /**
             * 字幕配置（素材 type 为 5 时）
             */
            public static class GetTextDeployVO {

                /**
                 * The subtitle text plus its color, background color and font family, all as raw
                 * strings.
                 */
                private String content;
                private String color;
                private String bgColor;
                private String family;
                /**
                 * speed, effect and bgAlpha are plain ints, and the setters enforce no range on
                 * them.
                 */
                private int speed;
                private int effect;
                private int bgAlpha;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getColor() {
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public String getBgColor() {
                    return bgColor;
                }

                public void setBgColor(String bgColor) {
                    this.bgColor = bgColor;
                }

                public String getFamily() {
                    return family;
                }

                public void setFamily(String family) {
                    this.family = family;
                }

                public int getSpeed() {
                    return speed;
                }

                public void setSpeed(int speed) {
                    this.speed = speed;
                }

                public int getEffect() {
                    return effect;
                }

                public void setEffect(int effect) {
                    this.effect = effect;
                }

                public int getBgAlpha() {
                    return bgAlpha;
                }

                public void setBgAlpha(int bgAlpha) {
                    this.bgAlpha = bgAlpha;
                }
            }
        }
    }
}
