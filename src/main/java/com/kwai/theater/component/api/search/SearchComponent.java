package com.kwai.theater.component.api.search;

import android.app.Activity;

import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.search.SearchHistoryData;

import java.util.List;

/**
 * 搜索模块的组件
 */
public interface SearchComponent extends Components {

    //加载搜索记录
    public List<SearchHistoryData>  loadSearchHistory(String ksChannel);
    //保存搜索记录
    public void  saveSearchHistory(String ksChannel, String searchText);
    //清除搜索记录
    public void  clearSearchHistory(String ksChannel);
    //删除单条记录
    public void  removeHistory(String ksChannel,String searchText);
    //打开搜索页
    public void openSearchActivity(Activity activity,  String  ksChannel);
    //打开搜索页
    public void openSearchTagActivity(Activity activity,  String  ksChannel, String tagType);



}
