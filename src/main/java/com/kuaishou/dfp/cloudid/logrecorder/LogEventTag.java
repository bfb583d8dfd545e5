/*
 * Defines the string tags for the fetch and repair flows. They cover start and end stubs, network
 * outcomes, start and end points for each network phase (DNS, TLS, connect, request send,
 * response), payload encryption and signing steps, and collection steps. The fetch and repair
 * groups largely match, with values differing mainly in their fetch_ or repair_ prefix. Every
 * value is a public static String without final, so it is read through the class name and can be
 * reassigned at run time.
 */
package com.kuaishou.dfp.cloudid.logrecorder;

/**
 * No instance is needed, and since no field is final, assigning one changes the tag for every
 * later reader.
 */
public class LogEventTag {

    /**
     * Begin and end markers for repair; the begin field is named REPAIR_REQ but its value reads
     * repair_start, so search for both when tracing it.
     */
    public static String REPAIR_REQ = "repair_start";
    public static String REPAIR_END_STUB = "repair_end_stub";
    /**
     * Outcome tags of a repair network call share the repair_net_res_ prefix with the response
     * timing tags below, so a prefix match on repair_net_res_ catches both groups.
     */
    public static String REPAIR_RES_SUCC = "repair_net_res_succ";
    public static String REPAIR_NET_OUTAGE = "repair_net_res_outage";
    public static String REPAIR_OVERTIME = "repair_net_res_overtime";
    public static String REPAIR_UNKNOWN_ERROR = "repair_net_res_unknown_error";
    public static String REPAIR_RES_NOT_200 = "repair_net_res_not_200";
    /**
     * Its value starts with repair_server_, so it falls outside the repair_net_res_ prefix used by
     * the other outcome tags.
     */
    public static String REPAIR_LATENCY_ERROR = "repair_server_latency_error";

    public static String REPAIR_RETRY_BY_CHECK = "repair_retry_check";
    public static String REPAIR_RETRY = "repair_retry";

    /**
     * Each network phase of a repair call has exactly one start value and one end value.
     */
    public static String REPAIR_NET_DNS_START = "repair_net_dns_start";
    public static String REPAIR_NET_DNS_END = "repair_net_dns_end";
    public static String REPAIR_NET_TLS_START = "repair_net_tls_start";
    public static String REPAIR_NET_TLS_END = "repair_net_tls_end";
    public static String REPAIR_NET_REQUEST_SEND_START = "repair_net_req_start";
    public static String REPAIR_NET_REQUEST_SEND_END = "repair_net_req_end";
    public static String REPAIR_NET_CONNECT_START = "repair_net_con_start";
    public static String REPAIR_NET_CONNECT_END = "repair_net_con_end";
    public static String REPAIR_NET_RESPONSE_START = "repair_net_res_start";
    public static String REPAIR_NET_RESPONSE_END = "repair_net_res_end";
    public static String USER_DELAY = "user_delay";

    public static String REPAIR_REQUEST_BEFOR_NET_SEND = "repair_before_send_stub";

    /**
     * Payload preparation steps for repair, each with a value shorter than its field name:
     * ENC_SIGN becomes sign_end and PREPARE becomes pre.
     */
    public static String REPAIR_NET_SEND_DATA_ENCRYPT = "repair_data_encrypt";
    public static String REPAIR_NET_SEND_DATA_ENC_SIGN = "repair_data_sign_end";
    public static String REPAIR_NET_SEND_DATA_ENCRYPT_FAILED = "repair_data_encrypt_failed";
    public static String REPAIR_NET_SEND_DATA_ENC_SIGN_FAILED = "repair_data_sign_failed";
    public static String REPAIR_NET_SEND_DATA_OKHTTP_INIT = "repair_data_okhttp_init";
    public static String REPAIR_NET_SEND_DATA_PREPARE_TO_SIGN = "repair_data_pre_to_sign";
    public static String REPAIR_NET_SEND_START = "repair_net_start";

