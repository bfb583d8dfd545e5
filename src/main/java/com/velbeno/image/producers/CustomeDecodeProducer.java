/*
 * Extends Fresco's DecodeProducer for two purposes. Decode progress for Kwai requests also reaches
 * the request's own listener. Kwai decode options are also told which producer context they are
 * being decoded under. produceResults wraps the downstream consumer and stamps the context id into
 * the options. It then hands off to the standard decode path, passing the wrapper.
 */
package com.velbeno.image.producers;

import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.ByteArrayPool;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.CloseableReferenceFactory;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.DecodeProducer;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.request.ImageRequest;
import com.kwai.robust.PatchProxy;
import com.velbeno.image.metrics.KwaiRequestListenerExt;
import com.velbeno.image.request.KwaiImageDecodeOptions;
import com.velbeno.image.request.KwaiImageRequest;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

public class CustomeDecodeProducer extends DecodeProducer {
    /**
     * Takes exactly DecodeProducer's arguments and passes them through unchanged; no state of its
     * own is kept.
     */
    public CustomeDecodeProducer(ByteArrayPool byteArrayPool, Executor executor, ImageDecoder imageDecoder, ProgressiveJpegConfig progressiveJpegConfig, boolean downsampleEnabledForNetwork, boolean resizeAndRotateEnabledForNetwork, boolean decodeCancellationEnabled, Producer<EncodedImage> inputProducerConsumerFactory, int maxBitmapSize, CloseableReferenceFactory closeableReferenceFactory, @Nullable Runnable reportFinishRunnable, Supplier<Boolean> isPredecodeEnabledSupplier) {
        super(byteArrayPool, executor, imageDecoder, progressiveJpegConfig, downsampleEnabledForNetwork, resizeAndRotateEnabledForNetwork, decodeCancellationEnabled, inputProducerConsumerFactory, maxBitmapSize, closeableReferenceFactory, reportFinishRunnable, isPredecodeEnabledSupplier);
    }

    public void produceResults(Consumer<CloseableReference<CloseableImage>> consumer, final ProducerContext producerContext) {
        // A true return means a patch handled the call, so neither the wrapper nor the parent
        // decode runs.
        if (PatchProxy.applyVoidTwoRefs(consumer, producerContext, this, CustomeDecodeProducer.class, "1")) {
            return;
        }
        // Wraps the consumer so decode progress also reaches the request's KwaiRequestListenerExt
        Consumer originConsumer = new Consumer<CloseableReference<CloseableImage>>() {
            // Cancellation, failure and new results are forwarded unchanged. Each callback checks
            // its own patch hook first and, when patched, does not reach the downstream consumer.
            public void onCancellation() {
                if (PatchProxy.applyVoid(this, getClass(), "3")) {
                    return;
                }
                consumer.onCancellation();
            }

            public void onFailure(Throwable t) {
                if (PatchProxy.applyVoidOneRefs(t, this, getClass(), "2")) {
                    return;
                }
                consumer.onFailure(t);
            }

            // Only this callback adds behaviour. For a KwaiImageRequest with a non-null extension
            // listener, that listener sees the progress value first, then the downstream consumer
            // receives the same value. Other request types go straight to forwarding.
            public void onProgressUpdate(float progress) {
                if (PatchProxy.applyVoidFloat(getClass(), "4", this, progress)) {
                    return;
                }
                ImageRequest imageRequest = producerContext.getImageRequest();
                if (imageRequest instanceof KwaiImageRequest) {
                    KwaiRequestListenerExt lisenerExt = ((KwaiImageRequest) imageRequest).getKwaiRequestListenerExt();
                    if (lisenerExt != null) {
                        lisenerExt.onProgressUpdate(progress);
                    }
                }
                consumer.onProgressUpdate(progress);
            }

            public void onNewResult(CloseableReference<CloseableImage> closeableReference, int code) {
                if (PatchProxy.applyVoidObjectInt(getClass(), "1", this, closeableReference, code)) {
                    return;
                }
                // The reference and status flags go on exactly as received; the wrapper does not
                // close or clone the reference.
                consumer.onNewResult(closeableReference, code);
            }
        };
        // The unique key is set before super.produceResults, so it is already on the options
        // object when decoding starts. Options of any other type are left untouched.
        ImageDecodeOptions imageDecodeOptions = producerContext.getImageRequest().getImageDecodeOptions();
        if (imageDecodeOptions instanceof KwaiImageDecodeOptions) {
            String requestId = producerContext.getId();
            ((KwaiImageDecodeOptions) imageDecodeOptions).setUniqueKey(requestId);
        }
        // The parent receives the wrapper rather than the original consumer, so every decode
        // callback passes through the overrides above.
        super.produceResults(originConsumer, producerContext);
    }
}
