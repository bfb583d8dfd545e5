/*
 * Sends analytics events for the episode purchase flow through ConanReporter, with every event
 * tagged with the page name "TUBE_PHOTO_DETAIL". A purchase result goes out as a task event whose
 * status reflects success, and a purchase-button tap goes out as a click event. The purchase popup
 * and allowance popup appearing each go out as a show event. The methods are static and keep no
 * state, so they can be called in any order.
 */
package com.kwai.theater.component.pay.slide;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.velbeno.gifshow.log.model.LogEventBuilder;

public class PurchaseReporter {
    /**
     * Builds an element package and a URL package and hands both to a task event builder. The
     * string "TUBE_PURCHASE_REASULT" serves as both the element action and the task event name, so
     * the two must stay identical for the event to match its element. The result message is
     * carried only by this event.
     */
    public static void reportPurchaseResult(DetailInfo detailInfo, boolean success, String tubeId, long episodeId, int episodeNumber, int payAmount, int payChannel, String productId, String resultMessage) {
        ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        elementPackage.action2 = "TUBE_PURCHASE_REASULT";
        // The builder carries only the fields set here, so tube, episode, amount, channel, product
        // and result message make up the whole parameter set for this event.
        elementPackage.params = ConanRequestParams.builder()
                .setTubeId(tubeId)
                .setEpisodeId(episodeId)
                .setEpisodeNumber(episodeNumber)
                .setResultMessage(resultMessage)
                .setPayAmount(payAmount)
                .setPayChannel(payChannel)
                .setProductId(productId)
                .build();
        ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
        urlPackage.page2 = "TUBE_PHOTO_DETAIL";
        // task status 7 on success, 8 on failure
        ConanReporter.reportTaskEvent(
                detailInfo,
                LogEventBuilder.TaskEventBuilder.newBuilder(
                                success ? 7 : 8,
                                "TUBE_PURCHASE_REASULT"
                        )
                        .setUrlPackage(urlPackage)
                        .setElementPackage(elementPackage)
        );
    }

    /**
     * Unlike the show events, this one takes detailInfo and passes it to ClickMetaData.obtain, so
     * the click is tied to the current detail item. It carries the same payment fields as the
     * result event but no result message.
     */
    public static void reportPurchaseClick(
            DetailInfo detailInfo,
            String tubeId,
            long episodeId,
            int episodeNumber,
            int payAmount,
            int payChannel,
            String productId
    ) {
        ConanReporter.reportClick(
                ClickMetaData.obtain(detailInfo).setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_PURCHASE_BUTTON").setElementParams(ConanRequestParams.builder().setTubeId(tubeId).setEpisodeId(episodeId).setEpisodeNumber(episodeNumber).setPayAmount(payAmount).setPayChannel(payChannel).setProductId(productId).build())
        );
    }

    /**
     * Show events take no detailInfo and carry only tube id, episode id and episode number.
     */
    public static void reportPurchasePopupShow(String tubeId, long episodeId, int episodeNumber) {
        ConanReporter.reportShow(
                ShowMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_PURCHASE_POPUP").setElementParams(ConanRequestParams.builder().setTubeId(tubeId).setEpisodeId(episodeId).setEpisodeNumber(episodeNumber).build())
        );
    }

    /**
     * Identical to reportPurchasePopupShow except for the element name "TUBE_ALLOWANCE_POPUP".
     */
    public static void reportAllowancePopupShow(String tubeId, long episodeId, int episodeNumber) {
        ConanReporter.reportShow(
                ShowMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_ALLOWANCE_POPUP").setElementParams(ConanRequestParams.builder().setTubeId(tubeId).setEpisodeId(episodeId).setEpisodeNumber(episodeNumber).build())
        );
    }
}
