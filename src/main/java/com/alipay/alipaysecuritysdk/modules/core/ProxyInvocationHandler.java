/*
 * Serves calls on a dynamic proxy of a service interface by turning each method call into a remote
 * request. It rejects the main thread and reads the operation name from the method's RpcOperation
 * annotation. It then has the shared RpcCaller send the arguments, parses the reply into the
 * method's generic return type, and returns the result through a per-thread slot.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class ProxyInvocationHandler implements InvocationHandler {

    public Class<?>  serviceInterface;
    public RpcCaller caller;

    public ProxyInvocationHandler(ScpMarker config, Class<?> serviceInterface, RpcCaller caller){
        this.serviceInterface = serviceInterface;
        this.caller = caller;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws RpcException {
        RpcCaller caller = this.caller;
        // Calls on the Android main looper thread are refused; background threads, including those
        // without a looper, are let through.
        boolean inMain = Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
        if (inMain) {
            throw new IllegalThreadStateException("can't in main thread call rpc .");
        }

        RpcOperation rpcOperation = method.getAnnotation(RpcOperation.class);
        RpcOptional rpcOptional = method.getAnnotation(RpcOptional.class);
        // Only the presence of RpcOptional matters for this flag; the annotation's contents are
        // not read.
        boolean zidongmiao = rpcOptional == null ? false : true;

        Type returnType = method.getGenericReturnType();
        method.getAnnotations();
        // 默认情况下，客户端调用服务是清除客户端资源。
        ThreadLocal<Object> extParam = RpcCaller.EXT_PARAM;
        extParam.set(null);

        if (rpcOperation == null) {
            throw new IllegalStateException("OperationType must be set.");
        }
        String operationType = rpcOperation.value();
        // Ids come from the caller's shared atomic counter, so every proxy using that caller gets
        // distinct, increasing ids.
        int id = caller.requestIdCounter.incrementAndGet();
        byte[] result;
        try {
            result = caller.sendRequest(method, args, operationType, id, zidongmiao);
            Object ret = new RpcResponseParser(returnType, result).parse();
            if (returnType != void.class) {
                extParam.set(ret);
            }
        } catch (RpcException e) {
            throw e;
        } finally {
            // Per-thread request parameters are cleared even when sending or parsing throws, so
            // they do not carry into the next call on the same thread.
            RpcCaller.THREAD_PARAMS.set(null);
        }
        // For void methods the slot stays null, so null is returned.
        Object getter = extParam.get();
        return getter;
    }
}
