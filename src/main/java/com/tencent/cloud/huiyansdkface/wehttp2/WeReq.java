package com.tencent.cloud.huiyansdkface.wehttp2;

import java.io.IOException;

/**
 * 表示一次网络请求
 */
public interface WeReq {

    /**
     * 请求返回结果
     *
     * @param <T> 返回数据类型
     */
    interface Callback<T> {

        /**
         * Called when the request begins, before onError or onSuccess.
         */
        void onStart(WeReq req);

        /**
         * 网络请求失败
         */
        void onError(WeReq seq, ErrType type, int code, String msg,
                     IOException exception);

        /**
         * 网络请求成功
         */
        void onSuccess(WeReq req, T t);

        /**
         * 网络请求执行完成
         */
        void onFinish();
    }

    /**
     * type() codes are NETWORK 2, HTTP -1, SERVER 0 and LOCAL 1. They are independent of the
     * ordinals.
     */
    enum ErrType {
        /**
         * 网络传输失败
         */
        NETWORK(2),
        /**
         * 网络返回http code非2xx(httpcode非2xx)
         */
        HTTP(-1),
        SERVER(0),
        /**
         * 客户端解析错误
         */
        LOCAL(1),;

        private final int type;

        ErrType(int type) {
            this.type = type;
        }

        public final int type() {
            return type;
        }
    }

    /**
     * 请求返回结果,回调在UI线程执行
     *
     * @param <T> 返回类型
     */
    interface UiCallback<T> extends Callback<T> {

        /**
         * Same contract as Callback. The shown docs state that these run on the UI thread.
         */
        @Override
        void onStart(WeReq req);

        /**
         * 请求错误
         *
         * @param req  request
         * @param type ErrType.NETWORK = Error.type=2
         *             ErrType.HTTP = Error.type=-1
         *             ErrType.SERVER = Error.type=0
         *             ErrType.LOCAL = Error.type=1
         * @param msg  错误描述
         * @param e    异常
         */
        @Override
        void onError(WeReq req, ErrType type, int code, String msg,
                     IOException e);

        /**
         * 请求成功,回调在UI线程执行
         *
         * @param req    request
         * @param result 返回对象
         */
        @Override
        void onSuccess(WeReq req, T result);

        /**
         * 成功或失败最后始终执行,回调在UI线程执行
         */
        @Override
        void onFinish();
    }
}
