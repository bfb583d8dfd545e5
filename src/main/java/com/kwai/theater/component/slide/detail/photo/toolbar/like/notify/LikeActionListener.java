/*
 * Callback contract for being told that a like was added to or removed from an ad template.
 */
package com.kwai.theater.component.slide.detail.photo.toolbar.like.notify;

import com.kwai.theater.component.model.response.model.CtAdTemplate;

public interface LikeActionListener {

    void onLikeAdd(CtAdTemplate adTemplate);

    void onLikeRemove(CtAdTemplate adTemplate);

}
