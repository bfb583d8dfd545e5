/*
 * Holds the paging parameters for a game feed request: a cursor, the ids already received, and a
 * page size. Callers start from obtain, which sets the page size to 10, and chain the setters,
 * each of which returns the same instance.
 */
package com.kwai.theater.component.game.request;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.List;

@KsJson
public class GameParam extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 3216028874884333351L;
    // 	分页参数 游标
    public String cursor;
    public List<Long> historyIdList;
    public int pageSize;

    public static GameParam obtain() {
        GameParam gameParam = new GameParam();
        gameParam.pageSize = 10;
        return gameParam;
    }

    public GameParam setCursor(final String cursor) {
        this.cursor = cursor;
        return this;
    }

    public GameParam setHistoryIdList(final List<Long> historyIdList) {
        this.historyIdList = historyIdList;
        return this;
    }

    public GameParam setPageSize(final int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
