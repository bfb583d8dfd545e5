/*
 * Fans each JsonObject out to several AutoParseJsonConsumer instances through a PublishSubject,
 * and keeps the latest object for later reads. Register consumers with addConsumer before objects
 * arrive. clearJsonObject and getJsonObject manage the kept copy.
 */
package com.velbeno.retrofit.consumer;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public final class ProxyJsonConsumer implements Consumer<JsonObject> {

    private PublishSubject<JsonObject> mPublisher;
    /**
     * Last object passed to accept; null until the first call and again after clearJsonObject.
     */
    private JsonObject mJsonObject;

    public ProxyJsonConsumer() {
        if (PatchProxy.applyVoid(this, ProxyJsonConsumer.class, "1")) {
            return;
        }
        mPublisher = PublishSubject.create();
    }

    public ProxyJsonConsumer addConsumer(AutoParseJsonConsumer<?> consumer) {
        Object result = PatchProxy.applyOneRefs(consumer, this, ProxyJsonConsumer.class, "3");
        if (result != PatchProxyResult.class) {
            return (ProxyJsonConsumer) result;
        }
        // A PublishSubject does not replay, so a consumer added after an accept call misses that
        // object.
        mPublisher.subscribe(consumer);
        return this;
    }

    public void clearJsonObject() {
        mJsonObject = null;
    }

    @Nullable
    public JsonObject getJsonObject() {
        return mJsonObject;
    }

    @Override
    public void accept(JsonObject jsonObject) throws Exception {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, ProxyJsonConsumer.class, "2")) {
            return;
        }
        // The object is stored before it is emitted, so subscribers that call getJsonObject see
        // the current object.
        mJsonObject = jsonObject;
        mPublisher.onNext(jsonObject);
    }
}
