/*
 * Builds the ordered list of rows for a settings screen. Callers chain add with Margin spacers,
 * Group headers and clickable Text or Switch rows. build then marks each Text or Switch that
 * directly follows a Group or Margin as first and returns the builder's own list. Each row type
 * reports a fixed item type from 0 to 3, which a multi-type adapter can use to choose its layout.
 * Clicks reach a row's listener through triggerClick, whose result tells the caller whether to
 * refresh that row.
 */
package com.brivitro.base.fragment;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SettingBuilder {

    /**
     * Returning true tells SettingFragment the item changed and its row should be redrawn.
     */
    public interface OnClickListener<T extends Item> {
        boolean onClick(T item);
    }

    /**
     * 设置项
     */
    public abstract static class Item implements MultiItemEntity {

    }

    /**
     * Margin
     */
    public static class Margin extends Item {
        int margin;

        public Margin(int margin) {
            this.margin = margin;
        }

        public int getMargin() {
            return margin;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }

    /**
     * Group项
     */
    public static class Group extends Item {

        public Group(String name) {
            this.name = name;
        }

        String name;

        public String getName() {
            return name;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }




    /**
     * Base for rows that can be clicked. The listener is held as a raw type so one field can carry
     * a listener typed for either Text or Switch.
     */
    public abstract static class ClickItem extends Item {

        OnClickListener onClickListener;

        public <T extends ClickItem> void nativeClick(OnClickListener<T> onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Returns false when no listener is set, so rows without a listener are not refreshed
         * after a tap.
         */
        public boolean triggerClick() {
            if (onClickListener != null) {
                return onClickListener.onClick(this);
            }
            return false;
        }
    }
    /**
     * 显示文字
     */
    public static class Text extends ClickItem {

        /**
         * build sets this to true when the row directly follows a Group or Margin.
         */
        boolean first = false;
        int icon;
        String name;
        String tip;
        /**
         * Defaults to true, so a Text row shows an arrow unless setShowArrow(false) is called.
         */
        boolean showArrow = true;

        public Text setFirst(boolean first) {
            this.first = first;
            return this;
        }

        public Text setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Text setName(String name) {
            this.name = name;
            return this;
        }

        public Text setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Text setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public Text setClick(SettingBuilder.OnClickListener<Text> onClickListener) {
            nativeClick(onClickListener);
            return this;
        }

        public boolean isFirst() {
            return first;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getTip() {
            return tip;
        }

        public boolean isShowArrow() {
            return showArrow;
        }

        @Override
        public int getItemType() {
            return 2;
        }
    }

    /**
     * Switch
     */
    public static class Switch extends ClickItem {

        boolean first = false;
        int icon;
        String name;
        boolean check;

        public Switch setFirst(boolean first) {
            this.first = first;
            return this;
        }

        public Switch setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Switch setName(String name) {
            this.name = name;
            return this;
        }

        public Switch setCheck(boolean check) {
            this.check = check;
            return this;
        }


        public SettingBuilder.Switch setClick(SettingBuilder.OnClickListener onClickListener) {
            nativeClick(onClickListener);
            return this;
        }

        public boolean isFirst() {
            return first;
        }


        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        @Override
        public int getItemType() {
            return 3;
        }
    }

    /**
     * Shared by add, build and getItems; build edits it in place and returns it, so the list build
     * returns and the one getItems returns are the same object, which keeps click positions
     * matched to items.
     */
    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    public SettingBuilder add(Item item) {
        items.add(item);
        return this;
    }


    /**
     * Example: [Group, Text, Text, Margin, Switch] marks the Text at index 1 and the Switch at
     * index 4 as first. The Text at index 2 follows a Text and stays unchanged, and a row at index
     * 0 is never marked because nothing precedes it.
     */
    public List<Item> build() {
        Item frontItem = null;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item instanceof Margin) {
                Margin currItem = ((Margin) item);
            } else if (item instanceof Group) {
                Group currItem = ((Group) item);
            } else if (item instanceof Text) {
                Text currItem = ((Text) item);
                if (frontItem != null && (frontItem instanceof Group || frontItem instanceof Margin)) {
                    currItem.setFirst(true);
                }
            } else if (item instanceof Switch) {
                Switch currItem = ((Switch) item);
                if (frontItem != null && (frontItem instanceof Group || frontItem instanceof Margin)) {
                    currItem.setFirst(true);
                }
            }
            items.set(i, item);
            frontItem = item;
        }
        return items;
    }
}
