/*
 * Sends analytics events for the paid-episode flow, all tagged with page "TUBE_PHOTO_DETAIL". Two
 * methods log show events, one for the purchase popup and one for the allowance popup. A third
 * logs a click on the purchase button, and the last logs the purchase outcome as a task event.
 * Each builds a ConanLogExpParam from tube id, photo id and episode number; the click and result
 * events add commodity id, discount type and discount description, and the result also adds the
 * order id. The methods are static and keep no state, so they can be called in any order.
 */
package com.kwai.theater.component.pay.slide;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.velbeno.gifshow.log.model.LogEventBuilder;

/**
 * 付费log
 */
public class PayLogManager {

    // 付费弹框闪屏
    public static void logPayPanelShow(String tubeId, long photoId, int episodeNum) {
        // When PatchProxy reports that it handled this call, the method returns without logging;
        // null is passed as the instance because the method is static.
        if(PatchProxy.isSupport(PayLogManager.class)&&PatchProxy.applyVoidThreeRefs(tubeId, photoId, episodeNum, null, PayLogManager.class, "1")){
            return;
        }
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName("TUBE_PHOTO_DETAIL")
                        .setElementName("TUBE_PURCHASE_POPUP")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setTubeId(tubeId)
                                        .setPhotoId(photoId)
                                        .setEpisodeNumber(episodeNum)
                                        .build()
                        ));
    }

    /**
     * comicCoinResId is reported as the commodity id. detailInfo goes into ClickMetaData.obtain,
     * while the show events take no DetailInfo.
     */
    public static void logPayBtnClick(DetailInfo detailInfo, String tubeId, long photoId, int episodeNum, int comicCoinResId,int discountType, String discountDesc) {
        // This overload takes all arguments as one Object array, so the primitives are boxed and
        // kept in parameter order.
        if(PatchProxy.isSupport(PayLogManager.class)&&PatchProxy.applyVoid(new Object[]{detailInfo, tubeId, Long.valueOf(photoId), Integer.valueOf(episodeNum), Integer.valueOf(comicCoinResId), Integer.valueOf(discountType), discountDesc}, null, PayLogManager.class, "2")){
            return;
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(detailInfo)
                        .setPageName("TUBE_PHOTO_DETAIL")
                        .setElementName("TUBE_PURCHASE_BUTTON")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setTubeId(tubeId)
                                        .setPhotoId(photoId)
                                        .setEpisodeNumber(episodeNum)
                                        .setCommodityId(comicCoinResId)
                                        .setDiscountType(discountType)
                                        .setDiscountDesc(discountDesc)
                                        .build()
                        ));
    }

    /**
     * Unlike the other methods, this builds raw ClientEvent packages by hand instead of using the
     * show or click metadata helpers.
     */
    public static void logBuyResult(DetailInfo detailInfo, boolean isSuccess, String tubeId, long photoId, int episodeNum, int comicCoinResId, int discountType, String discountDesc, String orderId) {
        if(PatchProxy.isSupport(PayLogManager.class)&&PatchProxy.applyVoid(new Object[]{detailInfo, Boolean.valueOf(isSuccess), tubeId, Long.valueOf(photoId), Integer.valueOf(episodeNum), Integer.valueOf(comicCoinResId), Integer.valueOf(discountType), discountDesc, orderId}, null, PayLogManager.class, "3")){
            return;
        }
        ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        // The event name goes into action2, and the same name is passed again to the task builder
        // below.
        elementPackage.action2 = "TUBE_PURCHASE_REASULT";
        elementPackage.params = ConanLogExpParam.obtain()
                .setTubeId(tubeId)
                .setPhotoId(photoId)
                .setEpisodeNumber(episodeNum)
                .setOrderId(orderId)
                .setCommodityId(comicCoinResId)
                .setDiscountType(discountType)
                .setDiscountDesc(discountDesc)
                .build();

        ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
        // The page name sits on the UrlPackage here, whereas the other events set it through
        // setPageName.
        urlPackage.page2 = "TUBE_PHOTO_DETAIL";

        // The first builder argument is 7 when isSuccess is true and 8 otherwise. For example, a
        // failed purchase is sent with 8, under the same event name and with the same parameters.
        ConanLogReporter.logTaskEvent(detailInfo, LogEventBuilder.TaskEventBuilder.newBuilder(isSuccess ? 7 : 8, "TUBE_PURCHASE_REASULT")
                .setUrlPackage(urlPackage)
                .setElementPackage(elementPackage));
    }

    // 免付费弹框闪屏
    public static void logPopupShow(String tubeId, long photoId, int episodeNum) {
        // Identical to logPayPanelShow apart from the element name "TUBE_ALLOWANCE_POPUP" and the
        // PatchProxy index "4".
        if(PatchProxy.isSupport(PayLogManager.class)&&PatchProxy.applyVoidThreeRefs(tubeId, photoId, episodeNum, null, PayLogManager.class, "4")){
            return;
        }
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName("TUBE_PHOTO_DETAIL")
                        .setElementName("TUBE_ALLOWANCE_POPUP")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setTubeId(tubeId)
                                        .setPhotoId(photoId)
                                        .setEpisodeNumber(episodeNum)
                                        .build()
                        ));
    }

}
