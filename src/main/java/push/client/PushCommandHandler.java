/*
 * Turns registration and unregistration results into command results. A successful registration
 * refreshes the matching cached registration and persists it through RegistrationStore, then both
 * paths hand the outcome to CommandResultDispatcher. Cached registrations live in a static map
 * keyed by the caller string.
 */
package push.client;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.push.ec_2;
import com.xiaomi.push.hf_2;
import com.xiaomi.push.hl_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理注册/解注册结果，并分发对应的命令结果
 * */
public class PushCommandHandler {
    private static Placeholder state;


    /**
     * Keyed by the caller value of a result; handleRegister only updates entries already present
     * here.
     */
    private static Map<String, RegistrationStore.Registration> registrations = new HashMap<>();
    private static Map<String, Long> time = new HashMap<>();

    /**
     * 处理注册结果：结果码为 0 时更新并保存已缓存的注册信息，然后分发注册命令结果
     *
     * @param context 上下文
     * @param result  注册结果
     */
    public static void handleRegister(Context context, hf_2 result) {
        String caller = result.c_5();
        // Only code 0 updates the cache; any other code still reaches the dispatch below.
        if (result.a_7() == 0) {
            RegistrationStore.Registration registration = registrations.get(caller);
            if (registration != null) {
                registration.update(result.e_4, result.f_4);
                RegistrationStore.getInstance(context).save(caller, registration);
            }
        }

        List<String> topicList = null;
        // The topic list holds exactly e_4 when it is non-empty; otherwise null is dispatched.
        if (!TextUtils.isEmpty(result.e_4)) {
            topicList = new ArrayList<>();
            topicList.add(result.e_4);
        }

        CommandResultDispatcher.dispatch(ec_2.COMMAND_REGISTER.a_6,
                topicList,
                result.a_8,
                result.d_5,
                null,
                null);
    }


    /**
     * 处理解注册结果
     *
     * @param context 上下文
     * @param result  解注册结果
     */
    public static void handleUnregister( Context context, hl_2 result) {
        CommandResultDispatcher.dispatch(ec_2.COMMAND_UNREGISTER.a_6,
                null,
                result.a_7,
                result.d_5,
                null,
                null);
        // Called only after the result has been dispatched.
        result.a_6();
    }

    public static class Placeholder {

    }
}
