/*
 * Runs a network fetch for an encoded image through a Fresco NetworkFetcher and reports its start,
 * failure and cancellation to the producer listener. produceResults signals the start and creates
 * a FetchState binding the consumer and context. It then starts the fetch with a callback. A
 * response goes to the inherited onResponse, while failure and cancellation go to the private
 * methods here. Those methods gather optional extra data for the listener, notify it, and signal
 * the consumer last.
 */
package com.velbeno.image.producers;

import com.facebook.common.memory.ByteArrayPool;
import com.facebook.common.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetchProducer;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.annotation.Nullable;

public class KwaiNetworkFetchProducer extends NetworkFetchProducer {
    /**
     * Copy of the fetcher given to the constructor, used to create fetch states, run fetches and
     * build extra maps.
     */
    private NetworkFetcher<FetchState> mNetworkFetcher;
    public KwaiNetworkFetchProducer(PooledByteBufferFactory pooledByteBufferFactory, ByteArrayPool byteArrayPool, NetworkFetcher<FetchState> fetcher) {
        super(pooledByteBufferFactory, byteArrayPool, fetcher);
        if (PatchProxy.applyVoidThreeRefs(pooledByteBufferFactory, byteArrayPool, fetcher, this, KwaiNetworkFetchProducer.class, "1")) {
            return;
        }
        this.mNetworkFetcher = fetcher;
    }

    /**
     * Returns null without asking the fetcher when the listener does not want extra data for this
     * producer name. The fetcher therefore builds a map only when it will be used.
     */
    @Nullable
    private Map<String, String> getExtraMap(FetchState fetchState, int byteSize) {
        Object result = PatchProxy.applyObjectInt(KwaiNetworkFetchProducer.class, "5", this, fetchState, byteSize);
        if (result != PatchProxyResult.class) {
            return (Map<String, String>) result;
        }
        if (!fetchState.getListener().requiresExtraMap(fetchState.getContext(), "NetworkFetchProducer")) {
            return null;
        }
        return mNetworkFetcher.getExtraMap(fetchState, byteSize);
    }

    private void onCancellation(FetchState fetchState) {
        if (PatchProxy.applyVoidOneRefs(fetchState, this, KwaiNetworkFetchProducer.class, "4")) {
            return;
        }
        // -1 is passed as the byte size because no byte count is reported on this path; onFailure
        // does the same.
        Map<String, String> extraMap = getExtraMap(fetchState, -1);
        fetchState.getListener().onProducerFinishWithCancellation(fetchState.getContext(), "NetworkFetchProducer", extraMap);
        fetchState.getConsumer().onCancellation();
    }

    private void onFailure(FetchState fetchState, Throwable t) {
        if (PatchProxy.applyVoidTwoRefs(fetchState, t, this, KwaiNetworkFetchProducer.class, "3")) {
            return;
        }
        Map<String, String> extraMap = getExtraMap(fetchState, -1);
        fetchState.getListener().onProducerFinishWithFailure(fetchState.getContext(), "NetworkFetchProducer", t, extraMap);
        // Before the consumer gets the error, the listener hears both that the producer failed and
        // that the final producer was reached without success.
        fetchState.getListener().onUltimateProducerReached(fetchState.getContext(), "NetworkFetchProducer", false);
        fetchState.getConsumer().onFailure(t);
    }

    public void produceResults(final Consumer<EncodedImage> consumer, final ProducerContext producerContext) {
        if (PatchProxy.applyVoidTwoRefs(consumer, producerContext, this, KwaiNetworkFetchProducer.class, "2")) {
            return;
        }
        // Start is reported before the fetch state is created, so the listener sees the start even
        // if createFetchState throws.
        producerContext.getProducerListener().onProducerStart(producerContext, "NetworkFetchProducer");
        final FetchState fetchState = mNetworkFetcher.createFetchState(consumer, producerContext);
        mNetworkFetcher.fetch(fetchState, new NetworkFetcher.Callback() {
            public void onResponse(InputStream response, int responseLength) throws IOException {
                if (PatchProxy.applyVoidObjectInt(getClass(), "1", this, response, responseLength)) {
                    return;
                }
                // Each callback works on the same fetchState captured above, which ties the
                // response back to this request's consumer and context.
                KwaiNetworkFetchProducer.this.onResponse(fetchState, response, responseLength);
            }

            public void onFailure(Throwable throwable) {
                if (PatchProxy.applyVoidOneRefs(throwable, this, getClass(), "2")) {
                    return;
                }
                KwaiNetworkFetchProducer.this.onFailure(fetchState, throwable);
            }

            public void onCancellation() {
                if (PatchProxy.applyVoid(this, getClass(), "3")) {
                    return;
                }
                KwaiNetworkFetchProducer.this.onCancellation(fetchState);
            }
        });
    }
}
