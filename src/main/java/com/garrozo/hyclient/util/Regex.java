/*
 * The constructor runs the pattern over the input once and stores each match, in order, as a row
 * of its capture-group values. getRow then indexes into those rows.
 */
package com.garrozo.hyclient.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则匹配结果：每一次匹配为一行，行内是各分组的值
 */
public class Regex {
	private final List<String[]> mRows = new ArrayList<String[]>();

	public Regex(String input, String pattern) {
		Matcher matcher = Pattern.compile(pattern).matcher(input);
		while (matcher.find()) {
			// Group 0, the whole match, is left out: pattern (\d+)-(\d+) on "1-2 3-4" gives rows
			// {1,2} and {3,4}. A group that did not take part is null.
			String[] row = new String[matcher.groupCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = matcher.group(i + 1);
			}
			mRows.add(row);
		}
	}

	/**
	 * 第 n 次匹配的分组，没有时为 null
	 */
	public String[] getRow(int n) {
		// An n past the last match gives null; a negative n is not guarded and throws
		// IndexOutOfBoundsException.
		return n < mRows.size() ? mRows.get(n) : null;
	}
}