    /**
     * Fetch tags follow with fetch_ in place of repair_; fetch has no counterparts for the
     * latency, retry-by-check or user delay tags.
     */
    public static String FETCH_REQUEST_BEFOR_NET_SEND = "fetch_before_send_stub";

    public static String FETCH_END_STUB = "fetch_end_stub";
    /**
     * Fetch outcome tags share the fetch_net_res_ prefix with FETCH_NET_RESPONSE_START and
     * FETCH_NET_RESPONSE_END.
     */
    public static String FETCH_OVERTIME = "fetch_net_res_overtime";
    public static String FETCH_NET_OUTAGE = "fetch_net_res_outage";
    public static String FETCH_RES_SUCC = "fetch_net_res_succ";
    public static String FETCH_RES_NOT_200 = "fetch_net_res_not_200";
    public static String FETCH_UNKNOWN_ERROR = "fetch_net_res_unknown_error";
    public static String FETCH_REQUEST_START = "fetch_start";
    public static String FETCH_RETRY = "fetch_retry";
    /**
     * Fetch phases are declared in DNS, TLS, connect, send, response order, while repair lists
     * send before connect; declaration order has no effect on the values.
     */
    public static String FETCH_NET_DNS_START = "fetch_net_dns_start";
    public static String FETCH_NET_DNS_END = "fetch_net_dns_end";
    //ssl handshake
    public static String FETCH_NET_TLS_START = "fetch_net_tls_start";
    public static String FETCH_NET_TLS_END = "fetch_net_tls_end";
    public static String FETCH_NET_CONNECT_START = "fetch_net_con_start";
    public static String FETCH_NET_CONNECT_END = "fetch_net_con_end";
    public static String FETCH_NET_REQUEST_SEND_START = "fetch_net_req_start";
    public static String FETCH_NET_REQUEST_SEND_END = "fetch_net_req_end";
    public static String FETCH_NET_RESPONSE_START = "fetch_net_res_start";
    public static String FETCH_NET_RESPONSE_END = "fetch_net_res_end";

    /**
     * These match the repair payload tags one for one.
     */
    public static  String FETCH_NET_SEND_DATA_OKHTTP_INIT = "fetch_data_okhttp_init";
    public static  String FETCH_NET_SEND_DATA_PREPARE_TO_SIGN = "fetch_data_pre_to_sign";
    public static  String FETCH_NET_SEND_DATA_ENCRYPT = "fetch_data_encrypt";
    public static  String FETCH_NET_SEND_DATA_ENC_SIGN = "fetch_data_sign_end";
    public static  String FETCH_NET_SEND_DATA_ENCRYPT_FAILED = "fetch_data_encrypt_failed";
    public static  String FETCH_NET_SEND_DATA_ENC_SIGN_FAILED = "fetch_data_sign_failed";
    public static  String FETCH_NET_SEND_START = "fetch_net_start";



