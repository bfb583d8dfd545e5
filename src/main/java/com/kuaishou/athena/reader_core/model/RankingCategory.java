package com.kuaishou.athena.reader_core.model;

import java.io.Serializable;

/**
 * One category of the novel ranking page ("category" of the ranking tab response): the id its
 * tab hands to the board fragment as "CategoryId", and the tab's name.
 */
public class RankingCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
}
