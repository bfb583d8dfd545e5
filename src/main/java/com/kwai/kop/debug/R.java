package com.kwai.kop.debug;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int kop_debug_bg_color=2131101668;

    private color() {
    }
  }

  public static final class dimen {
    public static final int kop_debug_item_height=2131165483;
    private dimen(){}
  }

  public static final class drawable {
    public static final int shape_dialog_round=2131232253;
    public static final int shape_search_box=2131232256;
    public static final int icon_search_bar_cancel=2131231464;
    public static final int clear_bundle=2131231169;
    public static final int kop_list_item_bg=2131231483;
    private drawable() {
    }
  }

  public static final class id {
    public static final int kop_debug_switch_enable_preload=2131362812;

    public static final int kop_debug_common_settings=2131362808;

    public static final int kop_debug_platform_entries=2131362810;

    public static final int kop_debug_switch_enable_file_browse=2131362811;

    public static final int kop_debug_manager_name=2131362809;

    public static final int assetFileView=2131361961;

    public static final int bundleStateView=2131362083;

    public static final int createTimeView=2131362242;

    public static final int bundleSearchBox=2131362081;

    public static final int searchBundleEt=2131364347;

    public static final int clearButton=2131362154;

    public static final int recyclerview=2131364236;

    public static final int recycler_view=2131364235;

    public static final int queryAllBundleView=2131364202;

    public static final int queryAllCacheBundlesView=2131364203;

    public static final int queryPresetBundles=2131364204;

    public static final int bundleIdView=2131362080;

    public static final int sourceView=2131364508;

    public static final int versionView=2131364962;

    public static final int versionNameView=2131364960;

    public static final int txt_title=2131364909;

    public static final int mainSubView=2131363794;

    public static final int downloadTmpView=2131362392;

    public static final int preloadView=2131364165;

    public static final int extraInfoView=2131362474;

    public static final int filtersInfoView=2131362495;

    public static final int schemeView=2131364331;

    public static final int subView=2131364576;

    public static final int taskIdView=2131364631;

    public static final int updateView=2131364931;

    public static final int scanUpdateView=2131364327;

    public static final int clearAllBundle=2131362153;

    public static final int resultView=2131364265;

    public static final int mainSubValueView=2131363793;

    public static final int bundleStateValueView=2131362082;

    public static final int versionValueView=2131364961;

    public static final int versionNameValueView=2131364959;

    public static final int sourceValueView=2131364507;

    public static final int publishStatusValueView=2131364186;

    public static final int createTimeValueView=2131362241;

    public static final int filtersInfoValueView=2131362494;

    public static final int extraInfoValueView=2131362473;

    public static final int schemeValueView=2131364330;

    public static final int subValueView=2131364575;

    public static final int taskIdValueView=2131364630;

    public static final int resultValueView=2131364264;

    public static final int assetFileValueView=2131361960;

    public static final int bizTypeValueView=2131362003;

    public static final int fragment_external_interface=2131362533;

    public static final int publishStatusView=2131364187;

    public static final int mock_loading_view=2131363873;

    public static final int selectedBundleManagerValueView=2131364411;

    public static final int selectBundleManagerView=2131364404;
    public static final int file_browse_view=2131362488;
    public static final int platformTypeView=2131364137;

    private id() {
    }
  }

  public static final class layout {

    public static final int item_kop_bundle=2131558614;

    public static final int layout_debug_home=2131558884;

    public static final int layout_debug_common_settings=2131558883;

    public static final int activity_bundle_list=2131558432;

    public static final int activity_preset_bundle_list=2131558444;

    public static final int layout_biz_debug_entrance=2131558879;

    public static final int activity_biz_debug_entrance=2131558430;

    public static final int activity_kop_mock_update=2131558435;

    public static final int item_kop_biz=2131558613;

    public static final int item_kop_preset_bundle=2131558616;

    public static final int item_kop_mock_update_result=2131558615;

    public static final int layout_search_box=2131558914;

    public static final int layout_biz_list=2131558880;

    public static final int activity_mock_update=2131558441;

    private layout() {
    }
  }

  public static final class menu {
    public static final int menu_bundle_list_activity=2131623936;

    private menu() {
    }
  }

  public static final class string {

    public static final int kop_debug_scheme_name=2131886430;

    public static final int kop_debug_publish_status=2131886428;

    public static final int kop_debug_bundle_source=2131886419;

    public static final int kop_debug_bundle_state=2131886420;

    public static final int kop_debug_task_id=2131886434;

    public static final int kop_debug_sub_bundles=2131886433;

    public static final int kop_debug_main_sub_enabled_title=2131886425;

    public static final int kop_debug_scan_update_bundle=2131886429;

    public static final int kop_debug_preset_asset_file_name=2131886427;

    public static final int kop_debug_update_version=2131886438;

    public static final int kop_debug_bundle_version=2131886421;

    public static final int kop_debug_update_result=2131886436;

    public static final int kop_debug_biz_type_name=2131886413;

    public static final int kop_debug_search_box_input=2131886431;

    public static final int kop_debug_delete_download_tmp=2131886423;

    public static final int kop_debug_other_title=2131886426;

    public static final int kop_debug_bundle_preload_title=2131886418;

    public static final int kop_debug_file_browse_http_title=2131886424;

    public static final int kop_debug_bundle_info_tools_title=2131886417;

    public static final int kop_debug_update_tools_title=2131886437;

    public static final int kop_debug_select_bundle_manager_title=2131886432;

    public static final int kop_debug_bundle_config_create_time=2131886414;

    public static final int kop_debug_bundle_config_extra_info=2131886415;

    public static final int kop_debug_bundle_config_filters_info=2131886416;

    public static final int kop_debug_bundle_version_name=2131886422;

    public static final int kop_debug_update_online_bundles=2131886435;

    public static final int kop_debug_view_bundles_in_cache=2131886439;

    public static final int kop_debug_view_bundles_in_db=2131886440;

    public static final int kop_debug_view_preset_bundles=2131886441;

    private string() {
    }
  }

  public static final class style {
    public static final int KOP_Actionbar_BaseDebug=2131951886;
    public static final int KOP_Actionbar_Text_Title=2131951888;
    public static final int KOP_Actionbar_Text_Subtitle=2131951887;
    public static final int KOP_ActionBar_TitleNormal=2131951885;

    private style() {
    }
  }
}
