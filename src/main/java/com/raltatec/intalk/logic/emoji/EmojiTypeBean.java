/*
 * Holds one emoji category parsed from JSON. BaseEntity.fromJSONAuto fills name, id and rows, and
 * the override then splits rows into consecutive pages in emojiBeans for the pager and the grid.
 */
package com.raltatec.intalk.logic.emoji;

import com.alibaba.fastjson.JSONObject;
import com.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class EmojiTypeBean extends BaseEntity {
    public String name;
    public String id;
    public List<MEmojiBean> rows;
    public List<List<MEmojiBean>> emojiBeans;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<MEmojiBean> getRows() {
        return rows;
    }

    public void setRows(List<MEmojiBean> rows) {
        this.rows = rows;
    }

    @Override
    public void fromJSONAuto(JSONObject json) {
        super.fromJSONAuto(json);
        // When rows is absent, both lists become empty rather than null, so callers can size and
        // index them without checks.
        if (rows != null) {
            emojiBeans = new ArrayList<>();
            List<MEmojiBean> r = new ArrayList<>();
            // the type with id "0" shows 16 emojis per page, the others 8
            int itemSize = 8;
            // id is read only when rows is present.
            if (id.equals("0")) {
                itemSize = 16;
            }
            // Each row goes onto the current page until it holds itemSize entries, then that page
            // is closed and a new one starts with this row. The last index always closes the
            // current page. For example, 20 rows at size 8 give pages of 8, 8 and 4, exactly 16
            // give 8 and 8, and an empty list gives no pages.
            for (int i = 0; i < rows.size(); i++) {
                if (r.size() < itemSize) {
                    r.add(rows.get(i));
                    if (i == rows.size() - 1) {
                        emojiBeans.add(r);
                        r = new ArrayList<>();
                    }
                } else {
                    emojiBeans.add(r);
                    r = new ArrayList<>();
                    r.add(rows.get(i));
                    if (i == rows.size() - 1) {
                        emojiBeans.add(r);
                        r = new ArrayList<>();
                    }
                }
            }
        } else {
            rows=new ArrayList<>();
            emojiBeans=new ArrayList<>();
        }


    }
}
