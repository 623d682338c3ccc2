/*
 * Holds one row of a sectioned list. BaseSectionQuickAdapter reads isHeader to pick the header
 * view type and layout.
 */
package com.brivitro.quickrecyclerviewadapter.entity;

/**
 * 分组列表项：分组头（isHeader，header 为标题）或分组中的内容 t
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public String header;
    public T t;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    /**
     * The content constructor leaves isHeader false and header null.
     */
    public SectionEntity(T t) {
        this.t = t;
    }
}
