/*
 * Re-exports the id entries of com.tencent.cloud.huiyansdkface.facelivesdk.R$id as public static
 * ints of the same names in this package, so lookups can be written against this class. Each field
 * takes its value from the matching source field when this class is first initialized, in the
 * order the fields appear, and keeps that copy afterwards. Because no field is final, code that
 * branches on an id must compare it with if/else rather than use case labels. Each comparison
 * reads the current field value at run time.
 */
package com.tencent.cloud.huiyansdkface;

/**
 * The class is final and static-only; the default constructor still exists, but an instance would
 * carry no state of its own.
 */
public final class R$id  {


	/**
	 * Names are case-sensitive and copied verbatim from the source, so this capitalized name must
	 * be written exactly so by every caller.
	 */
	public static int ReflectView = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.ReflectView;

	
	public static int btn_compare = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.btn_compare;

	
	public static int btn_ok = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.btn_ok;

	
	public static int cameraFrag = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.cameraFrag;

	
	/**
	 * Short generic names such as center, content, left, name and title sit beside prefixed ones.
	 * The class name, not a prefix, keeps them apart from fields of the same name in the other
	 * classes here.
	 */
	public static int center = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.center;

	
	public static int choice_account_ingredient_text = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.choice_account_ingredient_text;

	
	public static int choice_account_name_text = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.choice_account_name_text;

	
	public static int choice_agree_arrow_img = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.choice_agree_arrow_img;

	
	public static int choice_agree_img = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.choice_agree_img;

	
	public static int choice_agree_linear_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.choice_agree_linear_layout;

	
	public static int choice_item_root = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.choice_item_root;

	
	public static int choice_item_userimage = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.choice_item_userimage;

	
	public static int choice_release_permission_bg_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.choice_release_permission_bg_layout;

	
	public static int choice_release_permission_bg_text = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.choice_release_permission_bg_text;

	
	public static int choice_release_permission_info_text = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.choice_release_permission_info_text;

	
	public static int clearEditText = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.clearEditText;

	
	public static int completeDiscButton = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.completeDiscButton;

	
	public static int completeDiscImg = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.completeDiscImg;

	
	public static int completeDiscText = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.completeDiscText;


	/**
	 * completeDiscTitle is copied like its three completeDisc neighbours, each from its own source
	 * field, so the four values do not depend on one another.
	 */
	public static int completeDiscTitle = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.completeDiscTitle;

	
	/**
	 * It is spelled with desc and underscores, unlike the completeDisc fields above; each name
	 * must match its source field exactly.
	 */
	public static int complete_desc_container = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.complete_desc_container;

	
	public static int content = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.content;

	
	public static int footer = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.footer;

	
	public static int goBackImg = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.goBackImg;

	
	public static int guide_agree_arrow = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.guide_agree_arrow;

	
	public static int guide_agree_gridview = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.guide_agree_gridview;

	
	public static int guide_agree_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.guide_agree_layout;

	
	public static int guide_name_gridview = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.guide_name_gridview;

	
	public static int guide_name_text = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.guide_name_text;

	
	public static int header = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.header;

	
	/**
	 * A field named id inside the class R$id is legal Java; callers write R$id.id, and it is
	 * distinct from ids just below.
	 */
	public static int id = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.id;

	
	public static int ids = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.ids;

	
	public static int image = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.image;

	
	public static int imintro = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.imintro;

	
	public static int item_book_check_btn = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_book_check_btn;

	
	/**
	 * The item_book fields, through item_book_search_tips_layout, are copied in this order; the
	 * order affects only when each is assigned, not its value.
	 */
	public static int item_book_login_driver_licence_tip = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_book_login_driver_licence_tip;

	
	public static int item_book_login_input_code_et = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_book_login_input_code_et;

	
	public static int item_book_login_input_id_card_et = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_book_login_input_id_card_et;

	
	public static int item_book_login_input_name = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_book_login_input_name;

	
	public static int item_book_login_number_tip = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_book_login_number_tip;

	
	public static int item_book_reset_input_id_card_et = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_book_reset_input_id_card_et;

	
	public static int item_book_search_img = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_book_search_img;

	
	public static int item_book_search_input_et = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_book_search_input_et;

	
	public static int item_book_search_input_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_book_search_input_layout;

	
	public static int item_book_search_tip_text = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_book_search_tip_text;

	
	public static int item_book_search_tips_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_book_search_tips_layout;

	
	public static int item_img = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_img;

	
	public static int item_img_check = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_img_check;

	
	public static int item_txt = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.item_txt;

	
	public static int left = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.left;

	
	public static int leftImg = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.leftImg;

	
	public static int leftImgNext = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.leftImgNext;

	
	public static int loginBtn = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.loginBtn;

	
	public static int microscopeImg = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.microscopeImg;

	
	public static int microscopeText = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.microscopeText;

	
	/**
	 * It is spelled differently from microscopeImg and microscopeText. Both spellings are fixed by
	 * the source field names, and a caller that uses the other spelling will not compile.
	 */
	public static int miscroscopeBtn = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.miscroscopeBtn;

	
	public static int name = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.name;

	
	public static int operationImg = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.operationImg;

	
	public static int operationImgNext = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.operationImgNext;

	
	/**
	 * The name joins an underscore prefix to a camel-case tail and is copied as is from the source
	 * class.
	 */
	public static int over_layer_gapWidth = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.over_layer_gapWidth;

	
	public static int over_layer_gridview = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.over_layer_gridview;

	
	public static int over_layer_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.over_layer_layout;

	
	public static int over_layer_surface_timer_title = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.over_layer_surface_timer_title;

	
	public static int over_layer_surface_timer_title_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.over_layer_surface_timer_title_layout;

	
	public static int surfaceview = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.surfaceview;

	
	/**
	 * This is the last initializer, so once it has run every field in the class holds its copied
	 * value.
	 */
	public static int title = com.tencent.cloud.huiyansdkface.facelivesdk.R$id.title;
}
