/*
 * Lets a Retrofit string parameter name its own converter class through a StringConverterAdapter
 * annotation. When stringConverter finds that annotation, it builds a new converter of the named
 * class on each call. Otherwise it defers to the default factory behavior.
 */
package com.velbeno.retrofit.converter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.retrofit.annotations.StringConverterAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class RequestFormConverterFactory extends Converter.Factory {
    public static RequestFormConverterFactory create() {
        Object result = PatchProxy.apply(null, RequestFormConverterFactory.class, "1");
        if (result != PatchProxyResult.class) {
            return (RequestFormConverterFactory) result;
        }
        return new RequestFormConverterFactory();
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Object result = PatchProxy.applyThreeRefs(type, annotations, retrofit, this, RequestFormConverterFactory.class, "2");
        if (result != PatchProxyResult.class) {
            return (Converter) result;
        }
        Class<?> converterClass = null;
        // Only the first StringConverterAdapter annotation counts; any later ones are ignored.
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().equals(StringConverterAdapter.class)) {
                converterClass = ((StringConverterAdapter) annotation).value();
                break;
            }
        }
        if (converterClass == null) {
            // The base Factory returns null here, which tells Retrofit to ask the next factory.
            return super.stringConverter(type, annotations, retrofit);
        }

        try {
            // The named class needs an accessible no-argument constructor. If creating it fails,
            // the error is printed and null is returned, which Retrofit treats the same as
            // declining.
            return (Converter) converterClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
