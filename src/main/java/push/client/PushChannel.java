/*
 * Contract for a push channel that can be triggered or unregistered.
 */
package push.client;

/**
 * 推送注册解注册的接口
 */
public interface PushChannel {
    void trigger();
    void unregister();
}