    /**
     * Fetch collection tags are a start, a finish and one tag per k-numbered item, with the suffix
     * copied as is into the value; declaration order is not numeric (k102 precedes k101, k108
     * follows k113).
     */
    public static String FETCH_COLLECT_INFO_START = "fetch_collect_start";
    public static String FETCH_COLLECT_INFO_FINISH = "fetch_collect_finish";
    public static String FETCH_COLLECT_INFO_K5 = "fetch_collect_k5";
    public static String FETCH_COLLECT_INFO_K22 = "fetch_collect_k22";
    public static String FETCH_COLLECT_INFO_K27 = "fetch_collect_k27";
    public static String FETCH_COLLECT_INFO_K31 = "fetch_collect_k31";
    public static String FETCH_COLLECT_INFO_K39 = "fetch_collect_k39";
    public static String FETCH_COLLECT_INFO_K46 = "fetch_collect_k46";
    public static String FETCH_COLLECT_INFO_K57 = "fetch_collect_k57";
    public static String FETCH_COLLECT_INFO_K64 = "fetch_collect_k64";
    public static String FETCH_COLLECT_INFO_K66 = "fetch_collect_k66";
    public static String FETCH_COLLECT_INFO_K68 = "fetch_collect_k68";
    public static String FETCH_COLLECT_INFO_K83 = "fetch_collect_k83";
    public static String FETCH_COLLECT_INFO_K86 = "fetch_collect_k86";
    public static String FETCH_COLLECT_INFO_K93 = "fetch_collect_k93";
    public static String FETCH_COLLECT_INFO_K97 = "fetch_collect_k97";
    public static String FETCH_COLLECT_INFO_K102 = "fetch_collect_k102";
    public static String FETCH_COLLECT_INFO_K101 = "fetch_collect_k101";
    public static String FETCH_COLLECT_INFO_K105 = "fetch_collect_k105";
    public static String FETCH_COLLECT_INFO_K106 = "fetch_collect_k106";
    public static String FETCH_COLLECT_INFO_K109 = "fetch_collect_k109";
    public static String FETCH_COLLECT_INFO_K112 = "fetch_collect_k112";
    public static String FETCH_COLLECT_INFO_K113 = "fetch_collect_k113";
    public static String FETCH_COLLECT_INFO_K108 = "fetch_collect_k108";
    public static String FETCH_COLLECT_INFO_K110 = "fetch_collect_k110";


    /**
     * Repair collection tags use the same suffix set as the fetch group, so adding a suffix to
     * only one group breaks that match.
     */
    public static String REPAIR_COLLECT_INFO_START = "repair_collect_start";
    public static String REPAIR_COLLECT_INFO_FINISH = "repair_collect_finish";
    public static String REPAIR_COLLECT_INFO_K5 = "repair_collect_k5";
    public static String REPAIR_COLLECT_INFO_K22 = "repair_collect_k22";
    public static String REPAIR_COLLECT_INFO_K27 = "repair_collect_k27";
    public static String REPAIR_COLLECT_INFO_K31 = "repair_collect_k31";
    public static String REPAIR_COLLECT_INFO_K39 = "repair_collect_k39";
    public static String REPAIR_COLLECT_INFO_K46 = "repair_collect_k46";
    public static String REPAIR_COLLECT_INFO_K57 = "repair_collect_k57";
    public static String REPAIR_COLLECT_INFO_K64 = "repair_collect_k64";
    public static String REPAIR_COLLECT_INFO_K66 = "repair_collect_k66";
    public static String REPAIR_COLLECT_INFO_K68 = "repair_collect_k68";
    public static String REPAIR_COLLECT_INFO_K83 = "repair_collect_k83";
    public static String REPAIR_COLLECT_INFO_K86 = "repair_collect_k86";
    public static String REPAIR_COLLECT_INFO_K93 = "repair_collect_k93";
    public static String REPAIR_COLLECT_INFO_K97 = "repair_collect_k97";
    public static String REPAIR_COLLECT_INFO_K102 = "repair_collect_k102";
    public static String REPAIR_COLLECT_INFO_K101 = "repair_collect_k101";
    public static String REPAIR_COLLECT_INFO_K105 = "repair_collect_k105";
    public static String REPAIR_COLLECT_INFO_K106 = "repair_collect_k106";
    public static String REPAIR_COLLECT_INFO_K109 = "repair_collect_k109";
    public static String REPAIR_COLLECT_INFO_K112 = "repair_collect_k112";
    public static String REPAIR_COLLECT_INFO_K113 = "repair_collect_k113";
    public static String REPAIR_COLLECT_INFO_K108 = "repair_collect_k108";
    public static String REPAIR_COLLECT_INFO_K110 = "repair_collect_k110";

    /**
     * This tag has no repair counterpart, and its value carries the fetch_ prefix.
     */
    public static String DECISION_ACTION = "fetch_decision_action";

}
