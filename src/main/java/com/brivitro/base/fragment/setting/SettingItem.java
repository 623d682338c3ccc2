/*
 * Plain data model for settings rows. Four concrete kinds share an abstract Item base that
 * implements MultiItemEntity, and each returns a fixed item type so a multi-type list can tell
 * them apart.
 */
package com.brivitro.base.fragment.setting;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class SettingItem {

    /**
     * Adds nothing to MultiItemEntity and only gives the four row kinds a common type.
     */
    public static abstract class Item implements MultiItemEntity {

    }

    /**
     * Spacer row holding only an int margin, with item type 0.
     */
    public static class Margin extends Item {

        /**
         * Fields across these classes are package-private with no getters, so only code in this
         * package can read them.
         */
        int margin;

        public Margin(int margin) {
            this.margin = margin;
        }

        @Override
        public int getItemType() {
            return 0;
        }

    }

    /**
     * Heading row with a name, with item type 1.
     */
    public static class Group extends SettingItem.Item {

        String name;

        public Group(String name) {
            this.name = name;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    /**
     * Row with an icon, name, tip and optional arrow, with item type 2. The constructor always
     * overwrites first's default.
     */
    public static class Text extends SettingItem.Item {

        boolean first = false;
        int icon;
        String name;
        String tip;
        boolean showArrow;

        public Text(boolean first, int icon, String name, String tip, boolean showArrow) {
            this.first = first;
            this.icon = icon;
            this.name = name;
            this.tip = tip;
            this.showArrow = showArrow;
        }

        @Override
        public int getItemType() {
            return 2;
        }
    }

    /**
     * Like Text, but it holds a check state instead of a tip and arrow, with item type 3.
     */
    public static class Switch extends SettingItem.Item {

        boolean first = false;
        int icon;
        String name;
        boolean check;

        public Switch(boolean first, int icon, String name, boolean check) {
            this.first = first;
            this.icon = icon;
            this.name = name;
            this.check = check;
        }

        @Override
        public int getItemType() {
            return 3;
        }
    }

}
