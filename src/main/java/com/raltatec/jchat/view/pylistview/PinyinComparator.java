/*
 * Orders SortModel items by their group letter, placing "#" after every other letter and comparing
 * all other letters with String.compareTo.
 */
package com.raltatec.jchat.view.pylistview;

import java.util.Comparator;

/**
 * 按分组字母排序，"#"排在最后.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String l1 = o1.getSortLetters(), l2 = o2.getSortLetters();
        // Two "#" items return 0 here, before the "#" checks below could rank either one as
        // greater.
        if (l1.equals(l2)) {
            return 0;
        }
        if ("#".equals(l1)) {
            return 1;
        }
        if ("#".equals(l2)) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
